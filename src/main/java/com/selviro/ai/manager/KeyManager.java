package com.selviro.ai.manager;

import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

/**
 * Checks that the device identity every licence request carries (cid, bid, pid, set through
 * FeatureAi.setDeviceModel) is in place before the licence server is asked.
 */
public class KeyManager {

    private static final String TAG = "KeyManager";

    private static final KeyManager instance = new KeyManager();

    public static KeyManager getInstance() {
        return instance;
    }

    public void checkInit(IKeyCallback callback) {
        SettingsManager settings = SettingsManager.getInstance();
        if (StringUtil.isNullOrEmpty(settings.getDeviceCid())
                || StringUtil.isNullOrEmpty(settings.getDeviceBid())
                || StringUtil.isNullOrEmpty(settings.getDevicePid())) {
            LogUtil.error(TAG, "device model not set");
            callback.onFail();
            return;
        }
        callback.onSuccess();
    }

    public interface IKeyCallback {
        void onSuccess();

        void onFail();
    }
}
