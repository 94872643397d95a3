/* Stand-in for ExoPlayer r1's HLS sample source, which is not served. It reads the media playlist
 * over HTTP and nothing else: no segment is fetched or decoded. */
package com.google.android.exoplayer.hls;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HlsSampleSource {
    public interface EventListener {
        /**
         * The library's listener methods carry more arguments, such as a source id and the media
         * format.
         */
        void onLoadCompleted(long bytesLoaded, long loadDurationMs);

        void onLoadError(IOException e);
    }

    private final String uri;
    private final String userAgent;
    private final Handler eventHandler;
    private final EventListener eventListener;

    /**
     * The library's constructor takes an HlsChunkSource and a LoadControl; here the playlist URI
     * and user agent are passed in directly.
     */
    public HlsSampleSource(String uri, String userAgent, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /**
     * Reads the playlist, off the main thread. Returns the sum of its #EXTINF durations in ms when
     * #EXT-X-ENDLIST closes it, else ExoPlayer.UNKNOWN_TIME (a live list).
     */
    public long load() throws IOException {
        long start = SystemClock.elapsedRealtime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            final byte[] playlist = connection.getInputStream().readAllBytes();
            connection.disconnect();
            double seconds = 0;
            boolean ended = false;
            for (String line : new String(playlist, "UTF-8").split("\\r?\\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            final long loadDurationMs = SystemClock.elapsedRealtime() - start;
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadCompleted(playlist.length, loadDurationMs);
                }
            });
            return ended ? Math.round(seconds * 1000) : ExoPlayer.UNKNOWN_TIME;
        } catch (final IOException e) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(e);
                }
            });
            throw e;
        }
    }
}
