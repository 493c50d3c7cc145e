package com.solnonia.netpack;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnonia.netpack.mvp.ui.home.MainActivity;
import com.solnonia.netpack.mvp.ui.loading.LoadingActivity;
import com.solnonia.rukekuangchang.R;

import org.junit.Test;

/**
 * The app's start: Robolectric hosts it, with the stand-in servers up. This class does the host's
 * part and no more, and prints what each screen shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        LoadingActivity splash = launch();
        System.out.println("splash: asks for storage permission; the user taps Allow");
        answerPermission(splash, true);
        TextView timeDown = splash.findViewById(R.id.time_down);
        for (String shown = ""; !splash.isFinishing(); run(50)) {
            String now = timeDown.getText() + ", ad image " + shownImage(splash.findViewById(R.id.loading_image));
            if (!now.equals(shown))
                System.out.println("splash: " + (shown = now));
        }
        System.out.println("splash: closed");
        MainActivity main = next(MainActivity.class);
        WebView webView = main.findViewById(R.id.x5_webView);
        run(1500);
        System.out.println("main: loads " + shadowOf(webView).getLastLoadedUrl());
        pageLoaded(webView);
        run(1500);
        View strip = main.findViewById(R.id.advice_layer);
        System.out.println("main: ad strip " + (strip.getVisibility() == View.VISIBLE ? "shows" : "hidden")
                + ", cover " + shownImage(main.findViewById(R.id.advices)));
    }
}
