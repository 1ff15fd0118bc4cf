/*
 * Shows every purchase option side by side. onViewCreated binds four option rows and their four
 * price texts, fills each price from PurchaseManager, wires the rows and the close image to
 * onClick, and logs an "unlockall" show event. A tap on a row logs which option was chosen and
 * launches the matching product through PurchaseManager. The close image finishes the host
 * activity, and onStop ends the "unlockall" analytics screen.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseUnlockAllFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.closeImg)
    ImageView mCloseImg;
    @BindView(R.id.sevenDay)
    RelativeLayout mSevenDay;
    @BindView(R.id.oneMonth)
    RelativeLayout mOneMonthPurchase;
    @BindView(R.id.year)
    RelativeLayout mYearPurchase;
    @BindView(R.id.life)
    RelativeLayout mLifePurchase;

    /**
     * Each price text sits beside one row, and setPrices must fill it from the same product id
     * that onClick launches for that row.
     */
    @BindView(R.id.sevenPrice)
    TextView sevenPrice;
    @BindView(R.id.oneMonthPrice)
    TextView oneMonthPrice;
    @BindView(R.id.yearPrice)
    TextView yearPrice;
    @BindView(R.id.lifePrice)
    TextView lifePrice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_purchase_unlock_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // This runs right after binding, because setPrices writes to the price fields that
        // ButterKnife.bind has just filled.
        setPrices();

        setClickListeners();

        Analytics.logEvent("unlockall","flow","show");
    }


    private void setPrices() {
        // These prices come from PurchaseManager.getPrice, not BillingHelper as in the other
        // purchase fragments; the four ids line up with the rows in onClick.
        sevenPrice.setText(PurchaseManager.getInstance().getPrice("7_days_trial"));
        oneMonthPrice.setText(PurchaseManager.getInstance().getPrice("1_month_sub"));
        yearPrice.setText(PurchaseManager.getInstance().getPrice("6_months_sub"));
        lifePrice.setText(PurchaseManager.getInstance().getPrice("unlimitlife"));
    }

    private void setClickListeners() {
        mCloseImg.setOnClickListener(this);
        mSevenDay.setOnClickListener(this);
        mOneMonthPurchase.setOnClickListener(this);
        mYearPurchase.setOnClickListener(this);
        mLifePurchase.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Row to product: sevenDay gives "7_days_trial", oneMonth "1_month_sub", year
        // "6_months_sub" and life "unlimitlife", each logged under its own label first; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.closeImg:
                finishActivity();
                break;
            case R.id.sevenDay:
                Analytics.logEvent("unlockall","buttonClick", "7days");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
                break;
            case R.id.oneMonth:
                Analytics.logEvent("unlockall","buttonClick", "1mon");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "1_month_sub");
                break;
            case R.id.year:
                Analytics.logEvent("unlockall","buttonClick", "6mon");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "6_months_sub");
                break;
            case R.id.life:
                Analytics.logEvent("unlockall","buttonClick", "unlimitelife");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "unlimitlife");
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes the screen opened by the "unlockall" show event logged in onViewCreated.
        Analytics.endScreen("unlockall");

    }
}
