package com.selviro.ai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;

/**
 * Entry of the AI assistant: the app names the connected device, then opens the assistant, which
 * opens only for a device AuthManager holds a licence for. The assistant's home screen (chat,
 * translation, DeepSeek, record summary) is not part of this app; with a licence the user is told
 * so, without one the licence decision is shown.
 */
public class FeatureAi {

    private static final String TAG = "FeatureAi";

    private static final FeatureAi instance = new FeatureAi();

    private Context context;
    private String deviceId;
    private String cid;
    private String bid;
    private String pid;
    // Options of the assistant's home screen.
    private boolean showRecordSummary;
    private boolean showDeepSeek;
    private String deepSeekUrl;
    private String deepSeekName;
    private String wakeUpKeyWord;

    public static FeatureAi getInstance() {
        return instance;
    }

    public FeatureAi setDeviceId(String mac) {
        deviceId = mac;
        return this;
    }

    public FeatureAi setDeviceModel(String cid, String bid, String pid) {
        this.cid = cid;
        this.bid = bid;
        this.pid = pid;
        return this;
    }

    public FeatureAi setShowRecordSummary(boolean show) {
        showRecordSummary = show;
        return this;
    }

    public FeatureAi setShowDeepSeek(boolean show) {
        showDeepSeek = show;
        return this;
    }

    public FeatureAi setDeepSeekParam(String url, String name) {
        deepSeekUrl = url;
        deepSeekName = name;
        return this;
    }

    public FeatureAi setWakeUpKeyWord(String keyWord) {
        wakeUpKeyWord = keyWord;
        return this;
    }

    /** Hands the device over to the licence check; call after the setters. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        ContextUtil.init(context);
        SettingsManager.getInstance().setDeviceModel(cid, bid, pid);
        AuthManager.getInstance().setDeviceId(deviceId == null ? "" : deviceId);
    }

    public void startAIHome() {
        AuthManager.getInstance().checkLicenseAndAuth(new AuthManager.IAuthFlowCallback() {
            @Override
            public void onAuthReady() {
                show(context.getString(R.string.ysai_home_not_included));
            }

            @Override
            public void onNeedAuthCode() {
                show(context.getString(R.string.ysai_not_activated));
            }

            @Override
            public void onNeedPayIfly() {
                show(context.getString(R.string.ysai_need_pay));
            }

            @Override
            public void onNeedPayMs() {
                show(context.getString(R.string.ysai_need_pay));
            }

            @Override
            public void onAuthFail(int code, String msg) {
                show(msg);
            }
        });
    }

    /** Licence answers may arrive on a network thread. */
    private void show(String msg) {
        LogUtil.info(TAG, "startAIHome: " + msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }
}
