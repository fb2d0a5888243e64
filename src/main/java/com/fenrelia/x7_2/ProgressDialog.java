/*
 * Shows a LoadingLayout as a non-cancelable dialog, centred in a transparent, undimmed, immersive
 * window. Text passed to setLoadingText is kept in a field, so it can be set before the dialog
 * exists. onCreate builds the layout and then applies the stored text, and later calls update the
 * layout directly.
 */
package com.fenrelia.x7_2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ProgressDialog extends AlertDialog {

    private LoadingLayout mLoadingLayout;
    private String text;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingLayout = new LoadingLayout(getContext());
        setContentView(mLoadingLayout);
        setCancelable(false);
        // Without a window the method returns before the stored text reaches the layout.
        if (getWindow() == null)
            return;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0f);
        int width = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels) * 5 / 6;
        // Width uses the same min(width, height) * 5 / 6 base as LoadingLayout, then a fixed
        // factor. For a 900 px base, (int) (900 * 0.6451613) is 580 px.
        getWindow().setLayout((int) (width * 0.6451613F), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mLoadingLayout.setText(text);
    }

    public void setLoadingText(String text) {
        this.text = text;
        if (mLoadingLayout != null) {
            mLoadingLayout.setText(text);
        }
    }
}
