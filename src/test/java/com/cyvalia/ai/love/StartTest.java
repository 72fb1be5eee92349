/*
 * Starts MainActivity through UnityHarness with mounted external storage, then checks the startup
 * wiring and the device queries Unity makes. The wiring checked is the application class, the
 * activity's static references and the game view as the first child of the content view. The
 * device queries are the package name, the OBB path and the board string. Last, it checks that a
 * battery broadcast reaches the static battery level.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.prinovan.sdk.param.EraParams;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsWithTheGameViewAndAnswersDeviceQueries() {
        // External storage is mounted with a directory before start(), so the activity has storage
        // from its first lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity activity = UnityHarness.start();

        assertTrue(activity.getApplication() instanceof MyApplication);
        // Both the activity's own static instance and UnityPlayer.currentActivity must point to
        // this very activity.
        assertSame(activity, MainActivity.GetIns());
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        assertEquals("com.cyvalia.ai.love", activity.GetPackageName());
        assertEquals(activity.getObbDir().getPath() + "/main.108.com.cyvalia.ai.love.obb", activity.GetObbPath());
        // Only the leading fields are checked, e.g. "|board|hw|..."; whatever follows the hardware
        // field is not compared.
        assertTrue(activity.GetBoard().startsWith("|" + Build.BOARD + "|" + Build.HARDWARE + "|"));
        // The manifest has no meta-data bundle, so the lookup throws and the default stands.
        assertTrue(activity.WhetherGetObbPath(activity));
        // Before the init reply, the service page is the built-in one for this game.
        assertEquals(EraParams.WORK_URL + activity.getString(R.string.era_sdk_app_id), EraParams.WorkUrl);

        // The broadcast is sticky, so a receiver registered earlier or later gets it; idle()
        // delivers it on the main looper before the static level is read.
        activity.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, MainActivity.getBatteryLev());
    }
}
