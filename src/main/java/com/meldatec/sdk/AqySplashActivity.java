/*
 * Abstract splash screen whose subclass supplies onSplashStop, which runs when the splash ends.
 * onCreate reads the super-splash flag that ChannelManager.initChannel stored. If the flag is set,
 * it launches the channel's own splash activity and waits for the "com.meldatec.onsplashstop"
 * broadcast before calling onSplashStop. Otherwise it shows a full-screen image from assets and
 * calls onSplashStop after two seconds.
 */
package com.meldatec.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatec.baselibrary.reflection.ChannelManager;

import java.io.InputStream;

public abstract class AqySplashActivity extends Activity {

    private BroadcastReceiver receiver;

    /**
     * Returns true for any orientation other than portrait, including an undefined one or a failed
     * lookup, so the landscape image is the default.
     */
    private boolean isCurOriLand(Context activity) {
        try {
            int ori = activity.getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE)
                return true;
            else if (ori == Configuration.ORIENTATION_PORTRAIT)
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // VirtualButtons
    private void hideVirtualButtons() {
    }

    // 用户自定义窗口style
    public void setWindowStyle() {
        // requestWindowFeature must be called before any content is added. onCreate calls this
        // method before startSplash adds its view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowStyle();
        if (ChannelManager.getInstance().hasSuperSplash()) {
            // The receiver is registered before the channel splash starts, so a stop broadcast
            // sent by that activity is not missed.
            registerOnstopReceiver();
            ChannelManager.getInstance().startActivity(this, 0);
        } else {
            startSplash();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver stays null on the path that shows the local image, so unregistering is skipped
        // there.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    private void registerOnstopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldatec.onsplashstop");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSplashStop();
            }
        };
        registerReceiver(receiver, filter);
    }

    private ImageView mView;

    private void startSplash() {
        mView = new ImageView(this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout logoLayout = new LinearLayout(this);
        logoLayout.setGravity(Gravity.CENTER);
        // Both the layout and the image fill the window, and the centered LinearLayout holds the
        // single ImageView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(logoLayout, params);
        logoLayout.addView(mView);

        try {
            InputStream is = getAssets()
                    .open(isCurOriLand(this) ? "aqy_splash/aiqiyou_splash2.jpg" : "aqy_splash/aiqiyou_splash.jpg");
            Bitmap bitMap = BitmapFactory.decodeStream(is);
            is.close();
            mView.setImageBitmap(bitMap);
            mView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Posting on the view runs the callback on the UI thread 2000 ms later. onSplashStop
            // is then the only exit from the splash.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashStop();
                    hideVirtualButtons();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            // If the image cannot be opened or decoded, the splash ends at once instead of
            // waiting.
            onSplashStop();
            hideVirtualButtons();
        }
    }
}
