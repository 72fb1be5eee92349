/*
 * Robolectric tests of MainActivity's game-facing jobs other than ads. They cover the chosen SDK
 * language and the locale SDK screens open in, copying a bundle from the app's assets or from the
 * OBB file into app storage, the secure-window flag, and launching the store page or a URL in the
 * browser. Each test starts the activity through UnityHarness, calls a method the way the game
 * would, then checks the reply message, the started intent, the written file or the window flags.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.prinovan.sdk.ui.EraLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Builds an EraLoginActivity without running its lifecycle and reads the locale its resources
     * carry, which is what an SDK screen would show.
     */
    private static Locale sdkScreenLocale() {
        return Robolectric.buildActivity(EraLoginActivity.class).get()
                .getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void sdkLanguageIsKeptAndSdkScreensOpenInIt() {
        MainActivity a = UnityHarness.start();
        UnityHarness.call(() -> a.SDKSetLanguage("kr"));
        // SDKGetPhoneLanguage returns the language that was last set, not the device's language.
        assertEquals("kr", a.SDKGetPhoneLanguage());
        assertEquals(Locale.KOREA, sdkScreenLocale());
        // The application context is switched to Korean too, not only the SDK screens.
        assertEquals(Locale.KOREA, a.getApplicationContext().getResources().getConfiguration().getLocales().get(0));

        UnityHarness.call(() -> a.SDKSetLanguage("en"));
        assertEquals("en", a.SDKGetPhoneLanguage());
        // en maps to Locale.ENGLISH, which has no country, unlike the Locale.KOREA that kr gives.
        assertEquals(Locale.ENGLISH, sdkScreenLocale());
    }

    @Test
    public void copyAssetsCopiesTheAppAssetWhenTheAppHasNoObb() throws Exception {
        MainActivity a = UnityHarness.start();
        Bundle meta = new Bundle();
        meta.putBoolean("GetObbPath", false);
        // Meta-data GetObbPath=false marks the app as having no OBB, so CopyAssets is expected to
        // read the APK's own assets.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = meta;
        File out = new File(a.getFilesDir(), "ab/ab_ad.zip");

        UnityHarness.call(() -> a.CopyAssets("ab_ad.zip", out.getPath(), "Loader"));
        // The test waits for CopyFileProgress with "1.01" before comparing the files.
        assertEquals("1.01", UnityHarness.await("CopyFileProgress"));
        try (InputStream asset = a.getAssets().open("ab_ad.zip")) {
            // Byte-for-byte equality with the asset shows that the whole file was copied.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(out.toPath()));
        }
    }

    @Test
    public void copyAssetsTakesTheBundleFromTheObbAndReportsNothingWithoutIt() throws Exception {
        // Registers an external storage directory before start, so that GetObbPath can return a
        // usable path.
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity a = UnityHarness.start();
        File out = new File(a.getFilesDir(), "ab/from_obb.zip");
        PrintStream game = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            UnityHarness.call(() -> a.CopyAssets("ab_ad.zip", out.getPath(), "Missing"));
            // The failing copy sends no message to wait on, so the test sleeps and drains the main
            // looper before checking that nothing was sent.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(game);
        }
        // Output was captured to show that no CopyFileProgress line was printed and no file was
        // written.
        assertFalse(log.toString(), log.toString().contains("CopyFileProgress"));
        assertFalse(out.exists());

        File obb = new File(a.GetObbPath());
        // Creates the OBB as a zip holding an assets/ab_ad.zip entry with the bytes of "bundle".
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/ab_ad.zip"));
            zip.write("bundle".getBytes());
        }
        // The request names other.zip, yet the expected bytes are those of the OBB's
        // assets/ab_ad.zip entry.
        UnityHarness.call(() -> a.CopyAssets("other.zip", out.getPath(), "Loader"));
        assertEquals("1.01", UnityHarness.await("CopyFileProgress"));
        assertArrayEquals("bundle".getBytes(), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void screenShotsAreBlockedAndAllowedAgain() {
        MainActivity a = UnityHarness.start();
        UnityHarness.call(() -> a.onSetAllowScreenShot(false));
        // false sets FLAG_SECURE on the window; the call with true below clears it again.
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        UnityHarness.call(() -> a.onSetAllowScreenShot(true));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void storePageAndUrlOpenTheBrowserAndAnEmptyUrlToasts() {
        MainActivity a = UnityHarness.start();
        UnityHarness.call(a::onShowAppStoreDetail);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened as a VIEW intent on the store URL, with id set to the package
        // name.
        assertEquals(Uri.parse("https://store.example?id=" + a.getPackageName()), store.getData());

        UnityHarness.call(() -> a.SDKGoBrowser("https://example.com/news"));
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(a).getNextStartedActivity().getData());

        UnityHarness.call(() -> a.SDKGoBrowser(""));
        // An empty URL starts nothing and shows the era_open_browser_fail toast instead.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.era_open_browser_fail), ShadowToast.getTextOfLatestToast());
    }
}
