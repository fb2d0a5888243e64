/*
 * Unity game activity that forwards its lifecycle, input, permission, activity-result and
 * saved-state callbacks to the KYPlatform singleton, mostly before passing them to the Unity base
 * class. It also works as a two-way bridge. unityToAndroid hands a numeric command and a string
 * parameter to the platform and returns its string reply. callback delivers platform messages to a
 * named Unity game object. The platform receives this activity in onCreate before the base class
 * does its own setup.
 */
package com.ky.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.KYPlatform;
import com.fenrelia.inter.ICallbackToUnity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainGameActivity extends UnityPlayerActivity implements ICallbackToUnity {

    @Override
    protected void attachBaseContext(Context base)
    {
        // The platform may wrap or replace the base context; a null return keeps the one supplied
        // by the system.
        Context platformContext = KYPlatform.getInstance().attachBaseContext(base);
        if (platformContext != null)
            base = platformContext;
        super.attachBaseContext(base);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MainGameActiviy", "onCreat");
        // init and the platform's onCreate run before super.onCreate, so platform setup precedes
        // the base class creating the Unity player.
        KYPlatform.getInstance().init(this,this);
        KYPlatform.getInstance().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public String unityToAndroid(int cmd, String param) {
        // Returns the platform's string result unchanged.
        return KYPlatform.getInstance().ucall(cmd, param);
    }

    @Override
    public void callback(String gameObjName, String functionName, String message) {
        // Invokes the named method on the named Unity game object, passing message as its single
        // string argument.
        UnityPlayer.UnitySendMessage(gameObjName, functionName, message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike the other callbacks, here the base class sees the new intent before the platform
        // does.
        super.onNewIntent(intent);
        KYPlatform.getInstance().onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        KYPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log.i("MainGameActiviy", "onRestart");
        KYPlatform.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.i("MainGameActiviy", "onPause");
        KYPlatform.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i("MainGameActiviy", "onResume");
        // Landscape is requested on every resume, before the platform and Unity handle the resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        KYPlatform.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.i("MainGameActiviy", "onstart");
        KYPlatform.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("MainGameActiviy", "onStop");
        KYPlatform.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig){
        KYPlatform.getInstance().onConfigurationChanged(newconfig);
        super.onConfigurationChanged(newconfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasfocus){
        KYPlatform.getInstance().onWindowFocusChanged(hasfocus);
        super.onWindowFocusChanged(hasfocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // A true result from the platform consumes the event, so Unity never sees it.
        boolean result =  KYPlatform.getInstance().dispatchKeyEvent(event);
        if (result)
            return result;
        // ACTION_MULTIPLE events go straight to the Unity player; all other events follow the
        // normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The platform's return value is ignored; only the base class decides whether the key was
        // handled.
        KYPlatform.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code is passed through unfiltered, to the platform first and then to the
        // base class.
        KYPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KYPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        KYPlatform.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        KYPlatform.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }
}
