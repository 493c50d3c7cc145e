package com.solnonia.netpack.mvp.model.home;

/**
 * The packaging API's answer: data is a HomePage in JSON, or empty when none is configured.
 */
public class HomeUrlBean {
    public String data;

    public static class HomePage {
        public String url;
    }
}
