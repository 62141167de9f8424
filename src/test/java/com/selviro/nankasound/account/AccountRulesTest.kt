package com.selviro.nankasound.account

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.account.AccountRig.PASSWORD
import com.selviro.nankasound.account.AccountRig.PHONE
import com.selviro.nankasound.account.AccountRig.cells
import com.selviro.nankasound.account.AccountRig.click
import com.selviro.nankasound.account.AccountRig.next
import com.selviro.nankasound.account.AccountRig.popup
import com.selviro.nankasound.account.AccountRig.signIn
import com.selviro.nankasound.account.AccountRig.start
import com.selviro.nankasound.account.AccountRig.toast
import com.selviro.nankasound.account.AccountRig.type
import com.selviro.nankasound.account.AccountRig.waitFor
import com.selviro.nankasound.activity.ChangePasswordActivity
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.activity.RegisterActivity
import com.selviro.nankasound.activity.RidiculeActivity
import com.selviro.nankasound.activity.UserInfoActivity
import com.selviro.nankasound.bean.UserBean
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** The rules the account jobs rest on: form checks before any request, server refusals, token routing. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountRig.begin()

    @After
    fun tearDown() = AccountRig.end()

    /**
     * Compares the latest toast with a string resource, for messages the app makes itself; server
     * messages are compared as literals.
     */
    private fun toastIs(id: Int) = assertEquals(app.getString(id), toast())

    @Test
    fun aTokenTheServerRejectsSendsHomeToLogin() {
        // Seeds a token and a cached user, so the screens act signed in without a login request.
        MMKVTools.token = "stale"
        MMKVTools.userInfoBean.value = UserBean.InfoBean("1", PHONE, "Old", null, "86", null, "0", "0")
        start(MainActivity::class.java)
        // Drops the screens MainActivity queued on start, so the next() call below sees only the
        // screen started after the refusal.
        shadowOf(app).clearNextStartedActivities()
        val info = start(UserInfoActivity::class.java)
        click(info.mBinding.userNicknameLl)
        type(popup(R.id.inputText), "New")
        click(popup(R.id.inputConfirm))
        waitFor { toast() == "token invalid" }
        // Asserts that the login screen was started, without opening it.
        next(LoginActivity::class.java, open = false)
        // The rejected update leaves the nickname on screen as it was.
        assertEquals("Old", info.mBinding.userNickname.text.toString())
    }

    @Test
    fun loginChecksFormsThenServer() {
        BackendServer.addAccount(PHONE, PASSWORD)
        val login = start(LoginActivity::class.java)
        val b = login.mBinding
        type(b.loginAccount, PHONE)
        type(b.loginPassword, PASSWORD)
        click(b.loginBtn)
        // With the agreement unticked, both password and tourist login stop at the same tip, even
        // with valid credentials.
        toastIs(R.string.login_protocol_tip)
        click(b.loginTourist)
        toastIs(R.string.login_protocol_tip)
        b.loginAgreement.isChecked = true
        // Rejected by the form check, with no wait needed because no request is made.
        type(b.loginAccount, "23800138000")
        click(b.loginBtn)
        toastIs(R.string.account_illegal)
        type(b.loginAccount, PHONE)
        type(b.loginPassword, "short")
        click(b.loginBtn)
        toastIs(R.string.login_password_length)
        // Long enough to pass the length check, so this one reaches the server and is refused
        // there.
        type(b.loginPassword, "wrongpassword")
        click(b.loginBtn)
        waitFor { toast() == "wrong account or password" }
        // A server that can't be reached.
        System.setProperty("selviro.api.base", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        type(b.loginPassword, PASSWORD)
        click(b.loginBtn)
        waitFor { toast() == app.getString(R.string.network_error) }
        // The failed request leaves the login screen open and stores no token.
        assertFalse(login.isFinishing)
        assertNull(MMKVTools.token)
    }

    @Test
    fun registerAndResetCheckFormsThenCodes() {
        BackendServer.addAccount(PHONE, PASSWORD)
        val reg = start(RegisterActivity::class.java)
        val b = reg.mBinding
        type(b.regAccount, PHONE)
        click(b.regGetCode)
        waitFor { toast() == "account already registered" }
        // The refused code request leaves the button usable for another try.
        assertTrue(b.regGetCode.isEnabled)
        type(b.regAccount, "new@example.com")
        type(b.regPassword, PASSWORD)
        // The agreement is checked before the code, and both are checked before any request.
        click(b.regBtn)
        toastIs(R.string.login_protocol_tip)
        b.regAgreement.isChecked = true
        click(b.regBtn)
        toastIs(R.string.code_is_null)
        type(b.regCode, "000000")
        click(b.regBtn)
        waitFor { toast() == "wrong verification code" }
        // A wrong code creates no account on the backend.
        assertNull(BackendServer.user("new@example.com"))
        // Resetting: the agreement is hidden and not asked for, the two passwords must match.
        val reset = start(RegisterActivity::class.java, RegisterActivity.startIntent(1, PHONE).setClass(app, RegisterActivity::class.java))
        assertEquals(View.GONE, reset.mBinding.regAgreement.visibility)
        type(reset.mBinding.regCode, "123456")
        type(reset.mBinding.regPassword, "newsecret1")
        type(reset.mBinding.regPassword2, "newsecret2")
        click(reset.mBinding.regBtn)
        // The mismatch is caught locally, so the stored password is unchanged.
        toastIs(R.string.password_is_not_same)
        assertTrue(BackendServer.passwordIs(PHONE, PASSWORD))
    }

    @Test
    fun feedbackNeedsTextAndTakesThreePictures() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val rid = start(RidiculeActivity::class.java)
        // The detail comes first and the contact second, and neither request is sent.
        click(rid.mBinding.ridSubmit)
        toastIs(R.string.rid_input_detail_place)
        type(rid.mBinding.ridProblemDetail, "Loud hiss")
        click(rid.mBinding.ridSubmit)
        toastIs(R.string.rid_input_contact)
        val list = rid.mBinding.ridList
        // The first cell is the add slot while under three pictures are held.
        AccountRig.pickPictures(cells(list)[0], listOf("/a.png", "/b.png", "/c.png"))
        // Three pictures: no add slot is left, and a further pick is refused.
        assertEquals(listOf("/a.png", "/b.png", "/c.png"), rid.mList)
        click(cells(list)[0])
        toastIs(R.string.rid_img_max)
        // Deleting the second picture asks for confirmation. The add slot comes back as the
        // trailing null in mList.
        click(cells(list)[1].findViewById(R.id.ridDelete))
        click(popup(R.id.conAck))
        assertEquals(listOf("/a.png", "/c.png", null), rid.mList)
        // No feedback was submitted, since the contact was never given.
        assertTrue(BackendServer.feedback().isEmpty())
    }

    @Test
    fun changePasswordNeedsANewOneAndTheRightOldOne() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val pwd = start(ChangePasswordActivity::class.java)
        type(pwd.mBinding.pwdPassword, PASSWORD)
        type(pwd.mBinding.pwdNewPassword, PASSWORD)
        // The same old and new password are refused before any request.
        click(pwd.mBinding.pwdDone)
        toastIs(R.string.password_is_same)
        type(pwd.mBinding.pwdPassword, "notmypassword")
        type(pwd.mBinding.pwdNewPassword, "another12")
        click(pwd.mBinding.pwdDone)
        // A wrong old password gets past the form check and is refused by the server.
        waitFor { toast() == "wrong password" }
        assertFalse(pwd.isFinishing)
        assertTrue(BackendServer.passwordIs(PHONE, PASSWORD))
    }

    @Test
    fun refusingConsentClosesTheScreen() {
        val login = start(LoginActivity::class.java)
        // The callback throws, so the test fails if a refusal counts as agreement.
        DialogUtils.showPrivacyDialog(login) { error("not agreed") }
        click(popup(R.id.priCancel))
        assertTrue(login.isFinishing)
        assertTrue(MyUtils.isAgreePrivacy())
    }
}
