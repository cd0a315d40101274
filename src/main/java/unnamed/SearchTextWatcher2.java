/*
 * Watches a DialFragment text field. Each change stores the text in the static phoneAddress, shows
 * the add-contact button only for non-empty text, refreshes the home activity's bottom bar with 0,
 * and runs search on non-empty text. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {
        final DialFragment dialFragment;
        SearchTextWatcher2(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        public void afterTextChanged(Editable input) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            if (cs != null && !"".equals(cs.toString())) {
                //非空，可以搜索
                DialFragment.phoneAddress = cs.toString();
                dialFragment.addContactButton.setVisibility(View.VISIBLE);
                // The bottom bar is refreshed with 0 in both branches, so it updates on every
                // change, including clearing.
                dialFragment.homeActivity.updateButtomBar(0);
            } else {
                DialFragment.phoneAddress = "";
                dialFragment.addContactButton.setVisibility(View.GONE);
                dialFragment.homeActivity.updateButtomBar(0);
            }
            if (cs != null && cs.length() > 0) {
                String contactName = cs.toString();
                dialFragment.search(contactName);
            }
        }
	}
