/*
 * Builds a loading bar: an animated image and a white caption on a rounded, partly transparent
 * black background. Every size comes from mLayoutwidth, five sixths of the screen's shorter side,
 * so the bar scales with the device. The constructor computes that width before calling init,
 * because init and both child factories read it. After that, setText changes only the caption.
 */
package com.fenrelia.x7_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.channel.x7.R;

public class LoadingLayout extends LinearLayout {
    private TextView mText;
    /**
     * Reference width for all proportions. For a 1080x1920 screen it is 1080 * 5 / 6 = 900 px.
     */
    private int mLayoutwidth;


    public LoadingLayout(Context context) {
        super(context);
        mLayoutwidth = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) * 5 / 6;
        init(context);
    }

    /**
     * Adds the image first and then the caption, so the image sits left of the text. With width
     * 900 the bar is 900 * 94 / 600 = 141 px tall, with 45 px padding.
     */
    public void init(Context context) {
        ImageView imageView = createLoadingImage(context);
        mText = createTitleView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(getDesignPx(4));
        setBackgroundDrawable(background);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutwidth * 94 / 600));
        int padding = mLayoutwidth * 30 / 600;
        setPadding(padding, padding, padding, padding);
        addView(imageView);
        addView(mText);
        setGravity(Gravity.CENTER);


    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.http_loading);
        LoadingAnimation animation = new LoadingAnimation(context, 600);
        imageView.startAnimation(animation);
        // The image is a square of getDesignPx(40), which is 58 px at width 900, with a 30 px gap
        // before the caption.
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(getDesignPx(40), getDesignPx(40));
        img_params.rightMargin = mLayoutwidth * 20 / 600;
        imageView.setLayoutParams(img_params);
        return imageView;
    }

    private TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Size is in raw pixels, not sp, so the caption tracks the layout width: 900 * 28 / 600
        // gives 42 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600f);
        return titleView;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Scales a length from a 620-unit design width. For example, (int) (4 / 620 * 900) truncates
     * 5.8 to 5 px.
     */
    private int getDesignPx(float px) {
        float designWidth = 620;
        return (int) (px / designWidth * mLayoutwidth);
    }
}
