/*
 * Builds a panel that slides sideways on translationX and holds a saved-pattern list, a library of
 * all patterns, a BPM seek bar and an unlock button. The open button toggles isOpen and runs
 * slideOpen or slideClosed; both set the shared animating flag, so a toggle during a slide is
 * ignored. The first measure records the container and library widths and places the panel closed;
 * setLeftMode turns those widths into the open and closed translations and reorders the children
 * for the chosen side. Both adapters share one RhythmSelector and get the listener from
 * setRhythmicListener, while seek bar changes go to the player from setRhyPlayer.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlaybackController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.RhythmSelector;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.RPShowBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.RhythmicPatternAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.RhythmicPatternLibraryAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.RhythmicListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RhythmicPatternContainer extends FrameLayout implements LayoutAwareView {

    private ViewGroup rootContainer;
    private View unlockAllButton;
    private View libraryPanel;
    private RecyclerView savedRecycle;
    private RecyclerView libraryRecycle;
    private TextView bpmText;
    private SeekBar bpmSeekBar;
    /**
     * Null until setRhyPlayer; seek bar moves before then only change the text.
     */
    private ChordPlaybackController rhythmPlayer;

    private RhythmicPatternAdapter savedAdapter;
    private RhythmicPatternLibraryAdapter libraryAdapter;
    /**
     * setRhythmicListener must run before the cut-chord view is tapped, because onCutChordClick
     * calls this directly.
     */
    private RhythmicListener rhythmicListener;

    private View lineView;
    private ViewGroup rightView;
    private ImageView cutChordView;
    private ImageView openButton;

    /**
     * Going by setLeftMode, closedTranslation is the translationX used while isOpen is false, and
     * openTranslation the one used while it is true.
     */
    private float closedTranslation;
    private float openTranslation;

    /**
     * True from the start to the end or cancel of either slide. onOpenClick, slideClosed and
     * setRPContainerIsOpen return early while it is set; slideOpen relies on its callers for that
     * check.
     */
    private boolean animating;
    /**
     * Flipped before the slide begins, so during an animation it already reports the target state.
     */
    private boolean isOpen;
    /**
     * Limits onMeasure's initial setup to the first pass.
     */
    private boolean measured;

    /**
     * Measured widths from the first measure pass; setLeftMode derives both translations from
     * them.
     */
    private float containerWidth;
    private float libraryWidth;

    /**
     * Only decides whether closing also logs an extra analytics event.
     */
    private boolean editMode;
    private RhythmSelector rhythmSelector;

    public RhythmicPatternContainer(Context context) {
        super(context);
        init(context);
    }

    public RhythmicPatternContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RhythmicPatternContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rootContainer = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.view_rp_container, this, false);
        addView(rootContainer);

        // Created before either adapter, since both take it and getSavedRP reads from it.
        rhythmSelector = new RhythmSelector();

        libraryPanel = ViewUtils.findView(rootContainer, R.id.rp_lib_container);
        libraryRecycle = ViewUtils.findView(rootContainer, R.id.rp_lib_recycle);
        libraryRecycle.setLayoutManager(new LinearLayoutManager(context));
        libraryAdapter = new RhythmicPatternLibraryAdapter(rhythmSelector, this);
        libraryRecycle.setAdapter(libraryAdapter);
        libraryAdapter.setItems(rhythmSelector.getAllPatterns());
        unlockAllButton = ViewUtils.findView(rootContainer, R.id.unlock_all);
        bpmSeekBar = ViewUtils.findView(rootContainer, R.id.bpm_seek_bar);
        bpmText = ViewUtils.findView(rootContainer, R.id.bpm_text);

        // "unlock all"  button  点击的逻辑
        unlockAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("src_fgstylelib", "unlockall_btn_clk", "");
                PurchaseActivity.start(getContext(), 1);
            }
        });

        // Hidden up front for an active purchase; hideUnlockAll covers a purchase made later.
        if (PurchaseManager.getInstance().hasActivePurchase()) {
            unlockAllButton.setVisibility(View.GONE);
        }

        savedRecycle = ViewUtils.findView(rootContainer, R.id.rp_recycle);
        savedRecycle.setLayoutManager(new LinearLayoutManager(context));
        savedAdapter = new RhythmicPatternAdapter(rhythmSelector, this, false);
        savedRecycle.setAdapter(savedAdapter);
        savedAdapter.setItems(getSavedRP());

        lineView = ViewUtils.findView(rootContainer, R.id.line_view);
        rightView = ViewUtils.findView(rootContainer, R.id.rp_right_view);

        cutChordView = ViewUtils.findView(rootContainer, R.id.cut_chord_view);
        cutChordView.setOnClickListener(this::onCutChordClick);

        openButton = ViewUtils.findView(rootContainer, R.id.open_view);
        // A null listener still marks rightView clickable, so taps on it are consumed rather than
        // reaching views beneath.
        rightView.setOnClickListener(null);
        openButton.setOnClickListener(this::onOpenClick);

        // BPM = progress + 30
        bpmSeekBar.setMax(130);
        // Progress 70 shows as 100 BPM, and the maximum of 130 gives 160. The listener is attached
        // after this call, so this starting value neither updates bpmText nor reaches the player.
        bpmSeekBar.setProgress(70);
        bpmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bpmText != null) {
                    bpmText.setText(progress + 30 + "");
                }

                if (rhythmPlayer != null) {
                    rhythmPlayer.setBpm(progress + 30);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onCutChordClick(View view) {
        rhythmicListener.onPatternClosed();
    }

    /**
     * Flips isOpen and slides to match, logging analytics for each direction; taps during a slide
     * are dropped.
     */
    private void onOpenClick(View view) {
        if (animating) {
            return;
        }

        isOpen = !isOpen;

        if (isOpen) {
            slideOpen();

            Analytics.logEvent("fretboard", "toFingerLib", "none");
            Analytics.logEvent("fingerLib", "show", "none");
        } else {
            slideClosed();
            if (editMode) {
                Analytics.logEvent("act_user_willing_fingerstyle");
            }
            Analytics.logEvent("fingerLib", "packUp", "none");
        }

    }

    /**
     * Passes the same listener to both adapters; the cut-chord view calls it too.
     */
    public void setRhythmicListener(RhythmicListener listener) {
        this.rhythmicListener = listener;

        savedAdapter.setPlayListener(listener);
        libraryAdapter.setPlayListener(listener);
    }

    /**
     * Only the first measure runs this. It starts closed, shifted left by 95% of the library
     * width; e.g. 400 px gives -380, leaving 5% visible. The recorded widths are what setLeftMode
     * works from, so both read 0 before the first measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!measured) {
            setTranslationX(-libraryPanel.getMeasuredWidth() * 0.95f);
            // Matches the look slideClosed leaves at its end: library and line hidden, closed
            // background on the right view.
            libraryPanel.setVisibility(INVISIBLE);
            rightView.setBackgroundResource(R.drawable.ic_rhythmic_bg);
            lineView.setVisibility(INVISIBLE);

            measured = true;

            containerWidth = getMeasuredWidth();
            libraryWidth = libraryPanel.getMeasuredWidth();
        }
    }

    /**
     * Clears the library selection, then animates from wherever the view is to closedTranslation.
     * The closed look is applied only when the slide ends, so the library stays visible while it
     * moves out.
     */
    private void slideClosed() {
        if (animating) {
            return;
        }

        if (libraryAdapter != null) {
            libraryAdapter.clearSelection();
        }

        // Falls back to the phone offset when setLeftMode has not set one yet.
        closedTranslation = closedTranslation == 0 ? -libraryPanel.getWidth() * 0.95f : closedTranslation;
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(RhythmicPatternContainer.this,
                View.TRANSLATION_X, closedTranslation);
        slideAnim.setDuration(400L);
        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                if (rightView != null) {
                    rightView.setBackgroundResource(R.drawable.ic_rhythmic_bg);

                    // Resource 0 removes the root background that slideOpen set.
                    rootContainer.setBackgroundResource(0);
                }

                if (libraryPanel != null) {
                    libraryPanel.setVisibility(INVISIBLE);
                    lineView.setVisibility(INVISIBLE);

                    savedAdapter.setShowClose(false);
                }

                if (openButton != null) {
                    // Button rotation marks the state: 0 closed, 45 open.
                    openButton.setRotation(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnim.start();
    }

    /**
     * Animates from the current translation to openTranslation over 500 ms, 100 ms longer than
     * closing. The open look is applied at the start, so the library is visible while it slides
     * in. openTranslation is 0 until setLeftMode sets it, which is also the right-hand open
     * position.
     */
    private void slideOpen() {
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(RhythmicPatternContainer.this,
                View.TRANSLATION_X, getTranslationX(), openTranslation);
        slideAnim.setDuration(500);
        slideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;

                if (libraryPanel != null) {
                    libraryPanel.setVisibility(VISIBLE);
                    lineView.setVisibility(VISIBLE);

                    savedAdapter.setShowClose(true);
                }

                if (rightView != null) {
                    rightView.setBackgroundResource(0);

                    rootContainer.setBackgroundResource(R.drawable.ic_rhythmic_bg1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                if (openButton != null) {
                    openButton.setRotation(45);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnim.start();
    }

    /**
     * Same as the open button but without analytics. It animates even when open already matches
     * the current state.
     */
    public void setRPContainerIsOpen(boolean open) {
        if (animating) {
            return;
        }

        isOpen = open;

        if (isOpen) {
            slideOpen();
        } else {
            slideClosed();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Sets isSelected on every element of the list getSelectedPatterns returns and returns that
     * same list.
     */
    public ArrayList<RPShowBean> getSavedRP() {
        ArrayList<RPShowBean> selectedRPs = rhythmSelector.getSelectedPatterns();
        for (int i = 0; i < selectedRPs.size(); i++) {
            selectedRPs.get(i).isSelected = true;
        }
        return selectedRPs;
    }

    public void refreshAdapters() {
        if (savedAdapter != null) {
            savedAdapter.notifyDataSetChanged();
        }

        if (libraryAdapter != null) {
            libraryAdapter.notifyDataSetChanged();
        }
    }

    public void hideUnlockAll() {
        if (unlockAllButton != null) {
            unlockAllButton.setVisibility(GONE);
        }
    }

    public void setEdit(boolean isEdited) {
        editMode = isEdited;
    }

    /**
     * Clears the played flag on every non-null pattern from getAllPatterns, then redraws both
     * lists.
     */
    public void clearPlayedState() {
        if (!CollectionUtils.isEmpty(rhythmSelector.getAllPatterns())) {
            for (RPShowBean rp : rhythmSelector.getAllPatterns()) {
                if (rp != null) {
                    rp.setPlayed(false);
                }
            }
        }
        savedAdapter.notifyDataSetChanged();
        libraryAdapter.notifyDataSetChanged();
    }

    /**
     * leftMode puts the panel at the right edge with the library on its right, while
     * ScreenUtils.isTablet only picks the margins.
     * Example, tablet: screen 2048, container 1000, library 600, margins 176 gives closedTranslation
     * 2048 - 400 - 176 = 1472 and openTranslation 2048 - 1000 - 176 = 872.
     */
    @Override
    public void setLeftMode(boolean leftMode) {
        // Phone example in left mode: screen 1080, container 700 and library 400 give closed 1080
        // - 300 - 48 = 732 and open 1080 - 700 - 12 = 368. In right mode the same library gives
        // closed -380 and open 0.
        boolean tabletMode = ScreenUtils.isTablet(getContext());
        int closedMargin = tabletMode ? 176 : 48;
        int openMargin = tabletMode ? 176 : 12;
        if (leftMode) {
            closedTranslation = ScreenUtils.getScreenWidth(getContext()) -
                    (containerWidth - libraryWidth) - closedMargin;
            openTranslation = ScreenUtils.getScreenWidth(getContext()) -
                    containerWidth - openMargin;
            // Assumes exactly three children: library, line, right in right-hand mode, and right,
            // line, library in left-hand mode. Two removals plus two appends turn one order into
            // the other.
            if (rootContainer.getChildCount() != 0) {
                View firstView = rootContainer.getChildAt(0);
                if (firstView == libraryPanel) {
                    rootContainer.removeViewAt(0);
                    rootContainer.removeViewAt(0);
                    rootContainer.addView(lineView);
                    rootContainer.addView(firstView);
                }
            }
        } else {
            closedTranslation = -libraryWidth * 0.95f;
            openTranslation = 0;
            if (rootContainer.getChildCount() != 0) {
                View firstView = rootContainer.getChildAt(0);
                // Reorders only when the library is not already first, so repeated calls leave the
                // order alone; the left-mode branch uses the same first-child test.
                if (firstView != libraryPanel) {
                    rootContainer.removeViewAt(0);
                    rootContainer.removeViewAt(0);
                    rootContainer.addView(lineView);
                    rootContainer.addView(rightView);
                }
            }
        }
        // Jumps straight to the position for the current state without animating.
        setTranslationX(isOpen ? openTranslation : closedTranslation);
    }

    /**
     * Looks up rp_image in the layout manager's first attached child, which is the topmost
     * laid-out row and not necessarily adapter position 0.
     */
    public ImageView getGuideView() {
        if (savedRecycle == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = savedRecycle.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        // Returns null when there is no child, when the first row has no rp_image, or when that view
        // is not an ImageView.
        if (layoutManager.getChildCount() < 1) {
            return null;
        }
        View view = layoutManager.getChildAt(0);
        View image = ViewUtils.findView(view, R.id.rp_image);
        if (image == null) {
            return null;
        }
        return image instanceof ImageView ? (ImageView) image : null;
    }

    /**
     * Receives BPM changes from the seek bar once set.
     */
    public void setRhyPlayer(ChordPlaybackController rhyPlayer) {
        rhythmPlayer = rhyPlayer;
    }

}
