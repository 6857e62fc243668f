/*
 * Stores latest quotes in the SQLite database file "Latest": insertLatest opens a writable
 * connection, writes one row of id, quote text and name from a LatestQuote, then closes the
 * connection. onUpgrade drops and recreates the table, so raising DATABASE_VERSION clears the
 * stored rows.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.quotes.model.LatestQuote;

public class LatestDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Latest";
    // Latest table name
    private static final String TABLE_LATEST_QUOTE = "AuthCateTable";


    // Latest Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_LATEST_ID = "latid";
    private static final String KEY_LATEST_QUOTES = "latquotes";
    private static final String KEY_LATEST_NAME = "latname";


    public LatestDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uniqueness is on the quote text, not the id: of two quotes with different ids but
        // identical text, only the first is kept, and the second insert returns -1.
        String LATEST_TABLE = "CREATE TABLE " + TABLE_LATEST_QUOTE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LATEST_ID + " TEXT," + KEY_LATEST_QUOTES + " TEXT,"
                + KEY_LATEST_NAME + " TEXT,"
                + " UNIQUE (" + KEY_LATEST_QUOTES + ")" + ")";
        db.execSQL(LATEST_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LATEST_QUOTE);

        // Create tables again
        onCreate(db);
    }

    // Adding Latest
    public void insertLatest(LatestQuote latestQuote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // latid is plain text with no constraint, so the same id may appear on rows with different
        // text.
        values.put(KEY_LATEST_ID, latestQuote.getId());
        values.put(KEY_LATEST_QUOTES, latestQuote.getQuote());
        values.put(KEY_LATEST_NAME, latestQuote.getName());

        // Inserting Row
        db.insert(TABLE_LATEST_QUOTE, null, values);
        db.close(); // Closing database connection
    }

}
