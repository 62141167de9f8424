// Stand-in for StarrySky (com.github.EspoirX:StarrySky, a music player library; not served here):
// only the members this app calls. Songs are played through android.media.MediaPlayer.
package com.lzx.starrysky;

import android.app.Application;
import android.content.Context;

import com.lzx.starrysky.control.PlayerControl;

import java.util.Objects;

public class StarrySky {
    private static Context context;
    private static PlayerControl playerControl;

    /** Called once from the Application, as with the library. */
    public static void init(Application application) {
        context = application;
    }

    public static synchronized PlayerControl with() {
        if (playerControl == null) {
            playerControl = new PlayerControl(Objects.requireNonNull(context, "StarrySky.init was not called"));
        }
        return playerControl;
    }
}
