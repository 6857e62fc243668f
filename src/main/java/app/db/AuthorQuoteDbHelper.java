package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Quote;

import java.util.ArrayList;

/**
 * Keeps author quotes in table AuthCateTable of database AuthCateList. authlistid is unique per
 * row.
 */
public class AuthorQuoteDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "AuthCateList";
    // Author quote table name
    private static final String TABLE_AUTHOR_QUOTE = "AuthCateTable";
    // Author quote Table Columns names
    private static final String KEY_ID = "id";
    /**
     * getAuthorQuotes reads columns by index, so the column order id, authlistid, authquotes,
     * authname, authorid must stay as declared.
     */
    private static final String KEY_AQ_ID = "authlistid";
    private static final String KEY_AQ_QUOTES = "authquotes";
    private static final String KEY_AQ_NAME = "authname";
    private static final String KEY_AQ_AUTH_ID = "authorid";

    public AuthorQuoteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of UNIQUE on authlistid, inserting a repeated quote id fails and returns -1. The
        // stored row is not replaced.
        String AUTH_QUOTE_TABLE = "CREATE TABLE " + TABLE_AUTHOR_QUOTE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_AQ_ID + " TEXT," + KEY_AQ_QUOTES + " TEXT,"
                + KEY_AQ_NAME + " TEXT," + KEY_AQ_AUTH_ID + " TEXT," + " UNIQUE (" + KEY_AQ_ID + ")" + ")";
        db.execSQL(AUTH_QUOTE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTHOR_QUOTE);

        // Create tables again
        onCreate(db);
    }

    // Adding new author quote
    public void insertAuthorQuote(Quote authorQuote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_AQ_ID, authorQuote.getId());
        values.put(KEY_AQ_QUOTES, authorQuote.getQuote());
        values.put(KEY_AQ_NAME, authorQuote.getAuthorName());
        values.put(KEY_AQ_AUTH_ID, authorQuote.getAuthorId());

        // Inserting Row
        db.insert(TABLE_AUTHOR_QUOTE, null, values);
        // The connection is closed after each insert. The next call reopens it through
        // getWritableDatabase.
        db.close(); // Closing database connection
    }

    // Getting all quotes of one author
    public ArrayList<Quote> getAuthorQuotes(String authorId) {
        ArrayList<Quote> authorQuotes = new ArrayList<Quote>();
        // a null id matches no row
        if (authorId == null) {
            return authorQuotes;
        }

        // Select Query
        String selectQuery = "SELECT  * FROM " + TABLE_AUTHOR_QUOTE + " WHERE " + KEY_AQ_AUTH_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The author id goes in as a bound argument, not as part of the SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{authorId});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 1 maps to id, 2 to quote, 4 to author id and 3 to author name. The
                // category fields are left empty.
                authorQuotes.add(new Quote(cursor.getString(1), cursor.getString(2), "", "", cursor.getString(4), cursor.getString(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return Author quote list
        return authorQuotes;
    }
}
