/*
 * Switches the signature area from its display view to its edit layout when the display view is
 * showing. It then prepares the edit state: it focuses the input, sets the checkbox image and
 * toggle label from the sign-enabled flag, refreshes the screen state, and fills the input with
 * the stored signature wrapped in square brackets. A click while the edit layout is already
 * showing does nothing.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class EditToggleClickListener implements View.OnClickListener {
    final Newsmscreate screen;
    public EditToggleClickListener(Newsmscreate screen) { this.screen = screen; }
    public void onClick(View v) {
        if (Newsmscreate.getSignEditLayout(this.screen) != null &&
                Newsmscreate.getSignDisplayView(this.screen).isShown()) {
            Newsmscreate.getSignDisplayView(this.screen).setVisibility(View.GONE);
            Newsmscreate.getSignEditLayout(this.screen).setVisibility(View.VISIBLE);

            try {
                Newsmscreate.getSignInput(this.screen).requestFocus();


                // Only the exact string "1" counts as enabled; null or any other value shows the
                // unchecked state.
                if ("1".equals(Newsmscreate.getSignEnabled(this.screen))) {
                    Newsmscreate.getCheckBox(this.screen).setImageResource(R.drawable.checkbox_checked);
                    Newsmscreate.getToggleText(this.screen).setText("关闭");
                } else {
                    Newsmscreate.getCheckBox(this.screen).setImageResource(R.drawable.checkbox_unchecked);
                    Newsmscreate.getToggleText(this.screen).setText("启用");
                }
                Newsmscreate.refreshState(this.screen);

                if (Newsmscreate.getSignature(this.screen) != null &&
                        !"".equals(Newsmscreate.getSignature(this.screen))) {
                    if (Newsmscreate.getSignInput(this.screen) != null) {
                        if (Newsmscreate.getSignature(this.screen) != null &&
                                Newsmscreate.getSignature(this.screen).startsWith("[")) {
                            Newsmscreate.getSignInput(this.screen).setText(Newsmscreate.getSignature(this.screen));
                        } else {
                            Newsmscreate.getSignInput(this.screen).setText("[" + Newsmscreate.getSignature(this.screen) + "]");
                        }

                        // The cursor is placed using the stored signature's length. For "[abc]",
                        // which ends with "]", the selection is 4, just inside the closing
                        // bracket.
                        if (Newsmscreate.getSignature(this.screen).endsWith("]")) {
                            Newsmscreate.getSignInput(this.screen).setSelection(Newsmscreate.getSignature(this.screen).length() - 1,
                                    Newsmscreate.getSignature(this.screen).length() - 1);
                        } else {
                            Newsmscreate.getSignInput(this.screen).setSelection(Newsmscreate.getSignature(this.screen).length(),
                                    Newsmscreate.getSignature(this.screen).length());
                        }
                    }
                } else {
                    // A null or empty signature is normalised to the empty string before it is
                    // written to the input.
                    Newsmscreate.setSignature(this.screen, "");

                    if (Newsmscreate.getSignInput(this.screen) != null) {
                        Newsmscreate.getSignInput(this.screen).setText(Newsmscreate.getSignature(this.screen));
                        Newsmscreate.getSignInput(this.screen).setSelection(1);
                    }
                }

            } catch (Exception e) {
                // A failure while filling the edit state is printed, and the layout switch made
                // above stays in effect.
                e.printStackTrace();
            }


        }

    }
}
