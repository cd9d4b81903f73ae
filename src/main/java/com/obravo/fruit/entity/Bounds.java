/*
 * Extents and rotation of an object's hit shape, marked dirty until prepare fills them.
 */
package com.obravo.fruit.entity;

public final class Bounds {

	public volatile boolean dirty = true;
	final FruitObject owner;

	public Bounds(FruitObject obj) {
		owner = obj;
		minX = maxX = minY = maxY = 0;
		dirty = true;
	}

	public float minX, maxX, minY, maxY, rotation;

}
