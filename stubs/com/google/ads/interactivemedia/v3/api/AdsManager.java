// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
// Drives the VideoAdPlayer of the display container through one linear ad.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private static final long POLL_MS = 250;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final VideoAdPlayer player;
    private final AdMediaInfo mediaInfo;
    private final Ad ad;
    /** The ad being played: null before start and once it has ended, been discarded or failed. */
    private Ad current;
    private boolean started;
    private boolean done;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (done) return;
            VideoProgressUpdate progress = player.getAdProgress();
            fire(AdEventType.AD_PROGRESS);
            // Completion is decided here from polled progress reaching the duration, not only from
            // the player's onEnded.
            if (progress.getDurationMs() > 0 && progress.getCurrentTimeMs() >= progress.getDurationMs()) complete();
            else main.postDelayed(this, POLL_MS);
        }
    };

    private final VideoAdPlayer.VideoAdPlayerCallback callback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
            // progress is polled on the main looper instead
        }

        @Override
        public void onEnded(AdMediaInfo adMediaInfo) { main.post(AdsManager.this::complete); }

        @Override
        public void onError(AdMediaInfo adMediaInfo) {
            main.post(() -> {
                if (done) return;
                current = null;
                AdErrorEvent event = new AdErrorEvent(new AdError("Ad playback failed: " + adMediaInfo.getUrl()));
                for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event);
            });
        }

        @Override
        public void onContentComplete() {
        }
    };

    AdsManager(VideoAdPlayer player, AdMediaInfo mediaInfo, Ad ad) {
        this.player = player;
        this.mediaInfo = mediaInfo;
        this.ad = ad;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) { eventListeners.add(listener); }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

    public Ad getCurrentAd() { return current; }

    /**
     * The settings are ignored here; IMA applies them to rendering, such as allowed MIME types and
     * bitrate.
     */
    public void init(AdsRenderingSettings settings) {
        player.addCallback(callback);
        player.loadAd(mediaInfo, new AdPodInfo() { });
        main.post(() -> fire(AdEventType.LOADED));
    }

    public void start() {
        if (done) return;
        started = true;
        current = ad;
        fire(AdEventType.CONTENT_PAUSE_REQUESTED);
        player.playAd(mediaInfo);
        fire(AdEventType.STARTED);
        main.postDelayed(poll, POLL_MS);
    }

    /** Drops the ad and, if it was playing, hands control back to the content. */
    public void discardAdBreak() {
        if (done) return;
        done = true;
        current = null;
        main.removeCallbacks(poll);
        if (started) {
            player.stopAd(mediaInfo);
            fire(AdEventType.CONTENT_RESUME_REQUESTED);
        }
    }

    private void complete() {
        if (done) return;
        done = true;
        current = null;
        main.removeCallbacks(poll);
        player.stopAd(mediaInfo);
        fire(AdEventType.COMPLETED);
        fire(AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEventType.ALL_ADS_COMPLETED);
    }

    /**
     * Never called here with SKIPPED, CLICKED or TAPPED, which the IMA SDK sends when the user
     * skips or taps.
     */
    private void fire(AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener l : new ArrayList<>(eventListeners)) l.onAdEvent(event);
    }
}
