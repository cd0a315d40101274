/*
 * Keeps a local copy of contacts in the SQLite table "myuser" with the columns name, phone, conid
 * and conver, in the "myusers" database. insertUsers replaces the whole table, appendUsers adds
 * rows, replaceUser swaps one contact by conid and deleteUser removes one by conid. Each operation
 * gets the helper through getDbHelper, which creates it lazily with ApplicationBase.instance, asks
 * for a writable database and closes it before it returns. The map-based methods read name, phone,
 * conid and conver under ContactFragment.CONTACT_KEYS[0] to [3].
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.mirera.androidzb.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDbApi{
  public UserDbHelper dbHelper;
  public  Cursor cursor;
  /**
   * Static, so a change made in openDatabase applies to every instance.
   */
  public static int version = 3;
  
 Handler mHandler;
 int what;
 
 String savedText;
 String savedValue;
  public void setHandler(Handler mHandler, int what){
    this.mHandler = mHandler;
    this.what = what;
  }
  
  /**
   * 打开数据库
   * 
   * @param context 上下文
   */
  public void openDatabase(Context context) {
  	// Only the helper is built here; each operation later opens the database through
  	// getWritableDatabase.
  	try {
      if(dbHelper == null){
        dbHelper = new UserDbHelper(context, "myusers",null, version);
      }
    } catch (IllegalArgumentException e) {
    	// 打开失败时提高版本号
    	version++;
    }
  
  }
  
  
  //得到dbhelper 
  public UserDbHelper getDbHelper(){
    if(dbHelper == null){
      openDatabase(ApplicationBase.instance);
    }
    return dbHelper;
  }
  
  /**
   * 清空联系人表后重新添加联系人
   * @param list=联系人集合
   * 				list.ArrayList<HashMap<String, Object>> : 保存联系人的名字，电话号码，联系人ID和版本
   * @return 如果成功返回true，否则返回false
   */
  
  public synchronized boolean insertUsers(List<HashMap<String, Object>> list) {
    DebugLog.logError("================================DbApiUser  insertUser");
    boolean flag = false;
    long time = System.currentTimeMillis();
    // A null or empty list returns false before anything is deleted, so the stored contacts stay.
    if (list == null || list.size() == 0) {
      return flag;
    }
    int len = list.size();
    DebugLog.logError("DbApiUser  insertUser 插入的集合size="+len);
    
    SQLiteDatabase db = getDbHelper().getWritableDatabase();
    // The delete and every insert commit together: if any map lacks a key, toString throws,
    // setTransactionSuccessful is skipped, and endTransaction rolls back so the old rows remain.
    db.beginTransaction();//手动设置开始事务   
    int columnCount = 0;
    try {  
         //删除数据
        int rows = db.delete("myuser", null, null);
        DebugLog.logError("====================================DbApiUser  insertUser 删除行数rows="+rows);
        ContentValues values;
        for(int i = 0; i < len; i++) {
          values = new ContentValues();
          
          values.put("name", list.get(i).get(ContactFragment.CONTACT_KEYS[0]).toString());
          values.put("phone", list.get(i).get(ContactFragment.CONTACT_KEYS[1]).toString());
          values.put("conid", list.get(i).get(ContactFragment.CONTACT_KEYS[2]).toString());
          values.put("conver", list.get(i).get(ContactFragment.CONTACT_KEYS[3]).toString());
          db.insert("myuser", "_id", values);
          columnCount++;
        }
     
        DebugLog.logError("====================================DbApiUser  insertUser 插入条数="+columnCount);
        db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交  
        flag = true;    
      }  
      catch(Exception e){
        e.printStackTrace();
        flag = false;
        
      }finally {  
        // endTransaction runs before close, and it runs in finally so that it also happens on
        // failure.
        db.endTransaction();    //处理完成 
        if(db != null){
          db.close();
        }
      }
    long time2 = System.currentTimeMillis();
    DebugLog.logError("=============================DbApiUser 插入联系人耗时="+(time2 - time));  
  
    return flag;
  }

  
  
  /**
   * 添加联系人   
   * @param list=联系人集合
   * 				list.ArrayList<HashMap<String, Object>> : 保存联系人的名字，电话号码，联系人ID和版本
   * @return 如果成功返回true，否则返回false
   */
  public synchronized boolean appendUsers(ArrayList<HashMap<String, Object>> list) {
  // Unlike insertUsers, no rows are deleted and no transaction is used, so each insert commits on
  // its own.
  if (list == null || list.size() == 0) {
    return false;
  }
  
  try {
    SQLiteDatabase db = getDbHelper().getWritableDatabase();
    
    cursor = db.query("myuser", new String[] {
        "_id", "name","phone", "conid", "conver"
    }, null, null, null, null, null);
    int len = list.size();
    for (int i = 0; i < len; i++) {
      
      // A bad map is skipped by this catch, the remaining rows are still inserted, and the method
      // still returns true.
      try {
        ContentValues values = new ContentValues();
        
        values.put("name", list.get(i).get(ContactFragment.CONTACT_KEYS[0]).toString());
        values.put("phone", list.get(i).get(ContactFragment.CONTACT_KEYS[1]).toString());
        values.put("conid", list.get(i).get(ContactFragment.CONTACT_KEYS[2]).toString());
        values.put("conver", list.get(i).get(ContactFragment.CONTACT_KEYS[3]).toString());
        db.insert("myuser", "_id", values);
        
      } catch (Exception e) {
      }
    }
    if (!cursor.isClosed()) {
      cursor.close();
    }
    if(db.isOpen()){
      db.close();
    }
    return true;
  } catch (Exception e) {
    return false;
  }
}
   
  
  /**
   * 修改联系人
   * @param user=联系人,联系人是字符串数组
   * @return 修改成功放回true否则返回false.
   */
  public synchronized boolean replaceUser(String[] user) {
    // Expects name, phone, conid and conver at indexes 0 to 3.
    if (user == null || user.length == 0) {
      return false;
    }
   
    try {
      SQLiteDatabase db = getDbHelper().getWritableDatabase();
      
      cursor = db.query("myuser", new String[] {
          "_id","name", "phone", "conid", "conver"
      }, null, null, null, null, null);
      // Scans for a row whose conid equals user[2]; on the first match every row with that conid
      // is deleted. The new row is then inserted whether or not one matched.
      cursor.moveToFirst();
      int conPicIndex = cursor.getColumnIndex("conid");
      while (!cursor.isAfterLast()) {
        String conPic = cursor.getString(conPicIndex);
        if (conPic != null && conPic.equals(user[2])) {
          db.delete("myuser", "conid=?", new String[] {
              user[2]
          });
          break;
        }
        cursor.moveToNext();
      }
      try {
        ContentValues values = new ContentValues();
        
        values.put("name", user[0]);
        values.put("phone", user[1]);
        values.put("conid", user[2]);
        values.put("conver", user[3]);
        db.insert("myuser", "_id", values);
        
      } catch (Exception e) {
        
      }
      if (!cursor.isClosed()) {
        cursor.close();
      }
      if(db.isOpen()){
        db.close();
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
  
  
  /**
   * delete contact
   * @param conid : 根据联系人ID删除联系人
   * @return 删除成功放回true否则返回false.
   */
   public  synchronized boolean deleteUser(String conid)  {
   
    // Null or empty ids return false before the database is opened.
    if (conid == null || "".equals(conid)) {
      return false;
    }
    boolean flag = false;
    SQLiteDatabase db = null;
    try {
     
      db = getDbHelper().getWritableDatabase();
      int i = db.delete("myuser", "conid=?", new String[] {
        conid
      });
      // flag becomes true only when at least one row was deleted; a missing conid gives false.
      if(i > 0 ){
        flag = true;
      }
    } catch (Exception e) {
    }finally{
      // The database is closed in finally, on both the success and the failure path.
      if(db.isOpen()){
        db.close();
      }
    }
    
    return flag;
    
  }
}
