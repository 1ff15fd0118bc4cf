/*
 * Generic container that shows a fragment chosen by a string tag in the launching intent. start
 * always asks for the guitar-choose fragment and passes along a caller-supplied origin code. Back
 * presses go first to BackStackHelper, and the default back handling runs only when that helper
 * reports it did not handle the press.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuitarChooseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack.BackStackHelper;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GeneralActivity extends BaseActivity {

    /**
     * Holds the last tag read by createInitialFragment.
     */
    private String fragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        showInitialFragment(savedInstanceState,getIntent());
    }

    @Override
    protected Fragment createInitialFragment(Intent intent) {
        if(intent == null){
            return null;
        }
        fragmentTag = intent.getStringExtra("genera_fragment_tag");
        // An absent or empty tag, or any tag other than fragment_guitar_choose, yields null, so no
        // fragment is created.
        if (StringUtils.isEmpty(fragmentTag)) return null;
        switch (fragmentTag){
            case "fragment_guitar_choose":
                // where_from defaults to 21 when the extra is missing.
                return GuitarChooseFragment.newInstance(intent.getIntExtra("where_from", 21));
            default:
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, int whereFrom){
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra("genera_fragment_tag", "fragment_guitar_choose");
        intent.putExtra("where_from",whereFrom);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (!BackStackHelper.activityHandlesBack(this)) {
            super.onBackPressed();
        }
    }
}
