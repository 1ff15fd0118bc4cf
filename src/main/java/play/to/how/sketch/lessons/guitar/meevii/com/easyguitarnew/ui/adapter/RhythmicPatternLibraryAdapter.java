/*
 * Shows a list of rhythmic patterns as rows and reacts to three taps per row. The add button
 * toggles a pattern in the shared RhythmSelector and refreshes the RhythmicPatternContainer. A row
 * tap either requests a reward video, opens the purchase screen, or moves the row highlight. The
 * play button asks the RhythmicListener to play the pattern. Row state lives in two places: the
 * isSelected and played flags on each RPShowBean, and this adapter's selectedPosition; rebinding
 * through notifyDataSetChanged reapplies both.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.FreeSourceManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.RhythmSelector;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.PlayRewardVideoEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.RPShowBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.RhythmicListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ToastUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicPatternContainer;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RhythmicPatternLibraryAdapter extends RecyclerView.Adapter {

    private RhythmicListener playListener;

    private ArrayList<RPShowBean> items = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 for none; onItemClick and clearSelection are the only
     * methods that change it.
     */
    private int selectedPosition = -1;
    private RhythmSelector selectionStore;
    private RhythmicPatternContainer patternContainer;
    public RhythmicPatternLibraryAdapter(RhythmSelector selector, RhythmicPatternContainer patternContainer) {
        selectionStore = selector;
        this.patternContainer = patternContainer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rplib, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatternViewHolder patternHolder = (PatternViewHolder) holder;

        RPShowBean rpShowBean = items.get(position);

        RhythmicPattern bean = rpShowBean.getRhythmicPattern();

        // A row counts as unlocked when its reward type is 0, its name is listed as a free source,
        // or any purchase is active; the value is captured here and handed to the row click.
        boolean isUnlocked = bean.getRewardType() == 0 || FreeSourceManager.getInstance().isFreeSource(bean.getName()) || PurchaseManager.getInstance().hasActivePurchase();

        // Reward type 1 shows the video icon and type 2 the lock icon; any other type is drawn
        // like an unlocked row.
        if (isUnlocked) {
            patternHolder.addButton.setVisibility(View.VISIBLE);
            patternHolder.rewardIcon.setVisibility(View.GONE);
        } else if (bean.getRewardType() == 1) {
            patternHolder.addButton.setVisibility(View.GONE);
            patternHolder.rewardIcon.setVisibility(View.VISIBLE);
            patternHolder.rewardIcon.setImageResource(R.drawable.ic_video);
        }
        else if (bean.getRewardType() == 2) {
            patternHolder.addButton.setVisibility(View.GONE);
            patternHolder.rewardIcon.setVisibility(View.VISIBLE);
            patternHolder.rewardIcon.setImageResource(R.drawable.ic_lock);
        } else {
            patternHolder.addButton.setVisibility(View.VISIBLE);
            patternHolder.rewardIcon.setVisibility(View.GONE);
        }

        // This block runs after the lock block and sets the add button's final visibility: it
        // stays visible only for a selected pattern or for the highlighted row below, whatever the
        // lock block chose.
        if (rpShowBean.isSelected) {
            patternHolder.addButton.setImageResource(R.drawable.ic_close_white_24dp);
            patternHolder.addButton.setBackgroundColor(Color.parseColor("#80E32727"));
            patternHolder.addButton.setVisibility(View.VISIBLE);
        } else {
            patternHolder.addButton.setImageResource(R.drawable.ic_add_white_24dp);
            patternHolder.addButton.setBackgroundColor(Color.parseColor("#00000000"));
            patternHolder.addButton.setVisibility(View.GONE);
        }
        if (position == selectedPosition) {
            patternHolder.itemView.setBackgroundColor(Color.parseColor("#662B998A"));
            patternHolder.addButton.setVisibility(View.VISIBLE);
        } else {
            patternHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // With an empty name the text view keeps whatever text it held before.
        if (!StringUtils.isEmpty(bean.getName())) {
            patternHolder.nameText.setText(bean.getName());
        }
        patternHolder.addButton.setOnClickListener((view) -> {
            toggleSelection(rpShowBean, bean, view);
        });
        patternHolder.itemView.setOnClickListener((view) -> {
            onItemClick(isUnlocked, bean, patternHolder, position, view);
        });
        patternHolder.playButton.setOnClickListener((view) -> {
            onPlayClick(rpShowBean, bean, view);
        });
    }
    /**
     * Flips the bean's isSelected first and then brings the RhythmSelector into line.
     * selectPattern can refuse by returning false, in which case the flag is flipped back and a
     * toast is shown. Before the selector drops a pattern that is currently played, the pattern is
     * marked not played and the listener is told to stop.
     */
    private void toggleSelection(RPShowBean rpShowBean, RhythmicPattern bean, View view) {
        rpShowBean.isSelected = !rpShowBean.isSelected;

        patternContainer.setEdit(true);

        if (rpShowBean.isSelected) {
            boolean added = selectionStore.selectPattern(rpShowBean);
            if (added) {
                patternContainer.refreshAdapters();
                notifyDataSetChanged();
                Analytics.trackEvent("fingerLib", "add", bean.getName());
            } else {
                // Undo the flip so the bean matches the selector, which did not take it; if
                // showing the toast throws, the exception is only printed.
                rpShowBean.isSelected = false;
                try {
                    ToastUtils.showToast(R.string.pattern_too_much);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        } else {
            if (rpShowBean.isPlayed()){
                rpShowBean.setPlayed(false);
                playListener.onPatternStopped();
            }
            selectionStore.deselectPattern(rpShowBean);
            patternContainer.refreshAdapters();
            Analytics.trackEvent("fingerLib", "delete", bean.getName());
        }
    }

    /**
     * Only a locked row of reward type 1 or 2 leads away: type 1 posts a PlayRewardVideoEvent with
     * the pattern name, and type 2 opens the purchase screen. Any other row toggles the highlight.
     * For example, with row 3 highlighted, tapping 3 gives -1 and tapping 5 gives 5.
     */
    private void onItemClick(boolean isUnlocked, RhythmicPattern bean, PatternViewHolder patternHolder, int position,View view) {
        if (!isUnlocked && bean.getRewardType() == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayRewardVideoEvent(bean.getName()));
        }else if (!isUnlocked && bean.getRewardType() == 2) {
            Analytics.trackEvent("src_fgstylelib", "item_lock_btn_clk", "lock_purchase");
            PurchaseActivity.start(patternHolder.itemView.getContext(), 1);
        } else {
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
        }
        // Runs after every branch so that both the old and the new highlighted rows are redrawn.
        notifyDataSetChanged();
    }

    /**
     * Does nothing without a listener or when the bean is already played. Otherwise the container
     * clears its played state before the listener receives the pattern; this method does not set
     * the bean's played flag.
     */
    private void onPlayClick(RPShowBean rpShowBean, RhythmicPattern bean, View view) {
        if (playListener != null) {
            if (rpShowBean.isPlayed())
                return;
            patternContainer.setEdit(true);
            patternContainer.clearPlayedState();
            playListener.onPatternSelected(bean, true);
        }
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen. selectedPosition is kept; clearSelection resets it.
     */
    public void setItems(ArrayList<RPShowBean> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void setPlayListener(RhythmicListener playListener) {
        this.playListener = playListener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    /**
     * Holds the four child views, looked up once from item_rplib.
     */
    private class PatternViewHolder extends RecyclerView.ViewHolder {


        ImageView playButton;

        TextView nameText;

        ImageView addButton;

        ImageView rewardIcon;


        PatternViewHolder(View itemView) {
            super(itemView);
            playButton = ViewUtils.findView(itemView,R.id.rp_lib_play);
            nameText = ViewUtils.findView(itemView,R.id.rp_lib_name);
            addButton = ViewUtils.findView(itemView,R.id.rp_lib_add);
            rewardIcon = ViewUtils.findView(itemView,R.id.rp_lib_reward);

        }
    }

}
