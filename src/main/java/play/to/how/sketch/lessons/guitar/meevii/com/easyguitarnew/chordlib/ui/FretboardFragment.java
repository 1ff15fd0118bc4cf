/*
 * Shows a chord on a fretboard image and lets the user switch that image between two display modes
 * with a pair of toggle views. onViewCreated marks the grid toggle selected, and the click handler
 * keeps one toggle selected at a time while passing the matching mode to the image. showChord is
 * how a parent pushes the chord to draw.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.FretboardImageView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class FretboardFragment extends BaseFragment {
    @BindView(R.id.fret_board_image)
    FretboardImageView mFretBoardImage;
    @BindView(R.id.fret_board_grid)
    AppCompatImageView mFretBoardGrid;
    @BindView(R.id.fret_board_fret)
    AppCompatImageView mFretBoardFret;

    public static FretboardFragment newInstance() {
        return new FretboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fretboard, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the toggle's selected state is set here; setShowMode is not called, so the image
        // keeps the mode it starts with until a toggle is clicked.
        mFretBoardGrid.setSelected(true);
    }

    public void showChord(Chord currentChord) {
        // The image field is null before binding and after unbind, so a chord sent outside that
        // window is dropped rather than stored.
        if (mFretBoardImage != null) {
            mFretBoardImage.setChord(currentChord);
        }
    }

    @OnClick({R.id.fret_board_fret, R.id.fret_board_grid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fret_board_fret:
                mFretBoardGrid.setSelected(false);
                mFretBoardFret.setSelected(true);
                // show mode 1: fret view
                mFretBoardImage.setShowMode(1);
                break;

            case R.id.fret_board_grid:
                mFretBoardGrid.setSelected(true);
                mFretBoardFret.setSelected(false);
                // show mode 0: grid view
                mFretBoardImage.setShowMode(0);
                break;
        }
    }
}
