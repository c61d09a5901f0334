// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
// Takes the VAST given inline or fetched from the ad tag URL, and loads its first MediaFile.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final AdDisplayContainer container;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader(AdDisplayContainer container) { this.container = container; }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

    public void addAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.add(listener); }

    public void requestAds(AdsRequest request) {
        String tagUrl = request.getAdTagUrl();
        if (tagUrl == null) {
            String vast = request.getAdsResponse();
            main.post(() -> onResponse(vast, null));
            return;
        }
        new Thread(() -> {
            try {
                String vast = fetch(tagUrl);
                main.post(() -> onResponse(vast, null));
            } catch (IOException e) {
                main.post(() -> onResponse(null, "VAST request failed: " + e));
            }
        }).start();
    }

    private void onResponse(String vast, String failure) {
        List<String> media = values(vast, "MediaFile");
        // Only the first MediaFile counts; wrappers are not followed and no file is picked by type
        // or bitrate, as the IMA SDK does.
        if (failure == null && (media.isEmpty() || media.get(0).isEmpty())) failure = "No MediaFile in the VAST response";
        if (failure != null) {
            AdErrorEvent event = new AdErrorEvent(new AdError(failure));
            for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event);
            return;
        }
        // The ad exposes only its UniversalAdId values, not the other data the IMA Ad gives.
        Ad ad = new Ad(values(vast, "UniversalAdId").toArray(new String[0]));
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(container.getPlayer(), new AdMediaInfo(media.get(0)), ad));
        for (AdsLoadedListener l : new ArrayList<>(loadedListeners)) l.onAdsManagerLoaded(event);
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Text of every <tag ...>text</tag> in the XML; CDATA is taken as is, plain text is unescaped. */
    private static List<String> values(String xml, String tag) {
        List<String> out = new ArrayList<>();
        if (xml == null) return out;
        Matcher m = Pattern.compile("<" + tag + "\\b[^>]*>\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))\\s*</" + tag + ">",
                Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            String value = m.group(1) != null ? m.group(1) : m.group(2).replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
            out.add(value.trim());
        }
        return out;
    }
}
