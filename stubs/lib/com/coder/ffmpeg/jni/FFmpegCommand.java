// Stand-in for FFmpegCommand (com.github.AnJoiner:FFmpegCommand, a JNI build of ffmpeg; not served
// here and native): only the members this app calls. The work is handed to the ffmpeg and ffprobe
// programs on the PATH (Debian's ffmpeg package).
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.IFFmpegCallBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** Processes still running; cancelAll takes them out, which is how runCmd tells a cancel. */
    private static final Set<Process> RUNNING = ConcurrentHashMap.newKeySet();

    /**
     * Runs ffmpeg with the given arguments (without the program name) and blocks until it ends.
     * Progress is the output time reached against the "-t" length, or else the first input's.
     */
    public static void runCmd(String[] cmd, IFFmpegCallBack callBack) {
        List<String> argv = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-hide_banner"));
        argv.addAll(Arrays.asList(cmd));
        long totalUs = 0;
        int t = argv.indexOf("-t");
        if (t > 0 && t + 1 < argv.size()) {
            totalUs = (long) (Double.parseDouble(argv.get(t + 1)) * 1_000_000);
        }
        callBack.onStart();
        Process process;
        try {
            process = new ProcessBuilder(argv).redirectErrorStream(true).start();
        } catch (IOException e) {
            callBack.onError(-1, e.getMessage());
            return;
        }
        RUNNING.add(process);
        String lastLine = "";
        // ffmpeg ends its progress lines with '\r' and other lines with '\n'.
        Scanner scanner = new Scanner(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
                .useDelimiter("[\r\n]+");
        while (scanner.hasNext()) {
            String line = scanner.next();
            Matcher duration = DURATION.matcher(line);
            Matcher time = TIME.matcher(line);
            if (totalUs == 0 && duration.find()) {
                totalUs = toMicros(duration);
            } else if (time.find()) {
                long pts = toMicros(time);
                int progress = totalUs > 0 ? (int) Math.min(100, pts * 100 / totalUs) : 0;
                callBack.onProgress(progress, pts);
                continue;
            }
            lastLine = line;
        }
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            exit = -1;
        }
        if (!RUNNING.remove(process)) {
            callBack.onCancel();
        } else if (exit == 0) {
            callBack.onComplete();
        } else {
            callBack.onError(exit, lastLine);
        }
    }

    /** type 0 asks for the duration in microseconds, the only kind this app asks for; 0 if unknown. */
    public static int getMediaInfo(String path, int type) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            Scanner scanner = new Scanner(process.getInputStream(), "UTF-8");
            String out = scanner.hasNextLine() ? scanner.nextLine().trim() : "";
            process.waitFor();
            return out.matches("\\d+(\\.\\d+)?") ? (int) (Double.parseDouble(out) * 1_000_000) : 0;
        } catch (IOException e) {
            return 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
    }

    /** Stops every running command; each one reports onCancel. */
    public static void cancelAll() {
        for (Process process : RUNNING) {
            if (RUNNING.remove(process)) {
                process.destroy();
            }
        }
    }

    private static long toMicros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1_000_000);
    }
}
