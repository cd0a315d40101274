package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmsDatabaseHelper extends SQLiteOpenHelper {

	public static final String USERNAME = "username";

	public static final String ID = "_id";

	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String TIME = "time";
	public static final String MESSAGE = "message";
	public static final String STATUS_SEND = "statussend";
	public static final String STATUS_READ = "statusread";
	public static final String MSG_ID = "msgid";

	public static final String NEWSMS_MSG_TABLE = "newsmsmsg";

	public static final String NEWSMS_MESSAGE_TABLE = "newsmsmessage";

	public SmsDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 当数据库创建的时候生成数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + NEWSMS_MSG_TABLE + " ("
				+ ID + " integer primary key," + NAME + " varchar," + PHONE
				+ " varchar," + TIME + " varchar," + MESSAGE + " varchar,"
				+ STATUS_SEND + " varchar," + STATUS_READ + " varchar,"
				+ MSG_ID + " varchar," + USERNAME + " varchar)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + NEWSMS_MSG_TABLE);
		onCreate(db);

	}

}
