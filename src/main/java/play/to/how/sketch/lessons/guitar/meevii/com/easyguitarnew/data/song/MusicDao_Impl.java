/*
 * Implements MusicDao on a RoomDatabase. Each write uses a prepared SQL statement, and each read
 * copies cursor rows into MusicModel objects. The constructor builds three statement adapters
 * whose bind methods fill the placeholders from a MusicModel's getters in column order, and
 * insert, setAll, delete and update each run one adapter inside a transaction. getAll wraps its
 * query in a ComputableLiveData that runs again whenever the invalidation tracker reports a change
 * to the MusicModel table, while query and getCount read once and release their statement. Null
 * strings are stored as SQL NULL, and booleans are stored as 1 or 0 and read back as nonzero.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class MusicDao_Impl implements MusicDao {
  // Supplies transactions, cursors and the invalidation tracker to every method below.
  private final RoomDatabase __db;

  // Writes a whole row with INSERT OR REPLACE and is shared by insert and setAll.
  private final EntityInsertionAdapter<MusicModel> __insertionAdapterOfMusicModel;

  // Deletes one row per model, matched by id.
  private final EntityDeletionOrUpdateAdapter<MusicModel> __deletionAdapterOfMusicModel;

  // Rewrites every column of the row whose id matches and is used by update.
  private final EntityDeletionOrUpdateAdapter<MusicModel> __updateAdapterOfMusicModel;

  // Each adapter takes its SQL from createQuery and fills it through bind. Placeholder indexes
  // start at 1 and must follow the column order written in that SQL.
  public MusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicModel = new EntityInsertionAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders, one per column. With OR REPLACE, a row whose id already exists is
        // removed and written again, so it takes exactly the given model's values, including score
        // and star.
        return "INSERT OR REPLACE INTO `MusicModel`(`id`,`type`,`title`,`music`,`style`,`artist`,`game`,`star`,`score`,`cover`,`isNew`,`isHot`,`songsOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        // Each nullable string is bound as SQL NULL when it is absent, instead of passing null to
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getMusic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusic());
        }
        if (value.getStyle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStyle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        if (value.getGame() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGame());
        }
        // star is a float widened to double, and score is bound as a long.
        stmt.bindDouble(8, value.getStar());
        stmt.bindLong(9, value.getScore());
        if (value.getCover() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers below turn any nonzero value back into
        // true.
        _tmp = value.isNew() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // songsOrder drives the ORDER BY in getAll.
        stmt.bindLong(13, value.getSongsOrder());
      }
    };
    this.__deletionAdapterOfMusicModel = new EntityDeletionOrUpdateAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // A model with a null id binds NULL, and "= NULL" matches no row in SQL, so nothing is
        // deleted for it.
        return "DELETE FROM `MusicModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMusicModel = new EntityDeletionOrUpdateAdapter<MusicModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undo the statement instead of replacing
        // another row. A model whose id matches no row updates nothing.
        return "UPDATE OR ABORT `MusicModel` SET `id` = ?,`type` = ?,`title` = ?,`music` = ?,`style` = ?,`artist` = ?,`game` = ?,`star` = ?,`score` = ?,`cover` = ?,`isNew` = ?,`isHot` = ?,`songsOrder` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getMusic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusic());
        }
        if (value.getStyle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStyle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        if (value.getGame() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGame());
        }
        stmt.bindDouble(8, value.getStar());
        stmt.bindLong(9, value.getScore());
        if (value.getCover() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover());
        }
        final int _tmp;
        _tmp = value.isNew() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getSongsOrder());
        // The same id also fills the WHERE clause, so the row keeps its key and is found by the id
        // the model already holds.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final MusicModel model) {
    // setTransactionSuccessful is reached only if the adapter did not throw, and endTransaction in
    // finally then commits or rolls back, so the write happens entirely or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAll(final List<MusicModel> models) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure partway through rolls back the
      // rows already written from it.
      __insertionAdapterOfMusicModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MusicModel... models) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per model. An empty array only opens and
      // commits the transaction.
      __deletionAdapterOfMusicModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MusicModel... models) {
    __db.beginTransaction();
    try {
      // Runs the update once per model, all within one transaction.
      __updateAdapterOfMusicModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MusicModel>> getAll() {
    final String _sql = "SELECT * FROM MusicModel ORDER BY songsOrder ASC";
    // The statement is acquired once and reused on every recompute, and it is released only in the
    // wrapper's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new android.arch.lifecycle.ComputableLiveData<List<MusicModel>>() {
      // Kept in a field because the tracker holds the observer only weakly.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MusicModel> compute() {
        // Registration happens on the first compute, and later runs reuse the same observer, so it
        // is added only once.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("MusicModel") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to MusicModel marks the data stale, and ComputableLiveData then runs
              // compute again and posts the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per cursor, so the copy loop does not depend
          // on the table's column order. A missing column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfMusic = _cursor.getColumnIndexOrThrow("music");
          final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfGame = _cursor.getColumnIndexOrThrow("game");
          final int _cursorIndexOfStar = _cursor.getColumnIndexOrThrow("star");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
          final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
          final int _cursorIndexOfNew = _cursor.getColumnIndexOrThrow("isNew");
          final int _cursorIndexOfHot = _cursor.getColumnIndexOrThrow("isHot");
          final int _cursorIndexOfSongsOrder = _cursor.getColumnIndexOrThrow("songsOrder");
          // Sized to the row count, so an empty table yields an empty list rather than null.
          final List<MusicModel> _result = new ArrayList<MusicModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicModel _item;
            _item = new MusicModel();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpMusic;
            _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
            _item.setMusic(_tmpMusic);
            final String _tmpStyle;
            _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            _item.setStyle(_tmpStyle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final String _tmpGame;
            _tmpGame = _cursor.getString(_cursorIndexOfGame);
            _item.setGame(_tmpGame);
            final float _tmpStar;
            _tmpStar = _cursor.getFloat(_cursorIndexOfStar);
            _item.setStar(_tmpStar);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            _item.setCover(_tmpCover);
            final boolean _tmpIsNew;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNew);
            // Any nonzero integer reads as true, matching the 1 or 0 written by the adapters.
            _tmpIsNew = _tmp != 0;
            _item.setNew(_tmpIsNew);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final int _tmpSongsOrder;
            _tmpSongsOrder = _cursor.getInt(_cursorIndexOfSongsOrder);
            _item.setSongsOrder(_tmpSongsOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public MusicModel query(final String id) {
    final String _sql = "SELECT*FROM MusicModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, which "=" never matches, so the result for a null id is null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMusic = _cursor.getColumnIndexOrThrow("music");
      final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfGame = _cursor.getColumnIndexOrThrow("game");
      final int _cursorIndexOfStar = _cursor.getColumnIndexOrThrow("star");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _cursorIndexOfHot = _cursor.getColumnIndexOrThrow("isHot");
      final int _cursorIndexOfSongsOrder = _cursor.getColumnIndexOrThrow("songsOrder");
      final MusicModel _result;
      // Only the first row is copied. No row leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new MusicModel();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpMusic;
        _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
        _result.setMusic(_tmpMusic);
        final String _tmpStyle;
        _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
        _result.setStyle(_tmpStyle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpGame;
        _tmpGame = _cursor.getString(_cursorIndexOfGame);
        _result.setGame(_tmpGame);
        final float _tmpStar;
        _tmpStar = _cursor.getFloat(_cursorIndexOfStar);
        _result.setStar(_tmpStar);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _result.setCover(_tmpCover);
        final boolean _tmpIsNew;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNew);
        _tmpIsNew = _tmp != 0;
        _result.setNew(_tmpIsNew);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final int _tmpSongsOrder;
        _tmpSongsOrder = _cursor.getInt(_cursorIndexOfSongsOrder);
        _result.setSongsOrder(_tmpSongsOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to its pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM MusicModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, giving 0, so the fallback covers only a
      // cursor that has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
