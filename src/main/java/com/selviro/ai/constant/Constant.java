package com.selviro.ai.constant;

public class Constant {

    /** Licence for the China region (the default when the server names no type). */
    public static final int LICENSE_TYPE_CHINA = 0;

    /** The licence does not include the AI call transcription. */
    public static final int LICENSE_CALLTRANS_TYPE_NOT_SUPPORT = 0;

    /** Read back for a stored int that was never written. */
    public static final int SP_NOT_GET = -1;

    /**
     * Base URL of the AI servers (licence, translation): the system property "selviro.api.base"
     * when set (runs and tests point it at the local backend stand-in), else the vendor's host.
     */
    public static String getApiBase() {
        String base = System.getProperty("selviro.api.base");
        if (base == null || base.isEmpty()) return "http://ai.vendor.example/";
        return base.endsWith("/") ? base : base + "/";
    }
}
