package com.solnonia.netpack.mvp.model.home;

import java.util.List;

/**
 * The ad server's list of splash ads.
 */
public class LoadingAdBean {
    public List<DataBean> data;

    public static class DataBean {
        public String pic;
        public String url;
        public int type;
        public String adkey;
    }
}
