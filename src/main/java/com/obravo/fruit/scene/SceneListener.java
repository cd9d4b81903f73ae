/*
 * Callback invoked when one scene hands control to another.
 */
package com.obravo.fruit.scene;

import com.obravo.game.Scene;

public interface SceneListener {
    void onSceneSwitch(Scene from, Scene to);
}
