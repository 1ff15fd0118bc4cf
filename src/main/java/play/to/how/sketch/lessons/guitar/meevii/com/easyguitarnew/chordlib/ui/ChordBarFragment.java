/*
 * Shows the user's saved chords as a horizontal strip and seeds it from the repository's default
 * chords when nothing is saved yet. The strip holds at most eight chords. addChord and removeChord
 * change the in-memory list, persist it through ChordRepository, and post an android Message on
 * the default EventBus (what 1 for add, 100 for remove) so subscribers can react. refresh rereads
 * the saved list into the adapter, so onViewCreated must have run before refresh is called.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ChordBarAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordBarFragment extends BaseFragment {
    @BindView(R.id.chordBarList)
    RecyclerView mChordBarList;
    private ChordBarAdapter adapter;
    private ChordRepository repository;
    /**
     * Working list of saved chords; it is null until onViewCreated, and canAddChord treats null as
     * full.
     */
    private List<Chord> chords;

    public static ChordBarFragment newInstance() {
        return new ChordBarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chord_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new ChordRepository();
        chords = repository.loadSavedChords();
        // An empty saved list makes the repository write the default set, which is then read back,
        // so a first launch starts with the defaults instead of an empty strip.
        if (chords.size() <= 0) {
            repository.loadDefaultChords(getContext());
            chords = repository.loadSavedChords();
        }
        mChordBarList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
            false));
        adapter = new ChordBarAdapter(R.layout.item_chord_bar, chords);
        mChordBarList.setAdapter(adapter);
        // Only taps on the remove child view act. The chord is looked up through the fragment's
        // adapter field because the listener's own adapter parameter shadows it. Setting
        // chordsChanged feeds the analytics event that ChordLibraryActivity logs in onDestroy.
        mChordBarList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.chord_bar_remove) {
                    Chord chord = ChordBarFragment.this.adapter.getData().get(position);
                    removeChord(chord);
                    ChordLibraryActivity.chordsChanged = true;
                }
            }
        });
    }

    /**
     * A refused add skips saving and posting and only calls the adapter's startAnimation; a full
     * strip of eight chords is one such case.
     */
    public void addChord(Chord newChord) {
        if (repository != null && canAddChord()) {
            chords.add(newChord);
            repository.saveChords(chords);
            postMessage(1, newChord);
        } else {
            adapter.startAnimation();
        }
    }

    /**
     * Removes the first element equal to chord, as List.remove(Object) does, then saves and posts
     * what 100. A chord that is not in the list still triggers the save and the post.
     */
    public void removeChord(Chord chord) {
        if (repository != null) {
            chords.remove(chord);
            repository.saveChords(chords);
            postMessage(100, chord);
        }
    }

    public void refresh() {
        chords = repository.loadSavedChords();
        adapter.setNewData(chords);
    }

    public boolean canAddChord() {
        // Eight is the cap: with seven chords another add is allowed, with eight it is refused.
        return chords != null && chords.size() < 8;
    }

    /**
     * The codes 1 and 100 are the ones that the onMessageEvent subscribers in ChordLibraryActivity
     * and ExpressionFragment match.
     */
    public void postMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }

}
