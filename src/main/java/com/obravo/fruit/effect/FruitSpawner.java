/*
 * Keeps the fruits in play: it spawns them from four pools chosen by kind, moves and culls them
 * once per update, and draws them in render. Spawn methods fill a pooled FruitObject outside the
 * list lock, then add it to spriteList under the lock. Update and render each copy the list into
 * their own buffer through fillBuffer and walk that copy. In update, a fruit that has flown past
 * the screen in the direction it is moving is marked dead and handed to removeListener, and
 * recycleInactive then drops and recycles it. removeListener starts null, so setRemoveListener
 * must be called before any fruit dies in update.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.Assets;
import com.obravo.fruit.Config;
import com.obravo.fruit.GameActivity;
import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.fruit.model.ModelTable;
import com.obravo.fruit.particle.MotionState;
import com.obravo.game.Screen;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.math.MatrixStack;
import com.obravo.game.sprite.anim.FrameAnimation;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.util.pool.Pool;

/**
 * Sprite controller
 */
public final class FruitSpawner extends GameObject {
	/**
	 * Fruits in play; every method here touches it only while holding its monitor, and update and
	 * render walk copies of it.
	 */
	private com.obravo.game.util.ObjectList spriteList = null;
	public Pool fruitPool = new FruitPool(this);
	public Pool halfFruitPool = new EffectPool(this);
	public Pool bigFruitPool = new BonusPool(this);
	/**
	 * Update and render have separate snapshot arrays, so a copy taken for one is not overwritten
	 * by the other; each is replaced by one twice the list size when too small.
	 */
	private FruitObject [] updateBuffer = null;
	private FruitObject [] renderBuffer = null;
	/**
	 * Screen half-size plus margin; a fruit's position must pass these outer bounds before it is
	 * hidden or culled.
	 */
	private float outerHalfWidth = 0.0F;
	private float outerHalfHeight = 0.0F;
	private float halfWidth = 0.0F;
	private float halfHeight = 0.0F;
	/**
	 * Fruits still alive after the last update, whether or not they are visible.
	 */
	private int visibleCount = 0;
	/**
	 * Widens the cull bounds and also keeps spawn positions this far in from each side.
	 */
	private float margin = 80;
	private Random random = new Random();
	/**
	 * Null until setRemoveListener runs; update calls it for each fruit that dies there.
	 */
	private SpriteRecycler removeListener = null;
	/**
	 * Package-visible so TrailPool can build its items on it.
	 */
	FrameAnimation bonusAnimation = new FrameAnimation(Assets.atlas, Config.bonusFrames);
	public Pool bonusPool;
	/**
	 * Handed to every fruit's draw call and reused across frames.
	 */
	private MatrixStack renderState;
	
	/**
	 * Fields are initialised before this body runs, so bonusAnimation exists here and is ready by
	 * the time TrailPool first allocates.
	 */
	public FruitSpawner(final GameContext myGame) {
		super(myGame);
		this.bonusAnimation.init();
		this.bonusAnimation.ratio = 0.17F;
		// Created here rather than at its declaration; its items are built with this spawner's
		// bonusAnimation.
		this.bonusPool = new TrailPool(this);
		this.spriteList = new com.obravo.game.util.ObjectList(32);
		this.updateBuffer = new FruitObject[32];
		this.renderBuffer = new FruitObject[32];
		// For a 480 by 800 screen the outer bounds are ±320 and ±480, the inner ones ±240 and
		// ±400.
		this.outerHalfWidth = (Screen.width / 2) + this.margin;
		this.outerHalfHeight = (Screen.height / 2) + this.margin;
		this.halfWidth = Screen.width / 2;
		this.halfHeight = Screen.height / 2;
		this.renderState = new MatrixStack();
	}
	
	/**
	 * Copies the list under its lock so update and render can walk the copy without holding it.
	 * Only the first returned count of entries in buffer belong to this frame. A buffer shorter
	 * than that count is left untouched, for the caller to pass a larger one.
	 */
	public final int fillBuffer(FruitObject[] buffer) {
		int arraySize = 0;
		synchronized (this.spriteList) {
			arraySize = this.spriteList.size();
			if (arraySize <= buffer.length) this.spriteList.copyTo( buffer );
		}
		return arraySize;
	}

	/**
	 * Takes an item from the pool for fruitType, gives it the kind's model, spin 7, a random start
	 * angle and a random rotation axis, marks it moving and adds it to the list. Position and
	 * motion are left to the caller; throwUp sets them.
	 */
	public final FruitObject spawnFruit(int fruitType) {
		FruitObject newSprite = null;
		// Items are taken under the list lock, the same lock held while fruits are recycled, so
		// obtaining and recycling never interleave.
		synchronized (this.spriteList) {
			switch ( fruitType ) {
			case 4 :
			case 7 :
				newSprite = (FruitObject) this.halfFruitPool.obtainPoolItem();
				break;
			case 5 :
				newSprite = (FruitObject) this.bigFruitPool.obtainPoolItem();
				break;
			case 10 :
				newSprite = (FruitObject) this.bonusPool.obtainPoolItem();
				break;
			default : 
				newSprite = (FruitObject) this.fruitPool.obtainPoolItem();
				break;
			}			
		}
		newSprite.kind = fruitType;
		newSprite.setModel( ModelTable.instance2.getModel( fruitType ) );
		// Each axis component lies in [0.1, 1.0), so none is zero before normalising.
		double rx1 = 0.1 + 0.9 * random.nextDouble();
		double ry1 = 0.1 + 0.9 * random.nextDouble();
		double rz1 = 0.1 + 0.9 * random.nextDouble();
		// rxyz % 3 picks which component to negate, and the absolute value keeps the remainder in
		// 0 to 2. Integer.MIN_VALUE stays negative after negation and gives remainder -2, which
		// matches no case and leaves the axis unflipped.
		int rxyz = random.nextInt();
		if (rxyz < 0) rxyz = -rxyz;
		// Normalising makes rotAxis unit length; for example (0.5, 0.5, 0.5) has norm about 0.866
		// and becomes about (0.577, 0.577, 0.577).
		double axisNorm = Math.sqrt( 
				  Math.pow(rx1, 2)
				+ Math.pow(ry1, 2) 
				+ Math.pow(rz1, 2) );
		newSprite.setSpin(7.0F);
		newSprite.setAngle(90.0F * random.nextFloat());
		newSprite.rotAxis.set( rx1 / axisNorm, ry1 / axisNorm, rz1 / axisNorm );
		// Negating one component leaves the axis with exactly one negative component.
		switch ((rxyz % 3)) {
		case 0: newSprite.rotAxis.x = - newSprite.rotAxis.x; break;
		case 1: newSprite.rotAxis.y = - newSprite.rotAxis.y; break;
		case 2: newSprite.rotAxis.z = - newSprite.rotAxis.z; break;
		}
		newSprite.moving = true ;
		// The fruit is added only after setup, so fillBuffer never hands out a half-built fruit.
		synchronized (this.spriteList) {
			this.spriteList.add( newSprite );
		}
		return newSprite;
	}
	
	/**
	 * Like spawnFruit, but position, velocity and axis are copied from state, and spin is 12. A
	 * dead state draws from bonusPool and takes its frame from GameActivity.bonusCase. Otherwise
	 * state.state chooses the pool as in spawnFruit, except that kind 10 alone does not select
	 * bonusPool.
	 */
	public final FruitObject spawnFromState(MotionState state) {
		FruitObject newSprite = null;
		synchronized (this.spriteList) {
			if (state.dead) {
				newSprite = (FruitObject) this.bonusPool.obtainPoolItem();
			} else {
				switch ( state.state ) {
				case 4 :
				case 7 :
					newSprite = (FruitObject) this.halfFruitPool.obtainPoolItem();
					break;
				case 5 :
					newSprite = (FruitObject) this.bigFruitPool.obtainPoolItem();
					break;
				default : 
					newSprite = (FruitObject) this.fruitPool.obtainPoolItem();
				break;				
				}
			}
		}
		newSprite.kind = state.state;
		newSprite.setX(state.posX);
		newSprite.setY(state.posY);
		newSprite.setMotion(state.velX, state.velY, Config.gravity);
		newSprite.setModel( ModelTable.instance2.getModel( state.state ) );
		if (state.dead) {
			newSprite.frame = GameActivity.bonusCase();
		}
		newSprite.setSpin(12.0F);
		newSprite.setAngle(90.0F * random.nextFloat());
		// state.color serves as the rotation axis and is not normalised here, so callers supply a
		// unit vector as spawnCluster does.
		newSprite.rotAxis.set( state.color[0], state.color[1], state.color[2] );
		synchronized (this.spriteList) {
			this.spriteList.add( newSprite );
		}
		return newSprite;
	}

	/**
	 * A row of count fruits of kinds 0 to 9, thrown up together from below the screen.
	 */
	public final void spawnBatch(int count) {
		// Splits the width between the margins into count equal slots and centres one fruit in
		// each. With halfWidth 240 and count 4, step = 2 × 160 / 4 = 80, and x = -160 + 80 × (i +
		// 0.5) gives -120, -40, 40 and 120. With count 0 the loop never runs, so the infinite step
		// goes unused.
		float step = 2.0F * (this.halfWidth - this.margin) / count;
		for (int i = 0 ; i < count ; i++) {
			float x = this.margin - this.halfWidth + step * (i + 0.5F);
			throwUp(spawnFruit(this.random.nextInt(10)), x);
		}
	}

	/**
	 * n fruits of kinds 0 to 9, each thrown up from its own place below the screen.
	 */
	public final void spawnScattered(int n) {
		for (int i = 0 ; i < n ; i++) {
			throwUp(spawnFruit(this.random.nextInt(10)), randomX());
		}
	}

	/**
	 * n clusters of three fruits thrown from one place on nearly one path. The middle fruit of the
	 * first cluster is the bonus item.
	 */
	public final void spawnCluster(int n) {
		// One MotionState is reused for every fruit; spawnFromState copies its primitive values,
		// so overwriting it on the next pass is harmless.
		MotionState state = new MotionState();
		for (int i = 0 ; i < n ; i++) {
			state.posX = randomX();
			state.posY = -this.halfHeight - 40.0F;
			float vy = riseSpeed();
			float vx = aimSpeed(state.posX, vy);
			for (int j = 0 ; j < 3 ; j++) {
				// Only i 0, j 1 is dead, so any n of 1 or more gives exactly one bonus.
				state.dead = (i == 0) && (j == 1);
				state.state = state.dead ? 10 : this.random.nextInt(10);
				// The three fruits spread from the shared path: vx is offset by -0.4, 0 and +0.4,
				// and vy drops by 0.6 per fruit.
				state.velX = vx + 0.4F * (j - 1);
				state.velY = vy - 0.6F * j;
				// The axis is (ax, ay, 1) normalised, with ax and ay in [-0.5, 0.5), so it leans
				// at most about 35 degrees from z; ax = ay = 0 gives (0, 0, 1).
				double ax = this.random.nextDouble() - 0.5;
				double ay = this.random.nextDouble() - 0.5;
				double norm = Math.sqrt(ax * ax + ay * ay + 1.0);
				state.color[0] = (float) (ax / norm);
				state.color[1] = (float) (ay / norm);
				state.color[2] = (float) (1.0 / norm);
				spawnFromState(state);
			}
		}
	}

	/**
	 * Uniform in [-(halfWidth - margin), halfWidth - margin), for example ±160 when halfWidth is
	 * 240.
	 */
	private float randomX() {
		return (2.0F * this.random.nextFloat() - 1.0F) * (this.halfWidth - this.margin);
	}

	/**
	 * The upward speed that lifts a fruit from below the screen to a peak in its upper part.
	 */
	private float riseSpeed() {
		// Uses v² = 2·|g|·h with h between 1.4 and 2.2 times halfHeight; gravity must be negative
		// or the root is NaN. With gravity -0.5 and h 720, the speed is sqrt(720) ≈ 26.8. Starting
		// at -halfHeight - 40, the peak lands between 0.4 and 1.2 halfHeight minus 40, which is
		// 120 to 440 for halfHeight 400.
		float rise = this.halfHeight * (1.4F + 0.8F * this.random.nextFloat());
		return (float) Math.sqrt(-2.0F * Config.gravity * rise);
	}

	/**
	 * The sideways speed that brings a fruit thrown up at vy from x back down near the middle.
	 */
	private float aimSpeed(float x, float vy) {
		// flight is the time to rise and fall back to launch height, 2·vy/|g|. The target is
		// uniform within ±halfWidth/2. With vy 26.8 and gravity -0.5, flight is 107.2, so going
		// from x -100 to target 20 needs 120 / 107.2 ≈ 1.12.
		float flight = 2.0F * vy / -Config.gravity;
		float target = (this.random.nextFloat() - 0.5F) * this.halfWidth;
		return (target - x) / flight;
	}

	/**
	 * Places the fruit 40 below the bottom edge. vy is computed first because aimSpeed depends on
	 * it.
	 */
	private void throwUp(FruitObject fruit, float x) {
		float vy = riseSpeed();
		fruit.setX(x);
		fruit.setY(-this.halfHeight - 40.0F);
		fruit.setMotion(aimSpeed(x, vy), vy, Config.gravity);
	}

	/**
	 * Removes and recycles every fruit that is no longer alive, under the list lock, so no later
	 * snapshot sees it. Older snapshots may still hold such fruits; update and render skip them by
	 * their alive flag.
	 */
	public final void recycleInactive() {
		synchronized (this.spriteList) {
			Iterator<FruitObject> iter = this.spriteList.iterator();
			while ( iter.hasNext() ) {
				FruitObject removed = iter.next();
				if (!removed.alive) {
					iter.remove();
					removed.recycle();
				}	
			}
		}
	}
	
	/**
	 * Null selects ComboTracker.INSTANCE, so after any call the listener is non-null.
	 */
	public final void setRemoveListener(SpriteRecycler removeListener) {
		if (removeListener == null) {
			this.removeListener = ComboTracker.INSTANCE;
		} else {
			this.removeListener = removeListener;
		}
	}
	
	/**
	 * Updates each live fruit in the snapshot by the frame delta, then decides visibility and
	 * death. A whole fruit is checked by its bounds box and then by its position; a cut, dying
	 * fruit is checked by each of its two halves.
	 */
	public final void update(final GameContext myGame) {
		int arraySize;
		// Grows the buffer until a copy fits, retrying because the list may grow between calls.
		// With 40 fruits and a 32-slot buffer, the first call returns 40 without copying, the
		// buffer becomes 80 slots, and the second call copies.
		while ((arraySize = fillBuffer( this.updateBuffer )) > this.updateBuffer.length) {
			this.updateBuffer = new FruitObject[arraySize * 2];
		}
		int visibleCount = 0 ;
		for (int i = 0 ; i < arraySize ; i++) {
			FruitObject sprite = this.updateBuffer[i];
			// Fruits already dead when met here are skipped and not reported to the listener
			// again.
			if (!sprite.alive) continue ;
			sprite.update( myGame.getDelta() );
			// Breaking out skips the position check once the bounds box has decided; visible then
			// keeps its old value unless the fruit died.
			checkBounds:
			if (sprite.alive) {
				boolean draw = true;
				boolean test = false;
				if (sprite.dying) {
					// both halves are checked on their own; the sprite dies once both have left the screen
					float left = sprite.getX();
					float bottom = sprite.getY(); 
					float dispX = sprite.getOffsetX(); 
					float dispY = sprite.getOffsetY(); 
					// The front half sits at position + offset and the back half at position -
					// offset; each half's velocity is the body's velocity plus or minus the
					// offset's velocity.
					float front_right = left + dispX;
					float front_top = bottom + dispY;
					// test marks the front half as leaving: past a side while moving outward, or
					// below the bottom while falling. Above the top it is only hidden.
					if (front_right > this.outerHalfWidth) {
						draw = false ;
						if ((sprite.getVelocityX() + sprite.getDispVelX()) > 0.0F) {
							test = true;
						}
						else {
							test = false;
						}
					} else if (front_right < -this.outerHalfWidth) {
						draw = false ;
						if ((sprite.getVelocityX() + sprite.getDispVelX()) < 0.0F) {
							test = true;
						}
						else {
							test = false;
						}
					}
					// Vertical checks run only when the horizontal ones left the half drawn, so
					// for a half off to the side test keeps its horizontal answer.
					if ((draw) && (front_top > this.outerHalfHeight)) {
						draw = false ;
					} else if ((draw) && (front_top < -this.outerHalfHeight)) {
						draw = false ;
						if ((sprite.getVelocityY() + sprite.getDispVelY()) < 0.0F) {
							test = true;
						}
						else {
							test = false;
						}
					}
					sprite.drawFront = draw;
					draw = true ;
					boolean op = false;
					float back_right = left - dispX;
					float back_top = bottom - dispY;
					if (back_right > this.outerHalfWidth) {
						draw = false ;
						if ((sprite.getVelocityX() - sprite.getDispVelX()) > 0.0F) {
							op = true;
						}
						else {
							op = false;
						}
					} else if (back_right < -this.outerHalfWidth) {
						draw = false ;
						if ((sprite.getVelocityX() - sprite.getDispVelX()) < 0.0F) {
							op = true;
						}
						else {
							op = false;
						}
					}
					if ((draw) && (back_top > this.outerHalfHeight)) {
						draw = false ;
					} else if ((draw) && (back_top < -this.outerHalfHeight)) {
						draw = false ;
						if (op == false && (sprite.getVelocityY() - sprite.getDispVelY()) < 0.0F) {
							op = true;
						}
						else {
							op = false;
						}
					}
					sprite.drawBack = draw;
					// The cut fruit dies only when both halves are leaving. For example, if the
					// front is past the right edge moving right while the back is on screen, the
					// fruit stays alive with only the back drawn.
					if (test&&op) {
						sprite.alive = false;
					}							
				} else {
					// A clean bounds box allows culling against the screen edges themselves rather
					// than the wider outer bounds; a box whose top is below -halfHeight while
					// falling dies at once. The top edge is not checked here.
					if (!sprite.bounds.dirty) {
						if (sprite.bounds.maxY < -this.halfHeight) {
						if (sprite.getVelocityY() < 0.0F) {
							sprite.visible = false;
							sprite.alive = false;
						}
						break checkBounds;
					} else if (sprite.bounds.minX > this.halfWidth) {
							if ((sprite.getVelocityX()) > 0.0F) {
								sprite.visible = false;
								sprite.alive = false;
							}
							break checkBounds;
						} else if (sprite.bounds.maxX < -this.halfWidth) {
							if ((sprite.getVelocityX()) < 0.0F) {
								sprite.visible = false;
								sprite.alive = false;
							}
							break checkBounds;
						}
					}
					// Otherwise the position is tested against the outer bounds. Off a side or
					// below the bottom, the fruit is hidden and dies if moving away; above the top
					// it is only hidden, so a rising fruit can fall back into view.
					float spriteLeft = sprite.getX();
					float spriteBottom = sprite.getY(); 
					if (spriteLeft > this.outerHalfWidth) {
						draw = false ;
						sprite.visible = draw;
						if ((sprite.getVelocityX()) > 0.0F) {
							sprite.alive = false;
						}
					} else if (spriteLeft < -this.outerHalfWidth) {
						draw = false ;
						sprite.visible = draw;
						if ((sprite.getVelocityX()) < 0.0F) {
							sprite.alive = false;
						}
					} else if (spriteBottom < -this.outerHalfHeight) {
						draw = false ;
						sprite.visible = draw;
						if ((sprite.getVelocityY()) < 0.0F) {
							sprite.alive = false;
						}
					} else if (spriteBottom > this.outerHalfHeight) {
						draw = false ;
						sprite.visible = draw;
					} else {
						sprite.visible = true;
					}
				}
			}
			// Dead fruits are reported once here; the rest count toward visibleCount.
			if (!sprite.alive) {
				this.removeListener.recycle( sprite );
			} else {
				visibleCount++;
			}
		} 
		// Dropping happens only after every dead fruit has been reported to the listener.
		recycleInactive();
		this.visibleCount = visibleCount;
	}
	
	/**
	 * Draws from its own snapshot, then turns depth and alpha testing off again.
	 */
	public final void render(final RenderContext g) { 
		int arraySize;
		while ((arraySize = fillBuffer( this.renderBuffer )) > this.renderBuffer.length) {
			this.renderBuffer = new FruitObject[arraySize * 2];
		}
		GL10 gl = g.gl;
		// Nearer fragments win, and texels with alpha 0.1 or less are discarded.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LESS);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1F);
		for (int i = 0 ; i < arraySize ; i++) {
			FruitObject sprite = this.renderBuffer[i];
			if (!sprite.alive) continue ;
			// Moves the current matrix 100 along z before each fruit; no push or pop surrounds it
			// here.
			g.gl.glTranslatef( 0.0F ,0.0F, 100.0F);
			sprite.draw( g, renderState );
		}
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
	
	/**
	 * Includes alive fruits that are off screen.
	 */
	public final int getVisibleCount() {
		return this.visibleCount;
	}
	
	/**
	 * Resets every fruit's frame to 0 and calls GameActivity.clearBonus once per fruit, so with no
	 * fruits clearBonus is never called.
	 */
	public final void clearStates() {
		synchronized (this.spriteList) {
			Iterator<FruitObject> iter = this.spriteList.iterator();
			while ( iter.hasNext() ) {
				FruitObject sprite = iter.next();
				GameActivity.clearBonus();
				sprite.frame = 0;				
			}
		}
	}
	
	/**
	 * Kills, drops and recycles every fruit without telling removeListener, unlike update.
	 */
	public final void removeAll() {
		synchronized (this.spriteList) {
			Iterator<FruitObject> iter = this.spriteList.iterator();
			while ( iter.hasNext() ) {
				FruitObject sprite = iter.next();
				sprite.alive = false;
				iter.remove();
				sprite.recycle();
			}
		}
	}
	
}
