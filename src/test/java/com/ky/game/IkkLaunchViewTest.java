/*
 * Tests the launch screen IkkLaunchView. It should show a splash bitmap read from assets for three
 * seconds and then open MainGameActivity, or open the game at once when the asset can't be read.
 * When permission results arrive, all granted opens the game and a partial result changes nothing.
 * A denial with a rationale asks again, while a denial without one shows a dialog leading to the
 * app's settings screen, and the game opens once that screen returns with everything granted. It
 * also checks how showDialog places three button labels.
 */
package com.ky.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IkkLaunchViewTest {
    /**
     * The code is passed back into onRequestPermissionsResult and is expected again on the
     * repeated request, so it must match the code the activity uses.
     */
    private static final int REQUEST_CODE = 809077700;
    /**
     * Order matters: the repeated request is compared element by element with this array.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, so only the second entry,
     * WRITE_EXTERNAL_STORAGE, is denied.
     */
    private static final int[] ONE_DENIED = {0, -1, 0, 0};

    /** The launch screen with its splash asset out of reach. */
    public static class WithoutSplash extends IkkLaunchView {
        @Override
        public Bitmap getImageFromAssetsFile(Context context, String fileName) {
            // Whatever name is asked for, loading is pointed at a path outside the assets, so the
            // superclass's failure path runs.
            return super.getImageFromAssetsFile(context, "fenrelia/missing.png");
        }
    }

    private static IkkLaunchView launch() {
        return Robolectric.buildActivity(IkkLaunchView.class).setup().get();
    }

    private static void grantAll() {
        // Grants at application level, so any permission check the activity makes afterwards sees
        // all four as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static void assertOpenedGame(IkkLaunchView activity) {
        assertEquals(MainGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAssetSplashForThreeSecondsThenOpensGame() {
        // Taken before setup because the three-second wait is measured from creation.
        long created = SystemClock.uptimeMillis();
        IkkLaunchView activity = launch();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap splash = ((BitmapDrawable) layout.getChildAt(0).getBackground()).getBitmap();
        // The background must be the decoded asset, 160 px high.
        assertEquals(160, splash.getHeight());

        // Setup itself moves the clock on, so the wait is counted from creation.
        ShadowLooper.idleMainLooper(created + 2999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertOpenedGame(activity);
    }

    @Test
    public void opensGameAtOnceWithoutReadableSplash() {
        // No idling here: the game must be started during setup itself.
        assertOpenedGame(Robolectric.buildActivity(WithoutSplash.class).setup().get());
    }

    @Test
    public void allGrantedOpensGame() {
        IkkLaunchView activity = launch();
        grantAll();
        // Permissions are granted in the shadow first, so any check the activity makes agrees with
        // the all-granted result array.
        activity.onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertOpenedGame(activity);
    }

    @Test
    public void partialResultWaits() {
        IkkLaunchView activity = launch();
        // A result naming only two of the four permissions, one of them denied, must neither open
        // the game, nor ask again, nor show a dialog.
        activity.onRequestPermissionsResult(REQUEST_CODE, new String[]{PERMISSIONS[0], PERMISSIONS[1]}, new int[]{0, -1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialWithRationaleAsksForAllAgain() {
        IkkLaunchView activity = launch();
        // The rationale flag is set for the one permission that ONE_DENIED denies.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        activity.onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, ONE_DENIED);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(REQUEST_CODE, request.requestCode);
        // The repeated request asks for all four permissions, not only the denied one.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialWithoutRationaleLeadsThroughSettingsToGame() {
        IkkLaunchView activity = launch();
        activity.onRequestPermissionsResult(REQUEST_CODE, PERMISSIONS, ONE_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置权限： ", shadowOf(dialog).getTitle().toString());
        assertEquals("离开", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // performClick returns true only when a listener is attached to the button.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Lets anything the click posted to the main looper run before the started activity is
        // read.
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The settings screen uses a request code different from the permission request code.
        assertEquals(809077799, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        // The URI carries the application id, which differs from the activity's Java package.
        assertEquals("package:com.example.channel.x7", settings.intent.getDataString());

        grantAll();
        // The result code is 0 (RESULT_CANCELED), yet the game is expected to open because all
        // permissions are now held.
        shadowOf(activity).receiveResult(settings.intent, 0, new Intent());
        assertOpenedGame(activity);
    }

    @Test
    public void showDialogLeavesOutEmptyTitleAndLetsLaterButtonReplaceNegative() {
        IkkLaunchView activity = launch();
        // Three labels with null listeners, to see where each label ends up.
        activity.showDialog("", "msg", new String[]{"a", "b", "c"}, new DialogInterface.OnClickListener[]{null, null, null});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals("msg", shadowOf(dialog).getMessage().toString());
        assertEquals("a", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // With three labels, the first is the positive button, and the third takes over the
        // negative slot that the second had filled.
        assertEquals("c", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
