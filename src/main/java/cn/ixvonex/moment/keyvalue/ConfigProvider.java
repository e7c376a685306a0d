/*
 * Stores string settings in one SQLite table behind a content provider so that any process can
 * reach them through a ContentResolver. A writer inserts the config_key, config_value and
 * cong_what columns. A reader calls getType with the key and the what value as the two path
 * segments, and gets the stored value back in place of a MIME type.
 */
package cn.ixvonex.moment.keyvalue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * KeyValue 的存储，所有进程共用（authority cn.ixvonex.moment.keyvalue.configprovicer）。
 * insert 按 config_key 写入或覆盖 (config_key, config_value, cong_what)；
 * getType(content://…/key/what) 返回该 key 以同一 what 存下的值，没有时为 null。
 */
public class ConfigProvider extends ContentProvider {

    private static final String TABLE = "config";

    /**
     * Created in onCreate; the database itself opens lazily on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        // Both columns must match, so a key that was stored with a different cong_what gives null
        // rather than that key's value.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"config_value"},
                "config_key = ? AND cong_what = ?", new String[]{segments.get(0), segments.get(1)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // config_key is the primary key, so CONFLICT_REPLACE removes any row with the same key
        // before writing, and one insert call serves as both add and overwrite.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return Uri.withAppendedPath(uri, values.getAsString("config_key"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "keyvalue.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only config_key is constrained; config_value and cong_what may hold any text or
            // null.
            db.execSQL("CREATE TABLE " + TABLE + " (config_key TEXT PRIMARY KEY, config_value TEXT, cong_what TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
