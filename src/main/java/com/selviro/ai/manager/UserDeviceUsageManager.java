/*
 * Singleton that makes sure the current licence has had its trial quota granted, and asks the
 * server only when SpUtil holds no record for that licence. checkAndGrantTrialQuota reads the
 * licence and device id from AuthManager. It answers at once when a record is stored; otherwise it
 * posts grantTrialQuota and caches the server's data when the call succeeds. clearLicenseCache
 * drops the record, so the next check asks the server again.
 */
package com.selviro.ai.manager;

import com.selviro.ai.api.CommonApi;
import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trial quota of paid (Microsoft) licences: asked of the licence server once per licence, and
 * remembered in SpUtil until the licence is cleared.
 */
public class UserDeviceUsageManager {

    private static final String TAG = "UserDeviceUsageManager";

    private static final UserDeviceUsageManager instance = new UserDeviceUsageManager();

    public static UserDeviceUsageManager getInstance() {
        return instance;
    }

    /**
     * The key holds only the licence, so devices that share a licence also share one record.
     */
    private static String getTrialSpKey(String license) {
        return "trial_quota_" + license;
    }

    public void checkAndGrantTrialQuota(IBindResultCallback callback) {
        String license = AuthManager.getInstance().getLicense();
        if (StringUtil.isNullOrEmpty(license)) {
            callback.onFail(AuthManager.ERROR_CODE_COMMON, "no licence");
            return;
        }
        // Any non-empty stored value counts as already granted, so no request is sent.
        if (!StringUtil.isNullOrEmpty(SpUtil.getInstance().getString(getTrialSpKey(license), ""))) {
            callback.onSuccess();
            return;
        }
        CommonApi.create().grantTrialQuota(license, AuthManager.getInstance().getDeviceId()).enqueue(new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                LicenseResponse body = response.body();
                // An HTTP error or a missing body reports ERROR_CODE_COMMON with the status code
                // in the message. Nothing is cached, so the next call tries again.
                if (!response.isSuccessful() || body == null) {
                    callback.onFail(AuthManager.ERROR_CODE_COMMON, "trial quota request failed " + response.code());
                } else if (body.getErrorCode() != 0) {
                    callback.onFail(body.getErrorCode(), body.getMsg());
                } else {
                    // String.valueOf turns a null data field into the text "null". That text is
                    // not empty, so the licence is still recorded as granted.
                    SpUtil.getInstance().putString(getTrialSpKey(license), String.valueOf(body.getData()));
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                LogUtil.info(TAG, "checkAndGrantTrialQuota onFailure " + t.getMessage());
                // A network failure also stores nothing, so the grant is requested again on the
                // next check.
                callback.onFail(AuthManager.ERROR_CODE_COMMON, "trial quota request failed " + t.getMessage());
            }
        });
    }

    public void clearLicenseCache(String license) {
        if (StringUtil.isNullOrEmpty(license)) return;
        SpUtil.getInstance().remove(getTrialSpKey(license));
    }

    public interface IBindResultCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }
}
