/*
 * Opens each paywall type of PurchaseActivity through its own start methods and checks the prices
 * shown. The trial, song and subscription offers are expected at $4.99 and lifetime at $9.99. It
 * also checks that tapping a buy option in landscape leaves no active purchase, and that recording
 * a purchase through BillingHelper makes it active and finishes the open paywall.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.meevii.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * type selects the paywall. A non-null song goes through startWithSong so the song name
     * travels in the intent. The intent Robolectric recorded then builds and fully sets up the
     * activity.
     */
    private static PurchaseActivity open(int type, String song) {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        if (song == null) {
            PurchaseActivity.start(caller, type);
        } else {
            PurchaseActivity.startWithSong(caller, type, song);
        }
        return Robolectric.buildActivity(PurchaseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPaywallShowsItsOfferAtTheStandInPrice() {
        // Type 1 shows a single offer.
        assertEquals("$4.99", text(open(1, null), R.id.skuDesc));

        // Type 2 also shows the song name it was started with.
        PurchaseActivity song = open(2, "Song A");
        assertEquals("Song A", text(song, R.id.songName));
        assertEquals("$4.99", text(song, R.id.skuDesc));

        // Type 3 lists four plans, and only lifetime differs in price.
        PurchaseActivity all = open(3, null);
        assertEquals("$4.99", text(all, R.id.sevenPrice));
        assertEquals("$4.99", text(all, R.id.oneMonthPrice));
        assertEquals("$4.99", text(all, R.id.yearPrice));
        assertEquals("$9.99", text(all, R.id.lifePrice));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void buyEndsUnpaidAndUnlocksNothing() {
        PurchaseActivity activity = open(3, null);
        View life = activity.findViewById(R.id.life);
        // the offers scroll: in landscape Lifetime comes whole into view
        life.requestRectangleOnScreen(new Rect(0, 0, life.getWidth(), life.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(life.getGlobalVisibleRect(seen));
        // Fully visible means the visible rectangle is as tall as the view itself.
        assertEquals(life.getHeight(), seen.height());
        life.performClick();
        // The click must not leave a purchase active, and the paywall must stay open.
        assertFalse(PurchaseManager.getInstance().hasActivePurchase());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecordedPurchaseIsActiveAndClosesThePaywall() {
        PurchaseActivity activity = open(1, null);
        // Records a purchase of the 7_days_trial product while the paywall is open; the purchase
        // must then be active and the paywall finishing.
        BillingHelper.getInstance().recordPurchase("7_days_trial");
        assertTrue(PurchaseManager.getInstance().hasActivePurchase());
        assertTrue(activity.isFinishing());
    }
}
