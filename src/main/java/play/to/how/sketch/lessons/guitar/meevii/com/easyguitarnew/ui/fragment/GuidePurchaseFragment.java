/*
 * Shows the subscription offer page at the end of the guide and sends the user on once they
 * subscribe or leave. The main button ends the guide for a user who already holds a purchase and
 * otherwise launches the trial purchase. The first tap on the exit link opens a recall dialog,
 * switches the analytics screen name and starts a 15-minute countdown clock; a second tap ends the
 * guide. In the dialog, Yes launches the trial and No only hides it. The fragment registers with
 * BillingHelper when its view is created, and each purchase update logs the result and ends the
 * guide through the same routing the main button uses.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GuideActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GuitarActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.NewMainActivity;

import com.meevii.billing.BillingHelper;
import com.meevii.billing.listener.PurchaseListener;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuidePurchaseFragment extends BaseFragment implements View.OnClickListener, PurchaseListener {
    
    private View rootView;
    
    private int page;
    private ImageView figureView;
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private View content6View;
    private View noDialogView;
    private View yesDialogView;
    private TextView goButton;
    private View dialogContainer;
    private TextView clockView;
    
    private boolean viewsBound;
    private Timer countdownTimer;
    /**
     * The offer clock starts at 15 * 60 = 900 seconds, shown as 15:00.
     */
    private int secondsLeft = 15 * 60;
    
    /**
     * Whether the exit dialog has been shown. The first exit tap shows it, and the next one ends
     * the guide.
     */
    private boolean exitShown;
    /**
     * Screen name used for analytics. It changes to the after-exit name once the dialog appears.
     */
    private String sourceScreen = "scr_intro_subscription_beforeexit";
    /**
     * True when the trial was launched from the recall dialog, so the purchase result is logged
     * under the dialog's name.
     */
    private boolean recallFlow;
    
    public static GuidePurchaseFragment newInstance(int page) {
        Bundle args = new Bundle();
        GuidePurchaseFragment fragment = new GuidePurchaseFragment();
        args.putInt("guide_fragment", page);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getInt("guide_fragment");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase_guide, null);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Registers for purchase results; onPurchasesUpdated ends the guide when an update
        // arrives.
        BillingHelper.getInstance().addListener(this);
    }
    
    private void bindViews(View rootView) {
        figureView = ViewUtils.findView(rootView, R.id.guide_figure);
        titleView = ViewUtils.findView(rootView, R.id.guide_title);
        content1View = ViewUtils.findView(rootView, R.id.guide_content_1);
        content2View = ViewUtils.findView(rootView, R.id.guide_content_2);
        content3View = ViewUtils.findView(rootView, R.id.guide_content_3);
        content6View = ViewUtils.findView(rootView, R.id.guide_content_6);
        noDialogView = ViewUtils.findView(rootView, R.id.no_dialog);
        yesDialogView = ViewUtils.findView(rootView, R.id.yes_dialog);
        goButton = ViewUtils.findView(rootView, R.id.go_btn);
        dialogContainer = ViewUtils.findView(rootView, R.id.dialog_container);
        clockView = ViewUtils.findView(rootView, R.id.clock_dialog);
        goButton.setOnClickListener(this);
        content6View.setOnClickListener(this);
        noDialogView.setOnClickListener(this);
        yesDialogView.setOnClickListener(this);
        viewsBound = true;
        updateFigureSize();
    }
    
    private void updateFigureSize() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The figure is a square whose side is half the screen width minus 100 pixels; a
        // 1080-pixel-wide screen gives 540 - 100 = 440.
        int imageSize = screenWidth / 2 - 100;
        figureView.getLayoutParams().width = imageSize;
        figureView.getLayoutParams().height = imageSize;
    }
    
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.go_btn) {
            // Cleared so that a purchase started here is not credited to the recall dialog after
            // an earlier Yes tap.
            recallFlow = false;
            Analytics.logEvent(currentScreenName(), "startfree_btn_clk");
            // A user who already holds a purchase skips the offer and leaves the guide.
            if (PurchaseManager.getInstance().hasActivePurchase()) {
                finishGuide();
            } else {
                startTrial();
            }
        } else if (id == R.id.guide_content_6) {
            Analytics.logEvent(currentScreenName(), "exit_btn_clk");
            // The countdown starts only on this first tap, so the flag also keeps a second Timer
            // from being created.
            if (!exitShown) {
                dialogContainer.setVisibility(View.VISIBLE);
                sourceScreen = "scr_intro_subscription_afterexit";
                startCountdown();
                exitShown = true;
                if (getActivity() != null && getActivity() instanceof GuideActivity) {
                    ((GuideActivity) getActivity()).setSubscriptionSource("scr_intro_subscription_afterexit");
                }
            } else {
                v.setClickable(false);
                finishGuide();
            }
        } else if (id == R.id.no_dialog) {
            Analytics.logEvent("dlg_introsubscription_recall", "no_btn_clk");
            // Hides the dialog but leaves exitShown set, so the next exit tap ends the guide.
            dialogContainer.setVisibility(View.GONE);
        } else if (id == R.id.yes_dialog) {
            Analytics.logEvent("dlg_introsubscription_recall", "yes_btn_clk");
            recallFlow = true;
            startTrial();
        }
    }
    
    // Counts the offer clock down once per second while the fragment is attached.
    private void startCountdown() {
        countdownTimer = new Timer();
        // The first tick comes after one second and then one every second, on the Timer's
        // background thread. At zero the ticks do nothing until onDestroy cancels the timer.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (secondsLeft > 0) {
                    secondsLeft--;
                    
                    // Text views must be changed on the UI thread, so the update is posted there.
                    // The attachment check repeats because the fragment can detach before the
                    // posted code runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            if (clockView != null) {
                                clockView.setText(formatCountdown());
                            }
                        }
                    });
                }
                
            }
        }, 1000, 1000);
    }
    
    private String formatCountdown() {
        // Minutes and seconds are each padded to two digits; 545 seconds gives 9 and 5, shown as
        // 09:05.
        return (secondsLeft / 60 >= 10 ? (secondsLeft / 60) : ("0" + secondsLeft / 60)) + ":" +
                (secondsLeft % 60 >= 10 ? (secondsLeft % 60) : ("0" + secondsLeft % 60));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the background ticks. The field is null when the exit dialog never
        // appeared.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    
    private void startTrial() {
        PurchaseManager.getInstance().launchPurchase(getActivity(), "7_days_trial");
    }
    
    private void finishGuide() {
        if (getActivity() != null && getActivity() instanceof GuideActivity) {
            ((GuideActivity) getActivity()).showProgress();
        }
        Analytics.logEvent(currentScreenName(), "start_btn_clk");
        Analytics.logEventWithParam("introduce", "finish", "none");
        App.resetHomeScreenMode();
        // Same routing as the guide's last page: the home screen mode is reset first, and then 0
        // opens the main screen while anything else opens the guitar screen in mode 2.
        if (App.homeScreenMode == 0) {
            NewMainActivity.start(getContext(), "guide");
        } else {
            Analytics.logEventWithParam("act_intro_seq", "to", "fredboard");
            GuitarActivity.start(getContext(), 2);
        }
        // Guarded because the host activity may already be gone when this runs.
        if (getActivity() != null && isAdded()) {
            getActivity().finish();
        }
    }
    
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Updates that arrive once the fragment is detached are ignored, with no logging and no
        // navigation.
        if (getActivity() != null && isAdded()) {
            String source = currentScreenName();
            // A trial launched from the dialog is logged under the dialog's name instead of the
            // screen's.
            if (recallFlow) {
                source = "dlg_introsubscription_recall";
            }
            // Stays empty when there are no purchases or the first purchase's first sku is null or
            // empty. A longer value is cut to its last five characters, e.g. "weekly_trial" gives
            // "trial".
            String productId = "";
            if (purchases != null && purchases.size() > 0) {
                String skuDetails = purchases.get(0).getSkus().isEmpty() ? null : purchases.get(0).getSkus().get(0);
                if (skuDetails != null && skuDetails.length() > 0) {
                    productId = skuDetails.length() > 5 ?
                            skuDetails.substring(skuDetails.length() - 5)
                            : skuDetails;
                }
            }
            Analytics.logEventWithParam(source, "result_done", productId);
            finishGuide();
        }
    }
    
    private String currentScreenName() {
        // Falls back to the before-exit name when StringUtils.isEmpty reports the field empty.
        return StringUtils.isEmpty(sourceScreen) ? "scr_intro_subscription_beforeexit" : sourceScreen;
    }
    
    /**
     * Nothing happens when billing setup finishes; only purchase updates drive this page.
     */
    @Override
    public void onSetupFinished() {
    
    }
}
