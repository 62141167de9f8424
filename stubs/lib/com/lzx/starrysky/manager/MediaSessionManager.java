// Stand-in for StarrySky's MediaSessionManager (com.github.EspoirX:StarrySky, not served here): holds
// the player's audio focus while it plays; release() gives it up.
package com.lzx.starrysky.manager;

import android.content.Context;
import android.media.AudioManager;

public class MediaSessionManager {
    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener;

    MediaSessionManager(Context context, Runnable onFocusLoss) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = change -> {
            if (change < 0) {
                onFocusLoss.run();
            }
        };
    }

    void activate() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void release() {
        audioManager.abandonAudioFocus(focusListener);
    }
}
