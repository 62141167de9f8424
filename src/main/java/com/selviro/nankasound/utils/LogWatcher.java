/*
 * Captures this process's logcat output into a timestamped file on device storage. A lazily
 * created singleton holds the current log directory, the log file and the spawned logcat Process.
 * startWatch always stops any earlier capture first, then picks a directory, creates a new file,
 * clears the log buffer and launches the recording command. stopWatch kills that process and asks
 * the media scanner to index the file.
 */
package com.selviro.nankasound.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 功能：android获取系统logcat日志并保存到sd卡
 * <p>
 */
public class LogWatcher {
    public static final String TAG = "LogWatcher";
    
    private volatile static LogWatcher instance;
    
    private LogWatcher() {
    }
    
    /**
     * Uses double-checked locking. The volatile field lets the unsynchronized first check see a
     * fully constructed instance, and the second check inside the lock stops two threads from
     * creating two instances.
     */
    public static LogWatcher getInstance() {
        if (instance == null) {
            synchronized (LogWatcher.class) {
                if (instance == null) {
                    instance = new LogWatcher();
                }
            }
        }
        return instance;
    }
    
    private static final String LOG_DIR_NAME = "saveLog";
    private static final String LOG_FILE_PREFIX = "logcat_";
    private static final String LOG_FILE_SUFFIX = ".log";
    
    /**
     * Keeps its value between calls. If storage later becomes unmounted, the earlier external path
     * is reused, because the internal fallback only applies while the path is still empty.
     */
    private String mLogDirPath;
    private File mLogcatFile;
    
    private Context mContext;
    private Process mLogcatProcess;
    
    public void startWatch(Context context) {
        // 每调用一次方法都终结之前的进程重启进程，以防以前进程还活着
        stopWatch();
        
        if (context == null) {
            Log.e(TAG, "start failed, input context can not be null");
            return;
        }
        // Storing the application context keeps this long-lived singleton from holding an Activity
        // past that Activity's lifetime.
        this.mContext = context.getApplicationContext();
        
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = mContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                mLogDirPath = externalFilesDir.getAbsolutePath() + File.separator + LOG_DIR_NAME;
            } else {
                Log.e(TAG, "shared storage is not currently available.");
            }
        } else {
            Log.e(TAG, "shared storage is not mounted.");
        }
        
        if (TextUtils.isEmpty(mLogDirPath)) {
            mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR_NAME;
            Log.w(TAG, "use the app's inner save dir");
        }
        
        mLogcatFile = createNewLogFile();
        if (mLogcatFile == null) {
            Log.e(TAG, "LogWatcher: can not create new log file");
            return;
        }
        Log.i(TAG, "LogWatcher: log file save path >>> " + mLogcatFile.getAbsolutePath());
        
        try {
            // Clearing the buffer first means the new file starts from this point rather than
            // including older log history.
            Runtime.getRuntime().exec("logcat -c").destroy();
        } catch (IOException e) {
            Log.e(TAG, "execute clear log cmd fail: " + e);
        }
        
        // The command filters on this process id so only this app's lines are targeted, with
        // time-stamped verbose output directed at the new file. It runs without a shell, so
        // logcat itself filters by pid.
        String[] logcatFilterCmd = {"logcat", "-v", "time", "--pid=" + android.os.Process.myPid(),
                "-f", mLogcatFile.getAbsolutePath(), "*:V"};
        try {
            mLogcatProcess = Runtime.getRuntime().exec(logcatFilterCmd);
        } catch (IOException e) {
            Log.e(TAG, "execute record log cmd fail: " + e);
        }
    }
    
    public void stopWatch() {
        if (mLogcatProcess != null) {
            mLogcatProcess.destroy();
            mLogcatProcess = null;
        }
        // mLogcatFile is never cleared. Every later stopWatch call, including the one at the start
        // of startWatch, therefore broadcasts a scan for the last file again.
        if (mLogcatFile != null) {
            notifySystemToScan(mContext, mLogcatFile);
        }
    }
    
    /**
     * Builds <log dir>/<yyyy-MM-dd>/logcat_<yyyy-MM-dd_HH-mm-ss>.log. createNewFile returns false
     * when the file already exists. So two starts within the same second produce null, and
     * startWatch aborts without recording.
     */
    private File createNewLogFile() {
        File saveDir = new File(mLogDirPath, getCurrentDateStr());
        
        if (!saveDir.exists()) {
            if (!saveDir.mkdirs()) {
                Log.e(TAG, "LogWatcher: create new save dir failed");
                return null;
            }
        }
        String fileName = LOG_FILE_PREFIX + getCurrentTimeStr() + LOG_FILE_SUFFIX;
        
        File newFile = new File(saveDir, fileName);
        try {
            if (!newFile.createNewFile()) {
                Log.e(TAG, "LogWatcher: create new log file failed");
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "create new log fail: " + e);
            return null;
        }
        return newFile;
    }
    
    private static String getCurrentTimeStr() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
    
    private static String getCurrentDateStr() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
    
    private static void notifySystemToScan(Context context, File file) {
        if (context == null || file == null) return;
        
        // The scan request asks the system to add the log file to its media index.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
