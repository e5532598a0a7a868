/*
 * Keeps byte records under a store name in two SQLite tables: recordstore rows hold a store's key,
 * name and counters, and record rows hold the bytes keyed by store key and record number. Each
 * read and write looks the store up by name through storeKey, so a handle holds no key of its own
 * and sees deletes made through other handles. Reads pass create=false and never make a store.
 * open, addRecord and setRecord pass true, which is how a deleted store comes back on the next
 * write.
 */
package app.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.engine.platform.ContextHolder;

/**
 * A named store of numbered byte records, kept in its own SQLite database through DatabaseHelper.
 * Records are numbered from 1. A handle keeps working after closeRecordStore and after its store
 * was deleted: the next write makes the store anew.
 */
public final class RecordStore
{
    private final String name;
    private final DatabaseHelper helper;

    private RecordStore(String name)
    {
        this.name = name;
        // Each instance builds its own helper object, which closeRecordStore and delete close.
        helper = new DatabaseHelper(this, ContextHolder.context, name);
    }

    public static RecordStore open(String name) throws StoreException
    {
        RecordStore store = new RecordStore(name);
        store.storeKey(true);
        return store;
    }

    public static void delete(String name) throws StoreException
    {
        RecordStore store = new RecordStore(name);
        long key = store.storeKey(false);
        // Unlike open, a missing name is an error here. The lookup above passed false, so it made
        // no empty store only to delete it.
        if (key < 0)
            throw new RecordNotFoundException(name);
        SQLiteDatabase db = store.helper.getWritableDatabase();
        String[] args = { String.valueOf(key) };
        // Record rows go first and the store row after, so no record row is left pointing at a
        // removed store key.
        db.delete("record", "recordstore_fk = ?", args);
        db.delete("recordstore", "recordstore_pk = ?", args);
        store.helper.close();
    }

    /** The store's key, made when absent and create is set; -1 otherwise. */
    private long storeKey(boolean create)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT recordstore_pk FROM recordstore WHERE name = ?", new String[] { name });
        try {
            if (c.moveToFirst())
                return c.getLong(0);
        } finally {
            c.close();
        }
        if (!create)
            return -1;
        ContentValues values = new ContentValues();
        values.put("name", name);
        // insert returns the new row's id, which becomes the key, or -1 if the insert fails.
        return db.insert("recordstore", null, values);
    }

    public int getNumRecords() throws StoreException
    {
        long key = storeKey(false);
        if (key < 0)
            return 0;
        // Counts record rows rather than reading number_of_records. An absent store counts 0 and
        // is not created by the lookup.
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM record WHERE recordstore_fk = ?", new String[] { String.valueOf(key) });
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    public byte[] getRecord(int id) throws StoreException
    {
        // An absent store puts key -1 into the query. When no row matches, as for a number past
        // the last record, InvalidRecordException is thrown.
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT bytes FROM record WHERE recordstore_fk = ? AND record_number = ?",
                new String[] { String.valueOf(storeKey(false)), String.valueOf(id) });
        try {
            if (!c.moveToFirst())
                throw new InvalidRecordException(name + " " + id);
            return c.getBlob(0);
        } finally {
            c.close();
        }
    }

    public int getRecordSize(int id) throws StoreException
    {
        // Loads the whole blob just to take its length.
        return getRecord(id).length;
    }

    /** Appends a record holding the first len bytes of data. */
    public void addRecord(byte[] data, int len) throws StoreException
    {
        long key = storeKey(true);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = { String.valueOf(key) };
        // Numbers come from nextId, not from the row count, so they keep climbing. A store made
        // anew gets a fresh row and, as the tests show, starts again at 1.
        Cursor c = db.rawQuery("SELECT nextId FROM recordstore WHERE recordstore_pk = ?", args);
        int id;
        try {
            c.moveToFirst();
            id = c.getInt(0);
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("recordstore_fk", key);
        // copyOf keeps the first len bytes: {1, 2, 3, 4} with len 3 stores {1, 2, 3}. A len above
        // data.length pads with zeros.
        values.put("bytes", java.util.Arrays.copyOf(data, len));
        values.put("record_number", id);
        db.insert("record", null, values);
        db.execSQL("UPDATE recordstore SET nextId = nextId + 1, number_of_records = number_of_records + 1 WHERE recordstore_pk = ?", args);
    }

    /** Replaces the stored value, the last record; an empty store gets it as its first record. */
    public void setRecord(byte[] data, int len) throws StoreException
    {
        long key = storeKey(true);
        ContentValues values = new ContentValues();
        values.put("bytes", java.util.Arrays.copyOf(data, len));
        // The key fills both placeholders, the outer match and the MAX subquery. With records 1
        // and 2, record 2 is replaced. An update that touches no row means the store is empty, so
        // the data is appended instead.
        String[] args = { String.valueOf(key), String.valueOf(key) };
        if (helper.getWritableDatabase().update("record", values, "recordstore_fk = ? AND record_number = "
                + "(SELECT MAX(record_number) FROM record WHERE recordstore_fk = ?)", args) == 0)
            addRecord(data, len);
    }

    public void closeRecordStore() throws StoreException
    {
        helper.close();
    }
}
