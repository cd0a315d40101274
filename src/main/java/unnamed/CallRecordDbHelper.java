/*
 * Stores call history in the OCZB table of myzb.db and turns rows into CallHistoryBean objects.
 * Most static helpers build a new CallRecordDbHelper, open a database, run one count, query,
 * delete or update, and close cursor and database in finally, so callers never hold a connection.
 * onCreate builds the full eight-column schema, and onUpgrade adds four of those columns to older
 * tables and fills them in. Filters are passed as parallel arrays of column names and values, and
 * buildWhereClause joins the names into AND-ed equality placeholders.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;

import java.util.ArrayList;

public class CallRecordDbHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "myzb.db";
    public static final String TABLE_NAME = "OCZB";
    public static final String ID = "_idzb";
    public static final String COLUMN_NUMBER = "numberzb";
    public static final String COLUMN_CONTACT_NAME = "call_contact_name";
    public static final String COLUMN_LOCATION = "call_number_gui_shu_di";
    public static final String COLUMN_ACCOUNT = "mirera_account";
    public static final String COLUMN_CALL_TYPE = "call_type";
    public static final String COLUMN_TIME = "timezb";
    public static final String COLUMN_TIME_SHOW = "timeshowzb";
    public static final String LEGACY_CALL_COLUMN = "ollcallzb";
    /**
     * Public and not final, but onUpgrade compares against the literal 4, so changing this alone
     * does not add a migration step.
     */
    public static int DATABASE_VERSION = 4;
    /**
     * A zero-length array used only as a monitor; it serializes updateCallHistory calls against
     * each other, while deleteCallByNumber locks on the class instead.
     */
    private static final byte[] LOCK = new byte[0];
    
    public CallRecordDbHelper(Context context)
    {
        // The name literal matches DATABASE_NAME, so every helper built this way shares one
        // database file.
        super(context, "myzb.db", null, DATABASE_VERSION);
    }
    
    public CallRecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        DebugLog.logInfo("SQLiteHelper onCreate db ");
        // The schema already has all columns that onUpgrade adds, so a fresh install at version 4
        // runs onCreate and skips the migration.
        String sql = "CREATE TABLE IF NOT EXISTS OCZB(_idzb integer primary key,numberzb varchar,timezb integer,timeshowzb varchar,mirera_account varchar,call_type varchar,call_contact_name varchar,call_number_gui_shu_di varchar)";
        db.execSQL(sql);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Cursor cursor = null;
        // Only an upgrade whose target is exactly 4 does anything; other version pairs leave the
        // schema untouched.
        if (4 == newVersion)
        {
            // These ALTER statements sit outside the try, so a failure here propagates to
            // SQLiteOpenHelper, while failures in the backfill below are only printed.
            db.execSQL("ALTER TABLE OCZB ADD COLUMN mirera_account varchar");
            db.execSQL("ALTER TABLE OCZB ADD COLUMN call_type varchar");
            db.execSQL("ALTER TABLE OCZB ADD COLUMN call_contact_name varchar");
            db.execSQL("ALTER TABLE OCZB ADD COLUMN call_number_gui_shu_di varchar");
            try
            {
                // 为旧记录补全新增列的默认值
                cursor = db.rawQuery("select * from OCZB", null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                        String type = cursor.getString(cursor.getColumnIndex(COLUMN_CALL_TYPE));
                        String name = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NAME));
                        String num_local = cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION));
                        String number = cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER));
                        String date = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                        String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME_SHOW));
                         
                        ContentValues values = new ContentValues();  
                        // Every old row's display-time column is overwritten with this fixed text,
                        // whatever it held before.
                        values.put(COLUMN_TIME_SHOW, "0秒");  
                        // Old rows are assigned to whichever account is logged in when the upgrade
                        // runs.
                        values.put(COLUMN_ACCOUNT, Data.username);  
                        if(type== null   || "".equals(type)){
                            // An empty or missing call type becomes "2"; a present one is written
                            // back unchanged.
                            values.put(COLUMN_CALL_TYPE, "2");  
                        }  else       values.put(COLUMN_CALL_TYPE, type);  
                        
                        if(num_local == null || "".equals(num_local))
                            values.put(COLUMN_LOCATION, Data.getAreaName(number));  
                        if(name == null || "".equals(name))
                            values.put(COLUMN_CONTACT_NAME, Data.getContactNameOrDefault(number));  
                        // The update matches on number, so all rows sharing that number get this
                        // iteration's values, and the last row visited for a number decides its
                        // location and name.
                        db.update(TABLE_NAME, values, COLUMN_NUMBER + "=?", new String[]{number});
                    }
                }
            }
            catch (Exception e) {e.printStackTrace(); }
            finally{
                if(cursor != null)
                    {try {cursor.close();}catch (Exception e) {e.printStackTrace();}}
            }
            
        }
    }
    
    
    public void alterColumn(SQLiteDatabase db,String oldColumn,String newColumn,String dataType)
    {  
         try
        {
        	 // Exceptions are printed and not rethrown, so the caller gets no sign of whether the
        	 // column changed.
        	 db.execSQL("ALTER TABLE "+TABLE_NAME+" CHANGE " + oldColumn + " " +newColumn+" " +dataType );  
        }
         catch (Exception e) {e.printStackTrace();}
        return;
    }
    
    /*
     * 返回列表结果总数
     */
    public static int countRows(Context context,String table,String[] whereCloumns,String[] whereValus)
    {
        Cursor cursor = null;
        // Opens its own helper and database on every call and closes the database in finally, so
        // frequent calls each pay the open cost.
        SQLiteDatabase db = new CallRecordDbHelper(context).getReadableDatabase();
        try
        {
            if(whereCloumns == null || whereCloumns.length ==0 || whereValus == null ||   whereValus.length == 0)
            cursor = db.query(table, null, null, null, null, null, null);
            else
                cursor = db.query(table, null, buildWhereClause(whereCloumns), whereValus, null, null, null);
            
            return cursor.getCount();
        }
        catch (Exception e)
        {
             e.printStackTrace();
            return -1;
        }
        finally 
        {
            if(cursor != null) cursor.close();
            if(db != null) db.close();
        }
    }
    
    /**
     * 查询 通话记录的bean ArrayList
     * @param context
     * @param table
     * @param whereCloumns  查询条件的列名的字符串数组
     * @param whereValus  查询条件对应列名的值
     * @return  结果 bean 的list
     */
    public static ArrayList<CallHistoryBean> queryCallBeans(Context context,String table,String[] whereCloumns,String[] whereValus)
    {
        // Returns null both when the query yields no rows and when an exception occurs before the
        // list is created; after that, an exception returns the beans built so far.
        DebugLog.logInfo("queryCallBeansByMireraAccount");
        Cursor cursor = null;
        ArrayList<CallHistoryBean> arrayList = null;
        CallRecordDbHelper mMulticallDbHelper = new CallRecordDbHelper(context);
        // A writable database is opened even though this method only reads.
        SQLiteDatabase db = mMulticallDbHelper.getWritableDatabase();
        try
        {
            if(whereCloumns == null || whereCloumns.length == 0 ||
                    whereValus == null || whereValus.length == 0)
                cursor = db.query(table, null, null, null, null, null, null);
            else
                cursor = db.query(table, null, buildWhereClause(whereCloumns), whereValus, null, null, null);
            if(cursor == null || cursor.getCount() == 0)
                return  null;
            DebugLog.logInfo("queryCallBeansByMireraAccount cursor.getCount()="+cursor.getCount());
            arrayList = new ArrayList<CallHistoryBean>();
            while(cursor.moveToNext()){
                CallHistoryBean bean = new CallHistoryBean();
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NAME));
                String num = cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String call_time_show = cursor.getString(cursor.getColumnIndex(COLUMN_TIME_SHOW));
                String mirera_account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                String call_type = cursor.getString(cursor.getColumnIndex(COLUMN_CALL_TYPE));
                String call_location = cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION));
                
                // Spaces are stripped from the number before it is compared or stored in the bean,
                // so "138 0000" becomes "1380000"; a null number throws here and ends the loop
                // through the catch.
                num = num.replaceAll(" ", "");
                if(name != null) name = name.replaceAll(" ", "");
                // A blank or missing contact name falls back to the number; for number 80000 a
                // present name is replaced with a fixed label.
                if(name != null && !"".equals(name))
                {
                    if("80000".equals(num)) name = "示例通客服";
                }
                else
                {
                    name = num;
                }
                bean.setCallContactName(name);
                bean.setCallNum(num);
                bean.setCallTime(time);
                bean.setCallDuration(call_time_show);
                bean.setMireraAcount(mirera_account);
                bean.setCallType(call_type);
                bean.setCallNumGuiShuDi(call_location);
                arrayList.add(bean);
            }
        }
        catch (Exception e)
        {   
            DebugLog.logInfo("queryCallBeansByMireraAccount e="+e.toString());
             e.printStackTrace();
        }
        finally 
        {
            if(cursor != null) cursor.close();
            if(db != null) db.close();
        }
        return  arrayList;
    }
    
    /**
     * Deletes only rows for this number that also belong to the current Data.username, so the same
     * number under another account stays.
     */
    public static synchronized void deleteCallByNumber(Context context,String callnum)
    {
        DebugLog.logInfo("SQLiteHelper  deleteCallNum  callnum="+callnum);
        SQLiteDatabase db = null;
        try
        {
            db = new CallRecordDbHelper(context)
                .getWritableDatabase();
            StringBuffer whereClause = new StringBuffer();
            whereClause.append(COLUMN_NUMBER).append("=?");
            whereClause.append(" and ").append(COLUMN_ACCOUNT).append("=? ");
            String[] whereArgs = new String[]{callnum,Data.username };
            
			int rows = db.delete(TABLE_NAME, whereClause.toString(), whereArgs);
			DebugLog.logInfo("SQLiteHelper  deleteCallNum  rows=" + rows);
        }
        catch (Exception e) {e.printStackTrace();}
        finally{
            
            if(db!= null)db.close();
        }
    }
    
    /**
     * Builds placeholder text for the column names in order, so whereValus must list values in the
     * same order. Example: {"a","b"} gives "a=?  and b=? "; null or empty gives "".
     */
    public static String buildWhereClause(String[] whereCloumns)
    {
        StringBuffer sBuffer = new StringBuffer();
        if(whereCloumns == null || whereCloumns.length == 0)
            return sBuffer.toString();
        for (int i = 0; i < whereCloumns.length; i++)
        {
            if(i == 0)
                sBuffer.append(whereCloumns[i]).append("=? ");
            else
                sBuffer.append(" and ").append(whereCloumns[i]).append("=? ");
        }
        return sBuffer.toString();
    }
    
    /**
     * Same counting rule as countRows but always on OCZB and on a database the caller supplies;
     * only the cursor is closed, so the caller keeps ownership of db.
     */
    private static int countRowsIn(SQLiteDatabase db,String[] whereCloumns,String[] whereValus)
    {
        Cursor cursor = null;
        try
        {
            if(whereCloumns == null || whereCloumns.length ==0 || whereValus == null ||     whereValus.length == 0)
            {
                cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            }
            else
            {
                cursor = db.query(TABLE_NAME, null, buildWhereClause(whereCloumns), whereValus, null, null, null);
            }
            
            return cursor.getCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally 
        {
            if(cursor != null) cursor.close();
        }
    }
    
    /**
     * Writes only the bean's call duration into the display-time column of rows matching the
     * filter; other bean fields are ignored. Returns the affected row count, or -1 for missing
     * columns, a null bean or a failed update.
     */
    public static long updateCallHistory(Context context,String[] columns,String[] columnsValus,CallHistoryBean mCallHistory)
    {
        DebugLog.logInfo("SQLiteHelper updateCallHistoryBean callHistoryBean="+mCallHistory);
        if(columns == null || columns.length ==0 ||
                mCallHistory == null)
            return -1;
        long row = -1;
        ContentValues values = new ContentValues();
        synchronized (LOCK)
        {
            SQLiteDatabase db = new CallRecordDbHelper(context).getWritableDatabase();
            try
            {
                values.put(COLUMN_TIME_SHOW, mCallHistory.getCallDuration());
                // columnsValus is not checked here, so its length must match columns for the
                // placeholders to bind.
                row = db.update(TABLE_NAME, values, buildWhereClause(columns), columnsValus);
                DebugLog.logInfo("SQLiteHelper updateCallHistoryBean row="+row);
                
            }
            catch (Exception e) {e.printStackTrace();}
            finally
            {
    
                if(db != null) db.close();
            }
        }
        
        return row;
    }
    
}
