/*
 * Draws one atlas image at full screen height, its width scaled to keep the image's proportions
 * but never narrower than the screen.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.Assets;
import com.obravo.fruit.GameContext;
import com.obravo.game.Screen;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.ImageSprite;
import com.obravo.game.texture.TextureInfo;

public final class TitleSprite extends GameObject {
    private ImageSprite sprite = null;

    public TitleSprite(GameContext context) {
        super(context);
        TextureInfo region = Assets.atlas.region(123);
        // A 400x240 region on an 800x480 screen gives 480/240*400 = 800, which equals the screen
        // width and is kept.
        float newWidth = Screen.height / region.height * region.width;
        if (newWidth < Screen.width) {
            newWidth = Screen.width;
        }

        this.sprite = new ImageSprite(region, newWidth, Screen.height);
    }

    public final void draw(RenderContext context) {
        this.sprite.draw(context);
    }
}
