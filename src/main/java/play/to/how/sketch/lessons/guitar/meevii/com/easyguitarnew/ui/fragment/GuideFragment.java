/*
 * Shows one page of the onboarding guide: it scales a bundled video so it covers the screen, plays
 * it, and fills the title, body text and button for page 0, 1 or 2. The page index and purchase
 * flag arrive as arguments in onCreate, and onViewCreated then binds the views and picks the last
 * page. Playback follows the pager: onPageSelected records the selected position and plays or
 * pauses, onResume plays only if this page was last selected, and onPause always pauses. The
 * button either asks the host GuideActivity for the next page or, on the last page, ends the guide
 * and opens the main or guitar screen.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GuideActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.GuitarActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.NewMainActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview.FrameVideoView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview.RenderMode;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.framevideoview.VideoListener;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;

    private FrameVideoView videoView;
    private int page;
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    /**
     * Index of the page whose button ends the guide: 3 when the purchase page follows, otherwise
     * 2.
     */
    private int lastPage;
    private TextView goButton;
    /**
     * Last position reported by the pager. It starts at 0, so until a page is selected only page 0
     * plays on resume.
     */
    private int currentPage;
    private boolean showBuyGuide;

    /**
     * True until the first prepare callback. Pages other than 0 use it to start and then pause at
     * once, so they stay paused until the pager selects them.
     */
    private boolean awaitingFirstPlay;

    /**
     * Puts the page index and purchase flag into the arguments, which the fragment keeps across
     * recreation; onCreate reads them back.
     */
    public static GuideFragment newInstance(int page, boolean showBuy) {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        args.putInt("guide_fragment", page);
        args.putBoolean("is_show_buy_guide", showBuy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getInt("guide_fragment");
            showBuyGuide = getArguments().getBoolean("is_show_buy_guide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Set after binding. bindViews reads showBuyGuide itself for the button text, and onClick
        // compares page with this value.
        lastPage = showBuyGuide ? 3 : 2;
    }

    private void bindViews(View rootView) {
        videoView = ViewUtils.findView(rootView, R.id.videoView);
        titleView = ViewUtils.findView(rootView, R.id.guide_title);
        content1View = ViewUtils.findView(rootView, R.id.guide_content_1);
        content2View = ViewUtils.findView(rootView, R.id.guide_content_2);
        content3View = ViewUtils.findView(rootView, R.id.guide_content_3);
        goButton = ViewUtils.findView(rootView, R.id.go_btn);
        goButton.setOnClickListener(this);
        updateVideoSize();

        // Set before playVideo registers the listener that reads it.
        awaitingFirstPlay = true;

        // A page outside 0 to 2 keeps the layout's default text and starts no video.
        if (page == 0) {
            playVideo(Uri.parse("android.resource://" + App.getAppPackageName() + "/raw/guide1"), R.drawable.guide_bg);
            titleView.setText(R.string.guide_1_title);
            content1View.setText(R.string.guide_1_content_1);
            content2View.setText(R.string.guide_1_content_2);
            content3View.setText(R.string.guide_1_content_3);
            goButton.setText(R.string.next_page);
        } else if (page == 1) {
            playVideo(Uri.parse("android.resource://" + App.getAppPackageName() + "/raw/guide2"), R.drawable.guide_bg);
            titleView.setText(R.string.guide_2_title);
            content1View.setText(R.string.guide_2_content_1);
            content2View.setText(R.string.guide_2_content_2);
            content3View.setText(R.string.guide_2_content_3);
            goButton.setText(R.string.next_page);
        } else if (page == 2) {
            playVideo(Uri.parse("android.resource://" + App.getAppPackageName() + "/raw/guide3"), R.drawable.guide_bg);
            content1View.setText(R.string.guide_3_content_1);
            content2View.setText(R.string.guide_3_content_2);
            content3View.setText(R.string.guide_3_content_3);
            titleView.setText(R.string.guide_3_title);
            // When the purchase page follows, page 2 is not the last, so its button says next
            // instead of start.
            goButton.setText(showBuyGuide ? R.string.next_page : R.string.start);
        }
    }

    // Scales the 16:9 video so that it covers the whole screen.
    private void updateVideoSize() {
        if (videoView == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // Example: a 1080x2340 portrait screen gives widthAtScreenHeight = 4160, which is wider
        // than the screen, so the video becomes 4160x2340 and overflows at the sides. A 2340x1080
        // landscape screen gives widthAtScreenHeight = 1920, which is too narrow, so the video
        // becomes 2340x1316.
        int widthAtScreenHeight = screenHeight * 1920 / 1080;
        int heightAtScreenWidth = screenWidth * 1080 / 1920;
        int targetWidth;
        int targetHeight;
        if (widthAtScreenHeight >= screenWidth) {
            targetWidth = widthAtScreenHeight;
            targetHeight = screenHeight;
        } else {
            targetWidth = screenWidth;
            targetHeight = heightAtScreenWidth;
        }
        // The cast needs the parent layout to supply margin layout params; with any other kind it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        lp.width = targetWidth;
        lp.height = targetHeight;
        videoView.setLayoutParams(lp);
        videoView.setImpl(RenderMode.TEXTURE_VIEW);
    }

    private void playVideo(Uri videoPath, int placeholderRes) {
        videoView.setup(videoPath, android.support.v4.content.ContextCompat.getDrawable(getContext(), placeholderRes));
        videoView.setFrameVideoViewListener(new VideoListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The player is started first; the pause on the first prepare applies only to
                // pages other than 0. Page 0 keeps its flag true but still plays, because of the
                // page check.
                mediaPlayer.start();
                if (awaitingFirstPlay && page != 0) {
                    videoView.pause();
                    awaitingFirstPlay = false;
                }
            }

            @Override
            public void onError(MediaPlayer mediaPlayer, String message) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // videoView stays null until bindViews has run.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only for the page the pager last selected. For example, if the pager
        // selected 1, page 0's fragment stays paused.
        playIfCurrentPage();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.go_btn) {
            // On the last page the guide ends; on any other page the host activity is told to show
            // the next page.
            if (page == lastPage) {
                if (getActivity() != null && getActivity() instanceof GuideActivity) {
                    ((GuideActivity) getActivity()).showProgress();
                }
                // Disabling the button stops further taps from starting the next screen again
                // while this one closes.
                v.setClickable(false);
                Analytics.logEvent("scr_intro_guitarlib", "start_btn_clk");
                App.resetHomeScreenMode();
                // The route depends on homeScreenMode as it stands after the reset.
                if (App.homeScreenMode == 0) {
                    NewMainActivity.start(getContext(), "guide");
                } else {
                    Analytics.logEventWithParam("act_intro_seq", "to", "fredboard");
                    GuitarActivity.start(getContext(), 2);
                }
                getActivity().finish();
            } else {
                ((GuideActivity) getActivity()).nextPage();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (videoView == null) {
            return;
        }
        // Recorded even when another page is selected, so playIfCurrentPage can compare against it
        // later.
        currentPage = position;
        // Each page fragment gets this callback, so the selected page plays while the others
        // pause.
        if (page == position) {
            videoView.play();
        } else {
            videoView.pause();
        }
    }

    private void playIfCurrentPage() {
        if (videoView == null) {
            return;
        }
        // Skipped when another page is showing, so resuming the activity does not restart hidden
        // videos.
        if (page != currentPage) {
            return;
        }
        videoView.play();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
