package com.obravo.fruit;

import android.app.Activity;
import android.os.Bundle;

import com.obravo.fruit.model.ModelTable;
import com.obravo.fruit.scene.PendingScene;
import com.obravo.fruit.scene.SceneListener;
import com.obravo.fruit.scene.SpriteBackground;
import com.obravo.game.Scene;
import com.obravo.game.audio.Sounds;
import com.obravo.game.texture.TextureAtlas;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's activity. It shows the loading screen while the models and the atlas load, then
 * moves to the timed round through the pending scene.
 */
public class GameActivity extends Activity implements SceneListener {
    private static int bonusCount = 0;
    private GameContext gameContext;
    private GameView view;
    private SpriteBackground loading;
    private PendingScene pending;
    private volatile Scene scene;
    private volatile boolean ready = false;

    /**
     * Numbers the bonus items of a round: 1 for the first, 2 for the next.
     */
    public static int bonusCase() {
        return ++bonusCount;
    }

    public static void clearBonus() {
        bonusCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Assets.atlas = new TextureAtlas(getAssets(), "atlas.txt");
            Assets.sounds = new Sounds(getAssets(), "sounds");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.gameContext = new GameContext();
        this.loading = new SpriteBackground(this);
        this.pending = new PendingScene(this);
        this.scene = this.loading;
        this.view = new GameView(this, new GameRenderer(this));
        setContentView(this.view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.view.onPause();
        this.scene.pause();
        this.gameContext.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.view.onResume();
        this.scene.resume();
        this.gameContext.resume();
    }

    @Override
    protected void onDestroy() {
        this.scene.release();
        super.onDestroy();
    }

    public final GameContext getGameContext() {
        return this.gameContext;
    }

    public final Scene getScene() {
        return this.scene;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * GL thread: the loading screen's textures go up with the surface.
     */
    final void onSurfaceCreated(GL10 gl) {
        this.loading.loadTextures(gl, getResources());
    }

    /**
     * GL thread, after each frame until ready: loads the models and the atlas textures and builds
     * the round, the loading screen's child.
     */
    final void loadGame(GL10 gl) {
        if (this.ready) {
            return;
        }
        new ModelTable().loadAll(getResources());
        try {
            Assets.atlas.load(gl, getAssets());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.loading.setChild(new PlayScene(this.gameContext));
        this.ready = true;
    }

    /**
     * Moves to the target through the pending scene, which calls onRenderReady on its first draw.
     */
    @Override
    public void onSceneSwitch(Scene from, Scene to) {
        this.pending.setChild(to);
        this.pending.markPending();
        this.scene = this.pending;
    }

    /**
     * GL thread: the pending scene has drawn, so its child starts and becomes the current scene.
     */
    public final void onRenderReady() {
        Scene next = this.pending.getChild();
        next.restart();
        this.scene = next;
    }
}
