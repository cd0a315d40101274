/*
 * Item click handler for the contact action dialog that maps list positions to actions on one
 * contact. Positions 0 and 1 call operateNumber with modes 0 and 4, and position 2 asks to confirm
 * deletion with the name and label.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * dialog选项点击—回调
 *
 */
class DialogItemClickListener2 implements AdapterView.OnItemClickListener {
    final ContactFragment fragment;
    private final String phoneNumber;
    private final String name;
    private final String label;

    DialogItemClickListener2(ContactFragment fragment, String phoneNumber, String name, String label) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.label = label;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                fragment.operateNumber(phoneNumber, name, label, 0);
                break;
            case 1:
                fragment.operateNumber(phoneNumber, name, label, 4);
                break;
            case 2:
                fragment.confirmDeleteContact(name, label);
                break;
        }
        // The dialog is cancelled after every click, including positions outside 0 to 2, which
        // trigger no action.
        fragment.callTypeDialog.cancel();
    }
}
