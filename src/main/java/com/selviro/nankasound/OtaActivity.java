/*
 * Screen that shows the device's firmware version and, when the view model reports a newer one,
 * runs the upgrade with live progress. initData requests the upgrade info. Its observer stores
 * whether an upgrade is needed and updates the texts, while device-info events from LiveDataBus
 * re-check the battery levels that gate the button. The button either starts the upgrade, whose
 * callbacks drive the progress views and set code, or closes the screen once code is 0 after
 * success. A connection event with status 4 closes the screen at any time.
 */
package com.selviro.nankasound;

import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.ToastUtil;
import com.selviro.nankasound.bean.DeviceConnectBean;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.databinding.ActivityOtaUpdateBinding;
import com.selviro.nankasound.model.BtUpgradeModel;
import com.selviro.nankasound.model.BtUpgradeViewModel;
import com.selviro.nankasound.model.OtaInfo;
import com.selviro.nankasound.model.UpgradeError;
import com.selviro.nankasound.utils.LiveDataBus;

public class OtaActivity extends BaseActivity<ActivityOtaUpdateBinding> {

    private int code = 1;//0 update complete, otherwise a click starts the update

    private BtUpgradeViewModel viewModel;
    /**
     * Last answer of viewModel.isNeedUpgrade; the battery check reads it so device-info events can
     * never enable the button when no upgrade is pending.
     */
    private boolean isNeedUpgrade = false;

    /**
     * Newest device info from LiveDataBus, null until the first event; while null the battery
     * check leaves the button unchanged.
     */
    private DeviceInfoBean latestDeviceInfo;

    @Override
    protected ActivityOtaUpdateBinding getViewBinding() {
        return ActivityOtaUpdateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));

        // 保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(BtUpgradeViewModel.class);

        viewModel.getOtaInfoLiveData().observe(this, otaInfo -> {
            LogUtil.info(TAG, "OtaInfo " + otaInfo);
            // This local shadows the field of the same name; updateUpgradeStateUI stores it there.
            boolean isNeedUpgrade = viewModel.isNeedUpgrade(otaInfo);
            updateUpgradeStateUI(otaInfo, isNeedUpgrade);
        });

        viewModel.getOtaInfo();

        // 监听设备连接状态，状态为4时关闭页面
        LiveDataBus.INSTANCE.<DeviceConnectBean>with("eventDeviceConnect")
                .observe(this, new Observer<DeviceConnectBean>() {
                    @Override
                    public void onChanged(DeviceConnectBean deviceConnectBean) {
                        if (deviceConnectBean.getStatus() == 4) {
                            OtaActivity.this.finish();
                        }
                    }
                });

        LiveDataBus.INSTANCE.<DeviceInfoBean>with("eventDeviceInfoUpdate")
                .observe(this, new Observer<DeviceInfoBean>() {
                    @Override
                    public void onChanged(DeviceInfoBean deviceInfoBean) {
                        latestDeviceInfo = deviceInfoBean;
                        updateOtaButtonEnabledByBattery();
                    }
                });
    }

    private void updateUpgradeStateUI(OtaInfo otaInfo, boolean isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
        // The button is first set from the upgrade flag alone and then narrowed by battery levels
        // once info and device data exist.
        binding.otaUpdate.setEnabled(isNeedUpgrade);
        if (isNeedUpgrade) {
            binding.otaVersionNew.setText("可升级至：" + otaInfo.getUpgradableVersion());
        } else {
            binding.otaProgressView.setVisibility(View.GONE);
            binding.otaProgress.setVisibility(View.GONE);
            binding.otaVersionNew.setText("已是最新版本");
        }

        // With null info the texts above remain, and the battery check and current version are
        // skipped.
        if (otaInfo == null) {
            return;
        }

        updateOtaButtonEnabledByBattery();
        binding.otaVersion.setText(" " + otaInfo.getVersion());
    }

    private void updateOtaButtonEnabledByBattery() {
        if (!isNeedUpgrade) {
            binding.otaUpdate.setEnabled(false);
        } else {
            DeviceInfoBean deviceInfoBean = latestDeviceInfo;
            if (deviceInfoBean == null) {
                return;
            }
            int pid = deviceInfoBean.getPid();
            int powerL = latestDeviceInfo.getPowerL();
            int powerR = latestDeviceInfo.getPowerR();
            // Pids 7 and 13 need only the left level at 60 or more; others need both, so left 80
            // and right 55 keeps the button disabled.
            if (pid == 7 || pid == 13) {
                binding.otaUpdate.setEnabled(powerL >= 60);
            } else {
                binding.otaUpdate.setEnabled(powerL >= 60 && powerR >= 60);
            }
        }
    }

    @Override
    protected void initListener() {
        binding.otaUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0) {
                    finish();
                } else {
                    startOta();
                }
            }
        });
    }


    private void startOta() {
        viewModel.startOta(new BtUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                binding.otaProgressView.setVisibility(View.VISIBLE);
                binding.otaProgress.setVisibility(View.VISIBLE);
                // Disabled while upgrading so a second click cannot start another run.
                binding.otaUpdate.setEnabled(false);
            }

            @Override
            public void onProgress(int progress) {
                binding.otaUpdate.setText(getString(R.string.ota_update_ing));
                binding.otaProgress.setText(progress + "%");
                binding.otaProgressView.setProgress(progress);
            }

            @Override
            public void onSuccess() {
                binding.otaUpdate.setText(getString(R.string.upgrade_completed));
                binding.otaUpdate.setEnabled(true);
                // From here the enabled button closes the screen instead of upgrading again.
                code = 0;
            }

            @Override
            public void onFail(UpgradeError upgradeError) {
                // Back to 1 so the next click retries the upgrade.
                code = 1;
                // Playing and low-battery failures only show a toast; any other error replaces the
                // button text with the error string.
                if (upgradeError == UpgradeError.IS_PLAYING) {
                    ToastUtil.showToast(OtaActivity.this, getString(R.string.close_music_tip));
                } else if (upgradeError == UpgradeError.LOW_BATTERY) {
                    ToastUtil.showToast(OtaActivity.this, getString(R.string.ota_tips1));
                } else {
                    binding.otaUpdate.setText(getString(R.string.ota_update_err));
                }
            }
        });
    }
}
