package com.mitatec.babynames.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the names database, creating it on first use from the schema and data in the asset
 * babynames.sql.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Gender value that sets no gender condition: both boys and girls.
     */
    public static final String GENDER_ALL = null;

    private static final String DATABASE_NAME = "babynames.db";
    private static final String DATA_ASSET = "babynames.sql";
    private static final int DATABASE_VERSION = 1;

    /** The file of the database last opened, removed by deleteDatabaseFile. */
    private static File sDatabaseFile;

    private final Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        sDatabaseFile = context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * Opens (and on first use creates) the database.
     *
     * @return this helper, or null when the database can't be opened.
     */
    public DatabaseHelper open() {
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            Log.e("DatabaseHelper", "Couldn't open the database", e);
            return null;
        }
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public Cursor rawQuery(String sql) {
        return getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Deletes the database file so that the next open creates it again.
     */
    public static void deleteDatabaseFile() {
        if (sDatabaseFile != null) {
            SQLiteDatabase.deleteDatabase(sDatabaseFile);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements end with ';' at the end of a line.
        for (String statement : readData().split(";\\s*\\n")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String readData() {
        try {
            InputStream in = mContext.getAssets().open(DATA_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new SQLiteException("Couldn't read " + DATA_ASSET + ": " + e);
        }
    }
}
