/*
 * Defines the database operations on the MusicModel table. Inserts replace any row that has the
 * same id, deletes and updates match rows by id, and reads return either one row by id, a row
 * count, or an observed list sorted by songsOrder.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

@Dao
public interface MusicDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert (MusicModel model);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void setAll (List<MusicModel> models);

    @Delete
    void delete (MusicModel... models);

    @Update
    void update(MusicModel... models);

    @Query("SELECT * FROM MusicModel ORDER BY songsOrder ASC")
    LiveData<List<MusicModel>> getAll();

    /**
     * Returns null when no row has the id, and runs synchronously on the calling thread.
     */
    @Query("SELECT*FROM MusicModel WHERE id=:id")
    MusicModel query(String id);

    @Query("SELECT COUNT(*) FROM MusicModel")
    int getCount();
}
