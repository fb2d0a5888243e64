/*
 * Launch screen that shows an asset image full screen for three seconds and then hands over to
 * MainGameActivity. It goes straight to the game when the image cannot be loaded. It also holds a
 * runtime flow for four permissions, sorting each result into a granted, cancelled or error list.
 * Once all four are accounted for, it either starts the game, asks again, or, if any permission
 * was refused with no rationale, shows a dialog leading to the app's settings page. Returning from
 * settings re-checks everything through requestAllPermission, and the lists are cleared before
 * each new request so counts start from zero.
 */
package com.ky.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IkkLaunchView extends Activity  {
    /**
     * Request code for the settings screen; onActivityResult matches it to restart the permission
     * check.
     */
    private static int CHANNEL_PERMISSIONS_EXTERNAL = 809077799;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static int CHANNEL_REQUEST_CODE_PERMISSON = 809077700;//请求码
    private static final String TAG = "FenreliaRequestPermissionA";

    /**
     * The permissions checked and requested. Its length is the total that
     * checkRequestPermissionEnd waits for.
     */
    private String[] mCheckPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Outcome lists filled by onRequestPermissionsResult and emptied by requestPermission. Each
     * name from one batch lands in exactly one of them.
     */
    private ArrayList<String> mGrantedPermissions = new ArrayList<>();
    private ArrayList<String> mCancelPermissions = new ArrayList<>();
    private ArrayList<String> mErrorPermissions = new ArrayList<>();
    /**
     * Holds the delayed jump so that onDestroy can cancel it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(layout);

        Bitmap bitmap = getImageFromAssetsFile(this, "fenrelia/ky_splash.png");
        // A missing or undecodable asset yields null, so the game starts at once instead of
        // showing an empty screen.
        if (bitmap == null) {
            justMainGame();
            return;
        }

        ImageView imageView = new ImageView(this);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

        // As a background, the bitmap stretches to the view's full size regardless of its aspect
        // ratio.
        imageView.setBackground(bitmapDrawable);


        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(imageView);

        // The Handler uses the main looper, so the jump runs on the UI thread after 3000 ms,
        // unless the screen is destroyed first.
        mHandler.postDelayed(new Runnable() {
            public void run() {

                Log.i(TAG, "run: 开始跳转");
                justMainGame();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so the delayed jump cannot
        // start the game after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Entry point after the settings screen: goes to the game if all four permissions are held,
     * otherwise starts a fresh request.
     */
    private void requestAllPermission() {
        if (checkPermission(mCheckPermissions)) {
            justMainGame();
        } else {
            requestPermission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CHANNEL_REQUEST_CODE_PERMISSON) {
            for (int i = 0; i < permissions.length; i++) {
                String permissionName = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGrantedPermissions.add(permissionName);
                } else {
                    // Before API 23 there are no rationales, so any denial counts as an error. A
                    // false rationale after a denial usually means the user chose not to be asked
                    // again, which only the settings page can undo.
                    boolean shouldShowRequestPermissionRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(permissionName) : false;
                    if (shouldShowRequestPermissionRationale) {
                        mCancelPermissions.add(permissionName);
                    } else {
                        Log.d(TAG, permissionName);
                        mErrorPermissions.add(permissionName);
                    }
                }
            }
            // Called after the loop so the decision sees the whole batch.
            requestPermissionReturn();
        }
    }

    /**
     * 判断是否进行了所有的校验
     */
    private boolean checkRequestPermissionEnd() {
        // Example: 3 granted + 1 cancelled + 0 errors = 4, equal to the array length, so the batch
        // is complete.
        int totalPermission = mGrantedPermissions.size() + mCancelPermissions.size() + mErrorPermissions.size();
        return totalPermission == mCheckPermissions.length;
    }

    /**
     * 权限请求后的回调
     */
    private void requestPermissionReturn() {
        if (!checkRequestPermissionEnd()) {
            return;
        }
        // Re-checks actual grants rather than the lists, so a permission granted elsewhere still
        // counts.
        if (checkPermission(mCheckPermissions)) {
            justMainGame();
        } else {
            // Any permanently refused permission forces the settings dialog. With only cancelled
            // ones, the request is simply repeated, which keeps prompting until each permission is
            // granted or refused permanently.
            if (mErrorPermissions.size() > 0) {
                Log.d(TAG, mErrorPermissions.toString());
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            String packageName = null;
                            try {
                                packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The package: URI points the settings action at this app's details
                            // page.
                            intent.setData(Uri.fromParts("package", packageName, null));
                            startActivityForResult(intent, CHANNEL_PERMISSIONS_EXTERNAL);
                        } else {
                            // The other button ends the activity and then the whole process.
                            IkkLaunchView.this.finish();
                            System.exit(0);
                        }
                    }
                };
                // Both buttons share one listener, which branches on the button id.
                showDialog("设置权限： ",
                        "请按下[设置]前往设定。为了良好的游戏体验，您需要完成设置才能继续进行游戏。 ",
                        new String[]{"设置", "离开"},
                        new DialogInterface.OnClickListener[]{listener, listener});
            } else {
                requestPermission();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANNEL_PERMISSIONS_EXTERNAL) {
            requestAllPermission();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        mGrantedPermissions.clear();
        mCancelPermissions.clear();
        mErrorPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing is requested and no result arrives; checkPermission reports
            // true there anyway.
            requestPermissions(mCheckPermissions, CHANNEL_REQUEST_CODE_PERMISSON);
        }
    }

    /**
     * 检查权限
     *
     * @param permissions 需要检查的权限
     */
    public boolean checkPermission(String... permissions) {
        // Permissions are granted at install time before API 23, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission not granted; an empty argument list returns true.
        for (String permission : permissions) {
            int granted = checkSelfPermission(permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the game activity by name and finishes this one, so Back does not return to the
     * launch screen.
     */
    private void justMainGame() {
        Intent intent = null;
        try {
            intent = new Intent(IkkLaunchView.this, Class.forName("com.ky.game.MainGameActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        startActivity(intent);
        finish();
    }

    public void showDialog(String title, String msg, String[] btnTxt, DialogInterface.OnClickListener[] listeners) {
        showDialog(android.R.drawable.ic_dialog_alert, false, false, title, msg, btnTxt, listeners, null, null);
    }

    public void showDialog(int icon, boolean isCancelable, boolean isCanceledOnTouchOutside, String title, String msg,
                           String[] btnTxt, DialogInterface.OnClickListener[] listeners,
                           DialogInterface.OnCancelListener cancelListener,
                           DialogInterface.OnDismissListener onDismissListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (0 != icon) {
            builder.setIcon(icon);
        }
        if (null != title && !"".equals(title)) {
            builder.setTitle(title);
        }
        if (null != msg && !"".equals(msg)) {
            builder.setMessage(msg);
        }

        // Extra texts or listeners beyond the shorter array are ignored.
        int size = Math.min(btnTxt.length, listeners.length);
        for (int i = 0; i < size; i++) {
            String txt = btnTxt[i];
            DialogInterface.OnClickListener listener = listeners[i];
            // Index 0 becomes the positive button and every later index sets the negative button.
            // With three entries, the third replaces the second.
            switch (i) {
                case 0:
                    builder.setPositiveButton(txt, listener);
                    break;
                default:
                    builder.setNegativeButton(txt, listener);
                    break;
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        // Cancel flags and listeners are applied after show and govern later user actions.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getAssets();

        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

}
