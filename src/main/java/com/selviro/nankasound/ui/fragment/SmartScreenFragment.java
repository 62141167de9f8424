/*
 * Drives one smart-screen panel made of a wallpaper grid, a preview image, and buttons to connect,
 * upload, delete, cancel and pick new pictures. Wallpaper lists come from an activity-scoped
 * ShowDeviceViewModel and are shown by a ShowWallpaperListAdapter created when the first list
 * arrives. The host pushes state in through setDeviceMac, updateWallpaperStatus, setTransferring
 * and the show*Controls methods, and receives user actions through
 * OnSmartScreenInteractionListener. The checked item in the adapter's current list is the
 * selection that the click handler, the update and delete buttons and updateWallpaperStatus all
 * read or write. Pictures from the camera or album go through analyticalSelectResults into the
 * view model as local entities.
 */
package com.selviro.nankasound.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DisplayUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.ToastUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.ShowWallpaperListAdapter;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.data.response.ShowWallpaperData;
import com.selviro.nankasound.database.entity.ShowWallpaperEntity;
import com.selviro.nankasound.databinding.FragmentSmartScreenBinding;
import com.selviro.nankasound.dialog.PictureSelectDialog;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.FileUploadManager;
import com.selviro.nankasound.utils.CollectionUtil;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.utils.PictureKnife;
import com.selviro.nankasound.viewmodel.ShowDeviceViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply the screen number reported to the listener and the connect button label.
 * Everything else, including the transfer flag, the selection and the watch status, is kept per
 * fragment instance.
 */
public abstract class SmartScreenFragment extends Fragment {

    private static final String TAG = "SmartScreenFragment";

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is non-null only while the view
     * exists; several UI methods check for null because they can be posted after the view is gone.
     */
    protected FragmentSmartScreenBinding binding;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment hosted by the same
     * activity shares this instance and its LiveData.
     */
    protected ShowDeviceViewModel viewModel;
    protected int screenNumber;
    /**
     * Null means no device is bound; the update and delete buttons then only show a toast. Also
     * read by getShowWallpaperList to look up the DeviceInfo.
     */
    protected String deviceMac;
    /**
     * Copy of the dial numbers from the last updateWallpaperStatus call. The item click handler
     * compares the clicked uid against it to choose between the delete and upload button.
     */
    private List<Integer> currentLoadingWallpaperIds = new ArrayList<>();

    /**
     * Blocks update, delete and item clicks while true. It is set from outside through
     * setTransferring, cleared by resetTransferState, and survives recreation through the saved
     * instance state.
     */
    private boolean isTransferring = false; // 是否正在传输中

    /**
     * Last status passed to updateWallpaperStatus. isMaxDialNumbers and getUid read it and treat
     * null as "no status yet".
     */
    protected WatchFaceStatus watchFaceStatus;

    private PictureSelectDialog mSelectPictureDialog;

    // 事件回调接口
    public interface OnSmartScreenInteractionListener {
        /**
         * Fired when the panel's root view is clicked; every callback passes getScreenNumber() so
         * one listener can serve several panels.
         */
        void onDeviceSelect(int screenNumber);

        void onConnected(int screenNumber);

        void onDeviceUnbind(int screenNumber);

        /**
         * Fired by the update button only after a device is bound, no transfer is running and an
         * item is checked; the fragment does not start any transfer itself.
         */
        void onUploadStarted(int screenNumber);

        void onUploadCompleted(int screenNumber);

        void onUploadFailed(int screenNumber, String error);

        void onUploadProgress(int screenNumber, int progress);

        void onWallpaperSelected(int screenNumber, ShowWallpaperData wallpaperData);
    }

    /**
     * Optional; each call site checks for null, so user actions are silently dropped until
     * setInteractionListener is called.
     */
    protected OnSmartScreenInteractionListener interactionListener;

    // 子类实现
    protected abstract int getScreenNumber();

    protected abstract String getConnectName();

    /**
     * Returns the screenNumber field, which onCreate fills from the arguments. Before onCreate, or
     * without arguments, it returns 0. Its connect name is never empty, so initViews never falls
     * back to the string resource for it. It is public and named so that the framework can create
     * it again when the activity is recreated.
     */
    public static class Default extends SmartScreenFragment {
        @Override
        protected int getScreenNumber() {
            return screenNumber;
        }

        @Override
        protected String getConnectName() {
            return "连接111";
        }
    }

    /**
     * Always builds a Default instance. The number is stored in the arguments under
     * "screenNumber", the key onCreate reads, so it survives recreation by the framework.
     */
    public static SmartScreenFragment newInstance(int number) {
        SmartScreenFragment fragment = new Default();

        Bundle args = new Bundle();
        args.putInt("screenNumber", number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance; screenNumber then
        // keeps its default of 0.
        if (getArguments() != null) {
            screenNumber = getArguments().getInt("screenNumber");
        }

        viewModel = new ViewModelProvider(requireActivity()).get(ShowDeviceViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSmartScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupObservers();
    }

    /**
     * Wires all click handlers once per view. getConnectName() is used as the label unless it is
     * empty, in which case the string resource is used.
     */
    private void initViews() {
        // 设置连接按钮文本
        binding.connect.setText(TextUtils.isEmpty(getConnectName()) ? getString(R.string.connect) : getConnectName());

        // 根容器选择回调
        binding.getRoot().setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onDeviceSelect(getScreenNumber());
            }
        });

        // 连接按钮回调
        binding.connect.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onConnected(getScreenNumber());
            }
        });

        // 更新按钮回调
        binding.updateBtn.setOnClickListener(v -> {
            // Each guard returns after a toast, in this order: no bound device, transfer running,
            // empty or missing list, nothing checked.
            if (deviceMac == null) {
                ToastUtil.showToast(requireContext(), "请先绑定设备");
                return;
            }

            // 检查是否正在传输其他壁纸
            if (isTransferring) {
                ToastUtil.showToast(requireActivity(), "正在传输中，请稍后...");
                return;
            }

            List<ShowWallpaperData> currentList = null;
            // The adapter exists only after the first non-null list reached the observer, so
            // before that the button reports that there is nothing to upload.
            if (binding.rvWallpaper.getAdapter() != null) {
                currentList = ((ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter()).getCurrentList();
            }
            if (currentList != null && !currentList.isEmpty()) {
                ShowWallpaperData selectedWallpaper = null;
                // Takes the first checked item. The item click handler keeps at most one item
                // checked, so this is normally the only one.
                for (ShowWallpaperData item : currentList) {
                    if (item.isChecked()) {
                        selectedWallpaper = item;
                        break;
                    }
                }
                if (selectedWallpaper == null) {
                    ToastUtil.showToast(requireContext(), "请选择要上传的壁纸");
                    return;
                }
                // The selected wallpaper is not passed on; the listener has to read it back, for
                // example through getCurrentWallpaperList or the earlier onWallpaperSelected call.
                if (interactionListener != null) {
                    interactionListener.onUploadStarted(getScreenNumber());
                }

            } else {
                ToastUtil.showToast(requireContext(), "没有可上传的壁纸");
            }
        });

        // 删除按钮回调
        binding.deleteBtn.setOnClickListener(v -> {
            if (deviceMac == null) {
                ToastUtil.showToast(requireContext(), "请先绑定设备");
                return;
            }

            // 检查是否正在传输其他壁纸
            if (isTransferring) {
                ToastUtil.showToast(requireActivity(), "正在传输中，请稍后...");
                return;
            }

            List<ShowWallpaperData> currentList = null;
            if (binding.rvWallpaper.getAdapter() != null) {
                currentList = ((ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter()).getCurrentList();
            }
            if (currentList != null && !currentList.isEmpty()) {
                // Without cached DeviceInfo for the MAC the click ends silently, with no toast,
                // because the BLE address needed for the delete request is unknown.
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(deviceMac);
                if(deviceInfo == null) {
                    return;
                }
                ShowWallpaperData selectedWallpaper = null;
                // No break here, so if several items were checked the last one wins.
                for (ShowWallpaperData item : currentList) {
                    if (item.isChecked()) {
                        selectedWallpaper = item;
                    }
                }
                if (selectedWallpaper == null) {
                    ToastUtil.showToast(requireActivity(), "请选择要删除的壁纸");
                    return;
                }
                // Items without an image are refused with the same message as "nothing selected".
                if (TextUtils.isEmpty(selectedWallpaper.getImage())) {
                    ToastUtil.showToast(requireActivity(), "请选择要删除的壁纸");
                    return;
                }

                // Deletion is addressed by the device's BLE MAC and the wallpaper uid; the list
                // refresh is left to the view model.
                viewModel.deleteShowWatchFace(deviceInfo.getBleMac(), selectedWallpaper.getUid());
            } else {
                ToastUtil.showToast(requireContext(), "没有可删除的壁纸");
            }
        });

        // 取消按钮回调
        binding.cancelBtn.setOnClickListener(v -> {
            // 取消所有未完成的上传任务
            if (viewModel != null) {
                // Cancels every pending upload in the shared FileUploadManager, not only this
                // screen's, then raises the view model's cancelled flag.
                FileUploadManager.getInstance().cancelAllUploads();
                viewModel.setTransferCancelled(true);
            }
            // 恢复UI状态
            resetTransferState();

            //重置传输状态
            HandlerUtil.getInstance().runDelayTaskOnHandlerThread(() -> {
                viewModel.setTransferCancelled(false);
            }, 2000L);
        });

        // 选择壁纸按钮回调
        binding.rlChoose.setOnClickListener(v -> {
            selectPicture();
        });
    }

    /**
     * Observes with the view lifecycle owner, so the observer is removed in onDestroyView and
     * added again on the next onViewCreated.
     */
    private void setupObservers() {
        LogUtil.info(TAG, "setupObservers: ");
        // 列表
        viewModel.getShowWallpaperListLiveData().observe(getViewLifecycleOwner(), t -> {
            // Null lists are ignored, and the current adapter contents stay on screen.
            if (t != null) {
                ShowWallpaperListAdapter adapter = (ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter();
                if (adapter == null) {
                    LogUtil.info(TAG, "setupObservers: 创建适配器");
                    // 设置适配器
                    adapter = new ShowWallpaperListAdapter();
                    binding.rvWallpaper.setAdapter(adapter);
                    // 网格
                    GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2, 1, false);
                    binding.rvWallpaper.setLayoutManager(layoutManager);
                    binding.rvWallpaper.setHasFixedSize(true);
                    binding.rvWallpaper.setItemAnimator(null);
                    ShowWallpaperListAdapter finalAdapter = adapter;
                    adapter.setOnShowWallpaperDataClickListener(new ShowWallpaperListAdapter.OnShowWallpaperDataClickListener() {
                        @Override
                        public void onClick(ShowWallpaperData showWallpaperData) {
                            // Selection changes are blocked during a transfer so that the item
                            // being sent cannot be swapped out.
                            if (isTransferring) {
                                ToastUtil.showToast(requireActivity(), "正在传输中，请稍后...");
                                return;
                            }
                            // Enforces single selection by unchecking everything and then checking
                            // the clicked item. The flags are changed on the existing objects, so
                            // a diff would find no change; notifyDataSetChanged forces the rebind.
                            List<ShowWallpaperData> list = finalAdapter.getCurrentList();
                            for (ShowWallpaperData data : list) {
                                if (data.isChecked()) {
                                    data.setChecked(false);
                                }
                            }
                            showWallpaperData.setChecked(true);
                            finalAdapter.notifyDataSetChanged();
                            // Shows the clicked image in the preview with 8 dp rounded corners,
                            // converted to pixels for the current display.
                            Glide.with(binding.previewImage)
                                    .load(showWallpaperData.getImage())
                                    .apply(new RequestOptions().transform(new RoundedCorners(DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8.0F))))
                                    .into(binding.previewImage);
                            LogUtil.info(TAG, "setOnShowWallpaperDataClickListener：" + list);
                            LogUtil.info(TAG, "setOnShowWallpaperDataClickListener：" + showWallpaperData);

                            if (interactionListener != null) {
                                interactionListener.onWallpaperSelected(getScreenNumber(), showWallpaperData);
                                // When updateWallpaperStatus has not yet supplied any dial
                                // numbers, the buttons keep whatever state they had.
                                if (!currentLoadingWallpaperIds.isEmpty()) {
                                    LogUtil.info(TAG, "setOnShowWallpaperDataClickListener：" + currentLoadingWallpaperIds);
                                    LogUtil.info(TAG, "setOnShowWallpaperDataClickListener：" + showWallpaperData.getUid());
                                    boolean isContains = false;
                                    // A uid found among the watch's dial numbers shows the delete
                                    // button; otherwise the upload button is shown. For example,
                                    // with dial numbers [500, 501], clicking uid 501 shows delete
                                    // and clicking uid 700 shows upload.
                                    for (Integer currentLoadingWallpaperId : currentLoadingWallpaperIds) {
                                        if (currentLoadingWallpaperId.equals(showWallpaperData.getUid())) {
                                            showDeleteHidUploadControls();
                                            isContains = true;
                                        }
                                    }

                                    if (!isContains) {
                                        showUploadHideDeleteControls();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPlayClick(ShowWallpaperData showWallpaperData) {
                        }

                        @Override
                        public void onPauseClick(ShowWallpaperData showWallpaperData) {

                        }

                    });
                }
                // 提交新列表
                adapter.submitList(t);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 设置设备信息
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // A null DeviceInfo unbinds the panel, which makes update and delete show the "bind a
        // device first" toast.
        if (deviceInfo != null) {
            deviceMac = deviceInfo.getMac();
        } else {
            deviceMac = null;
        }
    }

    /**
     * Same effect as setDeviceInfo, but takes the MAC directly; null unbinds.
     */
    public void setDeviceMac(String mac) {
        if (mac != null) {
            deviceMac = mac;
        } else {
            deviceMac = null;
        }
    }

    // 获取壁纸列表当前数据
    public List<ShowWallpaperData> getCurrentWallpaperList() {
        // Returns null before the adapter exists. It reads binding directly, so it must only be
        // called while the view exists.
        ShowWallpaperListAdapter showWallpaperListAdapter = (ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter();
        return showWallpaperListAdapter != null ? showWallpaperListAdapter.getCurrentList() : null;
    }

    // 更新壁纸状态
    public void updateWallpaperStatus(WatchFaceStatus watchFaceStatus, int screenNumber, Integer selectedId) {
        List<ShowWallpaperData> currentList = getCurrentWallpaperList();
        // The status is stored before the empty-list check, so isMaxDialNumbers and getUid see the
        // newest status even when no list is shown yet.
        this.watchFaceStatus = watchFaceStatus;
        if (currentList == null || currentList.isEmpty()) {
            return;
        }
        // getDialNumbers() must not be null here, because the HashSet copy needs a collection. The
        // set gives constant-time lookups in the loop below.
        List<Integer> loadingIds = watchFaceStatus.getDialNumbers();
        Set<Integer> loadingIdsSet = new HashSet<>(loadingIds);
        currentLoadingWallpaperIds.clear();
        currentLoadingWallpaperIds.addAll(loadingIds);
        List<ShowWallpaperData> newList = new ArrayList<>();
        boolean hasSelected = false;
        for (ShowWallpaperData data : currentList) {
            // selectedId adds a check to the matching item, but other items that are already
            // checked stay checked.
            if (selectedId != null && data.getUid().equals(selectedId)) {
                data.setChecked(true);
                hasSelected = true;
            } else if (data != null && data.isChecked()) {
                hasSelected = true;
            }

            // The loading flag is set on a copy, while the checked flag at selectedId was already
            // written to the original item and carries over into the copy.
            ShowWallpaperData showWallpaperData = new ShowWallpaperData(data);
            Integer code = showWallpaperData.getUid();
            if (code != null && loadingIdsSet.contains(code)) {
                showWallpaperData.setLoading(true);
            } else {
                showWallpaperData.setLoading(false);
            }
            newList.add(showWallpaperData);
        }
        // With a checked item, the delete button is shown only if some checked item is also on the
        // watch. For example, if uid 500 is checked and the dial numbers are [500], delete is
        // shown.
        if (hasSelected) {
            boolean isContainLoading = false;
            for (ShowWallpaperData data : newList) {
                if (data.isChecked() && data.isLoading()) {
                    isContainLoading = true;
                    break;
                }
            }
            LogUtil.info(TAG, "已存在于手表中的表盘：" + isContainLoading);
            if (isContainLoading) {
                showDeleteHidUploadControls();
            } else {
                showUploadHideDeleteControls();
            }
        } else {
            // Safe because the list was checked to be non-empty above. With nothing checked, the
            // first item becomes the selection and the preview, but only if it has an image.
            ShowWallpaperData showWallpaperData = newList.get(0);
            if (showWallpaperData.getImage() != null) {
                Glide.with(binding.previewImage)
                        .load(showWallpaperData.getImage())
                        .apply(new RequestOptions().transform(new RoundedCorners(DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8.0F))))
                        .into(binding.previewImage);
                showWallpaperData.setChecked(true);
            }
            LogUtil.info(TAG, "已选中的壁纸：" + showWallpaperData);
            // The button choice uses the first item's loading flag even if it was not checked
            // because its image was null.
            if (showWallpaperData.isLoading()) {
                showDeleteHidUploadControls();
            } else {
                showUploadHideDeleteControls();
            }
        }
        LogUtil.info(TAG, "已存在于手表中的表盘：" + newList);
        // A second deep copy gives the adapter new object identities, so its diff sees the changed
        // checked and loading flags.
        List<ShowWallpaperData> listCopy = CollectionUtil.deepCopyList(newList);
        ShowWallpaperListAdapter adapter = (ShowWallpaperListAdapter) binding.rvWallpaper.getAdapter();
        if (adapter != null) {
            adapter.submitList(listCopy);
        }
    }

    // 更新进度
    public void updateUploadProgress(int progress) {
        ThreadUtils.runOnUiThread(() -> {
            // 检查绑定对象是否已销毁
            if (binding == null) {
                LogUtil.info(TAG, "更新进度控件 updateUploadProgress");
                return;
            }

            binding.progressBar.setProgress(progress);
            binding.tvProgressText.setText(progress + "%");
        });
    }

    // 在传输状态的getter/setter
    public boolean getTransferring() {
        return isTransferring;
    }

    public void setTransferring(boolean transferring) {
        this.isTransferring = transferring;
    }

    // 重置UI状态
    private void resetTransferState() {
        isTransferring = false;
        ThreadUtils.runOnUiThread(() -> {
            binding.progressBar.setVisibility(View.GONE);
            binding.tvProgressText.setVisibility(View.GONE);
            binding.updateTip.setVisibility(View.GONE);
            binding.cancelBtn.setVisibility(View.GONE);
            binding.updateBtn.setVisibility(View.VISIBLE);
        });
    }

    // 显示上传控件
    public void showUploadControls() {
        ThreadUtils.runOnUiThread(() -> {
            if (binding == null) {
                LogUtil.info(TAG, "显示上传控件 showUploadControls");
                return;
            }
            LogUtil.info(TAG, "显示上传控件");
            binding.pairTi1.setVisibility(View.GONE);
            binding.pairTi2.setVisibility(View.GONE);
            binding.connect.setVisibility(View.GONE);
            binding.updateBtn.setVisibility(View.VISIBLE);
            binding.tvChoose.setVisibility(View.VISIBLE);
            binding.rvWallpaper.setVisibility(View.VISIBLE);
            binding.rlChoose.setVisibility(View.VISIBLE);
            binding.cancelBtn.setVisibility(View.GONE);
            binding.updateTip.setVisibility(View.GONE);
            binding.deleteBtn.setVisibility(View.GONE);
            binding.tvProgressText.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
        });
    }

    // 显示连接控件
    public void showConnectControls() {
        ThreadUtils.runOnUiThread(() -> {
            if (binding == null) {
                LogUtil.info(TAG, "显示连接控件 showConnectControls");
                return;
            }
            LogUtil.info(TAG, "显示连接控件");
            binding.connect.setVisibility(View.VISIBLE);
            binding.updateBtn.setVisibility(View.GONE);
            binding.updateTip.setVisibility(View.GONE);
            binding.pairTi1.setVisibility(View.VISIBLE);
            binding.pairTi2.setVisibility(View.VISIBLE);
            binding.tvChoose.setVisibility(View.GONE);
            binding.rvWallpaper.setVisibility(View.GONE);
            binding.rlChoose.setVisibility(View.GONE);
            binding.cancelBtn.setVisibility(View.GONE);
            binding.deleteBtn.setVisibility(View.GONE);
            binding.tvProgressText.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
        });
    }

    // 显示开始上传控件
    public void showStartUploadControls() {
        ThreadUtils.runOnUiThread(() -> {
            // 从0开始
            binding.progressBar.setProgress(0);
            binding.tvProgressText.setText("0%");

            binding.progressBar.setVisibility(View.VISIBLE);
            binding.tvProgressText.setVisibility(View.VISIBLE);
            binding.updateTip.setVisibility(View.VISIBLE);
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.updateBtn.setVisibility(View.GONE);
        });
    }

    /**
     * Changes only the delete and update buttons; the other controls keep their state.
     */
    public void showDeleteHidUploadControls() {
        ThreadUtils.runOnUiThread(() -> {
            binding.deleteBtn.setVisibility(View.VISIBLE);
            binding.updateBtn.setVisibility(View.GONE);
        });
    }

    /**
     * Counterpart of showDeleteHidUploadControls, again changing only these two buttons.
     */
    public void showUploadHideDeleteControls() {
        ThreadUtils.runOnUiThread(() -> {
            binding.deleteBtn.setVisibility(View.GONE);
            binding.updateBtn.setVisibility(View.VISIBLE);
        });
    }

    // 设置交互监听器
    public void setInteractionListener(OnSmartScreenInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * No-op before onCreate has obtained the view model.
     */
    public void loadShowWallpaperList() {
        if (viewModel == null) {
            return;
        }
        viewModel.loadShowWallpaperList();
    }

    /**
     * Runs 50 ms later on the main thread, reading deviceMac when the task runs, not when it is
     * scheduled. Without cached DeviceInfo nothing is requested.
     */
    public void getShowWallpaperList() {
        HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(deviceMac);
            if (deviceInfo != null) {
                viewModel.getShowWallpaperList(deviceInfo.getBleMac());
            }
        }, 50L);
    }

    /**
     * Dialog types: 1 opens the camera, 2 opens the album, 0 dismisses, and any other value is
     * ignored. A new dialog is created on each call.
     */
    public void selectPicture() {
        mSelectPictureDialog = new PictureSelectDialog(requireContext(), R.style.ActionSheetDialogStyle);
        mSelectPictureDialog.setOnItemClickListener(type -> {
            if (type == 1) {
                openCamera();
            } else if (type == 2) {
                pictureFromAlbum();
            } else if (type == 0) {
                mSelectPictureDialog.dismiss();
            }
        });
        mSelectPictureDialog.show();
    }

    /**
     * Runs after onViewCreated, so the restored flag overrides the default UI and shows the
     * progress controls again if a transfer was running.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 恢复传输状态
        if (savedInstanceState != null) {
            boolean wasTransferring = savedInstanceState.getBoolean("transferring", false);
            setTransferring(wasTransferring);
            if (wasTransferring) {
                // 恢复UI状态
                showStartUploadControls();
            }
        }
    }

    /**
     * Stores the transfer flag under the same "transferring" key that onViewStateRestored reads.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存传输状态
        outState.putBoolean("transferring", isTransferring);
    }

    /**
     * The pending Glide request is cleared while binding still holds the preview view; binding is
     * dropped afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 防止内存泄漏
        if (this.binding != null) {
            Glide.with(this).clear(binding.previewImage);
        }
        this.binding = null;
    }

    /**
     * 从相册中选择
     */
    private void pictureFromAlbum() {
        PictureKnife.pictureFromAlBum(requireContext(), new MeOnResultCallbackListener(), null);
    }

    /**
     * 拍照
     */
    private void openCamera() {
        PictureKnife.openCamera(this, new MeOnResultCallbackListener());
    }

    /**
     * 处理选择结果
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Only sizes reported as 0 are probed, as an image or as a video by MIME type; other
            // types keep the 0.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            Log.d(TAG, "文件名: " + media.getFileName());
            Log.d(TAG, "是否压缩:" + media.isCompressed());
            Log.d(TAG, "压缩:" + media.getCompressPath());
            Log.d(TAG, "初始路径:" + media.getPath());
            Log.d(TAG, "绝对路径:" + media.getRealPath());
            Log.d(TAG, "是否裁剪:" + media.isCut());
            Log.d(TAG, "裁剪路径:" + media.getCutPath());
            Log.d(TAG, "是否开启原图:" + media.isOriginal());
            Log.d(TAG, "原图路径:" + media.getOriginalPath());
            Log.d(TAG,
                    "沙盒路径:" + media.getSandboxPath());
            Log.d(TAG, "水印路径:" + media.getWatermarkPath());
            Log.d(TAG,
                    "视频缩略图:" + media.getVideoThumbnailPath());
            Log.d(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.d(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.d(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.d(TAG, "文件时长: " + media.getDuration());
        }

        List<ShowWallpaperEntity> showWallpaperEntities = new ArrayList<>();
        for (LocalMedia localMedia : result) {
            ShowWallpaperEntity showWallpaperEntity = new ShowWallpaperEntity();
            // The uid is the file name's hashCode, so two picks with the same name get the same
            // uid, and the value can be negative, unlike the 500 to 999 range of getUid.
            int uid = localMedia.getFileName().hashCode();
            showWallpaperEntity.setUid(uid);
            showWallpaperEntity.setName(localMedia.getFileName());
            // Both the image and the file path use the compressed output, so each result must
            // carry a compress path for new File below to succeed.
            showWallpaperEntity.setImage(localMedia.getCompressPath());
            showWallpaperEntity.setFilePath(localMedia.getCompressPath());
            File gif = new File(localMedia.getCompressPath());
            long lastModified = FileUtils.getFileLastModified(gif);
            showWallpaperEntity.setAddDate(lastModified);
            showWallpaperEntity.setFixedName(FileUtils.getFileExtension(gif));
            showWallpaperEntities.add(showWallpaperEntity);
        }
        // The view model is only called when at least one item was picked.
        if (!showWallpaperEntities.isEmpty()) {
            viewModel.loadLocalPicture(showWallpaperEntities);
        }
    }

    /**
     * False until updateWallpaperStatus has stored a status.
     */
    public boolean isMaxDialNumbers() {
        boolean isMaxDialNumbers = watchFaceStatus != null && watchFaceStatus.isFull();
        return isMaxDialNumbers;
    }

    /**
     * Scans downward from 999 to 500 and returns the first uid not already on the watch. For
     * example, with dial numbers [999, 998] and a total count of 10 it returns 997. It returns 500
     * when there is no status, the dial list is null or empty, the list is already at the total
     * count, or every value in the range is taken.
     */
    protected int getUid() {
        int defaultUid = 500;
        if (watchFaceStatus != null) {
            List<Integer> dialNumbers = watchFaceStatus.getDialNumbers();
            if (dialNumbers != null && !dialNumbers.isEmpty() && dialNumbers.size() < watchFaceStatus.getTotalCount()) {
                Set<Integer> dialNumbersSet = new HashSet<>(dialNumbers);
                for (int i = 999; i >= 500; i--) {
                    if (!dialNumbersSet.contains(i)) {
                        return i;
                    }
                }
            }
        }
        return defaultUid;
    }

    /**
     * Inner class, so results reach this fragment instance; a selection goes to
     * analyticalSelectResults, and a cancel is only logged.
     */
    private class MeOnResultCallbackListener implements OnResultCallbackListener<LocalMedia> {

        public MeOnResultCallbackListener() {
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            analyticalSelectResults(result);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

}
