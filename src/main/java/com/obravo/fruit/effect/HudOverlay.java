package com.obravo.fruit.effect;

import com.obravo.fruit.Game;
import com.obravo.fruit.Screen;
import com.obravo.game.scene.Layer;
import com.obravo.game.scene.RenderContext;

/**
 * HUD Overlay display
 */
public final class HudOverlay extends Layer {
	private com.obravo.game.sprite.group.NumberText counterText = null;
	private com.obravo.game.sprite.Panel panel = null;
	private com.obravo.game.sprite.Sprite iconSprite = null;
	private com.obravo.game.sprite.group.NumberText valueText = null;
	private float panelY = -15.0F;
	private float iconY = -40.0F;
	private boolean paused;
	private com.obravo.game.sprite.Sprite pauseIcon = null;
	/**
	 * Together with offsetY, moves the origin near the top-left corner. The panel, icon and
	 * numbers are placed relative to that point.
	 */
	private float offsetX = - (Screen.width / 2) - 2 ;
	private float offsetY = (Screen.height / 2) - 6 ;

	public HudOverlay(Game game) {
		super(game);
		this.panel = new com.obravo.game.sprite.Panel( Textures.atlas );
		this.panel.setPosition( 5.0F + (panel.getWidth() / 2.0F), panelY );
		this.panel.scale = 0.9F;
		this.panel.refresh();
		this.counterText = new com.obravo.game.sprite.group.NumberText(Textures.atlas.getRegion( 138 ), -1.5F, 10 );		
		this.counterText.setPosition(panel.getWidth(), panelY );
		this.counterText.setAnchor(0 ,-0.5F);		
		this.iconSprite = new com.obravo.game.sprite.Sprite(Textures.atlas, 162);
		this.iconSprite.setPosition(3.0F, iconY);
		this.iconSprite.setAnchor(0 ,-0.5F);		
		this.valueText = new com.obravo.game.sprite.group.NumberText(Textures.atlas.getRegion( 139 ), -1.0F, 10 );
		this.valueText.setPosition(iconSprite.getWidth(), iconY );
		this.valueText.setAnchor(0 ,-0.5F);		
		// Anchored at its corner and placed at the bottom-left corner. It is drawn outside the
		// pushed matrix, so the offset above does not apply.
		this.pauseIcon = new com.obravo.game.sprite.Sprite( Textures.atlas.getRegion(141) );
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

	public final void update(final Game myGame) {
		// Runs down by the frame delta every update.
		this.panel.offset -= (myGame.getFrameDelta()); ;
		paused = myGame.isPaused(); ;
	}
	
	public final void updateState(final Game myGame) {
		paused = myGame.isPaused(); ;
	}
	
	public final void render(final RenderContext g_2) {
		// Push and pop keep the corner offset from leaking into the pause icon or later layers.
		g_2.gl.glPushMatrix();
		g_2.gl.glTranslatef(offsetX, offsetY, 0);
			this.iconSprite.render(g_2);		
		this.valueText.render(g_2);
		this.counterText.render(g_2);
		this.panel.render(g_2);
		g_2.gl.glPopMatrix();
		// The pause icon shows only while the game is running.
		if (!paused) {
			this.pauseIcon.render(g_2);
		}
	}
	
	/**
	 * Draws only the pause icon, with the same paused rule as render.
	 */
	public final void drawIdle(final RenderContext g_2) {
		if (!paused) {
			this.pauseIcon.render(g_2);
		}
	}
}
