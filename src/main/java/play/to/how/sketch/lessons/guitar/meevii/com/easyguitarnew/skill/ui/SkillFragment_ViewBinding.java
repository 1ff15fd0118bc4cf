/*
 * Binds the skill list RecyclerView into SkillFragment's field on construction and clears it on
 * unbind. Unbinding twice throws IllegalStateException.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SkillFragment_ViewBinding implements Unbinder {
    private SkillFragment target;

    @UiThread
    public SkillFragment_ViewBinding(SkillFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with id skillList or that view is not a RecyclerView.
        target.mSkillList = Utils.findRequiredViewAsType(source, R.id.skillList, "field 'mSkillList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SkillFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkillList = null;
    }
}
