/*
 * Creates the SQLite schema for the store: a table of named stores with counters and flags, and a
 * table of byte records linked to a store through recordstore_fk. SQLiteOpenHelper decides between
 * onCreate and onUpgrade by comparing schema version 3 with the stored one.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper
{
    final RecordStore store;

    DatabaseHelper(final RecordStore store,
                   final Context context,
                   final String name)
    {
        // A null factory means the default cursor is used; 3 is the schema version kept in the
        // database file.
        super(context, name, null, 3);
        this.store = store;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database)
    {
        // Both CREATE statements are committed together, because success is marked before
        // endTransaction.
        database.beginTransaction();
        database
                .execSQL("CREATE TABLE recordstore (recordstore_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,name VARCHAR(30) NOT NULL,current_size INT DEFAULT 0,nextId INT DEFAULT 1,auth_mode INT DEFAULT 0,writeable TINYINT(1) DEFAULT 0,version INT DEFAULT 0,number_of_records INT DEFAULT 0,timestamp INT DEFAULT 0);");
        database
                .execSQL("CREATE TABLE record (record_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,recordstore_fk INT NOT NULL,bytes BLOB,record_number INT NOT NULL);");
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Empty, so upgrading leaves the existing tables unchanged.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase database,
                                final int originalVersion,
                                final int targetVersion)
    {
    }
}
