/*
 * Lets the user pick the weekdays an alarm repeats on, using seven tappable rows that each carry a
 * checkbox, and hands the chosen repeat value back to the screen that opened it. initData reads
 * the incoming int, asks RepeatViewModel.getWeeks to split it into per-day flags, ticks the
 * matching boxes and seeds the view model's LiveData with the same int. Each row click, and each
 * direct touch on a box, folds one day's new state into that LiveData through
 * RepeatViewModel.getRepeat. The back button ends the screen with result code 3, carrying the
 * current LiveData value under repeat_response_key.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.databinding.ActivityRepeatBinding;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.viewmodel.RepeatViewModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class RepeatActivity extends BaseJavaActivity<ActivityRepeatBinding> {

    /**
     * Holds the single repeat value that every click handler reads and rewrites; it is assigned in
     * initData, and the handlers in initListener dereference it without a check, so it must be set
     * before any click arrives.
     */
    private RepeatViewModel viewModel;

    /**
     * Supplies the generated binding whose views, reached through the inherited binding field, are
     * filled in initData and wired in initListener.
     */
    @Override
    public ActivityRepeatBinding getViewBinding() {
        return ActivityRepeatBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        DeviceManager.getInstance().getCurrentProduct();

    }

    @Override
    protected void initData() {
        // Passing this scopes the view model to this activity, so the same instance and its
        // LiveData outlive a configuration change.
        viewModel = new ViewModelProvider(this).get(RepeatViewModel.class);
        // Debug observer that logs each new repeat value in decimal and in binary, for example 5
        // logs as 5 and 101; with this activity as owner, it only receives values while the
        // activity is at least started.
        viewModel.getAlarmItemRepeatLiveData().observe(this, integer -> LogUtil.info(TAG, "alarmItemRepeat = " + integer + "    " + Integer.toBinaryString(integer)));

        Intent intent = getIntent();
        if (intent != null) {

            // A missing extra reads as 0, so the screen then starts from whatever getWeeks makes
            // of 0.
            int repeat = intent.getIntExtra("repeat_request_key", 0);
            // Decodes the int into a map keyed monday_key through sunday_key, which the seven
            // blocks below turn into checkbox states.
            Map<String, Boolean> weeks = viewModel.getWeeks(repeat);

            // Boolean.TRUE.equals makes an absent key or a null value count as unchecked instead
            // of throwing on unboxing.
            if (Boolean.TRUE.equals(weeks.get("monday_key"))) {
                binding.cbMondayClickArrow.setChecked(true);
            } else {
                binding.cbMondayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("tuesday_key"))) {
                binding.cbTuesdayClickArrow.setChecked(true);
            } else {
                binding.cbTuesdayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("wednesday_key"))) {
                binding.cbWednesdayClickArrow.setChecked(true);
            } else {
                binding.cbWednesdayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("thursday_key"))) {
                binding.cbThursdayClickArrow.setChecked(true);
            } else {
                binding.cbThursdayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("friday_key"))) {
                binding.cbFridayClickArrow.setChecked(true);
            } else {
                binding.cbFridayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("saturday_key"))) {
                binding.cbSaturdayClickArrow.setChecked(true);
            } else {
                binding.cbSaturdayClickArrow.setChecked(false);
            }

            if (Boolean.TRUE.equals(weeks.get("sunday_key"))) {
                binding.cbSundayClickArrow.setChecked(true);
            } else {
                binding.cbSundayClickArrow.setChecked(false);
            }

            // postValue hands the value to the main thread later, so getValue can still return
            // null for a moment after this; every handler below skips its update while the value
            // is null.
            viewModel.getAlarmItemRepeatLiveData().postValue(repeat);
        } else {

            // Without an intent the repeat value still starts at 0, so the later null checks pass
            // once it lands and clicks can build up a value from there.
            viewModel.getAlarmItemRepeatLiveData().postValue(0);

        }

    }

    @Override
    protected void initListener() {


        binding.ivBack.setOnClickListener(v -> {

            // The explicit target class only labels this result intent; setResult delivers it to
            // whichever activity started this one for a result.
            Intent intent2 = new Intent(this, AlarmSettingActivity.class);
            // Passes the LiveData value as it stands at the moment of the tap, which already
            // includes every toggle made on this screen.
            intent2.putExtra("repeat_response_key", viewModel.getAlarmItemRepeatLiveData().getValue());
            // The result must be set before finish so it reaches the caller; code 3 is the value
            // the caller has to match on.
            setResult(3, intent2);
            finish();
        });


        /*选中时，下方的cb的state也要设置为true or false*/
        binding.clMondayclick.setOnClickListener(v -> {

            // A tap on the row flips its checkbox from code, and the new checked state then drives
            // the repeat update below.
            if (binding.cbMondayClickArrow.isChecked()) {
                binding.cbMondayClickArrow.setChecked(false);
            } else {
                binding.cbMondayClickArrow.setChecked(true);
            }

            // Skips the update, while still flipping the box, if the value posted in initData has
            // not landed yet.
            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                // getRepeat takes the current value, whether the day is now on, and the day index;
                // Monday is 1 and Sunday is 7 across these handlers, so the indices follow weekday
                // order.
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbMondayClickArrow.isChecked(), 1));
                LogUtil.info(TAG, "Monday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        // Same pattern as the Monday row, with day index 2; the rows after it use 3 through 7.
        binding.clTuesdayClick.setOnClickListener(v -> {

            if (binding.cbTuesdayClickArrow.isChecked()) {
                binding.cbTuesdayClickArrow.setChecked(false);
            } else {
                binding.cbTuesdayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                // setValue, unlike postValue in initData, updates the value at once, so the log
                // line right after reads the new value.
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbTuesdayClickArrow.isChecked(), 2));

                LogUtil.info(TAG, "Tuesday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        binding.clWednesdayClick.setOnClickListener(v -> {

            if (binding.cbWednesdayClickArrow.isChecked()) {
                binding.cbWednesdayClickArrow.setChecked(false);
            } else {
                binding.cbWednesdayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbWednesdayClickArrow.isChecked(), 3));

                LogUtil.info(TAG, "Wednesday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        binding.clThursdayClick.setOnClickListener(v -> {

            if (binding.cbThursdayClickArrow.isChecked()) {
                binding.cbThursdayClickArrow.setChecked(false);
            } else {
                binding.cbThursdayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbThursdayClickArrow.isChecked(), 4));

                LogUtil.info(TAG, "Thursday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        binding.clFridayClick.setOnClickListener(v -> {

            if (binding.cbFridayClickArrow.isChecked()) {
                binding.cbFridayClickArrow.setChecked(false);
            } else {
                binding.cbFridayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbFridayClickArrow.isChecked(), 5));

                LogUtil.info(TAG, "Friday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        binding.clSaturdayClick.setOnClickListener(v -> {

            if (binding.cbSaturdayClickArrow.isChecked()) {
                binding.cbSaturdayClickArrow.setChecked(false);
            } else {
                binding.cbSaturdayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbSaturdayClickArrow.isChecked(), 6));

                LogUtil.info(TAG, "Saturday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        binding.clSundayClick.setOnClickListener(v -> {

            if (binding.cbSundayClickArrow.isChecked()) {
                binding.cbSundayClickArrow.setChecked(false);
            } else {
                binding.cbSundayClickArrow.setChecked(true);
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), binding.cbSundayClickArrow.isChecked(), 7));
                LogUtil.info(TAG, "Sunday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }

        });

        // Calling setChecked from code, as initData and the row handlers do, fires this listener
        // as well. The isPressed check lets only a direct touch on the box through, so a row tap
        // does not apply the same day's change a second time.
        binding.cbMondayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                // Uses the isChecked argument rather than reading the box again; by the time this
                // runs the box already holds its new state.
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 1));
                LogUtil.info(TAG, "Monday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        // Each remaining box repeats the Monday listener with its own day index, matching the one
        // its row handler passes.
        binding.cbTuesdayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 2));

                LogUtil.info(TAG, "Tuesday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        binding.cbWednesdayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 3));

                LogUtil.info(TAG, "Wednesday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        binding.cbThursdayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 4));
                LogUtil.info(TAG, "Thursday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        binding.cbFridayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 5));

                LogUtil.info(TAG, "Friday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        binding.cbSaturdayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {
                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 6));
                LogUtil.info(TAG, "Saturday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

        // Sunday's box uses index 7, the same as the Sunday row handler, so both ways of toggling
        // Sunday change the same day in the value.
        binding.cbSundayClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }

            if (viewModel.getAlarmItemRepeatLiveData().getValue() != null) {

                viewModel.getAlarmItemRepeatLiveData().setValue(viewModel.getRepeat(viewModel.getAlarmItemRepeatLiveData().getValue(), isChecked, 7));
                LogUtil.info(TAG, "Sunday repeat = " + viewModel.getAlarmItemRepeatLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRepeatLiveData().getValue()));
            }
        });

    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass's resume handling.
        super.onResume();
    }

    /**
     * These overrides fill in members required by the base class; each returns null or has an
     * empty body, and this screen returns its data through setResult in the back handler instead.
     */
    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0, Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T t, Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1, Continuation<? super Result> continuation) {
        return null;
    }

    /**
     * Returns null, since this activity builds its RepeatViewModel itself in initData through
     * ViewModelProvider.
     */
    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    @Override
    public void initCreate() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Like the other result helpers here, returns null without starting anything.
     */
    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0, Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> kClass, Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1, Continuation<? super Result> continuation) {
        return null;
    }
}
