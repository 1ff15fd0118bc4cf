/*
 * Gives screens a lifecycle-scoped handle on song data. The constructor builds a MusicRepository
 * from the Application and keeps its observed list, and every other method passes straight through
 * to the repository. Stored songs are read through getMusicModels; getAll seeds the table, update
 * saves a result, and setAll and requestSongsData write server songs.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

public class MusicViewModel extends AndroidViewModel {

    private MusicRepository musicRepository;
    private LiveData<List<MusicModel>> musicModels;

    public MusicViewModel(@NonNull Application application) {
        super(application);
        musicRepository = new MusicRepository(application);
        musicModels = musicRepository.getMusicModels();
    }

    public LiveData<List<MusicModel>> getMusicModels() {
        return musicModels;
    }

    /**
     * The returned Observable is cold, so seeding runs only once something subscribes to it.
     */
    public Observable<List<MusicModel>> getAll() {
        return musicRepository.getAll();
    }

    public void setAll(List<MusicModel> list) {
        musicRepository.setAll(list);
    }

    /**
     * The repository keeps the higher of the stored and new score and star.
     */
    public void update(MusicModel musicModel) {
        musicRepository.update(musicModel);
    }

    /**
     * Server results reach the UI only through the table, via getMusicModels.
     */
    public void requestSongsData() {
        musicRepository.getHomeMusicData();
    }
}
