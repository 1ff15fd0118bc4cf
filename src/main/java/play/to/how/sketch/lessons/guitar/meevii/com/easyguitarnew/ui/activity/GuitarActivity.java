/*
 * Shows the guitar chord fragment and, on creation, may first cover it with a full-screen
 * promotional ad for another app: either a video with a progress bar and a delayed skip control,
 * or a static image. While the ad is up, the activity is set to portrait and the fragment
 * container is hidden. Each way of leaving the ad hides the ad container, switches to sensor
 * landscape and reveals the fragment. A Handler loop drives the progress bar; it stops when the
 * video completes, when the close frame or the video is tapped, and in onDestroy. Back must be
 * confirmed through ExitConfirmer before the activity finishes.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import java.util.Random;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.customView.CustomVideoView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.customView.SkipView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuitarChordFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ExitConfirmer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.frequency.AdRecommendHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.frequency.AppInstallChecker;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.frequency.AppLinkOpener;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuitarActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {

    /**
     * Created last in onCreate; onBackPressed relies on it being set.
     */
    private ExitConfirmer exitConfirm;
    /**
     * Ad kind chosen at creation: 1 means the static native ad and anything else the video ad; the
     * click and close handlers read it for analytics.
     */
    private int adType;
    private Handler progressHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guitar);
        // Ads are wired before the fragment is added, so a shown ad has already hidden the
        // fragment container when the fragment arrives.
        chooseAdType();
        showInitialFragment(savedInstanceState,getIntent());
        exitConfirm = new ExitConfirmer(getString(R.string.double_click_exit));
    }

    private void chooseAdType() {
        adType = new Random().nextInt(1);
        setupAds(adType);
    }

    private void setupAds(int type) {
        // All ad views are looked up inside main_ads, and the fragment container is toggled
        // against it.
        ViewGroup adContainer = findViewById(R.id.main_ads);
        View fragmentContainer = findViewById(R.id.fragmentContainer);
        View adVideo = adContainer.findViewById(R.id.ad_video);
        CustomVideoView preVideo = adContainer.findViewById(R.id.pre_video);
        View adStatic = adContainer.findViewById(R.id.ad_static);
        View adButton = adContainer.findViewById(R.id.ad_btn);
        adContainer.findViewById(R.id.skip_video_frame);
        View imgSkipFrame = adContainer.findViewById(R.id.img_skip_frame);
        SkipView skipVideo = adContainer.findViewById(R.id.skip_video);
        ImageView imgSkip = adContainer.findViewById(R.id.img_skip);
        ProgressBar progressVideo = adContainer.findViewById(R.id.progress_video);
        // The video plays from a raw resource bundled in the app's own package.
        preVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ads_fredboard_video));
        imgSkipFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the video ad, the first tap on the close frame while the video plays only
                // swaps to the static image; a later tap, or any tap on the native ad, closes the
                // whole overlay.
                if(type == 0 && preVideo.isPlaying()){
                    preVideo.stopPlayback();
                    adVideo.setVisibility(View.GONE);
                    adStatic.setVisibility(View.VISIBLE);
                }else {
                    adContainer.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                }
                // Either way the video no longer plays, so its progress loop ends.
                progressHandler.removeCallbacksAndMessages(null);
                if (adType == 1) {
                    Analytics.sendEvent("NativeAds_close");
                } else {
                    Analytics.sendEvent("VideoAds_close");
                }
            }
        });
        skipVideo.setOnSkipListener(new SkipView.OnSkipListener() {
            @Override
            public void onSkip() {
                // When SkipView reports a skip, it is hidden and the close frame is shown in its
                // place.
                skipVideo.setVisibility(View.INVISIBLE);
                imgSkipFrame.setVisibility(View.VISIBLE);
            }
        });
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both kinds open the same store listing, differing only in the referrer source
                // tag, and then close the ad.
                if(adType ==1){
                    AppLinkOpener.open(
                            getAppCompatActivity(),
                            "https://play.google.com/store/apps/details?id=link.paint.pixel.number.draw.jigsaw.block.puzzle&referrer=utm_source%3DegSplashPicture");
                }else {
                    AppLinkOpener.open(
                            getAppCompatActivity(),
                            "https://play.google.com/store/apps/details?id=link.paint.pixel.number.draw.jigsaw.block.puzzle&referrer=utm_source%3DegSplashVideoPicture");
                }
                adContainer.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                fragmentContainer.setVisibility(View.VISIBLE);
                if (adType == 1) {
                    Analytics.sendEvent("NativeAds", "click", "callAction");
                } else {
                    Analytics.sendEvent("VideoAds", "click", "callAction");
                }
            }
        });
        preVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the video ends, the static image replaces it and the progress loop stops,
                // since nothing is left to track.
                adVideo.setVisibility(View.GONE);
                adStatic.setVisibility(View.VISIBLE);
                progressHandler.removeCallbacksAndMessages(null);
            }
        });
        adVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video itself opens the listing and ends the ad outright, unlike the
                // close frame's two-step path.
                AppLinkOpener.open(
                        getAppCompatActivity(),
                        "https://play.google.com/store/apps/details?id=link.paint.pixel.number.draw.jigsaw.block.puzzle&referrer=utm_source%3DegSplashVideo");
                preVideo.stopPlayback();
                progressHandler.removeCallbacksAndMessages(null);
                adContainer.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                fragmentContainer.setVisibility(View.VISIBLE);
                Analytics.sendEvent("VideoAds", "click", "video");
            }
        });

        // updates the video progress bar every 100 ms
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int currentPosition = preVideo.getCurrentPosition();
                int duration = preVideo.getDuration();
                // Progress is an integer percentage, multiplied before dividing so it is not
                // truncated to 0; for example, 4500 ms into a 15000 ms video gives 4500*100/15000
                // = 30.
                progressVideo.setProgress(currentPosition * 100 / duration);
                // Reschedules itself. onCompletion, the close frame, a click on the video and
                // onDestroy clear the loop.
                progressHandler.sendEmptyMessageDelayed(0, 100);
            }
        };

        // The handler and all listeners exist before the checks below, so onDestroy can clear the
        // handler even when no ad is shown.
        Boolean isInstalled = AppInstallChecker.isInstalled(getAppCompatActivity(), "link.paint.pixel.number.draw.jigsaw.block.puzzle");



        // Each gate returns early and leaves the ad untouched. The ad shows only when the
        // recommend check is false, the target app is not installed, the show_ads resource is true
        // and both remaining AdRecommendHelper checks pass, tested in that order.
        if(AdRecommendHelper.shouldShowRecommend()){
            return;
        }

        if(isInstalled){
            return;
        }

        if (!getResources().getBoolean(R.bool.show_ads)) {
            return;
        }
        boolean shouldShow = AdRecommendHelper.shouldShowAds();
        if(!shouldShow){
            return;
        }

        if (!AdRecommendHelper.shouldShowRecommendTimes()) return;

        adContainer.setVisibility(View.VISIBLE);

        // The native ad skips the video and countdown and shows the close frame at once.
        if(type ==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fragmentContainer.setVisibility(View.GONE);
            Analytics.sendEvent("RecommendAds","show","native");
            adVideo.setVisibility(View.GONE);
            skipVideo.setVisibility(View.GONE);
            imgSkipFrame.setVisibility(View.VISIBLE);
            adStatic.setVisibility(View.VISIBLE);
        } else {
            Analytics.sendEvent("RecommendAds","show","video");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fragmentContainer.setVisibility(View.GONE);
            // The video, its skip countdown and the first progress tick start together; the
            // handler then reschedules itself every 100 ms.
            preVideo.start();
            skipVideo.start();
            progressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = createInitialFragment(intent);
        // A null fragment, as for type 3, keeps whatever fragment is already shown.
        if(fragment!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fragment,
                    fragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected Fragment createInitialFragment(Intent intent) {
        if(intent == null){
            return null;
        }
        // A missing extra defaults to 2; type 3 returns null so no fragment is created, and every
        // other value gives GuitarChordFragment.
        int typeGame = intent.getIntExtra("TYPE_GAME",2);
        switch (typeGame){
            case 2:
                return GuitarChordFragment.newInstance();
            case 3:
                return null;
            default:
                return GuitarChordFragment.newInstance();

        }
    }

    public static void start(Context context, int typeGame){
        Intent intent = new Intent(context, GuitarActivity.class);
        intent.putExtra("TYPE_GAME",typeGame);
        context.startActivity(intent);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes only when ExitConfirmer agrees, using the double-press message built in
        // onCreate.
        if(exitConfirm.shouldExit()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending progress tick so the loop does not keep running after the activity
        // is gone.
        progressHandler.removeCallbacksAndMessages(null);
    }

}
