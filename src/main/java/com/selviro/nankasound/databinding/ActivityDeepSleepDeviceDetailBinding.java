/*
 * Binds the views of the activity_deep_sleep_device_detail layout to typed, final fields, so
 * callers reach each child without their own findViewById calls. Either inflate overload inflates
 * the layout and passes the new root to bind, and bind can also be called directly on a root that
 * already exists. bind looks up every required child id in a fixed order. Only when all of them
 * are present does it call the private constructor, which just stores the references. The first
 * absent id aborts binding with a NullPointerException naming that id, so a finished instance
 * never holds a null view.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.lihang.ShadowLayout;
import com.selviro.nankasound.R;

/**
 * Holds one reference per bound child plus the root. Since the constructor is private and only
 * bind calls it, every instance has passed all of bind's null checks. The fields are final, so the
 * references stay fixed for the binding's lifetime. Holding the binding also keeps those views
 * reachable.
 */
public final class ActivityDeepSleepDeviceDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot. bind casts it to
   * ConstraintLayout after all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.btn_record_sleep_start, the first id bind checks. If this view and later ones
   * are both absent, only this id appears in the error message.
   */
  @NonNull
  public final TextView btnRecordSleepStart;

  /**
   * The cl fields are ConstraintLayout children bound from the cl_ ids. Their lookups come right
   * after btn_record_sleep_start, in alphabetical order of field name.
   */
  @NonNull
  public final ConstraintLayout clAi;

  @NonNull
  public final ConstraintLayout clEqSetting;

  @NonNull
  public final ConstraintLayout clKeySetting;

  @NonNull
  public final ConstraintLayout clNextAlarm;

  @NonNull
  public final ConstraintLayout clPlaySetting;

  @NonNull
  public final ConstraintLayout clRecordSleep;

  @NonNull
  public final ConstraintLayout clSleepTime;

  @NonNull
  public final ConstraintLayout clStandardSound;

  /**
   * Bound from R.id.cl_title_bar, the last of the ConstraintLayout lookups before detailSetting.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Bound from R.id.detailSetting, whose id is written in camelCase rather than snake_case, so the
   * field name equals the id name.
   */
  @NonNull
  public final ImageView detailSetting;

  /**
   * The only FrameLayout field, bound from R.id.fl_anc_grade.
   */
  @NonNull
  public final FrameLayout flAncGrade;

  /**
   * Declared LinearLayout despite its fl prefix. The lookup for fl_anc_grade_btn assigns to a
   * LinearLayout variable, so the layout must give that id a LinearLayout (or a subclass), or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout flAncGradeBtn;

  /**
   * Guideline is a View subclass from the ConstraintLayout library, so it is found by id and
   * null-checked like any other child.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final ImageView ivAiArrow;

  @NonNull
  public final ImageView ivAncMusic;

  @NonNull
  public final ImageView ivAncOn;

  /**
   * Bound from R.id.iv_device_image. All iv fields are ImageView references looked up in
   * alphabetical order between guideline_start and ll_anc_grade_text.
   */
  @NonNull
  public final ImageView ivDeviceImage;

  /**
   * Declared ImageView even though the neighbouring tvDeviceName is a TextView; the two are
   * separate ids and separate lookups.
   */
  @NonNull
  public final ImageView ivDeviceName;

  @NonNull
  public final ImageView ivEqSettingHead;

  @NonNull
  public final ImageView ivKeySettingArrow;

  @NonNull
  public final ImageView ivKeySettingHead;

  @NonNull
  public final ImageView ivNextAlarm;

  @NonNull
  public final ImageView ivPlaySetting;

  @NonNull
  public final ImageView ivPlaySettingArrow;

  @NonNull
  public final ImageView ivRecordSleepHead;

  @NonNull
  public final ImageView ivSleepAudioList;

  /**
   * Bound from R.id.iv_sleep_audio_play_or_pause. Like every field here it is only a reference;
   * any image swap or click handling happens in the code that holds the binding.
   */
  @NonNull
  public final ImageView ivSleepAudioPlayOrPause;

  @NonNull
  public final ImageView ivSleepAudioVolume;

  @NonNull
  public final ImageView ivSleepTime;

  @NonNull
  public final ImageView ivStandardSoundArrow;

  @NonNull
  public final ImageView ivStandardSoundHead;

  @NonNull
  public final ImageView ivTabSetting;

  /**
   * Bound from R.id.iv_transparent, the last ImageView looked up before the LinearLayout group.
   */
  @NonNull
  public final ImageView ivTransparent;

  /**
   * The ll fields are LinearLayout children bound from the ll_ ids, looked up after all iv ids and
   * before the pb ids.
   */
  @NonNull
  public final LinearLayout llAncGradeText;

  @NonNull
  public final LinearLayout llAncGradeTextBottom;

  @NonNull
  public final LinearLayout llAncGradeTextBottomBtn;

  @NonNull
  public final LinearLayout llAncIcon;

  @NonNull
  public final LinearLayout llAncText;

  @NonNull
  public final LinearLayout llBattery;

  @NonNull
  public final LinearLayout llBatteryCase;

  @NonNull
  public final LinearLayout llDeviceMode;

  @NonNull
  public final LinearLayout llSleepTime;

  /**
   * The three pb fields are ProgressBar children bound from pb_battery_case, pb_battery_left and
   * pb_battery_right. Their range and progress come from the layout or from callers, not from this
   * code.
   */
  @NonNull
  public final ProgressBar pbBatteryCase;

  @NonNull
  public final ProgressBar pbBatteryLeft;

  @NonNull
  public final ProgressBar pbBatteryRight;

  /**
   * SeekBar bound from R.id.sb_anc_grade. Its max and progress are whatever the layout and callers
   * set; bind only stores the reference.
   */
  @NonNull
  public final SeekBar sbAncGrade;

  @NonNull
  public final SeekBar sbVolume;

  /**
   * ShapeLinearLayout comes from the com.hjq.shape library. The lookup for sl_ai assigns to this
   * type, so a different view class under that id makes bind throw a ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout slAi;

  /**
   * ShadowLayout comes from the com.lihang library. The sl fields mix it with ShapeLinearLayout,
   * so each sl id needs the matching class in the layout.
   */
  @NonNull
  public final ShadowLayout slAnc;

  @NonNull
  public final ShadowLayout slAncGrade;

  /**
   * Bound from R.id.sl_anc_grade_test1. It is required like every other field, so removing that id
   * from the layout makes bind throw.
   */
  @NonNull
  public final ShadowLayout slAncGradeTest1;

  @NonNull
  public final ShadowLayout slNextAlarm;

  @NonNull
  public final ShapeLinearLayout slPlaySetting;

  @NonNull
  public final ShadowLayout slRecordSleep;

  @NonNull
  public final ShadowLayout slSleepAudio;

  @NonNull
  public final ShadowLayout slSleepTime;

  @NonNull
  public final ShapeLinearLayout slStandardSound;

  /**
   * NestedScrollView bound from R.id.sv_device. It is a child of the ConstraintLayout root, not
   * the root itself.
   */
  @NonNull
  public final NestedScrollView svDevice;

  @NonNull
  public final TextView tvAi;

  /**
   * Declared ImageView despite its tv prefix, because the lookup for tv_anc_grade_close assigns to
   * an ImageView variable.
   */
  @NonNull
  public final ImageView tvAncGradeClose;

  /**
   * The tvAncGradeOn fields follow lexical order of their names: On1, On10Btn, On11Btn, On1Btn,
   * On2 and so on. '0' sorts before 'B' and the shorter name sorts first, so On10Btn precedes
   * On1Btn in both the fields and bind.
   */
  @NonNull
  public final TextView tvAncGradeOn1;

  @NonNull
  public final TextView tvAncGradeOn10Btn;

  @NonNull
  public final TextView tvAncGradeOn11Btn;

  @NonNull
  public final TextView tvAncGradeOn1Btn;

  @NonNull
  public final TextView tvAncGradeOn2;

  @NonNull
  public final TextView tvAncGradeOn2Btn;

  @NonNull
  public final TextView tvAncGradeOn3;

  @NonNull
  public final TextView tvAncGradeOn3Btn;

  @NonNull
  public final TextView tvAncGradeOn4;

  @NonNull
  public final TextView tvAncGradeOn4Btn;

  @NonNull
  public final TextView tvAncGradeOn5;

  @NonNull
  public final TextView tvAncGradeOn5Btn;

  /**
   * The only ImageView in the numbered Btn run; On5Btn and On7Btn on either side are TextViews.
   */
  @NonNull
  public final ImageView tvAncGradeOn6Btn;

  @NonNull
  public final TextView tvAncGradeOn7Btn;

  @NonNull
  public final TextView tvAncGradeOn8Btn;

  @NonNull
  public final TextView tvAncGradeOn9Btn;

  /**
   * Five TextViews bound from tv_anc_grade_transparent1 through tv_anc_grade_transparent5, looked
   * up in numeric order right after tv_anc_grade_on9_btn.
   */
  @NonNull
  public final TextView tvAncGradeTransparent1;

  @NonNull
  public final TextView tvAncGradeTransparent2;

  @NonNull
  public final TextView tvAncGradeTransparent3;

  @NonNull
  public final TextView tvAncGradeTransparent4;

  @NonNull
  public final TextView tvAncGradeTransparent5;

  @NonNull
  public final TextView tvAncMusic;

  @NonNull
  public final TextView tvAncOffBottom;

  @NonNull
  public final TextView tvAncOffBottomBtn;

  @NonNull
  public final TextView tvAncOn;

  @NonNull
  public final TextView tvAncOnBottom;

  @NonNull
  public final TextView tvAncOnBottomBtn;

  /**
   * Case, left and right battery TextViews, alongside the three pb ProgressBars with the same
   * suffixes. Each is its own required id.
   */
  @NonNull
  public final TextView tvBatteryCase;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvBluetoothMode;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvEqSetting;

  @NonNull
  public final TextView tvKeySetting;

  @NonNull
  public final TextView tvNextAlarmTime;

  @NonNull
  public final TextView tvNextAlarmTitle;

  @NonNull
  public final TextView tvNextAlarmWeek;

  @NonNull
  public final TextView tvPlaySetting;

  @NonNull
  public final TextView tvRecordSleep;

  @NonNull
  public final TextView tvRecordSleepDelete;

  @NonNull
  public final TextView tvRecordSleepReport;

  @NonNull
  public final TextView tvRecordSleepTip;

  @NonNull
  public final TextView tvSleepAudioName;

  /**
   * Bound from R.id.tv_sleep_date. Each TextView's text comes from the layout or from callers
   * after binding.
   */
  @NonNull
  public final TextView tvSleepDate;

  @NonNull
  public final TextView tvSleepMode;

  @NonNull
  public final TextView tvSleepTime;

  @NonNull
  public final TextView tvSleepTimeTitle;

  @NonNull
  public final TextView tvStandardSound;

  @NonNull
  public final TextView tvTransparent;

  @NonNull
  public final TextView tvTransparentBottom;

  @NonNull
  public final TextView tvTransparentBottomBtn;

  /**
   * Plain View fields such as vBottom accept any view class under their id, so these lookups fail
   * only when the id is absent. They never fail on type.
   */
  @NonNull
  public final View vBottom;

  /**
   * Bound from R.id.vBottom2, also a camelCase id like vBottom and detailSetting.
   */
  @NonNull
  public final View vBottom2;

  /**
   * Bound from R.id.v_record_sleep_line, the last id bind checks before building the instance.
   */
  @NonNull
  public final View vRecordSleepLine;

  /**
   * Private, so bind is the only source of instances, which guarantees every argument was already
   * null-checked. The arguments are positional and many share a type. Swapping two TextViews in
   * the call would compile yet bind the wrong views. A new field therefore needs matching edits to
   * the declaration, this parameter list, the assignment and the call in bind, all at the same
   * position.
   */
  private ActivityDeepSleepDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRecordSleepStart, @NonNull ConstraintLayout clAi,
      @NonNull ConstraintLayout clEqSetting, @NonNull ConstraintLayout clKeySetting,
      @NonNull ConstraintLayout clNextAlarm, @NonNull ConstraintLayout clPlaySetting,
      @NonNull ConstraintLayout clRecordSleep, @NonNull ConstraintLayout clSleepTime,
      @NonNull ConstraintLayout clStandardSound, @NonNull ConstraintLayout clTitleBar,
      @NonNull ImageView detailSetting, @NonNull FrameLayout flAncGrade,
      @NonNull LinearLayout flAncGradeBtn, @NonNull Guideline guidelineStart, @NonNull ImageView ivAi,
      @NonNull ImageView ivAiArrow, @NonNull ImageView ivAncMusic, @NonNull ImageView ivAncOn,
      @NonNull ImageView ivDeviceImage, @NonNull ImageView ivDeviceName,
      @NonNull ImageView ivEqSettingHead, @NonNull ImageView ivKeySettingArrow,
      @NonNull ImageView ivKeySettingHead, @NonNull ImageView ivNextAlarm,
      @NonNull ImageView ivPlaySetting, @NonNull ImageView ivPlaySettingArrow,
      @NonNull ImageView ivRecordSleepHead, @NonNull ImageView ivSleepAudioList,
      @NonNull ImageView ivSleepAudioPlayOrPause, @NonNull ImageView ivSleepAudioVolume,
      @NonNull ImageView ivSleepTime, @NonNull ImageView ivStandardSoundArrow,
      @NonNull ImageView ivStandardSoundHead, @NonNull ImageView ivTabSetting,
      @NonNull ImageView ivTransparent, @NonNull LinearLayout llAncGradeText,
      @NonNull LinearLayout llAncGradeTextBottom, @NonNull LinearLayout llAncGradeTextBottomBtn,
      @NonNull LinearLayout llAncIcon, @NonNull LinearLayout llAncText,
      @NonNull LinearLayout llBattery, @NonNull LinearLayout llBatteryCase,
      @NonNull LinearLayout llDeviceMode, @NonNull LinearLayout llSleepTime,
      @NonNull ProgressBar pbBatteryCase, @NonNull ProgressBar pbBatteryLeft,
      @NonNull ProgressBar pbBatteryRight, @NonNull SeekBar sbAncGrade, @NonNull SeekBar sbVolume,
      @NonNull ShapeLinearLayout slAi, @NonNull ShadowLayout slAnc,
      @NonNull ShadowLayout slAncGrade, @NonNull ShadowLayout slAncGradeTest1,
      @NonNull ShadowLayout slNextAlarm, @NonNull ShapeLinearLayout slPlaySetting,
      @NonNull ShadowLayout slRecordSleep, @NonNull ShadowLayout slSleepAudio,
      @NonNull ShadowLayout slSleepTime, @NonNull ShapeLinearLayout slStandardSound,
      @NonNull NestedScrollView svDevice, @NonNull TextView tvAi,
      @NonNull ImageView tvAncGradeClose, @NonNull TextView tvAncGradeOn1,
      @NonNull TextView tvAncGradeOn10Btn, @NonNull TextView tvAncGradeOn11Btn,
      @NonNull TextView tvAncGradeOn1Btn, @NonNull TextView tvAncGradeOn2,
      @NonNull TextView tvAncGradeOn2Btn, @NonNull TextView tvAncGradeOn3,
      @NonNull TextView tvAncGradeOn3Btn, @NonNull TextView tvAncGradeOn4,
      @NonNull TextView tvAncGradeOn4Btn, @NonNull TextView tvAncGradeOn5,
      @NonNull TextView tvAncGradeOn5Btn, @NonNull ImageView tvAncGradeOn6Btn,
      @NonNull TextView tvAncGradeOn7Btn, @NonNull TextView tvAncGradeOn8Btn,
      @NonNull TextView tvAncGradeOn9Btn, @NonNull TextView tvAncGradeTransparent1,
      @NonNull TextView tvAncGradeTransparent2, @NonNull TextView tvAncGradeTransparent3,
      @NonNull TextView tvAncGradeTransparent4, @NonNull TextView tvAncGradeTransparent5,
      @NonNull TextView tvAncMusic, @NonNull TextView tvAncOffBottom,
      @NonNull TextView tvAncOffBottomBtn, @NonNull TextView tvAncOn,
      @NonNull TextView tvAncOnBottom, @NonNull TextView tvAncOnBottomBtn,
      @NonNull TextView tvBatteryCase, @NonNull TextView tvBatteryLeft,
      @NonNull TextView tvBatteryRight, @NonNull TextView tvBluetoothMode,
      @NonNull TextView tvDeviceName, @NonNull TextView tvEqSetting, @NonNull TextView tvKeySetting,
      @NonNull TextView tvNextAlarmTime, @NonNull TextView tvNextAlarmTitle,
      @NonNull TextView tvNextAlarmWeek, @NonNull TextView tvPlaySetting,
      @NonNull TextView tvRecordSleep, @NonNull TextView tvRecordSleepDelete,
      @NonNull TextView tvRecordSleepReport, @NonNull TextView tvRecordSleepTip,
      @NonNull TextView tvSleepAudioName, @NonNull TextView tvSleepDate,
      @NonNull TextView tvSleepMode, @NonNull TextView tvSleepTime,
      @NonNull TextView tvSleepTimeTitle, @NonNull TextView tvStandardSound,
      @NonNull TextView tvTransparent, @NonNull TextView tvTransparentBottom,
      @NonNull TextView tvTransparentBottomBtn, @NonNull View vBottom, @NonNull View vBottom2,
      @NonNull View vRecordSleepLine) {
    // Only the reference is stored. Nothing here checks the root's type, because bind's cast
    // already fixed it as a ConstraintLayout.
    this.rootView = rootView;
    // Each assignment copies a reference and touches no view state, so a fresh binding reflects
    // the layout exactly as inflated or as found.
    this.btnRecordSleepStart = btnRecordSleepStart;
    this.clAi = clAi;
    this.clEqSetting = clEqSetting;
    this.clKeySetting = clKeySetting;
    this.clNextAlarm = clNextAlarm;
    this.clPlaySetting = clPlaySetting;
    this.clRecordSleep = clRecordSleep;
    this.clSleepTime = clSleepTime;
    this.clStandardSound = clStandardSound;
    this.clTitleBar = clTitleBar;
    this.detailSetting = detailSetting;
    this.flAncGrade = flAncGrade;
    this.flAncGradeBtn = flAncGradeBtn;
    this.guidelineStart = guidelineStart;
    this.ivAi = ivAi;
    this.ivAiArrow = ivAiArrow;
    this.ivAncMusic = ivAncMusic;
    this.ivAncOn = ivAncOn;
    this.ivDeviceImage = ivDeviceImage;
    this.ivDeviceName = ivDeviceName;
    this.ivEqSettingHead = ivEqSettingHead;
    this.ivKeySettingArrow = ivKeySettingArrow;
    this.ivKeySettingHead = ivKeySettingHead;
    this.ivNextAlarm = ivNextAlarm;
    this.ivPlaySetting = ivPlaySetting;
    this.ivPlaySettingArrow = ivPlaySettingArrow;
    this.ivRecordSleepHead = ivRecordSleepHead;
    this.ivSleepAudioList = ivSleepAudioList;
    this.ivSleepAudioPlayOrPause = ivSleepAudioPlayOrPause;
    this.ivSleepAudioVolume = ivSleepAudioVolume;
    this.ivSleepTime = ivSleepTime;
    this.ivStandardSoundArrow = ivStandardSoundArrow;
    this.ivStandardSoundHead = ivStandardSoundHead;
    this.ivTabSetting = ivTabSetting;
    this.ivTransparent = ivTransparent;
    this.llAncGradeText = llAncGradeText;
    this.llAncGradeTextBottom = llAncGradeTextBottom;
    this.llAncGradeTextBottomBtn = llAncGradeTextBottomBtn;
    this.llAncIcon = llAncIcon;
    this.llAncText = llAncText;
    this.llBattery = llBattery;
    this.llBatteryCase = llBatteryCase;
    this.llDeviceMode = llDeviceMode;
    this.llSleepTime = llSleepTime;
    this.pbBatteryCase = pbBatteryCase;
    this.pbBatteryLeft = pbBatteryLeft;
    this.pbBatteryRight = pbBatteryRight;
    this.sbAncGrade = sbAncGrade;
    this.sbVolume = sbVolume;
    this.slAi = slAi;
    this.slAnc = slAnc;
    this.slAncGrade = slAncGrade;
    this.slAncGradeTest1 = slAncGradeTest1;
    this.slNextAlarm = slNextAlarm;
    this.slPlaySetting = slPlaySetting;
    this.slRecordSleep = slRecordSleep;
    this.slSleepAudio = slSleepAudio;
    this.slSleepTime = slSleepTime;
    this.slStandardSound = slStandardSound;
    this.svDevice = svDevice;
    this.tvAi = tvAi;
    this.tvAncGradeClose = tvAncGradeClose;
    this.tvAncGradeOn1 = tvAncGradeOn1;
    this.tvAncGradeOn10Btn = tvAncGradeOn10Btn;
    this.tvAncGradeOn11Btn = tvAncGradeOn11Btn;
    this.tvAncGradeOn1Btn = tvAncGradeOn1Btn;
    this.tvAncGradeOn2 = tvAncGradeOn2;
    this.tvAncGradeOn2Btn = tvAncGradeOn2Btn;
    this.tvAncGradeOn3 = tvAncGradeOn3;
    this.tvAncGradeOn3Btn = tvAncGradeOn3Btn;
    this.tvAncGradeOn4 = tvAncGradeOn4;
    this.tvAncGradeOn4Btn = tvAncGradeOn4Btn;
    this.tvAncGradeOn5 = tvAncGradeOn5;
    this.tvAncGradeOn5Btn = tvAncGradeOn5Btn;
    this.tvAncGradeOn6Btn = tvAncGradeOn6Btn;
    this.tvAncGradeOn7Btn = tvAncGradeOn7Btn;
    this.tvAncGradeOn8Btn = tvAncGradeOn8Btn;
    this.tvAncGradeOn9Btn = tvAncGradeOn9Btn;
    this.tvAncGradeTransparent1 = tvAncGradeTransparent1;
    this.tvAncGradeTransparent2 = tvAncGradeTransparent2;
    this.tvAncGradeTransparent3 = tvAncGradeTransparent3;
    this.tvAncGradeTransparent4 = tvAncGradeTransparent4;
    this.tvAncGradeTransparent5 = tvAncGradeTransparent5;
    this.tvAncMusic = tvAncMusic;
    this.tvAncOffBottom = tvAncOffBottom;
    this.tvAncOffBottomBtn = tvAncOffBottomBtn;
    this.tvAncOn = tvAncOn;
    this.tvAncOnBottom = tvAncOnBottom;
    this.tvAncOnBottomBtn = tvAncOnBottomBtn;
    this.tvBatteryCase = tvBatteryCase;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvBluetoothMode = tvBluetoothMode;
    this.tvDeviceName = tvDeviceName;
    this.tvEqSetting = tvEqSetting;
    this.tvKeySetting = tvKeySetting;
    this.tvNextAlarmTime = tvNextAlarmTime;
    this.tvNextAlarmTitle = tvNextAlarmTitle;
    this.tvNextAlarmWeek = tvNextAlarmWeek;
    this.tvPlaySetting = tvPlaySetting;
    this.tvRecordSleep = tvRecordSleep;
    this.tvRecordSleepDelete = tvRecordSleepDelete;
    this.tvRecordSleepReport = tvRecordSleepReport;
    this.tvRecordSleepTip = tvRecordSleepTip;
    this.tvSleepAudioName = tvSleepAudioName;
    this.tvSleepDate = tvSleepDate;
    this.tvSleepMode = tvSleepMode;
    this.tvSleepTime = tvSleepTime;
    this.tvSleepTimeTitle = tvSleepTimeTitle;
    this.tvStandardSound = tvStandardSound;
    this.tvTransparent = tvTransparent;
    this.tvTransparentBottom = tvTransparentBottom;
    this.tvTransparentBottomBtn = tvTransparentBottomBtn;
    this.vBottom = vBottom;
    this.vBottom2 = vBottom2;
    // Last assignment. The constructor returns with every field set, and since all fields are
    // final they are never reassigned.
    this.vRecordSleepLine = vRecordSleepLine;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call, the one that was passed to bind.
    return rootView;
  }

  /**
   * Convenience for building the layout without a parent, for example before passing getRoot() to
   * an activity's setContentView.
   */
  @NonNull
  public static ActivityDeepSleepDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so the root element's
    // layout_ attributes have no effect until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root. A false value with a null parent behaves like the one-argument overload.
   */
  @NonNull
  public static ActivityDeepSleepDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root itself. A non-null parent is
    // still used to build matching LayoutParams, and the root is always the inflated tree, never
    // the parent.
    View root = inflater.inflate(R.layout.activity_deep_sleep_device_detail, parent, false);
    // Attaching happens before bind, so if bind then throws, the partly usable root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw NullPointerException for an absent required id, or ClassCastException when a
    // view's class doesn't match its field's type.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all the listed ids, whether it
   * came from inflate or was found elsewhere. Lookups search the root's descendants for each id,
   * so bind's cost grows with both the number of fields and the size of the tree.
   */
  @NonNull
  public static ActivityDeepSleepDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child in order; the first one missing ends the search
    // and its id is reported.
    int id;
    // A labeled block, not a loop: running to its end returns the binding, while any break skips
    // the return and falls through to the error code after the block.
    missingId: {
      // id is assigned before each lookup, so when a break happens it still holds the id that
      // failed, which the error code reads.
      id = R.id.btn_record_sleep_start;
      // findChildViewById searches below the root, not the root itself. Because the result is
      // assigned to a TextView variable, a view of another class under this id raises
      // ClassCastException here rather than returning null.
      TextView btnRecordSleepStart = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries this id; the search stops here and later ids are
      // never checked.
      if (btnRecordSleepStart == null) {
        break missingId;
      }

      id = R.id.cl_ai;
      ConstraintLayout clAi = ViewBindings.findChildViewById(rootView, id);
      if (clAi == null) {
        break missingId;
      }

      id = R.id.cl_eq_setting;
      ConstraintLayout clEqSetting = ViewBindings.findChildViewById(rootView, id);
      if (clEqSetting == null) {
        break missingId;
      }

      id = R.id.cl_key_setting;
      ConstraintLayout clKeySetting = ViewBindings.findChildViewById(rootView, id);
      if (clKeySetting == null) {
        break missingId;
      }

      id = R.id.cl_next_alarm;
      ConstraintLayout clNextAlarm = ViewBindings.findChildViewById(rootView, id);
      if (clNextAlarm == null) {
        break missingId;
      }

      id = R.id.cl_play_setting;
      ConstraintLayout clPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (clPlaySetting == null) {
        break missingId;
      }

      id = R.id.cl_record_sleep;
      ConstraintLayout clRecordSleep = ViewBindings.findChildViewById(rootView, id);
      if (clRecordSleep == null) {
        break missingId;
      }

      id = R.id.cl_sleep_time;
      ConstraintLayout clSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (clSleepTime == null) {
        break missingId;
      }

      id = R.id.cl_standard_sound;
      ConstraintLayout clStandardSound = ViewBindings.findChildViewById(rootView, id);
      if (clStandardSound == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      // A camelCase id; it resolves through R.id like every snake_case one.
      id = R.id.detailSetting;
      ImageView detailSetting = ViewBindings.findChildViewById(rootView, id);
      if (detailSetting == null) {
        break missingId;
      }

      id = R.id.fl_anc_grade;
      FrameLayout flAncGrade = ViewBindings.findChildViewById(rootView, id);
      if (flAncGrade == null) {
        break missingId;
      }

      // Type check happens on assignment. A FrameLayout under fl_anc_grade_btn would throw
      // ClassCastException instead of taking the missing-view path.
      id = R.id.fl_anc_grade_btn;
      LinearLayout flAncGradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (flAncGradeBtn == null) {
        break missingId;
      }

      // A Guideline is searched for like any view, so it must carry the guideline_start id inside
      // the root.
      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_ai;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
        break missingId;
      }

      id = R.id.iv_ai_arrow;
      ImageView ivAiArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAiArrow == null) {
        break missingId;
      }

      id = R.id.iv_anc_music;
      ImageView ivAncMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivAncMusic == null) {
        break missingId;
      }

      id = R.id.iv_anc_on;
      ImageView ivAncOn = ViewBindings.findChildViewById(rootView, id);
      if (ivAncOn == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_name;
      ImageView ivDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_eq_setting_head;
      ImageView ivEqSettingHead = ViewBindings.findChildViewById(rootView, id);
      if (ivEqSettingHead == null) {
        break missingId;
      }

      id = R.id.iv_key_setting_arrow;
      ImageView ivKeySettingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivKeySettingArrow == null) {
        break missingId;
      }

      id = R.id.iv_key_setting_head;
      ImageView ivKeySettingHead = ViewBindings.findChildViewById(rootView, id);
      if (ivKeySettingHead == null) {
        break missingId;
      }

      id = R.id.iv_next_alarm;
      ImageView ivNextAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivNextAlarm == null) {
        break missingId;
      }

      id = R.id.iv_play_setting;
      ImageView ivPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySetting == null) {
        break missingId;
      }

      id = R.id.iv_play_setting_arrow;
      ImageView ivPlaySettingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySettingArrow == null) {
        break missingId;
      }

      id = R.id.iv_record_sleep_head;
      ImageView ivRecordSleepHead = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordSleepHead == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_list;
      ImageView ivSleepAudioList = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioList == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_play_or_pause;
      ImageView ivSleepAudioPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioPlayOrPause == null) {
        break missingId;
      }

      id = R.id.iv_sleep_audio_volume;
      ImageView ivSleepAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAudioVolume == null) {
        break missingId;
      }

      id = R.id.iv_sleep_time;
      ImageView ivSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepTime == null) {
        break missingId;
      }

      id = R.id.iv_standard_sound_arrow;
      ImageView ivStandardSoundArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardSoundArrow == null) {
        break missingId;
      }

      id = R.id.iv_standard_sound_head;
      ImageView ivStandardSoundHead = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardSoundHead == null) {
        break missingId;
      }

      id = R.id.iv_tab_setting;
      ImageView ivTabSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivTabSetting == null) {
        break missingId;
      }

      id = R.id.iv_transparent;
      ImageView ivTransparent = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparent == null) {
        break missingId;
      }

      id = R.id.ll_anc_grade_text;
      LinearLayout llAncGradeText = ViewBindings.findChildViewById(rootView, id);
      if (llAncGradeText == null) {
        break missingId;
      }

      id = R.id.ll_anc_grade_text_bottom;
      LinearLayout llAncGradeTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (llAncGradeTextBottom == null) {
        break missingId;
      }

      id = R.id.ll_anc_grade_text_bottom_btn;
      LinearLayout llAncGradeTextBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (llAncGradeTextBottomBtn == null) {
        break missingId;
      }

      id = R.id.ll_anc_icon;
      LinearLayout llAncIcon = ViewBindings.findChildViewById(rootView, id);
      if (llAncIcon == null) {
        break missingId;
      }

      id = R.id.ll_anc_text;
      LinearLayout llAncText = ViewBindings.findChildViewById(rootView, id);
      if (llAncText == null) {
        break missingId;
      }

      id = R.id.ll_battery;
      LinearLayout llBattery = ViewBindings.findChildViewById(rootView, id);
      if (llBattery == null) {
        break missingId;
      }

      id = R.id.ll_battery_case;
      LinearLayout llBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryCase == null) {
        break missingId;
      }

      id = R.id.ll_device_mode;
      LinearLayout llDeviceMode = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceMode == null) {
        break missingId;
      }

      id = R.id.ll_sleep_time;
      LinearLayout llSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (llSleepTime == null) {
        break missingId;
      }

      id = R.id.pb_battery_case;
      ProgressBar pbBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (pbBatteryCase == null) {
        break missingId;
      }

      id = R.id.pb_battery_left;
      ProgressBar pbBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (pbBatteryLeft == null) {
        break missingId;
      }

      id = R.id.pb_battery_right;
      ProgressBar pbBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (pbBatteryRight == null) {
        break missingId;
      }

      id = R.id.sb_anc_grade;
      SeekBar sbAncGrade = ViewBindings.findChildViewById(rootView, id);
      if (sbAncGrade == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      // ShapeLinearLayout lookups (sl_ai, sl_play_setting, sl_standard_sound) are interleaved with
      // ShadowLayout ones in alphabetical order, so the expected class differs between
      // neighbouring sl ids.
      id = R.id.sl_ai;
      ShapeLinearLayout slAi = ViewBindings.findChildViewById(rootView, id);
      if (slAi == null) {
        break missingId;
      }

      id = R.id.sl_anc;
      ShadowLayout slAnc = ViewBindings.findChildViewById(rootView, id);
      if (slAnc == null) {
        break missingId;
      }

      id = R.id.sl_anc_grade;
      ShadowLayout slAncGrade = ViewBindings.findChildViewById(rootView, id);
      if (slAncGrade == null) {
        break missingId;
      }

      id = R.id.sl_anc_grade_test1;
      ShadowLayout slAncGradeTest1 = ViewBindings.findChildViewById(rootView, id);
      if (slAncGradeTest1 == null) {
        break missingId;
      }

      id = R.id.sl_next_alarm;
      ShadowLayout slNextAlarm = ViewBindings.findChildViewById(rootView, id);
      if (slNextAlarm == null) {
        break missingId;
      }

      id = R.id.sl_play_setting;
      ShapeLinearLayout slPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (slPlaySetting == null) {
        break missingId;
      }

      id = R.id.sl_record_sleep;
      ShadowLayout slRecordSleep = ViewBindings.findChildViewById(rootView, id);
      if (slRecordSleep == null) {
        break missingId;
      }

      id = R.id.sl_sleep_audio;
      ShadowLayout slSleepAudio = ViewBindings.findChildViewById(rootView, id);
      if (slSleepAudio == null) {
        break missingId;
      }

      id = R.id.sl_sleep_time;
      ShadowLayout slSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (slSleepTime == null) {
        break missingId;
      }

      id = R.id.sl_standard_sound;
      ShapeLinearLayout slStandardSound = ViewBindings.findChildViewById(rootView, id);
      if (slStandardSound == null) {
        break missingId;
      }

      // The scroll view is checked after all sl ids and before any tv id. If both sv_device and
      // tv_ai are absent, the message names sv_device.
      id = R.id.sv_device;
      NestedScrollView svDevice = ViewBindings.findChildViewById(rootView, id);
      if (svDevice == null) {
        break missingId;
      }

      id = R.id.tv_ai;
      TextView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      // Found by an id with a tv prefix but assigned as an ImageView, so the layout must give
      // tv_anc_grade_close an ImageView or a subclass.
      id = R.id.tv_anc_grade_close;
      ImageView tvAncGradeClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeClose == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on1;
      TextView tvAncGradeOn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn1 == null) {
        break missingId;
      }

      // Checked right after tv_anc_grade_on1 and before tv_anc_grade_on1_btn, following lexical
      // name order. If on10_btn and on1_btn are both absent, the reported id is
      // tv_anc_grade_on10_btn.
      id = R.id.tv_anc_grade_on10_btn;
      TextView tvAncGradeOn10Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn10Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on11_btn;
      TextView tvAncGradeOn11Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn11Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on1_btn;
      TextView tvAncGradeOn1Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn1Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on2;
      TextView tvAncGradeOn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn2 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on2_btn;
      TextView tvAncGradeOn2Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn2Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on3;
      TextView tvAncGradeOn3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn3 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on3_btn;
      TextView tvAncGradeOn3Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn3Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on4;
      TextView tvAncGradeOn4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn4 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on4_btn;
      TextView tvAncGradeOn4Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn4Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on5;
      TextView tvAncGradeOn5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn5 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on5_btn;
      TextView tvAncGradeOn5Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn5Btn == null) {
        break missingId;
      }

      // The one ImageView in the on_btn sequence; the ids on either side are assigned to
      // TextViews.
      id = R.id.tv_anc_grade_on6_btn;
      ImageView tvAncGradeOn6Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn6Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on7_btn;
      TextView tvAncGradeOn7Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn7Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on8_btn;
      TextView tvAncGradeOn8Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn8Btn == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_on9_btn;
      TextView tvAncGradeOn9Btn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeOn9Btn == null) {
        break missingId;
      }

      // The five transparent ids are checked in order 1 through 5, so a gap at 3 reports
      // tv_anc_grade_transparent3 even if 4 and 5 are also absent.
      id = R.id.tv_anc_grade_transparent1;
      TextView tvAncGradeTransparent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeTransparent1 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_transparent2;
      TextView tvAncGradeTransparent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeTransparent2 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_transparent3;
      TextView tvAncGradeTransparent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeTransparent3 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_transparent4;
      TextView tvAncGradeTransparent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeTransparent4 == null) {
        break missingId;
      }

      id = R.id.tv_anc_grade_transparent5;
      TextView tvAncGradeTransparent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAncGradeTransparent5 == null) {
        break missingId;
      }

      id = R.id.tv_anc_music;
      TextView tvAncMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvAncMusic == null) {
        break missingId;
      }

      id = R.id.tv_anc_off_bottom;
      TextView tvAncOffBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAncOffBottom == null) {
        break missingId;
      }

      id = R.id.tv_anc_off_bottom_btn;
      TextView tvAncOffBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncOffBottomBtn == null) {
        break missingId;
      }

      id = R.id.tv_anc_on;
      TextView tvAncOn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncOn == null) {
        break missingId;
      }

      id = R.id.tv_anc_on_bottom;
      TextView tvAncOnBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAncOnBottom == null) {
        break missingId;
      }

      id = R.id.tv_anc_on_bottom_btn;
      TextView tvAncOnBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAncOnBottomBtn == null) {
        break missingId;
      }

      id = R.id.tv_battery_case;
      TextView tvBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryCase == null) {
        break missingId;
      }

      id = R.id.tv_battery_left;
      TextView tvBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLeft == null) {
        break missingId;
      }

      id = R.id.tv_battery_right;
      TextView tvBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryRight == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_mode;
      TextView tvBluetoothMode = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothMode == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_eq_setting;
      TextView tvEqSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvEqSetting == null) {
        break missingId;
      }

      id = R.id.tv_key_setting;
      TextView tvKeySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvKeySetting == null) {
        break missingId;
      }

      id = R.id.tv_next_alarm_time;
      TextView tvNextAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_next_alarm_title;
      TextView tvNextAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tv_next_alarm_week;
      TextView tvNextAlarmWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAlarmWeek == null) {
        break missingId;
      }

      id = R.id.tv_play_setting;
      TextView tvPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySetting == null) {
        break missingId;
      }

      id = R.id.tv_record_sleep;
      TextView tvRecordSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSleep == null) {
        break missingId;
      }

      id = R.id.tv_record_sleep_delete;
      TextView tvRecordSleepDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSleepDelete == null) {
        break missingId;
      }

      id = R.id.tv_record_sleep_report;
      TextView tvRecordSleepReport = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSleepReport == null) {
        break missingId;
      }

      id = R.id.tv_record_sleep_tip;
      TextView tvRecordSleepTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSleepTip == null) {
        break missingId;
      }

      id = R.id.tv_sleep_audio_name;
      TextView tvSleepAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepAudioName == null) {
        break missingId;
      }

      id = R.id.tv_sleep_date;
      TextView tvSleepDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDate == null) {
        break missingId;
      }

      id = R.id.tv_sleep_mode;
      TextView tvSleepMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepMode == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time;
      TextView tvSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_title;
      TextView tvSleepTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_standard_sound;
      TextView tvStandardSound = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardSound == null) {
        break missingId;
      }

      id = R.id.tv_transparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      id = R.id.tv_transparent_bottom;
      TextView tvTransparentBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentBottom == null) {
        break missingId;
      }

      id = R.id.tv_transparent_bottom_btn;
      TextView tvTransparentBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentBottomBtn == null) {
        break missingId;
      }

      // Assigned to a plain View, so any class passes; only an absent id can fail this step.
      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vBottom2;
      View vBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom2 == null) {
        break missingId;
      }

      // Last lookup; if it passes, every local is non-null and control reaches the constructor
      // call.
      id = R.id.v_record_sleep_line;
      View vRecordSleepLine = ViewBindings.findChildViewById(rootView, id);
      if (vRecordSleepLine == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root of another class therefore throws
      // ClassCastException here, not the missing-view NullPointerException. The argument order
      // must match the constructor's parameters one for one.
      return new ActivityDeepSleepDeviceDetailBinding((ConstraintLayout) rootView,
          btnRecordSleepStart, clAi, clEqSetting, clKeySetting, clNextAlarm, clPlaySetting,
          clRecordSleep, clSleepTime, clStandardSound, clTitleBar, detailSetting, flAncGrade,
          flAncGradeBtn, guidelineStart, ivAi, ivAiArrow, ivAncMusic, ivAncOn, ivDeviceImage,
          ivDeviceName, ivEqSettingHead, ivKeySettingArrow, ivKeySettingHead, ivNextAlarm,
          ivPlaySetting, ivPlaySettingArrow, ivRecordSleepHead, ivSleepAudioList,
          ivSleepAudioPlayOrPause, ivSleepAudioVolume, ivSleepTime, ivStandardSoundArrow,
          ivStandardSoundHead, ivTabSetting, ivTransparent, llAncGradeText, llAncGradeTextBottom,
          llAncGradeTextBottomBtn, llAncIcon, llAncText, llBattery, llBatteryCase, llDeviceMode,
          llSleepTime, pbBatteryCase, pbBatteryLeft, pbBatteryRight, sbAncGrade, sbVolume, slAi,
          slAnc, slAncGrade, slAncGradeTest1, slNextAlarm, slPlaySetting, slRecordSleep,
          slSleepAudio, slSleepTime, slStandardSound, svDevice, tvAi, tvAncGradeClose, tvAncGradeOn1,
          tvAncGradeOn10Btn, tvAncGradeOn11Btn, tvAncGradeOn1Btn, tvAncGradeOn2, tvAncGradeOn2Btn,
          tvAncGradeOn3, tvAncGradeOn3Btn, tvAncGradeOn4, tvAncGradeOn4Btn, tvAncGradeOn5,
          tvAncGradeOn5Btn, tvAncGradeOn6Btn, tvAncGradeOn7Btn, tvAncGradeOn8Btn, tvAncGradeOn9Btn,
          tvAncGradeTransparent1, tvAncGradeTransparent2, tvAncGradeTransparent3,
          tvAncGradeTransparent4, tvAncGradeTransparent5, tvAncMusic, tvAncOffBottom,
          tvAncOffBottomBtn, tvAncOn, tvAncOnBottom, tvAncOnBottomBtn, tvBatteryCase, tvBatteryLeft,
          tvBatteryRight, tvBluetoothMode, tvDeviceName, tvEqSetting, tvKeySetting, tvNextAlarmTime,
          tvNextAlarmTitle, tvNextAlarmWeek, tvPlaySetting, tvRecordSleep, tvRecordSleepDelete,
          tvRecordSleepReport, tvRecordSleepTip, tvSleepAudioName, tvSleepDate, tvSleepMode,
          tvSleepTime, tvSleepTimeTitle, tvStandardSound, tvTransparent, tvTransparentBottom,
          tvTransparentBottomBtn, vBottom, vBottom2, vRecordSleepLine);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName returns the
    // full form package:type/entry, such as one ending in id/cl_ai.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so inflate and bind callers aren't
    // forced to catch it. Its message is the fixed prefix followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
