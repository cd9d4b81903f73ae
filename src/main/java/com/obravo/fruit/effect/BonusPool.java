/*
 * Pool that builds a new CircleBody whenever it needs an item; FruitSpawner draws kind 5 fruits
 * from it.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.entity.CircleBody;

import org.anddev.andengine.util.pool.Pool;

final class BonusPool extends Pool {
	final FruitSpawner spawner ;
	
	BonusPool(FruitSpawner spawner) {
		super(16);
		this.spawner = spawner;
	}

	@Override
	protected final Object onAllocatePoolItem() {
		return new CircleBody( ) ;
	}
	
	
}
