/*
 * Supplies the views that the shared native-ad base class asks for. It inflates the music-list
 * layout and returns its inner root group, then finds the ad-choice container inside whatever root
 * view it is given.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.facebook.nativa.FbNativeBase;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class FbNativeAd extends FbNativeBase {

    @Override
    protected ViewGroup getRootView(Context context, ViewGroup parent) {
        // Passing false keeps the inflated view detached; the parent only supplies layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_unit_music_list_fb_native, parent, false);
        return ViewUtils.findView(view, R.id.adRootView);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View mRootView) {
        return ViewUtils.findView(mRootView, R.id.adChoice);
    }

}
