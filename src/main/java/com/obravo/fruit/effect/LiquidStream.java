/*
 * Runs one liquid sprite through a repeating cycle. Each time accumulated time passes interval,
 * launch resets the sprite; updates then fade it in, slide it along a fixed direction for
 * pourDuration, and fade it out to idle. state holds the phase, and launch restarts only from
 * idle, so a launch that comes during a pour is dropped and waits for the next interval. start and
 * stop switch the cycle on and off, and render draws the sprite in every phase except idle.
 */
package com.obravo.fruit.effect;

import android.util.FloatMath;

import com.obravo.fruit.Assets;
import com.obravo.fruit.GameContext;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.StreamSprite;

/**
 * Animates a sprite that fades in, moves along a fixed direction and fades out
 */
public final class LiquidStream extends GameObject {
	protected boolean stopped = false;
	public float startX = 0.0F;
	public float startY = -100.0F;
	public int streamCount = 0;
	public int pourSide = 1;
	public int mode = pourSide;
	protected StreamSprite liquidSprite = null;
	public float pourTime = 0.0F;
	public float pourDuration = 0.0F;
	public float pourLength = 0.0F;
	public float stepSize = 0.0F;
	public float flowSpeedX = 0.0F;
	public float flowSpeedY = 0.0F;
	// 0 fading in, 1 moving, 2 fading out, 3 idle
	public int state = 3;
	public float timer = 0.0F;
	public float interval = 300.0F;
	private float rampTime = 0.0F;
	private float rampRate = 0.0F;
	
	public LiquidStream(final GameContext myGame) {
		super(myGame);
		this.liquidSprite = new StreamSprite( Assets.atlas );
		this.liquidSprite.setOffset(-66.0F, 5.0F - liquidSprite.getHeight());
		// stepSize is distance per unit of time, so a full pour covers pourLength: 150 / 15 = 10.
		// rampRate is 1/7, so each fade takes about seven update calls.
		this.rampTime = 7.0F;
		this.pourDuration = 15.0F;
		this.pourLength = 150.0F;
		this.interval = 200.0F;
		this.stepSize = this.pourLength / this.pourDuration;
		this.rampRate = 1.0F / this.rampTime;
		this.pourTime = 0.0F;
		this.state = 3;
	} 

	/**
	 * Resets to idle but keeps timer, so the first launch comes when the accumulated time next
	 * passes interval.
	 */
	public final void start() {
		this.stopped = false;
		this.state = 3;
	}
	
	public final void setOrigin(float x, float y) {
		this.startX = x;
		this.startY = y;
	}
	
	/**
	 * Stops updates and hides the sprite at once, since render skips idle.
	 */
	public final void stop() {
		this.stopped = true;
		this.state = 3;
	}
	
	public final void update(final GameContext myGame) {
		if ((this.stopped) == false) {
			float tDelta = myGame.getDelta();
			timer += tDelta;
			if (timer > this.interval) {
				timer -= interval;
				this.launch();
			}
			switch (this.state) {
			case 0 :
				// Fades step once per update call, not by delta, so their duration follows the
				// frame rate.
				if (this.liquidSprite.alpha<1.0F) {
					float newAlpha = this.liquidSprite.alpha + this.rampRate;
					if (newAlpha < 1.0F) {
						this.liquidSprite.alpha = newAlpha;
					} else {
						this.liquidSprite.alpha = 1.0F;
						this.state = 1 ;
					}
				}
				break;
			case 2 : 
				float newAlpha = this.liquidSprite.alpha - this.rampRate;
				if (newAlpha < 0.0F) {
					this.liquidSprite.alpha = 0.0F;
					this.state = 3;
				} else {
					this.liquidSprite.alpha = newAlpha;
				}
				break;
			case 1 :
				// The last step is clipped so total travel equals pourLength; with pourTime 12 and
				// delta 5, only 3 more is applied and fading out begins.
				if ( (this.pourTime) + tDelta > this.pourDuration) {
					tDelta = this.pourDuration - this.pourTime;
					this.state = 2;
				} else {
					this.pourTime = this.pourTime + tDelta;
				}
				liquidSprite.x = liquidSprite.x + (this.flowSpeedX * tDelta);
				liquidSprite.y = liquidSprite.y + (this.flowSpeedY * tDelta);
				break;
			default :
				break;
			}
		}
	}
	
	public final void render(final RenderContext context) {
		if (this.state != 3) {
			this.liquidSprite.draw( context );
		}
	}
	
	public final void launch() {
		// Holds this object's monitor while it checks and changes state; update and stop do not
		// take it.
		synchronized ( this ) {
		if (this.state == 3) {
			// Position and direction are set only when mode equals pourSide; otherwise the sprite
			// restarts from where it last was.
			if (this.mode == this.pourSide) {
				// cos is about -0.995 and sin about -0.104, so the sprite starts near origin +
				// (74.6, 7.8) and moves 150 toward origin - (74.6, 7.8), passing the origin
				// midway.
				float sin = FloatMath.sin(3.2463124F);
				float cos = FloatMath.cos(3.2463124F);
				liquidSprite.x = this.startX + ((cos * - this.pourLength) / 2.0F);
				liquidSprite.y = this.startY + ((sin * - this.pourLength) / 2.0F);
				this.flowSpeedX = this.stepSize * cos;
				this.flowSpeedY = this.stepSize * sin;
				liquidSprite.scale = 1.0F;
				liquidSprite.tint = 1.0F;
			}
			this.liquidSprite.alpha = 0.0F;
			this.pourTime = 0.0F;
			this.timer = 0.0F;
			this.state = 0;
		}
		}
	}
}
