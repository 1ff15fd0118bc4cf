package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric's SoundPool loads asset samples as id 0; this one gives each asset its own id,
 * remembers where in the apk it starts, and records the ids played.
 */
@Implements(SoundPool.class)
public class SampleSoundPoolShadow extends ShadowSoundPool {
    public static final Map<Integer, Long> OFFSETS = new ConcurrentHashMap<>();
    public static final List<Integer> PLAYED = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        int id = IDS.incrementAndGet();
        OFFSETS.put(id, afd.getStartOffset());
        return id;
    }

    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
        PLAYED.add(soundId);
        return super._play(soundId, left, right, priority, loop, rate);
    }
}
