package com.obravo.fruit;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.obravo.game.Scene;
import com.obravo.game.Screen;
import com.obravo.game.graphics.RenderContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game on the GL thread: each frame advances the game time, updates the current scene
 * and draws it over the whole view.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    private final GameActivity activity;
    private RenderContext render;

    public GameRenderer(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.render = new RenderContext(gl, Assets.atlas);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.activity.onSurfaceCreated(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Fruit are drawn 100 units apart in depth, so the depth range is wide.
        gl.glOrthof(-Screen.width / 2.0F, Screen.width / 2.0F, -Screen.height / 2.0F, Screen.height / 2.0F, -10000.0F, 10000.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GameContext context = this.activity.getGameContext();
        context.advance(SystemClock.uptimeMillis());
        Scene scene = this.activity.getScene();
        scene.update(context);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        scene.draw(this.render);
        this.activity.loadGame(gl);
    }
}
