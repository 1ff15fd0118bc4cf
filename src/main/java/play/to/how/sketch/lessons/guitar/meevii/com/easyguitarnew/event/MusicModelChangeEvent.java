/*
 * Wraps one MusicModel reference. The field is private with no setter, so it is fixed after
 * construction, but the model object itself is shared, not copied.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

public class MusicModelChangeEvent {

    private MusicModel musicModel;

    public MusicModelChangeEvent(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }
}
