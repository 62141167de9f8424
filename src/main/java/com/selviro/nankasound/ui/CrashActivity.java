/*
 * Shows a crash screen for a Throwable handed to the static start method, which puts it in an
 * Intent extra and launches this activity in a new task. onCreate then reads the Throwable back.
 * initData shows the printed stack trace with its file:line locations coloured and underlined, and
 * builds a device, app and permission summary for the info view, finishing the network check on a
 * background thread. mStackTrace is shared state: initData fills it and the share button sends it
 * as plain text. The restart button finishes this screen and relaunches SplashActivity in a
 * cleared task.
 */
package com.selviro.nankasound.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.selviro.nankasound.R;
import com.selviro.nankasound.activity.SplashActivity;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * APP崩溃管理页
 */
public final class CrashActivity extends AppCompatActivity {

    /** 上个界面的 Intent 键 */
    private static final String INTENT_KEY_IN_THROWABLE = "throwable";

    /** 项目中包名包含这些前缀的堆栈信息（不代表这个包名的 class），可被判定为第三方库代码和系统源码 */
    private static final String[] SYSTEM_PACKAGE_PREFIX_LIST = {
            "android", "com.android", "androidx",
            "com.google.android", "java", "javax",
            "dalvik", "kotlin"
    };

    /**
     * Matches a source location in parentheses such as "(MainActivity.java:42)": word characters,
     * a dot, word characters, a colon and digits. Frames printed as "(Native Method)" or "(Unknown
     * Source)" have no colon-and-number part, so they stay unstyled.
     */
    private static final Pattern CODE_REGEX = Pattern.compile("\\(\\w+\\.\\w+:\\d+\\)");

    /**
     * Does nothing for a null throwable. The Throwable travels as a Serializable extra under
     * INTENT_KEY_IN_THROWABLE, which initData reads back through getSerializable.
     */
    public static void start(Application application, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Intent intent = new Intent(application, CrashActivity.class);
        intent.putExtra(INTENT_KEY_IN_THROWABLE, throwable);
        // An Application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    private TextView mTitleView;
    private TextView mInfoView;
    private TextView mMessageView;
    private DrawerLayout mDrawerLayout;
    private View mShareView;
    private View mRestartView;

    /**
     * The full printed trace, filled by initData and sent by the share button; it stays null when
     * no throwable was passed.
     */
    private String mStackTrace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because both use the view fields it
        // assigns.
        setContentView(R.layout.activity_crash);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_crash_title);
        mDrawerLayout = findViewById(R.id.dl_crash_drawer);
        mInfoView = findViewById(R.id.tv_crash_info);
        mMessageView = findViewById(R.id.tv_crash_message);
        mShareView = findViewById(R.id.iv_crash_share);
        mRestartView = findViewById(R.id.iv_crash_restart);
    }

    private void initData() {

        // Reads the extra written by start(); with no extras or no such key the result is null,
        // and the screen is left unfilled.
        Throwable throwable = getSerializable(INTENT_KEY_IN_THROWABLE);
        if (throwable == null) {
            // 请使用 CrashActivity.start(application, throwable) 方法启动错误界面
            return;
        }

        mTitleView.setText(throwable.getClass().getSimpleName());
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Both traces go into one StringWriter, so the message view and the share button get a
        // single text. If printing fails, the error text replaces the trace and the info panel is
        // not built.
        try {
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
            }
        } catch (Exception e) {
            mStackTrace = "Failed to generate stack trace: " + e.getMessage();
            mMessageView.setText(mStackTrace);
            e.printStackTrace();
            return;
        }
        mStackTrace = stringWriter.toString();
        // The matcher scans the plain string while spans are set on the builder; spans do not
        // change the text, so offsets found in one are valid in the other.
        Matcher matcher = CODE_REGEX.matcher(mStackTrace);
        SpannableStringBuilder builder = new SpannableStringBuilder(mStackTrace);
        if (builder.length() > 0) {
            while (matcher.find()) {
                // start and end drop the parentheses, so for "(Foo.java:42)" only "Foo.java:42" is
                // coloured and underlined.
                int start = matcher.start() + 1;
                int end = matcher.end() - 1;

                // Finds the nearest "at " before the location, which is the start of that frame's
                // line. For "at android.os.Looper.loop(Looper.java:223)" the text from "at "
                // onward starts with "at android", so it gets 0xFF999999; for a frame in
                // com.selviro.nankasound no prefix matches and it keeps 0xFF287BDE.
                int at = mStackTrace.lastIndexOf("at ", start);
                int color;
                if (at != -1) {
                    CharSequence stack = builder.subSequence(at, start);
                    if (TextUtils.isEmpty(stack)) {
                        continue;
                    }

                    color = 0xFF287BDE;
                    // Prefixes are compared as plain text, so "at android" also covers androidx
                    // frames and "at java" also covers javax frames.
                    for (String prefix : SYSTEM_PACKAGE_PREFIX_LIST) {
                        if (stack.toString().startsWith("at " + prefix)) {
                            color = 0xFF999999;
                            break;
                        }
                    }
                } else {
                    // A location with no "at " anywhere before it gets the grey colour.
                    color = 0xFF999999;
                }

                builder.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new UnderlineSpan(), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // An empty trace leaves the message view untouched.
            mMessageView.setText(builder);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Dividing pixels by density gives dp. For example, 1080 x 2400 px at density 2.75 gives
        // 1080 / 2.75 ≈ 392.7, which the int cast below shows as 392.
        int screenHeight = metrics.heightPixels;
        // 最小宽度（dp）
        float smallestScreenWidth = Math.min(screenWidth, screenHeight) / metrics.density;

        // Buckets densityDpi with strict greater-than thresholds: 440 dpi gives xxhdpi, exactly
        // 320 gives xhdpi, and 120 or below keeps ldpi.
        String drawableDirName = "ldpi";
        if (metrics.densityDpi > 480) {
            drawableDirName = "xxxhdpi";
        } else if (metrics.densityDpi > 320) {
            drawableDirName = "xxhdpi";
        } else if (metrics.densityDpi > 240) {
            drawableDirName = "xhdpi";
        } else if (metrics.densityDpi > 160) {
            drawableDirName = "hdpi";
        } else if (metrics.densityDpi > 120) {
            drawableDirName = "mdpi";
        }

        // Holds the info panel text. Later steps keep appending to it, and it is put on screen
        // only after the permission and network lines are done.
        StringBuilder eandn = new StringBuilder();
        eandn.append("设备品牌：\t").append(Build.BRAND).append("\n")
                .append("设备型号：\t").append(Build.MODEL).append("\n")
                .append("设备类型：\t").append(isTablet() ? "平板" : "手机").append("\n")
                .append("屏幕宽高：\t").append(screenWidth).append(" x ").append(screenHeight).append("\n")
                .append("屏幕密度：\t").append(metrics.densityDpi).append("\n")
                .append("密度像素：\t").append(metrics.density).append("\n")
                .append("目标资源：\t").append(drawableDirName).append("\n")
                .append("最小宽度：\t").append((int) smallestScreenWidth).append("\n")
                .append("安卓版本：\t").append(Build.VERSION.RELEASE).append("\n")
                .append("API 版本：\t").append(Build.VERSION.SDK_INT).append("\n")
                .append("CPU 架构：\t").append(Build.SUPPORTED_ABIS[0]).append("\n")
                .append("应用版本：\t").append(getVersionName(this)).append("\n")
                .append("版本代码：\t").append(getVersionCode(this));

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            // GET_PERMISSIONS fills requestedPermissions, which the checks below use so that only
            // permissions the app declares are reported. If the package lookup fails, the time and
            // permission lines are skipped, the info view is never set, and the exception is
            // reported through CrashReport.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

            eandn.append("\n")
                    .append("首次安装：\t").append(simpleDateFormat.format(new Date(packageInfo.firstInstallTime))).append("\n")
                    .append("最近安装：\t").append(simpleDateFormat.format(new Date(packageInfo.lastUpdateTime))).append("\n")
                    .append("崩溃时间：\t").append(simpleDateFormat.format(new Date()));

            List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
            if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                eandn.append("\n存储权限：\t")
                        .append(XXPermissions.isGranted(this, Permission.Group.STORAGE) ? "已获得" : "未获得");
            }
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                eandn.append("\n定位权限：\t");
                // Checks both permissions together first, then each alone, so the text names
                // exactly which location permissions are granted.
                if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    eandn.append("精确、粗略");
                } else if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    eandn.append("精确");
                } else if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    eandn.append("粗略");
                } else {
                    eandn.append("未获得");
                }
            }
            if (permissions.contains(Manifest.permission.CAMERA)) {
                eandn.append("\n相机权限：\t")
                            .append(XXPermissions.isGranted(this, Manifest.permission.CAMERA) ? "已获得" : "未获得");
            }
            if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                eandn.append("\n录音权限：\t")
                            .append(XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO) ? "已获得" : "未获得");
            }
            if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                eandn.append("\n悬浮窗权限：\t")
                            .append(XXPermissions.isGranted(this, Manifest.permission.SYSTEM_ALERT_WINDOW) ? "已获得" : "未获得");
            }
            if (permissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                eandn.append("\n安装包权限：\t")
                            .append(XXPermissions.isGranted(this, Manifest.permission.REQUEST_INSTALL_PACKAGES) ? "已获得" : "未获得");
            }

            if (permissions.contains(Manifest.permission.INTERNET)) {
                eandn.append("\n当前网络访问：\t");
                // The lookup runs on a new thread because Android forbids network access on the
                // main thread; the text view is then set back on the UI thread. The info view
                // stays empty until the lookup ends.
                new Thread(() -> {
                    try {
                        // Only host-name resolution is tested: a resolved name counts as normal,
                        // and an UnknownHostException counts as a failure.
                        InetAddress.getByName("www.baidu.com");
                        eandn.append("正常");
                    } catch (UnknownHostException exception) {
                        eandn.append("异常");
                    }
                    runOnUiThread(() -> mInfoView.setText(eandn));
                }).start();
            } else {
                // Without the INTERNET permission there is no network line to wait for, so the
                // summary is shown at once.
                mInfoView.setText(eandn);
            }
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
        }

    }

    private void initListener() {

        mInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the summary opens the drawer from its start edge.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares the full trace as plain text through a system chooser with an empty
                // title.
                intent.putExtra(Intent.EXTRA_TEXT, mStackTrace);
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        mRestartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK removes the activities already in the task
                // before SplashActivity starts, so the app restarts from its entry screen.
                finish();
                Intent intent = new Intent(CrashActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Counts the large and xlarge screen-size classes as tablets by comparing the masked size bits
     * of screenLayout.
     */
    public boolean isTablet() {
        return (this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns null when the Intent has no extras or no such key. Otherwise the value is cast
     * unchecked to whatever type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    private <S extends Serializable> S getSerializable(String key) {
        Bundle args = getIntent().getExtras();
        if (args == null) return null;
        return (S) args.getSerializable(key);
    }

    /**
     * Returns 0 if this package cannot be found.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string if this package cannot be found.
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
