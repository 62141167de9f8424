/*
 * Lists sleep sounds, lets the user check some of them, and uploads the checked set to a device
 * over an SPP link while showing upload progress. initData subscribes to SleepAudioViewModel's
 * LiveData and then starts loading the list, connecting SPP and fetching OTA info; the list
 * observer refreshes the adapter and the confirm button label. Back press and the back icon use
 * one rule: leave the screen unless an item is in choose mode, in which case choose mode is
 * switched off. Confirming the upload calls saveSleepAudioList, whose listener callbacks swap the
 * loading, progress, error and pause dialogs on the main thread. One MsgDialogFragment instance
 * serves every tip, so each show method returns early while it is attached.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.ThemeUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.SleepAudioListAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.ActivitySleepAudioBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.SleepAudioUploadDialogFragment;
import com.selviro.nankasound.model.FirmwareUpgradeModel;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.SleepAudioUploadViewModel;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class SleepAudioActivity extends BaseJavaActivity<ActivitySleepAudioBinding> {
    /**
     * Enabled from construction, so every system back press goes through handleOnBackPressed until
     * the activity is destroyed.
     */
    private OnBackPressedCallback backPressedCallback;
    private SleepAudioListAdapter adapter;
    private SleepAudioViewModel viewModel;
    private SleepAudioUploadViewModel sleepAudioUploadViewModel;
    /**
     * Shared by the tip, error, pause, start and checked dialogs; each show method sets its
     * message and click handler before showing it.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final SleepAudioUploadDialogFragment sleepAudioUploadDialogFragment = new SleepAudioUploadDialogFragment();
    private boolean isShow;
    /**
     * True between showLoadingDialog and a successful hideLoadingDialog; onProgress reads it to
     * remove the loading dialog before the upload dialog appears, and showUpgradeErrorDialog reads
     * it as well.
     */
    private boolean loadingDialogShowing  = false;


    @Override
    public ActivitySleepAudioBinding getViewBinding() {
        return ActivitySleepAudioBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initCreate() {

    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());

        adapter = new SleepAudioListAdapter();
        binding.rvSleepAudio.setAdapter(adapter);

        binding.rvSleepAudio.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The RecyclerView's own size does not depend on its contents, and with no item animator,
        // updates from submitList redraw rows without change animations.
        binding.rvSleepAudio.setHasFixedSize(true);
        binding.rvSleepAudio.setItemAnimator(null);


        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The list is read from the LiveData when the press happens; a missing or empty
                // list means there is nothing to back out of, so the screen closes.
                List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
                if (list == null || list.isEmpty()) {
                    finish();
                    return;
                }

                // Finishing happens only when no item has isChoose set; if at least one has, the
                // press leaves choose mode and the screen stays open.
                List<SleepAudioData> chooseList = list.stream()
                        .filter(SleepAudioData::isChoose)
                        .collect(Collectors.toList());
                if (chooseList.isEmpty()) {
                    finish();
                    return;
                }

                viewModel.updateSleepAudioChooseUI(false);
            }
        };
        // Passing the activity as lifecycle owner ties the callback to it, so the dispatcher drops
        // it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    protected void initData() {
        // Both view models are scoped to this activity through ViewModelProvider, so they outlive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(SleepAudioViewModel.class);
        sleepAudioUploadViewModel = new ViewModelProvider(this).get(SleepAudioUploadViewModel.class);

        // Each new SleepAudioInfo re-marks the checked items and then hides the loading dialog.
        viewModel.getSleepAudioInfoLiveData().observe(this, this::updateSleepAudioCheckedUI);
        // The current and cloud version observers both wait for isVersionReady, so whichever value
        // arrives last triggers updateUpgradeInfoUI with both values.
        viewModel.getCurrentVersionLiveData().observe(this, currentVersion -> {
            if (viewModel.isVersionReady()) {
                updateUpgradeInfoUI(currentVersion, viewModel.getCloudVersionLiveData().getValue(), viewModel.isNeedUpgrade());
            }
        });

        viewModel.getCloudVersionLiveData().observe(this, cloudVersion -> {
            if (viewModel.isVersionReady()) {
                updateUpgradeInfoUI(viewModel.getCurrentVersionLiveData().getValue(), cloudVersion, viewModel.isNeedUpgrade());
            }
        });

        // A successful connection fetches OTA info; on failure a tip is shown and both of its
        // buttons close the screen.
        viewModel.getSppConnectLiveData().observe(this, connected -> {
            if (connected) {
                viewModel.getOtaInfo();
            } else {
                String content = getString(R.string.spp_connect_fail);
                showTipsDialog(content, new MsgDialogFragment.OnDialogClick() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        });

        // With a missing or empty list only the label is reset, and submitList is skipped, so the
        // adapter keeps the rows it already has.
        viewModel.getSleepAudioListLiveData().observe(this, list -> {
            if (list == null || list.isEmpty()) {
                binding.tvConfirm.setText(getString(R.string.choose));
                return;
            }

            LogUtil.info("SleepAudioActivity", "getSleepAudioList submitList: " + new Gson().toJson(list));

            // The label shows "upload" when at least one item is checked and "choose" otherwise;
            // for example, three items with one checked give "upload".
            List<SleepAudioData> chooseList = list.stream()
                    .filter(SleepAudioData::isChecked)
                    .collect(Collectors.toCollection(ArrayList::new));
            if (chooseList.isEmpty()) {
                binding.tvConfirm.setText(getString(R.string.choose));
            } else {
                binding.tvConfirm.setText(getString(R.string.upload));
            }

            adapter.submitList(list);
        });

        // Raw items are wrapped in a SleepAudioInfo and passed to setSleepAudioList.
        viewModel.getSleepAudioItemsLiveData().observe(this, list -> {
            LogUtil.info("SleepAudioActivity", "getSleepAudioItems: " + new Gson().toJson(list));
            viewModel.setSleepAudioList(new SleepAudioInfo(list));
        });


        viewModel.getCloudVersionLiveData().observe(this, version -> {

        });


        // Loading starts in this order: list from the API, local list, SPP connection, OTA info.
        // The SPP observer calls getOtaInfo again once the link reports connected.
        viewModel.getSleepAudioListApi();
        viewModel.getSleepAudioList();
        viewModel.connectSpp();
        viewModel.getOtaInfo();
    }

    /**
     * The checked state is applied first, then hiding the loading dialog is posted to the main
     * thread through HandlerUtil.
     */
    private void updateSleepAudioCheckedUI(SleepAudioInfo sleepAudioInfo) {
        viewModel.updateSleepAudioCheckedUI(sleepAudioInfo);

        HandlerUtil.getInstance().runTaskOnMainThread(this::hideLoadingDialog);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initListener() {
        // Applies the same finish-or-leave-choose-mode rule as the back-press callback, for the
        // on-screen back icon.
        binding.ivBack.setOnClickListener(view -> {
            List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
            if (list == null || list.isEmpty()) {
                finish();
                return;
            }

            List<SleepAudioData> chooseList = list.stream()
                    .filter(SleepAudioData::isChoose)
                    .collect(Collectors.toCollection(ArrayList::new));
            if (chooseList.isEmpty()) {
                finish();
                return;
            }

            viewModel.updateSleepAudioChooseUI(false);
        });

        adapter.setOnSleepAudioDataClickListener(new SleepAudioListAdapter.OnSleepAudioDataClickListener() {
            @Override
            public void onClick(SleepAudioData sleepAudioData) {
                // Taps on a row are handled only while that item is in choose mode; otherwise they
                // are ignored.
                if (!sleepAudioData.isChoose()) {
                    return;
                }

                // The tip that four sounds, the most the earbud holds, are already selected appears only
                // when the returned count is exactly 1, that is when a fifth sound would be checked.
                int count = viewModel.updateSleepAudioCheckedUI(sleepAudioData);
                if (count != 1) {
                    return;
                }

                String content = getString(R.string.tips_sleep_audio_already_selected);
                showTipsDialog(content, new MsgDialogFragment.OnDialogClick() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onPlayClick(SleepAudioData sleepAudioData) {
                // FastClickUtil drops rapid repeated taps, so a double tap does not start or pause
                // playback twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                viewModel.playMusic(sleepAudioData);
            }

            @Override
            public void onPauseClick(SleepAudioData sleepAudioData) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                viewModel.pauseMusic();
            }
        });

        // A tap first enters choose mode; the upload dialog opens only if some items are already
        // checked.
        binding.tvConfirm.setOnClickListener(view -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
            if (list == null || list.isEmpty()) {
                return;
            }

            viewModel.updateSleepAudioChooseUI(true);

            // The list is read again after updateSleepAudioChooseUI(true), so the checks below see
            // whatever value that call set.
            list = viewModel.getSleepAudioListLiveData().getValue();
            if (list == null || list.isEmpty()) {
                return;
            }

            // With nothing checked the tap ends here, having only switched on choose mode.
            List<SleepAudioData> chooseList = list.stream()
                    .filter(SleepAudioData::isChecked)
                    .collect(Collectors.toCollection(ArrayList::new));
            if (chooseList.isEmpty()) {
                return;
            }

            List<String> nameList = chooseList.stream()
                    .map(SleepAudioData::getName)
                    .collect(Collectors.toCollection(ArrayList::new));
            if (nameList.isEmpty()) {
                return;
            }

            // The names are joined with a comma and a newline, after a leading newline and with no
            // trailing separator: names A and B give "\nA,\nB", which fills the placeholder in the
            // upload tip string.
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            for (int i = 0; i < nameList.size(); i++) {
                String name = nameList.get(i);
                builder.append(name);
                if (i != nameList.size() - 1) {
                    builder.append(",");
                    builder.append("\n");
                }
            }

            String content = builder.toString();
            String uploadTip = getString(R.string.sleep_audio_upload_tip, content);
            // The upload itself starts only from this dialog's confirm button.
            showUpgradeStartDialog(uploadTip);
        });
    }

    /**
     * The loading dialog stays up until the first progress report. All UI work in the listener is
     * posted with HandlerUtil, so callbacks from any thread touch views only on the main thread.
     */
    private void saveSleepAudioList() {
        showLoadingDialog();

        viewModel.saveSleepAudioList(this, new FirmwareUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                LogUtil.info(TAG, "onStartOTA");
            }

            @Override
            public void onProgress(int progress) {
                LogUtil.info(TAG, "onProgressOTA progress = " + progress);
                // On the first report the loading dialog is replaced by the upload dialog. Later
                // calls to showProgressDialog return early while it is attached, so later reports
                // only update progress, size and content.
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    if (loadingDialogShowing) {
                        hideLoadingDialog();
                    }
                    showProgressDialog();

                    sleepAudioUploadDialogFragment.setProgress(progress);

                    if (sleepAudioUploadViewModel != null) {
                        // The size text is applied only when the progress tip LiveData holds a
                        // value; the content is passed as is, even when it is null.
                        if (sleepAudioUploadViewModel.getProgressTipLiveData() != null &&
                                sleepAudioUploadViewModel.getProgressTipLiveData().getValue() != null){
                            sleepAudioUploadDialogFragment.setSize(sleepAudioUploadViewModel.getProgressTipLiveData().getValue());
                        }

                        sleepAudioUploadDialogFragment.setContent(sleepAudioUploadViewModel.getProgressContentLiveData().getValue());
                    }
                });
            }

            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "onSuccess");
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    sleepAudioUploadDialogFragment.setSuccess(true);
                });
            }

            @Override
            public void onFail(UpgradeError upgradeError) {
                LogUtil.info(TAG, "onFail upgradeError = " + upgradeError);
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    // The FastClickUtil check also drops a second failure report that arrives
                    // within its interval, so the error dialog is not shown twice.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    // Both the loading and upload dialogs are dismissed before the error dialog is
                    // shown, so the error dialog is the only one on screen.
                    hideLoadingDialog();
                    hideProgressDialog();
                    showUpgradeErrorDialog(upgradeError);
                });
            }

            @Override
            public void onPause(String s, int code) {
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    showUpgradePauseDialog(s, code);
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded each time the screen returns to the foreground, on top of the load
        // started in initData.
        viewModel.getSleepAudioList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground and stops when it is destroyed;
        // the null checks cover a view model that was never created.
        if (viewModel != null) {
            viewModel.pauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.stopMusic();
        }
    }

    /**
     * Called once both versions are ready; its only effect is hiding the loading dialog.
     */
    private void updateUpgradeInfoUI(String currentVersion, String cloudVersion, boolean needUpgrade) {
        hideLoadingDialog();
    }

    /**
     * The tip is dropped, not queued, when the shared dialog is already attached or the inherited
     * isVisible flag is false.
     */
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Dismissing happens only while the activity is not destroyed, the dialog is attached and the
     * screen is visible; otherwise loadingDialogShowing keeps its value.
     */
    private void hideLoadingDialog() {
        if (isDestroyed()) {
            return;
        }

        if (loadingDialogFragment.isAdded()) {
            if (isVisible) {
                loadingDialogFragment.dismiss();
                loadingDialogShowing = false;
            }
        }
    }


    /**
     * The flag is set only when show is actually called, so an early return leaves it false.
     */
    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
        loadingDialogShowing = true;
    }

    private void showProgressDialog() {
        if (sleepAudioUploadDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        // Progress values from onProgress are shown against a maximum of 100. The confirm button
        // closes the screen whatever isPausing is, and cancel does nothing.
        sleepAudioUploadDialogFragment.setMaxProgress(100);
        sleepAudioUploadDialogFragment.setOnDialogClick(new SleepAudioUploadDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(boolean isPausing) {
                LogUtil.info(TAG, "onConfirm:" + isPausing);

                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        sleepAudioUploadDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideProgressDialog() {
        if (isDestroyed()) {
            return;
        }

        if (sleepAudioUploadDialogFragment.isAdded()) {
            if (isVisible) {
                sleepAudioUploadDialogFragment.dismiss();
            }
        }
    }

    private void showUpgradeErrorDialog(UpgradeError upgradeError) {
        LogUtil.info(TAG, "FragmentManager is state saved, skip showing dialog" + upgradeError);
        // When the message dialog is attached, or the screen is hidden while loading shows, the
        // message dialog is removed with commitAllowingStateLoss, which does not throw after state
        // is saved, and no error dialog is shown for this failure.
        if (msgDialogFragment.isAdded() || (!isVisible && loadingDialogShowing)) {
            getSupportFragmentManager().beginTransaction().remove(msgDialogFragment).commitAllowingStateLoss();
            return;
        }

        if (!isVisible) {
            return;
        }

        // The message is always the generic upgrade_failed text; the UpgradeError value appears
        // only in the log.
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.upgrade_failed));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The dialog always shows the low battery text; the received code and text appear only in the
     * log.
     */
    private void showUpgradePauseDialog(String data, int code) {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        LogUtil.info(TAG, "showUpgradePauseDialog code = " + code + " content = " + data);

        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.low_battery_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirm resumes the upgrade with a fixed code, and cancel calls cancelUpgrade.
                viewModel.upgradeContinue(100013);
            }

            @Override
            public void onCancel() {
                viewModel.cancelUpgrade();
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Shares the guards of the other message dialogs; the icon and message are set on each call.
     */
    private void showUpgradeStartDialog(String data) {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        LogUtil.info(TAG, "showUpgradePauseDialog content = " + data);

        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(data);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // The current list goes to the upload view model first, so its size tip and
                // content LiveData are filled before onProgress reads them.
                List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
                sleepAudioUploadViewModel.setTipAndContent(list);

                saveSleepAudioList();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Single-button variant: setShowCancel(false) hides cancel, and both handlers do nothing.
     */
    private void showSleepAudioCheckedDialog(String data) {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        LogUtil.info(TAG, "showUpgradePauseDialog content = " + data);

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(data);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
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
