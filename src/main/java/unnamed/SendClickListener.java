/*
 * Gathers recipients and message text and hands them to the Newsmstext activity. Recipients come
 * from the screen's selected list and from the typed phone input; joined names go into the
 * screen's recipients and joined numbers into its phone numbers. The send is abandoned with a
 * toast or dialog for an invalid typed number, no recipients, empty content or no network.
 * Otherwise the signature is appended, the letter popup is removed from the window, the activity
 * is started, and the content field and its counters are reset.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.Newsmstext;

import java.util.HashMap;

public class SendClickListener implements View.OnClickListener {
    final Newsmscreate screen;
    public SendClickListener(Newsmscreate screen) { this.screen = screen; }
    public void onClick(View v) {
        String allRecipients = "";
        String allNumbers = "";

        if (this.screen.selectedRecipients != null) {
            // Each selected entry must hold non-null "Number" and "Name" values. Entries are
            // joined with commas, so two entries with numbers 111 and 222 give "111,222".
            for (int i = 0; i < this.screen.selectedRecipients.size(); i++) {
                String number = this.screen.selectedRecipients.get(i).get("Number").toString();
                String name = this.screen.selectedRecipients.get(i).get("Name").toString();

                if (i != 0) {
                    number = allNumbers + "," + number;
                    name = allRecipients + "," + name;
                }

                allNumbers = number;
                allRecipients = name;
            }
        }

        String tmpPhoneString = Newsmscreate.getPhoneInput(this.screen).getText().toString().trim();

        if (!"".equals(tmpPhoneString) && tmpPhoneString != null) {
            if (tmpPhoneString.indexOf(",") > -1) {
                // Each typed part is checked separately. A mobile number adds its contact name, or
                // the number itself when no name is found, to the recipients. A part that is
                // neither mobile nor starts with 00 aborts the whole send with a dialog, while a
                // 00 part is accepted but adds no name.
                String[] splitPhones = tmpPhoneString.split(",");

                String temp = "";

                for (int k = 0; k < splitPhones.length; k++) {
                    if (CallUtils.isMobile(splitPhones[k])) {
                        String contactName = Data.findContactName(splitPhones[k]);
                        if ("".equals(contactName) || contactName == null) {
                            contactName = splitPhones[k];
                        }

                        if (k != 0) {
                            contactName = temp + "," + contactName;
                        }
                        temp = contactName;

                        if (!"".equals(allRecipients)) {
                            // Recipients are rewritten for each accepted part, so after the loop
                            // they hold the selected names followed by every accepted typed name.
                            Newsmscreate.setRecipients(this.screen ,allRecipients + "," + temp);
                        } else {
                            Newsmscreate.setRecipients(this.screen , temp);
                        }
                    } else {
                        if (!splitPhones[k].startsWith("00")) {
                            CallUtils.showMessageDialogActivity(this.screen , "您输入的手机号不正确.");
                            return;
                        }
                    }
                }
            } else {
                if (CallUtils.isMobile(tmpPhoneString)) {
                    String temp = Data.findContactName(tmpPhoneString);
                    if ("".equals(temp) || temp == null) {
                        temp = tmpPhoneString;
                    }

                    if (!"".equals(allRecipients)) {
                        Newsmscreate.setRecipients(this.screen , allRecipients + "," + temp);
                    } else {
                        Newsmscreate.setRecipients(this.screen, temp);
                    }
                } else {
                    if (!tmpPhoneString.startsWith("00")) {
                        CallUtils.showMessageDialogActivity(this.screen , "您输入的手机号不正确.");
                        return;
                    }
                }
            }

            if (!"".equals(allNumbers)) {
                // The typed input is appended to the numbers unchanged, as one comma-separated
                // string.
                Newsmscreate.setPhoneNumbers(this.screen , allNumbers + "," + tmpPhoneString);
            } else {
                Newsmscreate.setPhoneNumbers(this.screen , tmpPhoneString);
            }


        } else {
            Newsmscreate.setRecipients(this.screen, allRecipients);
            Newsmscreate.setPhoneNumbers(this.screen,allNumbers);
        }

        if ("".equals(Newsmscreate.getRecipients(this.screen)) && "".equals(Newsmscreate.getRecipients(this.screen))) {
            // Toast duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.screen, "短信接收号码为空.", 1).show();
            return;
        }

        Newsmscreate.setMessage(this.screen, Newsmscreate.getContentEdit(this.screen).getText().toString().trim());

        if (Newsmscreate.getMessage(this.screen) == null || "".equals(Newsmscreate.getMessage(this.screen))
                || Newsmscreate.getMessage(this.screen).length() <= 0) {
            Toast.makeText(this.screen, "发送内容不能为空.", 1).show();
            return;
        }

        if (!Data.isNetworkConnected(this.screen)) {
            CallUtils.showNetworkSettingDialog(this.screen);
            return;
        } else {
            // The signature is read from the signature input at send time and appended to the
            // message with no separator.
            Newsmscreate.setSignature(this.screen , Newsmscreate.getSignInput(this.screen).getText().toString().trim());

            if (Newsmscreate.getSignature(this.screen) != null && !"".equals(Newsmscreate.getSignature(this.screen))) {
                Newsmscreate.setMessage(this.screen, Newsmscreate.getMessage(this.screen) + Newsmscreate.getSignature(this.screen));
            }


            try {
                if (this.screen.letterPopupView != null) {
                    // removeView throws IllegalArgumentException when the popup view is not
                    // attached to the window, and that case is ignored.
                    this.screen.getWindowManager().removeView(this.screen.letterPopupView);
                }
            } catch (IllegalArgumentException ignore) {
            }

            HashMap<String, String> extraMap = new HashMap<String, String>();

            extraMap.put("name", Newsmscreate.getName(this.screen));
            // The phone extra carries the recipients string built above, names or numbers, rather
            // than the joined number list stored with setPhoneNumbers.
            extraMap.put("phone", Newsmscreate.getRecipients(this.screen));
            extraMap.put("msg", Newsmscreate.getMessage(this.screen));
            extraMap.put("istoCreate", "1");

            CallUtils.startActivityWithExtras(this.screen, Newsmstext.class, extraMap, true);
        }

        // Runs only after the message was handed on; the network dialog path returns earlier and
        // keeps the content.
        try {
            Newsmscreate.getContentEdit(this.screen).setText("");
            Newsmscreate.getCharCountText(this.screen).setText("0字");
            Newsmscreate.getSmsCountText(this.screen).setText("0条短信");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
