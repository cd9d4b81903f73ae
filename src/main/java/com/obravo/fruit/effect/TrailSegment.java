/*
 * Pooled trail point holding position, width, angle, velocity and time; alive marks expiry, and
 * onObtain revives a reused segment.
 */
package com.obravo.fruit.effect;

import org.anddev.andengine.util.pool.PoolItem;
import org.dyn4j.game2d.geometry.Rectangle;

public final class TrailSegment extends PoolItem
{
  public long time;
  public float posX = 0.0F;

  public float posY = 0.0F;

  public float size = 0.0F;

  public float velX = 0.0F;

  public float velY = 0.0F;

  public float speed = 0.0F;

  public float rotation = 0.0F;

  public boolean alive = true;
  /**
   * World-space rectangle set by BladeTrail.update, only on the newest segments.
   */
  public Rectangle rect = null;

  public TrailSegment()
  {
    this.alive = true;
  }

  @Override
  public final void onObtain()
  {
    this.alive = true;
  }
}
