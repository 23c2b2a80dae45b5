package com.velbevik.show.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velbevik.show.database.data.WordTemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordTemplateDBAdapterTest {

    @Test
    public void storedTemplateReadsBack() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        WordTemplateDBAdapter adapter = new WordTemplateDBAdapter(db);
        adapter.createTable();
        ContentValues values = new ContentValues();
        values.put(WordTemplateDBAdapter.idColumn, 100014);
        values.put(WordTemplateDBAdapter.localDirColumn, "word/topic100014");
        values.put(WordTemplateDBAdapter.isAssetColumn, 1);
        values.put(WordTemplateDBAdapter.isPromotionColumn, 2);
        adapter.insert(values);

        Cursor cursor = adapter.query(WordTemplateDBAdapter.idColumn + "=?", new String[] {"100014"}, null);
        assertTrue(cursor.moveToFirst());
        WordTemplateInfo info = WordTemplateDBAdapter.fromCursor(cursor);
        cursor.close();
        assertEquals(100014, info.getId());
        assertEquals("word/topic100014", info.getLocalDir());
        assertTrue(info.isAsset());
        assertEquals(false, info.isPromotion());
    }
}
