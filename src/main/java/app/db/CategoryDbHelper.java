/*
 * Stores category rows in the SQLite database file "Category": insertCategory opens a writable
 * connection, writes the id, name and image, and closes the connection. Category names are kept
 * unique, so inserting a name that is already stored makes insert return -1 instead of adding a
 * row. onUpgrade replaces the table, losing all rows.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Category;

public class CategoryDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Category";
    // Category table name
    private static final String TABLE_CATEGORY = "AuthCateTable";


    // Category Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_CAT_ID = "catid";
    private static final String KEY_CAT_NAME = "catname";
    private static final String KEY_CAT_IMAGE = "catimage";


    public CategoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is id, catid, catname, catimage. The table name matches other helpers, but
        // each helper uses its own database file.
        String CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CAT_ID + " TEXT," + KEY_CAT_NAME + " TEXT," + KEY_CAT_IMAGE + " TEXT," + " UNIQUE (" + KEY_CAT_NAME + ")" + ")";
        db.execSQL(CATEGORY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        // Create tables again
        onCreate(db);
    }

    // Adding new Category
    public void insertCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // catid is not unique; only catname is, so two rows may share an id.
        values.put(KEY_CAT_ID, category.getCid());
        values.put(KEY_CAT_NAME, category.getCategoryName());
        values.put(KEY_CAT_IMAGE, category.getCategoryImage());

        // Inserting Row
        db.insert(TABLE_CATEGORY, null, values);
        db.close(); // Closing database connection
    }

}
