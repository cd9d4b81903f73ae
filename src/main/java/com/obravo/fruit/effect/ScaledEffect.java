/*
 * Game object that only carries a public scale factor, starting at 1.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.GameContext;
import com.obravo.game.graphics.GameObject;

public final class ScaledEffect extends GameObject {
    public float scale = 1.0F;

    public ScaledEffect(GameContext context) {
        super(context);
    }
}
