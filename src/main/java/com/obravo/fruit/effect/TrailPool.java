/*
 * Pool that FruitSpawner uses for kind 10 fruits and for dead states; new items are
 * AnimatedSprites built on the owning spawner.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.entity.AnimatedSprite;

import org.anddev.andengine.util.pool.Pool;

final class TrailPool extends Pool {
	final FruitSpawner spawner ;
	
	TrailPool(FruitSpawner spawner) {
		// Every item shares the spawner's bonus animation.
		super(8);
		this.spawner = spawner;
	}

	@Override
	protected final Object onAllocatePoolItem() {
		return new AnimatedSprite( spawner.bonusAnimation ) ;
	}
	
	
}
