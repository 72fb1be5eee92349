/*
 * Tests sharing through SDKShare(type, content, title) and through the custom share sheet. A link
 * goes to a system chooser wrapping an ACTION_SEND text intent. A photo given as a data URI is
 * decoded, saved in the cache as Cyvalia.jpg and shared through the app's file provider with read
 * permission. Bad input starts nothing and toasts a numbered error. EraShareManager.shareByCustom
 * sends straight to a named app when that app can handle the send, and otherwise wraps the
 * targeted intent in a chooser.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prinovan.sdk.share.EraShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

// Native graphics decode as a device does: a string that is no image gives no bitmap.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The chooser the activity started last, checked for its title; returns the intent it wraps. */
    private static Intent chooser(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // share.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("Share to", started.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid colour gives the PNG real content, and NO_WRAP keeps line breaks out of the data
        // URI.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void linkOpensTheSystemShareSheetWithLinkAndTitle() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(() -> activity.SDKShare("link", "https://example.org/game", "Play with me"));

        Intent send = chooser(activity);
        // A link is shared as plain text, with the title as its subject.
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void photoIsSharedFromTheProviderCacheFileUnderTheAppName() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(() -> activity.SDKShare("photo", "data:image/png;base64," + png(), ""));

        Intent send = chooser(activity);
        assertEquals("image/*", send.getType());
        // An empty title falls back to the app name, used for both the subject and the file name.
        assertEquals("Cyvalia", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // No MediaStore here: the insert fails and the cache copy is shared through the provider.
        assertEquals("com.cyvalia.ai.love.mc_file_provider", uri.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "Cyvalia.jpg").length() > 0);
        // The read grant lets the receiving app open the provider Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Loading…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingTypeOrUndecodableImageSharesNothingAndToastsItsCode() {
        MainActivity activity = UnityHarness.start();
        // An empty type fails with code 20000.
        UnityHarness.call(() -> activity.SDKShare("", "https://example.org/game", "t"));
        assertEquals("20000: the content could not be shared", ShadowToast.getTextOfLatestToast());

        // A Base64 string that decodes to no image fails with 20004; neither call starts an
        // activity.
        UnityHarness.call(() -> activity.SDKShare("photo", "bm90IGFuIGltYWdl", "t"));
        assertEquals("20004: the content could not be shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void customShareShowsTwelveTilesAndATileDismissesTheSheetAndShares() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(activity::onCustomShare);

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup grid = sheet.findViewById(R.id.share_grid_layout);
        assertEquals(12, grid.getChildCount());

        // The game's fixed data ("imagebase64") decodes to no image, so the system share toasts 20004.
        UnityHarness.call(() -> sheet.findViewById(R.id.iv_others).performClick());
        // The tile closes the sheet before the share runs.
        assertFalse(sheet.isShowing());
        assertEquals("20004: the content could not be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookAndMessengerGoToTheirAppOrToAChooserWhenItIsMissing() {
        MainActivity activity = UnityHarness.start();
        // getShareJson builds the share JSON that shareByCustom reads.
        String link = activity.getShareJson("link", "https://example.org/game", "Play");

        // The facebook type's app has no handler installed, so the targeted send is wrapped in a
        // chooser and keeps its package.
        EraShareManager.getInstance().shareByCustom(activity, "facebook", link);
        Intent send = chooser(activity);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));

        ComponentName messenger = new ComponentName("com.facebook.orca", "com.facebook.orca.Share");
        // The messenger app is installed with a filter matching a plain-text send;
        // CATEGORY_DEFAULT is needed because implicit startActivity calls only match filters that
        // carry it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception, which is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        EraShareManager.getInstance().shareByCustom(activity, "messenger", link);
        // With the app installed, the send goes straight to it with no chooser and carries the
        // title as its subject.
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.facebook.orca", direct.getPackage());
        assertEquals("Play", direct.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
