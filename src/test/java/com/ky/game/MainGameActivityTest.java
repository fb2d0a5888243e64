/*
 * Tests that MainGameActivity passes its lifecycle, input and result callbacks to KYPlatform and
 * the Unity player. Both stubs only write to the log, so each test reads ShadowLog back, filtered
 * by tag, and compares the order of the calls. It also checks that landscape is forced again on
 * resume, how key events are split between the platform and Unity, and that calls between Unity
 * and the platform pass through unchanged.
 */
package com.ky.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    /** What reached the platform and Unity stand-ins, in order, as "tag: message". */
    private static List<String> relayed() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog keeps every tag for the whole test, so only the two stub tags are kept.
            if (item.tag.equals("KYPlatform") || item.tag.equals("Unity")) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }

    private static List<String> firstWords(List<String> lines) {
        List<String> words = new ArrayList<>();
        for (String line : lines) {
            // Every stub message has a space after its first word, so parts[1] always exists:
            // "KYPlatform: init [a, b]" gives "KYPlatform: init".
            String[] parts = line.split(" ");
            words.add(parts[0] + " " + parts[1]);
        }
        return words;
    }

    private static MainGameActivity start() {
        return Robolectric.buildActivity(MainGameActivity.class).setup().get();
    }

    @Test
    public void forwardsCallbacksToPlatformAndForcesLandscapeOnResume() {
        ActivityController<MainGameActivity> controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        MainGameActivity activity = controller.get();
        // The stub's attachBaseContext returns null, yet the activity still ends up with a base
        // context.
        assertNotNull(activity.getBaseContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Portrait is requested on purpose, so that the pause and resume below must switch it back
        // to landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        controller.newIntent(new Intent("again")).windowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{-1});
        activity.onActivityResult(6, -1, null);
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).restart().restoreInstanceState(state).stop().destroy();

        List<String> relayed = relayed();
        // "Unity: player" falls between the platform's onCreate and onStart, so the player view is
        // made after the platform's onCreate; the first onPause and onResume pair comes from the
        // controller call above.
        assertEquals(Arrays.asList("KYPlatform: attachBaseContext", "KYPlatform: init", "KYPlatform: onCreate",
                "Unity: player", "KYPlatform: onStart", "KYPlatform: onResume",
                "KYPlatform: onPause", "KYPlatform: onResume",
                "KYPlatform: onNewIntent", "KYPlatform: onWindowFocusChanged", "KYPlatform: onConfigurationChanged",
                "KYPlatform: onRequestPermissionsResult", "KYPlatform: onActivityResult",
                "KYPlatform: onPause", "KYPlatform: onStop", "KYPlatform: onSaveInstanceState",
                "KYPlatform: onRestart", "KYPlatform: onStart", "KYPlatform: onRestoreInstanceState",
                "KYPlatform: onStop", "KYPlatform: onDestroy"), firstWords(relayed));
        // init receives the activity twice, as the activity and as the ICallbackToUnity callback.
        assertTrue(relayed.contains("KYPlatform: init [" + activity + ", " + activity + "]"));
        // The stub logs with Arrays.deepToString, so this checks that the array contents arrive
        // unchanged.
        assertTrue(relayed.contains("KYPlatform: onRequestPermissionsResult [5, [p], [-1]]"));
        assertTrue(relayed.contains("KYPlatform: onActivityResult [6, -1, null]"));
    }

    @Test
    public void keysGoToPlatformFirstAndOnlyMultipleToUnity() {
        MainGameActivity activity = start();
        // Drops the setup logs so that only key routing is compared.
        ShadowLog.clear();
        // The platform sees ACTION_MULTIPLE first, and its stub returns false; the event then goes
        // to the Unity stub, whose injectEvent returns true, and that true is what is returned
        // here.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
        // A plain key down goes to the platform's dispatchKeyEvent and then onKeyDown, and never
        // reaches Unity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        assertEquals(Arrays.asList("KYPlatform: dispatchKeyEvent", "Unity: injectEvent",
                "KYPlatform: dispatchKeyEvent", "KYPlatform: onKeyDown"), firstWords(relayed()));
    }

    @Test
    public void unityCallReachesPlatformUnchanged() {
        // The stub's ucall returns null, so a null here shows that the platform's return value is
        // handed straight back.
        assertNull(start().unityToAndroid(7, "pay:1"));
        assertTrue(relayed().contains("KYPlatform: ucall [7, pay:1]"));
    }

    @Test
    public void platformCallbackReachesUnityUnchanged() {
        start().callback("GameRoot", "OnLogin", "{\"uid\":1}");
        // The three arguments must reach UnitySendMessage in the same order, with the JSON
        // unchanged.
        assertTrue(relayed().contains("Unity: UnitySendMessage GameRoot OnLogin {\"uid\":1}"));
    }
}
