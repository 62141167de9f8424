/*
 * Lets the user build a mix of up to three white-noise tracks: a horizontal category strip and a
 * four-column track grid feed taps into WhiteNoiseDiyViewModel, which starts or releases each
 * track, while two rows of three icon slots mirror the mix in tap order. One LiveData observer per
 * category pushes a list to the grid only when that category matches currentCate. The full-list
 * observer also restores the last played mix once, on its first emission. The static lists
 * diyIconList and diyItemList hold the current mix and are what save, rename-and-mix and random
 * selection act on. Mix progress comes back as command events that close the loading dialog, and
 * losing the device connection pauses playback and empties the mix.
 */
package com.selviro.nankasound.ui.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.selviro.nankasound.dialog.EditDialogFragment;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.WhiteNoiseDiyCateListAdapter;
import com.selviro.nankasound.adapter.WhiteNoiseDiyListAdapter;
import com.selviro.nankasound.data.WhiteNoiseDiyListItem;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.FragmentSleepAudioDiyBinding;
import com.selviro.nankasound.manager.YsKit;
import com.selviro.nankasound.ui.dialog.LoadingDiyDialogFragment;
import com.selviro.nankasound.utils.AudioCommand;
import com.selviro.nankasound.utils.DiyHandlerUtil;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;
import com.selviro.nankasound.viewmodel.WhiteNoiseDiyViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SleepAudioDiyFragment extends BaseJavaFragment<FragmentSleepAudioDiyBinding> {

    /**
     * Category codes kept in currentCate; initListener picks one by matching the tapped category's
     * name resource id, and the list observers compare against it.
     */
    private static final int ALL = 0;
    private static final int MEDITATION = 1;
    private static final int LIFE = 2;
    private static final int RAIN_SOUND = 3;
    private static final int NATURE = 4;

    /**
     * Each dialog is created once per fragment instance and reused; the isAdded checks before show
     * stop a second show while one is already attached.
     */
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final LoadingDiyDialogFragment loadingDiyDialogFragment = new LoadingDiyDialogFragment();

    /**
     * Static, so both lists are shared by every instance of this fragment and survive its
     * recreation. They are kept in step: icon i belongs to item i. The tap handler refuses a
     * fourth track and random selection takes at most three, so normally they hold zero to three
     * entries.
     */
    private static final List<Integer> diyIconList = new ArrayList<>();
    private static final List<WhiteNoiseDiyListItem> diyItemList = new ArrayList<>();

    // 记录当前选中的分类
    private int currentCate = 0;
    /**
     * Id of the last saved mix as reported by getSaveIdLiveData; deleteDiy sends it, and every
     * change to the mix resets it to 0.
     */
    private long lastSaveId = 0;
    /**
     * True until the first full-list emission runs resumeLastInfo, which clears it at once so
     * later emissions do not rebuild the mix.
     */
    private boolean needResume = true;

    private WhiteNoiseDiyViewModel viewModel;
    private SleepAudioViewModel sleepAudioViewModel;
    private DeviceViewModel deviceViewModel;
    private WhiteNoiseDiyListAdapter diyListAdapter;
    private WhiteNoiseDiyCateListAdapter diyCateListAdapter;

    @Override
    protected FragmentSleepAudioDiyBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return FragmentSleepAudioDiyBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        diyListAdapter = new WhiteNoiseDiyListAdapter();
        diyCateListAdapter = new WhiteNoiseDiyCateListAdapter();
        binding.rvWhiteNoiseDiyCate.setAdapter(diyCateListAdapter);
        binding.rvWhiteNoiseDiyCate.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvWhiteNoiseDiyCate.setHasFixedSize(true);

        binding.rvWhiteNoiseDiyList.setAdapter(diyListAdapter);
        binding.rvWhiteNoiseDiyList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.rvWhiteNoiseDiyList.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // These two view models are activity scoped, so other fragments of the same activity see
        // the same instances; SleepAudioViewModel comes from an app-wide scope through YsKit.
        viewModel = new ViewModelProvider(requireActivity()).get(WhiteNoiseDiyViewModel.class);
        sleepAudioViewModel = YsKit.getAppScopeViewModel(SleepAudioViewModel.class);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);

        //设备连接状态
        deviceViewModel.getConnectStatusLiveData().observe(this, isConnected -> {
            if (!isConnected) {
                //未连接
                if (viewModel != null) {
                    viewModel.pause123();
                    cleanPlayItems();
                }
            }

        });


        // A null or empty category list is ignored, so the strip keeps whatever it showed before.
        viewModel.getDiyCategoryListLiveData().observe(this,
                whiteNoiseDiyCateListItem -> {
                    if (whiteNoiseDiyCateListItem != null) {
                        if (!whiteNoiseDiyCateListItem.isEmpty()) {
                            diyCateListAdapter.submitList(whiteNoiseDiyCateListItem);
                        }
                    }
                }
        );
        // The full list reaches the grid only under ALL, but the one-time resume runs whatever
        // category is selected, because it always searches the full list.
        viewModel.getDiyListLiveData().observe(this,
                whiteNoiseDiyListItems -> {
                    if (currentCate == ALL) {
                        // 全部
                        diyListAdapter.submitList(whiteNoiseDiyListItems);
                    }
                    if (needResume) {
                        resumeLastInfo();
                    }
                }
        );
        // 冥想
        viewModel.getMeditationListLiveData().observe(this,
                whiteNoiseDiyListItems -> {
                    if (currentCate == MEDITATION) {
                        diyListAdapter.submitList(whiteNoiseDiyListItems);
                    }
                }
        );
        // 生活
        viewModel.getLifeListLiveData().observe(this,
                whiteNoiseDiyListItems -> {
                    if (currentCate == LIFE) {
                        // 生活
                        diyListAdapter.submitList(whiteNoiseDiyListItems);
                    }
                }
        );
        // 雨声
        viewModel.getRainSoundListLiveData().observe(this,
                whiteNoiseDiyListItems -> {
                    if (currentCate == RAIN_SOUND) {
                        // 雨声
                        diyListAdapter.submitList(whiteNoiseDiyListItems);
                    }
                }
        );
        // 自然
        viewModel.getNatureListLiveData().observe(this,
                whiteNoiseDiyListItems -> {
                    if (currentCate == NATURE) {
                        // 自然
                        diyListAdapter.submitList(whiteNoiseDiyListItems);
                    }
                }
        );

        // The button's selected state means "playing"; the play/pause click handler reads it back
        // to choose between pausing and playing.
        viewModel.getIsPlayLiveData().observe(this,
                isPlay -> {
                    // 播放状态
                    binding.ivWhiteNoiseDiyPlayOrPause.setSelected(isPlay);
                }
        );

        // Keeps the id of the most recent save so the save toggle can delete that same entry.
        viewModel.getSaveIdLiveData().observe(this, saveId -> {
            lastSaveId = saveId;
        });


        // Mix job events (start, progress, complete, error, cancel) are handled by handleDiyEvent.
        viewModel.getDiyMixNoiseLiveData().observe(this, this::handleDiyEvent);

        // Asks the view model for the track list; results arrive through the observers registered
        // above.
        viewModel.getMusicList();

    }

    /**
     * Each event is read through getContentIfNotHandled, and a null state is skipped. Complete,
     * error and cancel all dismiss the loading dialog, and only complete refreshes the sleep audio
     * list. dismissAllowingStateLoss lets the dismissal go through even after the fragment's state
     * has been saved.
     */
    private void handleDiyEvent(AudioCommand.CommandEvent event) {
        if (event != null) {
            AudioCommand.CommandState state = event.getContentIfNotHandled();
            if (state != null) {
                if (state.code == AudioCommand.STATE_START) {

                } else if (state.code == AudioCommand.STATE_COMPLETE) {
                    Log.d(TAG, "handleDiyEvent complete");
                    loadingDiyDialogFragment.dismissAllowingStateLoss();
                    //合成完成
                    updateSleepAudioList();
                } else if (state.code == AudioCommand.STATE_ERROR) {
                    Log.d(TAG, "handleDiyEvent error:" + state.code);
                    loadingDiyDialogFragment.dismissAllowingStateLoss();
                } else if (state.code == AudioCommand.STATE_PROGRESS) {

                } else if (state.code == AudioCommand.STATE_CANCEL) {
                    Log.d(TAG, "handleDiyEvent cancel");
                    loadingDiyDialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * 刷新sleepAudioList
     */
    private void updateSleepAudioList(){
        List<SleepAudioData> sleepAudioDataList = new ArrayList<>();
        SleepAudioData sleepAudioData = new SleepAudioData();
        sleepAudioData.setId("DIY");
        sleepAudioData.setToneId(999);
        sleepAudioData.setName("DIY白噪音");
        sleepAudioData.setChecked(true);
        String toneFilePath = ContextUtil.getAppContext().getExternalCacheDir() + File.separator+"diy_noise_tone_audio.mp3";
        sleepAudioData.setFilePath(toneFilePath);
        sleepAudioDataList.add(sleepAudioData);

        sleepAudioViewModel.loadDiyAudioList();

    }

    @Override
    protected void initListener() {
        //分类
        diyCateListAdapter.setOnItemClickListener(whiteNoiseDiyCateListItem -> {
            //更改选中状态
            viewModel.updateDiyCateList(whiteNoiseDiyCateListItem);

            // 切换到对应分类
            if (whiteNoiseDiyCateListItem.getCateNameResId() == R.string.diy_cate_all) {
                diyListAdapter.submitList(viewModel.getDiyListLiveData().getValue());
                currentCate = ALL;
            }
            if (whiteNoiseDiyCateListItem.getCateNameResId() == R.string.diy_cate_meditation) {
                diyListAdapter.submitList(viewModel.getMeditationListLiveData().getValue());
                currentCate = MEDITATION;
            }
            if (whiteNoiseDiyCateListItem.getCateNameResId() == R.string.diy_cate_life) {
                diyListAdapter.submitList(viewModel.getLifeListLiveData().getValue());
                currentCate = LIFE;
            }
            if (whiteNoiseDiyCateListItem.getCateNameResId() == R.string.diy_cate_rain_sound) {
                diyListAdapter.submitList(viewModel.getRainSoundListLiveData().getValue());
                currentCate = RAIN_SOUND;
            }
            if (whiteNoiseDiyCateListItem.getCateNameResId() == R.string.diy_cate_nature) {
                diyListAdapter.submitList(viewModel.getNatureListLiveData().getValue());
                currentCate = NATURE;
            }

        });
        //列表
        diyListAdapter.setOnItemClickListener(whiteNoiseDiyListItem -> {


            if (whiteNoiseDiyListItem.isPlay()) {
                //正在播放中
                diyIconList.remove(Integer.valueOf(whiteNoiseDiyListItem.getImageResId()));
                viewModel.releaseById(whiteNoiseDiyListItem.getMusicData().getId());
                diyItemList.remove(whiteNoiseDiyListItem);
            } else {
                //当前未播放
                if (diyIconList.size() == 3) return;
                LogUtil.info(TAG, "whiteNoiseDiyListItem.getMusicData().getFilePath():" + whiteNoiseDiyListItem.getMusicData().getFilePath() + " whiteNoiseDiyListItem.getMusicData().getId():" + whiteNoiseDiyListItem.getMusicData().getId());
                viewModel.startById(whiteNoiseDiyListItem.getMusicData().getFilePath(), whiteNoiseDiyListItem.getMusicData().getId());
                diyIconList.add(Integer.valueOf(whiteNoiseDiyListItem.getImageResId()));
                diyItemList.add(whiteNoiseDiyListItem);
            }

            // Redraws both rows of three slots from diyIconList. Resource id 0 clears a slot. For
            // example, after removing the first of three icons, the remaining two move into slots
            // 1 and 2 and slot 3 is cleared.
            if (diyIconList.size() == 1) {
                // 有一个item在播放
                binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyIcon2.setImageResource(0);
                binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

                binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyContentIcon2.setImageResource(0);
                binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);
            } else if (diyIconList.size() == 2) {
                // 有两个item在播放
                binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyIcon2.setImageResource(diyIconList.get(1));
                binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

                binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyContentIcon2.setImageResource(diyIconList.get(1));
                binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);

            } else if (diyIconList.size() == 3) {
                // 有三个item在播放
                binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyIcon2.setImageResource(diyIconList.get(1));
                binding.ivWhiteNoiseDiyIcon3.setImageResource(diyIconList.get(2));

                binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
                binding.ivWhiteNoiseDiyContentIcon2.setImageResource(diyIconList.get(1));
                binding.ivWhiteNoiseDiyContentIcon3.setImageResource(diyIconList.get(2));

            } else if (diyIconList.isEmpty()) {
                // 清空图片
                binding.ivWhiteNoiseDiyIcon1.setImageResource(0);
                binding.ivWhiteNoiseDiyIcon2.setImageResource(0);
                binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

                binding.ivWhiteNoiseDiyContentIcon1.setImageResource(0);
                binding.ivWhiteNoiseDiyContentIcon2.setImageResource(0);
                binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);
            }
            // 在Handler线程中更新列表
            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                viewModel.updateDiyList(whiteNoiseDiyListItem);
            });
            // Any change to the mix makes it a new, unsaved mix: default name, save toggle off and
            // no saved id to delete.
            binding.tvWhiteNoiseDiyName.setText(R.string.default_white_noise_name);
            // 默认收藏状态是false
            binding.ivWhiteNoiseDiySave.setSelected(false);
            // 重置lastSaveId
            lastSaveId = 0;

        });

        // Tapping the content panel hides it. The empty listeners on its half and bottom areas
        // consume their own clicks, so taps there do not reach the panel and hide it.
        binding.clWhiteNoiseDiyContent.setOnClickListener(v -> binding.clWhiteNoiseDiyContent.setVisibility(View.GONE));
        binding.ivWhiteNoiseDiy.setOnClickListener(v -> showEditNameDialog());
        binding.clWhiteNoiseDiyContentHalf.setOnClickListener(v -> {
        });
        binding.clWhiteNoiseDiyContentBottom.setOnClickListener(v -> {
        });


        // If the button is selected (playing), pause123 is called; otherwise pause456 runs before
        // play123.
        binding.ivWhiteNoiseDiyPlayOrPause.setOnClickListener(
                v -> {
                    if (binding.ivWhiteNoiseDiyPlayOrPause.isSelected()) {
                        viewModel.pause123();
                    } else {
                        viewModel.pause456();
                        viewModel.play123();
                    }
                }
        );

        // Rapid taps are dropped by FastClickUtil. When selected, the toggle turns off and deletes
        // the entry saved under lastSaveId. When off, it needs a non-empty mix before it turns on
        // and saves.
        binding.ivWhiteNoiseDiySave.setOnClickListener(v -> {
                    if (FastClickUtil.isFastClick()) return;
                    if (binding.ivWhiteNoiseDiySave.isSelected()) {
                        binding.ivWhiteNoiseDiySave.setSelected(false);
                        //删除
                        deleteDiy();
                    } else {
                        if (diyItemList.isEmpty()) return;
                        binding.ivWhiteNoiseDiySave.setSelected(true);
                        //保存
                        saveDiy();
                    }
                }
        );


        binding.ivWhiteNoiseDiyNameEdit.setOnClickListener(v -> showEditNameDialog());

        binding.ivWhiteNoiseRandom.setOnClickListener(
                v -> randomAudio()
        );

    }

    /**
     * The button is synced straight from the view model's play state here, in case playback
     * changed while the fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.ivWhiteNoiseDiyPlayOrPause.setSelected(viewModel.getPlayState123());

    }

    /**
     * Playback is paused when the fragment is destroyed, even though the view model lives on with
     * the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.pause123();
    }

    /**
     * Passes the mix positionally to the view model, with null for unused slots, plus the name
     * currently shown. For example, two items give (item0, item1, null, name). An empty list makes
     * no call.
     */
    private void saveDiy() {
        String name = binding.tvWhiteNoiseDiyName.getText().toString();
        if (diyItemList.size() == 1){
            viewModel.saveDiyWhiteNoise(diyItemList.get(0), null, null, name);
        }
        if (diyItemList.size() == 2){
            viewModel.saveDiyWhiteNoise(diyItemList.get(0), diyItemList.get(1), null, name);
        }
        if (diyItemList.size() == 3){
            viewModel.saveDiyWhiteNoise(diyItemList.get(0), diyItemList.get(1), diyItemList.get(2), name);
        }
    }

    /**
     * Deletes by lastSaveId, which is 0 if nothing has been saved since the mix last changed.
     */
    private void deleteDiy() {
        viewModel.deleteDiyWhiteNoise(lastSaveId);
    }

    /**
     * The dialog opens prefilled with the current name. A confirmed name that is empty, or longer
     * than 32 bytes in the platform default charset, is silently ignored. On Android that charset
     * is UTF-8, so 11 Chinese characters (33 bytes) are rejected. Any other name starts a mix.
     */
    private void showEditNameDialog() {
        if (editDialogFragment.isAdded()) return;
        editDialogFragment.setTitle(getString(R.string.rename_white_noise_diy));
        editDialogFragment.setHintText(getString(R.string.default_white_noise_name));
        editDialogFragment.setLastEditText(binding.tvWhiteNoiseDiyName.getText().toString());
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String editStr) {
                if (StringUtil.isNullOrEmpty(editStr)) return;
                if (editStr.getBytes().length > 32) return;
                setMixAudioName(editStr);
            }

            @Override
            public void onCancel() {

            }
        });
        editDialogFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * 回到上一次的播放记录
     */
    private void resumeLastInfo() {
        needResume = false;
        List<WhiteNoiseDiyListItem> value = viewModel.getDiyListLiveData().getValue();
        WhiteNoiseDiyListItem whiteNoiseDiyListItem1 = null;
        WhiteNoiseDiyListItem whiteNoiseDiyListItem2 = null;
        WhiteNoiseDiyListItem whiteNoiseDiyListItem3 = null;
        // 对于每个id id1 id2 id3

        if (value == null) {

        } else {
            for (WhiteNoiseDiyListItem listItem : value) {
                if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId1())) {
                    whiteNoiseDiyListItem1 = listItem;
                } else if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId2())) {
                    whiteNoiseDiyListItem2 = listItem;
                } else if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId3())) {
                    whiteNoiseDiyListItem3 = listItem;
                }
            }
        }

        // Both lists are emptied first, so the rebuild never adds to an older mix.
        diyIconList.clear();
        diyItemList.clear();

        if (whiteNoiseDiyListItem1 != null) {
            updateLastPlayInfo(whiteNoiseDiyListItem1);
        }
        if (whiteNoiseDiyListItem2 != null) {
            updateLastPlayInfo(whiteNoiseDiyListItem2);
        }
        if (whiteNoiseDiyListItem3 != null) {
            updateLastPlayInfo(whiteNoiseDiyListItem3);
        }
    }

    /**
     * Appends one item to the mix and redraws the slots as the tap handler does, but without
     * starting playback. updateDiyList runs on the calling thread here, not on the handler thread.
     */
    private void updateLastPlayInfo(WhiteNoiseDiyListItem whiteNoiseDiyListItem) {

        diyIconList.add(Integer.valueOf(whiteNoiseDiyListItem.getImageResId()));
        diyItemList.add(whiteNoiseDiyListItem);

        if (diyIconList.size() == 1) {
            // 有一个item在播放
            binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

            binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyContentIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);
        } else if (diyIconList.size() == 2) {
            // 有两个item在播放
            binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyIcon2.setImageResource(diyIconList.get(1));
            binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

            binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyContentIcon2.setImageResource(diyIconList.get(1));
            binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);

        } else if (diyIconList.size() == 3) {
            // 有三个item在播放
            binding.ivWhiteNoiseDiyIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyIcon2.setImageResource(diyIconList.get(1));
            binding.ivWhiteNoiseDiyIcon3.setImageResource(diyIconList.get(2));

            binding.ivWhiteNoiseDiyContentIcon1.setImageResource(diyIconList.get(0));
            binding.ivWhiteNoiseDiyContentIcon2.setImageResource(diyIconList.get(1));
            binding.ivWhiteNoiseDiyContentIcon3.setImageResource(diyIconList.get(2));

        } else if (diyIconList.isEmpty()) {
            // 清空图片
            binding.ivWhiteNoiseDiyIcon1.setImageResource(0);
            binding.ivWhiteNoiseDiyIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

            binding.ivWhiteNoiseDiyContentIcon1.setImageResource(0);
            binding.ivWhiteNoiseDiyContentIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);
        }
        viewModel.updateDiyList(whiteNoiseDiyListItem);
        // Resets the name, the save toggle and lastSaveId, as the tap handler does for any change
        // to the mix.
        binding.tvWhiteNoiseDiyName.setText(R.string.default_white_noise_name);
        // 默认收藏状态是false
        binding.ivWhiteNoiseDiySave.setSelected(false);
        // 重置lastSaveId
        lastSaveId = 0;
    }


    /**
     * The typed name goes through generateUniqueFileName with 0 as its second argument, and the
     * result is used as the mix output name.
     */
    private void setMixAudioName(String audioName) {
        mixAudio(viewModel.generateUniqueFileName(audioName, 0));
    }

    /**
     * Does nothing when the mix is empty. The loading dialog is shown before the job starts, so
     * completion, error or cancel events can dismiss it.
     */
    private void mixAudio(String audioName) {
        if (ObjectUtils.isNotEmpty(diyItemList)) {
            showMixProgressDialog();
            viewModel.mixDiyNoise(diyItemList, audioName);
        }
    }

    /**
     * Cleaning first releases the old tracks and empties both lists, so the random picks begin
     * from an empty mix.
     */
    private void randomAudio() {
        // 清空随机之前正在播放的项
        cleanPlayItems();
        // 从列表中选择3个不同的item进行播放
        selectRandomItems();
    }

    /**
     * 清空正在播放的项
     */
    private void cleanPlayItems() {
        List<WhiteNoiseDiyListItem> value = viewModel.getDiyListLiveData().getValue();
        List<WhiteNoiseDiyListItem> whiteNoiseDiyListItemList = new ArrayList<>();
        if (value == null) {

        } else {
            for (WhiteNoiseDiyListItem listItem : value) {
                if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId1())) {
                    whiteNoiseDiyListItemList.add(listItem);
                } else if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId2())) {
                    whiteNoiseDiyListItemList.add(listItem);
                } else if (listItem.getMusicData().getId().equals(viewModel.getLastPlayId3())) {
                    whiteNoiseDiyListItemList.add(listItem);
                }
            }
        }
        diyIconList.clear();
        diyItemList.clear();

        for (WhiteNoiseDiyListItem itemToCheck : whiteNoiseDiyListItemList) {

            viewModel.releaseById(itemToCheck.getMusicData().getId());

            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                viewModel.updateDiyList(itemToCheck);
            });
        }

        if (diyIconList.isEmpty()) {
            // 清空图片
            binding.ivWhiteNoiseDiyIcon1.setImageResource(0);
            binding.ivWhiteNoiseDiyIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyIcon3.setImageResource(0);

            binding.ivWhiteNoiseDiyContentIcon1.setImageResource(0);
            binding.ivWhiteNoiseDiyContentIcon2.setImageResource(0);
            binding.ivWhiteNoiseDiyContentIcon3.setImageResource(0);
        }
        binding.tvWhiteNoiseDiyName.setText(R.string.default_white_noise_name);
        // 默认收藏状态是false
        binding.ivWhiteNoiseDiySave.setSelected(false);
        // 重置lastSaveId
        lastSaveId = 0;
    }

    /**
     * 从全部列表中随机选择三个不同的item并播放
     */
    private void selectRandomItems() {
        List<WhiteNoiseDiyListItem> allItems = viewModel.getDiyListLiveData().getValue();
        if (allItems == null || allItems.isEmpty()) {
            return;
        }

        // 创建一个副本列表，避免修改原始数据
        List<WhiteNoiseDiyListItem> availableItems = new ArrayList<>(allItems);

        // 随机打乱列表
        Collections.shuffle(availableItems);

        // 选择前三个item（如果不足三个则选择所有可用的）
        int itemsToSelect = Math.min(3, availableItems.size());

        for (int i = 0; i < itemsToSelect; i++) {
            WhiteNoiseDiyListItem item = availableItems.get(i);

            // 添加到显示列表
            diyIconList.add(Integer.valueOf(item.getImageResId()));
            diyItemList.add(item);

            // 开始播放
            viewModel.startById(item.getMusicData().getFilePath(), item.getMusicData().getId());

            // 在Handler线程中更新列表
            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                viewModel.updateDiyList(item);
            });
        }

        // 更新UI显示
        updateSelectedItemUI();
    }

    /**
     * 更新选中item的UI显示
     */
    private void updateSelectedItemUI() {
        int selectedCount = diyIconList.size();

        // 设置图标
        binding.ivWhiteNoiseDiyIcon1.setImageResource(selectedCount >= 1 ? diyIconList.get(0) : 0);
        binding.ivWhiteNoiseDiyContentIcon1.setImageResource(selectedCount >= 1 ? diyIconList.get(0) : 0);

        binding.ivWhiteNoiseDiyIcon2.setImageResource(selectedCount >= 2 ? diyIconList.get(1) : 0);
        binding.ivWhiteNoiseDiyContentIcon2.setImageResource(selectedCount >= 2 ? diyIconList.get(1) : 0);

        binding.ivWhiteNoiseDiyIcon3.setImageResource(selectedCount >= 3 ? diyIconList.get(2) : 0);
        binding.ivWhiteNoiseDiyContentIcon3.setImageResource(selectedCount >= 3 ? diyIconList.get(2) : 0);

    }

    //展示合成loading
    private void showMixProgressDialog() {
        if (loadingDiyDialogFragment.isAdded()) return;
        loadingDiyDialogFragment.setOnDialogCancelListener(() -> {
            AudioCommand.cancelDownload();
            AudioCommand.cancelCommand();
            DiyHandlerUtil.getInstance().quit();
        });

        loadingDiyDialogFragment.show(getChildFragmentManager(), TAG);
    }

}
