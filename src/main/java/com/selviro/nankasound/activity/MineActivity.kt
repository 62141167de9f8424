/*
 * Shows the user's profile page and sends taps to login, profile, feedback and web pages. It
 * observes the user info LiveData in MMKVTools to fill in the name, id and avatar, and it closes
 * the page when that value becomes null. Logout runs the view model's logout flow and then clears
 * local login state, which fires that null branch.
 */
package com.selviro.nankasound.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityMineBinding
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MMKVUtils
import com.selviro.nankasound.vm.MineModel
import androidx.lifecycle.lifecycleScope

class MineActivity : BaseActivity<ActivityMineBinding, MineModel>() {
    override fun getViewModel(): Class<MineModel>? = MineModel::class.java

    override fun getViewBinding(): ActivityMineBinding =
        ActivityMineBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun initCreate() {
        // A null value here means there is no stored user, or the logout handler below has cleared
        // the value.
        MMKVTools.userInfoBean.observe(this) {
            if (it != null) {
                // In tourist mode the tourist label replaces the nickname, but the id line still
                // shows the uid.
                mBinding.mineName.text = if (MMKVTools.isTouristMode) getString(R.string.tourist)
                else it.nickName
                mBinding.mineId.text = "USERID：" + it.uid

                Glide.with(mContext)
                    .load(it.iconUrl)
                    .placeholder(R.drawable.ic_photo_default)
                    .error(R.drawable.ic_photo_default)
                    .circleCrop()
                    .into(mBinding.minePhoto)
            } else {
                // No user info left: drop the cached copy and close this page
                MMKVUtils.removeValueForKey("userInfo")
                mBinding.mineLogout.gone()
                finish()
            }
        }

        mBinding.mineVersion.text = getString(R.string.mine_version, "1.0.1")
    }

    override fun initEvent() {
        // The avatar, name, id and imageView1 share this handler. Taps do nothing in tourist mode.
        // Otherwise a null or empty token opens the login page, and any other token opens the user
        // info page.
        val click: (View) -> Unit = {
            if (!MMKVTools.isTouristMode) {
                if (TextUtils.isEmpty(MMKVTools.token)) {
                    start(LoginActivity::class)
                } else {
                    start(UserInfoActivity::class)
                }
            }
        }
        mBinding.minePhoto.setOnSingleClickListener(click)
        mBinding.mineName.setOnSingleClickListener(click)
        mBinding.mineId.setOnSingleClickListener(click)
        mBinding.imageView1.setOnSingleClickListener(click)


        // Each web page gets its title from the tapped label's text, or from a string resource for
        // the privacy and service pages below, and it gets a fixed page address.
        mBinding.mineUseIllUstrate.setOnSingleClickListener {
            start(WebActivity::class) {
                putExtras(
                    WebActivity.startIntent(
                        mBinding.mineUseIllUstrate.text?.toString(),
                        "http://app.vendor.example/index.php/home/web/about"
                    )
                )
            }
        }

        mBinding.mineRidicule.setOnSingleClickListener {
            start(RidiculeActivity::class)
        }

        mBinding.mineLawStatement.setOnSingleClickListener {
            start(WebActivity::class) {
                putExtras(
                    WebActivity.startIntent(
                        mBinding.mineLawStatement.text?.toString(),
                        "http://app.vendor.example/index.php/home/web/question?id=5"
                    )
                )
            }
        }

        mBinding.minePrivacy.setOnSingleClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtras(
                    WebActivity.startIntent(
                        getString(R.string.user_privacy_agreement),
                        "http://app.vendor.example/index.php/home/web/privacy"
                    )
                )
            })
        }

        mBinding.mineUserAgree.setOnSingleClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtras(
                    WebActivity.startIntent(
                        getString(R.string.web_protocol_sevice),
                        "http://app.vendor.example/index.php/home/web/serviceAgree"
                    )
                )
            })
        }


        mBinding.mineLogout.setOnSingleClickListener {
            DialogUtils.showConfirmDialog(mContext, getString(R.string.logout_tips)) {
                // The logout flow is collected to its end before any local state is cleared. If
                // the flow throws, the steps after it in this block do not run. If mModel is null,
                // the server call is skipped but the local logout still happens.
                lifecycleScope.launchLoading {
                    mModel?.logout()?.collect { }
                    MMKVTools.isTouristMode = false
                    MMKVTools.token = null
                    // Setting this to null fires the observer above, which removes the cached
                    // userInfo entry, hides the logout button and finishes the page.
                    MMKVTools.userInfoBean.value = null
                    LiveDataBus.accountState(false)
                    start(LoginActivity::class)
                    finish()
                }
            }
        }

    }

}
