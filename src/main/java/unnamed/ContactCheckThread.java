/*
 * Background thread that deletes a contact from the phone by its key. Only when that deletion
 * reports success does it also remove the contact from the fragment through deleteContactById.
 */
package unnamed;

/**
 * 删除联系人线程
 *
 */
class ContactCheckThread extends Thread {
    final ContactSyncListener listener;
    private final String contactKey;

    ContactCheckThread(ContactSyncListener listener, String contactKey) {
        super();
        this.listener = listener;
        this.contactKey = contactKey;
    }

    @Override
    public void run() {
        boolean b1 = listener.fragment.deletePhoneContact(contactKey);
        if(b1){
            listener.fragment.deleteContactById(contactKey);
        }            
    }
}
