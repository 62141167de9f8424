/*
 * Shows a bottom-sheet dialog for sleep-audio playback settings: the after-sleep hours versus
 * all-night keep mode, the auto-stop and smart-switch toggles, and a list of up to four audio
 * slots that can be played or cleared. Device state arrives through LiveData in two
 * activity-scoped view models, and observers copy it into the views through UI-only helpers that
 * send nothing back. User actions go the other way, through the view model setters. Observers and
 * requests are set up in onCreateDialog, so the view models must already be fetched in onCreate.
 * Every list refresh submits a Gson deep copy to the adapter.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.selviro.lib.util.ActivityUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.RecycleViewDivider;
import com.selviro.nankasound.adapter.SmartChangeListAdapter;
import com.selviro.nankasound.constant.protocol.SleepAudioKeep;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.DialogPlaySettingBinding;
import com.selviro.nankasound.ui.SleepAudioSettingsActivity;
import com.selviro.nankasound.utils.CollectionUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PlaySettingDialogFragment extends BottomSheetDialogFragment {

    /**
     * Log tag built from the runtime class, so a subclass logs under its own name; it is also the
     * tag used to show the confirm dialog.
     */
    protected final String TAG = getClass().getSimpleName();

    protected boolean isVisible;
    private OnDialogClick onDialogClick;
    private String titleText;
    private String sleepTimeText;
    private String sleepTimeDayText;
    private String sleepTimeAlarmText;
    private String sleepTimeAlarmWeekText;
    private boolean musicOrSleep;
    /**
     * Adapter for the smart-switch rows. Its current list is changed in place and then resubmitted
     * as a deep copy, so the adapter always receives new objects.
     */
    private final SmartChangeListAdapter smartChangeListAdapter = new SmartChangeListAdapter();
    /**
     * Single confirm dialog reused for every delete prompt; showTipsDialog checks isAdded before
     * showing it, which blocks a second show while one is open.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    private DeviceViewModel viewModel;
    private SleepAudioViewModel sleepAudioViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both view models are fetched with the activity as owner, so this dialog shares their state
     * and LiveData with the host activity. Fetching them here matters because the framework calls
     * onCreate before onCreateDialog, and initData uses both at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        sleepAudioViewModel = new ViewModelProvider(requireActivity()).get(SleepAudioViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //使用设置好主题的Builder创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.BottomSheetDialogTheme);
        //填充布局数据
        DialogPlaySettingBinding binding = DialogPlaySettingBinding.inflate(requireActivity().getLayoutInflater());
        // Binding the layout before the three init steps lets each of them reach the same views.
        // The observers added in initData get values only once the fragment is started, which
        // comes later, so the defaults set in initView show first and are then replaced by device
        // state.
        builder.setView(binding.getRoot());

        initData(binding);

        initView(binding);

        initListener(binding);

        AlertDialog dialog = builder.create();

        // Touching outside the sheet does not dismiss it. The close button is the path that also
        // reports onCancel to the listener.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // The window's own background is replaced with a transparent one, so only the inflated
            // layout is drawn over the dimmed screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //背景变暗程度，参数区间 [0，1]
            window.setDimAmount(0.4f);
        }

        return dialog;
    }

    private void initData(DialogPlaySettingBinding binding) {
        // The keep mode from the device goes only to the UI helpers, which never call
        // setSleepAudioKeep, so an incoming value is not reported back. A null mode is ignored.
        // For ALL_NIGHT the hour is not read, because tvAllNightClickUI always sets the bar to 12.
        viewModel.getSleepAudioKeepLiveData().observe(this, sleepAudioKeepInfo -> {
            LogUtil.info("AppLog", "sleepAudioKeepInfo:" + sleepAudioKeepInfo);
            SleepAudioKeep sleepAudioKeep = sleepAudioKeepInfo.getSleepAudioKeep();

            if (null == sleepAudioKeep) return;

            int sleepTime = sleepAudioKeepInfo.getHour();

            switch (sleepAudioKeep) {
                case UNTIL_AFTER_FALLING_ASLEEP:
                    tvAfterSleepTimeClickUI(binding, sleepTime);
                    break;
                case ALL_NIGHT:
                    tvAllNightClickUI(binding);
                    break;
            }
        });

        // These setChecked calls from the observers fire the switch listeners, but those listeners
        // return unless the switch is pressed, so a value from the device is not sent back to it.
        viewModel.getIntelligentModeLiveData().observe(this, binding.stSmartChange::setChecked);
        viewModel.getSleepAudioStopLiveData().observe(this, binding.stAutoStop::setChecked);
        viewModel.getSleepAudioInfoLiveData().observe(this, sleepAudioInfo -> {
            LogUtil.info("AppLog", "getSleepAudioInfoLiveData:" + sleepAudioInfo);
            updateSleepAudioInfoUI(binding, sleepAudioInfo);
        });

        viewModel.getSleepAudioStatusInfoLiveData().observe(this, this::updateSleepAudioStatusInfoUI);

        // Row names are resolved against the audio list, so when that list arrives the current
        // info is re-rendered. The rows come out the same whichever of the two values arrives
        // first.
        viewModel.getSleepAudioListLiveData().observe(this, sleepAudioData -> {
            updateSleepAudioInfoUI(binding, viewModel.getSleepAudioInfoLiveData().getValue());
        });

        // The requests are sent after every observer is registered, so no response is missed. The
        // last three also load the remote and custom audio lists into the second view model, which
        // item clicks search by name.
        viewModel.getSleepAudioKeep();
        viewModel.getIntelligentMode();
        viewModel.getSleepAudioStop();
        viewModel.getSleepAudioStatus();
        viewModel.getSleepAudioList();

        viewModel.getSleepAudioListApi();
        sleepAudioViewModel.loadDiyAudioList();
        sleepAudioViewModel.getSleepAudioListApi();
    }

    private void initView(DialogPlaySettingBinding binding) {
        if (null != titleText && !titleText.isEmpty()) {
            binding.tvTitle.setText(titleText);
        }

        // musicOrSleep chooses which row is shown: true shows the smart-switch section and hides
        // auto-stop, false does the opposite.
        if (musicOrSleep) {
            binding.llSmartChange.setVisibility(View.VISIBLE);
            binding.slAutoStop.setVisibility(View.GONE);
        } else {
            binding.llSmartChange.setVisibility(View.GONE);
            binding.slAutoStop.setVisibility(View.VISIBLE);
        }

        //默认选中 睡后
        binding.ivAfterSleep.setSelected(true);
        binding.ivAllNight.setSelected(false);

        String sleepTimeAfter = getString(R.string.after_sleep, String.valueOf(0));
        binding.tvAfterSleepTime.setText(sleepTimeAfter);

        String smartChange = getString(R.string.smart_change, String.valueOf(0));
        binding.tvSmartChange.setText(smartChange);

        //初始化智能切换列表
        binding.rvSmartChange.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        binding.rvSmartChange.setAdapter(smartChangeListAdapter);
        // With no item animator, a full-list resubmit followed by notifyDataSetChanged redraws
        // rows without change animations.
        binding.rvSmartChange.setItemAnimator(null);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_line);
        if (drawable != null) {
            binding.rvSmartChange.addItemDecoration(new RecycleViewDivider(requireActivity(),
                    LinearLayoutManager.VERTICAL, drawable, false));
        }
    }


    private void initListener(DialogPlaySettingBinding binding) {
        //关闭BottomSheet
        binding.ivCloseBottomSheet.setOnClickListener(v -> {
            dismiss();
            if (null == onDialogClick) return;
            onDialogClick.onCancel();
        });

        //点击 睡后
        binding.ivAfterSleep.setOnClickListener(v -> {
            // Both entry points pass 0, so choosing after-sleep always starts from 0 hours.
            tvAfterSleepTimeClick(binding, 0);
        });
        binding.tvAfterSleepTime.setOnClickListener(v -> {
            tvAfterSleepTimeClick(binding, 0);
        });
        //点击 一整晚
        binding.ivAllNight.setOnClickListener(v -> {
            tvAllNightClick(binding);
        });
        binding.tvAllNight.setOnClickListener(v -> {
            tvAllNightClick(binding);
        });

        binding.sbAfterSleepTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and setProgress calls, so the hour label also follows
                // programmatic changes such as the 12 set for all-night.
                String sleepTimeAfter = getString(R.string.after_sleep, String.valueOf(progress));
                binding.tvAfterSleepTime.setText(sleepTimeAfter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                LogUtil.info(TAG, "onStopTrackingTouch:" + progress);

                // The value is reported only when the drag ends. Values outside 0 to 12 are
                // dropped.
                if (progress < 0 || progress > 12) return;

                // While all-night is selected the bar is disabled, so a drag normally ends with
                // after-sleep selected and reports UNTIL_AFTER_FALLING_ASLEEP.
                boolean isAfterSleep = binding.ivAfterSleep.isSelected();

                SleepAudioKeep sleepAudioKeep = isAfterSleep ? SleepAudioKeep.UNTIL_AFTER_FALLING_ASLEEP : SleepAudioKeep.ALL_NIGHT;
                //上报sleep audio keep数据
                viewModel.setSleepAudioKeep(sleepAudioKeep, progress);

                // Auto-stop is tied to the hour count: 0 hours needs it on and more than 0 needs
                // it off. A value is sent only when the switch differs, for example releasing at 3
                // while it is checked sends false. The switch itself is not changed here.
                if (progress == 0 && !binding.stAutoStop.isChecked()) {
                    //睡后时间为0时，自动停止要处于开启状态
                    viewModel.setSleepAudioStop(true);
                } else if (progress > 0 && binding.stAutoStop.isChecked()) {
                    //睡后时间大于0时，自动停止要处于关闭状态
                    viewModel.setSleepAudioStop(false);
                }
            }
        });
        //设置 智能切换
        binding.stSmartChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The isPressed check lets through only changes the user made by touch, filtering out
            // setChecked calls from observers.
            if (!buttonView.isPressed()) return;

            viewModel.setIntelligentMode(isChecked);
        });

        binding.stAutoStop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;

            //上报处理
            viewModel.setSleepAudioStop(isChecked);

            // Turning auto-stop on forces after-sleep at 0 hours. setProgress updates the label
            // but does not reach onStopTrackingTouch, so the keep value is sent here directly.
            // Turning it off changes nothing else.
            if (isChecked) {
                binding.ivAfterSleep.setSelected(true);
                binding.ivAllNight.setSelected(false);
                binding.sbAfterSleepTime.setProgress(0);
                binding.sbAfterSleepTime.setEnabled(true);

                //自动停止开启后，自动选择睡后0个小时
                SleepAudioKeep sleepAudioKeep = SleepAudioKeep.UNTIL_AFTER_FALLING_ASLEEP;
                viewModel.setSleepAudioKeep(sleepAudioKeep, 0);
            }
        });

        binding.ivAddSleepAudio.setOnClickListener(v -> {
            // The sheet closes before the settings screen opens, and onDismiss pauses any audio
            // that was playing.
            dismiss();
            ActivityUtil.jump(requireActivity(), SleepAudioSettingsActivity.class);
        });

        //切换列表的删除状态
        binding.ivDeleteSleepAudio.setOnClickListener(v -> {

            List<SleepAudioItem> list = smartChangeListAdapter.getCurrentList();
            // The first row's flag decides the mode for all rows: if it is 1, every row goes back
            // to 0 (normal); if it is 0, every row goes to 1 (delete mode). Any other value leaves
            // the rows as they are, but they are still resubmitted.
            if (list.isEmpty()) return;

            SleepAudioItem sleepAudioItem = list.get(0);

            if (sleepAudioItem.getIsDeleted() == 1) {
                //隐藏列表删除按钮
                for (SleepAudioItem item : list) {
                    item.setIsDeleted(0);
                }

            } else if (sleepAudioItem.getIsDeleted() == 0) {
                //显示列表删除按钮
                for (SleepAudioItem item : list) {
                    item.setIsDeleted(1);
                }
            }

            // The rows in the old list were already changed in place, so a diff against them could
            // find no difference. Submitting new copies and calling notifyDataSetChanged forces
            // every row to rebind.
            List<SleepAudioItem> l = CollectionUtil.deepCopyWithGson(list, SleepAudioItem.class);
            smartChangeListAdapter.submitList(l);
            smartChangeListAdapter.notifyDataSetChanged();
        });

        //设置item点击事件
        smartChangeListAdapter.setOnSleepAudioItemClickListener(sleepAudioItem -> {
            LogUtil.info(TAG, "onClick: " + new Gson().toJson(sleepAudioItem));

            // In normal mode a tap plays the slot. The matching audio is looked up by name in the
            // second view model's list, and nothing happens if that list is not loaded or has no
            // entry with that name. If several entries match, the first is played.
            if (sleepAudioItem.getIsDeleted() == 0) {
                //播放声音
                //通过sleepAudioItem.name从sleepAudioViewModel.sleepAudioListLiveData获取同名的SleepAudioData
                List<SleepAudioData> value = sleepAudioViewModel.getSleepAudioListLiveData().getValue();
                if (null == value) return;

                LogUtil.debug(TAG, "value: " + new Gson().toJson(value));

                List<SleepAudioData> list = value
                        .stream()
                        .filter(data -> data.getName().equals(sleepAudioItem.getName()))
                        .collect(Collectors.toCollection(ArrayList::new));

                if (list.isEmpty()) return;

                // Every row's status is cleared before the tapped one is marked, so at most one
                // row shows as playing.
                List<SleepAudioItem> currentList = smartChangeListAdapter.getCurrentList();
                for (SleepAudioItem item : currentList) {
                    item.setSleepAudioStatusInfo(null);
                }

                // Integer.parseInt throws NumberFormatException if the index is not numeric. The
                // row is marked PLAY locally, matching the PLAY sent to the device for the same index.
                sleepAudioItem.setSleepAudioStatusInfo(new SleepAudioStatusInfo(SleepAudioIndex.valueOf(Integer.parseInt(sleepAudioItem.getIndex())), SleepAudioStatus.PLAY));
                // Playback starts on the phone with the matched audio data, and PLAY for the
                // slot's index is also sent to the device.
                sleepAudioViewModel.playMusic(list.get(0));
                viewModel.setSleepAudioStatus(new SleepAudioStatusInfo(SleepAudioIndex.valueOf(Integer.parseInt(sleepAudioItem.getIndex())), SleepAudioStatus.PLAY));

                List<SleepAudioItem> copiedList = CollectionUtil.deepCopyWithGson(currentList, SleepAudioItem.class);
                smartChangeListAdapter.submitList(copiedList);
                smartChangeListAdapter.notifyDataSetChanged();
            } else if (sleepAudioItem.getIsDeleted() == 1) {
                //删除

                showTipsDialog(getString(R.string.is_delete_sleep_audio_tip, sleepAudioItem.getName()), new MsgDialogFragment.OnDialogClick() {
                    @Override
                    public void onConfirm() {
                        // The info object from LiveData is changed in place and then sent back
                        // through setSleepAudioList.
                        SleepAudioInfo sleepAudioInfo = viewModel.getSleepAudioInfoLiveData().getValue();
                        LogUtil.info("PlaySettingDialogFragment", "tvAfterSleepTimeClick: " + sleepAudioInfo);
                        if (null == sleepAudioInfo) return;

                        List<SleepAudioItem> sleepAudioItems = sleepAudioInfo.getSleepAudioItems();
                        if (null == sleepAudioItems) return;

                        //遍历sleepAudioItems，重置sleepAudioItems中对应item项
                        for (SleepAudioItem sleepAudioItem_ : sleepAudioItems) {
                            // The slot with the tapped index has its switch, status, name and tone
                            // id reset, which also drops it from the enabled list built next.
                            if (sleepAudioItem_.getIndex().equals(sleepAudioItem.getIndex())) {
                                sleepAudioItem_.setSwitchSleepAudio(0);
                                sleepAudioItem_.setSleepAudioStatusInfo(null);
                                sleepAudioItem_.setName(null);
                                sleepAudioItem_.setToneId(0);
                            }
                        }


                        // Only enabled slots are kept, so any disabled slot already in the info is
                        // dropped here and rebuilt empty by the padding below.
                        List<SleepAudioItem> sleepAudioItemsInList = new ArrayList<>();
                        for (SleepAudioItem sleepAudioItem_ : sleepAudioItems) {
                            if (sleepAudioItem_.getSwitchSleepAudio() == 1) {
                                sleepAudioItemsInList.add(sleepAudioItem_);
                            }
                        }


                        //若sleepAudioItemsList的size小于4，则补足4个
                        Set<String> sleepAudioItemsIndexList = new HashSet<>();
                        for (SleepAudioItem item : sleepAudioItemsInList) {
                            sleepAudioItemsIndexList.add(String.valueOf(item.getIndex()));
                        }


                        // The list is padded to slots 1 to 4. Example: if slots 1, 2 and 3 are
                        // enabled and 2 is deleted, the enabled list is [1, 3]; padding adds empty
                        // slots 2 and 4, and sorting gives [1, 2, 3, 4].
                        String[] array = new String[]{"1", "2", "3", "4"};
                        for (int i = 0; i < array.length; i++) {
                            String index = array[i];
                            //若不存在index，则新建SleepAudioItem
                            if (!sleepAudioItemsIndexList.contains(index)) {
                                SleepAudioItem item = new SleepAudioItem();
                                item.setIndex(index);
                                item.setSwitchSleepAudio(0);
                                item.setToneId(0);
                                item.setName(null);
                                sleepAudioItemsInList.add(item);
                            }
                        }

                        //根据index排序
                        Collections.sort(sleepAudioItemsInList, new Comparator<SleepAudioItem>() {
                            @Override
                            public int compare(SleepAudioItem o1, SleepAudioItem o2) {
                                // The indexes are compared as strings. For the single-digit values
                                // "1" to "4" this matches numeric order.
                                return o1.getIndex().compareTo(o2.getIndex());
                            }
                        });

                        //上报并且删除指定item
                        sleepAudioInfo.setSleepAudioItems(sleepAudioItemsInList);
                        viewModel.setSleepAudioList(sleepAudioInfo);


                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Does nothing if after-sleep is already selected. With progress 0 the switch is set on; that
     * setChecked fires the auto-stop listener, but its isPressed guard makes it return, so only
     * the keep value is reported here.
     */
    private void tvAfterSleepTimeClick(DialogPlaySettingBinding binding, int progress) {
        boolean isSelected = binding.ivAfterSleep.isSelected();
        if (isSelected) return;
        binding.ivAfterSleep.setSelected(true);
        binding.ivAllNight.setSelected(false);
        binding.sbAfterSleepTime.setProgress(progress);
        binding.sbAfterSleepTime.setEnabled(true);
        if (0 == progress) {
            binding.stAutoStop.setChecked(true);
        }

        SleepAudioKeep sleepAudioKeep = SleepAudioKeep.UNTIL_AFTER_FALLING_ASLEEP;
        //上报sleep audio keep数据
        viewModel.setSleepAudioKeep(sleepAudioKeep, progress);
    }

    /**
     * Applies the after-sleep state from the device without reporting anything and without
     * touching the auto-stop switch.
     */
    private void tvAfterSleepTimeClickUI(DialogPlaySettingBinding binding, int progress) {
        binding.ivAfterSleep.setSelected(true);
        binding.ivAllNight.setSelected(false);
        binding.sbAfterSleepTime.setProgress(progress);
        binding.sbAfterSleepTime.setEnabled(true);
    }


    /**
     * Does nothing if all-night is already selected. Otherwise it sets the bar to its 12-hour
     * limit, disables it and reports ALL_NIGHT with 12. Auto-stop is only unchecked on screen, for
     * the same isPressed reason as after-sleep.
     */
    private void tvAllNightClick(DialogPlaySettingBinding binding) {
        boolean isSelected = binding.ivAllNight.isSelected();
        if (isSelected) return;
        binding.ivAfterSleep.setSelected(false);
        binding.ivAllNight.setSelected(true);
        binding.sbAfterSleepTime.setProgress(12);
        binding.sbAfterSleepTime.setEnabled(false);

        //选中一整晚后，自动停止设置为关闭
        binding.stAutoStop.setChecked(false);

        SleepAudioKeep sleepAudioKeep = SleepAudioKeep.ALL_NIGHT;
        //上报sleep audio keep数据
        viewModel.setSleepAudioKeep(sleepAudioKeep, 12);
    }

    /**
     * Applies the device's all-night state on screen only; nothing is reported.
     */
    private void tvAllNightClickUI(DialogPlaySettingBinding binding) {
        binding.ivAfterSleep.setSelected(false);
        binding.ivAllNight.setSelected(true);
        binding.sbAfterSleepTime.setProgress(12);
        binding.sbAfterSleepTime.setEnabled(false);

        //选中一整晚后，自动停止设置为关闭
        binding.stAutoStop.setChecked(false);
    }

    private void updateSleepAudioInfoUI(DialogPlaySettingBinding binding, SleepAudioInfo sleepAudioInfo) {

        // Returns early with no rows or info, so the list and the count label keep what they last
        // showed.
        if (null == sleepAudioInfo) return;

        if (null == sleepAudioInfo.getSleepAudioItems()) {
            return;
        }

        //从sleepAudioItems获取所有switchSleepAudio为1的项，并且赋值给新的list
        List<SleepAudioItem> sleepAudioItems = sleepAudioInfo.getSleepAudioItems();
        if (null == sleepAudioItems || sleepAudioItems.isEmpty()) return;

        // The filtered list holds the same item objects as the info, so the names set below are
        // also written into the LiveData value.
        List<SleepAudioItem> list = sleepAudioItems
                .stream()
                .filter(item -> item.getSwitchSleepAudio() == 1)
                .collect(Collectors.toCollection(ArrayList::new));


        //根据list的toneId，从sleepAudioListLiveData获取name
        List<SleepAudioData> value = viewModel.getSleepAudioListLiveData().getValue();
        // Names come from the audio list by toneId. Until that list is loaded nothing is
        // submitted, and the list observer in initData runs this method again once it arrives.
        if (null == value || value.isEmpty()) return;
        for (SleepAudioData data : value) {
            for (SleepAudioItem item : list) {
                if (data.getToneId() == item.getToneId()) {
                    item.setName(data.getName());
                }
            }
        }

        List<SleepAudioItem> l = CollectionUtil.deepCopyWithGson(list, SleepAudioItem.class);
        smartChangeListAdapter.submitList(l);
        //设置 智能切换 内容显示

        String smartChange = getString(R.string.smart_change, String.valueOf(list.size()));
        binding.tvSmartChange.setText(smartChange);


    }

    /**
     * The device reports a single playing slot. All row statuses are cleared, then the status is
     * set on the row whose parsed index equals the enum's value, so no row shows as playing if
     * none matches.
     */
    private void updateSleepAudioStatusInfoUI(SleepAudioStatusInfo sleepAudioStatusInfo) {
        if (null == sleepAudioStatusInfo) return;

        List<SleepAudioItem> currentList = smartChangeListAdapter.getCurrentList();
        for (SleepAudioItem item : currentList) {
            item.setSleepAudioStatusInfo(null);
        }

        for (SleepAudioItem item : currentList) {
            if (sleepAudioStatusInfo.getIndex().getValue() == Integer.parseInt(item.getIndex())) {
                item.setSleepAudioStatusInfo(sleepAudioStatusInfo);
            }
        }

        // A deep copy plus notifyDataSetChanged is needed here because the rows were changed in
        // place, as in the delete toggle.
        List<SleepAudioItem> l = CollectionUtil.deepCopyWithGson(currentList, SleepAudioItem.class);
        smartChangeListAdapter.submitList(l);
        smartChangeListAdapter.notifyDataSetChanged();
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setSleepTimeText(String sleepTimeText) {
        this.sleepTimeText = sleepTimeText;
    }

    public void setSleepTimeDayText(String sleepTimeDayText) {
        this.sleepTimeDayText = sleepTimeDayText;
    }

    public void setSleepTimeAlarmText(String sleepTimeAlarmText) {
        this.sleepTimeAlarmText = sleepTimeAlarmText;
    }

    public void setSleepTimeAlarmWeekText(String sleepTimeAlarmWeekText) {
        this.sleepTimeAlarmWeekText = sleepTimeAlarmWeekText;
    }

    public void setMusicOrSleep(boolean musicOrSleep) {
        this.musicOrSleep = musicOrSleep;
    }

    /**
     * The dialog goes through the child fragment manager, so it belongs to this fragment. The
     * listener is replaced on each call, so only the prompt that was last shown gets the confirm.
     */
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        //已经显示则不再显示
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        //设置 确认和取消按钮监听器
        msgDialogFragment.setOnDialogClick(onDialogClick);
        //是否显示 确认和取消按钮
        msgDialogFragment.setShowConfirm(true);
        msgDialogFragment.setShowCancel(true);
        //显示dialog
        msgDialogFragment.show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        //暂停播放
        if (null != sleepAudioViewModel) {
            sleepAudioViewModel.pauseMusic();
        }
    }

    /**
     * Listener set by the host. Of its callbacks, only onCancel is called in this class, after the
     * close button dismisses the sheet.
     */
    public interface OnDialogClick {
        void onCancel();

        void onSwitchSleepTimeClick(boolean isSwitchOn);

        void onSwitchSleepTimeAlarmClick(boolean isSwitchOn);

        void onShowDelDialogClick(boolean isDel);
    }
}
