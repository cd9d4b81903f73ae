/*
 * Supplies BladeTrail with reusable TrailSegment objects, constructed with 32; new items are
 * freshly built segments.
 */
package com.obravo.fruit.effect;

import org.anddev.andengine.util.pool.Pool;

final class TrailPool2 extends Pool
{
  final BladeTrail owner;

  TrailPool2(BladeTrail b)
  {
    super(32);
    this.owner = b;
  }

  @Override
  protected final Object onAllocatePoolItem() {
    return new TrailSegment();
  }
}
