/*
 * Links a particle to its owning ParticleSystem and holds its position, velocity and size; only
 * the size comes from the arguments, and the rest start at zero.
 */
package com.obravo.fruit.particle;

import com.obravo.fruit.effect.ParticleSystem;

public final class Particle {

	final ParticleSystem owner;
	protected float x, y, vx, vy, width, height;

	public Particle(ParticleSystem owner, float width, float height) {
		this.owner = owner;
		x = y = vx = vy = this.width = this.height = 0;
		this.width = width;
		this.height = height;
	}

}
