/*
 * Binds each Skill to a list row: a numbered label whose digits are drawn larger, a cover image
 * loaded with a placeholder, the title, the accuracy text, and either a star rating or an unlock
 * button. The row's look depends on the skill's lock flag. When the skill is locked, its type
 * string picks the button's background, icon and label.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.data.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.rate.ratingbar.BaseRatingBar;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SkillAdapter extends BaseQuickAdapter<Skill, BaseViewHolder> {
    /**
     * One span instance, sized from the px_56 dimension, is attached to every row's number text.
     */
    private final AbsoluteSizeSpan numberSpan;

    public SkillAdapter(int layoutResId, @Nullable List<Skill> data) {
        super(layoutResId, data);
        numberSpan = new AbsoluteSizeSpan(App.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_56));
    }

    protected void convertSkill(BaseViewHolder helper, Skill item) {
        int position = helper.getAdapterPosition();
        // For adapter position 0 the text is "NO.1". The span starts at index 3, so only "1" is
        // enlarged while "NO." keeps the layout's size.
        SpannableString number = new SpannableString("NO." + String.valueOf((position + 1)));
        number.setSpan(numberSpan, "NO.".length(), number.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AppCompatImageView coverView = helper.getView(R.id.cover);
        Glide.with(mContext)
                .load(item.getCover())
                .placeholder(R.drawable.ic_def_cover)
                .into(coverView);
        helper.setText(R.id.number, number)
                .setText(R.id.title, item.getTitle())
                .setText(R.id.accuracy, item.getAccuracyStr());
        BaseRatingBar ratingBar = helper.getView(R.id.star);

        ratingBar.setRating(item.getStar());

        boolean lock = item.isLock();

        // Mask and lock views are hidden on every bind, locked or not, so a reused row never shows
        // them from a previous item.
        helper.setVisible(R.id.mask, false);
        helper.setVisible(R.id.lock, false);

        // Stars and button never show together: unlocked rows show stars, locked rows show the
        // button.
        helper.setVisible(R.id.star, !lock);
        helper.setVisible(R.id.button, lock);

        if (lock) {
            View lockView = helper.getView(R.id.lock);
            lockView.setScaleX(1);
            lockView.setScaleY(1);

            String lockType = item.getType();
            // Only "reward" and "vip" restyle the button. Any other type leaves it visible with
            // whatever background, icon and text it already had.
            if (lockType.equals("reward")) {
                helper.setVisible(R.id.button, true);
                helper.setBackgroundRes(R.id.button, R.drawable.bg_unlock_pre)
                        .setImageResource(R.id.btn_image, R.drawable.ic_premium)
                        .setText(R.id.btn_text, R.string.free_unlock);
            } else if (lockType.equals("vip")) {
                helper.setVisible(R.id.button, true);
                helper.setBackgroundRes(R.id.button, R.drawable.bg_play_press)
                        .setImageResource(R.id.btn_image, R.drawable.ic_getvip)
                        .setText(R.id.btn_text, R.string.get);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Skill item) {
        convertSkill(helper, item);
    }
}
