package com.cyvalia.ai.love;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.helper.AppLovinHelper;
import com.prinovan.sdk.utils.DoubleClickSdkUtil;
import com.prinovan.sdk.utils.DoubleClickUtil;

import org.robolectric.Robolectric;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SdkServer;

/**
 * Plays Unity's part in tests: starts the SDK server stand-in and MainActivity, makes calls the way
 * Unity does (seconds apart) and waits for the UnitySendMessage lines the stand-in player prints.
 */
public final class UnityHarness {
    private static final List<String> LINES = new ArrayList<>();
    private static SdkServer server;
    private static int seen;

    private static final PrintStream RECORDER = new PrintStream(System.out, true) {
        @Override
        public void println(String line) {
            synchronized (LINES) {
                LINES.add(line);
            }
            super.println(line);
        }
    };

    private UnityHarness() {
    }

    public static synchronized SdkServer server() {
        if (server == null) {
            server = SdkServer.start(0);
        }
        System.setProperty("era.server", server.url());
        return server;
    }

    /** Starts MainActivity as Android does, with the SDK's process-wide state as on a fresh start. */
    public static MainActivity start() {
        return start(null);
    }

    /** Starts MainActivity as start() does, opened by this intent (e.g. a deep link). */
    public static MainActivity start(Intent intent) {
        // A test class with another Robolectric config (e.g. @GraphicsMode) runs in another sandbox
        // with its own copy of this class, which took System.out: take it back.
        System.setOut(RECORDER);
        server();
        try {
            Field instance = EraSdk.class.getDeclaredField("eraSdk");
            instance.setAccessible(true);
            instance.set(null, null);
            Field ads = AppLovinHelper.class.getDeclaredField("sInstance");
            ads.setAccessible(true);
            ads.set(null, null);
            for (Class<?> guard : new Class<?>[]{DoubleClickSdkUtil.class, DoubleClickUtil.class}) {
                Field times = guard.getDeclaredField("TIME_ARRAY");
                times.setAccessible(true);
                Arrays.fill((long[]) times.get(null), 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        synchronized (LINES) {
            seen = LINES.size();
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets 2 s pass, as between two taps in the game, makes the call and runs what it posted. */
    public static void call(Runnable unityCall) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        unityCall.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the game got a message for this method, and returns it. */
    public static String await(String method) {
        // Up to 400 rounds of 50 ms on the app's clock and 25 ms of real time for the network.
        for (int round = 0; round < 400; round++) {
            synchronized (LINES) {
                for (int i = seen; i < LINES.size(); i++) {
                    String[] parts = LINES.get(i).split(" ", 4);
                    if (parts.length >= 3 && parts[0].equals("UnitySendMessage") && parts[2].equals(method)) {
                        seen = i + 1;
                        return parts.length == 4 ? parts[3] : "";
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no UnitySendMessage for " + method);
        return null;
    }
}
