package com.obravo.assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
    private AssetLoader() {
    }

    /**
     * Opens an asset as it is stored.
     */
    public static InputStream open(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }
}
