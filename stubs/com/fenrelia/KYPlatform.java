// Stand-in for the platform SDK, the game's bridge to the channel's sign-in and payment (not
// served by any registry): each method only logs its name and arguments under the tag
// "KYPlatform".
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.inter.ICallbackToUnity;

import java.util.Arrays;

/**
 * One shared instance, made when the class loads, is handed out by getInstance; every method that
 * returns something gives null or false whatever it is passed, so callers never get back a
 * context, a command result or a handled key.
 */
public class KYPlatform {
    private static final KYPlatform INSTANCE = new KYPlatform();

    public static KYPlatform getInstance() {
        return INSTANCE;
    }

    private static void log(String name, Object... args) {
        Log.i("KYPlatform", name + " " + Arrays.deepToString(args));
    }

    public Context attachBaseContext(Context base) {
        log("attachBaseContext", base);
        return null;
    }

    public void init(Activity activity, ICallbackToUnity callback) {
        log("init", activity, callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        log("onCreate", savedInstanceState);
    }

    public String ucall(int cmd, String param) {
        log("ucall", cmd, param);
        return null;
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged", newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged", hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        log("dispatchKeyEvent", event);
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log("onKeyDown", keyCode, event);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState", outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState", savedInstanceState);
    }
}
