/*
 * Keeps city entries in one SQLite table whose rows hold an id, a city name, a number column and a
 * sort key. Insert, update and delete open the writable database; query methods open the readable
 * one and turn rows into City objects. The number column is written from City.getPinyin and read
 * back through setPinyin. No method here sorts; rows come back in whatever order SQLite returns.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CityDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising DATABASE_VERSION above the stored version makes SQLiteOpenHelper call onUpgrade,
     * which deletes every stored row.
     */
    public static final String DATABASE_NAME = "oftercity_db";
    public static final String TABLE_NAME = "oftercity_table";
    public static final int DATABASE_VERSION = 1;
    public static final String ID = "_id";
    public static final String CITY = "city_name";
    public static final String NUMBER = "city_number";
    public static final String SORT_KEY = "sort_key";

    public CityDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    public CityDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Bracket-quoted names guard the identifiers; _id autoincrements so each insert gets a
        // fresh row id, and the three text columns allow null.
        String sql = "CREATE TABLE [" + TABLE_NAME + "] (" + "[" + ID
                + "] INTEGER PRIMARY KEY AUTOINCREMENT, " + "["
                + CITY
                + "] VARCHAR, " + "[" + NUMBER
                + "] VARCHAR, " + "[" + SORT_KEY
                + "] VARCHAR );";
        System.out.println("sql = " + sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the table and all its rows, then rebuilds an empty one through onCreate, whatever
        // the old and new versions are.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public Cursor getAllCursor() {

        // Returns every row and column in no set order; the caller owns the cursor and must close
        // it.
        return this.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
                null);
    }

    /**
     * Fills only the name column, so the number and sort key stay null; db.insert returns the new
     * row id, or -1 on failure.
     */
    public long insertCityName(String name) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CITY, name);

        long id = db.insert(TABLE_NAME, null, values);
        return id;
    }

    public List<City> getAllCities() {

        // Returns null, not an empty list, when the table has no rows, so callers must check for
        // null. Rows added by insertCityName come back with null pinyin and sort letters.
        Cursor cursor = this.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
                null);
        List<City> citylist = null;
        if (cursor != null && cursor.getCount() > 0) {
            citylist = new ArrayList<City>();
            // A cursor starts before its first row; the count check guarantees at least one row,
            // so the do-while can read before its first moveToNext.
            cursor.moveToFirst();
            do {

                City beans = new City();
                beans.setName(cursor.getString(cursor.getColumnIndex(CITY)));
                beans.setPinyin(cursor.getString(cursor.getColumnIndex(NUMBER)));
                beans.setSortLetters(cursor.getString(cursor.getColumnIndex(SORT_KEY)));
                citylist.add(beans);

            } while (cursor.moveToNext());

        }
        // Closes the cursor on both the empty and non-empty paths.
        if (cursor != null) {
            cursor.close();
        }
        return citylist;
    }


    /**
     * Scans every row with an exact, case-sensitive match and stops at the first hit; name must be
     * non-null whenever the table has rows.
     */
    public boolean hasCity(String name) {

        Cursor cursor = this.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
                null);
        boolean isHave = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String strCity = cursor.getString(cursor.getColumnIndex(CITY));
                if (name.equals(strCity)) {
                    isHave = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return isHave;
    }

    public long insertCity(City bean) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CITY, bean.getName());
        values.put(NUMBER, bean.getPinyin());
        values.put(SORT_KEY, bean.getSortLetters());

        long id = db.insert(TABLE_NAME, null, values);
        return id;
    }

    /**
     * Deletes by _id only; an id with no row deletes nothing and raises no error.
     */
    public void delete(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        String where = ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        db.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * Changes only the city name of the matching row; its number and sort key keep their old
     * values.
     */
    public void updateCityName(int id, String name) {

        SQLiteDatabase db = this.getWritableDatabase();

        String where = ID + " = ?";
        String[] whereValue = {Integer.toString(id)};

        ContentValues values = new ContentValues();
        values.put(CITY, name);
        db.update(TABLE_NAME, values, where, whereValue);
    }

}
