/*
 * Checks the launch path. The application sets up the channel adapter and forwards lifecycle calls
 * to it. The launcher splash shows an orientation-specific image, then starts the game's main
 * activity after two seconds. An optional channel splash shows its own images first, and a game
 * splash subclass fades in before onSplashStop is called. Time advances through the paused main
 * looper, except in the channel splash test, which polls with real sleeps; the helpers read the
 * image from the first child of the content view's first child.
 */
package com.meldatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dralelin.sdk.AQYSplashActivity;
import com.dralelin.sdk.AimiSplashActivity;
import com.meldatec.apiadapter.aiqiyou.ChannelSdkProxy;
import com.meldatec.apiadapter.aiqiyou.ChannelSplashActivity;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.meldatec.baselibrary.util.MyLog;
import com.mchsdk.open.MCApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Class the launcher is expected to start once splashing ends.
     */
    private static final String MAIN = "com.zennonor.aqy.MainActivity";

    @Test
    public void applicationCreatesChannelAndHandsItTheApplication() {
        AqyApplication app = (AqyApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already created the application, so the channel and the application
        // handed to the SDK are checked straight away.
        assertTrue(ChannelManager.getInstance().getChannel() instanceof ChannelSdkProxy);
        assertSame(app, MCApiFactory.getMCApi().getApplication());
        assertFalse(ChannelManager.getInstance().hasSuperSplash());
        // Debug logging is on only for the two calls whose log lines are checked, and the finally
        // block switches it back off for other tests.
        MyLog.isDebug = true;
        try {
            app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
            app.onTerminate();
        } finally {
            MyLog.isDebug = false;
        }
        List<String> heard = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dyna_MCHSdkProxy")) {
            heard.add(item.msg);
        }
        // Each lifecycle call reaches the proxy once, in call order.
        assertEquals(Arrays.asList("mChOnConfigurationChanged", "mChOnTerminate"), heard);
    }

    @Test
    @Config(qualifiers = "land")
    public void launcherShowsLandscapeImageForTwoSecondsThenOpensMain() {
        AQYSplashActivity splash = Robolectric.buildActivity(AQYSplashActivity.class).setup().get();
        assertImage(splash, 64, 36, 0x7B1FA2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // At 1990 ms nothing has started; 10 ms more reaches two seconds, and main starts.
        idleFor(1990);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(10);
        assertStarted(splash, MAIN);
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "port")
    public void launcherShowsPortraitImageInPortrait() {
        AQYSplashActivity splash = Robolectric.buildActivity(AQYSplashActivity.class).setup().get();
        assertImage(splash, 36, 64, 0x1160BA);
    }

    @Test
    public void missingImageEndsSplashAtOnce() {
        // With no splash image, main starts during setup without any waiting.
        Activity splash = Robolectric.buildActivity(NoImageSplash.class).setup().get();
        assertStarted(splash, MAIN);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void superSplashShowsChannelImagesThenOpensMain() throws Exception {
        Field flag = ChannelManager.class.getDeclaredField("hasSuperSplash");
        flag.setAccessible(true);
        // The flag is a string here, and "1" turns the channel splash on; the launcher then starts
        // the channel splash instead of main and stays open.
        flag.set(ChannelManager.getInstance(), "1");
        AQYSplashActivity splash = Robolectric.buildActivity(AQYSplashActivity.class).setup().get();
        Intent next = assertStarted(splash, ChannelSplashActivity.class.getName());
        assertFalse(splash.isFinishing());

        // The channel images advance on wall-clock time, so the loop sleeps and idles under a
        // ten-second limit, recording each change of the centre colour.
        long start = System.currentTimeMillis();
        ChannelSplashActivity channel = Robolectric.buildActivity(ChannelSplashActivity.class, next).setup().get();
        List<Integer> shown = new ArrayList<Integer>();
        while (!channel.isFinishing()) {
            if (System.currentTimeMillis() - start > 10000) {
                throw new AssertionError("channel splash did not end");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            int colour = shownColour(channel);
            if (colour != 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != colour)) {
                shown.add(colour);
            }
        }
        long took = System.currentTimeMillis() - start;
        assertEquals(shown.toString(), 2, shown.size()); // splash1.jpg, then splash2.jpg
        // Both images together must take at least 2900 ms.
        assertTrue("took " + took, took >= 2900);
        // Once the channel splash ends, idling lets the launcher start main and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(splash, MAIN);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameSplashFadesInForThreeSecondsThenStops() {
        // Robolectric's Choreographer advances the clock by a frame for every frame the animation
        // asks for, so the whole fade plays while visible() idles the looper.
        ActivityController<GameSplash> controller = Robolectric.buildActivity(GameSplash.class).create();
        GameSplash splash = controller.get();
        // The image view's id is looked up by resource name.
        int id = splash.getResources().getIdentifier("aimi_splash_img", "id", splash.getPackageName());
        assertTrue(splash.findViewById(id).getAnimation() instanceof AlphaAnimation);
        assertEquals(0, splash.stops);
        long start = SystemClock.uptimeMillis();
        // visible() idles the looper, which plays the whole fade, so the clock must move by 3000
        // up to 3100 ms.
        controller.start().resume().visible();
        long took = SystemClock.uptimeMillis() - start;
        assertTrue("took " + took, took >= 3000 && took < 3100);
        // The end of the fade calls onSplashStop once and the activity finishes.
        assertEquals(1, splash.stops);
        assertTrue(splash.isFinishing());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the next started intent after checking its target class, so a caller can start that
     * activity.
     */
    private static Intent assertStarted(Activity from, String className) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    private static Bitmap shownBitmap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // null when the image view has no drawable yet.
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static int shownColour(Activity activity) {
        Bitmap bitmap = shownBitmap(activity);
        // 0 means no image; otherwise this is the centre pixel with alpha masked off, as 0xRRGGBB.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /**
     * Size must match exactly. Colour is compared at shifts 0, 8 and 16: for 0x7B1FA2 the red byte
     * is 0x7B, so a shown red of 0x77 to 0x7F passes.
     */
    private static void assertImage(Activity activity, int width, int height, int colour) {
        Bitmap bitmap = shownBitmap(activity);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        int shown = shownColour(activity);
        for (int shift = 0; shift < 24; shift += 8) { // JPEG: each channel within a few units
            assertTrue(Integer.toHexString(shown), Math.abs((shown >> shift & 0xFF) - (colour >> shift & 0xFF)) <= 4);
        }
    }

    /** The launcher with assets that lack the splash images. */
    public static class NoImageSplash extends AQYSplashActivity {
        @Override
        public AssetManager getAssets() {
            // The system's asset manager replaces the app's, so the splash image is not found.
            return Resources.getSystem().getAssets();
        }
    }

    /** A game's splash: counts onSplashStop. */
    public static class GameSplash extends AimiSplashActivity {
        /**
         * Counts onSplashStop calls; the override does not call super, so it only counts.
         */
        int stops;

        @Override
        public void onSplashStop() {
            stops++;
        }
    }
}
