package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.ModeActivity;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@RunWith(RobolectricTestRunner.class)
public class SheetFragmentTest {

    @Test
    public void aTappedSheetOpensModeActivityWithItsChordsAndPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SheetFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.sheetRecycle);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ModeActivity.class.getName(), started.getComponent().getClassName());
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, started).setup().get();
        assertEquals("Twinkle, Twinkle, Little Star", ((Toolbar) mode.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, ((RecyclerView) mode.findViewById(R.id.chordImageList)).getAdapter().getItemCount());
        WebView page = (WebView) ((ViewGroup) mode.findViewById(R.id.webView)).getChildAt(0);
        assertEquals("file:///android_asset/sheet/twinkle.html", shadowOf(page).getLastLoadedUrl());

        TextView speed = mode.findViewById(R.id.speedTv);
        speed.performClick();
        assertEquals("Speed: 1.25", speed.getText().toString());
        assertEquals("javascript:changePlaySpeed()", shadowOf(page).getLastLoadedUrl());
        // ButterKnife ignores clicks until its posted re-enable runs; run it for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
