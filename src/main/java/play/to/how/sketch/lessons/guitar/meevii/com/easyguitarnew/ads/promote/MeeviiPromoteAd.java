/*
 * Provides the view and button label that the promotion base class uses: a layout inflated without
 * attaching it to the parent, and a fixed label.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.promote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.meevii.BaseMeeviiPromote;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class MeeviiPromoteAd extends BaseMeeviiPromote {
    @Override
    public View getAdViewGroup(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.promoter_home_music, parent, false);
    }

    @Override
    public String getButtonTxt() {
        // The label is a literal, so it is not localized through string resources.
        return "Install";
    }

}
