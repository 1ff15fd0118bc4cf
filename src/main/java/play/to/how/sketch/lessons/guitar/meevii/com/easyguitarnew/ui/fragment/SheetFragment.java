/*
 * Shows sheets read from the bundled asset sheet/sheet.json in a vertical list and opens
 * ModeActivity for the one picked. Views are bound, then the adapter is created, then the data is
 * loaded, so loadSheets always finds an adapter. The asset is read and parsed on the calling
 * thread during onViewCreated.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.SheetModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.ModeActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.SheetAdapter;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SheetFragment extends BaseFragment implements SheetAdapter.SheetSelectListener {

    @BindView(R.id.sheetRecycle)
    RecyclerView recyclerView;

    private SheetAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        loadSheets();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created empty; loadSheets supplies the rows.
        adapter = new SheetAdapter(R.layout.item_sheet_list, null);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void loadSheets() {
        String sheetJson = GsonUtils.readAsset(getContext(), "sheet/sheet.json");
        // The TypeToken subclass keeps the ArrayList<SheetModel> element type at runtime, which a
        // plain class literal would lose to erasure.
        ArrayList<SheetModel> sheets =
                GsonUtils.fromJson(sheetJson, new TypeToken<ArrayList<SheetModel>>() {
                }.getType());
        if (adapter != null) {
            adapter.setNewData(sheets);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSheetSelected(SheetModel sheetModel) {
        // Passes the tapped sheet to ModeActivity with this fragment's context.
        ModeActivity.start(getContext(), sheetModel);
    }
}
