// Stand-in for the device's media player (android.media.MediaPlayer) under Robolectric, which
// plays nothing: Robolectric's own shadow accepts only data sources registered in advance. This
// one takes any URL it is given as a ten-second clip, so preparing, playing and stopping a
// student's recording work as on a phone (prepareAsync calls back on the main looper).
// Registered in src/test/resources/robolectric.properties.
package host

import android.media.MediaPlayer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@Implements(MediaPlayer::class)
class ShadowAnyUrlMediaPlayer : ShadowMediaPlayer() {
    override fun doSetDataSource(dataSource: DataSource) {
        // Any unregistered source, even a missing file, lasts ten seconds, whereas a phone reads
        // its real length.
        if (ShadowMediaPlayer.getMediaInfo(dataSource) == null) ShadowMediaPlayer.addMediaInfo(dataSource, MediaInfo(CLIP_MS, 0))
        super.doSetDataSource(dataSource)
    }

    companion object {
        const val CLIP_MS = 10_000
    }
}
