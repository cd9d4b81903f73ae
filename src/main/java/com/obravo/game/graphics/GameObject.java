package com.obravo.game.graphics;

import com.obravo.fruit.GameContext;

/**
 * A part of the game scene, built with the game context it is updated with.
 */
public abstract class GameObject {
    protected final GameContext context;

    public GameObject(GameContext context) {
        this.context = context;
    }
}
