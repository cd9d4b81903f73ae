package com.obravo.game.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * Short sounds by id: every file "id.ext" in a folder of the assets is loaded under its id.
 */
public class Sounds {
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
    private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();

    public Sounds(AssetManager assets, String folder) throws IOException {
        for (String file : assets.list(folder)) {
            int id = Integer.parseInt(file.substring(0, file.indexOf('.')));
            AssetFileDescriptor descriptor = assets.openFd(folder + "/" + file);
            this.sounds.put(id, this.pool.load(descriptor, 1));
            descriptor.close();
        }
    }

    /**
     * Plays the sound loaded under id; an id with no sound plays nothing.
     */
    public void play(int id) {
        Integer sound = this.sounds.get(id);
        if (sound != null) {
            this.pool.play(sound, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }
}
