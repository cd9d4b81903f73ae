/*
 * Draws the in-game HUD: a panel with a counter, an icon with a value, and a pause icon in the
 * bottom-left corner. The panel, icon and numbers are laid out in a frame that render shifts to
 * the top-left corner. The pause icon is placed directly in scene coordinates. The pause icon
 * shows, and hitsPauseIcon reports hits, only while the game is not paused and timeUp is false.
 * paused is refreshed from the game in update or updateState.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.Assets;
import com.obravo.fruit.GameContext;
import com.obravo.game.Screen;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;

/**
 * HUD Overlay display
 */
public final class HudOverlay extends GameObject {
	private com.obravo.game.sprite.text.NumberDisplay counterText = null;
	private com.obravo.game.sprite.Panel panel = null;
	private com.obravo.game.sprite.Sprite iconSprite = null;
	private com.obravo.game.sprite.text.NumberDisplay valueText = null;
	private float panelY = -15.0F;
	private float iconY = -40.0F;
	private boolean paused;
	/**
	 * Set when the round's time is up; from then on the pause icon no longer shows.
	 */
	public boolean timeUp = false;
	private com.obravo.game.sprite.Sprite pauseIcon = null;
	/**
	 * Moves the HUD frame to just past the left edge and 6 below the top, so panelY and iconY are
	 * measured downward from the top.
	 */
	private float offsetX = - (Screen.width / 2) - 2 ;
	private float offsetY = (Screen.height / 2) - 6 ;

	public HudOverlay(GameContext game) {
		super(game);
		this.panel = new com.obravo.game.sprite.Panel( Assets.atlas );
		// Centring the panel half its width from x 5 puts its left edge at 5.
		this.panel.setPosition( 5.0F + (panel.getWidth() / 2.0F), panelY );
		this.panel.scale = 0.9F;
		this.panel.refresh();
		this.counterText = new com.obravo.game.sprite.text.NumberDisplay(Assets.atlas.region( 138 ), -1.5F, 10 );		
		this.counterText.setPosition(panel.getWidth(), panelY );
		this.counterText.setAnchor(0 ,-0.5F);		
		this.iconSprite = new com.obravo.game.sprite.Sprite(Assets.atlas, 162);
		this.iconSprite.setPosition(3.0F, iconY);
		this.iconSprite.setAnchor(0 ,-0.5F);		
		this.valueText = new com.obravo.game.sprite.text.NumberDisplay(Assets.atlas.region( 139 ), -1.0F, 10 );
		this.valueText.setPosition(iconSprite.getWidth(), iconY );
		this.valueText.setAnchor(0 ,-0.5F);		
		this.pauseIcon = new com.obravo.game.sprite.Sprite( Assets.atlas.region(141) );
		this.pauseIcon.setAnchor(0 ,0);		
		this.pauseIcon.setPosition((-Screen.width / 2.0F), (-Screen.height / 2.0F));
	}		

	public final void reset() {
		this.panel.reset();
	}
	
	public final void setBottomValue(int value) {
		this.valueText.setValue(value);
	}
	
	public final void setTopValue(int value) {
		this.counterText.setValue(value);
	}

	/**
	 * Advances the panel offset by the frame delta and takes the pause flag; updateState does only
	 * the second part.
	 */
	public final void update(final GameContext myGame) {
		this.panel.offset -= (myGame.getDelta());
		paused = myGame.isPaused();
	}
	
	public final void updateState(final GameContext myGame) {
		paused = myGame.isPaused();
	}
	
	/**
	 * Whether (x, y) in scene coordinates falls on the pause icon while it shows.
	 */
	public final boolean hitsPauseIcon(float x, float y) {
		// Inclusive on all four edges. It uses the pause flag from the last update or updateState,
		// so it can lag the game by one call.
		return !paused && !timeUp && x >= pauseIcon.x && x <= pauseIcon.x + pauseIcon.getWidth()
				&& y >= pauseIcon.y && y <= pauseIcon.y + pauseIcon.getHeight();
	}

	public final void render(final RenderContext context) {
		// Push and pop confine the corner shift to the HUD frame; the pause icon is drawn after
		// the pop.
		context.gl.glPushMatrix();
		context.gl.glTranslatef(offsetX, offsetY, 0);
			this.iconSprite.draw(context);		
		this.valueText.draw(context);
		this.counterText.draw(context);
		this.panel.draw(context);
		context.gl.glPopMatrix();
		if (!paused && !timeUp) {
			this.pauseIcon.draw(context);
		}
	}
	
	/**
	 * Draws only the pause icon, under the same conditions as render.
	 */
	public final void drawIdle(final RenderContext context) {
		if (!paused && !timeUp) {
			this.pauseIcon.draw(context);
		}
	}
}
