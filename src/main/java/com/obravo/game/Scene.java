package com.obravo.game;

import com.obravo.fruit.GameContext;
import com.obravo.game.graphics.RenderContext;

/**
 * One screen of the game. The renderer updates the current scene with the frame's game time and
 * then draws it.
 */
public abstract class Scene {
    protected final GameContext context;
    protected final int id;

    public Scene(GameContext context, int id) {
        this.context = context;
        this.id = id;
    }

    public abstract void update(GameContext context);

    public abstract void draw(RenderContext context);

    public boolean isActive() {
        return true;
    }

    public void pause() {
    }

    public void restart() {
    }

    public void release() {
    }

    public void resume() {
    }
}
