/*
 * Checks how UnityMain launches: with no player recorded in UnityApplication.mUnityActivity it
 * starts UnityPlayerActivity and finishes, and with a player already recorded it only finishes.
 */
package happy.bathcenter.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityMainTest {

    @Test
    public void launchOpensPlayerAndFinishes() {
        Activity main = Robolectric.buildActivity(UnityMain.class).setup().get();

        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchWithRecordedPlayerOnlyFinishes() {
        // Setting up the player records it in UnityApplication.mUnityActivity, and the destroy
        // below clears that field again, so no player is left for later tests.
        ActivityController<UnityPlayerActivity> player = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(player.get(), UnityApplication.mUnityActivity);

        Activity main = Robolectric.buildActivity(UnityMain.class).setup().get();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
        player.destroy();
        assertNull(UnityApplication.mUnityActivity);
    }
}
