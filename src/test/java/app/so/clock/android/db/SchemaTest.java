/*
 * Checks the SQLite schema built through DatabaseHelper: every table named in Tables exists after
 * opening, and createTables can run again. It also checks that NoteDao saves, updates by id, lists
 * by type, hands out ids and deletes rows.
 */
package app.so.clock.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Note;

import app.so.clock.android.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SchemaTest extends AppTestBase {

    @Test
    public void databaseHelperCreatesEveryTable() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        assertNotNull(db);
        Set<String> names = new HashSet<>();
        // sqlite_master lists the schema's objects, and the type='table' filter keeps indexes and
        // views out.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        for (String table : new String[] {Tables.clockTable, Tables.musicTable, Tables.blogTable,
                Tables.accountTable, Tables.accountClassTable, Tables.accountTypeTable, Tables.cityTable,
                Tables.recordTable, Tables.jokeTable, Tables.jinglingClockTable, Tables.accountModelTable}) {
            assertTrue(table, names.contains(table));
        }
        // createTables runs again on an existing database without harm
        Tables.createTables(db);
    }

    @Test
    public void noteDaoSavesUpdatesAndDeletes() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.id = NoteDao.nextId(db);
        note.title = "餐饮";
        note.remark = "r";
        note.type = 1;
        NoteDao.save(note, db);
        note.title = "交通";
        // Saving the same id again updates the row instead of adding one, so the list for type 1
        // holds one row with the new title.
        NoteDao.save(note, db);
        ArrayList list = NoteDao.findByType(db, 1);
        assertEquals(1, list.size());
        assertEquals("交通", ((Note) list.get(0)).title);
        // With this single row stored, the next id is its id plus one.
        assertEquals(note.id + 1, NoteDao.nextId(db));
        NoteDao.deleteById(db, note.id);
        // findAll returns nothing after the delete, so this test's row was the only note.
        assertEquals(0, NoteDao.findAll(db).size());
    }
}
