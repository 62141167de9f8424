/*
 * Lists nearby devices from ShowDeviceScanViewModel's LiveData in a RecyclerView and connects to
 * the one the user taps. Scanning runs only between onResume and onPause. A tap shows the loading
 * dialog, picks the classic or BLE address from the item's Product protocol, and asks the view
 * model to connect. On success the activity waits 1000 ms on the main thread, hides the dialog,
 * stores the address in DeviceManager and finishes. On failure, or when a failed ConnectionEvent
 * arrives over EventBus, it hides the dialog and shows a toast.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.ToastUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.DeviceScanListAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.data.DeviceListItem;
import com.selviro.nankasound.databinding.ActivitySmartScreenScanDeviceBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.event.ConnectionEvent;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.DeviceScanModel;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.ShowDeviceScanViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartScreenScanDeviceActivity extends BaseJavaActivity<ActivitySmartScreenScanDeviceBinding> {

    /**
     * Created in initView and used by the LiveData observer in initData and by initListener, so
     * initView must run before both.
     */
    private DeviceScanListAdapter adapter;
    /**
     * Assigned in initData and used by onResume, onPause and connectDevice, so initData must run
     * before the first onResume.
     */
    private ShowDeviceScanViewModel viewModel;

    /**
     * One dialog instance is shared by showConnectDialog and showTipsDialog, and its isAdded check
     * keeps it from being shown twice.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    /**
     * Shown when an item is tapped and dismissed on a failed connection, on a failed
     * ConnectionEvent, or after the delayed success task.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    @Override
    public ActivitySmartScreenScanDeviceBinding getViewBinding() {
        return ActivitySmartScreenScanDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        // No base view model class is supplied here; the scan view model is obtained in initData
        // instead.
        return null;
    }

    @Override
    public void initCreate() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initView() {

        adapter = new DeviceScanListAdapter();

        binding.rvScanDeviceList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvScanDeviceList.setAdapter(adapter);
        binding.rvScanDeviceList.setHasFixedSize(true);
        binding.rvScanDeviceList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Paired with the unregister in onDestroy; without this registration onConnectionEvent
        // never receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes, so the scan state survives rotation.
        viewModel = new ViewModelProvider(this).get(ShowDeviceScanViewModel.class);
        // Each list the LiveData emits replaces the adapter's contents, and the observer stops
        // when the activity's lifecycle ends.
        viewModel.getDeviceListLiveData().observe(this, deviceListItems -> adapter.submitList(deviceListItems));
        LogUtil.info(TAG, "初始化数据:" + viewModel.hashCode());
    }

    @Override
    protected void initListener() {

        binding.scanTitle.setOnBackClickListener(() -> {
            finish();
            return true;
        });

        binding.scanTitle.setOnTitleClickListener(() -> {
            LogUtil.info(TAG, "点击了标题");
            return null;
        });

        // Every item tap goes to clickScannedDevice with that row's DeviceListItem.
        adapter.setOnItemClickListener(this::clickScannedDevice);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starting here and stopping in onPause limits scanning to the time the activity is in the
        // foreground.
        viewModel.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();

        viewModel.stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the dialog dismissal and the toast
     * run on the UI thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionEvent event) {
        // On success this method only logs; hiding the dialog and finishing happen in the
        // connectDevice callbacks.
        if (event.isSuccess()) {
            LogUtil.info(TAG, "设备连接成功，进入设备页");
        } else {
            // 连接失败解除枷锁
            LogUtil.info(TAG, "设备连接失败，继续在扫描页");
            hideLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.device_connect_fail));
        }
    }

    private void clickScannedDevice(DeviceListItem data) {
        // The dialog is shown before connecting so the callbacks have something to dismiss; it is
        // skipped if already added or if the activity is not visible.
        showLoadingDialog();
        connectDevice(data);
    }

    /**
     * 连接设备
     */
    public void connectDevice(DeviceListItem data) {

        // If the product id maps to no Product, the method returns and no connection is attempted.
        Product productById = Product.getProductById(data.getProductId());
        if (productById == null) {
            return;
        }

        LogUtil.info(TAG, "deviceListItem:" + data);
        // BT_SPP products connect with getMac, and every other protocol type uses getBleMac.
        if (productById.getProtocolType() == ProtocolType.BT_SPP) {
            // 经典蓝牙
            viewModel.connectDevice(data.getMac(), new DeviceScanModel.IResultCallBack() {
                @Override
                public void onSuccess() {
                    // Hiding the dialog and finishing wait 1000 ms on the main thread after the
                    // success callback.
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        LogUtil.info(TAG, "设备连接成功，进入设备页222");
                        hideLoadingDialog();

                        // Records the same classic address that was passed to connectDevice.
                        DeviceManager.getInstance().setCurrentMacSet(data.getMac());
                        finish();
                    }, 1000);
                }

                @Override
                public void onFail() {
                    // On failure the activity stays on the scan list, so the user can tap another
                    // device.
                    hideLoadingDialog();
                    ToastUtil.showToast(SmartScreenScanDeviceActivity.this, getString(R.string.device_connect_fail));
                }
            });
        } else {
            // BLE蓝牙
            viewModel.connectDevice(data.getBleMac(), new DeviceScanModel.IResultCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.info(TAG, "connectDevice: " + data.getMac());
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {

                        hideLoadingDialog();

                        // Records the BLE address, the one used for this connection.
                        DeviceManager.getInstance().setCurrentMacSet(data.getBleMac());
                        finish();
                    }, 1000);
                }

                @Override
                public void onFail() {
                    hideLoadingDialog();
                    ToastUtil.showToast(SmartScreenScanDeviceActivity.this, getString(R.string.device_connect_fail));
                }
            });
        }
    }

    /**
     * 显示连接提示对话框
     */
    private void showConnectDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClickListener) {
        // Nothing is shown if the shared dialog is already added or the inherited isVisible flag
        // is false.
        if (msgDialogFragment.isAdded() || !isVisible) return;
        // The confirm text stays set on the shared fragment afterwards, because showTipsDialog
        // does not reset it.
        msgDialogFragment.setConfirmText(getString(R.string.to_connect));
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClickListener);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示提示信息的对话框
     */
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClickListener) {
        if (msgDialogFragment.isAdded() || !isVisible) return;

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClickListener);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideLoadingDialog() {
        // Checking isDestroyed first lets the delayed success task run after the activity is gone
        // without touching the fragment manager; dismissal also needs the dialog added and the
        // activity visible.
        if (!isDestroyed()) {
            if (loadingDialogFragment.isAdded() && isVisible) {
                loadingDialogFragment.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        // Uses TAG as the fragment tag, the same tag the message dialog uses.
        if (loadingDialogFragment.isAdded() || !isVisible) return;
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        // These four overrides fill in the base type's suspend-style start-for-result API, and
        // each one returns null without launching anything.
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
