/*
 * Checks the Room database through its shared instance. Skills stored with setAll come back in the
 * order of the last list, keep an updated score and are counted once each. A song inserted by id
 * reads back, and an unknown id gives null. All DAO work runs in one single-thread executor task,
 * and get() rethrows any assertion failure raised inside it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Builds a skill with only its id and type set, which is enough for the DAO and for the list
     * comparisons below.
     */
    private static Skill skill(String id) {
        Skill skill = new Skill();
        skill.setId(id);
        skill.setType("free");
        return skill;
    }

    @Test
    public void skillsKeepTheirListOrderAndSongsAreFoundById() throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Room refuses queries on the main thread, as the app's repositories run them on io.
        Executors.newSingleThreadExecutor().submit(() -> {
            SkillDao dao = db.skillDao();
            // Stores b, a, c; the second setAll below reorders them to c, a, b.
            dao.setAll(Arrays.asList(skill("b"), skill("a"), skill("c")));
            Skill a = skill("a");
            a.setScore(900);
            // update returns the number of rows changed, which is 1 because a is already stored.
            assertEquals(1, dao.update(a));
            dao.setAll(Arrays.asList(skill("c"), a, skill("b")));
            List<Skill> all = dao.getAll();
            // The list follows the second setAll's order, and a's score of 900 survives that call
            // at index 1.
            assertEquals(Arrays.asList(skill("c"), skill("a"), skill("b")), all);
            assertEquals(900, all.get(1).getScore());
            assertEquals(3, dao.getCount());

            MusicModel song = new MusicModel();
            song.setId("s1");
            song.setStar(2.5f);
            db.musicDao().insert(song);
            assertEquals(2.5f, db.musicDao().query("s1").getStar(), 0f);
            // An id that was never inserted gives null rather than an exception.
            assertNull(db.musicDao().query("none"));
            return null;
        }).get();
    }
}
