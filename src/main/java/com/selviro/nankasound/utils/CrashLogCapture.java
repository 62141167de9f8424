/*
 * Writes logcat output to files in the app's external files directory, either as a one-time dump
 * of AndroidRuntime entries or continuously for this process. Continuous capture runs on its own
 * thread and shares the static isCapturing flag and logcatProcess with stopLogCapture, which
 * clears the flag and destroys the process to end the thread's blocking read.
 */
package com.selviro.nankasound.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CrashLogCapture {

    private static Process logcatProcess;
    private static boolean isCapturing = false;


    /**
     * -d makes logcat print the buffered log and exit, and -s AndroidRuntime silences every other
     * tag, so the file holds only runtime entries already in the buffer. The file is overwritten
     * on each call, and errors are only printed.
     */
    public static void captureCrashLogsToFile(Context context, String filename) {
        try {
            Process process = Runtime.getRuntime().exec("logcat -d -s AndroidRuntime");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            File file = new File(context.getExternalFilesDir(null), filename);
            FileWriter writer = new FileWriter(file);

            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line + "\n");
            }

            writer.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startRealTimeLogCaptureByPID(Context context, String filename) {
        // isCapturing stays true until stopLogCapture is called, so later starts are ignored even
        // after the thread has ended.
        if (isCapturing) {
            return;
        }

        isCapturing = true;

        new Thread(() -> {
            BufferedReader reader = null;
            FileWriter writer = null;
            try {
                int pid = android.os.Process.myPid();

                // --pid limits output to this process and -v time adds timestamps. Without -d,
                // logcat keeps streaming, so readLine blocks until a new line arrives or the
                // process is destroyed.
                logcatProcess = Runtime.getRuntime().exec("logcat -v time brief --pid=" + pid);
                reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));

                File file = new File(context.getExternalFilesDir(null), filename);
                // Opening in append mode keeps lines from earlier sessions, and flushing after
                // each line keeps the file current if the app dies.
                writer = new FileWriter(file, true);

                String line;
                while (isCapturing && (line = reader.readLine()) != null) {
                    writer.write(line + "\n");
                    writer.flush();
                }

                writer.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(writer);
                closeQuietly(reader);
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static void stopLogCapture() {
        isCapturing = false;
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
    }
}
