/*
 * Checks how AuthManager judges a licence record kept through SpUtil under keys derived from the
 * device id. storeLicence writes the four values the checks read: the licence text, its type, its
 * activation time in seconds and the call-transfer flag. Each test then sets an auth type and
 * reads isAuth and the getters, or feeds activation codes against SettingsManager's allow-list.
 * AuthManager and SettingsManager are singletons whose state outlives a test, so setUp initialises
 * FeatureAi with the same device id each time and tearDown resets the auth type and empties the
 * allow-list.
 */
package com.selviro.ai;

import static com.selviro.ai.constant.SpConstant.getLicenseSpActiveTime;
import static com.selviro.ai.constant.SpConstant.getLicenseSpCallTransType;
import static com.selviro.ai.constant.SpConstant.getLicenseSpKey;
import static com.selviro.ai.constant.SpConstant.getLicenseSpType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The licence rules AuthManager decides by: validity window by type, the stored licence, the code allow-list. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerRulesTest {

    private static final String MAC = "11:22:33:44:55:66";
    /**
     * One day in seconds (86400), because the activation time is stored in seconds and offsets are
     * built as daysAgo * DAY.
     */
    private static final long DAY = 24 * 60 * 60;

    /**
     * The shared singleton, so auth type and licence state carry over between tests unless
     * tearDown resets them.
     */
    private final AuthManager auth = AuthManager.getInstance();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The key helpers take MAC, so the records storeLicence writes sit under the same keys
        // AuthManager reads for this device.
        FeatureAi.getInstance().setDeviceId(MAC).setDeviceModel("8896", "1", "5").init(context);
    }

    @After
    public void tearDown() {
        auth.setAuthType(0);
        SettingsManager.getInstance().setAuthCodeLimitList(new ArrayList<>());
    }

    /** A licence stored {@code daysAgo} days ago, as saveAuthResult writes it. */
    private void storeLicence(String licence, long daysAgo, int callTransType) {
        SpUtil.getInstance().putString(getLicenseSpKey(MAC), licence);
        SpUtil.getInstance().putInt(getLicenseSpType(MAC), 1);
        // Backdates activation: for daysAgo 2 this is the current epoch second minus 172800.
        SpUtil.getInstance().putLong(getLicenseSpActiveTime(MAC), System.currentTimeMillis() / 1000 - daysAgo * DAY);
        SpUtil.getInstance().putInt(getLicenseSpCallTransType(MAC), callTransType);
    }

    @Test
    public void validityWindowDependsOnAuthType() {
        storeLicence("LIC-A", 2, 1);
        auth.setAuthType(0);
        // Auth type 0 accepts the two-day-old record, and the getters return what storeLicence
        // wrote.
        assertTrue("code licence holds 30 days", auth.isAuth());
        assertEquals("LIC-A", auth.getLicense());
        assertEquals(1, auth.getLicenseType());
        assertTrue(auth.isSupportCallTrans());

        // The same two-day-old record is too old under type 3, and the failed check also deletes
        // the stored licence, so the key then reads back as empty.
        auth.setAuthType(3);
        assertFalse("paid licence holds 1 day", auth.isAuth());
        assertEquals("expired record is removed", "", SpUtil.getInstance().getString(getLicenseSpKey(MAC), ""));

        // A fresh 31-day-old record is rejected under type 1 as well.
        storeLicence("LIC-B", 31, 1);
        auth.setAuthType(1);
        assertFalse(auth.isAuth());
    }

    @Test
    public void storedLicenceWithoutCallTransKeyMustBeFetchedAgain() {
        storeLicence("LIC-C", 0, 1);
        // With only the call-transfer key gone, a same-day licence no longer counts, and call
        // transfer reads as unsupported.
        SpUtil.getInstance().remove(getLicenseSpCallTransType(MAC));
        assertFalse(auth.isAuth());
        assertFalse(auth.isSupportCallTrans());

        // After cleanAuthInfo the licence getter returns an empty string rather than the earlier
        // value.
        auth.cleanAuthInfo(MAC);
        assertFalse(auth.isAuth());
        assertEquals("", auth.getLicense());
    }

    @Test
    public void activationCodeMustMatchAllowList() {
        // The allow-list holds one entry, and a code string is split on commas: "40,1,…" fails on
        // the first field and "39,2,…" on the second. "39,1" has only two fields and fails with a
        // different message that carries the raw input. The callback records both passes and
        // failures in call order, so an unexpected pass would show up as "pass" in the list.
        SettingsManager.getInstance().setAuthCodeLimitList(Collections.singletonList(new AuthCodeLimit("39", "1")));
        List<String> failures = new ArrayList<>();
        AuthManager.IAuthCallback callback = new AuthManager.IAuthCallback() {
            @Override
            public void onPass() {
                failures.add("pass");
            }

            @Override
            public void onFail(int code, String msg) {
                failures.add(msg);
            }
        };
        auth.startCodeAuth("40,1,LICENCE", callback);
        auth.startCodeAuth("39,2,LICENCE", callback);
        auth.startCodeAuth("39,1", callback);
        String refused = context.getString(R.string.ysai_avtive_code_error);
        assertEquals(List.of(refused, refused, "二维码数据异常：39,1"), failures);
    }
}
