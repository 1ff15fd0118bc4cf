/*
 * Base for the rhythm game's dialogs: each subclass names a layout and its button ids.
 * withArguments packs the title and accuracy into the arguments. onCreateView inflates the layout,
 * routes each button's click to this fragment's listener and fills the title and accuracy views
 * where the layout has them.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.BaseDialogFragment;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Common part of the rhythm game's dialogs: the layout, the song's title and accuracy, and the
 * buttons, whose clicks go to the click listener.
 */
public abstract class SkillDialog extends BaseDialogFragment {
    static final String TITLE = "title";
    static final String ACCURACY = "accuracy";

    protected abstract int getLayoutId();

    protected abstract int[] getButtonIds();

    /**
     * Replaces any arguments already set, so a subclass adds its own keys after this call, as
     * RankDialog does.
     */
    static <T extends SkillDialog> T withArguments(T dialog, String titleAndArtist, int accuracy) {
        Bundle args = new Bundle();
        args.putString(TITLE, titleAndArtist);
        args.putInt(ACCURACY, accuracy);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        for (int id : getButtonIds()) {
            // A listed id missing from the layout gives a null view, and this call then throws.
            view.findViewById(id).setOnClickListener(this);
        }
        Bundle args = getArguments();
        TextView title = view.findViewById(R.id.title);
        // Both texts are optional: a layout without the view, or a dialog made without arguments
        // such as ReviveDialog, skips the text.
        if (title != null && args != null) {
            title.setText(args.getString(TITLE));
        }
        TextView accuracy = view.findViewById(R.id.accuracy);
        if (accuracy != null && args != null) {
            accuracy.setText(getString(R.string.skill_accuracy, args.getInt(ACCURACY)));
        }
        return view;
    }
}
