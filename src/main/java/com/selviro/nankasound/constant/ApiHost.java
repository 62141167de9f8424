package com.selviro.nankasound.constant;

/**
 * Where the app's servers are. The vendor host unless the system property "selviro.api.base" names
 * another one (runs and tests point it at the local backend stand-in).
 */
public final class ApiHost {
    public static final String VENDOR = "http://app.vendor.example/";

    private ApiHost() {
    }

    /** Base URL of the app's API, ending in "/". */
    public static String base() {
        String base = System.getProperty("selviro.api.base");
        if (base == null || base.isEmpty()) return VENDOR;
        return base.endsWith("/") ? base : base + "/";
    }

    /** Moves a URL on the vendor's web hosts onto the configured host; other URLs stay as they are. */
    public static String resolve(String url) {
        if (url == null) return null;
        for (String host : new String[]{VENDOR, "http://www.vendor.example/"}) {
            if (url.startsWith(host)) return base() + url.substring(host.length());
        }
        return url;
    }
}
