package com.obravo.game.graphics;

import com.obravo.fruit.GameContext;

/**
 * A part of the game scene, built with the game context it is updated with.
 */
public abstract class GameObject {
    protected final GameContext fruitView;

    public GameObject(GameContext context) {
        this.fruitView = context;
    }
}
