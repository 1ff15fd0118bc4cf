/*
 * Guitar tuner screen: it binds to the Pure Data audio service, copies a tuner patch into storage,
 * opens it and feeds the pitch values the patch reports into the indicator view. The user picks
 * one of six strings, and each choice sends that string's MIDI note to the patch as the target and
 * recentres the indicator. The indicator reports back through the listener methods, which move and
 * recolour a marker. On an in-tune result audio stops, a green line animates in, and audio starts
 * again when the animation ends. Audio setup waits for the service connection, which arrives after
 * onCreate has set up the views.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.puredata.android.io.AudioParameters;
import org.puredata.android.service.PdService;
import org.puredata.android.utils.PdUiDispatcher;
import org.puredata.core.PdBase;
import org.puredata.core.PdListener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune.view.TuneIndicatorView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StorageUtil;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class TuneActivity extends BaseActivity implements TuneIndicatorView.TunerStateListener {
    @BindView(R.id.bottom_line) ImageView bottomLine;
    @BindView(R.id.back) ImageView mBackImg;
    @BindView(R.id.chordA) RadioButton chordA;
    @BindView(R.id.chordB) RadioButton chordB;
    @BindView(R.id.chordD) RadioButton chordD;
    @BindView(R.id.chordE) RadioButton chordE;
    @BindView(R.id.chordE2) RadioButton chordE2;
    @BindView(R.id.chordG) RadioButton chordG;
    @BindView(R.id.chord_tv) TextView chordLabel;
    @BindView(R.id.tv_A) TextView tvA;
    @BindView(R.id.tv_B) TextView tvB;
    @BindView(R.id.tv_D) TextView tvD;
    @BindView(R.id.tv_E) TextView tvE;
    @BindView(R.id.tv_Eh) TextView tvEh;
    @BindView(R.id.tv_G) TextView tvG;
    @BindView(R.id.left_a) RadioButton leftA;
    @BindView(R.id.left_d) RadioButton leftD;
    @BindView(R.id.left_e) RadioButton leftE;
    @BindView(R.id.right_b) RadioButton rightB;
    @BindView(R.id.right_e) RadioButton rightE2;
    @BindView(R.id.right_g) RadioButton rightG;
    @BindView(R.id.tune_line) ImageView topLine;
    @BindView(R.id.green_line) ImageView greenLine;
    @BindView(R.id.guitar_tuner_view) TuneIndicatorView pitchView;
    @BindView(R.id.indicator_tv) TextView indicatorTv;

    /**
     * Null until the service connects, which is why onInTune checks it before stopping audio.
     */
    private PdService pdService = null;
    private TunerController tunerController;
    private PdUiDispatcher dispatcher;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pdService = ((PdService.PdBinder) service).getService();
            try {
                // Audio has to be running and the patch open before the target note is sent, or
                // the patch is not there to receive it. The note is the indicator's current
                // centre: 45 from initViews, unless the user has already picked another string. An
                // IOException from audio setup or the patch copy closes the screen.
                initAudio();
                openTunerPatch();
                setTargetNote((int) pitchView.getCenterPitch());
            } catch (IOException e) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune);
        ButterKnife.bind(this);
        // The connection is delivered later on the main thread, so initViews below has already set
        // the centre pitch by the time onServiceConnected reads it.
        bindService(new Intent(this, PdService.class),
                serviceConnection, BIND_AUTO_CREATE);
        initViews();
    }

    private void initViews() {
        hideAllNoteLabels();
        pitchView.setCenterPitch(45.0F);
        pitchView.setTunerStateListener(this);
        chordLabel.setText("A");
        chordA.setChecked(true);
        leftA.setChecked(true);
        tvA.setVisibility(View.VISIBLE);

        tunerController = new TunerController(this);

        // Width is half the screen width minus 160 px, and height is 60% of that, truncated; a
        // 1920 px wide screen gives 960 - 160 = 800 px wide by 480 px high.
        int parentSize = (ScreenUtils.getScreenWidth(this) / 2) - 160;
        double tuneSize = parentSize * 0.6;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pitchView.getLayoutParams();
        layoutParams.height = (int) tuneSize;
        layoutParams.width = parentSize;
        pitchView.setLayoutParams(layoutParams);
    }

    private void hideAllNoteLabels() {
        tvA.setVisibility(View.GONE); tvB.setVisibility(View.GONE); tvD.setVisibility(View.GONE);
        tvE.setVisibility(View.GONE); tvEh.setVisibility(View.GONE); tvG.setVisibility(View.GONE);
    }

  /* Initializes and starts Pd audio, then forwards each detected pitch to the indicator view.
   */

    private void initAudio() throws IOException {
        AudioParameters.init(this);
        int sampleRate = AudioParameters.suggestSampleRate();
        // Uses the sample rate suggested for the device, with one input channel, two output
        // channels and a 10 ms buffer.
        pdService.initAudio(sampleRate, 1, 2, 10);
        startAudioService();
        dispatcher = new PdUiDispatcher();
        // Making the dispatcher Pd's receiver routes what the patch sends to "pitch" into the
        // listener below, delivered on the UI thread.
        PdBase.setReceiver(dispatcher);

        dispatcher.addListener("pitch", new PdListener.Adapter() {
            @Override
            public void receiveFloat(String source, float x) {
                com.logging.core.Logger.log("dector:" + x + "     differ:" + (x - pitchView.getCenterPitch()));
                pitchView.setCurrentPitch(x);
            }
        });
    }

    private void startAudioService() {
        // Starts audio only when it is not already running. The intent reopens this screen from
        // the service's notification, which uses the given icon, title and text.
        if (!pdService.isRunning()) {
            Intent intent = new Intent(this, TuneActivity.class);
            pdService.startAudio(intent, R.drawable.icon_tune, "GuitarTuner", "Return to GuitarTuner.");
        }
    }

    private void openTunerPatch() throws IOException {
        String path = StorageUtil.getStoragePath(this);
        File patchFile = new File(path, "tuner.pd");
        // openPatch takes a File while the patch ships as a raw resource, so the resource is
        // copied into storage first, overwriting the earlier copy on every connection.
        copyStream(getResources().openRawResource(R.raw.tuner), patchFile);
        PdBase.openPatch(patchFile);
    }

    /**
     * Copies in 8 KB chunks until end of stream, replacing the file's content, then closes both
     * streams, also when reading or writing fails.
     */
    public void copyStream(InputStream input, File file) throws IOException {
        try (InputStream in = input; OutputStream output = new FileOutputStream(file)) {
            byte buffer[] = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }
    }

    private void setTargetNote(int midiNote) {
        // The patch's "midinote" receiver and the indicator's centre get the same note, so both
        // measure pitch against one target.
        PdBase.sendFloat( "midinote", midiNote );
        pitchView.setCenterPitch(midiNote);
    }

    @OnClick({R.id.chordA, R.id.chordB, R.id.chordD, R.id.chordE, R.id.chordG, R.id.chordE2 })
    public void click(View view) {
        // Clearing every button and label first leaves exactly one string button, one side marker
        // and one label active once the switch has run.
        resetChordSelection();
        hideAllNoteLabels();
        // Notes 40, 45, 50, 55, 59 and 64 are the open strings of standard tuning from low E to
        // high E. The two E choices share the label text and differ by 24 semitones, that is two
        // octaves.
        switch (view.getId()) {
            case R.id.chordA:
                leftA.setChecked(true);
                chordA.setChecked(true);
                chordLabel.setText("A");
                tunerController.setChordNote(TunerController.ChordNote.A);
                tvA.setVisibility(View.VISIBLE);
                setTargetNote(45);
                break;
            case R.id.chordB:
                rightB.setChecked(true);
                chordB.setChecked(true);
                chordLabel.setText("B");
                tunerController.setChordNote(TunerController.ChordNote.B);
                tvB.setVisibility(View.VISIBLE);
                setTargetNote(59);
                break;
            case R.id.chordD:
                leftD.setChecked(true);
                chordD.setChecked(true);
                chordLabel.setText("D");
                tunerController.setChordNote(TunerController.ChordNote.D);
                tvD.setVisibility(View.VISIBLE);
                setTargetNote(50);
                break;
            case R.id.chordE:
                leftE.setChecked(true);
                chordE.setChecked(true);
                chordLabel.setText("E");
                tvE.setVisibility(View.VISIBLE);
                tunerController.setChordNote(TunerController.ChordNote.E);
                setTargetNote(40);
                break;
            case R.id.chordG:
                rightG.setChecked(true);
                chordG.setChecked(true);
                chordLabel.setText("G");
                tunerController.setChordNote(TunerController.ChordNote.G);
                tvG.setVisibility(View.VISIBLE);
                setTargetNote(55);
                break;
            case R.id.chordE2:
                rightE2.setChecked(true);
                chordE2.setChecked(true);
                chordLabel.setText("E");
                tunerController.setChordNote(TunerController.ChordNote.E2);
                tvEh.setVisibility(View.VISIBLE);
                setTargetNote(64);
                break;
        }
    }

    @OnClick(R.id.back) public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection made by bindService in onCreate.
        unbindService(serviceConnection);
    }

    public void resetChordSelection() {
        chordA.setChecked(false);
        chordB.setChecked(false);
        chordD.setChecked(false);
        chordE.setChecked(false);
        chordG.setChecked(false);
        chordE2.setChecked(false);
        leftA.setChecked(false);
        leftD.setChecked(false);
        leftE.setChecked(false);
        rightB.setChecked(false);
        rightE2.setChecked(false);
        rightG.setChecked(false);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TuneActivity.class));
    }

    @Override public void onReset() {
        // Sets the marker back to the middle with the default background and no text.
        indicatorTv.setBackgroundResource(R.drawable.tune_default);
        indicatorTv.setText("");
        indicatorTv.setTranslationX(0);
    }

    @Override public void onInTune(float diff) {
        indicatorTv.setBackgroundResource(R.drawable.ic_tune_right);
        indicatorTv.setText("");
        indicatorTv.setTranslationX(0);
        // Audio is paused while the success animation plays, and the alpha animator's end listener
        // starts it again. The null check covers a result that arrives before the service
        // connects.
        if (pdService != null) pdService.stopAudio();
        playSuccessAnimation();
    }

    @Override public void onSharp(float diff) {
        // Integer division: a 600 px wide view gives 600 / 2 / 12 = 25 px per unit of diff, so
        // diff 0.8 shifts the marker 20 px.
        int pixelsPerStep = pitchView.getWidth() / 2 / 12;
        indicatorTv.setBackgroundResource(R.drawable.ic_yellow_indicator);
        // The cast applies to diff before doubling, so diff 1.7 shows "2" and diff 0.8 shows "0".
        indicatorTv.setText(String.valueOf((int) diff*2));
        indicatorTv.setTranslationX(0);
        indicatorTv.setTranslationX(diff*pixelsPerStep);
    }

    @Override public void onFlat(float diff) {
        int pixelsPerStep = pitchView.getWidth() / 2 / 12;
        indicatorTv.setBackgroundResource(R.drawable.ic_red_indicator);
        // Same mapping as onSharp; the sign of diff decides the direction of the shift.
        indicatorTv.setText(String.valueOf((int) diff*2));
        indicatorTv.setTranslationX(0);
        indicatorTv.setTranslationX(diff*pixelsPerStep);
    }

    /**
     * Both animators are created on first use and reused on later successes.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator alphaAnimator;

    public void playSuccessAnimation(){
        greenLine.setVisibility(View.VISIBLE);
        // The animator is reused, so an earlier success's end listener is replaced, not added to.
        getAlphaAnimator().removeAllListeners();
        getAlphaAnimator().addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                greenLine.setVisibility(View.INVISIBLE);
                startAudioService();
            }
        });
        // Both animators last 300 ms and start together, so the alpha end listener fires as the
        // scale ends, hiding the line and restarting audio.
        getScaleXAnimator().start();
        getAlphaAnimator().start();
    }

    public ObjectAnimator getScaleXAnimator() {
        if (scaleXAnimator == null) {
            // Grows the green line horizontally from zero to full width, easing in and out.
            scaleXAnimator = ObjectAnimator.ofFloat(greenLine, View.SCALE_X, 0, 1);
            scaleXAnimator.setDuration(300);
            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return scaleXAnimator;
    }

    public ObjectAnimator getAlphaAnimator() {
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(greenLine, View.ALPHA, 0, 1);
            alphaAnimator.setDuration(300);
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return alphaAnimator;
    }
}
