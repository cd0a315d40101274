/*
 * Click handler that opens the platform's insert-contact screen from the contact fragment and
 * starts it for a result with request code 2.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirera.androidzb.MireraService;

/**
 * 添加联系
 *
 */
class AddContactClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    AddContactClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try{
            // The pending-content flag is set before launching. Any exception from building or
            // starting the intent is printed and swallowed, so the click simply does nothing.
            MireraService.pendingContent="1";
            Uri ur =Uri.parse(SmsSenderProvider.getContactsUriPrefix());
            Intent itt = new Intent(Intent.ACTION_INSERT, ur);
            fragment.startActivityForResult(itt, 2);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
