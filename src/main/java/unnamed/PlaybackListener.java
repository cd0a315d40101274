package unnamed;

import android.media.AudioTrack;

import com.valnerio.tcp.SSXXQQ;

/**
 * The player's marker is its first frame: when that frame is heard, the playback start time is
 * taken again, so that the sender's offset counts from real playback.
 */
public class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final SSXXQQ player;

	public PlaybackListener(SSXXQQ player) {
		this.player = player;
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		SSXXQQ.startTime = System.currentTimeMillis();
		DebugLog.logInfo("SSXXQQ first frame played");
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		// No period is set on the track.
	}
}
