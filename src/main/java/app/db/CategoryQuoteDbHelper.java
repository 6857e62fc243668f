/*
 * Caches category quotes in the SQLite database file "CateList". insertCategoryQuote opens a
 * writable connection, writes the quote's id, text, category name and category id as one row, and
 * closes the connection; LatestFragment calls it for each downloaded quote. onUpgrade drops and
 * rebuilds the table, discarding the cached rows.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Quote;

public class CategoryQuoteDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "CateList";
    // Category quote table name
    private static final String TABLE_CATE_QUOTE = "AuthCateTable";


    // Category quote Table Columns names
    private static final String KEY_ID = "id";

    private static final String KEY_CQ_ID = "catlistid";
    private static final String KEY_CQ_QUOTES = "catquotes";
    private static final String KEY_CQ_NAME = "catname";
    private static final String KEY_CQ_CAT_ID = "catid";

    public CategoryQuoteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {


        // UNIQUE on catlistid makes a second insert of the same quote id fail: insert returns -1
        // and the row stored first is kept, so reloading the same category adds no duplicates.
        String CATE_QUOTE_TABLE = "CREATE TABLE " + TABLE_CATE_QUOTE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CQ_ID + " TEXT," + KEY_CQ_QUOTES + " TEXT,"
                + KEY_CQ_NAME + " TEXT," + KEY_CQ_CAT_ID + " TEXT,"
                + " UNIQUE (" + KEY_CQ_ID + ")" + ")";
        db.execSQL(CATE_QUOTE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATE_QUOTE);

        // Create tables again
        onCreate(db);
    }

    // Adding new category quote
    public void insertCategoryQuote(Quote categoryQuote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each insert opens and closes the database, so a loop over n quotes makes n connections.
        values.put(KEY_CQ_ID, categoryQuote.getId());
        values.put(KEY_CQ_QUOTES, categoryQuote.getQuote());
        // catname holds the category name, not the quote's author.
        values.put(KEY_CQ_NAME, categoryQuote.getCategoryName());
        values.put(KEY_CQ_CAT_ID, categoryQuote.getCategoryId());

        // Inserting Row
        db.insert(TABLE_CATE_QUOTE, null, values);
        db.close(); // Closing database connection
    }
}
