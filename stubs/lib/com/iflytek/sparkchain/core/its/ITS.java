// Stand-in for the iFlytek SparkChain SDK's ITS text translation (a native engine and online service
// that can't be had here): only the members this app calls. No translation is made: every request is
// answered through ITSCallbacks.onError with ERROR_NOT_AVAILABLE.
package com.iflytek.sparkchain.core.its;

import java.util.concurrent.atomic.AtomicInteger;

public class ITS {

    /** Code reported for every request: the translation service is not available here. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private final String srcLanguage;
    private final String dstLanguage;
    private final TransType type;
    private ITSCallbacks callbacks;

    public ITS(String srcLanguage, String dstLanguage, TransType type) {
        this.srcLanguage = srcLanguage;
        this.dstLanguage = dstLanguage;
        this.type = type;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Accepts the request (returns 0) and reports at once that the service is not available. */
    public int arun(String text, Object usrTag) {
        String sid = "its-" + type + "-" + srcLanguage + "-" + dstLanguage + "-" + SESSIONS.incrementAndGet();
        if (callbacks != null) {
            callbacks.onError(new ITSError(sid, ERROR_NOT_AVAILABLE), usrTag);
        }
        return 0;
    }

    /** A translation result. This stand-in never produces one, as no service is available. */
    public static class ITSResult {
        private String sid;
        private int status;
        private TransResult transResult;

        public String getSid() {
            return sid;
        }

        public int getStatus() {
            return status;
        }

        public TransResult getTransResult() {
            return transResult;
        }
    }

    public static class TransResult {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class ITSError {
        private final String sid;
        private final int code;

        ITSError(String sid, int code) {
            this.sid = sid;
            this.code = code;
        }

        public String getSid() {
            return sid;
        }

        public int getCode() {
            return code;
        }
    }
}
