package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.data;

import android.content.Context;

import java.io.File;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

/**
 * Reads a custom-chord chart (ChordGameChart as JSON) from a saved file or from the assets.
 * Returns null when the text can't be read.
 */
public class ChartLoader {

    public static ChordGameChart load(Context context, File file) {
        return GsonUtils.fromJson(GsonUtils.readFile(file.getPath()), ChordGameChart.class);
    }

    public static ChordGameChart load(Context context, String assetPath) {
        return GsonUtils.fromJson(GsonUtils.readAsset(context, assetPath), ChordGameChart.class);
    }
}
