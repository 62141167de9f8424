/*
 * Shows only the user's own DIY sleep sounds taken from the app-scoped SleepAudioViewModel list,
 * which SleepAudioListFragment also observes. Choosing an entry is refused if its file is over 200
 * KB. Otherwise the view model updates the checked state, and a result of 1 is passed to the
 * parent fragment as a tip. A long press asks for confirmation and then deletes the entry through
 * the view model.
 */
package com.selviro.nankasound.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.DiySleepAudioListAdapter;
import com.selviro.nankasound.data.DiySleepAudioData;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.FragmentMyWhiteNoiseBinding;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.manager.YsKit;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * 我的播放白噪音列表
 */
public class MySleepAudioFragment extends BaseJavaFragment<FragmentMyWhiteNoiseBinding> {

    /**
     * Created in initView and used by initListener, so initView must run first.
     */
    private DiySleepAudioListAdapter adapter;
    /**
     * App-scoped instance obtained in initData, so selection and deletion changes are shared with
     * other screens that observe the same list.
     */
    private SleepAudioViewModel viewModel;

    @Override
    protected FragmentMyWhiteNoiseBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMyWhiteNoiseBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        adapter = new DiySleepAudioListAdapter();

        binding.rvMyWhiteNoiseList.setAdapter(adapter);
        binding.rvMyWhiteNoiseList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvMyWhiteNoiseList.setHasFixedSize(true);
        // With the item animator removed, resubmitted lists redraw rows without change animations.
        binding.rvMyWhiteNoiseList.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        viewModel = YsKit.getAppScopeViewModel(SleepAudioViewModel.class);
        viewModel.getSleepAudioListLiveData().observe(this, sleepAudioData -> {

            // Keeps only DiySleepAudioData entries; for example, a list of 3 presets and 2 DIY
            // entries becomes a 2-item list.
            ArrayList<SleepAudioData> collect = sleepAudioData
                    .stream()
                    .filter(data -> data instanceof DiySleepAudioData)
                    .collect(Collectors.toCollection(ArrayList::new));

            // Both branches submit a list; the else branch passes a new empty list, which clears
            // the adapter when no DIY entries remain.
            if (!collect.isEmpty()) {
                adapter.submitList(collect);
            } else {
                adapter.submitList(new ArrayList<>());
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnSleepAudioDataClickListener(new DiySleepAudioListAdapter.OnSleepAudioDataClickListener() {
            @Override
            public void onClick(SleepAudioData sleepAudioData) {
                // Only a click that leaves the entry chosen does anything here; unchoosing needs
                // no size check or view model call.
                if (sleepAudioData.isChoose()) {
                    // 当前点击选中了一个
                    long fileSize = FileUtils.getFileLength(sleepAudioData.getFilePath());



                    // 先判断文件是否小于 200kb
                    if (fileSize > 200 * 1024) {
                        ToastUtils.showShort(R.string.tip_audio_file_too_large);
                        return;
                    }


                    // The view model applies the choice and returns a state code, and only 1 is
                    // handled here.
                    int checkedState = viewModel.updateSleepAudioCheckedUI(sleepAudioData);
                    // A return of 1 (a fifth sound) sends the four-sounds tip to the parent under request key
                    // "NetAction", with "action" = "showTip" and the text under "tip", as the listener reads them.
                    if (checkedState == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "showTip");
                        bundle.putString("tip", getString(R.string.tips_sleep_audio_already_selected));
                        getParentFragmentManager().setFragmentResult("NetAction", bundle);
                    }
                }
            }

            @Override
            public void onLongPress(SleepAudioData sleepAudioData) {

                // Every entry in this adapter passed the DiySleepAudioData filter, so the cast in
                // the delete confirmation holds.
                showDeleteDialog(sleepAudioData);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 删除对话框
    private void showDeleteDialog(SleepAudioData sleepAudioData) {
        // Skips the dialog while the shared instance is already added, so repeated long presses do
        // not stack dialogs.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tips));
        // The delete prompt is formatted with the entry's name.
        msgDialogFragment.setMsg(getString(R.string.delete_white_noise_tip, sleepAudioData.getName()));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.deleteDiyAudio((DiySleepAudioData) sleepAudioData);
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.show(getChildFragmentManager(), TAG);
    }


    /**
     * Declared after the methods but created with the fragment, so it exists before any long press
     * reaches showDeleteDialog.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
}
