/*
 * Keeps the user's favorite quotes in the SQLite database file "AddtoFav", one row per
 * insertFavorite call, with columns id, qid, quotes and author. deleteFavorite and searchFavorites
 * match rows by qid, while getFavorites returns every row as a Quote for display. The qid column
 * has no unique constraint, so callers can use searchFavorites to check whether a quote is already
 * stored before inserting it again.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Quote;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "AddtoFav";
    // Favorite table name
    private static final String TABLE_FAVORITE = "Favorite";

    // Favorite Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_QP_ID = "qid";
    private static final String KEY_QP_QUOTES = "quotes";
    private static final String KEY_QP_AUTHOR = "author";

    public FavoriteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without UNIQUE, inserting the same qid twice leaves two rows, and deleteFavorite removes
        // both together.
        String QUOTE_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_QP_ID + " TEXT," + KEY_QP_QUOTES + " TEXT,"
                + KEY_QP_AUTHOR + " TEXT" + ")";
        db.execSQL(QUOTE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);

        // Create tables again
        onCreate(db);
    }

    // Adding new FavoriteQuote
    public void insertFavorite(FavoriteQuote favoriteQuote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_QP_ID, favoriteQuote.getQid());
        values.put(KEY_QP_QUOTES, favoriteQuote.getQuotes());
        values.put(KEY_QP_AUTHOR, favoriteQuote.getAuthor());
        // Inserting Row
        db.insert(TABLE_FAVORITE, null, values);
        db.close(); // Closing database connection
    }

    // Deleting single FavoriteQuote
    public void deleteFavorite(FavoriteQuote favoriteQuote) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the qid of the argument is used: every row with that qid is deleted, and an unknown
        // qid deletes nothing.
        db.delete(TABLE_FAVORITE, KEY_QP_ID + " = ?",
                new String[]{String.valueOf(favoriteQuote.getQid())});
        db.close();
    }

    // Getting all FavoriteQuotes
    public ArrayList<Quote> getFavorites() {
        // Rows come back in the order the cursor returns them, and an empty table gives an empty
        // list.
        ArrayList<Quote> favoriteQuotes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Columns 1, 2 and 3 are qid, quotes and author. The author goes in the sixth
                // Quote argument, the slot AuthorQuoteDbHelper fills with the author name, and the
                // middle arguments stay empty.
                favoriteQuotes.add(new Quote(cursor.getString(1), cursor.getString(2), "", "", "", cursor.getString(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return FavoriteQuotes list
        return favoriteQuotes;
    }

    /**
     * Returns every row whose qid equals id as FavoriteQuote objects; an empty list means the
     * quote is not a favorite.
     */
    public List<FavoriteQuote> searchFavorites(String id) {
        List<FavoriteQuote> favoriteQuoteList = new ArrayList<>();
        // a null id matches no row
        if (id == null) {
            return favoriteQuoteList;
        }

        // Select Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE + " WHERE " + KEY_QP_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a ? argument, so it is compared as text and never spliced into the
        // SQL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavoriteQuote favoriteQuote = new FavoriteQuote();
                favoriteQuote.setId(Integer.parseInt(cursor.getString(0)));
                // Columns are read by position, following the order given in onCreate.
                favoriteQuote.setQid(cursor.getString(1));
                favoriteQuote.setQuotes(cursor.getString(2));
                favoriteQuote.setAuthor(cursor.getString(3));

                favoriteQuoteList.add(favoriteQuote);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // return FavoriteQuotes list
        return favoriteQuoteList;
    }
}
