/*
 * Loading scene drawn directly with GL. It shows a backdrop fitted to the screen height and a
 * second fixed image, then a group shifted by -80 on y: one still sprite plus one of four frames
 * chosen from elapsed time. loadTextures must run on the GL thread before draw, since it fills
 * textureIds and arms the clock reset for the first draw. Each draw checks activity.isReady and,
 * when it is true, asks the listener to switch from this scene to its child.
 */
package com.obravo.fruit.scene;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obravo.assets.AssetLoader;
import com.obravo.fruit.GameActivity;
import com.obravo.game.Screen;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.Sprite;
import com.obravo.game.texture.TextureInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteBackground extends BaseScene {
    /**
     * Each entry pairs an asset path with size values; by their use in draw, indices 0 to 3 are
     * the animation frames, 4 the still sprite beside them, 5 the backdrop and 6 the fixed image.
     */
    private static TextureInfo[] SPRITE_CONFIGS = new TextureInfo[]{new TextureInfo("imgs/n5cgcmwbd.png", 227.3331F, 60.666603F, 341.33298F, 85.333244F),
            new TextureInfo("imgs/zcmf0nmwp.png", 227.3331F, 60.666603F, 341.33298F, 85.333244F),
            new TextureInfo("imgs/kiommryrg.png", 227.3331F, 60.666603F, 341.33298F, 85.333244F),
            new TextureInfo("imgs/t8d6nn8dc.png", 227.3331F, 60.666603F, 341.33298F, 85.333244F),
            new TextureInfo("imgs/ydmonhedo.png", 60.666603F, 60.666603F, 85.333244F, 85.333244F),
            new TextureInfo("fruit320/xwn6tjdao4mwjeu.jpg", 480.0F, 320.0F, 512.0F, 512.0F),
            new TextureInfo("fruit320/deot.png", 252.0F, 150.0F, 256.0F, 256.0F)};
    private int[] textureIds;
    private Sprite[] sprites;
    private float angle = 0.0F;
    private float spin = 0.0F;
    private long lastNanos = 0L;
    private boolean resetPending;

    public SpriteBackground(GameActivity activity) {
        super(activity, 78, activity);
        this.activity = activity;
        this.textureIds = new int[SPRITE_CONFIGS.length];
        this.sprites = new Sprite[SPRITE_CONFIGS.length];

        int i;
        for (i = 0; i < SPRITE_CONFIGS.length; ++i) {
            this.sprites[i] = new Sprite(SPRITE_CONFIGS[i]);
        }

        this.sprites[6].setPosition(0.0F, 40.0F);
        // Same fit as the title image: scale to screen height keeping proportions and widen to
        // screen width if short. Only the width is set, and the vertices and buffers are then
        // rebuilt for the new size.
        float newWidth = Screen.height / SPRITE_CONFIGS[5].height * SPRITE_CONFIGS[5].width;
        if (newWidth < Screen.width) {
            newWidth = Screen.width;
        }

        this.sprites[5].setSize(newWidth, this.sprites[5].getHeight());
        this.sprites[5].buildVertices();
        this.sprites[5].buildBuffers();
        // Lays sprite 4 and the frames out as one row centred on x = 0 with a 5-unit gap. If
        // sprite 4 is 60 wide and a frame 227, the row is 292, sprite 4 is centred at -116 with
        // its right edge at -86, and the frames start at -81.
        float totalWidth = this.sprites[4].getWidth() + this.sprites[0].getWidth() + 5.0F;
        this.sprites[4].x = -totalWidth / 2.0F + this.sprites[4].getWidth() / 2.0F;
        float offsetX = -totalWidth / 2.0F + this.sprites[4].getWidth() + 5.0F;

        for (i = 0; i < 4; ++i) {
            this.sprites[i].setPosition(offsetX, 0.0F);
            this.sprites[i].setAnchor(0.0F, -0.5F);
        }

    }

    /**
     * Decodes one asset through an 8 KB buffered stream. On any exception it prints the trace and
     * returns what was decoded so far, which is null if decoding had not finished.
     */
    private static Bitmap loadBitmap(AssetManager assetManager, String assetPath) {
        Bitmap bitmap = null;

        try {
            InputStream stream = AssetLoader.open(assetManager, assetPath);
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream, 8192));
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public final void draw(RenderContext context) {
        float steps;
        // After loadTextures, the first draw restarts the clock from zero instead of counting the
        // time spent loading.
        if (this.resetPending) {
            this.angle = 0.0F;
            this.spin = 0.0F;
            this.lastNanos = System.nanoTime();
            this.resetPending = false;
        } else {
            long elapsed = System.nanoTime() - this.lastNanos;
            // steps counts 50 ms periods and angle gains 0.15 per period. After 1 s (20 steps)
            // angle is 3 and frame 3 is shown, so each frame lasts about a third of a second.
            steps = elapsed / 5.0E7F;
            this.angle += 0.15F * steps;
            this.spin += 15.0F * steps;
            // Advancing lastNanos by exactly the measured span keeps the clock tied to the same
            // nanoTime reading.
            this.lastNanos += elapsed;
        }

        this.sprites[5].draw(context.gl, this.textureIds[5]);
        this.sprites[6].draw(context.gl, this.textureIds[6]);
        GL10 gl = context.gl;
        // Push and pop confine the -80 y shift to sprite 4 and the current frame.
        gl.glPushMatrix();
        gl.glTranslatef(0.0F, -80.0F, 0.0F);
        this.sprites[4].draw(context.gl, this.textureIds[4]);
        int frame = Math.round(this.angle);
        if (frame < 0) {
            frame = 0;
        }

        // cycle through the four animation frames
        int j = frame % 4;
        this.sprites[j].draw(context.gl, this.textureIds[j]);
        gl.glPopMatrix();
        // While the activity reports ready, each draw asks the listener to switch to the child
        // scene.
        if (this.activity.isReady()) {
            this.listener.onSceneSwitch(this, this.child);
        }

    }

    public final void loadTextures(GL10 gl, Resources resources) {
        AssetManager assetManager = resources.getAssets();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // One texture name per config, generated in one call, so textureIds[i] lines up with
        // SPRITE_CONFIGS[i] and sprites[i].
        gl.glGenTextures(SPRITE_CONFIGS.length, this.textureIds, 0);

        for (int i = 0; i < SPRITE_CONFIGS.length; ++i) {
            Bitmap bitmap = loadBitmap(assetManager, SPRITE_CONFIGS[i].path);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[i]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // texImage2D has already uploaded the pixels, so the bitmap is recycled at once to
            // free its memory.
            bitmap.recycle();
        }

        // Reads, and so clears, any pending GL error flag; the value is not used.
        gl.glGetError();
        this.angle = 0.0F;
        this.resetPending = true;
    }
}
