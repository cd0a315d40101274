/*
 * Interface for obtaining a Cursor over the contacts, implemented by ContactDaoImpl.
 */
package unnamed;

import android.database.Cursor;

public interface ContactDao {

    /**
     * 获取所有的联系人cursor
     */
    public Cursor query2();

}
