// Stand-in for libpd's PdBase (org.puredata.core). There is no Pd engine here: PdBase does the work
// of the one patch the app opens, res/raw/tuner.pd ([r midinote] -> [mtof] centres a [bp~] on the
// target note; [adc~ 1] -> [bp~] -> [sigmund~ pitch] -> [moses 0] -> [s pitch]). The input that
// PdService feeds through process() is searched for its fundamental within 12 semitones of the
// target note (McLeod's normalised square difference over a 2048-sample window, every 2048
// samples), and each pitch found goes to the receiver as "pitch" in MIDI units,
// 69 + 12*log2(f/440). Nothing is sent before a patch is open and a "midinote" has arrived, nor
// for silence or sound with no clear pitch.
package org.puredata.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public final class PdBase {
    private static final int BLOCK_SIZE = 64;
    private static final int WINDOW = 2048;
    private static final int HOP = 2048;

    private static PdReceiver receiver;
    private static boolean patchOpen;
    private static float targetNote = Float.NaN;
    private static int sampleRate;
    private static int inChannels;
    private static float[] history = new float[0];
    private static int filled;
    private static int sinceLast;

    private PdBase() {
    }

    public static synchronized void setReceiver(PdReceiver pdReceiver) {
        receiver = pdReceiver;
    }

    public static int blockSize() {
        return BLOCK_SIZE;
    }

    public static synchronized int openAudio(int inputChannels, int outputChannels, int rate) {
        if (inputChannels < 0 || outputChannels < 0 || rate <= 0) {
            return -1;
        }
        inChannels = inputChannels;
        sampleRate = rate;
        // Room for the window plus the longest period searched (about 40 Hz).
        history = new float[WINDOW + rate / 40 + 2];
        filled = 0;
        sinceLast = 0;
        return 0;
    }

    public static synchronized int openPatch(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String first = reader.readLine();
            if (first == null || !first.startsWith("#N canvas")) {
                throw new IOException("not a Pd patch: " + file);
            }
        } finally {
            reader.close();
        }
        patchOpen = true;
        return 1;
    }

    /** Returns 0 when the patch has a receiver of that name ([r midinote]), else -1, as libpd. */
    public static synchronized int sendFloat(String recv, float x) {
        if (!patchOpen || !"midinote".equals(recv)) {
            return -1;
        }
        targetNote = x;
        return 0;
    }

    public static synchronized void release() {
        receiver = null;
        patchOpen = false;
        targetNote = Float.NaN;
        filled = 0;
    }

    /** Runs the patch on ticks blocks of interleaved 16-bit input; the patch has no output. */
    public static synchronized int process(int ticks, short[] inBuffer, short[] outBuffer) {
        Arrays.fill(outBuffer, (short) 0);
        if (inChannels == 0 || history.length == 0) {
            return -1;
        }
        int frames = ticks * BLOCK_SIZE;
        System.arraycopy(history, frames, history, 0, history.length - frames);
        for (int i = 0; i < frames; i++) {
            history[history.length - frames + i] = inBuffer[i * inChannels] / 32768f;
        }
        filled = Math.min(history.length, filled + frames);
        sinceLast += frames;
        if (sinceLast >= HOP && filled == history.length) {
            sinceLast = 0;
            if (patchOpen && !Float.isNaN(targetNote)) {
                detect();
            }
        }
        return 0;
    }

    private static void detect() {
        double fMin = 440 * Math.pow(2, (targetNote - 12 - 69) / 12);
        double fMax = 440 * Math.pow(2, (targetNote + 12 - 69) / 12);
        int minLag = Math.max(2, (int) Math.floor(sampleRate / fMax));
        int maxLag = Math.min(history.length - WINDOW - 2, (int) Math.ceil(sampleRate / fMin));
        int start = history.length - 1 - WINDOW - maxLag;
        double energy = 0;
        for (int i = 0; i < WINDOW; i++) {
            energy += history[start + i] * history[start + i];
        }
        if (minLag >= maxLag || energy / WINDOW < 1e-6) {
            return;
        }
        double[] nsdf = new double[maxLag + 2];
        double best = 0;
        for (int lag = minLag - 1; lag <= maxLag + 1; lag++) {
            double r = 0, m = 0;
            for (int i = 0; i < WINDOW; i++) {
                float a = history[start + i], b = history[start + i + lag];
                r += a * b;
                m += a * a + b * b;
            }
            nsdf[lag] = m > 0 ? 2 * r / m : 0;
            if (lag >= minLag && lag <= maxLag) {
                best = Math.max(best, nsdf[lag]);
            }
        }
        if (best < 0.8) {
            return;
        }
        // The first peak near the best one is the period; later ones are its multiples.
        for (int lag = minLag; lag <= maxLag; lag++) {
            double a = nsdf[lag - 1], b = nsdf[lag], c = nsdf[lag + 1];
            if (b >= 0.9 * best && b >= a && b >= c) {
                double bend = a - 2 * b + c;
                double period = lag + (bend == 0 ? 0 : 0.5 * (a - c) / bend);
                double midi = 69 + 12 * Math.log(sampleRate / period / 440) / Math.log(2);
                if (receiver != null) {
                    receiver.receiveFloat("pitch", (float) midi);
                }
                return;
            }
        }
    }
}
