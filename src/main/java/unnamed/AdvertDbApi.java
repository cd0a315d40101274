/*
 * Stores advertisement records in the SQLite table "myAdvertis" with the columns adTime, adId,
 * adStatus, adTitle, adCon and adurl, and supports inserting, listing, deleting and status
 * updates. Every operation gets the helper through getDbHelper, which opens the database lazily
 * with the application context. Each operation asks for a writable database and closes it before
 * it returns. Listing does not return rows: it posts them to the Handler given to setHandler, so
 * setHandler must run before queryAllAds. The public operations are synchronized on the instance,
 * so the shared cursor field is used by one call at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.ApplicationBase;

public class AdvertDbApi {
  
  /**
   * Schema version handed to AdDatabaseHelper; the catch in openDatabase changes it.
   */
  private int version = 4;
  
  private AdDatabaseHelper dbHelper;
  private SQLiteDatabase database;
  
  /**
   * Target and message code for queryAllAds results; set through setHandler.
   */
  private Handler mHandler;
  private int what;  
  
  /**
   * Shared by every query method; synchronization keeps calls on one instance from interleaving on
   * it.
   */
  private Cursor cursor;
    
  
  public void setHandler(Handler mHandler, int what){
    this.mHandler = mHandler;
    this.what = what;
  }
  
  /**
   * 打开数据库
   * 
   * @param context
   *            上下文
   */

  public void openDatabase(Context context) {
    // The helper and the database are each created once, so later calls reuse them.
    try {
      if (dbHelper == null) {
        dbHelper = new AdDatabaseHelper(context, "myAdvertis", null, version);
      }
      if (database == null) {
        // 新建或打开数据库
        database = dbHelper.getWritableDatabase();
      }
    } catch (IllegalArgumentException e) {
      // 打开失败时提高版本号，并调用AdDatabaseHelper的onUpgrade方法升级数据库
      version++;
      // Arguments are evaluated left to right: from 4, version++ gives 5, --version makes it 4 and
      // passes 4, and the third argument reads 4, so onUpgrade gets (4, 4). It runs only if an
      // earlier call had already opened the database.
      if (database != null && dbHelper != null) {
        dbHelper.onUpgrade(database, --version, version);
      }
    }
  }

  /**
   * 获取数据库帮助类，尚未创建时先打开数据库
   * 
   * @return dbHelper
   */

  public AdDatabaseHelper getDbHelper() {
    // Opens with ApplicationBase.instance as context the first time any operation runs.
    if (dbHelper == null) {
      openDatabase(ApplicationBase.instance);
    }
    return dbHelper;
  }

  
  /**
   * 获取所有广告，倒序通过Handler发送，没有广告时发送null
   */
  public synchronized void queryAllAds() {
    // Stays null when the table is empty, so the handler receives a null obj.
    String result[][] = null;
    Message message = new Message();
    try {
      SQLiteDatabase db = getDbHelper().getWritableDatabase();
      cursor = db.query("myAdvertis", new String[] {
          "_id", "adTime", "adId", "adStatus", "adTitle", "adCon", "adurl"
      }, null, null, null, null, null);
      int num = cursor.getCount();
      if (num > 0) {
        // Six slots per row; _id is queried but not copied.
        result = new String[num][6];
        int adTime = cursor.getColumnIndex("adTime");
        int adId = cursor.getColumnIndex("adId");
        int adStatus = cursor.getColumnIndex("adStatus");
        int adTitle = cursor.getColumnIndex("adTitle");
        int adCon = cursor.getColumnIndex("adCon");
        int adurl = cursor.getColumnIndex("adurl");
        
        // Walks from the last row the cursor returns back to the first, so with 3 rows result[0]
        // holds the third row and result[2] the first.
        cursor.moveToLast();
        for (int i = 0; !cursor.isBeforeFirst(); i++) {
          // A failing row leaves its slots null, and the loop still moves on.
          try {
            result[i][0] = cursor.getString(adTime);
            result[i][1] = cursor.getString(adId);
            result[i][2] = cursor.getString(adStatus);
            result[i][3] = cursor.getString(adTitle);
            result[i][4] = cursor.getString(adCon);
            result[i][5] = cursor.getString(adurl);
          } catch (Exception ex) {
            
          }
          cursor.moveToPrevious();
        }
      }
      // The message is sent before the cursor and database are closed.
      message.what = what;
      message.obj = result;
      mHandler.sendMessage(message);
      if (!cursor.isClosed()) {
        cursor.close();
      }
      
      if(db.isOpen()){
        db.close();
      }
    } catch (Exception e) {
    	
    }
  }

  
  /**
   * 添加广告
   * 
   * @param time
   *            time广告时间
   * @param ad
   *            ad广告号
   * @param ap
   *            ap广告状态
   * @param ti
   *            ti广告标题
   * @param co
   *            co广告内容
   * @param ur
   *            ur广告地址
   * @return 如果成功返回true, 否则返回false
   */
  public synchronized boolean insertAd(String time,String ad, String ap, String ti, String co, String ur) {
    // A null or empty ad id is rejected before the database is touched.
    if (ad == null || ad.equals("")) {
      return false;
    }
    try {
      SQLiteDatabase db = getDbHelper().getWritableDatabase();
      
      cursor = db.query("myAdvertis", new String[] {
          "_id", "adTime", "adId", "adStatus", "adTitle", "adCon", "adurl"
      }, null, null, null, null, null);
      try {
        ContentValues values = new ContentValues();
        
        values.put("adTime", time);
        values.put("adId", ad);
        values.put("adStatus", ap);
        values.put("adTitle", ti);
        values.put("adCon", co);
        values.put("adurl", ur);
        // Insert errors are absorbed here, so true means only that the database could be opened.
        db.insert("myAdvertis", "_id", values);
        
      } catch (Exception e) {
      }
     
      if (!cursor.isClosed()) {
        cursor.close();
      } 
      if(db.isOpen()){
        db.close();
      }
      return true;
    } catch (Exception e){
      return false;
    }
  }
  
  
  
  /**
   * Scans the rows for an adId equal to ap, and on the first match deletes every row with that
   * adId and stops. It returns true whether or not a row matched.
   */
  public synchronized boolean deleteAd(String ap) {
    if (ap == null || "".equals(ap)) {
      return false;
    }
    try {
      SQLiteDatabase db = getDbHelper().getWritableDatabase();
      cursor = db.query("myAdvertis", new String[] {
          "_id", "adTime", "adId", "adStatus", "adTitle", "adCon", "adurl"
      }, null, null, null, null, null);
      // On an empty table moveToFirst leaves the cursor after the last row, so the loop does not
      // run.
      cursor.moveToFirst();
      int conPicIndex = cursor.getColumnIndex("adId");
      while (!cursor.isAfterLast()) {
        String conPic = cursor.getString(conPicIndex);
        if (conPic != null && conPic.equals(ap)) {
          db.delete("myAdvertis", "adId=?", new String[] {
            ap
          });
          break; 
        }
        cursor.moveToNext();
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
   * Returns true when at least one row with adId was updated. This method has no try block, so
   * database errors reach the caller.
   */
  public synchronized boolean updateAdStatus(String adId, String adStatus) {
    if (adId == null || "".equals(adId)) {
      return false;
    }
    SQLiteDatabase db = getDbHelper().getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("adStatus", adStatus);
    int result = db.update("myAdvertis", cv, "adId=?", new String[] {
        adId
    });
    if (result > 0) {
      if(db.isOpen()){
        db.close();
      }  
      return true;
    } else {
      if(db.isOpen()){
        db.close();
      }
      return false;
    }
  }
  

}
