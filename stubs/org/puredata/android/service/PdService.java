// Stand-in for libpd's PdService (org.puredata.android.service). The microphone is stood in for by
// a WAV file, named by the system property "pd.input.wav" (16-bit PCM; the first channel is taken
// and resampled to the audio rate). While audio runs, the file is fed to the patch through
// PdBase.process in real time, from its start each time audio starts, and silence after its end;
// with no property, or a file that can't be read, the input is silence. As with a real
// microphone, initAudio with input channels throws IOException unless RECORD_AUDIO is granted.
// startAudio shows the foreground notification the caller describes.
package org.puredata.android.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import org.puredata.core.PdBase;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PdService extends Service {
    public static final String INPUT_PROPERTY = "pd.input.wav";
    private static final String TAG = "PdService";
    private static final String CHANNEL_ID = "pd_service";
    private static final int NOTIFICATION_ID = 1;

    public class PdBinder extends Binder {
        public PdService getService() {
            return PdService.this;
        }
    }

    private final PdBinder binder = new PdBinder();
    private int sampleRate;
    private int inChannels;
    private int outChannels;
    private int ticks;
    private volatile Thread audioThread;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopAudio();
        PdBase.release();
        super.onDestroy();
    }

    /**
     * Negative arguments are not replaced with suggested defaults, as they are in libpd's
     * PdService. A negative rate or channel count makes PdBase.openAudio return -1, so this throws
     * IOException instead.
     */
    public synchronized void initAudio(int srate, int nic, int noc, float millis) throws IOException {
        stopAudio();
        if (nic > 0 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            throw new IOException("audio input needs RECORD_AUDIO");
        }
        if (PdBase.openAudio(nic, noc, srate) != 0) {
            throw new IOException("unable to open audio");
        }
        sampleRate = srate;
        inChannels = nic;
        outChannels = noc;
        ticks = Math.max(1, (int) (0.001f * millis * srate / PdBase.blockSize()));
    }

    public synchronized void startAudio(Intent intent, int icon, String title, String description) {
        if (isRunning() || sampleRate == 0) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon).setContentTitle(title).setContentText(description)
                .setContentIntent(pending).build());
        final short[] input = readInput();
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                feed(input);
            }
        }, "PdService audio");
        audioThread.start();
    }

    public synchronized void stopAudio() {
        Thread thread = audioThread;
        if (thread == null) {
            return;
        }
        audioThread = null;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        stopForeground(true);
    }

    public synchronized boolean isRunning() {
        return audioThread != null;
    }

    /** Hands the input to the patch one buffer at a time, at the pace a microphone would. */
    private void feed(short[] input) {
        int frames = ticks * PdBase.blockSize();
        short[] in = new short[frames * inChannels];
        short[] out = new short[frames * outChannels];
        long period = frames * 1000L / sampleRate;
        int pos = 0;
        while (!Thread.currentThread().isInterrupted()) {
            for (int i = 0; i < frames; i++, pos++) {
                short sample = pos < input.length ? input[pos] : 0;
                for (int c = 0; c < inChannels; c++) {
                    in[i * inChannels + c] = sample;
                }
            }
            // The output buffer is thrown away, so nothing is played. libpd's service sends the
            // patch's output to the device's audio output.
            PdBase.process(ticks, in, out);
            try {
                Thread.sleep(period);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private short[] readInput() {
        String path = System.getProperty(INPUT_PROPERTY);
        if (path == null || inChannels == 0) {
            return new short[0];
        }
        try {
            return readWav(new File(path), sampleRate);
        } catch (IOException e) {
            Log.w(TAG, "input is silence: " + e.getMessage());
            return new short[0];
        }
    }

    private static short[] readWav(File file, int rate) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream stream = new DataInputStream(new FileInputStream(file));
        try {
            stream.readFully(data);
        } finally {
            stream.close();
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || !"RIFF".equals(new String(data, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(data, 8, 4, "US-ASCII"))) {
            throw new IOException("not a WAV file: " + file);
        }
        int format = 0, channels = 0, sourceRate = 0, bits = 0;
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4, "US-ASCII");
            int size = b.getInt(pos + 4);
            pos += 8;
            if (id.equals("fmt ")) {
                format = b.getShort(pos);
                channels = b.getShort(pos + 2);
                sourceRate = b.getInt(pos + 4);
                bits = b.getShort(pos + 14);
            } else if (id.equals("data")) {
                if (format != 1 || bits != 16 || channels < 1) {
                    throw new IOException("not 16-bit PCM: " + file);
                }
                short[] source = new short[Math.min(size, data.length - pos) / (2 * channels)];
                for (int i = 0; i < source.length; i++) {
                    source[i] = b.getShort(pos + i * 2 * channels);
                }
                return resample(source, sourceRate, rate);
            }
            pos += size + (size & 1);
        }
        throw new IOException("no data in " + file);
    }

    private static short[] resample(short[] source, int from, int to) {
        if (from == to || source.length == 0) {
            return source;
        }
        short[] out = new short[(int) ((long) source.length * to / from)];
        for (int i = 0; i < out.length; i++) {
            double p = (double) i * from / to;
            int j = (int) p;
            int k = Math.min(j + 1, source.length - 1);
            out[i] = (short) Math.round(source[j] + (source[k] - source[j]) * (p - j));
        }
        return out;
    }
}
