package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;

/**
 * Room access for the Skill table. The list keeps the order it was stored in, which the rhythm
 * list numbers its rows by.
 */
@Dao
public interface SkillDao {

    @Query("SELECT * FROM Skill ORDER BY rowid ASC")
    List<Skill> getAll();

    /**
     * Replaces the whole table with the given list, in its order.
     */
    @Transaction
    void setAll(List<Skill> skills);

    @Update
    int update(Skill skill);

    @Query("SELECT COUNT(*) FROM Skill")
    int getCount();
}
