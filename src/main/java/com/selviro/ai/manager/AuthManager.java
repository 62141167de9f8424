/*
 * Keeps one shared licensing state for the connected Bluetooth device and decides whether that
 * device may use the AI features. A license is obtained from the server in one of three ways: from
 * scanned code data (startCodeAuth, startSwitchLicense), from preset bid, pid and license values
 * (startDeviceAuth, bindMacToLicense), or by asking whether the MAC is already activated
 * (getLicenseFromDeviceId). Every successful reply is parsed the same way, stored both in fields
 * and in SpUtil under keys derived from the MAC, then broadcast to registered listeners. isAuth
 * reloads those stored values and applies a local validity window counted from the activation
 * time. checkLicenseAndAuth ties these together, and setDeviceId and setAuthType must be called
 * before it because every key and branch depends on them.
 */
package com.selviro.ai.manager;

import static com.selviro.ai.constant.SpConstant.getLicenseSpActiveTime;
import static com.selviro.ai.constant.SpConstant.getLicenseSpAiPlatform;
import static com.selviro.ai.constant.SpConstant.getLicenseSpCallTransType;
import static com.selviro.ai.constant.SpConstant.getLicenseSpExpires;
import static com.selviro.ai.constant.SpConstant.getLicenseSpKey;
import static com.selviro.ai.constant.SpConstant.getLicenseSpType;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.api.CommonApi;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.BluetoothUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.IntUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备授权管理
 * 支持:
 *     1.激活码
 *     2.蓝牙MAC为key的授权
 */
public class AuthManager {

    private static final String TAG = "AuthManager";
    /**
     * Error code for every failure detected locally or by the transport; when the server answers
     * with a non-zero code, that code is passed through instead.
     */
    public static final int ERROR_CODE_COMMON = 1;
    /**
     * Selects the flow in checkLicenseAndAuth and the validity window in isAuth; the code acts on
     * 0 to 3 and treats any other value like 0, and it starts at 0 until setAuthType is called.
     */
    private int authType;

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, because
     * class initialisation runs only once.
     */
    private static final class SingleTon {
        public static final AuthManager instance = new AuthManager();
    }

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Every stored license key is built from this value, so switching devices without calling
     * setDeviceId first reads and writes another device's record.
     */
    private String deviceId = "";  //蓝牙MAC地址
    /**
     * In-memory copy of the current license; isAuth or a successful server reply fills it, and
     * cleanAuthInfo or setLicense replace it.
     */
    private String license = "";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String mac) {
        LogUtil.debug(TAG, "setDeviceId " + mac);
        deviceId = mac;
    }

    public String getLicense() {
        return license;
    }

    private int licenseType = Constant.LICENSE_TYPE_CHINA;
    /**
     * Epoch seconds (currentTimeMillis / 1000) when the license was saved; isAuth measures the
     * validity window from this value.
     */
    private long activeTime = 0;
    private int callTransType = Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT; //是否支持通话AI转写功能
    private int aiPlatform = 1; // AI平台类型位字段
    private int licenseExpires = 0; // 公钥过期时间戳

    /**
     * Reads all six stored values for deviceId and returns true only if the window has not passed
     * and the stored license is non-empty; when the window has passed it deletes part of the
     * stored record, so calling it has side effects.
     */
    public boolean isAuth() {
        String _license = SpUtil.getInstance().getString(getLicenseSpKey(deviceId), "");
        int _licenseType = SpUtil.getInstance().getInt(getLicenseSpType(deviceId), Constant.LICENSE_TYPE_CHINA);
        long _activeTime = SpUtil.getInstance().getLong(getLicenseSpActiveTime(deviceId), 0L);
        int _callTransType = SpUtil.getInstance().getInt(getLicenseSpCallTransType(deviceId), Constant.SP_NOT_GET);
        int _aiPlatform = SpUtil.getInstance().getInt(getLicenseSpAiPlatform(deviceId), 1);
        int _licenseExpires = SpUtil.getInstance().getInt(getLicenseSpExpires(deviceId), 0);

        LogUtil.debug(TAG, String.format(Locale.getDefault(), "isAuth licnese=%s licenseType=%s callTransType=%s aiPlatform=%s cacheExpires=%s",
                _license,
                _licenseType,
                _callTransType,
                _aiPlatform,
                _licenseExpires));

        // Seconds, the same unit as the stored activeTime, so the two can be compared directly.
        long nowTime = System.currentTimeMillis() / 1000;
        boolean isExpire;
        // 付费认证（2/3）使用较短的有效期
        if (authType == 2 || authType == 3) {
            // With authType 2 or 3 the window is PAY_EXPIRE_TIME, 86,400 s: a license saved at
            // 1,000,000 counts as expired once now exceeds 1,086,400.
            isExpire = nowTime > _activeTime + PAY_EXPIRE_TIME;
        } else {
            // Every other authType uses COMMON_EXPIRE_TIME, 2,592,000 s (30 days): a license saved
            // at 1,000,000 expires after 3,592,000; licenseExpires plays no part in either check.
            isExpire = nowTime > _activeTime + COMMON_EXPIRE_TIME;
            // 支持通话AI转写功能作为有效期判断条件
            if (_callTransType == Constant.SP_NOT_GET) {
                // A record saved before the call-translation key existed reads back as SP_NOT_GET,
                // which forces a re-fetch so that the key gets written; this applies only to
                // non-paid types.
                isExpire = true;
                callTransType = Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT;
            }
        }
        if (isExpire) {
            // After this the license, type and active-time keys are gone, so any later isAuth sees
            // an active time of 0 and also returns false.
            removeAuthResult(deviceId);
            return false;
        } else {
            // Fields are overwritten only when a license is actually stored; an empty stored value
            // leaves the previous in-memory state unchanged while the method still returns false.
            if (!StringUtil.isNullOrEmpty(_license)) {
                license = _license;
                licenseType = _licenseType;
                activeTime = _activeTime;
                callTransType = _callTransType;
                aiPlatform = _aiPlatform;
                licenseExpires = _licenseExpires;
            }
            return !StringUtil.isNullOrEmpty(_license);
        }
    }


    /**
     * Removes only the license, type and active-time keys for mac; the call-translation, platform
     * and expiry keys stay in storage.
     */
    private void removeAuthResult(String mac) {
        SpUtil.getInstance().remove(getLicenseSpKey(mac));
        SpUtil.getInstance().remove(getLicenseSpType(mac));
        SpUtil.getInstance().remove(getLicenseSpActiveTime(mac));
    }

    /**
     * Writes the fields first and then one SpUtil entry per value under the mac-based keys, so the
     * in-memory copy and the stored copy match once the call returns.
     */
    private void saveAuthResult(String mac, String license, int licenseType, int callTransType, long activeTime, int aiPlatform, int licenseExpires) {
        this.license = license;
        this.licenseType = licenseType;
        this.activeTime = activeTime;
        this.callTransType = callTransType;
        this.aiPlatform = aiPlatform;
        this.licenseExpires = licenseExpires;

        SpUtil.getInstance().putString(getLicenseSpKey(mac), license);
        SpUtil.getInstance().putInt(getLicenseSpType(mac), licenseType);
        SpUtil.getInstance().putLong(getLicenseSpActiveTime(mac), activeTime);
        SpUtil.getInstance().putInt(getLicenseSpCallTransType(mac), callTransType);
        SpUtil.getInstance().putInt(getLicenseSpAiPlatform(mac), aiPlatform);
        SpUtil.getInstance().putInt(getLicenseSpExpires(mac), licenseExpires);
    }


    /**
     * 通过扫码数据启动激活
     */
    public void startCodeAuth(String codeResult, @NonNull IAuthCallback callback) {
        CodeResult result = getCodeResult(codeResult, callback);
        if (result == null) return;
        // The third comma-separated field is the license info; getCodeResult has already made sure
        // that at least three fields exist.
        startAuth(result.bid, result.pid, result.split[2], callback);
    }

    /**
     * 通过扫码数据启动切换公钥
     */
    public void startSwitchLicense(String codeResult, @NonNull IAuthCallback callback) {
        CodeResult result = getCodeResult(codeResult, callback);
        if (result == null) return;
        switchLicense(result.bid, result.pid, result.split[2], callback);
    }

    /**
     * Parses "bid,pid,license[,...]" data and returns null after reporting failure; a null or
     * empty input, or a null callback, returns null and calls no callback at all.
     */
    private static CodeResult getCodeResult(String codeResult, @NonNull IAuthCallback callback) {
        if (StringUtil.isNullOrEmpty(codeResult) || callback == null) return null;

        // Example: "A,B,C" gives bid "A", pid "B" and license info "C"; any fourth or later field
        // is kept in split but never read.
        String[] split = codeResult.split(",");
        if (split.length < 3) {
            callback.onFail(ERROR_CODE_COMMON, "二维码数据异常：" + codeResult);
            return null;
        }

        List<AuthCodeLimit> authCodeLimitList = SettingsManager.getInstance().getAuthCodeLimitList();
        String bid = split[0];
        String pid = split[1];
        boolean bidPidFound = false;
        // A non-empty allow-list requires an exact, case-sensitive match on both bid and pid of
        // the same entry.
        if (!authCodeLimitList.isEmpty()) {
            for (AuthCodeLimit codeLimit : authCodeLimitList) {
                if (codeLimit.getBid().equals(bid) && codeLimit.getPid().equals(pid)) {
                    bidPidFound = true;
                    break;
                }
            }
        } else {
            // An empty allow-list accepts any bid and pid.
            bidPidFound = true;
        }

        //激活BID/PID校验
        if (!bidPidFound) {
            callback.onFail(ERROR_CODE_COMMON, ContextUtil.getAppContext().getString(R.string.ysai_avtive_code_error));
            return null;
        }
        // The whole split array is kept so callers can read field 2 without splitting again.
        return new CodeResult(split, bid, pid);
    }

    /**
     * 激活校验数据拼录
     */
    private String getAuthInfoStr(String bid, String pid, String mac, String result) {
        // Builds the multi-line diagnostic attached to failure messages, using the arguments
        // passed in plus the device identifiers read from SettingsManager.
        StringBuilder sb = new StringBuilder();
        sb.append("BID：").append(bid).append("\n");
        sb.append("PID：").append(pid).append("\n");
        sb.append("MAC：").append(mac).append("\n");
        sb.append("License：").append(result).append("\n");
        sb.append("DevInfo：")
                .append(SettingsManager.getInstance().getDeviceCid()).append(",")
                .append(SettingsManager.getInstance().getDeviceBid()).append(",")
                .append(SettingsManager.getInstance().getDevicePid());
        return sb.toString();
    }


    /**
     * 获取全部设备参数信息
     */
    public String getAuthInfoStr() {
        String cid = SettingsManager.getInstance().getDeviceCid();
        String bid = SettingsManager.getInstance().getDeviceBid();
        String pid = SettingsManager.getInstance().getDevicePid();
       // Unlike the private overload, this version always reports the stored authBid, authPid,
       // deviceId and license fields rather than values from any request.
       return   "BID：" + authBid + "\n" +
                "PID：" + authPid + "\n" +
                "MAC：" + deviceId + "\n" +
                "License：" + license + "\n" +
                "DevInfo：" + cid + "," + bid + "," + pid;
    }

    /**
     * 启动激活
     *
     * @param callback 回调
     */
    public void startAuth(String bid, String pid, String licInfo, @NonNull IAuthCallback callback) {
        // deviceId must already be set through setDeviceId; if it or any argument is empty, the
        // request is not sent and onFail gets the diagnostic text.
        if (StringUtil.isNullOrEmpty(bid) ||
                StringUtil.isNullOrEmpty(pid) ||
                StringUtil.isNullOrEmpty(licInfo) ||
                StringUtil.isNullOrEmpty(deviceId)) {
            callback.onFail(ERROR_CODE_COMMON, "激活参数存在空值\n" + getAuthInfoStr(bid, pid, deviceId, license));
            return;
        }

        String cid = SettingsManager.getInstance().getDeviceCid();
        String cbid = SettingsManager.getInstance().getDeviceBid();
        String cpid = SettingsManager.getInstance().getDevicePid();
        String name = BluetoothUtil.getBluetoothDeviceName(deviceId);
        LogUtil.debug(TAG, String.format("startAuth %s %s %s %s %s %s %s %s", bid, pid, licInfo, deviceId, cid, cbid, cpid, name));

        // enqueue makes the call asynchronous, so this method returns before either callback runs
        // and the caller learns the result only through IAuthCallback.
        CommonApi.create().bindLicense(licInfo, bid, pid, deviceId, cid, cbid, cpid, name).enqueue(new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                // A non-2xx HTTP status fails without reading the body.
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON, "绑定请求失败\n" + getAuthInfoStr(bid, pid, deviceId, licInfo));
                    return;
                }

                LicenseResponse body = response.body();
                if (body == null) {
                    callback.onFail(ERROR_CODE_COMMON, "绑定请求响应体为空\n" + getAuthInfoStr(bid, pid, deviceId, licInfo));
                    return;
                }

                LogUtil.info(TAG, "Auth result " + body);
                int errorCode = body.getErrorCode();
                String result = body.getData();

                // Success needs both error code 0 and non-empty license data; error code 0 with
                // empty data goes to the failure branch.
                if (errorCode == 0 && !StringUtil.isNullOrEmpty(result)) {
                    String licenseType = body.getLicenseType();
                    String callTransType = body.getIsTranslation();
                    String aiPlatformStr = body.getLicenseAiPlatform();
                    String expiresStr = body.getLicenseExpiresAt();

                    // Missing optional fields fall back to the same defaults used for the fields
                    // and in isAuth: China type, no call translation, platform bits 1, expiry 0.
                    if (StringUtil.isNullOrEmpty(licenseType)) licenseType = String.valueOf(Constant.LICENSE_TYPE_CHINA);
                    if (StringUtil.isNullOrEmpty(callTransType)) callTransType = String.valueOf(Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT);
                    if (StringUtil.isNullOrEmpty(aiPlatformStr)) aiPlatformStr = String.valueOf(1);
                    if (StringUtil.isNullOrEmpty(expiresStr)) expiresStr = String.valueOf(0);

                    // Each field must be a decimal integer string, because Integer.parseInt throws
                    // NumberFormatException for anything else, including surrounding spaces.
                    int _licenseType = Integer.parseInt(licenseType);
                    int _callTransType = Integer.parseInt(callTransType);
                    int _aiPlatform = Integer.parseInt(aiPlatformStr);
                    int _licenseExpires = Integer.parseInt(expiresStr);
                    // The active time saved here is the phone's current clock in seconds, not a
                    // server value, so isAuth's window starts from this moment.
                    saveAuthResult(deviceId, result, _licenseType, _callTransType, System.currentTimeMillis() / 1000, _aiPlatform, _licenseExpires);
                    // Runs after saveAuthResult so the new aiPlatform value is already in memory
                    // and in storage when SettingsManager is refreshed.
                    SettingsManager.getInstance().refreshAiPlatform();
                    // Listeners receive the MAC together with the license and type that were just
                    // saved.
                    notifyAuthInfoChange(deviceId, result, _licenseType);
                    callback.onPass();
                } else {
                    // The server's own error code is passed through, together with diagnostics
                    // built from the request arguments.
                    callback.onFail(errorCode, getAuthInfoStr(bid, pid, deviceId, licInfo));
                }
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                // Covers transport failures such as no connection; nothing stored is changed.
                LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "绑定请求异常 " + t.getMessage());
            }
        });
    }

    /**
     * 切换公钥
     */
    public void switchLicense(String bid, String pid, String licInfo, @NonNull IAuthCallback callback) {
        // Same validation, parsing, storage and notification as startAuth; only the server
        // endpoint differs.
        if (StringUtil.isNullOrEmpty(bid) ||
                StringUtil.isNullOrEmpty(pid) ||
                StringUtil.isNullOrEmpty(licInfo) ||
                StringUtil.isNullOrEmpty(deviceId)) {
            callback.onFail(ERROR_CODE_COMMON, "激活参数存在空值\n" + getAuthInfoStr(bid, pid, deviceId, license));
            return;
        }

        String cid = SettingsManager.getInstance().getDeviceCid();
        String cbid = SettingsManager.getInstance().getDeviceBid();
        String cpid = SettingsManager.getInstance().getDevicePid();
        String name = BluetoothUtil.getBluetoothDeviceName(deviceId);
        LogUtil.debug(TAG, String.format("switchLicense %s %s %s %s %s %s %s %s", bid, pid, licInfo, deviceId, cid, cbid, cpid, name));


        // Asynchronous like startAuth; a successful reply replaces the stored license for
        // deviceId.
        CommonApi.create().switchLicense(licInfo, bid, pid, deviceId, cid, cbid, cpid, name).enqueue(new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON, "绑定请求失败\n" + getAuthInfoStr(bid, pid, deviceId, licInfo));
                    return;
                }

                LicenseResponse body = response.body();
                if (body == null) {
                    callback.onFail(ERROR_CODE_COMMON, "绑定请求响应体为空\n" + getAuthInfoStr(bid, pid, deviceId, licInfo));
                    return;
                }

                LogUtil.info(TAG, "switchLicense result " + body);
                int errorCode = body.getErrorCode();
                String result = body.getData();

                if (errorCode == 0 && !StringUtil.isNullOrEmpty(result)) {
                    String licenseType = body.getLicenseType();
                    String callTransType = body.getIsTranslation();
                    String aiPlatformStr = body.getLicenseAiPlatform();
                    String expiresStr = body.getLicenseExpiresAt();

                    if (StringUtil.isNullOrEmpty(licenseType)) licenseType = String.valueOf(Constant.LICENSE_TYPE_CHINA);
                    if (StringUtil.isNullOrEmpty(callTransType)) callTransType = String.valueOf(Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT);
                    if (StringUtil.isNullOrEmpty(aiPlatformStr)) aiPlatformStr = String.valueOf(1);
                    if (StringUtil.isNullOrEmpty(expiresStr)) expiresStr = String.valueOf(0);

                    int _licenseType = Integer.parseInt(licenseType);
                    int _callTransType = Integer.parseInt(callTransType);
                    int _aiPlatform = Integer.parseInt(aiPlatformStr);
                    int _licenseExpires = Integer.parseInt(expiresStr);
                    // The switched license is stored with a fresh local activation time, so the
                    // validity window starts again.
                    saveAuthResult(deviceId, result, _licenseType, _callTransType, System.currentTimeMillis() / 1000, _aiPlatform, _licenseExpires);
                    SettingsManager.getInstance().refreshAiPlatform();
                    notifyAuthInfoChange(deviceId, result, _licenseType);
                    callback.onPass();
                } else {
                    callback.onFail(errorCode, getAuthInfoStr(bid, pid, deviceId, licInfo));
                }
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                LogUtil.info(TAG, "switchLicense onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "绑定请求异常 " + t.getMessage());
            }
        });
    }

    /**
     * 根据Mac地址获取授权证书
     */
    public void getLicenseFromDeviceId(@NonNull IAuthCallback callback) {
        // Needs only the MAC plus the device identifiers from SettingsManager; no bid, pid or
        // license is sent.
        if (StringUtil.isNullOrEmpty(deviceId)) {
            callback.onFail(ERROR_CODE_COMMON, "设备id为空");
            return;
        }

        String cid = SettingsManager.getInstance().getDeviceCid();
        String cbid = SettingsManager.getInstance().getDeviceBid();
        String cpid = SettingsManager.getInstance().getDevicePid();
        LogUtil.debug(TAG, String.format("getLicenseFromDeviceId %s %s %s %s %s", license, deviceId, cid, cbid, cpid));

        // Asks the server whether this MAC already has a license; the reply is parsed exactly as
        // in startAuth.
        CommonApi.create().checkMacActivation(deviceId, cid, cbid, cpid).enqueue(new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON, "请求失败");
                    return;
                }

                LicenseResponse body = response.body();
                if (body == null) {
                    callback.onFail(ERROR_CODE_COMMON, "响应体为空");
                    return;
                }

                LogUtil.info(TAG, "Auth result " + body);
                int errorCode = body.getErrorCode();
                String result = body.getData();

                // Success stores and broadcasts the license, then returns early so the overwrite
                // below runs only when error code or data is not valid.
                if (errorCode == 0 && !StringUtil.isNullOrEmpty(result)) {
                    String licenseType = body.getLicenseType();
                    String callTransType = body.getIsTranslation();
                    String aiPlatformStr = body.getLicenseAiPlatform();
                    String expiresStr = body.getLicenseExpiresAt();

                    if (StringUtil.isNullOrEmpty(licenseType)) licenseType = String.valueOf(Constant.LICENSE_TYPE_CHINA);
                    if (StringUtil.isNullOrEmpty(callTransType)) callTransType = String.valueOf(Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT);
                    if (StringUtil.isNullOrEmpty(aiPlatformStr)) aiPlatformStr = String.valueOf(1);
                    if (StringUtil.isNullOrEmpty(expiresStr)) expiresStr = String.valueOf(0);

                    int _licenseType = Integer.parseInt(licenseType);
                    int _callTransType = Integer.parseInt(callTransType);
                    int _aiPlatform = Integer.parseInt(aiPlatformStr);
                    int _licenseExpires = Integer.parseInt(expiresStr);
                    saveAuthResult(deviceId, result, _licenseType, _callTransType, System.currentTimeMillis() / 1000, _aiPlatform, _licenseExpires);
                    SettingsManager.getInstance().refreshAiPlatform();
                    notifyAuthInfoChange(deviceId, result, _licenseType);
                    callback.onPass();
                    return;
                }

                //激活请求失败，清除本地数据
                saveAuthResult(deviceId, "", Constant.LICENSE_TYPE_CHINA, Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT, 0L,1,0);
                // By now the stored record has been overwritten with an empty license and active
                // time 0, so isAuth returns false until a new license is saved; HTTP and transport
                // failures above leave storage unchanged.
                callback.onFail(errorCode, getAuthInfoStr(authBid, authPid, deviceId, result));
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                // Only this transport failure path and the two checks before it keep the
                // previously stored license.
                LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "请求异常 " + t.getMessage());
            }
        });
    }

    /**
     * 设备激活
     */
    public void startDeviceAuth(@NonNull IAuthCallback callback) {
        // Only types 1 and 3 activate from preset values; callers must set authType first.
        if (authType != 1 && authType != 3) {
            callback.onFail(ERROR_CODE_COMMON, "校验方式不是设备激活");
            return;
        }

        // authBid, authPid and authLicense must all be set through their setters before this call;
        // none of them has a non-empty default.
        if (StringUtil.isNullOrEmpty(authBid) ||
                StringUtil.isNullOrEmpty(authPid) ||
                StringUtil.isNullOrEmpty(authLicense) ||
                StringUtil.isNullOrEmpty(deviceId)) {
            callback.onFail(ERROR_CODE_COMMON, "设备激活参数存在空值\n" + getAuthInfoStr(authBid, authPid, deviceId, license));
            return;
        }

        // Delegates to startAuth, so it is asynchronous and stores the result the same way.
        startAuth(authBid, authPid, authLicense, callback);
    }

    /**
     * The && short-circuits, so isAuth and its possible clearing of stored data run only when
     * deviceId equals the Android ID.
     */
    public boolean isAndroidIdActive() {
        return deviceId.equals(AppUtil.getAndroidId(ContextUtil.getAppContext())) && isAuth();
    }

    /**
     * MAC地址转公钥
     */
    public void bindMacToLicense(String mac){
        // Does nothing unless SettingsManager enables MAC-to-license binding.
        if(!SettingsManager.getInstance().isEnableMacToLicense()) return ;
        // Strips colons and lower-cases with Locale.ROOT, so "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff" whatever the phone's language; mac must be non-null, and the outcome is
        // only logged.
        startAuth("39","1",mac.replace(":","").toLowerCase(Locale.ROOT), new AuthManager.IAuthCallback() {
            @Override
            public void onPass() {
                LogUtil.debug(TAG, "bindMacToLicense Auth Pass");
            }

            @Override
            public void onFail(int code, String mag) {
                LogUtil.debug(TAG, "bindMacToLicense Auth Fail");
            }
        });
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Changes both the validity window in isAuth and the branch taken in checkLicenseAndAuth; set
     * it before either is called.
     */
    public void setAuthType(int authType) {
        LogUtil.debug(TAG, "setAuthType " + authType);
        this.authType = authType;
    }

    /**
     * Preset activation inputs read by startDeviceAuth and shown by the public getAuthInfoStr;
     * they are never filled from server replies.
     */
    private String authBid = "";
    private String authPid = "";
    private String authLicense = "";

    public void setAuthBid(String authBid) {
        this.authBid = authBid;
    }

    public String getAuthBid(){
        return authBid;
    }

    public void setAuthPid(String authPid) {
        this.authPid = authPid;
    }

    public String getAuthPid(){
        return authPid;
    }

    /**
     * Sets only the in-memory value; nothing is written to storage, so the next isAuth may replace
     * it with the stored license.
     */
    public void setLicense(String authDeviceLicense) {
        this.license = authDeviceLicense;
    }

    public void setAuthLicense(String authLicense) {
        this.authLicense = authLicense;
    }

    public int getLicenseType() {
        return licenseType;
    }

    /**
     * 获取AI平台类型位字段
     * @return AI平台位字段
     */
    public int getAiPlatform() {
        return aiPlatform;
    }
    public void setAiPlatform(int aiPlatform) {
        this.aiPlatform = aiPlatform;
    }

    /**
     * 讯飞是否支持本次授权（位判断）
     * @return true-支持 false-不支持
     */
    public boolean isAiPlatformSupportIfly() {
        // All three platform checks read the in-memory aiPlatform, so they reflect storage only
        // after isAuth or a successful reply has loaded it.
        return IntUtil.getBit(aiPlatform, 1);
    }

    /**
     * 是否仅支持讯飞授权
     * @return true-仅讯飞 false-其他组合
     */
    public boolean isAiPlatformSupportIflyOnly() {
        // Exact comparison with 1, not a bit test: a value with more bits set returns false even
        // when bit test 1 is true.
        return aiPlatform == 1;
    }

    /**
     * 微软是否支持本次授权（位判断）
     * @return true-支持 false-不支持
     */
    public boolean isAiPlatformSupportMs() {
        return IntUtil.getBit(aiPlatform, 2);
    }

    /**
     * 中移是否支持本次授权（位判断）
     * @return true-支持 false-不支持
     */
    public boolean isAiPlatformSupportCmcc() {
        return IntUtil.getBit(aiPlatform, 3);
    }

    private void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getCallTransType() {
        return callTransType;
    }

    public void setCallTransType(int callTransType) {
        this.callTransType = callTransType;
    }


    /**
     * 公钥过期时间
     * @return 过期时间戳（为0表示没有过期时间）
     */
    public int getLicenseExpires() {
        return licenseExpires;
    }

    public void setLicenseExpires(int licenseExpires) {
        this.licenseExpires = licenseExpires;
    }


    /**
     * 是否支持通话AI转写功能
     * @return true-支持 false-不支持
     */
    public boolean isSupportCallTrans() {
        LogUtil.debug(TAG, "isSupportCallTrans " + callTransType);
        // Any value other than NOT_SUPPORT counts as supported, including values this class never
        // assigns itself.
        return callTransType != Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT;
    }

    /**
     * 公用授权有效期（月）
     */
    private static final long COMMON_EXPIRE_TIME = 30 * 24 * 60 * 60;

    /**
     * 付费认证有效期（天）
     */
    private static final long PAY_EXPIRE_TIME = 1 * 24 * 60 * 60;

    /**
     * 授权信息变更通知
     */
    private final Set<IAuthEventListener> authEventListeners = new HashSet<>();

    /**
     * HashSet ignores a listener that is already registered, and matching uses the listener's
     * equals and hashCode.
     */
    public void addAuthEventListener(IAuthEventListener listener) {
        authEventListeners.add(listener);
    }

    public void removeAuthEventListener(IAuthEventListener listener) {
        authEventListeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners from inside onAuthInfoChange, because the HashSet
     * iterator would then throw ConcurrentModificationException; they are called in no defined
     * order.
     */
    public void notifyAuthInfoChange(String oldMac, String oldLicense, int oldLicenseType) {
        for (IAuthEventListener listener : authEventListeners) {
            listener.onAuthInfoChange(oldMac, oldLicense, oldLicenseType);
        }
    }

    /**
     * 检查当前设备的授权状态，并根据需要执行 Key 初始化流程，最终回调对应的授权结果。
     *
     * @param callback 授权流程回调，由调用方实现不同的 UI 响应
     */
    public void checkLicenseAndAuth(@NonNull IAuthFlowCallback callback) {
        // The check for null exists even though the parameter is annotated @NonNull, which Java
        // does not enforce at runtime.
        if (callback == null) {
            LogUtil.error(TAG, "checkLicenseAndAuth callback is null");
            return;
        }

        // 已授权 → 直接通过；MS Pay 设备额外检查试用额度
        if (isAuth()) {
            // When the license is already valid, the callback hears at once and no network call is
            // made; bindMsPayDevice then acts only for authType 3.
            callback.onAuthReady();
            bindMsPayDevice(callback);
            return;
        }

        // 未授权 → 先初始化密钥，再获取授权证书
        KeyManager.getInstance().checkInit(new KeyManager.IKeyCallback() {
            @Override
            public void onSuccess() {
                // Runs only after key initialisation succeeds; asking the server whether this MAC
                // is activated comes first, before any authType-specific step.
                AuthManager.getInstance().getLicenseFromDeviceId(new IAuthCallback() {
                    @Override
                    public void onPass() {
                        callback.onAuthReady();
                        bindMsPayDevice(callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Reached when the server has no license for the MAC; authType then
                        // chooses what the caller is asked to do.
                        int authType = AuthManager.getInstance().getAuthType();
                        if (authType == 0) {
                            callback.onNeedAuthCode();
                        } else if (authType == 1) {
                            // Type 1 activates from the preset authBid, authPid and authLicense
                            // and reports either ready or failure, without a trial-quota step.
                            AuthManager.getInstance().startDeviceAuth(new IAuthCallback() {
                                @Override
                                public void onPass() {
                                    callback.onAuthReady();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    callback.onAuthFail(code, msg);
                                }
                            });
                        } else if (authType == 2) {
                            // Type 2 never contacts the server again here; the caller must run its
                            // own paid flow.
                            callback.onNeedPayIfly();
                        } else if (authType == 3) {
                            // 微软：先设备授权，成功后检查试用额度
                            AuthManager.getInstance().startDeviceAuth(new IAuthCallback() {
                                @Override
                                public void onPass() {
                                    callback.onAuthReady();
                                    bindMsPayDevice(callback);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    callback.onAuthFail(code, msg);
                                }
                            });
                        } else {
                            // Any authType outside 0 to 3 is handled the same as 0.
                            callback.onNeedAuthCode();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // Key initialisation failure is reported as a network activation failure, and no
                // license request is attempted.
                callback.onAuthFail(ERROR_CODE_COMMON,
                        ContextUtil.getAppContext().getString(R.string.ysai_activation_failed_network_error));
            }
        });
    }

    /**
     * MS Pay 设备：检查并发放试用额度
     */
    private void bindMsPayDevice(IAuthFlowCallback callback) {
        // Acts only for authType 3; every other type returns without doing anything.
        if (getAuthType() != 3) {
            return;
        }
        // The outcome is ignored, so a quota failure never changes what the IAuthFlowCallback was
        // already told.
        UserDeviceUsageManager.getInstance().checkAndGrantTrialQuota(new UserDeviceUsageManager.IBindResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }


    /**
     * 清除本地授权信息
     *
     * @param mac 设备的 MAC 地址
     */
    public void cleanAuthInfo(String mac) {
        LogUtil.debug(TAG, "cleanAuthInfo " + mac);
        // Null or empty mac returns before anything is logged as changed or removed.
        if (StringUtil.isNullOrEmpty(mac)) return;

        // 清除本地 SP 缓存
        String _license = SpUtil.getInstance().getString(getLicenseSpKey(mac), "");
        // The license is read before its key is removed so that UserDeviceUsageManager can clear
        // the cache tied to that value.
        UserDeviceUsageManager.getInstance().clearLicenseCache(_license);

        SpUtil.getInstance().remove(getLicenseSpKey(mac));
        SpUtil.getInstance().remove(getLicenseSpType(mac));
        SpUtil.getInstance().remove(getLicenseSpActiveTime(mac));
        SpUtil.getInstance().remove(getLicenseSpCallTransType(mac));
        SpUtil.getInstance().remove(getLicenseSpAiPlatform(mac));

        // 清空内存状态
        license = "";
        licenseType = Constant.LICENSE_TYPE_CHINA;
        activeTime = 0;
        callTransType = Constant.LICENSE_CALLTRANS_TYPE_NOT_SUPPORT;

        // Listeners receive an empty license, which lets them tell a cleared license apart from a
        // new one.
        notifyAuthInfoChange(mac, "", Constant.LICENSE_TYPE_CHINA);
    }


    /**
     * Abstract class with an empty default, so listeners override only the method they need.
     */
    public static abstract class IAuthEventListener {
        public void onAuthInfoChange(String oldMac, String oldLicense, int oldLicenseType) {
        }
    }

    /**
     * Result holder for getCodeResult; split[2] is guaranteed to exist whenever an instance is
     * created.
     */
    private static class CodeResult {
        public final String bid;
        public final String pid;
        public final String[] split;

        public CodeResult(String[] split, String bid, String pid) {
            this.split = split;
            this.bid = bid;
            this.pid = pid;
        }
    }

    /**
     * Every request method reports exactly one of these two on each path that reaches a callback.
     */
    public interface IAuthCallback {
        void onPass();

        void onFail(int code, String msg);
    }

    /**
     * checkLicenseAndAuth 的结果回调接口。
     * 调用方通过实现此接口来响应不同的授权状态，无需关心底层授权流程。
     */
    public interface IAuthFlowCallback {
        /** 授权成功，可以进入功能页 */
        void onAuthReady();

        /** 需要输入激活码 */
        void onNeedAuthCode();

        /** 需要 IFLY Pay 付费认证 */
        void onNeedPayIfly();

        /** 需要 MS Pay 付费认证 */
        void onNeedPayMs();

        /** 授权失败 */
        void onAuthFail(int code, String msg);
    }
}
