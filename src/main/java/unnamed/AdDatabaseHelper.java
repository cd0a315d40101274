package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {

	public static final String ROW_ID = "_id";
	
	public static final String AD_TIME = "adTime";

	public static final String AD_ID = "adId";

	public static final String AD_STATUS = "adStatus";

	public static final String AD_TITLE = "adTitle";

	public static final String AD_CON = "adCon";

	public static final String AD_URL = "adurl";
	
	public static final String AD_TABLE = "myAdvertis";

	public static final String AD_TABLE_NAME = "myAdvertis";

	public AdDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 当数据库创建的时候生成数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + AD_TABLE_NAME + " ("
				+ ROW_ID + " integer primary key," + AD_TIME + " varchar,"
				+ AD_ID + " varchar," + AD_STATUS + " varchar," + AD_TITLE
				+ " varchar," + AD_CON + " varchar," + AD_URL + " varchar)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + AD_TABLE_NAME);
		onCreate(db);

	}

}
