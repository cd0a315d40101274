/*
 * Saves the signature typed into the signature input. The trimmed text becomes the screen's
 * signature and is persisted with the enabled flag through CallUtils. The area then switches back
 * from the edit layout to the display view, and the signature button icon is set to match the
 * flag. The screen state is refreshed at the end on every path.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class SaveClickListener implements View.OnClickListener {
    final Newsmscreate screen;
    public SaveClickListener(Newsmscreate screen) { this.screen = screen; }
    public void onClick(View v) {

        Newsmscreate.setSignature(this.screen, Newsmscreate.getSignInput(this.screen).getText().toString().trim());

        // When the flag is "1" but the trimmed input is empty, nothing is saved, the edit layout
        // stays open and the button icon is unchanged.
        if ("1".equals(Newsmscreate.getSignEnabled(this.screen))) {
            if (Newsmscreate.getSignature(this.screen) != null
                    && !"".equals(Newsmscreate.getSignature(this.screen)) && Newsmscreate.getSignature(this.screen).length() > 0) {

                CallUtils.saveSignature(this.screen, Newsmscreate.getSignature(this.screen));
                CallUtils.saveSignatureState(this.screen, Newsmscreate.getSignEnabled(this.screen));

                if (Newsmscreate.getSignEditLayout(this.screen) != null) {
                    if (Newsmscreate.getSignDisplayView(this.screen) != null) {
                        Newsmscreate.getSignDisplayView(this.screen).setVisibility(View.VISIBLE);
                        Newsmscreate.getSignEditLayout(this.screen).setVisibility(View.GONE);
                    }
                }

                if (Newsmscreate.getSignatureButton(this.screen) != null) {
                    Newsmscreate.getSignatureButton(this.screen).setImageResource(R.drawable.icon_sign_s);
                }
            }
        } else {

            // With the flag off, the signature and flag are persisted either way, with an empty
            // signature stored as the empty string.
            if (Newsmscreate.getSignature(this.screen) == null
                    || "".equals(Newsmscreate.getSignature(this.screen)) || Newsmscreate.getSignature(this.screen).length() <= 0) {
                CallUtils.saveSignature(this.screen, "");
                CallUtils.saveSignatureState(this.screen, Newsmscreate.getSignEnabled(this.screen));
            } else {
                CallUtils.saveSignature(this.screen, Newsmscreate.getSignature(this.screen));
                CallUtils.saveSignatureState(this.screen, Newsmscreate.getSignEnabled(this.screen));
            }

            if (Newsmscreate.getSignEditLayout(this.screen) != null) {
                Newsmscreate.getSignDisplayView(this.screen).setVisibility(View.VISIBLE);
                Newsmscreate.getSignEditLayout(this.screen).setVisibility(View.GONE);
            }

            if (Newsmscreate.getSignatureButton(this.screen) != null) {
                // The plain icon marks the disabled state; the enabled branch sets the icon_sign_s
                // variant instead.
                Newsmscreate.getSignatureButton(this.screen).setImageResource(R.drawable.icon_sign);
            }
        }

        Newsmscreate.refreshState(this.screen);
    }
}
