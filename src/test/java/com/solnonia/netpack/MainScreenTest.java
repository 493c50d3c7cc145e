/*
 * Drives MainActivity against the servers and checks what its web view loads, what it reports to
 * the servers and which activities it starts. Each test opens the activity through openMain, which
 * waits until the web view has been asked for a first URL. The test then calls the web view's
 * clients by hand and reads the results from Robolectric shadows and from the maps and lists the
 * servers record.
 */
package com.solnonia.netpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.solnonia.library.utils.MD5;
import com.solnonia.netpack.eventbus.DownSuccess;
import com.solnonia.netpack.mvp.model.home.AdBean;
import com.solnonia.netpack.mvp.ui.home.ADWebActivity;
import com.solnonia.netpack.mvp.ui.home.MainActivity;
import com.solnonia.netpack.mvp.ui.home.WebActivity;
import com.solnonia.netpack.repertory.share.AppRepertory;
import com.solnonia.rukekuangchang.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    /**
     * Expected when the packaging API gives no URL for the key or cannot be reached; CONFIGURED is
     * what the API gives otherwise.
     */
    private static final String HOME_PAGE = "https://m.netpack-home.example/index.html";
    private static final String CONFIGURED = "https://m.netpack-site.example/home.html";
    /**
     * The link the download tests use; it ends in .apk.
     */
    private static final String APK = "http://adserver.example:8090/game.apk";

    private MainActivity main;
    private WebView webView;

    private void openMain(Intent intent) throws InterruptedException {
        main = start(MainActivity.class, intent);
        webView = main.findViewById(R.id.x5_webView);
        // Waits for the first loadUrl, because the home page can depend on a network answer that
        // is handled on the main looper.
        until(() -> shadowOf(webView).getLastLoadedUrl() != null);
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private int downloads() {
        // Counts the requests enqueued with the platform DownloadManager during this test.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void configuredHomePageWinsAndRefreshAsksAgain() throws Exception {
        openMain(null);
        assertEquals(CONFIGURED, loaded());
        servers.packagingApi.stop(0);
        // about:blank is loaded first so that the wait below can only pass once the refresh loads
        // CONFIGURED again, here with the packaging API stopped.
        webView.loadUrl("about:blank");
        main.onRefresh();
        until(() -> CONFIGURED.equals(loaded()));
    }

    @Test
    public void homePageStringWhenTheKeyIsUnknownOrTheServerIsDown() throws Exception {
        // With homePages empty, the find call answers an empty data field, which is the
        // unknown-key case.
        servers.homePages.clear();
        openMain(null);
        assertEquals(HOME_PAGE, loaded());
        // The second open checks the case where the server cannot be reached.
        servers.packagingApi.stop(0);
        openMain(null);
        assertEquals(HOME_PAGE, loaded());
    }

    @Test
    public void pageErrorIsReported() throws Exception {
        openMain(null);
        webView.getWebViewClient().onReceivedError(webView, -2, "host lookup", CONFIGURED);
        // The report is expected under the MD5 of HOME_PAGE, not of the failing URL that was
        // passed.
        until(() -> servers.errorReports.contains(MD5.md5(HOME_PAGE)));
    }

    @Test
    public void adStripAsksOnceAndWebActivityShowsTheSavedAd() throws Exception {
        openMain(null);
        // A partial progress report and then a full load imitate a real page load; the strip is
        // then waited for by its image URL.
        webView.getWebChromeClient().onProgressChanged(webView, 50);
        pageLoaded(webView);
        until(() -> shownImage(main.findViewById(R.id.advices)) != null);
        // A second page finish must leave the strip visible.
        pageLoaded(webView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.advice_layer).getVisibility());
        WebActivity.toActivity(main, CONFIGURED);
        WebActivity web = next(WebActivity.class);
        pageLoaded(web.findViewById(R.id.x5_webView));
        assertEquals(View.VISIBLE, web.findViewById(R.id.advice_layer).getVisibility());
        run(300);
        // Across both screens and two finishes, the ad list is fetched exactly once, so
        // WebActivity must use the ad that was saved.
        assertEquals(1, servers.served.stream().filter("/gg.json"::equals).count());
    }

    @Test
    public void emptyAdListIsStoredAndTheStripStaysHidden() throws Exception {
        adListsEmpty();
        openMain(null);
        pageLoaded(webView);
        // Waits for the empty list to be saved: an empty answer still counts as an answer.
        until(() -> AppRepertory.getSaveAd() != null);
        assertEquals(View.GONE, main.findViewById(R.id.advice_layer).getVisibility());
    }

    @Test
    public void finishedPageGetsTheFooterScripts() throws Exception {
        openMain(null);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        pageLoaded(webView);
        // After the finish the last load is a javascript: URL; the check looks for only one
        // fragment of the script.
        assertTrue(loaded().startsWith("javascript:") && loaded().contains("lastChild.textContent"));
    }

    @Test
    public void stripTapCountsThenDownloadsOnceOrOpensTheAdPage() throws Exception {
        openMain(null);
        AdBean.DataBean ad = new AdBean.DataBean();
        ad.url = APK;
        ad.adkey = "strip-apk";
        main.setAd(ad);
        // Two taps on an apk ad should give one download but two count reports, keyed "strip-apk "
        // plus APK, because the stats server joins sc and source.
        for (int tap = 0; tap < 2; tap++) {
            main.findViewById(R.id.advices).performClick();
            run(50);
        }
        assertEquals(1, downloads());
        until(() -> Integer.valueOf(2).equals(servers.counts.get("strip-apk " + APK)));
        // With type 1 the same tap opens ADWebActivity on the URL instead of downloading.
        ad.type = 1;
        main.findViewById(R.id.advices).performClick();
        assertEquals(APK, next(ADWebActivity.class).getIntent().getStringExtra("intent_url"));
    }

    @Test
    public void splashAdOfTypeZeroDownloads() throws Exception {
        // A URL with intent_type 0 in the starting intent must lead to one download as soon as the
        // activity is open.
        openMain(new Intent().putExtra("intent_url", APK).putExtra("intent_type", 0).putExtra("intent_sc", "splash-apk"));
        assertEquals(1, downloads());
    }

    @Test
    public void linksLoadInPlaceUntilThePageIsTapped() throws Exception {
        openMain(null);
        // Before any touch, a link loads in the same view.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/a");
        assertEquals("https://other.example/a", loaded());
        // An ACTION_UP at (1, 1) stands for the user's tap.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // After the tap, a link to another domain starts nothing, while one under
        // netpack-site.example opens a WebActivity and the view stays on the earlier page.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/b");
        assertNull(shadowOf(app).getNextStartedActivity());
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.netpack-site.example/1");
        assertEquals("https://news.netpack-site.example/1", next(WebActivity.class).getIntent().getStringExtra("intent_url"));
        assertEquals("https://other.example/a", loaded());
    }

    @Test
    public void refreshIsEnabledOnlyAtTheTop() throws Exception {
        openMain(null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh);
        // Scrolling away from the top must disable pull-to-refresh, and returning to zero enables
        // it again.
        webView.scrollTo(0, 100);
        assertFalse(refresh.isEnabled());
        webView.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void secondBackSoonAfterExits() throws Exception {
        openMain(null);
        // The first back only shows a toast naming the app; a second one soon after finishes the
        // activity.
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NetPack"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downSuccessOpensTheInstallerOnceInstallsAreAllowed() throws Exception {
        openMain(null);
        // A DownSuccess with the apk path first sends the user to the settings screen for installs
        // from unknown sources. Once the shadow allows package installs and that screen returns,
        // the installer is started with the apk type.
        EventBus.getDefault().post(new DownSuccess(app.getExternalFilesDir("Download") + "/game.apk"));
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, 0, null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
