// Stand-in for FFmpegCommand's CommandParams (com.github.AnJoiner:FFmpegCommand, not served here):
// collects ffmpeg arguments in order.
package com.coder.ffmpeg.utils;

import java.util.ArrayList;
import java.util.List;

public class CommandParams {
    private final List<String> params = new ArrayList<>();

    public CommandParams append(String param) {
        params.add(param);
        return this;
    }

    public CommandParams append(int param) {
        params.add(String.valueOf(param));
        return this;
    }

    public String[] get() {
        return params.toArray(new String[0]);
    }
}
