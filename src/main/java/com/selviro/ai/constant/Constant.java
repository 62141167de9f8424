package com.selviro.ai.constant;

public class Constant {

    /** Licence for the China region (the default when the server names no type). */
    public static final int LICENSE_TYPE_CHINA = 0;

    /** The licence does not include the AI call transcription. */
    public static final int LICENSE_CALLTRANS_TYPE_NOT_SUPPORT = 0;

    /** Read back for a stored int that was never written. */
    public static final int SP_NOT_GET = -1;
}
