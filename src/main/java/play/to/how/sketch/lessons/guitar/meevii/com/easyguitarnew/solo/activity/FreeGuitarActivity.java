/*
 * Free-play fretboard screen: it inflates its layout, binds its two buttons and puts a
 * FreeGuitarView into the soloGame container, passing itself in as that view's FretListener. The
 * view hands the listener on to its fretboard, and fret events come back to onFret, which plays
 * the note through the shared ChordPlayer. The exit button finishes the screen and the type button
 * opens another screen. Analytics record the screen being shown and, on destroy, how long it was
 * open.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseGameActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.game.FreeGuitarView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GeneralActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class FreeGuitarActivity extends BaseGameActivity implements FretListener {
    @BindView(R.id.guitar_type)
    Button guitarTypeButton;
    @BindView(R.id.to_setting_iv)
    Button exitButton;
    /**
     * Built once per activity in setupGame.
     */
    public FreeGuitarView freeGuitarView;

    FrameLayout gameContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo);
        // Binding has to follow setContentView so the annotated buttons can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        setupGame();
    }

    private void setupGame() {
        // The game container has no binding annotation, so it is looked up by hand.
        gameContainer = ViewUtils.findView(this, R.id.soloGame);
        freeGuitarView = new FreeGuitarView(this);
        View view = createGameView(freeGuitarView);
        gameContainer.addView(view);

        Analytics.logEvent("solofret", "flow", "show");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FreeGuitarActivity.class));
    }

    @OnClick(R.id.to_setting_iv)
    public void exit() {
        finish();
    }

    @OnClick(R.id.guitar_type)
    public void chooseGuitarType() {
        GeneralActivity.start(this, 22);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the elapsed seconds reported by the base class once the screen is destroyed.
        Analytics.logEvent("solofret", "duration", getElapsedSeconds());
    }

    @Override
    public void onFret(int stringIndex, int fret) {
        // The player receives the fret first and the string index second, the reverse of this
        // method's parameter order.
        ChordPlayer.INSTANCE.playSound(fret, stringIndex);
    }
}
