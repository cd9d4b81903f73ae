/*
 * Draws its child scene and, after markPending, notifies the activity once from the next draw
 * call.
 */
package com.obravo.fruit.scene;

import com.obravo.fruit.GameActivity;
import com.obravo.fruit.GameContext;
import com.obravo.game.Scene;
import com.obravo.game.graphics.RenderContext;

public final class PendingScene extends BaseScene {
    private boolean pending;

    public PendingScene(GameActivity activity) {
        super(activity, 77, activity);
    }

    @Override
    public final void update(GameContext context) {
    }

    @Override
    public final void draw(RenderContext context) {
        // Clearing the flag before the call makes onRenderReady run once per markPending, on the
        // thread that draws.
        if (this.pending) {
            this.pending = false;
            this.activity.onRenderReady();
        }

        Scene child = this.child;
        if (child != null) {
            child.draw(context);
        }

    }

    public final void markPending() {
        this.pending = true;
    }
}
