// Stand-in for the iFlytek SparkChain SDK's ITS engine types (not available here): only the value this app uses.
package com.iflytek.sparkchain.core.its;

public enum TransType {
    GTRANS
}
