/*
 * Groups a list of MusicModel entries with a config version string. It exposes only getters, so
 * the values must be supplied some other way, such as deserialization.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音乐列表
 */
public class HomeMusicConfig implements Serializable {

    private ArrayList<MusicModel> musicList;
    private String configVersion;

    /**
     * Returns the stored list itself, so a caller's changes alter this object.
     */
    public ArrayList<MusicModel> getMusicList() {
        return musicList;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    @Override
    public String toString() {
        return "HomeMusicConfig{" +
                "musicList=" + musicList +
                ", configVersion='" + configVersion + '\'' +
                '}';
    }
}
