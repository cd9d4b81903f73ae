package com.obravo.fruit;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.obravo.game.Scene;
import com.obravo.game.Screen;

/**
 * The game's view: GL output, and touch input handed to the round in scene coordinates (origin at
 * the centre, y up).
 */
public final class GameView extends GLSurfaceView {
    private final GameActivity activity;

    public GameView(GameActivity activity, Renderer renderer) {
        super(activity);
        this.activity = activity;
        setPreserveEGLContextOnPause(true);
        setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Scene scene = this.activity.getScene();
        if (!(scene instanceof GameModeScene)) {
            return false;
        }
        float x = event.getX() * Screen.width / getWidth() - Screen.width / 2.0F;
        float y = Screen.height / 2.0F - event.getY() * Screen.height / getHeight();
        ((GameModeScene) scene).onTouchEvent(event.getActionMasked(), x, y, event.getEventTime());
        return true;
    }
}
