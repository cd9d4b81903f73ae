/*
 * Reads a list asset into TextureInfo regions keyed by integer id, and later uploads each region's
 * image into a GL texture of its own. The constructor fills the map. load, run on the GL thread,
 * stores each generated texture name back into its region. Until then, region returns regions
 * whose name is still 0, and null for an id the list never gave.
 */
package com.obravo.game.texture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obravo.assets.AssetLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The texture regions by id, read from a list of lines "id path width height texWidth texHeight".
 */
public final class TextureAtlas {
    private final HashMap<Integer, TextureInfo> regions = new HashMap<Integer, TextureInfo>();

    public TextureAtlas(AssetManager assets, String listPath) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(AssetLoader.open(assets, listPath), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on single spaces after trimming. Two spaces in a row give an
                // empty field, so the line has more than six fields and is skipped. A field that
                // is not a number throws out of the constructor.
                String[] f = line.trim().split(" ");
                if (f.length == 6) {
                    // A repeated id replaces the region read earlier.
                    this.regions.put(Integer.valueOf(f[0]), new TextureInfo(f[1], Float.parseFloat(f[2]),
                            Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5])));
                }
            }
        } finally {
            // In the finally block, so the asset is closed even when a line fails to parse.
            reader.close();
        }
    }

    public final TextureInfo region(int id) {
        return this.regions.get(id);
    }

    /**
     * Uploads every region's image into a GL texture of its own; runs on the GL thread.
     */
    public final void load(GL10 gl, AssetManager assets) throws IOException {
        // One texture name per region, generated in one call. HashMap order decides which name
        // each region gets, but no two regions share one.
        int[] names = new int[this.regions.size()];
        gl.glGenTextures(names.length, names, 0);
        int i = 0;
        for (TextureInfo region : this.regions.values()) {
            InputStream stream = AssetLoader.open(assets, region.path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            region.name = names[i++];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, region.name);
            // Linear filtering for both shrinking and enlarging.
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // texImage2D has copied the pixels into the GL texture, so the bitmap's memory can be
            // freed at once.
            bitmap.recycle();
        }
    }
}
