/*
 * Shows a sleep-report settings screen. The window is drawn edge to edge under transparent system
 * bars, and a `DeviceViewModel` scoped to this activity is fetched in `initData`. The back arrow
 * closes the screen. Two private helpers show a tips dialog and show or hide a loading dialog.
 * Both helpers reuse single dialog instances and check `isAdded` and the inherited `isVisible`
 * flag before touching the fragment manager. The Kotlin result-launch bridge methods all return
 * null.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.SleepRecordListAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.databinding.ActivitySleepReportSettingBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class SleepReportSettingActivity extends BaseJavaActivity<ActivitySleepReportSettingBinding> {

    private DeviceViewModel viewModel;

    private SleepRecordListAdapter sleepRecordAdapter;

    private boolean isShow;
    /**
     * One dialog instance is reused for every tips prompt, so only one tips dialog can be up at a
     * time.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    /**
     * Set true right after the loading dialog is shown and false right after it is dismissed. It
     * stays true if a hide is skipped because the screen is not visible.
     */
    private boolean   loadingDialogShowing = false;//Loading弹窗是否正在显示标识
    private List<SleepMonitorRecord> currentDaySleepRecords = new ArrayList<>();
    private SleepMonitorRecord currentSleepRecord=null;

    private OnBackPressedCallback backPressedCallback;

    @Override
    public ActivitySleepReportSettingBinding getViewBinding() {
        return ActivitySleepReportSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initCreate() {

    }
    @Override
    protected void setupStatusBar() {
        // The base class's status-bar setup is replaced entirely by the edge-to-edge
        // configuration.
        setupEdgeToEdge();
    }
    /**
     * 沉浸式状态栏/导航栏
     */
    protected void setupEdgeToEdge() {
        // On API 30 and above, `setDecorFitsSystemWindows(false)` lets content extend under both
        // bars, and both bar colours become transparent. Below that, the legacy layout flags
        // extend content only under the status bar, and only the status bar colour is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上版本
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            // Android 11 以下版本
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    protected void initView() {
    }
    @Override
    protected void initData() {
        // `ViewModelProvider(this)` scopes the model to this activity, so the same instance is
        // returned across configuration changes.
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
    }
    @Override
    protected void initListener() {
        //返回
        binding.ivBack.setOnClickListener((view)->{
            finish();
        });
        binding.tvTitle.setOnClickListener((view)->{

        });
        binding.tvConfirm.setOnClickListener((view)->{
            FastClickUtil.isFastClick();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //=============   更新UI界面 ===========================================

    //更新升级信息
    private void updateUpgradeInfoUI(String version, String upgradableVersion, boolean isNeedUpgrade){
        // Only dismisses the loading dialog; the version arguments are not applied to any view
        // here.
        hideLoadingDialog();
    }
    //弹窗提示
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // Showing a fragment that is already added throws `IllegalStateException`, so a second
        // request while the dialog is up is dropped.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        // The dialog is shown only while the inherited `isVisible` flag is true; otherwise the
        // request is silently skipped.
        if (isVisible) {
            msgDialogFragment.setTitle(getString(R.string.tips));
            msgDialogFragment.setMsg(msg);
            msgDialogFragment.setOnDialogClick(onDialogClick);
            msgDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    //关闭loading弹窗
    private void hideLoadingDialog() {
        // Returns before touching the fragment manager once the activity is destroyed.
        if(isDestroyed()){
            return;
        }
        // Dismisses only when the dialog is attached and the screen is visible; in any other case
        // `loadingDialogShowing` keeps its previous value.
        if (loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.dismiss();
            loadingDialogShowing =false;
        }
    }

    //显示Loading弹窗
    private void showLoadingDialog() {
        // Guards against adding the same fragment twice and against showing while not visible.
        if (!loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.show(getSupportFragmentManager(), TAG);
            loadingDialogShowing =true;
        }
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        // Returns null; the `DeviceViewModel` is obtained directly in `initData` instead.
        return null;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        // Each of the four result-launch overrides returns null without starting any activity.
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> kClass,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T t,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }
}
