package com.zennonor.aqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dralelin.sdk.AQYSplashActivity;
import com.mchsdk.open.MCApiFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The README's start: plays Android's part under Robolectric. The application comes from the
 * manifest; the launcher runs, then the activity it starts (the example MainActivity), and the
 * main looper runs until the example's exit ends the process, as the channel adapter does.
 */
public class PlayGame {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        System.out.println("The game did not exit: " + result.getFailures());
        System.exit(1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        @SuppressWarnings("unchecked")
        public void play() throws Exception {
            new LocalServer(18650, "aqytestkey").start();
            // The channel SDK stand-in signs this account in.
            MCApiFactory.getMCApi().setAccount("player1", 1, "2000-01-01");

            Activity splash = Robolectric.buildActivity(AQYSplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent main = shadowOf(splash).getNextStartedActivity();
            System.out.println("started " + main.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(main.getComponent().getClassName()), main)
                    .setup();
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }
}
