/*
 * Implements the Room database for songs and skills. createOpenHelper wires a RoomOpenHelper
 * delegate that builds the two tables on creation and, on each open, stores the connection, starts
 * the invalidation tracker and then runs any registered callbacks. createInvalidationTracker names
 * the same two tables, and clearAllTables empties them in one transaction. The DAO getters create
 * each DAO lazily, at most once per database instance.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao_Impl;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicDao_Impl;

/**
 * Implements AppDatabase: creates the two tables on first open and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first read in musicDao sees a fully built DAO published by another
  // thread.
  private volatile MusicDao _musicDao;

  private volatile SkillDao _skillDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version, matching the version on AppDatabase; the string is the
    // identity hash RoomOpenHelper records when it creates the file and compares on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and nullability must match the entity fields; primitive fields get NOT
        // NULL, and id is the primary key, so a second row with the same id conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicModel` (`id` TEXT NOT NULL, `type` TEXT, `title` TEXT, `music` TEXT, `style` TEXT, `artist` TEXT, `game` TEXT, `star` REAL NOT NULL, `score` INTEGER NOT NULL, `cover` TEXT, `isNew` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `songsOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Skill` (`id` TEXT NOT NULL, `type` TEXT, `title` TEXT, `artist` TEXT, `cover` TEXT, `previewMusic` TEXT, `music` TEXT, `chart` TEXT, `accuracy` INTEGER NOT NULL, `score` INTEGER NOT NULL, `star` REAL NOT NULL, `isWatchAd` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this when it recreates the schema instead of migrating, after which
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `MusicModel`");
        _db.execSQL("DROP TABLE IF EXISTS `Skill`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before user callbacks run, so both work
        // against the connection that is now open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "guitar-1");
    // The file name comes from the configuration, which is the name AppDatabase passes to Room's
    // builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets observed queries be told when rows in either one change.
    return new InvalidationTracker(this, "MusicModel", "Skill");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either throws, endTransaction in the finally block
      // runs without the success mark, so neither is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MusicModel`");
      _db.execSQL("DELETE FROM `Skill`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MusicDao musicDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each making one.
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDao_Impl(this);
        }
        return _musicDao;
      }
    }
  }

  @Override
  public SkillDao skillDao() {
    // Same double-checked creation as musicDao, sharing the lock on this database.
    if (_skillDao != null) {
      return _skillDao;
    } else {
      synchronized(this) {
        if(_skillDao == null) {
          _skillDao = new SkillDao_Impl(this);
        }
        return _skillDao;
      }
    }
  }
}
