/*
 * Tracks the signature input as it changes. Empty input sets the enabled flag to "0" and shows the
 * unchecked, plain state. Other input sets the flag to "1", checks the box and activates the sign
 * button. The first character typed into an empty signature is stored and rewritten inside square
 * brackets.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class ToggleTextWatcher implements TextWatcher {
    final Newsmscreate screen;
    public ToggleTextWatcher(Newsmscreate screen) { this.screen = screen; }
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String input = Newsmscreate.getSignInput(this.screen).getText().toString().trim();
        if(input == null || "".equals(input)){

            if (Newsmscreate.getSignButton(this.screen) != null) {
                Newsmscreate.getSignButton(this.screen).setBackgroundResource(R.drawable.btn_w);
            }

            if (Newsmscreate.getCheckBox(this.screen) != null) {
                Newsmscreate.getCheckBox(this.screen).setImageResource(R.drawable.checkbox_unchecked);
            }

            if (Newsmscreate.getToggleText(this.screen) != null) {
                Newsmscreate.getToggleText(this.screen).setText("开启");
            }

            Newsmscreate.setSignEnabled(this.screen, "0");

        }else {
            int len = input.length();

            // Input of just "[" or "]" has length 1, so the cursor moves to position 0 and no
            // state changes.
            if (len <= 0 || "[".equals(input)
                    || "]".equals(input)) {
                if (Newsmscreate.getSignInput(this.screen) != null) {
                    Newsmscreate.getSignInput(this.screen).setSelection(len - 1);
                }

            } else {
                if (!input.equals(Newsmscreate.getSignature(this.screen))) {

                    if (Newsmscreate.getSignature(this.screen) == null
                            || "".equals(Newsmscreate.getSignature(this.screen))) {

                        // Example: typing "a" with no stored signature stores "a" and rewrites the
                        // text as "[a]" with the cursor at 2, before "]". That setText fires this
                        // watcher again. "[a]" differs from "a" but the signature is no longer
                        // empty, so only the checkbox, label and flag are updated.
                        Newsmscreate.setSignature(this.screen, input);

                        if (Newsmscreate.getSignInput(this.screen) != null) {
                            Newsmscreate.getSignInput(this.screen).setText("[" + Newsmscreate.getSignature(this.screen) + "]");
                            Newsmscreate.getSignInput(this.screen).setSelection(len + 1);
                        }
                    }

                    if (Newsmscreate.getCheckBox(this.screen) != null) {
                        Newsmscreate.getCheckBox(this.screen).setImageResource(R.drawable.checkbox_checked);
                    }

                    if (Newsmscreate.getToggleText(this.screen) != null) {
                        Newsmscreate.getToggleText(this.screen).setText("关闭");
                    }

                    Newsmscreate.setSignEnabled(this.screen, "1");
                }
            }

            // Any non-empty input gives the sign button its active background, including input
            // equal to the stored signature.
            if (Newsmscreate.getSignButton(this.screen) != null) {
                Newsmscreate.getSignButton(this.screen).setBackgroundResource(R.drawable.button_jihuo_css);
            }
        }
    }
}
