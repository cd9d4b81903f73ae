/*
 * Pool that allocates a new FruitObject when it runs short; FruitSpawner falls back to it for
 * kinds not sent to another pool.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.entity.FruitObject;

import org.anddev.andengine.util.pool.Pool;

final class FruitPool extends Pool {
	final FruitSpawner spawner ;
	
	FruitPool(FruitSpawner spawner) {
		super(32);
		this.spawner = spawner;
	}

	@Override
	protected final Object onAllocatePoolItem() {
		return new FruitObject() ;
	}
	
	
}
