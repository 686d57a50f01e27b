/*
 * Splash screen that fills the window with one centred ImageView and steps through the asset
 * images from a Timer. Timer ticks run off the UI thread and hand each step to runOnUiThread,
 * where mImageIndex is read and advanced. That keeps the view and the index on one thread.
 */
package com.meldatec.apiadapter.aiqiyou;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows every image under assets/aiqiyou_splash in list order for 1.5 s each. It then broadcasts
 * com.meldatec.onsplashstop and finishes.
 */
public class ChannelSplashActivity extends Activity {
    private ImageView mView;
    private AssetManager mAssets;
    private String[] mImages;
    /**
     * Next image to show. Once it passes the end, the next tick ends the splash.
     */
    private int mImageIndex = 0;
    private Timer timer;

    /**
     * Sticky immersive mode hides the navigation bar; a swipe shows it briefly before it hides
     * again.
     */
    private void hideVirtualButtons() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        mView = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        mAssets = getAssets();
        try {
            mImages = mAssets.list("aiqiyou_splash");
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        addContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(mView);


        timer = new Timer();
        // First tick at 0 ms, then one every 1500 ms. With two images, they show at 0 s and 1.5 s,
        // and the splash ends on the tick at 3 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageIndex < mImages.length) {
                            // The index advances before the image is opened, so an image that
                            // fails to load is skipped, not retried.
                            String path = "aiqiyou_splash/" + mImages[mImageIndex++];
                            try {
                                InputStream ins = mAssets.open(path);
                                mView.setImageBitmap(BitmapFactory.decodeStream(ins));
                                ins.close();
                                // FIT_XY stretches the image over the whole view, ignoring its
                                // aspect ratio.
                                mView.setScaleType(ImageView.ScaleType.FIT_XY);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Cancelling stops the timer before the broadcast and finish.
                            timer.cancel();
                            Intent intent = new Intent("com.meldatec.onsplashstop");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
            }
        }, 0, 1500);
        hideVirtualButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity runs its own timer, so this one stops. After back it runs on, and
        // its stop broadcast still reaches the splash that waits for it.
        if (isChangingConfigurations()) {
            timer.cancel();
        }
    }
}
