/*
 * Shows the device's sleep audio tracks in a dialog and lets the user play or pause one. The
 * activity-scoped DeviceViewModel feeds three LiveData streams: device audio info, a server-side
 * audio list and the play status. The first two are merged into one adapter list of enabled tracks
 * named by tone id. Each rebuild asks for the status again, and the status update then marks the
 * matching row. A row tap sends a play or pause status through the view model before telling the
 * optional host listener.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.RecycleViewDivider;
import com.selviro.nankasound.adapter.SleepModeSmartChangeListAdapter;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.DialogSleepAudioBinding;
import com.selviro.nankasound.utils.CollectionUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SleepAudioDialogFragment extends BottomSheetDialogFragment {
    protected final String TAG = getClass().getSimpleName();

    /**
     * Optional host callback; every call site checks it for null, so the dialog works without one.
     */
    private SleepAudioDialogFragment.OnDialogClick onDialogClick;

    private DeviceViewModel viewModel;

    private final SleepModeSmartChangeListAdapter smartChangeListAdapter = new SleepModeSmartChangeListAdapter();

    public SleepAudioDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.BottomSheetDialogTheme);

        DialogSleepAudioBinding binding = DialogSleepAudioBinding.inflate(requireActivity().getLayoutInflater());

        builder.setView(binding.getRoot());

        initData(binding);
        initView(binding);
        initListener(binding);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // ✅ 获取 Window 对象
        Window window = dialog.getWindow();
        if (window != null) {
            // ✅ 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.4f);
        }
        return dialog;
    }

    private void initData(DialogSleepAudioBinding binding) {

        viewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);

        // Rows built from device info carry no play marker set by this class, so the status is
        // requested again to mark the playing one.
        viewModel.getSleepAudioInfoLiveData().observe(this, sleepAudioInfo -> {
            LogUtil.info("AppLog", "getSleepAudioInfoLiveData:" + sleepAudioInfo);
            updateSleepAudioInfoUI(binding, sleepAudioInfo);
            viewModel.getSleepAudioStatus();
        });

        viewModel.getSleepAudioStatusInfoLiveData().observe(this, sleepAudioStatusInfo -> {
            updateSleepAudioStatusInfoUI(sleepAudioStatusInfo);
        });

        // Row names come from this list, so the device info is re-rendered with its last value
        // whenever the list changes; whichever source arrives second produces the first visible
        // list.
        viewModel.getSleepAudioListLiveData().observe(this, audioList -> {
            updateSleepAudioInfoUI(binding, viewModel.getSleepAudioInfoLiveData().getValue());
            viewModel.getSleepAudioStatus();

        });

        viewModel.getSleepAudioList();
        viewModel.getSleepAudioListApi();
    }


    private void initView(DialogSleepAudioBinding binding) {
        binding.rvSleepAudioList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        binding.rvSleepAudioList.setAdapter(smartChangeListAdapter);
        // With no item animator, the frequent whole-list resubmits update rows without change
        // animations.
        binding.rvSleepAudioList.setItemAnimator(null);
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_line);
        if (dividerDrawable != null) {
            binding.rvSleepAudioList.addItemDecoration(
                    new RecycleViewDivider(requireActivity(), LinearLayoutManager.VERTICAL, dividerDrawable, false));
        }
    }


    private void initListener(DialogSleepAudioBinding binding) {

        binding.ivCloseBottomSheet.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onCancel();
        });

        smartChangeListAdapter.setOnSleepAudioItemClickListener(audioItem -> {
            LogUtil.info(TAG, "onClick: " + new Gson().toJson(audioItem));
            // Only rows with isDeleted equal to 0 send a play or pause command, but every tap
            // still reaches the host listener.
            if (audioItem.getIsDeleted() == 0) {
                // A row without status info is not the one last reported, so it starts playing;
                // its string index must parse as an integer or parseInt throws.
                if (audioItem.getSleepAudioStatusInfo() == null) {
                    viewModel.setSleepAudioStatus(new SleepAudioStatusInfo(SleepAudioIndex.valueOf(Integer.parseInt(audioItem.getIndex())), SleepAudioStatus.PLAY));
                } else {
                    // The reported row toggles: PLAY becomes PAUSE and any other status becomes
                    // PLAY, reusing the status's index.
                    viewModel.setSleepAudioStatus(new SleepAudioStatusInfo(audioItem.getSleepAudioStatusInfo().getIndex(), audioItem.getSleepAudioStatusInfo().getStatus() == SleepAudioStatus.PLAY ? SleepAudioStatus.PAUSE : SleepAudioStatus.PLAY));
                }
            }
            if (onDialogClick == null) return;
            onDialogClick.onItemSleepAudioClick(audioItem);
        });

    }

    /**
     * Returns without touching the adapter when the info, its items or the server list is null or
     * empty, so nothing shows until both sources have loaded.
     */
    private void updateSleepAudioInfoUI(DialogSleepAudioBinding binding, SleepAudioInfo sleepAudioInfo) {
        if (sleepAudioInfo == null) {
            return;
        }
        if (sleepAudioInfo.getSleepAudioItems() == null) {
            return;
        }

        List<SleepAudioItem> sleepAudioItems = sleepAudioInfo.getSleepAudioItems();
        if (sleepAudioItems == null || sleepAudioItems.isEmpty()) {
            return;
        }

        // Keeps items whose switch flag is 1; the new list holds the same item objects as the
        // info, so the renaming below also changes the view model's data.
        List<SleepAudioItem> sleepAudioItems2 = sleepAudioItems.stream()
                .filter(audioItem -> {
                    return audioItem.getSwitchSleepAudio() == 1; // 播放开关（0x01 = 打开）
                }).collect(Collectors.toCollection(ArrayList::new));

        List<SleepAudioData> audioList = viewModel.getSleepAudioListLiveData().getValue();
        if (audioList == null || audioList.isEmpty()) {
            return;
        }
        // Each enabled item takes the name of the server entry with the same tone id; if several
        // entries share a tone id the last one wins, and unmatched items keep their name.
        for (SleepAudioData source : audioList) {
            for (SleepAudioItem target : sleepAudioItems2) {
                if (source.getToneId() == target.getToneId()) {
                    target.setName(source.getName());
                }
            }
        }

        // The Gson deep copy gives the adapter objects that are shared with neither the view-model
        // data nor the previous list.
        List<SleepAudioItem> sleepAudioItems3 = CollectionUtil.deepCopyWithGson(sleepAudioItems2, SleepAudioItem.class);

        smartChangeListAdapter.submitList(sleepAudioItems3);
    }


    /**
     * Every shown row is cleared first, then each row whose parsed index equals the status index
     * gets it; a status for index 2 over rows "1", "2", "3" marks only "2".
     */
    private void updateSleepAudioStatusInfoUI(SleepAudioStatusInfo sleepAudioStatusInfo) {
        LogUtil.info("AppLog", "sleepAudioStatusInfo:" + sleepAudioStatusInfo);
        if (sleepAudioStatusInfo == null) {
            return;
        }

        List<SleepAudioItem> currentList = smartChangeListAdapter.getCurrentList();

        for (SleepAudioItem sleepAudioItem : currentList) {
            sleepAudioItem.setSleepAudioStatusInfo(null);
        }
        for (SleepAudioItem sleepAudioItem : currentList) {
            if (sleepAudioStatusInfo.getIndex().getValue() == Integer.parseInt(sleepAudioItem.getIndex())) {
                sleepAudioItem.setSleepAudioStatusInfo(sleepAudioStatusInfo);
            }
        }

        // The edited rows are copied before resubmitting, and notifyDataSetChanged then rebinds
        // every row even where the adapter's comparison finds nothing new.
        List<SleepAudioItem> list = CollectionUtil.deepCopyWithGson(currentList, SleepAudioItem.class);

        smartChangeListAdapter.submitList(list);
        smartChangeListAdapter.notifyDataSetChanged();
    }

    public void setOnDialogClick(SleepAudioDialogFragment.OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * onCancel follows the close button's dismiss; onItemSleepAudioClick follows a row tap and any
     * play command it sent.
     */
    public interface OnDialogClick {
        void onCancel();

        void onItemSleepAudioClick(SleepAudioItem sleepAudioItem);
    }
}
