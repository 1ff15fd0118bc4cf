/*
 * Binds a song list that mixes song rows, a subscription offer, an inner ad slot and an ad row,
 * with a layout picked per item type. For song rows it loads the cover and sets the rating, text
 * and hot/new badge. It then chooses the action button's icon, background and label from purchase
 * state, item type and reward state. Play taps go to the MusicClickListener given to setCallback,
 * while row taps only log an event. Offer and ad rows collapse through hideItem once a purchase is
 * active. The custom-chord flag is cached from Prefs and re-read by refreshCustomChord.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meevii.library.ads.AdsManager;
import com.meevii.library.ads.bean.AbsAd;
import com.meevii.library.ads.listener.SimpleAdListener;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.CustomChordActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.MusicMultipleItem;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music.RewardIdStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.BreathView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.rate.ratingbar.BaseRatingBar;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class MusicMultipleAdapter extends BaseMultiItemQuickAdapter<MusicMultipleItem, BaseViewHolder> {

    private MusicClickListener callback;
    private Context context;
    /**
     * Cached from Prefs key key_show_custom_chord at construction; only refreshCustomChord
     * re-reads it.
     */
    private boolean showCustomChord;


    public MusicMultipleAdapter(Context context, List<MusicMultipleItem> data) {
        super(data);
        // The three song types share one layout, so all song rows are bound by the same case
        // below.
        addItemType(MusicMultipleItem.MUSIC, R.layout.item_new_music_list);
        addItemType(MusicMultipleItem.VIP_MUSIC, R.layout.item_new_music_list);
        addItemType(MusicMultipleItem.LOCK_MUSIC, R.layout.item_new_music_list);
        addItemType(MusicMultipleItem.SUBSCRIBER, R.layout.item_music_list_sub);
        addItemType(MusicMultipleItem.INNER_ADS, R.layout.item_music_list_inner_ad);
        addItemType(MusicMultipleItem.ADS, R.layout.item_music_list_ad);
        this.context = context;
        showCustomChord = Prefs.getInstance().getBoolean("key_show_custom_chord", false);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicMultipleItem item) {
        bindMusic(helper, item);
    }

    protected void bindMusic(BaseViewHolder helper, MusicMultipleItem item) {
        MusicModel music = item.getMusicModel();
        // A row without a MusicModel is left unbound whatever its type, so offer and ad rows also
        // need a model for their visibility to be handled.
        if (music == null) {
            return;
        }
        switch (helper.getItemViewType()) {
            case MusicMultipleItem.MUSIC:
            case MusicMultipleItem.VIP_MUSIC:
            case MusicMultipleItem.LOCK_MUSIC:
                BaseRatingBar rateStar = helper.getView(R.id.rateStar);
                ImageView customImage = helper.getView(R.id.customMusic);
                TextView title = helper.getView(R.id.title);
                ImageView vip = helper.getView(R.id.vip);
                ImageView hotOrNew = helper.getView(R.id.hotOrNew);
                TextView artistName = helper.getView(R.id.artist);
                TextView style = helper.getView(R.id.style);
                BreathView breathView = helper.getView(R.id.actionBtn);
                ImageView figureView = helper.getView(R.id.figure_view);
                // An empty cover URL shows the default cover directly; otherwise Glide shows that
                // same image as placeholder until the load finishes.
                if (!StringUtils.isEmpty(music.getCover())) {
                    Glide.with(helper.itemView.getContext())
                            .load(music.getCover())
                            .placeholder(R.drawable.ic_def_cover)
                            .into(figureView);
                } else {
                    figureView.setImageResource(R.drawable.ic_def_cover);
                }
                // Only the row at adapter position 0 breathes, and only while KEY_BREATH_OPEN is
                // true (default true). Every other row stops breathing.
                if (helper.getAdapterPosition() == 0 && Prefs.getInstance().getBoolean("KEY_BREATH_OPEN", true)) {
                    breathView.setInterval(800L);
                    breathView.setBreathing(true);
                } else {
                    breathView.setBreathing(false);
                }
                // The custom-chord button shows only when the cached flag is on and the song's id
                // equals this one fixed id; INVISIBLE keeps its space so the row layout does not
                // shift.
                if (showCustomChord && music.getId().equals("5bd91d5fe3248e000102132f")) {
                    customImage.setVisibility(View.VISIBLE);
                    customImage.setOnClickListener(this::openCustomChord);
                } else {
                    customImage.setVisibility(View.INVISIBLE);
                }
                rateStar.setRating(music.getStar());
                title.setText(music.getTitle());
                artistName.setText(music.getArtist());
                style.setText(music.getStyle());
                // Hot takes priority over new; a song that is both shows only the hot badge.
                if (music.isHot()) {
                    hotOrNew.setImageResource(R.drawable.ic_hot);
                    hotOrNew.setVisibility(View.VISIBLE);
                } else if (music.isNew()) {
                    hotOrNew.setVisibility(View.VISIBLE);
                    hotOrNew.setImageResource(R.drawable.ic_new);
                } else
                    hotOrNew.setVisibility(View.GONE);
                boolean isMusicPremium = false;
                boolean isMusicUnlockable = false;
                // Item type 5 marks a premium song and type 6 a song unlockable by reward; any
                // other type is neither.
                if (item.getItemType() == 5) {
                    isMusicPremium = true;
                } else if (item.getItemType() == 6) {
                    isMusicUnlockable = true;
                }
                // With an active purchase every song row gets the play button and no VIP badge,
                // whatever its type or reward state.
                if (PurchaseManager.getInstance().hasActivePurchase()) {
                    vip.setVisibility(View.GONE);
                    breathView.setImgResId(R.drawable.ic_play);
                    breathView.setBackgroundResource(R.drawable.selector_music_play);
                    breathView.setText(R.string.play);
                } else {
                    if (isMusicPremium) {
                        breathView.setImgResId(R.drawable.ic_getvip);
                        breathView.setBackgroundResource(R.drawable.selector_msuic_premium);
                        breathView.setText(R.string.premium);
                    } else if (isMusicUnlockable) {
                        // An unlockable song the user has already been rewarded for plays like a
                        // free one; otherwise the button offers the free unlock.
                        if (RewardIdStore.getInstance().isRewarded(music.getId())) {
                            breathView.setImgResId(R.drawable.ic_play);
                            breathView.setBackgroundResource(R.drawable.selector_music_play);
                            breathView.setText(R.string.play);
                        } else {
                            breathView.setImgResId(R.drawable.ic_premium);
                            breathView.setBackgroundResource(R.drawable.selector_msuic_unlock);
                            breathView.setText(R.string.free_unlock);
                        }
                    } else {
                        breathView.setImgResId(R.drawable.ic_play);
                        breathView.setBackgroundResource(R.drawable.selector_music_play);
                        breathView.setText(R.string.play);
                    }
                    // The VIP badge shows only for premium songs, and only when no purchase is
                    // active.
                    vip.setVisibility(isMusicPremium ? View.VISIBLE : View.GONE);
                }
                // Effectively final copies so the lambda below can capture them.
                boolean finalIsMusicPremium = isMusicPremium;
                boolean finalIsMusicUnlockable = isMusicUnlockable;
                // The listener passes the flags from this bind to onPlayClick, which reads the
                // adapter position at click time.
                breathView.setOnClickListener(v -> onPlayClick(music, finalIsMusicPremium, finalIsMusicUnlockable, helper, v));
                // A tap on the row outside the button only logs an analytics event; it does not
                // start playback.
                helper.itemView.setOnClickListener(v -> logItemClick(music, v));
                break;
            case MusicMultipleItem.SUBSCRIBER:
                // Subscribers never see the offer row; hideItem collapses it.
                if (PurchaseManager.getInstance().hasActivePurchase()) {
                    hideItem(helper);
                    break;
                }
                // Set back to VISIBLE because this holder may have been made GONE by hideItem in
                // an earlier bind.
                helper.itemView.setVisibility(View.VISIBLE);
                TextView offerTitle = helper.getView(R.id.title);
                TextView offerDesc = helper.getView(R.id.desc);
                BreathView offerButton = helper.getView(R.id.actionBtn);
                // The offer text comes from the MusicModel, with its title as heading and its
                // style field as description.
                offerTitle.setText(music.getTitle());
                offerDesc.setText(music.getStyle());
                offerButton.setOnClickListener(v -> openPurchase(v));
                break;
            case MusicMultipleItem.INNER_ADS:
                if (PurchaseManager.getInstance().hasActivePurchase()) {
                    hideItem(helper);
                    break;
                }
                helper.itemView.setVisibility(View.VISIBLE);
                FrameLayout musicInnerContainer = helper.getView(R.id.promoterContainer);
                // Asks AdsManager to show the "promoter" ad inside the container on every bind;
                // the listener overrides only defer to SimpleAdListener.
                AdsManager.showAd(context, "promoter", musicInnerContainer, new SimpleAdListener() {
                    @Override
                    public void onAdLoaded(AbsAd ad) {
                        super.onAdLoaded(ad);
                    }

                    @Override
                    public void onAdShown(AbsAd ad) {
                        super.onAdShown(ad);
                    }
                });
                break;
            case MusicMultipleItem.ADS:
                if (PurchaseManager.getInstance().hasActivePurchase()) {
                    hideItem(helper);
                    break;
                }
                // The ad row is only shown or hidden here; nothing in this adapter loads content
                // into it.
                helper.itemView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void openCustomChord(View v) {
        CustomChordActivity.start(context);
        Analytics.logEvent("customSong", "show", "from_list");
    }

    private void onPlayClick(MusicModel music, boolean isPremium, boolean isUnlockable, BaseViewHolder helper, View v) {
        // callback is used without a null check, so setCallback must run before any play tap. The
        // position is read now, so it matches the row's current place even if items moved after
        // binding.
        callback.onMusicSelected(music, isPremium, isUnlockable, helper.getAdapterPosition());
    }

    private static void logItemClick(MusicModel music, View v) {
        Analytics.logEvent("scr_songs_list", "item_clk", music.getTitle());
    }

    private void openPurchase(View view) {
        // Opens PurchaseActivity with the argument 3 from the offer row's button.
        PurchaseActivity.start(context, 3);
    }

    // Collapses the row so it takes no space in the list
    public void hideItem(BaseViewHolder holder) {
        // The cast requires the row to sit in a RecyclerView; zero width and height plus GONE keep
        // the collapsed row from leaving a gap.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        holder.itemView.setVisibility(View.GONE);
        param.height = 0;
        param.width = 0;
        holder.itemView.setLayoutParams(param);
    }

    public void setCallback(MusicClickListener callback) {
        this.callback = callback;
    }

    public void refreshCustomChord() {
        // Re-reads the flag and rebinds every row, since the custom-chord button is shown or
        // hidden only while binding.
        showCustomChord = Prefs.getInstance().getBoolean("key_show_custom_chord", false);
        notifyDataSetChanged();
    }

    public interface MusicClickListener {
        /**
         * isPremium and isUnlockable come from the item type as bound; pos is the adapter position
         * at the moment the button was tapped.
         */
        void onMusicSelected(MusicModel music, boolean isPremium, boolean isUnlockable, int pos);
    }
}
