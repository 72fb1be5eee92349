/*
 * Drives the app the way Unity would and prints what happens, one line per event. It starts
 * MainActivity from the manifest, then reads a calls file and invokes each named MainActivity
 * method by reflection, two app-clock seconds apart. After each call it spends a fixed window
 * polling the main looper. In that window it prints each screen started, each newly shown dialog's
 * texts and each new toast.
 */
package com.cyvalia.ai.love;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: plays Unity's part. Android launches the app from the manifest, then each line of the
 * calls file (-Dcalls=FILE: a MainActivity method name, then its arguments separated by |) is
 * called on MainActivity seconds apart, and what the game and the screen get is printed.
 * Not a test: run it with -Dtest=UnityPlay.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlay {

    @Test
    public void play() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        // Built directly rather than through UnityHarness.start(), so the SDK's static state is
        // not reset and System.out is not recorded.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("screen " + activity.getClass().getName());
        Dialog shownDialog = null;
        CharSequence shownToast = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so "Method|" yields one empty argument
            // instead of none, which keeps the argument count right for matching.
            String[] parts = line.trim().split("\\|", -1);
            // Two seconds of app clock pass before every call, as between two taps in the game.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("call " + line.trim());
            Object answer = invoke(activity, parts);
            if (answer != null) {
                System.out.println("return " + answer);
            }
            // Each call gets 120 rounds: 6 s on the app's clock and about 3 s of real time for
            // network threads, whether or not anything happens.
            for (int round = 0; round < 120; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
                Intent started;
                // Drains every activity started since the last round, not just one.
                while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                    showScreen(started);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog is printed once: it is compared by identity with the last one printed,
                // and dismissed dialogs are skipped.
                if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                    shownDialog = dialog;
                    System.out.println("dialog " + texts(dialog.getWindow().getDecorView()));
                }
                CharSequence toast = ShadowToast.getTextOfLatestToast();
                // Toasts are compared by text, so the same text shown twice in a row is printed
                // only once.
                if (toast != null && !toast.equals(shownToast)) {
                    shownToast = toast;
                    System.out.println("toast " + toast);
                }
            }
        }
    }

    /**
     * Picks the first public method, inherited ones included, whose name and parameter count match
     * the line. Overloads are told apart only by count. Each argument is converted by parameter
     * type. For example, "WhetherGetObbPath|x" passes the activity itself for the Context
     * parameter and ignores "x".
     */
    private static Object invoke(MainActivity activity, String[] parts) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(parts[0]) || types.length != parts.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String value = parts[i + 1];
                if (types[i] == int.class) {
                    // A non-numeric value throws NumberFormatException and ends the run.
                    args[i] = Integer.parseInt(value);
                } else if (types[i] == boolean.class) {
                    // Anything other than "true" in any case becomes false.
                    args[i] = Boolean.parseBoolean(value);
                } else if (types[i] == android.content.Context.class) {
                    args[i] = activity;
                } else {
                    // Every other parameter type gets the raw string; this fits String parameters
                    // only.
                    args[i] = value;
                }
            }
            // Static methods are invoked with a null receiver.
            return method.invoke(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : activity, args);
        }
        throw new IllegalArgumentException("MainActivity has no " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }

    /** A screen of the app is started as Android would start it; another app's is only named. */
    @SuppressWarnings("unchecked")
    private static void showScreen(Intent intent) throws ClassNotFoundException {
        // Only intents aimed at a component of this app's own package are built and set up, so
        // that screen's own lifecycle runs.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("screen " + screen.getName());
            Robolectric.buildActivity(screen, intent).setup();
        } else {
            // A chooser wraps the real intent in EXTRA_INTENT, so the printed data or text comes
            // from the inner one. A shared link, for example, prints as its EXTRA_TEXT.
            Intent target = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("screen " + intent.getAction() + " " + (target.getData() != null ? target.getData() : "")
                    + (target.getStringExtra(Intent.EXTRA_TEXT) != null ? target.getStringExtra(Intent.EXTRA_TEXT) : ""));
        }
    }

    /**
     * Walks the view tree depth first and joins, in bracketed form, the texts of shown TextViews
     * with text. Buttons are TextViews too, so button labels appear in the output.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
