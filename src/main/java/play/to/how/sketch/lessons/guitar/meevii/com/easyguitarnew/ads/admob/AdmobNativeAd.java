/*
 * Adapts the shared native-ad base class to the music list: it names the layout resource to
 * inflate and returns null rather than a drawable for the action button.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meevii.library.ads.bean.admob.advance.BaseAdvanceNative;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class AdmobNativeAd extends BaseAdvanceNative {
    @Override
    protected int getNativeLayoutAdView() {
        return R.layout.ad_unit_music_list_admob_native;
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }
}
