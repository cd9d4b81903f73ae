/*
 * Keeps juice particles in an active list and a free list, reusing free ones before creating new
 * ones. spawnParticles takes or builds a particle under the active list's lock and starts it at a
 * fruit's position. update advances unfinished particles from a snapshot, then moves inactive ones
 * to the free list. render draws active particles from a second snapshot and marks finished ones
 * inactive, so a particle is freed on the update after its last draw. freeItems is touched only
 * while the active list's lock is held.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.Assets;
import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.fruit.entity.JuiceParticle;
import com.obravo.fruit.model.ModelTable;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;

import java.util.Iterator;
import java.util.Random;

/**
 * Keeps track of active and reusable particles
 */
public final class SplashManager extends GameObject {
	private com.obravo.game.util.ObjectList activeItems = null;
	private com.obravo.game.util.ObjectList freeItems = null;
	private JuiceParticle [] activeArray = null;
	private JuiceParticle [] spareArray = null;
	private Random random = null;

	public SplashManager(final GameContext myGame) {
		super(myGame);
		this.activeItems = new com.obravo.game.util.ObjectList(32*4);
		this.freeItems = new com.obravo.game.util.ObjectList(32*4);
		this.activeArray = new JuiceParticle[32*4];
		this.spareArray = new JuiceParticle[32*4];
		this.random = new Random();
	}
	
	/**
	 * Copies the active list, nulls the rest of buffer and returns the count. With an empty list
	 * nothing is copied or cleared, and callers read nothing.
	 */
	private int fillActiveArray(JuiceParticle [] buffer) {
		int arraySize = 0;
		synchronized (this.activeItems) {
			arraySize = this.activeItems.size();
			if (arraySize > 0) {
				this.activeItems.copyTo( buffer );
				int bufferSize = buffer.length;
				for (int i = arraySize ; i < bufferSize ; i++) {
					buffer[i] = null;
				}
			}
		}
		return arraySize;
	}
	
	/**
	 * Moves every active particle to the free list and marks it inactive; spawnParticles resets
	 * the other fields on reuse.
	 */
	public final void clearAll() {
		synchronized ( this.activeItems ) {
			Iterator<JuiceParticle> items = this.activeItems.iterator();
			while (items.hasNext()) {
				JuiceParticle sprite = items.next();
				items.remove();
				sprite.active = false;
				this.freeItems.add( sprite );
			}
		}
	}

	public final void spawnParticles(final FruitObject fruit, 
			final TrailSegment segment) {
		// particleType picks one of the fruit model's first three key frames as the particle
		// image.
		final int particleType = random.nextInt(3);
		float xDelta = 30.0F * random.nextFloat() - 15.0F;
		synchronized ( this.activeItems ) {
			JuiceParticle spr = null;
			if ( this.freeItems.size() > 0) {
				spr = (JuiceParticle) this.freeItems.take();
				spr.setRegion( Assets.atlas.region(fruit.model.keyFrames[particleType]) );
			} else {
				spr = new JuiceParticle( 
						Assets.atlas.region(fruit.model.keyFrames[particleType]) );
			}
			// The scale is the kind's base scale times a factor from 0.925 to 1.075.
			spr.scale = ModelTable.scaleFor( fruit.kind ) * (0.15F * random.nextFloat() - 0.075F + 1.0F);
			spr.frameIndex = 0;
			spr.finished = false;
			spr.active = true;
			spr.alpha = 1.0F;
			spr.alphaDelta = -0.02F;
			// Lifetime runs from 60 to 180, and heading is the trail segment's speed shifted by
			// -15 to +15.
			spr.lifetime = 60.0F * (2.0F * random.nextFloat() + 1.0F);
			spr.heading = segment.speed + xDelta;
			spr.setPosition( fruit.getX(), fruit.getY() );
			this.activeItems.add( spr );
		}
	}
	
	public final void update(final GameContext myGame) {
		int arraySize = fillActiveArray( this.activeArray );
		final JuiceParticle [] items = this.activeArray;
		for (int i = 0 ; i < arraySize ; i++) {
			JuiceParticle spr = items[i];
			// Finished particles are skipped here but stay active until render sees them finished.
			if (!spr.finished) spr.update( myGame );
		}
		synchronized (this.activeItems) {
		Iterator<JuiceParticle> iter = this.activeItems.iterator();
		while (iter.hasNext()) {
			JuiceParticle spr = iter.next();
			if (!spr.active) {
				iter.remove();
				this.freeItems.add(spr);
			}
		}
		}
	}
	
	public final void render(final RenderContext g) {
		int sprCount = fillActiveArray(this.spareArray);
		final JuiceParticle[] array = this.spareArray;
		for (int i = 0 ; i < sprCount ; i++) {
			JuiceParticle spr = array[i];
			if (spr.active) {
				spr.draw(g);
				// Marking the particle inactive after its final draw lets the next update move it
				// to the free list.
				if (spr.finished) spr.active = false;
			}
		}
	}

}
