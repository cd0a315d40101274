/*
 * Queries the device contacts content provider for id, display name and sort key, ordered by sort
 * key. Each query2 call first picks the provider URIs from Flash.launchFlag and then runs
 * ContentResolver.query with no selection.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirera.androidzb.Flash;

public class ContactDaoImpl implements ContactDao {

    private static final String TAG = "ContactDaoImpl.class";

    protected Context mContext;

    private Uri contactsUri;
    private Uri phonesUri;

    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String pendingSelection;

    public ContactDaoImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Values above 5 select the com.android.contacts authority; 5 or below select the
     * contacts/people and contacts/phones URIs, with the same projection in both branches.
     */
    private void initUris() {
        if (Flash.launchFlag > 5) {
            projection = new String[]{"_id", "display_name", "sort_key"};
            this.contactsUri = Uri.parse("content://com.android.contacts/contacts");
            this.phonesUri = Uri.parse("content://com.android.contacts/data/phones");
        } else {

            projection = new String[]{"_id", "display_name", "sort_key"};

            selection = null;

            this.contactsUri = Uri.parse("content://contacts/people");
            this.phonesUri = Uri.parse("content://contacts/phones");

        }
    }


    @Override
    public Cursor query2() {
        initUris();

        // The caller owns the returned Cursor and must close it; ContentResolver.query may also
        // return null.
        return mContext.getContentResolver().query(contactsUri, projection, null, null, "sort_key");

    }
}
