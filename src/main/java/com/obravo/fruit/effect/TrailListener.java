/*
 * Callbacks BladeTrail uses in update: excluding fruits from hit tests, handling a cut, and a
 * per-update hook.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;

public abstract interface TrailListener
{
  public abstract boolean shouldSkip(FruitObject fruit);

  public abstract void onCut(FruitObject fruit, TrailSegment segment);

  public abstract void onUpdate(GameContext view);
}
