/*
 * A FrameLayout holding one SeekBar from 0 to 100, which is the view's only source of the volume
 * value. The listener hears of drags by the user and of refresh calls, but not of setVolume.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.volume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Volume slider of a song's backing track, 0 to 100. Moving it, or refresh(), reports the volume
 * to the listener.
 */
public class ModifyVolumeView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public interface OnVolumeChangeListener {
        void onVolumeChanged(ModifyVolumeView view, int volume);
    }

    private final SeekBar seekBar;
    private OnVolumeChangeListener listener;

    public ModifyVolumeView(Context context) {
        this(context, null);
    }

    public ModifyVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        // Progress is the volume itself, from 0 to 100.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public void setVolume(int volume) {
        // Values outside 0 to 100 are clamped, so 150 gives 100; this change is not from the user,
        // so no listener call follows.
        seekBar.setProgress(Math.max(0, Math.min(100, volume)));
    }

    /** Reports the current volume to the listener, so the track takes the slider's value. */
    public void refresh() {
        if (listener != null) {
            listener.onVolumeChanged(this, seekBar.getProgress());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user report here; changes from code go out through refresh.
        if (fromUser && listener != null) {
            listener.onVolumeChanged(this, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
