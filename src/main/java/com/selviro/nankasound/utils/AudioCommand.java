/*
 * Builds and runs FFmpeg commands that loop and mix several audio tracks or re-encode one file,
 * downloads remote audio into a local cache, and creates one-shot status events. mixAudioCommand
 * only builds an argument array, which mixAudio or FFmpegCommand then runs; cancelCommand stops
 * FFmpeg work, while cancelDownload sets a shared volatile flag. downloadAudio clears that flag
 * before each batch, and downloadAndCacheAudio polls it on every chunk. The event classes wrap a
 * state code so that each event's content is taken once.
 */
package com.selviro.nankasound.utils;

import android.util.Log;

import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.call.IFFmpegCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.CommandParams;
import com.selviro.lib.util.ContextUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioCommand {

    /**
     * Runs a prepared argument array, such as one from mixAudioCommand, through the FFmpeg library
     * and reports through callBack.
     */
    public static void mixAudio(String[] commands, IFFmpegCallBack callBack) {
        FFmpegCommand.runCmd(commands, callBack);
    }

    /**
     * Each audioUrlList entry becomes its own -i input in order, so entry i matches filter label
     * [i:a]. The mix is cut to the shorter of longAudioUrl's duration and maxDuration, and because
     * every input loops without end, that -t limit is what ends the output.
     */
    public static String[] mixAudioCommand(String[] audioUrlList, String longAudioUrl, float maxDuration, String outputFile) {
        CommandParams params = new CommandParams();

        for (String audioUrl : audioUrlList) {
            params.append("-i").append(audioUrl);
        }

        String filter = buildMixAudioFilterWithLoop(audioUrlList.length);

        //时间裁切
        float duration = getDuration(longAudioUrl);

        // Example: if longAudioUrl lasts 95.4 s and maxDuration is 60, the command gets -t 60.0;
        // if the duration reads as 0, it gets -t 0.0.
        float finalDuration = Math.min(duration, maxDuration);

        Log.e("maxDuration", "maxDuration " + finalDuration);

        // The mix is selected by its [outa] label, and the output path goes last so FFmpeg takes
        // it as the output file.
        return params
                .append("-filter_complex")
                .append(filter)
                .append("-map")
                .append("[outa]")
                .append("-t")
                .append(finalDuration + "")
                .append(outputFile)
                .get();
    }

    /**
     * For two inputs this gives
     * [0:a]aloop=loop=-1:size=2e+09[out0];[1:a]aloop=loop=-1:size=2e+09[out1];[out0][out1]amix=inputs=2:duration=longest:dropout_transition=0[outa].
     * loop=-1 repeats each track without end, so short clips keep repeating under the mix.
     */
    private static String buildMixAudioFilterWithLoop(int audioCount) {

        StringBuilder filter = new StringBuilder();

        for (int i = 0; i < audioCount; i++) {
            filter.append("[").append(i).append(":a]").append("aloop=loop=-1:size=2e+09").append("[out").append(i).append("];");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < audioCount; i++) {
            sb.append("[out").append(i).append("]");
        }

        filter.append(sb).append("amix=inputs=").append(audioCount).append(":duration=longest:dropout_transition=0[outa]");

        return filter.toString();

    }

    /**
     * Re-encodes inputFile to the SBC codec at 16000 Hz, one channel and 64 kbit/s, and writes the
     * result to outputFile, reporting through callBack.
     */
    public static void transformAudio(String inputFile, String outputFile, CommonCallBack callBack) {
        CommandParams params = new CommandParams();
        params.append("-i")
                .append(inputFile)
                .append("-c:a")
                .append("sbc")
                .append("-ar")
                .append(16000)
                .append("-ac")
                .append(1)
                .append("-b:a")
                .append("64k")
                .append(outputFile);

        FFmpegCommand.runCmd(params.get(), callBack);
    }

    /**
     * Calls getMediaInfo with selector 0 and treats the integer as microseconds. Example:
     * 12,345,678 gives 123.45678 tenths, which rounds to 123 and returns 12.3; a result of 0
     * returns 0.0 directly.
     */
    public static float getDuration(String inputFile) {
        int duration = FFmpegCommand.getMediaInfo(inputFile, 0);
        Log.d("FFmpeg", "duration: " + duration);
        if (duration == 0) {
            return 0.0f;
        } else {
            // microseconds to seconds, rounded to one decimal
            return Math.round((double) duration / 1000000 * 10) / 10.0f;
        }
    }

    public static void cancelCommand() {
        FFmpegCommand.cancelAll();
    }

    /**
     * Returns local paths in the same order as urlList and downloads only files that are not
     * already cached. An empty array means a download was cancelled, and null means one failed
     * with an I/O error. Files finished before the stop stay on disk.
     */
    public static String[] downloadAudio(String[] urlList) {
        // Files are kept under audio_cache in the app's external cache and named after the last
        // path segment of the URL. Two URLs whose paths end in the same name therefore share one
        // cache file, and the second is never fetched.
        String cacheDirectory = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "audio_cache" + File.separator;
        File cacheDir = new File(cacheDirectory);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String[] outputUrlList = new String[urlList.length];
        // Because the flag is cleared here, a cancelDownload issued before this call has no
        // effect; only one issued while the loop runs stops it.
        AudioCommand.resetDownloadCancelState();
        for (int i = 0; i < urlList.length; i++) {
            String url = urlList[i];
            String outputFile = cacheDirectory + getFileNameFromUrl(url);
            outputUrlList[i] = outputFile;
            if (!isFileCached(outputFile)) {
                Log.d("AudioCommand", "下载并缓存文件：" + url + " outputFile: " + outputFile);
                int statusCode = downloadAndCacheAudio(url, outputFile, null);
                if (statusCode == -1) {
                    return new String[0];
                } else if (statusCode == -2) {
                    return null;
                }
            }
        }

        return outputUrlList;
    }

    /**
     * A file counts as cached only if it exists and is not empty; downloads in progress use a
     * .download name, so they never match here.
     */
    private static boolean isFileCached(String outputFile) {
        File file = new File(outputFile);
        return file.exists() && file.length() > 0;
    }

    /**
     * volatile so that a cancelDownload from another thread is seen by the download loop on its
     * next chunk.
     */
    private static volatile boolean isDownloadCancelled = false;

    public static void cancelDownload() {
        isDownloadCancelled = true;
    }

    public static void resetDownloadCancelState() {
        isDownloadCancelled = false;
    }


    /**
     * Streams audioUrl into outputFile plus .download and renames it to outputFile at the end.
     * Returns 1 on completion, -1 on cancellation and -2 on any IOException. Listener callbacks
     * match these outcomes; downloadAudio passes null, so none fire.
     */
    private static int downloadAndCacheAudio(String audioUrl, String outputFile, DownloadListener listener) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String tempOutputFile = outputFile + ".download";
            URL url = new URL(audioUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(tempOutputFile);
            if (listener != null) {
                listener.onDownloadStart();
            }
            // getContentLength gives -1 when the server sends no length, and the fileLength > 0
            // test below then skips progress reports.
            int fileLength = connection.getContentLength();


            byte[] buffer = new byte[1024];
            int bytesRead;
            long totalBytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // A cancel seen before the chunk is counted breaks out to the cancelled branch
                // after the loop. One seen after counting closes the streams and returns -1 at
                // once. In neither case is the chunk written.
                if (isDownloadCancelled) {
                    break;
                }
                totalBytesRead += bytesRead;
                if (listener != null && fileLength > 0) {
                    // The total is a long, so the multiplication does not overflow on large files.
                    // Example: 524288 of 2097152 bytes read gives 25.
                    int progress = (int) (totalBytesRead * 100 / fileLength);
                    listener.onDownloadProgress(progress);
                }
                if (isDownloadCancelled) {
                    Log.d("Download", "Download cancelled.");
                    outputStream.close();
                    inputStream.close();
                    if (listener != null) {
                        listener.onDownloadCancelled();
                    }
                    return -1;
                }
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.close();
            inputStream.close();

            // The flag is checked again so that a cancel arriving as read returned -1 still yields
            // -1; in that case the partial file stays under its .download name.
            if (!isDownloadCancelled) {
                Log.d("Download", "File downloaded: " + outputFile);
                File tempFile = new File(tempOutputFile);
                File finalOutputFile = new File(outputFile);

                // The rename happens only after the streams are closed, so outputFile appears
                // complete or not at all, which isFileCached depends on.
                if (tempFile.renameTo(finalOutputFile)) {
                    Log.d("Download", "File downloaded and cached: " + outputFile);
                } else {
                    Log.e("Download", "Failed to cache file: " + outputFile);
                }
                if (listener != null) {
                    listener.onDownloadComplete();
                }
                return 1;
            } else {
                if (listener != null) {
                    listener.onDownloadCancelled();
                }
                Log.d("Download", "Download cancelled.");
                return -1;
            }
        } catch (IOException e) {
            // Connection failures, HTTP error statuses raised by getInputStream, and write
            // failures all end up here and return -2.
            if (listener != null) {
                listener.onDownloadError(e.getMessage());
            }
            Log.e("Download", "Failed to download file: " + audioUrl + " \n" + e.getMessage());
            e.printStackTrace();
            return -2;
        } finally {
            // Closing again here covers paths where an exception left the streams open; closing an
            // already closed stream has no effect.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Progress is an integer percentage and is sent only when the content length is known. Each
     * download ends with one of the complete, cancelled or error callbacks.
     */
    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadComplete();

        void onDownloadCancelled();

        void onDownloadError(String error);
    }

    /**
     * Returns the text after the last slash of the URL path; for example, path /a/b/song.mp3 gives
     * song.mp3. Query strings drop out because getPath omits them, and a malformed URL returns
     * null.
     */
    public static String getFileNameFromUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            String path = url.getPath();
            return path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * STATE_START has no initializer and so is 0; progress is 1, cancel 2, complete 3 and error 4.
     * None is final, so an assignment elsewhere would change what new events carry.
     */
    public static int STATE_START;
    public static int STATE_CANCEL = 2;
    public static int STATE_COMPLETE = 3;
    public static int STATE_ERROR = 4;
    public static int STATE_PROGRESS = 1;


    public static CommandEvent getStartEvent() {
        CommandState state = new CommandState();
        state.code = STATE_START;
        return new CommandEvent(state);
    }

    public static CommandEvent getCancelEvent() {
        CommandState state = new CommandState();
        state.code = STATE_CANCEL;
        return new CommandEvent(state);
    }

    public static CommandEvent getCompleteEvent() {
        CommandState state = new CommandState();
        state.code = STATE_COMPLETE;
        return new CommandEvent(state);
    }

    /**
     * Error events carry the caller's msgCode as their code, not STATE_ERROR, together with the
     * message text.
     */
    public static CommandEvent getErrorEvent(int msgCode, String msg) {
        CommandError state = new CommandError();
        state.code = msgCode;
        state.msg = msg;
        return new CommandEvent(state);
    }

    /**
     * currentPlaytime is stored in the pts field next to the percentage.
     */
    public static CommandEvent getProgressEvent(int progress, long currentPlaytime) {
        CommandProcess state = new CommandProcess();
        state.code = STATE_PROGRESS;
        state.progress = progress;
        state.pts = currentPlaytime;
        return new CommandEvent(state);
    }


    /**
     * Wraps a state so that only the first getContentIfNotHandled call receives it and later calls
     * get null; hasBeenHandled reads the flag without using the content up.
     */
    public static class CommandEvent {
        private CommandState content;
        private boolean hasBeenHandled = false;

        public CommandEvent(CommandState content) {
            this.content = content;
        }

        public CommandState getContentIfNotHandled() {
            if (hasBeenHandled) {
                return null;
            } else {
                hasBeenHandled = true;
                return content;
            }
        }

        public boolean hasBeenHandled() {
            return hasBeenHandled;
        }
    }

    /**
     * Base payload holding only a state code; getProgressEvent and getErrorEvent return the
     * subclasses below.
     */
    public static class CommandState {
        public int code;
    }

    public static class CommandProcess extends CommandState {
        public int progress;
        public long pts;
    }

    public static class CommandError extends CommandState {
        public String msg;
    }
}
