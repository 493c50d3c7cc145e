package com.solnonia.netpack.mvp.model.home;

import java.util.List;

/**
 * The ad server's list of ads for the strip below the web page.
 */
public class AdBean {
    public List<DataBean> data;

    public static class DataBean {
        public String cover;
        public String url;
        /** 0 downloads the APK at url, 1 opens url in ADWebActivity. */
        public int type;
        public String adkey;
    }
}
