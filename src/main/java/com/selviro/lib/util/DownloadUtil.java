/*
 * Streams a Retrofit response body into a "download" folder under the app's files directory and
 * reports to a DownloadListener on the caller's thread. onStart comes before copying and
 * onProgress after each chunk when the length is known. The call ends with onFinish or onFailure.
 * Nothing is kept between calls, so each download is independent.
 */
package com.selviro.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class DownloadUtil {

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onFinish(File file);

        void onFailure();
    }

    /**
     * Writes the response body to the app's download folder under fileName, reporting progress in
     * percent, then hands the file over.
     */
    public static void saveNetworkFile(String fileName, Response<ResponseBody> response, DownloadListener listener) {
        ResponseBody body = response.body();
        // A missing body fails at once, without onStart.
        if (body == null) {
            listener.onFailure();
            return;
        }
        File dir = new File(ContextUtil.getAppContext().getFilesDir(), "download");
        File file = new File(dir, fileName);
        // The result of mkdirs is ignored; if the folder can't be made, opening the
        // FileOutputStream throws and the catch below reports the failure.
        dir.mkdirs();
        listener.onStart();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Percent of bytes so far, e.g. 16384 of 200000 gives 1638400 / 200000 = 8. An
                    // unknown length (-1) or 0 sends no progress at all.
                    listener.onProgress((int) (done * 100 / total));
                }
            }
        } catch (Exception e) {
            LogUtil.error("DownloadUtil", "saveNetworkFile: " + e);
            // Drops the partial file so a failed download leaves nothing behind.
            file.delete();
            listener.onFailure();
            return;
        }
        // Reached only after try-with-resources has closed both streams, so the file is complete
        // when handed over.
        listener.onFinish(file);
    }
}
