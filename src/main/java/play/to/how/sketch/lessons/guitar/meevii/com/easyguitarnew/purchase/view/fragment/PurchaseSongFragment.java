/*
 * Shows the offer screen for one song, naming that song when a name is given. newInstance stores
 * the name in the arguments, and onCreate reads it into songName. onViewCreated binds the five
 * views, wires clicks, fills the price and name texts and logs a "VIPSong" show event. onClick
 * either starts the "7_days_trial" purchase through PurchaseManager or finishes the host activity,
 * and onStop ends the "VIPSong" analytics screen.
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
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseSongFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.closeImg)
    ImageView mCloseImg;
    @BindView(R.id.starFreeTrail)
    Button mStarFreeTrail;
    @BindView(R.id.cancelAnytime)
    TextView mCancelAnytime;
    @BindView(R.id.skuDesc)
    TextView skuDesc;
    @BindView(R.id.songName)
    TextView mSongNameTv;

    /**
     * This is null when the fragment was made without arguments or without the key; setTexts then
     * leaves mSongNameTv with the text it got from the layout.
     */
    private String songName;


    public static PurchaseSongFragment newInstance(String songName) {
        Bundle args = new Bundle();
        // The name goes in under PurchaseActivity.songNameKey, the same key that onCreate(Bundle) reads
        // it back with, so the two must stay in step.
        args.putString(PurchaseActivity.songNameKey, songName);
        PurchaseSongFragment fragment = new PurchaseSongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the song name passed in by newInstance
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor instead of newInstance has no arguments, and
        // this check leaves songName null instead of throwing.
        if(getArguments() != null) {
            songName = getArguments().getString(PurchaseActivity.songNameKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_purchase_song, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must come before setClickListeners and setTexts, because both dereference the bound
        // fields.
        ButterKnife.bind(this, view);

        setClickListeners();

        setTexts();

        Analytics.logEvent("VIPSong", "flow", "show");
    }

    private void setTexts() {
        skuDesc.setText(BillingHelper.getInstance().getPrice("7_days_trial"));
        // When StringUtils.isEmpty reports the name as empty, mSongNameTv keeps the text it had
        // from the layout.
        if(!StringUtils.isEmpty(songName)) {
            mSongNameTv.setText(songName);
        }
    }

    private void setClickListeners() {
        mCloseImg.setOnClickListener(this);
        mStarFreeTrail.setOnClickListener(this);
        mCancelAnytime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancelAnytime text and the starFreeTrail button log the same event and start the
            // same "7_days_trial" purchase; other ids are ignored.
            case R.id.cancelAnytime:
                Analytics.logEvent("VIPSong", "buttonClick", "7days");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
                break;
            case R.id.closeImg:
                finishActivity();
                break;
            case R.id.starFreeTrail:
                Analytics.logEvent("VIPSong", "buttonClick", "7days");
                PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endScreen("VIPSong");

    }
}
