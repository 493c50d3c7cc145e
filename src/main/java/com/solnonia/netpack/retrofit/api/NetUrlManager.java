/*
 * Builds fixed endpoint URL strings: two ad JSON addresses, plus packaging and statistics
 * addresses whose query strings embed caller-supplied values.
 */
package com.solnonia.netpack.retrofit.api;

import java.net.URLEncoder;

public class NetUrlManager {


    public static  String getAdUrl()
    {
        return "http://adserver.example:8090/gg.json";
    }

    public static String getLoadingAdUrl()
    {
        return "http://adserver.example:8090/qd.json";
    }

    public static String getErrorUrl(String channel)
    {
        // The channel becomes the key parameter, and utag is always 0.
        return  "https://packaging-api.example/api/packaging/update?key="+channel+"&utag=0";
    }

    public static String getTongJiUrl(String tongjisc,String source)
    {
        // Only source is URL-encoded, using the platform default charset; tongjisc is appended
        // exactly as given.
        return "http://stats.example/sys/count.do?sc="+tongjisc+"&source="+ URLEncoder.encode(source);
    }

    public static String getAppHome(String channel)
    {
        return "https://packaging-api.example/api/packaging/find?key="+channel;
    }


}
