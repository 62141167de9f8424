// Stand-in for StarrySky's OnPlayerEventListener (com.github.EspoirX:StarrySky, not served here).
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
