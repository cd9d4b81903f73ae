/*
 * Base for this game's scenes: it keeps the owning activity, a listener for scene switches and an
 * optional child scene.
 */
package com.obravo.fruit.scene;

import com.obravo.fruit.GameActivity;
import com.obravo.fruit.GameContext;
import com.obravo.game.Scene;
import com.obravo.game.graphics.RenderContext;

public class BaseScene extends Scene {
    protected GameActivity activity;
    protected SceneListener listener;
    protected Scene child;

    public BaseScene(GameActivity activity, int id, SceneListener listener) {
        super(activity.getGameContext(), id);
        this.activity = activity;
        this.listener = listener;
    }

    public final Scene getChild() {
        return this.child;
    }

    /**
     * update and draw do nothing here; subclasses override them.
     */
    @Override
    public void update(GameContext context) {
    }

    public final void setChild(Scene child) {
        this.child = child;
    }

    @Override
    public void draw(RenderContext context) {
    }

    /**
     * The lifecycle methods are final, so every subclass reports itself active and ignores pause,
     * restart, release and resume.
     */
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void restart() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void resume() {
    }
}
