/*
 * Checks that MusicRepository fills an empty song table with three bundled songs and that a worse
 * result never overwrites the stored best score or star. The RxJava io scheduler and the Android
 * main scheduler are both swapped for the trampoline, so the repository's work runs on the calling
 * worker thread. resetSchedulers undoes the swap after each test. The test reads rows back through
 * AppDatabase.getInstance's DAO.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import static org.junit.Assert.assertEquals;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

@RunWith(RobolectricTestRunner.class)
public class MusicRepositoryTest {

    /**
     * Restores the default schedulers so the trampoline does not leak into later tests in the same
     * JVM.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void seedingFillsAnEmptyTableAndNeverWipesTheBestScore() throws Exception {
        // The repository's io and main-thread hops run in place, on a worker thread, since Room
        // refuses queries on the main thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        MusicRepository repository = new MusicRepository(RuntimeEnvironment.getApplication());
        // A song id present in the seeded data; its title is checked at the end.
        String id = "5b89145a10b04f00014fe5df";
        Executors.newSingleThreadExecutor().submit(() -> {
            // Empties every table first, so getAll meets an empty song table and has to seed it.
            db.clearAllTables();
            // blockingFirst waits for the first emission, the list of seeded songs.
            List<MusicModel> seeded = repository.getAll().blockingFirst();
            assertEquals(3, seeded.size());
            assertEquals(3, db.musicDao().getCount());

            MusicModel played = db.musicDao().query(id);
            played.setScore(500);
            played.setStar(3);
            // Stores a first result of 500 points and 3 stars; the 200-point, 1-star result below
            // must not replace it.
            repository.update(played);
            MusicModel worse = db.musicDao().query(id);
            worse.setScore(200);
            worse.setStar(1);
            repository.update(worse);

            // Running getAll again repeats its seeding path, and the stored score, star and title
            // must all survive it.
            repository.getAll().blockingSubscribe();
            MusicModel stored = db.musicDao().query(id);
            assertEquals(500, stored.getScore());
            assertEquals(3f, stored.getStar(), 0f);
            assertEquals("Happy birthday", stored.getTitle());
            return null;
        }).get();
    }
}
