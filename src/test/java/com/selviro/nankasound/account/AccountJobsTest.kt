/*
 * Drives the account screens against a local BackendServer, with AccountRig.begin and end around
 * each test. The AccountRig helpers build screens, tap, type, find popups, take the next started
 * activity and poll with waitFor. Each test then checks both the server's records and what the app
 * stored through MMKVTools and MMKVUtils. Other tests cover splash consent, web pages and home
 * links. PhoneMediaStore stands in for the MediaStore provider when the home QR code is saved,
 * keeping each saved item as a file in an album folder.
 */
package com.selviro.nankasound.account

import android.Manifest
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.provider.MediaStore
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.shadows.ShadowContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import backend.BackendServer
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.account.AccountRig.PASSWORD
import com.selviro.nankasound.account.AccountRig.PHONE
import com.selviro.nankasound.account.AccountRig.click
import com.selviro.nankasound.idle
import com.selviro.nankasound.account.AccountRig.next
import com.selviro.nankasound.account.AccountRig.popup
import com.selviro.nankasound.account.AccountRig.signIn
import com.selviro.nankasound.account.AccountRig.start
import com.selviro.nankasound.account.AccountRig.type
import com.selviro.nankasound.account.AccountRig.waitFor
import com.selviro.nankasound.activity.ChangePasswordActivity
import com.selviro.nankasound.activity.ChangePhoneActivity
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.activity.MineActivity
import com.selviro.nankasound.activity.RegisterActivity
import com.selviro.nankasound.activity.RidiculeActivity
import com.selviro.nankasound.activity.SplashActivity
import com.selviro.nankasound.activity.UserInfoActivity
import com.selviro.nankasound.activity.WebActivity
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MMKVUtils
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/**
 * The phone's media store: Robolectric's rows, also taking the wildcard image type a real one
 * accepts, with each item's bytes in a file of the album folder.
 */
private class PhoneMediaStore(context: Context) : ContentProvider() {
    /**
     * Robolectric's media provider keeps the rows; every query, type lookup, insert, delete and
     * update is forwarded to it.
     */
    private val store = FakeMediaProvider().apply { attachInfo(context, ProviderInfo().apply { authority = MediaStore.AUTHORITY }) }

    init {
        // The wrapper is attached under the same authority so it is a working provider when
        // registered with the content resolver.
        attachInfo(context, ProviderInfo().apply { authority = MediaStore.AUTHORITY })
    }

    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = store.query(u, p, s, a, o)
    override fun getType(u: Uri) = store.getType(u)
    override fun insert(u: Uri, v: ContentValues?) =
        store.insert(u, v?.apply { if (getAsString("mime_type") == "image/*") put("mime_type", "image/png") })
    override fun delete(u: Uri, s: String?, a: Array<String>?) = store.delete(u, s, a)
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = store.update(u, v, s, a)
    /**
     * Property initialisers run in declaration order, so this folder is created after store and
     * init, which is still before any openFile call.
     */
    val album = File(context.cacheDir, "album").apply { mkdirs() }
    /**
     * Each URI maps to a file named by its last path segment in the album folder. The mode string,
     * such as "w", is parsed into file-descriptor flags, so saved bytes land there and can be
     * counted later.
     */
    override fun openFile(u: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(album, u.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
}

/** Start-up consent, the account screens against the backend stand-in, web pages and links. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountRig.begin()

    @After
    fun tearDown() = AccountRig.end()

    /** A picture in the app's files, as the gallery hands one over. */
    private fun photo(name: String): String = File(app.filesDir, name).apply {
        // Writes an 8×8 PNG and returns its absolute path; calling again with the same name
        // overwrites the file.
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    @Test
    fun splashStaysAfterExpiry_consentOnTheNextScreen() {
        // The expiry date has passed: the splash asks nothing and routes nowhere.
        val splash = start(SplashActivity::class.java)
        // Four seconds of looper time, enough for any timed routing from the splash.
        idle(4000)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(splash.isFinishing)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // With no token it would route to the login screen, asking for consent first.
        assertTrue(MyUtils.isAgreePrivacy())
        val login = start(LoginActivity::class.java)
        var agreed = false
        DialogUtils.showPrivacyDialog(login) { agreed = true }
        val text = popup<TextView>(R.id.priContent).text as Spanned
        // The second clickable span in the consent text opens WebActivity with the privacy page
        // address as its "url" extra.
        text.getSpans(0, text.length, ClickableSpan::class.java)[1].onClick(popup(R.id.priContent))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("http://app.vendor.example/index.php/home/web/privacy", page.getStringExtra("url"))
        click(popup(R.id.priAgree))
        assertTrue(agreed)
        // Agreeing flips the stored consent flag.
        assertFalse(MyUtils.isAgreePrivacy())
    }

    @Test
    fun signInWithAccountAndPassword() {
        // addAccount returns the new account's uid, which the stored user bean must carry after
        // sign-in.
        val uid = BackendServer.addAccount(PHONE, PASSWORD)
        val login = signIn()
        assertTrue(login.isFinishing)
        assertTrue(BackendServer.tokenValid(MMKVTools.token))
        assertEquals(uid, MMKVTools.userInfoBean.value!!.uid)
        // The user info is persisted as JSON containing the account as userName.
        assertTrue(MMKVUtils.getString("userInfo")!!.contains("\"userName\":\"$PHONE\""))
        assertFalse(MMKVTools.isTouristMode)
    }

    @Test
    fun guestSignIn() {
        val login = start(LoginActivity::class.java)
        // The agreement box is set directly rather than tapped.
        login.mBinding.loginAgreement.isChecked = true
        click(login.mBinding.loginTourist)
        waitFor { login.isFinishing }
        next(MainActivity::class.java, open = false)
        assertTrue(MMKVTools.isTouristMode)
        assertTrue(BackendServer.tokenValid(MMKVTools.token))
        // The profile page names a tourist and opens no profile editing.
        val mine = start(MineActivity::class.java)
        assertEquals(app.getString(R.string.tourist), mine.mBinding.mineName.text.toString())
        click(mine.mBinding.mineName)
        // In tourist mode tapping the name starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registerWithCodeThenSignIn() {
        val login = start(LoginActivity::class.java)
        click(login.mBinding.loginRegister)
        // Register is started for a result; the app-level queue is read next so that recorded
        // start does not reach later checks.
        val started = shadowOf(login).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        val reg = start(RegisterActivity::class.java, started.intent)
        type(reg.mBinding.regAccount, PHONE)
        click(reg.mBinding.regGetCode)
        // Waits until the server has issued a code and the button is disabled for its countdown,
        // whose first label is "60 s".
        waitFor { BackendServer.lastCode() != null && !reg.mBinding.regGetCode.isEnabled }
        assertEquals("60 s", reg.mBinding.regGetCode.text.toString())
        type(reg.mBinding.regCode, BackendServer.lastCode())
        type(reg.mBinding.regPassword, PASSWORD)
        reg.mBinding.regAgreement.isChecked = true
        click(reg.mBinding.regBtn)
        // popup throws while the dialog is absent, so runCatching turns the lookup into a poll.
        waitFor { runCatching { popup<TextView>(R.id.msgBtn) }.isSuccess }
        click(popup(R.id.msgBtn))
        assertTrue(reg.isFinishing)
        // Returns the finished register screen's result to the login screen, which fills in the
        // account from it.
        shadowOf(login).receiveResult(started.intent, shadowOf(reg).resultCode, shadowOf(reg).resultIntent)
        idle()
        // Back on the login screen with the account filled in, the new account signs in.
        assertEquals(PHONE, login.mBinding.loginAccount.text.toString())
        // A new account gets a default nickname beginning with "User".
        assertEquals("User", (BackendServer.user(PHONE)!!["nickName"] as String).take(4))
        signIn()
    }

    @Test
    fun resetForgottenPassword() {
        BackendServer.addAccount(PHONE, PASSWORD)
        val login = start(LoginActivity::class.java)
        type(login.mBinding.loginAccount, PHONE)
        click(login.mBinding.loginForgetPassword)
        // Forgot-password reuses RegisterActivity, prefilled with the account typed on login.
        val reg = next(RegisterActivity::class.java)!!
        assertEquals(PHONE, reg.mBinding.regAccount.text.toString())
        click(reg.mBinding.regGetCode)
        waitFor { BackendServer.lastCode() != null }
        type(reg.mBinding.regCode, BackendServer.lastCode())
        type(reg.mBinding.regPassword, "newsecret1")
        type(reg.mBinding.regPassword2, "newsecret1")
        click(reg.mBinding.regBtn)
        waitFor { runCatching { popup<TextView>(R.id.msgBtn) }.isSuccess }
        click(popup(R.id.msgBtn))
        assertTrue(reg.isFinishing)
        // The finished screen returns the account in its "account" extra.
        assertEquals(PHONE, shadowOf(reg).resultIntent.getStringExtra("account"))
        assertTrue(BackendServer.passwordIs(PHONE, "newsecret1"))
    }

    @Test
    fun profilePage() {
        val uid = BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val mine = start(MineActivity::class.java)
        // With no nickname set, the profile shows "User" followed by the uid.
        assertEquals("User$uid", mine.mBinding.mineName.text.toString())
        assertEquals("USERID：$uid", mine.mBinding.mineId.text.toString())
        assertEquals(app.getString(R.string.mine_version, "1.0.1"), mine.mBinding.mineVersion.text.toString())
        click(mine.mBinding.minePhoto)
        next(UserInfoActivity::class.java, open = false)
        click(mine.mBinding.mineRidicule)
        next(RidiculeActivity::class.java, open = false)
    }

    @Test
    fun editNicknameAndAvatar() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val info = start(UserInfoActivity::class.java)
        assertEquals(PHONE, info.mBinding.userPhone.text.toString())
        click(info.mBinding.userNicknameLl)
        type(popup(R.id.inputText), "Nina")
        click(popup(R.id.inputConfirm))
        // The nickname dialog saves to the server, then to the screen and to the stored user JSON.
        waitFor { info.mBinding.userNickname.text.toString() == "Nina" }
        assertEquals("Nina", BackendServer.user(PHONE)!!["nickName"])
        assertTrue(MMKVUtils.getString("userInfo")!!.contains("\"nickName\":\"Nina\""))

        // The avatar: storage granted, the album, the system picker, then the system crop screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        click(info.mBinding.userPhotoLl)
        click(popup(R.id.picAlbum))
        val pick = shadowOf(info).nextStartedActivityForResult
        // The album returns a file URI to face.png, and the screen then starts the system crop
        // action.
        shadowOf(info).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(photo("face.png")))))
        idle()
        val crop = shadowOf(info).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        val out = crop.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The crop screen's output is written to the path it was given, so the later result points
        // at a real PNG.
        File(photo("face.png")).copyTo(File(out.path!!), overwrite = true)
        shadowOf(info).receiveResult(crop.intent, android.app.Activity.RESULT_OK, Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out))
        waitFor { BackendServer.user(PHONE)!!["iconUrl"] != null }
        val url = BackendServer.user(PHONE)!!["iconUrl"] as String
        // The server records an iconUrl first; the local user bean follows, and the URL serves the
        // uploaded bytes.
        waitFor { MMKVTools.userInfoBean.value!!.iconUrl == url }
        assertTrue(URL(url).readBytes().isNotEmpty())

        // The camera's photo is uploaded as taken, with no crop.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(info.mBinding.userPhotoLl)
        click(popup(R.id.picTake))
        // The camera path is driven through the picture library's result listener with one
        // LocalMedia whose realPath is the new photo.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo("shot.png") }))
        // A second upload gives a different iconUrl.
        waitFor { BackendServer.user(PHONE)!!["iconUrl"] != url }
    }

    @Test
    fun changeBoundPhone() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val info = start(UserInfoActivity::class.java)
        click(info.mBinding.userPhoneLl)
        val change = next(ChangePhoneActivity::class.java)!!
        type(change.mBinding.phoneNumber, "13900139000")
        click(change.mBinding.phoneCodeGet)
        waitFor { BackendServer.lastCode() != null && !change.mBinding.phoneCodeGet.isEnabled }
        type(change.mBinding.phoneCode, BackendServer.lastCode())
        click(change.mBinding.phoneChange)
        waitFor { runCatching { popup<TextView>(R.id.msgBtn) }.isSuccess }
        click(popup(R.id.msgBtn))
        assertTrue(change.isFinishing)
        // Changing the phone moves the account: the old name is gone, the new number is its
        // userName and the local bean keeps it in email.
        assertNull(BackendServer.user(PHONE))
        assertEquals("13900139000", BackendServer.user("13900139000")!!["userName"])
        assertEquals("13900139000", MMKVTools.userInfoBean.value!!.email)
    }

    @Test
    fun changePassword() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val info = start(UserInfoActivity::class.java)
        click(info.mBinding.userChangePassword)
        val pwd = next(ChangePasswordActivity::class.java)!!
        type(pwd.mBinding.pwdPassword, PASSWORD)
        type(pwd.mBinding.pwdNewPassword, "another12")
        click(pwd.mBinding.pwdDone)
        waitFor { pwd.isFinishing }
        // Success is shown as a toast before the screen finishes, and the server holds the new
        // password.
        assertEquals(app.getString(R.string.info_chenage_succeed_password), AccountRig.toast())
        assertTrue(BackendServer.passwordIs(PHONE, "another12"))
    }

    @Test
    fun deleteAccount() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val info = start(UserInfoActivity::class.java)
        click(info.mBinding.userDestructionLl)
        click(popup(R.id.conAck))
        waitFor { info.isFinishing }
        // Deleting the account removes it on the server and clears the token, the user bean and
        // the stored user JSON.
        assertNull(BackendServer.user(PHONE))
        assertNull(MMKVTools.token)
        assertNull(MMKVTools.userInfoBean.value)
        assertTrue(MMKVUtils.getString("userInfo").isNullOrEmpty())
    }

    @Test
    fun logOut() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val token = MMKVTools.token
        val mine = start(MineActivity::class.java)
        click(mine.mBinding.mineLogout)
        click(popup(R.id.conAck))
        waitFor { mine.isFinishing }
        next(LoginActivity::class.java, open = false)
        // Logging out invalidates the old token on the server as well as clearing it locally.
        assertFalse(BackendServer.tokenValid(token))
        assertNull(MMKVTools.token)
        assertNull(MMKVTools.userInfoBean.value)
    }

    @Test
    fun feedbackWithPictures() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val rid = start(RidiculeActivity::class.java)
        val list = rid.mBinding.ridList
        // The gallery (the picture library's own screen) hands back two pictures.
        assertEquals(3, AccountRig.pickPictures(AccountRig.cells(list)[0], listOf(photo("a.png"), photo("b.png"))))
        assertEquals(3, list.adapter!!.itemCount)
        rid.mBinding.ridProblemConsult.isChecked = true
        type(rid.mBinding.ridProblemDetail, "The left earbud is quiet")
        type(rid.mBinding.ridContact, "me@example.com")
        click(rid.mBinding.ridSubmit)
        waitFor { rid.isFinishing }
        val record = BackendServer.feedback().single()
        assertEquals("The left earbud is quiet", record["detail"])
        assertEquals("me@example.com", record["contact"])
        // With the consult option checked, the feedback is recorded with type "2".
        assertEquals("2", record["type"])
        val images = record["imgList"] as List<*>
        assertEquals(2, images.size)
        // Both uploaded pictures are served by their URLs.
        assertTrue(images.all { URL(it as String).readBytes().isNotEmpty() })
    }

    @Test
    fun inAppWebPages() {
        BackendServer.addAccount(PHONE, PASSWORD)
        signIn()
        val mine = start(MineActivity::class.java)
        click(mine.mBinding.mineUseIllUstrate)
        val web = next(WebActivity::class.java)!!
        // Page addresses are built from the selviro.api.base property plus a fixed path.
        val url = System.getProperty("selviro.api.base") + "index.php/home/web/about"
        assertEquals(url, shadowOf(web.mBinding.webView).lastLoadedUrl)
        // Exactly one TextView in the title bar is non-empty, and it repeats the tapped entry's
        // label.
        val title = web.mBinding.webTitle.let { t -> (0 until t.childCount).map(t::getChildAt) }.filterIsInstance<TextView>()
        assertEquals(mine.mBinding.mineUseIllUstrate.text.toString(), title.single { it.text.isNotEmpty() }.text.toString())
        assertTrue(URL(url).readText().contains("about"))
        click(mine.mBinding.minePrivacy)
        val privacy = next(WebActivity::class.java)!!
        assertTrue(shadowOf(privacy.mBinding.webView).lastLoadedUrl.endsWith("index.php/home/web/privacy"))
    }

    @Test
    fun homeScreenExternalLinks() {
        // Any non-null token lets MainActivity start without sign-in.
        MMKVTools.token = "t"
        val home = start(MainActivity::class.java)
        // Drops the starts recorded while the home screen was set up, so the next entries come
        // from the taps below.
        shadowOf(app).clearNextStartedActivities()
        click(home.mBinding.mainStore)
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store entry opens its link with ACTION_VIEW rather than an in-app page.
        assertEquals("https://m.tb.cn/h.STORE_LINK_PLACEHOLDER", store.dataString)
        click(home.mBinding.mainSecuritySearch)
        val check = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, check.component!!.className)
        assertEquals("https://ck.fw-12365.com/userQuery/QUERY_ID_PLACEHOLDER/", check.getStringExtra("url"))
        // Long-pressing the QR code saves it to the album, then offers to open WeChat.
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(app.packageManager).addActivityIfNotPresent(wechat)
        // An activity with a launcher filter is registered so the app can resolve that package's
        // launch intent after saving.
        shadowOf(app.packageManager).addIntentFilterForActivity(wechat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val media = PhoneMediaStore(app)
        // MediaStore requests from the app now reach the wrapper, whose album folder receives the
        // saved image.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media)
        home.mBinding.imageView1.performLongClick()
        waitFor { runCatching { popup<TextView>(R.id.conAck) }.isSuccess }
        // The long press writes exactly one non-empty file before the confirmation popup appears.
        assertTrue(media.album.listFiles()!!.single().length() > 0)
        click(popup(R.id.conAck))
        // Confirming starts the registered launcher component.
        assertEquals(wechat, shadowOf(app).nextStartedActivity.component)
    }
}
