/*
 * Shows the free-trial offer screen. onViewCreated binds the four views through ButterKnife, makes
 * this fragment their click listener and puts the "7_days_trial" price from BillingHelper into
 * skuDesc. onClick routes each tap by view id, either starting that purchase through
 * PurchaseManager or finishing the host activity. Binding must come first, because the listener
 * setup and the price text both use the bound fields.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meevii.billing.BillingHelper;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseFreeTrailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * ButterKnife.bind fills these fields in onViewCreated, so they are null before that call.
     */
    @BindView(R.id.closeImg)
    ImageView mCloseImg;
    @BindView(R.id.starFreeTrail)
    Button mStarFreeTrail;
    @BindView(R.id.cancelAnytime)
    TextView mCancelAnytime;
    @BindView(R.id.skuDesc)
    TextView skuDesc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_purchase_trail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setClickListeners();
        skuDesc.setText(BillingHelper.getInstance().getPrice("7_days_trial"));
    }


    private void setClickListeners() {
        mCloseImg.setOnClickListener(this);
        mStarFreeTrail.setOnClickListener(this);
        mCancelAnytime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancelAnytime text and the starFreeTrail button log the same event and start the
        // same "7_days_trial" purchase, so either one acts as the buy button; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.cancelAnytime:
                Analytics.logEvent("Freetrail", "buttonClick", "7days");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
                break;
            case R.id.closeImg:
                finishActivity();
                break;
            case R.id.starFreeTrail:
                Analytics.logEvent("Freetrail", "buttonClick", "7days");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the "Freetrail" screen named by the click events above, and runs every time the
        // fragment stops.
        Analytics.endScreen("Freetrail");
    }
}
