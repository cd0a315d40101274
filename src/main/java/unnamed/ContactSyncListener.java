/*
 * Confirm-dialog callback for deleting a contact. Choice 1 starts a ContactCheckThread for the
 * stored key so the deletion runs off the UI thread; any other choice does nothing.
 */
package unnamed;

/**
 * 删除确认回调
 *
 */
class ContactSyncListener implements ResultCallback {
    final ContactFragment fragment;
    private final String contactKey;

    ContactSyncListener(ContactFragment fragment, String contactKey) {
        this.fragment = fragment;
        this.contactKey = contactKey;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch(index)
        {
        case 1: //Delete
            new ContactCheckThread(this, contactKey).start();
            break;
        }
    }
}
