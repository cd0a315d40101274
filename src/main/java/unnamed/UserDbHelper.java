/*
 * Creates the myuser table holding a contact's name, phone, contact id and a conver column. Any
 * version change drops that table and recreates it empty, so stored rows do not survive an
 * upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper
{
    public static final String TABLE_USER   = "myuser";
    /**
     * This helper never creates a table with this name.
     */
    public static final String TABLE_USERS  = "myusers";
    public static final String COLUMN_ID    = "_id";
    public static final String NAME         = "name";
    public static final String PHONE        = "phone";
    public static final String COLUMN_CONVER = "conver";
    public static final String COLUMN_CONTACT_ID = "conid";
    
    public UserDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //联系人名字，联系人电话，联系人id，头像var

        String user_sql = "create table if not exists "+TABLE_USER+" ("+COLUMN_ID+" integer primary key,"+NAME+" varchar,"+PHONE+" varchar,"+COLUMN_CONTACT_ID+" varchar,"+COLUMN_CONVER+" varchar)";
        db.execSQL(user_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Dropping before onCreate is needed because onCreate uses IF NOT EXISTS and would
        // otherwise keep the old table and its rows.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_USER);
        onCreate(db);
    }
}
