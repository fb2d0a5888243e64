/*
 * Tests ProgressDialog on a Robolectric activity. Its content view is expected to be a
 * LoadingLayout holding a spinning loading image first and the loading text second. The tests also
 * check that the dialog can't be cancelled, has a fixed width and doesn't dim the window behind
 * it. Shared helpers build the dialog, reach its layout through the content frame, and compare a
 * rotation against a matrix built by hand.
 */
package com.fenrelia.x7_2;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.channel.x7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    private static ProgressDialog newDialog() {
        return new ProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static LoadingLayout layoutOf(ProgressDialog dialog) {
        // The layout is the first child of the window's content frame, so this depends on the
        // dialog setting a LoadingLayout directly as its content view.
        return (LoadingLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Checks that the animation, sampled at the given time, gives exactly a rotation of the given
     * degrees about (20, 20), each matrix value within 0.001.
     */
    private static void assertTurnedAboutCentre(float degrees, Animation animation, long time) {
        Transformation transformation = new Transformation();
        // getTransformation returns true while the animation is still running, so this also
        // asserts it has not ended at that time.
        assertTrue(animation.getTransformation(time, transformation));
        Matrix expected = new Matrix();
        // (20, 20) is the centre of the 40 by 40 size passed to initialize, where the relative 0.5
        // pivots land.
        expected.setRotate(degrees, 20, 20);
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        transformation.getMatrix().getValues(got);
        assertArrayEquals(want, got, 0.001f);
    }

    @Test
    public void showsSpinningImageAndTextSetBeforeShow() {
        ProgressDialog dialog = newDialog();
        dialog.setLoadingText("加载中");
        dialog.show();

        LoadingLayout layout = layoutOf(dialog);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(R.drawable.http_loading, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("加载中", ((TextView) layout.getChildAt(1)).getText().toString());

        // One even turn every 600 ms about the centre (a 40 px image here), without end.
        Animation spin = image.getAnimation();
        // The relative pivots are only resolved here: 0.5 of 40 px gives the (20, 20) pivot used
        // in the check.
        spin.initialize(40, 40, 40, 40);
        spin.setStartTime(0);
        // With a linear 600 ms turn, 150 ms is a quarter of the turn: 150 / 600 * 360 = 90
        // degrees.
        assertTurnedAboutCentre(90, spin, 150);
        assertTurnedAboutCentre(180, spin, 300);
        // 6000 ms is ten whole turns, so the angle is back to 0, and the infinite repeat count
        // still reports the animation as running.
        assertTurnedAboutCentre(0, spin, 6000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void isFixedWidthTransparentUncancellableAndTakesLaterText() {
        ProgressDialog dialog = newDialog();
        dialog.show();
        // Text set after show must still reach the view that is already showing.
        dialog.setLoadingText("99%");

        assertEquals("99%", ((TextView) layoutOf(dialog).getChildAt(1)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The qualifiers give a 1080 px wide screen (360 dp at 3 px per dp), yet the window width
        // is expected to be exactly 580 px.
        assertEquals(580, dialog.getWindow().getAttributes().width);
        // A dim amount of 0 means the activity behind the dialog is not darkened.
        assertEquals(0f, dialog.getWindow().getAttributes().dimAmount, 0f);
    }
}
