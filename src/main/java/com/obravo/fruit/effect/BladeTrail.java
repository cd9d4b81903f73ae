/*
 * Keeps the blade's recent touch points in a locked queue, tests the newest against the spawner's
 * fruits to cut them, and draws the points as a tapering textured ribbon. addPoint appends pooled
 * segments under the queue lock. update and draw each copy the queue into their own array. update
 * ages points by Config.trailLifetime, runs hit tests unless paused, and, like clear, removes dead
 * segments and returns them to the pool. Cuts set up the fruit's split motion and are reported to
 * the TrailListener.
 */
package com.obravo.fruit.effect;

import android.util.FloatMath;

import com.obravo.fruit.Assets;
import com.obravo.fruit.Config;
import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.Bounds;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.math.Pools;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.trail.TrailRenderer;

import geom3d.core.MatrixOps;
import geom3d.core.VecOps;

import java.util.Iterator;
import java.util.Random;

import linear.algebra.Vector3d;

import org.anddev.andengine.util.pool.Pool;
import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Polygon;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

public final class BladeTrail extends GameObject
{
  /**
   * One of these is picked at random on each update that has no live points, so a new stroke can
   * get a different texture.
   */
  private static int[] textureIds = { 101, 102, 103, 104, 105, 106};
  private final int maxSegments = 32;
  /**
   * Segments in arrival order, oldest first; every read or write, and the pool obtain or recycle
   * done with it, happens under a lock on this list.
   */
  private com.obravo.game.util.ObjectList pointQueue;
  private Pool pointPool;

  /**
   * Separate snapshot buffers for draw and update, so one method's copy is not overwritten by the
   * other's.
   */
  private TrailSegment[] drawPoints;
  private TrailSegment[] activePoints;

  /**
   * Reused fruit buffer; update enlarges it when the spawner reports more fruits than it holds.
   */
  private FruitObject[] fruits;

  private TrailRenderer renderer;
  private Random random;

  private float trailWidth;

  private Transform segmentTransform;
  private Transform fruitTransform;
  private Transform circleTransform;
  /**
   * Reused each update for the world-space rectangles of the newest segments; the build loop fills
   * at most four.
   */
  private Rectangle[] segmentRects;
  private Polygon triangle;
  private Circle circle;
  private com.obravo.game.math.MatrixStack tmpTransform;
  private Vector3d tmpVectorA;
  private Vector3d tmpVectorB;

  private FruitSpawner fruitManager;
  private CollisionDetector collisionDetector;
  public boolean paused;
  public boolean disabled;
  private TrailListener listener;

  public BladeTrail(GameContext game)
  {
    super(game);
    this.pointQueue = null;
    this.pointPool = new TrailPool2(this);

    this.drawPoints = null;
    this.activePoints = null;

    this.fruits = null;
    this.renderer = null;
    this.random = new Random();

    this.trailWidth = 12.0F;

    this.segmentTransform = null;
    this.fruitTransform = null;
    this.circleTransform = null;
    this.segmentRects = null;
    this.triangle = null;
    this.circle = null;
    this.tmpTransform = null;

    this.tmpVectorA = new Vector3d();
    this.tmpVectorB = new Vector3d();

    this.fruitManager = null;
    this.collisionDetector = null;

    this.paused = false;
    this.disabled = false;
    this.listener = ComboTracker.INSTANCE;

    this.fruitManager = game.spawner;
    this.trailWidth = 12.0F;
    this.pointQueue = new com.obravo.game.util.ObjectList(64);
    this.activePoints = new TrailSegment[64];
    this.drawPoints = new TrailSegment[64];
    this.renderer = new TrailRenderer();
    this.fruits = new FruitObject[32];
    this.segmentTransform = new Transform();
    this.fruitTransform = new Transform();
    this.circleTransform = new Transform();
    this.triangle = new Polygon();
    this.circle = new Circle();
    this.segmentRects = new Rectangle[5];

    for (int i = 0; i < 5; i++) {
      this.segmentRects[i] = new Rectangle();
    }

    Vector2[] v2a = new Vector2[3];
    for (int i = 0; i < 3; i++) {
      v2a[i] = Vector2Pool.directorInstance();
    }
    this.triangle.setVertices(v2a);
    this.collisionDetector = new CollisionDetector();
    this.tmpTransform = new com.obravo.game.math.MatrixStack();
  }

  /**
   * Copies the queue under its lock and returns its size, so the caller works on a stable snapshot
   * while addPoint keeps appending.
   */
  private int fillPoints(TrailSegment[] buffer) {
    synchronized (this.pointQueue) {
      int count = this.pointQueue.size();
      this.pointQueue.copyTo(buffer);
      return count;
    }
  }

  public static void prepareDraw() {
    // Nothing to prepare.
  }

  /**
   * Starts the fruit's split: sets its up axis, half spins and a push along the blade, rotates it
   * so the model's cut axis meets the blade, then notifies the listener and plays the cut sound.
   */
  private void cutFruit(FruitObject fruit, TrailSegment trail) {
    fruit.startDying();
    fruit.pivotOffset = trail.rotation;

    // With r the blade rotation, trailUx is cos r and trailUy is -sin r.
    float trailUx = (float)Math.sin(trail.rotation + 1.5707963267948966D);
    float trailUy = (float)Math.cos(trail.rotation + 1.5707963267948966D);

    // axisUp becomes (1.2 sin r, -1.2 cos r, 1) normalized; for r = 0 that is about (0, -0.768,
    // 0.640). z is set after the scale, so it stays 1.
    fruit.axisUp.x = trailUy;
    fruit.axisUp.y = trailUx;

    fruit.axisUp.scale(-1.2000000476837158D);
    fruit.axisUp.z = 1.0D;
    fruit.axisUp.normalize();

    float spinTorque = 0.25F * fruit.getSpin();
    // Both halves share a quarter of the fruit's spin with opposite offsets, -3.5 for the front
    // and 3.5 for the back.
    float frontSpin = VecOps.offsetVelocity(fruit.rotAxis, spinTorque, fruit.axisUp, -3.5F, fruit.axisFront);
    fruit.resetFrontAngle();
    fruit.setFrontSpin(frontSpin);

    float backSpin = VecOps.offsetVelocity(fruit.rotAxis, spinTorque, fruit.axisUp, 3.5F, fruit.axisBack);
    fruit.setBackSpin(backSpin);
    fruit.resetBackAngle();

    // Push speed lies in [3, 5) along (cos r, sin r); for r = 0 and speed 4 the velocity and
    // offset are (4, 0).
    float dvel = 3.0F + 2.0F * this.random.nextFloat();
    float dvelX = trailUx * dvel;
    float dvelY = -trailUy * dvel;

    fruit.setDispVelX(dvelX);
    fruit.setDispVelY(dvelY);

    fruit.setOffsetX(dvelX);
    fruit.setOffsetY(dvelY);

    // Rotate the fruit so that its cut axis lines up with the blade direction.
    // Rotate the model's cut axis by the fruit's current angle, then compare it with the blade
    // direction.
    this.tmpTransform.loadIdentity();
    this.tmpTransform.rotate(fruit.getAngle(), fruit.rotAxis);
    Vector3d cutAxis = this.tmpTransform.multiply(fruit.model.offset);
    Vector3d bladeDirection = Pools.VECTORS.obtain(Math.cos(fruit.pivotOffset), Math.sin(fruit.pivotOffset), 0.0D);
    Vector3d normal = cutAxis.cross(bladeDirection);
    boolean newMirrored = false;
    // A negative dot product means the axes are more than a quarter turn apart, so the fruit is
    // mirrored and the normal flipped, since asin only yields angles up to a quarter turn.
    if (cutAxis.dot(bladeDirection) < 0.0D) {
      newMirrored = true;
    }
    // The cross product's length is used as the sine of the angle between the axes; below 0.001
    // they are nearly parallel or opposite, giving no usable axis, so only the fruit's own
    // rotation is kept.
    double s = normal.length();
    if (s < 0.001D)
    {
      MatrixOps.copy(this.tmpTransform.getValues(), fruit.transform);
      Pools.VECTORS.release(cutAxis);
      Pools.VECTORS.release(normal);
      Pools.VECTORS.release(bladeDirection);
    } else {
      if (newMirrored) {
        normal.scale(-1.0D);
      }
      Vector3d unitNormal = normal.normalized();
      float angle2 = (float)Math.asin(s);
      this.tmpTransform.rotate(angle2, unitNormal);
      MatrixOps.copy(this.tmpTransform.getValues(), fruit.transform);

      // Each pooled vector is released in both branches, so Pools.VECTORS gets back everything it
      // lent.
      Pools.VECTORS.release(bladeDirection);
      Pools.VECTORS.release(unitNormal);
      Pools.VECTORS.release(cutAxis);
      Pools.VECTORS.release(normal);
    }

    fruit.copyTransform();
    fruit.mirrored = newMirrored;
    fruit.floating = true;
    this.listener.onCut(fruit, trail);

    Assets.sounds.play(fruit.model.cutSound);
  }

  /**
   * Ignored while disabled. The time stamp set here is what update's oldest-first expiry scan
   * relies on.
   */
  public final void addPoint(float x, float y, float width, float velX, float velY, float speed, float rotation) {
    if (!disabled) {
      synchronized (pointQueue) {
        TrailSegment s = (TrailSegment)pointPool.obtainPoolItem();
        s.posX = x;
        s.posY = y;
        s.velX = velX;
        s.velY = velY;
        s.speed = speed;
        s.size = width;
        s.rotation = rotation;
        s.alive = true;
        s.time = context.getTime();
        pointQueue.add(s);
      }
    }
  }

  /**
   * Null falls back to ComboTracker.INSTANCE, so listener is never null.
   */
  public final void setListener(TrailListener listener)
  {
    if (listener == null) {
      this.listener = ComboTracker.INSTANCE;
    } else {
      this.listener = listener;
    }

  }

  public final void update(GameContext view)
  {
    int pcount = fillPoints(activePoints);
    long time = view.getTime();

    // Expire the oldest points.
    int startIndex = -1;
    // Stops at the first point still within Config.trailLifetime, so startIndex is the last
    // expired index, or -1 if none. Expiry and the removal below happen even while paused.
    for (int i = 0; i < pcount; i++) {
      TrailSegment segment = activePoints[i];
      long elapsed = time - segment.time;
      if (elapsed > Config.trailLifetime) {
        segment.alive = false;
        startIndex = i;
      }
      else
      {
        break;
      }

    }

    int count;
    // When fillBuffer reports more fruits than fit, the buffer is replaced with twice that count
    // and filled again; 40 fruits in 32 slots gives 80.
    while ((count = this.fruitManager.fillBuffer(this.fruits)) > this.fruits.length) {
      this.fruits = new FruitObject[count * 2];
    }
    FruitObject[] fruits = this.fruits;
    for (int i = 0; i < count; i++) {
      // Stale bounds are rebuilt only when a fruit reaches the bounds test below, at most once per
      // update.
      fruits[i].bounds.dirty = true;
    }
    if (!this.paused) {
      // Drops the expired prefix; pcount 10 with startIndex 2 moves the seven live points to the
      // front.
      System.arraycopy(activePoints, startIndex + 1, activePoints, 0, pcount - startIndex - 1);
      pcount = pcount - startIndex - 1;
      if (pcount != 0) {
        int segmentCount = 0;
        // Only the newest points are tested: min is pcount - 5, clamped to -1, so pcount 8 gives
        // indices 7 to 4 and pcount 3 gives 2 to 0.
        int min = pcount - 5;
        if (min < -1) min = -1;

        // Build world-space rectangles for the newest segments.
        for (int j = pcount - 1; j > min; j--) {
          TrailSegment segment = activePoints[j];

          Rectangle rect = segmentRects[segmentCount];
          segment.rect = null;

          rect.resetRect(trailWidth, segment.size);
          rect.symmetryTopCenter();

          // Rotate then translate, applied to each vertex and the centre, puts the rectangle in
          // world space.
          segmentTransform.identity();
          segmentTransform.rotate(segment.rotation);
          segmentTransform.translate(segment.posX, segment.posY);

          Vector2[] vertices = rect.getVertices();
          int vCount = vertices.length;
          for (int i = 0; i < vCount; i++) {
            segmentTransform.transform(vertices[i]);
          }

          segmentTransform.transform(rect.getCenter());
          // Reset so that collision calls passing segmentTransform do not move the rectangle a
          // second time.
          segmentTransform.identity();
          // Computed after the vertices moved, giving the left, right, top and bottom used by the
          // quick overlap checks.
          rect.initAABB();

          segment.rect = rect;

          segmentCount++;
        }
        for (int j = 0; j < count; j++) {
          // paused is read again here, so a pause set during a cut, such as from the listener,
          // stops the tests at once.
          if (this.paused) {
            break;
          }
          FruitObject fruit = fruits[j];
          if ((this.listener.shouldSkip(fruit)) || (fruit.isFinished()))
          {
            continue;
          }

          // Newest segment first; a hit breaks out, so a fruit is cut at most once per update.
          for (int k = pcount - 1; k > min; k--) {
            if (this.paused) {
              break;
            }
            TrailSegment segment = activePoints[k];

            boolean isHit = false;

            // Circular models get a square check around the centre, then an exact circle test; a
            // miss still falls through to the bounds test below.
            if (fruit.model.circular) {
              Rectangle rect = segment.rect;
              float offX = fruit.getX();
              float offY = fruit.getY();
              float fruitSize = fruit.model.radius;

              boolean aabbIntersection = false;
              if ((rect.left < offX + fruitSize) && (rect.right > offX - fruitSize) && (rect.top > offY - fruitSize) && (rect.bottom < offY + fruitSize))
              {
                aabbIntersection = true;
              }

              if (aabbIntersection) {
                this.circle.setCenter(fruit.getX(), fruit.getY());
                this.circle.setRadius(fruitSize);
                this.circleTransform.identity();

                isHit = collisionDetector.detect(circle, circleTransform, rect, 
                  segmentTransform);

                if (isHit) {
                  cutFruit(fruit, segment);
                  break;
                }

              }

            }

            Bounds fbounds = fruit.bounds;
            if (fbounds.dirty) {
              fruit.prepare(this.tmpTransform, this.tmpVectorA, this.tmpVectorB);
            }

            Rectangle rect = segment.rect;
            boolean aabbIntersection = false;
            if ((rect.left < fbounds.maxX) && (fbounds.minX < rect.right) && (rect.top > fbounds.minY) && (fbounds.maxY > rect.bottom))
            {
              aabbIntersection = true;
            }

            if (aabbIntersection)
            {
              isHit = fruit.collide(this.collisionDetector, this.fruitTransform, segment, segmentTransform);
              if (isHit) {
                cutFruit(fruit, segment);
                break;
              }
            }
          }
        }

      }
      else
      {
        // No live points, so the next stroke gets a random texture.
        int idx = random.nextInt(textureIds.length);
        renderer.setTexture(textureIds[idx]);
      }
    }

    synchronized (this.pointQueue) {
      Iterator it = this.pointQueue.iterator();
      while (it.hasNext()) {
        TrailSegment segment = (TrailSegment)it.next();
        if (!segment.alive) {
          it.remove();
          segment.recycle();
        }
      }
    }

    // Runs on every update, paused or not.
    this.listener.onUpdate(view);
  }

  public final void draw(RenderContext render) {
    int pcount = fillPoints(drawPoints);
    if (pcount == 0) {
      return;
    }
    // The summed sizes plus 10; the 10 only affects the taper ratio and the tip's texture
    // coordinate.
    float length = 10.0F;
    for (int i = 0; i < pcount; i++) {
      TrailSegment segment = drawPoints[i];
      length += segment.size;
    }

    float dUV = 1.0F / Config.trailTextureLength;
    float fluctuation = trailWidth / length;

    float currentUV = 0.0F;

    // Width grows by ratio times each size from the oldest point, so the newest point is
    // 0.5·trailWidth·sum/(sum+10) wide: 4.5 for width 12 and sizes summing to 30.
    float ratio = 0.5F * fluctuation;
    if (pcount == 1) {
      renderer.begin();

      TrailSegment segment1 = drawPoints[0];
      float w1 = ratio * segment1.size;
      currentUV += dUV * segment1.size;

      renderer.addStart(segment1.posX, segment1.posY, segment1.rotation, w1, segment1.size, currentUV);
    } else {
      renderer.begin();

      TrailSegment segment1 = drawPoints[0];
      float w1 = ratio * segment1.size;
      currentUV += dUV * segment1.size;

      renderer.addStart(segment1.posX, segment1.posY, segment1.rotation, w1, segment1.size, currentUV);

      for (int i = 1; i < pcount; i++) {
        segment1 = drawPoints[i];

        w1 += segment1.size * ratio;
        currentUV += segment1.size * dUV;

        renderer.addSegment(segment1.posX, segment1.posY, segment1.rotation, w1, currentUV);
      }
    }

    // The tip sits one trail width ahead of the newest point.
    TrailSegment p3 = drawPoints[(pcount - 1)];
    float angle = p3.rotation;
    // (-sin a, cos a) is the rotation direction turned a quarter turn; the tip's texture
    // coordinate lies 10·dUV past the newest point's.
    float vectorX = -FloatMath.sin(angle);
    float vectorY = FloatMath.cos(angle);
    vectorX = vectorX * trailWidth + p3.posX;
    vectorY = p3.posY + vectorY * trailWidth;

    this.renderer.addEnd(vectorX, vectorY, length * dUV);

    this.renderer.end();
    this.renderer.render(render);
  }

  /**
   * Marks every segment dead and pools it under the lock, so the next snapshot has no points.
   */
  public final void clear() {
    synchronized (this.pointQueue) {
      Iterator localIterator = this.pointQueue.iterator();
      while (localIterator.hasNext()) {
        TrailSegment t = (TrailSegment)localIterator.next();
        t.alive = false;
        localIterator.remove();
        t.recycle();
      }
    }
  }
}
