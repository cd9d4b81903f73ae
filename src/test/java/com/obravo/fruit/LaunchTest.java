/*
 * Follows the launch one frame at a time. The first frame draws the loading scene with four draw
 * calls and leaves the activity ready with all eleven models built. The second frame shows the
 * pending scene. The third starts the round with one fruit launched from below y -160. After 50
 * more frames that fruit has risen above -160 and the round is still in state 0.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravo.fruit.entity.FruitObject;
import com.obravo.fruit.model.ModelData;
import com.obravo.fruit.model.ModelTable;
import com.obravo.fruit.scene.PendingScene;
import com.obravo.fruit.scene.SpriteBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLoadingScreenDrawsThenTheRoundStartsWithAFruitInFlight() throws Exception {
        GameHost host = new GameHost();
        assertFalse(host.activity.isReady());
        host.frame();
        assertTrue(host.activity.getScene() instanceof SpriteBackground);
        // background, sprite, icon and one animation frame
        assertEquals(4, host.gl.count("glDrawArrays"));
        assertTrue(host.activity.isReady());
        for (int i = 0; i < 11; i++) {
            // Models 0 to 10 each have a 24-vertex main mesh and two meshes.
            ModelData model = ModelTable.instance2.getModel(i);
            assertEquals(24, model.mainMesh.vertexCount);
            assertEquals(2, model.meshes.length);
        }
        host.frame();
        assertTrue(host.activity.getScene() instanceof PendingScene);
        host.frame();
        PlayScene round = host.round();
        assertEquals(1, host.fruits().size());
        FruitObject fruit = host.fruits().get(0);
        // The fruit starts below the screen and is moving up.
        assertTrue(fruit.getY() < -160.0F && fruit.getVelocityY() > 0.0F);
        host.frames(50);
        assertTrue(fruit.getY() > -160.0F);
        assertEquals(0, round.state);
    }
}
