/*
 * Handles a tap on a contact row. It reads the row's text fields by the view ids in the screen's
 * adapterViewIds and ignores rows with an empty phone value. Otherwise it opens the contact
 * directly or, when the phone text holds several numbers joined by "|", offers a choice among the
 * split numbers.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmscreate;

public class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
    final Newsmscreate screen;
    public ContactItemClickListener3(Newsmscreate screen) { this.screen = screen; }
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String nameStr = ((TextView) view.findViewById(this.screen.adapterViewIds[0])).getText().toString();
        String phoneStr = ((TextView) view.findViewById(this.screen.adapterViewIds[1])).getText().toString();
        String indexStr = ((TextView) view.findViewById(this.screen.adapterViewIds[2])).getText().toString();
        String typeStr = (String) ((TextView) view.findViewById(this.screen.adapterViewIds[3])).getText();
        String typeLabelStr = (String) ((TextView) view.findViewById(this.screen.adapterViewIds[5])).getText();

        if (nameStr == null) {
            nameStr = "";
        }

        if (phoneStr == null || "".equals(phoneStr)) return;

        if (phoneStr.indexOf("|") > -1) {
            String[] splitPhones = Data.split(phoneStr, "|");

            Newsmscreate.openItemWithChoices(this.screen, nameStr, phoneStr, indexStr, typeStr, typeLabelStr, position, splitPhones);
        } else {
            // The phone text is passed twice. The second copy sits in the argument slot that
            // SelectItemListener fills with the chosen part, so a single number acts as its own
            // choice.
            Newsmscreate.openItem(this.screen, nameStr, phoneStr, phoneStr, indexStr, typeStr, typeLabelStr, position);
        }
    }
}
