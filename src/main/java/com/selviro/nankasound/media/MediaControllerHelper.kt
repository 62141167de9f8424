/*
 * Reads the title, artist, album and duration of the first active media session.
 * getCurrentMediaInfo asks MediaSessionManager for active sessions through the app's notification
 * listener component. It stores the first controller in mediaController and returns null when no
 * session is active or the session has no metadata.
 */
package com.selviro.nankasound.media

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import com.selviro.nankasound.service.MusicNotificationListenerService

class MediaControllerHelper(private val context: Context) {

    /** The session getCurrentMediaInfo last found active, or null when there was none. */
    var mediaController: MediaController? = null
        private set

    fun getCurrentMediaInfo(): MediaInfo? {
        val mediaSessionManager =
            context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        val notificationListenerService = ComponentName(context, MusicNotificationListenerService::class.java)
        // This throws SecurityException unless the app's notification listener is enabled or the
        // app holds MEDIA_CONTENT_CONTROL.
        val mediaControllers = mediaSessionManager.getActiveSessions(notificationListenerService)
        // This is set before the metadata check, so mediaController can be non-null even when the
        // method returns null. LyricSyncManager reads it right after this call to get the playback
        // position.
        mediaController = mediaControllers.firstOrNull()

        if (mediaControllers.isNotEmpty()) {
            val mediaController = mediaControllers[0]
            val mediaMetadata = mediaController.metadata
            if (mediaMetadata != null) {
                // getLong returns 0 when the duration key is missing, so duration is then 0, not
                // null.
                return MediaInfo(
                    title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE),
                    artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST),
                    album = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM),
                    duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                )
            }
        }
        return null
    }

    data class MediaInfo(
        val title: String?,
        val artist: String?,
        val album: String?,
        val duration: Long?
    )
}
