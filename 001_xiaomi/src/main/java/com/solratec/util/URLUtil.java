/*
 * Builds each platform address by joining one shared base address to a fixed path.
 */
package com.solratec.util;

/**
 * The platform's addresses, under a base address that the caller sets, e.g. "https://host:port".
 */
public class URLUtil {
    /**
     * Each getter reads this at call time and adds no slash of its own, so setBaseUrl must run
     * before any request and its value must not end in "/".
     */
    private static String sBaseUrl = "";

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /** Login with a third-party (channel) account. */
    public static String getUrlLoginOther() {
        return sBaseUrl + "/user/loginOther";
    }

    /** Placing an order. */
    public static String getUrlOrder() {
        return sBaseUrl + "/pay/order";
    }

    /** The real-name information of a Xiaomi account. */
    public static String getUrXiaoMiGetInfo() {
        return sBaseUrl + "/xiaomi/getInfo";
    }
}
