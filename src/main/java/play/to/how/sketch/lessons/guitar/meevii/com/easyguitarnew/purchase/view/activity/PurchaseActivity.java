/*
 * Screen that shows one of three purchase fragments, chosen by an int extra, and closes once
 * billing reports purchases. As a PurchaseListener on BillingHelper, it turns a non-empty purchase
 * update into an EventBus Message with what 3. It receives that message itself in exitPurchase and
 * finishes. On destroy it unregisters from EventBus and clears the current purchase id stored by
 * PurchaseManager.launchPurchase.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.logging.core.Logger;
import com.meevii.billing.BillingHelper;
import com.meevii.billing.listener.PurchaseListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment.PurchaseFreeTrailFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment.PurchaseSongFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment.PurchaseUnlockAllFragment;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseActivity extends BaseActivity implements PurchaseListener {
    public static String purchaseTypeKey = "KEY_PURCHASE_TYPE";
    public static String songNameKey = "KEY_SONG_NAME";
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Paired with unregister(this) in onDestroy, and done before the fragment is shown.
        EventBus.getDefault().register(this);
        showInitialFragment(savedInstanceState, getIntent());
        BillingHelper.getInstance().addListener(this);
    }

    /**
     * A null intent gives null. A missing type extra defaults to 1, the free-trial fragment. 2
     * builds the song fragment and 3 the unlock-all fragment. Any other value leaves
     * currentFragment unchanged, which is null if nothing was assigned before.
     */
    @Override
    protected Fragment createInitialFragment(Intent intent) {
        if (intent == null) {
            return null;
        }
        // This is null when start was used or startWithSong received an empty name.
        String songName = intent.getStringExtra(songNameKey);
        switch (intent.getIntExtra(purchaseTypeKey, 1)) {
            case 1:
                currentFragment = new PurchaseFreeTrailFragment();
                break;

            case 2:
                currentFragment = PurchaseSongFragment.newInstance(songName);
                break;

            case 3:
                currentFragment = new PurchaseUnlockAllFragment();
                break;
            default:
        }
        return currentFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("onPause");
    }

    // what == 3 is posted once purchases are updated
    @Subscribe
    public void exitPurchase(Message message) {
        // The isFinishing check keeps repeated what-3 messages from calling finish again. Any
        // sender on the default bus posting what 3 closes this screen.
        if (message.what == 3 && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the id saved by launchPurchase so it does not outlive this screen.
        Prefs.getInstance().putString("KEY_CURRENT_PURCHASE_SKU", "");
        EventBus.getDefault().unregister(this);
    }

    /**
     * purchaseType takes the values 1, 2 or 3 that createInitialFragment switches on.
     */
    public static void start(Context context, int purchaseType) {
        Intent starter = new Intent(context, PurchaseActivity.class);
        starter.putExtra(purchaseTypeKey, purchaseType);
        context.startActivity(starter);
    }

    public static void startWithSong(Context context, int purchaseType, String songName) {
        Intent starter = new Intent(context, PurchaseActivity.class);
        starter.putExtra(purchaseTypeKey, purchaseType);
        // A null or empty name is left out, so the extra stays absent and reads back as null.
        if (!StringUtils.isEmpty(songName)) {
            starter.putExtra(songNameKey, songName);
        }
        context.startActivity(starter);
    }

    @Override
    public void onSetupFinished() {
        Logger.log("onBillingClientSetupFinished");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // A null or empty list posts nothing, so the screen stays open.
        if (!CollectionUtils.isEmpty(purchases)) {
            Message message = new Message();
            message.what = 3;
            EventBus.getDefault().post(message);
        }
    }
}
