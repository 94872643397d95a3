/* Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver, which is not served: it tells its
 * listener when an HDMI audio output is plugged in or out. */
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final BroadcastReceiver receiver;

    public AudioCapabilitiesReceiver(Context context, final Listener listener) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Always an empty AudioCapabilities; the library builds it from the broadcast's
                // encodings and channel count.
                listener.onAudioCapabilitiesChanged(new AudioCapabilities());
            }
        };
    }

    public void register() {
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
