/*
 * Checks that SplashActivity shows a white screen through the splash stub, and that once the
 * stub's delayed onSplashStop runs it starts the game activity and finishes itself.
 */
package com.fenrelia.x7_2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsWhiteSplashThenOpensTheGame() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The stub colours its single view with getBackgroundColor(), so this reads the colour the
        // subclass returns.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // Runs the stub's one-second delayed post at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        // The game activity is matched by class name string because it lives in another package.
        assertEquals("com.ky.game.MainGameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
