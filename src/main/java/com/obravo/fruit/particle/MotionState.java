/*
 * Mutable state for one particle: position, velocity, angle, alpha, speed, state and frame
 * counters, a three-value color, and life flags.
 */
package com.obravo.fruit.particle;

public final class MotionState {

	public MotionState() {
		color = new float[3];
	}

	public float posX = 0, posY = 0, velX = 0, velY = 0, angle = 0, alpha = 0,
			speed = 0;

	public int state = 0;
	public int frame = 0;
	public float[] color = null;
	public boolean dead = false;
	public boolean visible = true;
}
