/*
 * Splash screen on the QuickSdk base with a white background. When the base calls onSplashStop, it
 * opens MainGameActivity, loaded by name, and finishes. If that class is missing, the error is
 * only logged and the splash stays.
 */
package com.fenrelia.x7_2;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        gotoMain();
    }

    private void gotoMain() {
        try {
            Intent intent = new Intent(this, this.getClassLoader().loadClass("com.ky.game.MainGameActivity"));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
