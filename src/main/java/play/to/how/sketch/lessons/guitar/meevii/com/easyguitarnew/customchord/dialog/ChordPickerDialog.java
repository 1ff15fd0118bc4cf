/*
 * Builds a picker from a list of chord sets passed through the fragment arguments. onCreate reads
 * the list back and finds the index of the current name, onCreateView inflates one card per set
 * and paints the starting choice, and getSelected reads the set at the chosen index. selectedIndex
 * is the one piece of state shared by the taps, select and getSelected, so the view must be
 * created before select runs.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.dialog;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.airsaid.library.widget.ChordView;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.BaseDialogFragment;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Lists chords as name + diagram cards; a tap selects one, the confirm button reports to the
 * click listener. The chord named currentName starts selected (else the first).
 */
public class ChordPickerDialog extends BaseDialogFragment {
    private static final String KEY_CURRENT = "key_current";
    private static final String KEY_CHOICES = "key_choices";

    private ArrayList<ChordGameChart.ChordsSet> choices;
    private int selectedIndex;
    private LinearLayout choiceContainer;

    public static ChordPickerDialog newInstance(String currentName, List<ChordGameChart.ChordsSet> choices) {
        Bundle args = new Bundle();
        args.putString(KEY_CURRENT, currentName);
        // The list is copied into an ArrayList because the Bundle stores parcelable lists only in
        // that type.
        args.putParcelableArrayList(KEY_CHOICES, new ArrayList<>(choices));
        ChordPickerDialog dialog = new ChordPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choices = getArguments().getParcelableArrayList(KEY_CHOICES);
        String current = getArguments().getString(KEY_CURRENT);
        // If no name matches, selectedIndex keeps its default 0, so the first set starts selected;
        // a null currentName never matches because equals(null) is false.
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).getName().equals(current)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_chord_picker, container, false);
        choiceContainer = view.findViewById(R.id.choiceContainer);
        for (int i = 0; i < choices.size(); i++) {
            ChordGameChart.ChordsSet choice = choices.get(i);
            View card = inflater.inflate(R.layout.layout_chord_image, choiceContainer, false);
            ((TextView) card.findViewById(R.id.chordName)).setText(choice.getName());
            ((ChordView) card.findViewById(R.id.chordView)).setChord(new Chord(choice.getChords()));
            // A copy of i that the lambda can capture, so each card selects its own position
            // rather than the loop's final value.
            int index = i;
            card.setOnClickListener(v -> select(index));
            choiceContainer.addView(card);
        }
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // Painting happens only after every card has been added, since select colours the children
        // that exist at the moment it runs.
        select(selectedIndex);
        return view;
    }

    private void select(int index) {
        selectedIndex = index;
        // Cards were added in choice order, so child i is the card for choice i;
        // yellow_custom_chord_3 marks the picked card and yellow_custom_chord_1 every other one.
        for (int i = 0; i < choiceContainer.getChildCount(); i++) {
            int color = i == index ? R.color.yellow_custom_chord_3 : R.color.yellow_custom_chord_1;
            ((CardView) choiceContainer.getChildAt(i)).setCardBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
    }

    /**
     * Reads the index last set by onCreate or by a tap, so the list read in onCreate must be in
     * place first.
     */
    public ChordGameChart.ChordsSet getSelected() {
        return choices.get(selectedIndex);
    }
}
