/*
 * Stand-in for LitePal 1.x's Connector (see org.litepal.LitePal): opens, or creates, the database.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

/**
 * Opens litepal.db at version 1, with empty create and upgrade steps; DataSupport makes the
 * tables.
 */
public class Connector {

    private static SQLiteOpenHelper sHelper;
    private static Context sContext;

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext != LitePal.getContext()) {
            sContext = LitePal.getContext();
            sHelper = new SQLiteOpenHelper(sContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
