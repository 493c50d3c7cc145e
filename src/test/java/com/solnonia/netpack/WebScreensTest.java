/*
 * Checks WebActivity and ADWebActivity, which show the URL from the intent_url extra, and
 * RxJavaResponseDeal, which routes a failed Observable to the listener's netError or failure. The
 * web tests feed links to the view's client through click and read what was loaded or started from
 * the shadows. The last test needs no activity; it waits on the main looper for each answer.
 */
package com.solnonia.netpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.solnonia.netpack.base.BaseImpPresenter;
import com.solnonia.netpack.base.BaseViewEx;
import com.solnonia.netpack.mvp.ui.home.ADWebActivity;
import com.solnonia.netpack.mvp.ui.home.MainActivity;
import com.solnonia.netpack.mvp.ui.home.WebActivity;
import com.solnonia.netpack.utils.rxjava.RxJavaResponseDeal;
import com.solnonia.rukekuangchang.R;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WebScreensTest extends AppTest {

    private static final String PAGE = "https://m.netpack-home.example/list.html";

    private WebView openWeb() {
        // Opened through AppTest.start so that run can tear it down; only the web view is kept,
        // and the activity is reached again through the view's context.
        return start(WebActivity.class, new Intent().putExtra("intent_url", PAGE)).findViewById(R.id.x5_webView);
    }

    private void click(WebView view, String url) {
        // The client's return value is ignored; the tests read the shadows instead.
        view.getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void webActivityLoadsItsUrlAndRefreshReloadsIt() {
        WebView view = openWeb();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        click(view, "https://other.example/a");
        assertEquals("https://other.example/a", shadowOf(view).getLastLoadedUrl());
        ((WebActivity) view.getContext()).onRefresh();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        ((WebActivity) view.getContext()).onBackPressed();
        assertTrue(((WebActivity) view.getContext()).isFinishing());
    }

    @Test
    public void afterATapOnlySameDomainLinksOpenIgnoringCase() {
        WebView view = openWeb();
        // An ACTION_UP stands for the user's tap, after which links no longer load in place.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // A subdomain in mixed case and the bare domain both count as PAGE's domain,
        // netpack-home.example.
        for (String url : new String[]{"https://NEWS.Netpack-Home.example/a", "https://netpack-home.example/b"}) {
            click(view, url);
            assertEquals(url, next(WebActivity.class).getIntent().getStringExtra("intent_url"));
        }
        // A host that only ends with the domain text, and a file URL, must open nothing.
        for (String url : new String[]{"https://othernetpack-home.example/c", "file:///d"}) {
            click(view, url);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void adPageDownloadsApkLinksAndOpensOthers() throws Exception {
        // MainActivity is the activity that later asks for install permission, which the last wait
        // checks.
        MainActivity main = start(MainActivity.class, null);
        ADWebActivity.toActivity(main, "http://adserver.example:8090/ad.html");
        WebView view = next(ADWebActivity.class).findViewById(R.id.x5_webView);
        assertEquals("http://adserver.example:8090/ad.html", shadowOf(view).getLastLoadedUrl());
        // A link that does not end in .apk opens a new ADWebActivity instead of loading in place.
        click(view, "http://adserver.example:8090/more.html");
        assertEquals("http://adserver.example:8090/more.html", next(ADWebActivity.class).getIntent().getStringExtra("intent_url"));
        click(view, "http://adserver.example:8090/game.apk");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Marks the first enqueued request as done; main is then expected to start an activity for
        // a result, the install-permission step that MainScreenTest checks.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void networkFailuresGoToNetErrorAndOtherErrorsToFailure() throws Exception {
        List<String> calls = new ArrayList<>();
        // An IOException should go to netError, and any other error to failure.
        Throwable[] errors = {new IOException(), new IllegalStateException()};
        for (int i = 0; i < errors.length; i++) {
            // The number of callbacks expected after round i, copied to an effectively final local
            // so the lambda can use it.
            int answered = i + 1;
            Observable.<String>error(errors[i]).compose(RxJavaResponseDeal.<String>create(new BaseImpPresenter<BaseViewEx>(null))
                    .commonDeal(new RxJavaResponseDeal.ResponseWithErrorListener<String>() {
                        @Override
                        public void failure(Throwable e) {
                            calls.add("failure");
                        }

                        @Override
                        public void netError() {
                            calls.add("netError");
                        }

                        @Override
                        public void success(String response) {
                            calls.add("success");
                        }
                    }));
            // Waits for this round's callback before starting the next round, so the order in
            // calls follows errors and success never appears.
            until(() -> calls.size() == answered);
        }
        assertEquals(List.of("netError", "failure"), calls);
    }
}
