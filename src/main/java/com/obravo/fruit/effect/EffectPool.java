/*
 * Pool that allocates a new BoxBody when it runs short; FruitSpawner draws fruit kinds 4 and 7
 * from it.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.entity.BoxBody;

import org.anddev.andengine.util.pool.Pool;

final class EffectPool extends Pool {
	final FruitSpawner spawner ;
	
	EffectPool(FruitSpawner spawner) {
		super(16);
		this.spawner = spawner;
	}

	@Override
	protected final Object onAllocatePoolItem() {
		return new BoxBody( ) ;
	}
	
	
}
