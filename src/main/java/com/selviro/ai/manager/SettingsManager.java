package com.selviro.ai.manager;

import com.selviro.ai.data.AuthCodeLimit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings of the AI module: the app's language, the connected device's model (cid, bid, pid),
 * which bid/pid pairs activation codes may carry and the AI platform of the licence.
 */
public class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();

    private Locale locale = Locale.getDefault();
    private String deviceCid = "";
    private String deviceBid = "";
    private String devicePid = "";
    /** Empty: codes for any bid/pid are accepted. */
    private List<AuthCodeLimit> authCodeLimitList = new ArrayList<>();
    private boolean enableMacToLicense = false;
    /** Platform bits of the current licence (bit 1 iFlytek, 2 Microsoft, 3 CMCC). */
    private int aiPlatform = 1;

    public static SettingsManager getInstance() {
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setDeviceModel(String cid, String bid, String pid) {
        deviceCid = cid;
        deviceBid = bid;
        devicePid = pid;
    }

    public String getDeviceCid() {
        return deviceCid;
    }

    public String getDeviceBid() {
        return deviceBid;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public List<AuthCodeLimit> getAuthCodeLimitList() {
        return authCodeLimitList;
    }

    public void setAuthCodeLimitList(List<AuthCodeLimit> authCodeLimitList) {
        this.authCodeLimitList = authCodeLimitList;
    }

    public boolean isEnableMacToLicense() {
        return enableMacToLicense;
    }

    /** Takes the platform bits of the licence AuthManager holds now. */
    public void refreshAiPlatform() {
        aiPlatform = AuthManager.getInstance().getAiPlatform();
    }
}
