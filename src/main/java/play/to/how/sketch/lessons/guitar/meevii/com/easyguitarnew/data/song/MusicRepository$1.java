package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

/**
 * Subclass that lets Gson read the full List<MusicModel> type at runtime.
 */
class MusicRepository$1 extends TypeToken<List<MusicModel>> {
        MusicRepository$1() {
        }
    }
