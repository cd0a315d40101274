/*
 * Reads the device's preferred APN from the telephony content provider and, when it is one of the
 * listed wap names, finds or inserts a net APN with the same numeric and mnc values, optionally
 * making it preferred. getPreferredApn is the single source of the [apn, numeric, mnc] triple that
 * selectApnId, getCurrentApnType and getApnCategory all start from. classifyApn turns the apn name
 * into 0, 1 or 2. Every access goes through ApplicationBase.instance's ContentResolver, so that
 * instance must be set before any method here runs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mirera.androidzb.ApplicationBase;

/**
 * APN 辅助类。
 * 读取系统的首选 APN，并在首选 APN 为 wap 类时查找或创建同运营商的 APN 以供切换。
 */
public class ApnHelper {
    // Android APN 相关 URI
    public static final Uri carriersUri = Uri.parse("content://telephony/carriers");
    /**
     * This URI is queried to read the current preferred row and updated with an apn_id to change
     * it.
     */
    public static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 当前首选 APN 为 wap 类时，查找同运营商的 net 类 APN；找不到时按当前 APN 新建一条。
     * 
     * @param bQuery 为 true 时同时将找到或新建的 APN 设为首选
     * @return APN ID，如果失败则返回 -1
     */
    public static int selectApnId(boolean bQuery) {
        // Stays -1 on every path that does not return early: no preferred APN, a non-wap APN, or
        // any exception.
        int apnId = -1;

        // Any failure, including a missing column or an unparsable _id, lands in the catch and
        // yields -1.
        try {
            // 获取首选 APN 信息
            String[] preferApn = getPreferredApn();
            if (preferApn != null) {
                // For example "cmwap" gives 2 and goes on, while "cmnet" gives 1 and the method
                // returns -1 without touching anything.
                int apnType = classifyApn(preferApn[0]);
                
                if (apnType == 2) { // wap 类
                    // An empty string means no existing net APN was found, which is checked after
                    // the scan.
                    String apnIdStr = "";
                    
                    // 查询现有 APN
                    Cursor cursor = ApplicationBase.instance.getContentResolver().query(
                        carriersUri,
                        null,
                        "numeric=? and mnc=?",
                        new String[]{preferApn[1], preferApn[2]},
                        null
                    );

                    // Scans every carrier row with the same numeric and mnc and takes the _id of
                    // the first row whose apn is a net name, in whatever order the provider
                    // returns rows.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String apnName = cursor.getString(cursor.getColumnIndex("apn"));
                            // A row with a null apn throws here, and the whole method then returns
                            // -1.
                            if (apnName.equals("cmnet") || apnName.equals("3gnet") || 
                                apnName.equals("uninet") || apnName.equals("#777") ||
                                apnName.equals("ctnet") || apnName.equals("internet")) {
                                apnIdStr = cursor.getString(cursor.getColumnIndex("_id"));
                                break;
                            }
                        } while (cursor.moveToNext());
                    }

                    // The cursor is closed before either return, so it is released on the found
                    // path as well.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (!apnIdStr.equals("")) {
                        // 已存在相应的 APN，返回其 ID
                        if (bQuery) {
                            // The existing row is made preferred before its id is returned.
                            setPreferredApnId(Integer.parseInt(apnIdStr));
                        }
                        return Integer.parseInt(apnIdStr);
                    }

                    // 需要创建新 APN
                    String newApnName = "";
                    String currentApn = preferApn[0];

                    // Maps wap names to net names: cmwap to cmnet, 3gwap to 3gnet, uniwap to
                    // uninet, ctwap to ctnet. Every name classifyApn puts in the wap class is
                    // covered, so newApnName is set whenever this point is reached.
                    if (currentApn.equals("cmwap")) {
                        newApnName = "cmnet";
                    } else if (currentApn.equals("3gwap") || currentApn.equals("uniwap")) {
                        newApnName = currentApn.equals("3gwap") ? "3gnet" : "uninet";
                    } else if (currentApn.equals("ctwap")) {
                        newApnName = "ctnet";
                    }

                    if (!newApnName.equals("")) {
                        // 插入新 APN
                        ContentResolver resolver = ApplicationBase.instance.getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put("name", newApnName);
                        values.put("apn", newApnName);
                        // mcc is always the fixed "460", while mnc and numeric are copied from the
                        // preferred APN.
                        values.put("mcc", "460");
                        values.put("mnc", preferApn[2]);
                        values.put("numeric", preferApn[1]);

                        // insert returns the new row's URI or null. On null, newApnId stays -1,
                        // and that is the value used below.
                        Uri newApnUri = resolver.insert(carriersUri, values);
                        Cursor newCursor = null;
                        short newApnId = -1;
                        
                        if (newApnUri != null) {
                            newCursor = resolver.query(newApnUri, null, null, null, null);
                            int idColumnIndex = newCursor.getColumnIndex("_id");
                            newCursor.moveToFirst();
                            // The id is read with getShort and widened to int for the preferred
                            // update and the return value.
                            newApnId = newCursor.getShort(idColumnIndex);
                        }
                        
                        if (newCursor != null) {
                            newCursor.close();
                        }

                        if (bQuery) {
                            setPreferredApnId((int) newApnId);
                        }
                        return (int) newApnId;
                    }
                }
            }
        } catch (Exception ex) {
            // 忽略异常，返回 -1
        }

        return apnId;
    }

    /**
     * 设置首选 APN ID。
     */
    public static void setPreferredApnId(int apnId) {
        // Puts only an apn_id into the preferapn URI, with no selection, and ignores the update
        // count.
        ContentResolver resolver = ApplicationBase.instance.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", apnId);
        resolver.update(preferApnUri, values, null, null);
    }

    /**
     * 获取首选 APN 信息。
     * @return APN 信息数组：[apnName, numeric, mnc]，失败返回 null
     */
    public static String[] getPreferredApn() {
        // _id is projected first, so apn, numeric and mnc sit at columns 1 to 3, matching the
        // indexes read below.
        Cursor cursor = ApplicationBase.instance.getContentResolver().query(
            preferApnUri,
            new String[]{"_id", "apn", "numeric", "mnc"},
            null,
            null,
            null
        );

        String[] apnInfo = null;
        // Only the first row is used. null is returned when the query gives no cursor or no rows.
        if (cursor != null && cursor.moveToFirst()) {
            apnInfo = new String[]{
                cursor.getString(1),  // apn
                cursor.getString(2),  // numeric
                cursor.getString(3)   // mnc
            };
        }

        if (cursor != null) {
            // The close is guarded so that a close failure cannot discard the result already
            // built.
            try {
                cursor.close();
            } catch (Exception e) {
                // 忽略关闭异常
            }
        }

        return apnInfo;
    }

    /**
     * 获取当前 APN 类型。
     * @return 1 = net 类, 2 = wap 类, 其他或没有首选 APN 时为 0
     */
    public static int getCurrentApnType() {
        // 0 is also the result when there is no preferred APN.
        int apnType = 0;
        String[] preferApn = getPreferredApn();

        if (preferApn != null) {
            apnType = classifyApn(preferApn[0]);
        }

        return apnType;
    }

    /**
     * 获取 APN 类别。
     * 3gnet / internet 为 3，其他 net 类为 1，wap 类为 2，其余为 3；没有首选 APN 时为 0。
     */
    public static int getApnCategory() {
        // Unlike classifyApn, this puts 3gnet and internet in class 3, and unknown names are 3
        // too. For example ctnet gives 1, uniwap gives 2, 3gnet gives 3, an unlisted name gives 3,
        // and no preferred APN gives 0.
        String[] preferApn = getPreferredApn();
        if (preferApn == null) return 0;
        String apnName = preferApn[0];
        if (apnName.equals("3gnet") || apnName.equals("internet")) {
            return 3;
        }
        if (apnName.equals("cmnet") || apnName.equals("uninet") ||
            apnName.equals("#777") || apnName.equals("ctnet")) {
            return 1;
        }
        if (apnName.equals("cmwap") || apnName.equals("ctwap") ||
            apnName.equals("3gwap") || apnName.equals("uniwap")) {
            return 2;
        }
        return 3;
    }

    /**
     * 根据 APN 名称进行分类。
     * @param apnName APN 名称
     * @return 1 = net 类, 2 = wap 类, 其他为 0
     */
    public static int classifyApn(String apnName) {
        int category = 0;

        // A null name throws NullPointerException here. selectApnId catches it; getCurrentApnType
        // does not.
        if (apnName.equals("cmnet") || apnName.equals("3gnet") || 
            apnName.equals("uninet") || apnName.equals("#777") ||
            apnName.equals("ctnet") || apnName.equals("internet")) {
            // net 类
            category = 1;
        } else if (apnName.equals("cmwap") || apnName.equals("ctwap") || 
                   apnName.equals("3gwap") || apnName.equals("uniwap")) {
            // wap 类
            category = 2;
        }

        return category;
    }
}
