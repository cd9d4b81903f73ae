/*
 * Callback that FruitSpawner.update hands each fruit found dead after its update.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.entity.FruitObject;

public interface SpriteRecycler {
	void recycle(FruitObject sprite);
}
