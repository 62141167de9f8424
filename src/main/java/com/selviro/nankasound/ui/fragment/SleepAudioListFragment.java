/*
 * Shows the full sleep-audio list from the app-scoped SleepAudioViewModel and asks the API for the
 * list when data is first set up. Tapping an entry chooses it, and a checked state of 1 is passed
 * to the parent as a tip. The play and pause buttons go through a fast-click filter before
 * reaching the view model. A long press on an entry with a nonzero toneId only explains that it
 * can't be deleted; an entry with toneId 0 gets a delete confirmation.
 */
package com.selviro.nankasound.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.SleepAudioListAdapter;
import com.selviro.nankasound.data.DiySleepAudioData;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.FragmentWhiteNoiseListBinding;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.manager.YsKit;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;
import com.selviro.nankasound.viewmodel.WhiteNoiseDiyViewModel;

/**
 * 睡眠音频列表
 */
public class SleepAudioListFragment extends BaseJavaFragment<FragmentWhiteNoiseListBinding> {

    /**
     * Shared app-scoped view model, the same class MySleepAudioFragment observes, so a change made
     * in either list shows in both.
     */
    private SleepAudioViewModel viewModel;

    private SleepAudioListAdapter whiteNoiseListAdapter;

    private WhiteNoiseDiyViewModel mWriteNoiseViewModel;

    @Override
    protected FragmentWhiteNoiseListBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentWhiteNoiseListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        whiteNoiseListAdapter = new SleepAudioListAdapter();

        binding.rvWhiteNoiseList.setAdapter(whiteNoiseListAdapter);
        binding.rvWhiteNoiseList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvWhiteNoiseList.setHasFixedSize(true);
        binding.rvWhiteNoiseList.setItemAnimator(null);
    }

    @Override
    protected void initData() {

        // 窗口间传递事件 AppScopeViewModel
        viewModel = YsKit.getAppScopeViewModel(SleepAudioViewModel.class);
        // The observer is registered before the request, so the fetched list reaches the adapter
        // as soon as the LiveData updates.
        viewModel.getSleepAudioListLiveData().observe(this, sleepAudioData -> whiteNoiseListAdapter.submitList(sleepAudioData));
        viewModel.getSleepAudioListApi();
    }


    @Override
    protected void initListener() {
        whiteNoiseListAdapter.setOnSleepAudioDataClickListener(new SleepAudioListAdapter.OnSleepAudioDataClickListener() {
            @Override
            public void onClick(SleepAudioData sleepAudioData) {

                // TAG is prefixed again inside the message, so the log line carries it twice.
                LogUtil.info(TAG, TAG + "onClick: " + sleepAudioData.getId());

                // Only a click that leaves the entry chosen is forwarded to the view model.
                if (sleepAudioData.isChoose()) {
                    // 当前点击选中了一个
                    int checkedState = viewModel.updateSleepAudioCheckedUI(sleepAudioData);
                    // As in the DIY list, a return of 1 (a fifth sound) sends the four-sounds tip to the
                    // parent under "NetAction", with "action" = "showTip" and the text under "tip".
                    if (checkedState == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "showTip");
                        bundle.putString("tip", getString(R.string.tips_sleep_audio_already_selected));
                        getParentFragmentManager().setFragmentResult("NetAction", bundle);
                    }
                }
            }

            @Override
            public void onPlayClick(SleepAudioData sleepAudioData) {
                // 快速点击拦截
                if (FastClickUtil.isFastClick()) return;

                // Play passes the tapped entry to the view model.
                viewModel.playMusic(sleepAudioData);
            }

            @Override
            public void onPauseClick(SleepAudioData sleepAudioData) {
                // 快速点击拦截
                if (FastClickUtil.isFastClick()) return;

                // Pause takes no entry, so the view model decides what to pause.
                viewModel.pauseMusic();
            }
        });


        whiteNoiseListAdapter.setSleepAudioDataLongPressListener(sleepAudioData -> {

            if (sleepAudioData.getToneId() != 0) {
                // 系统提供的不可删除
                showCantDeleteDialog();
            } else {
                // 用户DIY的可以删除
                showDeleteDialog(sleepAudioData);
            }
        });
    }

    // 当前白噪音不可删除
    private void showCantDeleteDialog() {
        // The can't-delete and delete dialogs share one fragment, and this check stops either from
        // opening while one is shown.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setMsg(getString(R.string.tips_white_noise_cant_delete));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Both buttons only dismiss, because nothing is deleted here.
                msgDialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                msgDialogFragment.dismiss();
            }
        });
        msgDialogFragment.show(getChildFragmentManager(), TAG);
    }

    // 删除对话框
    private void showDeleteDialog(SleepAudioData sleepAudioData) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        // The delete prompt is formatted with the entry's name.
        msgDialogFragment.setMsg(getString(R.string.delete_white_noise_tip, sleepAudioData.getName()));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // The cast assumes every entry with toneId 0 is a DiySleepAudioData; any other
                // type would throw ClassCastException here.
                viewModel.deleteDiyAudio((DiySleepAudioData) sleepAudioData);
            }

            @Override
            public void onCancel() {
                msgDialogFragment.dismiss();
            }
        });
        msgDialogFragment.show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Single instance reused by showCantDeleteDialog and showDeleteDialog, each of which sets its
     * own message and click handler before showing.
     */
    private MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

}
