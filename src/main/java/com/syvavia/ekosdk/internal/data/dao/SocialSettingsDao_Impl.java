/*
 * Stores and reads social settings rows in the `social_settings` table through Room's SQLite
 * wrappers. Writes go through three prepared adapters (insert, delete, update) and one shared
 * delete-all statement, each run inside its own transaction. Booleans are stored as 0/1 integers,
 * and DateTime fields are stored as strings through one shared converter. The public `insert` and
 * `update` overrides wrap the superclass logic in an outer transaction. `getSocialSettings`
 * returns a Flowable that queries again whenever the table is invalidated.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.SocialSettingsEntity;

import io.reactivex.rxjava3.core.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialSettingsDao_Impl extends SocialSettingsDao {
  // Database that every statement, query and transaction here runs on; the adapters and shared
  // statement are built against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SocialSettingsEntity> __insertionAdapterOfSocialSettingsEntity;

  // The same converter instance both binds and reads, so DateTime values are written and parsed
  // with one string format; a null string from it is stored as SQL NULL.
  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  private final EntityDeletionOrUpdateAdapter<SocialSettingsEntity> __deletionAdapterOfSocialSettingsEntity;

  private final EntityDeletionOrUpdateAdapter<SocialSettingsEntity> __updateAdapterOfSocialSettingsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SocialSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that hits a uniqueness conflict replaces the existing one instead of
    // raising an error.
    this.__insertionAdapterOfSocialSettingsEntity = new EntityInsertionAdapter<SocialSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `social_settings` (`settingId`,`enabled`,`allowAllUserToCreateStory`,`createdAt`,`updatedAt`,`expiresAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialSettingsEntity value) {
        // A null id is bound as SQL NULL, because bindString is not given a null here.
        if (value.getSettingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSettingId());
        }
        final int _tmp;
        // Booleans are stored as integers (true becomes 1, false becomes 0) and read back with `!=
        // 0`.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAllowAllUserToCreateStory() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final String _tmp_2;
        // The converter may return null, for example for a null DateTime, and the column then gets
        // NULL rather than an empty string.
        _tmp_2 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dateTimeTypeConverter.dateTimeToString(value.getExpiresAt());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
      }
    };
    // Deletion matches on settingId alone; the other fields of the passed entity play no part.
    this.__deletionAdapterOfSocialSettingsEntity = new EntityDeletionOrUpdateAdapter<SocialSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `social_settings` WHERE `settingId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialSettingsEntity value) {
        if (value.getSettingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSettingId());
        }
      }
    };
    // OR ABORT makes a constraint conflict abort the statement and throw, so the surrounding
    // transaction is not marked successful. settingId is bound twice, once in SET and once in
    // WHERE.
    this.__updateAdapterOfSocialSettingsEntity = new EntityDeletionOrUpdateAdapter<SocialSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `social_settings` SET `settingId` = ?,`enabled` = ?,`allowAllUserToCreateStory` = ?,`createdAt` = ?,`updatedAt` = ?,`expiresAt` = ? WHERE `settingId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialSettingsEntity value) {
        if (value.getSettingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSettingId());
        }
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAllowAllUserToCreateStory() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dateTimeTypeConverter.dateTimeToString(value.getExpiresAt());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        // Parameter 7 is the WHERE key and gets the same value as parameter 1, so this update
        // rewrites the row in place and never changes its id.
        if (value.getSettingId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSettingId());
        }
      }
    };
    // Compiled once and handed out through acquire/release, so repeated deleteAll calls reuse the
    // same statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from social_settings";
        return _query;
      }
    };
  }

  @Override
  public void insertImpl(final SocialSettingsEntity object) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialSettingsEntity.insert(object);
      // Reached only if the insert did not throw; otherwise endTransaction runs without this mark
      // and rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertImpl(final List<? extends SocialSettingsEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so one failing row undoes all the others.
      __insertionAdapterOfSocialSettingsEntity.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SocialSettingsEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting an entity that has no row
      // completes silently.
      __deletionAdapterOfSocialSettingsEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends SocialSettingsEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is deleted by its settingId within this single transaction.
      __deletionAdapterOfSocialSettingsEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImpl(final SocialSettingsEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSocialSettingsEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SocialSettingsEntity object) {
    // Unlike the *Impl methods, this wrapper skips assertNotSuspendingTransaction and only opens a
    // transaction around the superclass logic.
    __db.beginTransaction();
    try {
      // Any transactions opened during this call nest inside this one, and if any of them ends
      // unmarked, the whole transaction is rolled back at the final endTransaction.
      super.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends SocialSettingsEntity> objects) {
    __db.beginTransaction();
    try {
      // The list variant gives the superclass logic the same single-transaction scope as the
      // single-entity insert.
      super.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SocialSettingsEntity object) {
    __db.beginTransaction();
    try {
      // The superclass update runs inside this transaction, so its writes commit together.
      super.update(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause is used, so every row in the table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<SocialSettingsEntity> getSocialSettings(final String settingId) {
    final String _sql = "select * from social_settings where settingId = ?";
    // A pooled query with one bind slot; it stays bound to this settingId for the life of the
    // returned Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `settingId = NULL` is never true in SQL, so that query always
    // finds no row.
    if (settingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingId);
    }
    // `false` runs the query outside a transaction. The table name registers with Room's
    // invalidation tracker so that `call` runs again after any change to `social_settings`.
    return RxRoom.createFlowable(__db, false, new String[]{"social_settings"}, new Callable<SocialSettingsEntity>() {
      @Override
      public SocialSettingsEntity call() throws Exception {
        // Each rerun executes the same bound statement again and opens a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and the lookup throws if a column
          // is absent.
          final int _cursorIndexOfSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingId");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfAllowAllUserToCreateStory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAllUserToCreateStory");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
          final SocialSettingsEntity _result;
          // Only the first row is mapped and any further rows are ignored. With no row, `call`
          // returns null, and RxJava streams cannot carry null, so nothing is emitted as a null
          // item.
          if(_cursor.moveToFirst()) {
            _result = new SocialSettingsEntity();
            final String _tmpSettingId;
            if (_cursor.isNull(_cursorIndexOfSettingId)) {
              _tmpSettingId = null;
            } else {
              _tmpSettingId = _cursor.getString(_cursorIndexOfSettingId);
            }
            _result.setSettingId(_tmpSettingId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _result.setEnabled(_tmpEnabled);
            final boolean _tmpAllowAllUserToCreateStory;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowAllUserToCreateStory);
            _tmpAllowAllUserToCreateStory = _tmp_1 != 0;
            _result.setAllowAllUserToCreateStory(_tmpAllowAllUserToCreateStory);
            final DateTime _tmpCreatedAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            // The converter is called even when the stored string is null, so what a NULL column
            // becomes depends on stringToDateTime.
            _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_2);
            _result.setCreatedAt(_tmpCreatedAt);
            final DateTime _tmpUpdatedAt;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_3);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final DateTime _tmpExpiresAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfExpiresAt);
            }
            _tmpExpiresAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
            _result.setExpiresAt(_tmpExpiresAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws, while the statement
          // stays open for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is shared by every rerun, so it goes back to the pool only when this
        // callable is garbage-collected.
        _statement.release();
      }
    });
  }

  // Returns an empty list, because the DateTime converter is created directly in a field rather
  // than supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
