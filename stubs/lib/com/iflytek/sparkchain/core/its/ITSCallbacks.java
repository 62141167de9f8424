// Stand-in for the iFlytek SparkChain SDK's ITS callbacks (not available here): only the members this app calls.
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {
    void onResult(ITS.ITSResult result, Object usrTag);

    void onError(ITS.ITSError error, Object usrTag);
}
