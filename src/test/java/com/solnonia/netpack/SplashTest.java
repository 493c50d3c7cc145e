/*
 * Checks LoadingActivity, the launcher screen: its countdown, its skip control, its permission
 * request and its ad image, and that it opens MainActivity exactly once. Tests open it with
 * launch, answer its permission request with answerPermission, and then let real time pass with
 * run or until so that the countdown and the network answers take effect.
 */
package com.solnonia.netpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.netpack.mvp.ui.home.ADWebActivity;
import com.solnonia.netpack.mvp.ui.home.MainActivity;
import com.solnonia.netpack.mvp.ui.loading.LoadingActivity;
import com.solnonia.netpack.repertory.share.AppRepertory;
import com.solnonia.rukekuangchang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class SplashTest extends AppTest {

    /**
     * Files the ad server serves; the splash ad is expected to point at them.
     */
    private static final String AD_IMAGE = "http://adserver.example:8090/loading.png";
    private static final String AD_PAGE = "http://adserver.example:8090/ad.html";

    @Test
    public void countdownOpensMainOnceWithNoAd() throws Exception {
        LoadingActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.time_down_layer).getVisibility());
        // Right after setup, before any permission answer, the label already shows a count of 3.
        assertEquals("广告 3 | 跳过", ((TextView) splash.findViewById(R.id.time_down)).getText().toString());
        // 3.5 s of real time covers the three-second countdown with some slack.
        run(3500);
        assertTrue(splash.isFinishing());
        // -1 marks the case with no ad; the default is 0, so a missing extra fails.
        assertEquals(-1, next(MainActivity.class).getIntent().getIntExtra("intent_type", 0));
        // A second start of MainActivity would show up here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainOnce() throws Exception {
        LoadingActivity splash = launch();
        splash.findViewById(R.id.time_down).performClick();
        assertTrue(splash.isFinishing());
        next(MainActivity.class);
        // Runs past the countdown to prove that the skip cancelled it.
        run(3500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionEndsTheSplash() throws Exception {
        LoadingActivity splash = launch();
        // Refusing finishes the splash, and within 400 ms the process is killed.
        answerPermission(splash, false);
        assertTrue(splash.isFinishing());
        run(400);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adImageShowsAndItsTapOpensTheAdThroughMain() throws Exception {
        LoadingActivity splash = launch();
        ImageView image = splash.findViewById(R.id.loading_image);
        // A tap before any ad has loaded must do nothing.
        image.performClick();
        assertFalse("no ad, no tap", splash.isFinishing());
        answerPermission(splash, true);
        until(() -> AD_IMAGE.equals(shownImage(image)));
        image.performClick();
        // peek leaves the intent in the queue so that next can still open it.
        Intent main = shadowOf(app).peekNextStartedActivity();
        assertEquals(AD_PAGE, main.getStringExtra("intent_url"));
        // Type 1 hands the ad page to MainActivity, which is expected to report it under the
        // "splash-page" key and then open ADWebActivity.
        assertEquals(1, main.getIntExtra("intent_type", -1));
        next(MainActivity.class);
        until(() -> servers.counts.containsKey("splash-page " + AD_PAGE));
        next(ADWebActivity.class);
    }

    @Test
    public void storedAdShowsBeforeTheAdServerAnswers() throws Exception {
        // The first launch saves the ad. With the ad server then stopped, the second launch can
        // only lead to AD_PAGE through the saved ad.
        answerPermission(launch(), true);
        until(() -> AppRepertory.getLoadingAd() != null);
        servers.adServer.stop(0);
        launch().findViewById(R.id.loading_image).performClick();
        assertEquals(AD_PAGE, next(MainActivity.class).getIntent().getStringExtra("intent_url"));
    }

    @Test
    public void countdownRunsWhenTheAdServerIsDown() throws Exception {
        servers.adServer.stop(0);
        LoadingActivity splash = launch();
        answerPermission(splash, true);
        run(3500);
        next(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyAdListShowsNoAdAndTheCountdownRuns() throws Exception {
        // An empty list is saved too; the next launch shows no image but still opens MainActivity
        // when the countdown ends.
        adListsEmpty();
        answerPermission(launch(), true);
        until(() -> AppRepertory.getLoadingAd() != null);
        LoadingActivity splash = launch();
        run(3500);
        assertNull(shownImage(splash.findViewById(R.id.loading_image)));
        next(MainActivity.class);
    }
}
