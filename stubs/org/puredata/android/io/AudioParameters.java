// Stand-in for libpd's AudioParameters (org.puredata.android.io): the device's output sample rate,
// 44100 Hz when the device does not say.
package org.puredata.android.io;

import android.content.Context;
import android.media.AudioManager;

public class AudioParameters {
    private static int sampleRate = 44100;

    public static void init(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String rate = am == null ? null : am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        if (rate != null) {
            try {
                sampleRate = Integer.parseInt(rate);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static int suggestSampleRate() {
        return sampleRate;
    }
}
