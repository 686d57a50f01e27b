/*
 * Shows the aimi_splash layout, fades its image in over three seconds, then calls the subclass's
 * onSplashStop and finishes. If the layout or animation setup throws, it skips the splash and does
 * the same at once.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

//splash页基类 需要添加splash布局（aimi_splash.xml）
public abstract class AimiSplashActivity extends Activity {

    /**
     * Called once the splash ends or fails; the base class calls finish() right after it returns.
     */
    public abstract void onSplashStop();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getIdentifier returns 0 when no aimi_splash layout exists; setContentView(0) then
            // throws, which leads to the catch below.
            int layoutId = getResources().getIdentifier("aimi_splash", "layout", getPackageName());
            setContentView(layoutId);
            appendAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MTZXSDK", "没有找到闪屏图资源：" + e.getLocalizedMessage());
            onSplashStop();
            finish();
        }
    }

    private void appendAnimation() {
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 means the fade plays once, so the reverse repeat mode has no effect.
        alpha.setRepeatCount(0);
        alpha.setDuration(3000);
        int id = getResources().getIdentifier("aimi_splash_img", "id", getPackageName());
        ImageView splashImage = (ImageView) findViewById(id);
        // When the layout has no aimi_splash_img view, the first child of a separately inflated
        // view is animated instead.
        if (null == splashImage) {
            RelativeLayout splashRealLayout = (RelativeLayout) LayoutInflater.from(AimiSplashActivity.this)
                    .inflate(getResources().getIdentifier("aimi_splash_layout", "id", getPackageName()), null);
            splashImage = (ImageView) splashRealLayout.getChildAt(0);
        }
        splashImage.setAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                onSplashStop();
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }
}
