/*
 * Opens in-app web pages and the external browser, and holds small numeric and package helpers.
 * The three jump methods for the privacy, agreement and about pages share one pattern. Each reads
 * the app locale through MultiLanguageUtils, maps its language code to one of five page variants,
 * and starts WebActivity with a localized title and that URL as extras. findClosest and
 * getGrowthRate are pure calculations with no shared state. getChannelName reads a manifest
 * meta-data value through PackageManager.
 */
package com.selviro.nankasound.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.MultiLanguageUtils;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.activity.WebActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    public static final String TAG = "AppUtil";

    //百度地图
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    //高德地图
    public static final String GAODEMAP_PACKAGENAME = "com.autonavi.minimap";
    //腾讯地图
    public static final String QQMAP_PACKAGENAME = "com.tencent.map";


    /**
     * Only the language part of the locale is compared, so any region such as zh-TW or en-GB gets
     * the same page as its base language. Spanish is matched by the literal "es" because Locale
     * has no constant for it.
     */
    public static void jumpPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        Locale locale = MultiLanguageUtils.getAppLocale(context);

        String url ;
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=zh";
        }else if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=en";
        }else if(Locale.GERMAN.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=de";
        }else if(Locale.FRENCH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=fr";
        }else if("es".equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=es";
        }else {
            //没有的语言也返回英文
            url = "http://app.vendor.example/index.php/home/web/privacy?lang=en" ;
        }
        // The title comes from string resources, so it follows the app's resource locale, while
        // the URL follows MultiLanguageUtils. Both travel as the "title" and "url" extras, the
        // same keys jumpInnerWeb uses.
        intent.putExtra("title", context.getString(R.string.privacy_policy));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Uses the same language selection as jumpPrivacyPolicy, pointed at the service agreement
     * page. A language outside zh, en, de, fr and es falls through to the English page.
     */
    public static void jumpUserAgreement(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        Locale locale = MultiLanguageUtils.getAppLocale(context);

        String url ;
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=zh";
        }else if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=en";
        }else if(Locale.GERMAN.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=de";
        }else if(Locale.FRENCH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=fr";
        }else if("es".equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=es";
        }else {
            //没有的语言也返回英文
            url = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=en" ;
        }
        intent.putExtra("title", context.getString(R.string.user_agreement));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }



    /**
     * Scans the list once and returns the element with the smallest absolute distance to target.
     * On a tie the earlier element wins, because only a strictly smaller difference replaces it.
     * Example: [10, 20, 30] with target 25 gives diffs 15, 5 and 5, so it returns 20. A null or
     * empty list returns 0, which a caller cannot tell apart from a real 0 entry.
     */
    public static int findClosest(List<Integer> list, int target) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        int closest = list.get(0);
        // Widening to long before subtracting keeps the difference exact even for extreme pairs
        // like Integer.MIN_VALUE and Integer.MAX_VALUE, where int arithmetic would wrap.
        long minDiff = Math.abs((long) closest - target);

        for (int i = 1; i < list.size(); i++) {
            long currentDiff = Math.abs((long) list.get(i) - target);
            if (currentDiff < minDiff) {
                minDiff = currentDiff;
                closest = list.get(i);
            }
        }

        return closest;
    }

    /**
     * Returns the percentage change from previous to current, rounded half-up to two decimals.
     * Example: current 150 and previous 120 give 30 * 100.0 / 120 = 25.0. Current 1 and previous 3
     * give -66.666…, which rounds to -66.67.
     */
    public static double getGrowthRate(int current, int previous) {
        // Avoids division by zero by returning an infinity with the sign of current, or 0 when
        // both values are 0.
        if (previous == 0) {
            // 处理前值为0的特殊情况
            return current > 0 ? Double.POSITIVE_INFINITY :
                    (current < 0 ? Double.NEGATIVE_INFINITY : 0);
        }

        // The division happens in double before BigDecimal sees it, so BigDecimal only does the
        // rounding.
        BigDecimal growthRate = new BigDecimal((current - previous) * 100.0 / previous)
                .setScale(2, RoundingMode.HALF_UP);

        return growthRate.doubleValue();
    }

    /**
     * Uses the same locale-to-URL mapping as the other jump methods, for the about page, with
     * R.string.about_us as the title.
     */
    public static void jumpAboutUs(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        Locale locale = MultiLanguageUtils.getAppLocale(context);

        String url ;
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/about?lang=zh";
        }else if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/about?lang=en";
        }else if(Locale.GERMAN.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/about?lang=de";
        }else if(Locale.FRENCH.getLanguage().equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/about?lang=fr";
        }else if("es".equals(locale.getLanguage())){
            url = "http://app.vendor.example/index.php/home/web/about?lang=es";
        }else {
            //没有的语言也返回英文
            url = "http://app.vendor.example/index.php/home/web/about?lang=en" ;
        }
        intent.putExtra("title", context.getString(R.string.about_us));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * 应用内部的h5页面
     */
    public static void jumpInnerWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * 应用外部的h5页面
     */
    public static void jumpWebBrowser(Context context, String url) {
        if (StringUtil.isNullOrEmpty(url)) return;

        // ACTION_VIEW lets the system pick any app that handles the URI. When no app can,
        // startActivity throws ActivityNotFoundException; the catch only logs it, so the call does
        // nothing visible.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(url);
        intent.setData(data);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "jumpWebBrowser Exception");
        }
    }


    /**
     * 获取App包名
     */
    public static String getAppPackageName() {
        // Takes the package name from ContextUtil.getAppContext(), so the caller does not need to
        // pass a context.
        return ContextUtil.getAppContext().getPackageName();
    }



    /**
     * 获取包中AndroidManifest.xml中 meta-data中UMENG_CHANNEL对应的value
     *
     * @return 默认值为空字符串
     */
    public static String getChannelName(Context context) {
        // The empty default is returned when the package manager, its ApplicationInfo or its
        // metaData is null. It is also returned when any exception, such as NameNotFoundException,
        // is caught and printed.
        String channelName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,不能用PackageItemInfo
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL", "");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }



}
