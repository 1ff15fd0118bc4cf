package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

/**
 * The app's Room database: the songs of the chord game and the skills of the rhythm game.
 * AppDatabase_Impl is written by hand, as Room's compiler would make it.
 */
@Database(entities = {MusicModel.class, Skill.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "guitar.db").build();
                }
            }
        }
        return instance;
    }

    public abstract MusicDao musicDao();

    public abstract SkillDao skillDao();
}
