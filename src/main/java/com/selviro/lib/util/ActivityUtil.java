/*
 * Starts an activity of this app by class, or an external viewer for a web address, logging the
 * address or a missing handler.
 */
package com.selviro.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * <pre>
 *     desc  : activity 工具类
 * </pre>
 */

public class ActivityUtil {

    public static void jump(Context sourceContext, Class<?> clazz) {
        sourceContext.startActivity(new Intent(sourceContext, clazz));
    }

    public static void jump(Context context, String url) {
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            LogUtil.info("jump", url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Without a handler startActivity would throw, so that case is only logged.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    LogUtil.error("jump", "no browser:" + url);
                }
            }
        }
    }

}
