/*
 * Gives each Robolectric test new servers and the application, plus helpers that drive the app the
 * way a user and the platform would. Every activity opened through start goes into a static list
 * that run scans, so waiting with run or until also tears down activities that have finished. The
 * helpers chain: launch opens the launcher activity and clears what it started, next takes the
 * activity the app asked for last and opens it through start, and answerPermission replays the
 * last permission dialog. The servers are built before and stopped after every test, so a test may
 * stop or replace them.
 */
package com.solnonia.netpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solnonia.netpack.mvp.ui.loading.LoadingActivity;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import standin.StandInServers;

/**
 * The host's part of running the app under Robolectric, with the stand-in servers up: what the
 * start and the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so the static run and start can reach it; it is cleared before each test so
     * controllers from an earlier test are never driven again.
     */
    private static final List<ActivityController<?>> ACTIVITIES = new ArrayList<>();
    protected StandInServers servers;
    protected Application app;
    /**
     * Set only by adListsEmpty and null otherwise, which is why stopServers checks it.
     */
    private HttpServer emptyAdServer;

    @Before
    public void startServers() throws Exception {
        // StandInServers binds fixed ports, so the previous test's stopServers must already have
        // run.
        servers = new StandInServers();
        app = RuntimeEnvironment.getApplication();
        ACTIVITIES.clear();
    }

    @After
    public void stopServers() {
        servers.stop();
        if (emptyAdServer != null)
            emptyAdServer.stop(0);
    }

    /** Puts an ad server that answers every ad list empty in the stand-in's place. */
    protected void adListsEmpty() throws Exception {
        // The ad server is stopped first because both bind port 8090. The replacement answers
        // every path, whatever was asked, with a data list that has no entries.
        servers.adServer.stop(0);
        emptyAdServer = HttpServer.create(new InetSocketAddress(8090), 0);
        emptyAdServer.createContext("/", exchange ->
                StandInServers.answer(exchange, "empty ad server", 200, "{\"data\": []}".getBytes(StandardCharsets.UTF_8)));
        emptyAdServer.start();
    }

    /** Runs the main looper in real time, and ends the activities that have finished. */
    public static void run(long millis) throws InterruptedException {
        // Sleeps and then moves the main looper on by 20 ms, repeating, so work posted from other
        // threads reaches the main thread while looper timers keep pace with the clock; run(3500)
        // takes about 3.5 s of real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric does not destroy a finishing activity by itself, so each one is paused,
            // stopped and destroyed here; after that isDestroyed holds, so this happens once per
            // activity.
            for (ActivityController<?> controller : ACTIVITIES)
                if (controller.get().isFinishing() && !controller.get().isDestroyed())
                    controller.pause().stop().destroy();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        ACTIVITIES.add(controller);
        // setup runs the activity through create, start, resume and becoming visible, so the
        // returned activity is already showing.
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds, five seconds at the most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of about 20 ms give the five-second bound. The condition is checked again
        // after the loop so that a timeout fails the test instead of returning quietly.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
            run(20);
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the manifest's launcher activity. */
    public LoadingActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity splash = start(LoadingActivity.class, intent);
        // Drops what the splash started during setup, so that next sees only what is started
        // afterwards.
        shadowOf(app).clearNextStartedActivities();
        return splash;
    }

    /** The user answers the activity's last permission request. */
    public void answerPermission(Activity activity, boolean allow) {
        // The activity must already have asked for a permission; otherwise request is null and the
        // next use of it throws.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting before the callback makes the app's own permission check agree with the result
        // it is handed.
        if (allow)
            shadowOf(app).grantPermissions(request.requestedPermissions);
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** Opens the activity that the app asked for last, which must be of the given type. */
    public <T extends Activity> T next(Class<T> type) {
        // Takes the next started intent off the application's queue; if nothing was started it is
        // null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The platform web view reports that the page it was asked for has loaded. */
    public static void pageLoaded(WebView view) {
        // Robolectric's web view loads nothing and fires no callbacks, so the clients are called
        // here directly: full progress first, then the page finish for the last loaded URL.
        view.getWebChromeClient().onProgressChanged(view, 100);
        view.getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** The image URL that the view shows, once loaded, else null. */
    public static String shownImage(ImageView view) {
        Object request = view.getTag();
        try {
            // The tag must be an image request that has an isComplete method and a declared model
            // field; any other tag makes reflection fail and ends the test with an AssertionError.
            if (request == null || !(boolean) request.getClass().getMethod("isComplete").invoke(request))
                return null;
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // String.valueOf turns a null model into the text "null", not into null.
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
