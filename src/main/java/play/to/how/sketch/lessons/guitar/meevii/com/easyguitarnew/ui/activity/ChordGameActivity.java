/*
 * Hosts one of two game fragments in the layout's fragment container, chosen by the launching
 * intent's TYPE_GAME extra. A value of 1 gives a chord game built from the MusicModel carried in
 * the intent, and any other value gives GuitarChordFragment. onCreate and onNewIntent both build
 * the fragment through createInitialFragment, so relaunching while the activity is alive swaps the
 * fragment on screen. As the AndroidFragmentApplication.Callbacks host, it finishes itself when
 * the hosted libGDX fragment asks to exit.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.ChordGameFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuitarChordFragment;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordGameActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guitar);
        showInitialFragment(savedInstanceState,getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null fragment leaves the current one in place; a replacement is tagged with its
        // class's simple name.
        Fragment fragment = createInitialFragment(intent);
        if(fragment!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fragment,
                    fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    protected Fragment createInitialFragment(Intent intent) {
        if(intent == null){
            return null;
        }
        // A missing extra defaults to 2, which matches no case and falls to the default branch;
        // for example, start(ctx, 1, model) yields ChordGameFragment.
        int typeGame = intent.getIntExtra("TYPE_GAME", 2);
        switch (typeGame){
            case 1:
                // The model is read back with getSerializableExtra and cast, so start's musicModel
                // travels as a Serializable extra.
                return ChordGameFragment.newInstance(
                        (MusicModel) intent.getSerializableExtra("TYPE_MUSIC_MODEL"));
            default:
                return GuitarChordFragment.newInstance();
        }
    }

    @Override
    public void exit() {
        finish();
    }

    public static void start(Context context, int typeGame, MusicModel musicModel){
        Intent intent = new Intent(context, ChordGameActivity.class);
        intent.putExtra("TYPE_GAME",typeGame);
        intent.putExtra("TYPE_MUSIC_MODEL",musicModel);
        context.startActivity(intent);
    }

}
