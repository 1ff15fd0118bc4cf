/*
 * Reads and writes Skill rows through Room's low-level statement API, mapping the twelve columns
 * to statement parameters and cursor columns by hand. The constructor builds three reusable
 * statements on the one database: an insert-or-replace, an update keyed by id, and a delete of all
 * rows. setAll runs the delete and then the inserts inside a single transaction, so a failure
 * part-way leaves the previous rows in place. getAll reads the rows back in rowid order, and
 * getCount returns the row count.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;

/**
 * Implements SkillDao in the style of MusicDao_Impl. Rows are written in list order, so rowid
 * keeps that order; update keeps a row's rowid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class SkillDao_Impl implements SkillDao {
  // The database that every statement is built on and every transaction here runs against.
  private final RoomDatabase __db;

  // Writes all twelve columns. OR REPLACE means SQLite first deletes any row the new one conflicts
  // with, so the later duplicate wins.
  private final EntityInsertionAdapter<Skill> __insertionAdapterOfSkill;

  // Binds the twelve new values to parameters 1-12 and the id again to 13 for the WHERE clause.
  // Because id is both set and matched, the row keeps its key and its rowid.
  private final EntityDeletionOrUpdateAdapter<Skill> __updateAdapterOfSkill;

  // DELETE FROM Skill, acquired and released around each setAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SkillDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSkill = new EntityInsertionAdapter<Skill>(__db) {
      @Override
      public String createQuery() {
        // The column list and the twelve placeholders follow the order that bindSkill fills them.
        // Adding a column means changing this list, the UPDATE list, bindSkill and getAll
        // together.
        return "INSERT OR REPLACE INTO `Skill`(`id`,`type`,`title`,`artist`,`cover`,`previewMusic`,`music`,`chart`,`accuracy`,`score`,`star`,`isWatchAd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Skill value) {
        bindSkill(stmt, value);
      }
    };
    this.__updateAdapterOfSkill = new EntityDeletionOrUpdateAdapter<Skill>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Skill` SET `id` = ?,`type` = ?,`title` = ?,`artist` = ?,`cover` = ?,`previewMusic` = ?,`music` = ?,`chart` = ?,`accuracy` = ?,`score` = ?,`star` = ?,`isWatchAd` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Skill value) {
        bindSkill(stmt, value);
        // Parameter 13 matches by the skill's current id. A null id binds NULL, and id = NULL
        // matches no row, so update then returns 0.
        bindString(stmt, 13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Skill";
      }
    };
  }

  // Fills parameters 1-12 in column order. Text columns may be null. isWatchAd is stored as 1 or
  // 0, and getAll reads any nonzero value back as true.
  private static void bindSkill(SupportSQLiteStatement stmt, Skill value) {
    bindString(stmt, 1, value.getId());
    bindString(stmt, 2, value.getType());
    bindString(stmt, 3, value.getTitle());
    bindString(stmt, 4, value.getArtist());
    bindString(stmt, 5, value.getCover());
    bindString(stmt, 6, value.getPreviewMusic());
    bindString(stmt, 7, value.getMusic());
    bindString(stmt, 8, value.getChart());
    stmt.bindLong(9, value.getAccuracy());
    stmt.bindLong(10, value.getScore());
    stmt.bindDouble(11, value.getStar());
    stmt.bindLong(12, value.isWatchAd() ? 1 : 0);
  }

  // A null string is bound as SQL NULL instead of being passed to bindString.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<Skill> getAll() {
    final String _sql = "SELECT * FROM Skill ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws for a column missing from the cursor instead of returning -1.
      final List<Skill> _result = new ArrayList<Skill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Skill _item = new Skill();
        _item.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
        _item.setType(_cursor.getString(_cursor.getColumnIndexOrThrow("type")));
        _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
        _item.setArtist(_cursor.getString(_cursor.getColumnIndexOrThrow("artist")));
        _item.setCover(_cursor.getString(_cursor.getColumnIndexOrThrow("cover")));
        _item.setPreviewMusic(_cursor.getString(_cursor.getColumnIndexOrThrow("previewMusic")));
        _item.setMusic(_cursor.getString(_cursor.getColumnIndexOrThrow("music")));
        _item.setChart(_cursor.getString(_cursor.getColumnIndexOrThrow("chart")));
        _item.setAccuracy(_cursor.getInt(_cursor.getColumnIndexOrThrow("accuracy")));
        _item.setScore(_cursor.getInt(_cursor.getColumnIndexOrThrow("score")));
        _item.setStar(_cursor.getFloat(_cursor.getColumnIndexOrThrow("star")));
        _item.setWatchAd(_cursor.getInt(_cursor.getColumnIndexOrThrow("isWatchAd")) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws, which returns
      // the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setAll(final List<Skill> skills) {
    // The statement is borrowed before the transaction and handed back in finally, after the
    // transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // the delete too. An empty list simply leaves the table empty.
      _stmt.executeUpdateDelete();
      // Rows are inserted in list order, so rowids rise with the list index. For example, [a, b,
      // c] reads back from getAll as a, b, c.
      __insertionAdapterOfSkill.insert(skills);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int update(final Skill skill) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with this id exists, otherwise 0.
      // Nothing is inserted for an unknown id.
      _total += __updateAdapterOfSkill.handle(skill);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM Skill";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // COUNT(*) yields a single row; the 0 covers a cursor that has none.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
