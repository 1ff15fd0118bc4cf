/*
 * Base activity that wraps its context for ViewPump, records how long it lived, and places a first
 * fragment in R.id.fragmentContainer. Subclasses call showInitialFragment from their own setup and
 * override createInitialFragment to supply that fragment; on a restore, the fragment the manager
 * already holds is shown instead.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.meevii.library.common.base.CommonActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.constant.ActivityContract;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class BaseActivity extends CommonActivity implements ActivityContract {

    /**
     * Holds the creation time from onCreate until onDestroy, which replaces it with the elapsed
     * milliseconds.
     */
    private long lifetimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifetimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void showInitialFragment(Bundle savedInstanceState, Intent intent) {
        // A non-null but empty bundle counts as a fresh start, so a new fragment is created.
        boolean savedStateValid = savedInstanceState != null && !savedInstanceState.isEmpty();
        if (savedStateValid) {
            // On restore the system has already recreated the fragments, so adding another here
            // would stack a duplicate; only the first one is shown.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                Fragment fragment = fragments.get(0);
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
        } else {
            // With the default createInitialFragment this is null and the container stays empty.
            Fragment f = createInitialFragment(intent);
            if (f != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f, f.getClass().getSimpleName()).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifetimeMillis = System.currentTimeMillis() - lifetimeMillis;
    }

    protected Fragment createInitialFragment(Intent intent) {
        return null;
    }

    public AppCompatActivity getAppCompatActivity() {
        return BaseActivity.this;
    }
}
