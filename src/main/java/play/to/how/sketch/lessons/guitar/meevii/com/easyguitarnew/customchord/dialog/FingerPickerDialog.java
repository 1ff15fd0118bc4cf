/*
 * Builds a picker from a list of fingerings passed through the fragment arguments. onCreate reads
 * the list back, onCreateView inflates one card per fingering and fills it with a text cell per
 * string code, and getSelected returns the fingering at the tapped index. Taps, select and
 * getSelected share selectedIndex.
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

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.ChordUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog.BaseDialogFragment;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Lists fingerings as cards of their string codes; a tap selects one, the confirm button reports
 * to the click listener. Nothing starts selected, so getSelected is null until a tap.
 */
public class FingerPickerDialog extends BaseDialogFragment {
    private static final String KEY_CHOICES = "key_choices";

    private ArrayList<ChordGameChart.GameInfo> choices;
    /**
     * -1 means nothing has been picked yet; getSelected turns it into null.
     */
    private int selectedIndex = -1;
    private LinearLayout choiceContainer;

    public static FingerPickerDialog newInstance(ArrayList<ChordGameChart.GameInfo> choices) {
        Bundle args = new Bundle();
        // The caller's list is stored as it is, which is why the factory asks for an ArrayList
        // rather than any List.
        args.putParcelableArrayList(KEY_CHOICES, choices);
        FingerPickerDialog dialog = new FingerPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choices = getArguments().getParcelableArrayList(KEY_CHOICES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_chord_picker, container, false);
        choiceContainer = view.findViewById(R.id.choiceContainer);
        for (int i = 0; i < choices.size(); i++) {
            View card = inflater.inflate(R.layout.layout_fingering_view, choiceContainer, false);
            LinearLayout cells = card.findViewById(R.id.fingerContainer);
            // One cell per code in the fingering, in array order, labelled with the text
            // ChordUtils gives for that code; setPadding takes pixels, not dp.
            for (int code : choices.get(i).getString()) {
                TextView cell = new TextView(getActivity());
                cell.setPadding(20, 10, 20, 10);
                cell.setText(ChordUtils.encodeStringCode(code));
                cells.addView(cell);
            }
            // A copy of i the lambda can capture, so each card reports its own position.
            int index = i;
            card.setOnClickListener(v -> select(index));
            choiceContainer.addView(card);
        }
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // With the index still -1 no child matches, so this paints every card in the unselected
        // colour.
        select(selectedIndex);
        return view;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < choiceContainer.getChildCount(); i++) {
            int color = i == index ? R.color.yellow_custom_chord_3 : R.color.yellow_custom_chord_1;
            ((CardView) choiceContainer.getChildAt(i)).setCardBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
    }

    public ChordGameChart.GameInfo getSelected() {
        // Null until a card is tapped, so callers of the confirm click must check before use.
        return selectedIndex < 0 ? null : choices.get(selectedIndex);
    }
}
