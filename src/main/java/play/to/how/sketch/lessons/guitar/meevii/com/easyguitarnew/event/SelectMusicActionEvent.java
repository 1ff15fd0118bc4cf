/*
 * Holds one MusicModel reference given at construction, read back via getMusicModel. There is no
 * setter, but the referenced model is not copied.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

public class SelectMusicActionEvent {

    private MusicModel musicModel;

    public SelectMusicActionEvent(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }
}
