/*
 * Dispatches messages posted for a MireraService by their what code. It lazily creates the
 * service's data store, message store and notification manager, starts threads and loaders, and
 * handles the downloaded message list. Code 1001 sends the msgreceive request through the data
 * store, naming code 8 and the service's mHandler. Code 8 then parses Data.msgText into the
 * service's news items, stores each item in the message store under a contact name and broadcasts
 * the list. Code 1002 stores one message held in the service's fields and announces it. Every
 * branch works through MireraService's static accessors and the static fields of Data, Flash and
 * ContactFragment rather than state of its own.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsMessageHandler extends Handler {
    /**
     * Service whose data store, message store, news items and fields every branch reads and
     * writes.
     */
    final MireraService service;

    public SmsMessageHandler(MireraService mireraService) {
        this.service = mireraService;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            // The data store is created here only when the network is up, a non-empty username is
            // set and Flash.initialized is false.
            if (Data.isNetworkConnected(this.service) && Data.username != null && !"".equals(Data.username) && !Flash.initialized) {
                if (MireraService.getDataStore(this.service) == null) {
                    MireraService.setDataStore(this.service, new Data());
                }
                Flash.initialized = false;
            }
        } else if (what == 2) {
            // A new thread is started for every code-2 message, and nothing here waits for it or
            // keeps it.
            new ContactsReaderThread(this).start();
        } else if (what == 7) {
            // Sets up notifications and makes sure a data store exists for the codes that use it
            // later.
            this.service.initNotificationManager();
            if (MireraService.getDataStore(this.service) == null) {
                MireraService.setDataStore(this.service, new Data());
            }
        } else if (what == 8) {
            // When the data store is flagged canceled, parsing and storing are skipped, but
            // checkNews below still runs.
            if (!MireraService.getDataStore(this.service).isCanceled) {
                String number;
                int matched;
                String time;
                try {
                    // Fills the service's news items from the raw reply, each item a row of
                    // strings; the map built below reads column 0 as id, 1 as number and time, 2
                    // as content and 3 as state. A parse failure is only printed, and the code
                    // goes on with whatever items the service then holds.
                    this.service.parseNewsList(Data.msgText, "count", "msg", "id", "replay", "content", "msgstat");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                number = "";
                if (MireraService.getNewsItems(this.service) != null) {
                    // The message store is opened on first use and kept on the service for later
                    // messages.
                    if (MireraService.getHelper(this.service) == null) {
                        MireraService.setHelper(this.service, new MsgStore());
                        MireraService.getHelper(this.service).openDb(this.service);
                    }

                    matched = 0;
                    // Walks the items from last to first, so rows are inserted in reverse of list
                    // order. While the helper exists, each item ends in exactly one insertMsg
                    // call, made through a contact, a sort key or the bare number.
                    for (int length = MireraService.getNewsItems(this.service).length - 1; length >= 0; length--) {
                        matched = 0;
                        // the sender number is the part before '#'
                        try {
                            int hashIndex = MireraService.getNewsItems(this.service)[length][1].indexOf("#");
                            if (hashIndex > -1) {
                                number = MireraService.getNewsItems(this.service)[length][1].substring(0, hashIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int dashPos;
                        int pos;
                        StringBuffer mn = new StringBuffer();

                        // builds the display time as "<month>月<day>日HH:mm"
                        try {
                            // For column 1 shaped "n#y-m-d hh:mm:ss", month is the text between
                            // the first and last '-'. Day is the two characters after the last
                            // '-', and time is the five characters starting two before the first
                            // ':', giving "m月d日hh:mm". With no '-' the substring call throws, and
                            // the catch leaves time holding whatever was appended before.
                            dashPos = MireraService.getNewsItems(this.service)[length][1].indexOf("-") + 1;
                            if (dashPos > -1) {
                                mn.append(MireraService.getNewsItems(this.service)[length][1].substring(MireraService.getNewsItems(this.service)[length][1].indexOf("-") + 1,
                                        MireraService.getNewsItems(this.service)[length][1].lastIndexOf("-")));
                            }
                            mn.append("月");

                            pos = MireraService.getNewsItems(this.service)[length][1].lastIndexOf("-") + 1;
                            if (pos > -1) {
                                // trim drops a trailing space, so a one-digit day read as "7 "
                                // becomes "7".
                                mn.append(MireraService.getNewsItems(this.service)[length][1].substring(
                                        MireraService.getNewsItems(this.service)[length][1].lastIndexOf("-") + 1,
                                        MireraService.getNewsItems(this.service)[length][1].lastIndexOf("-") + 3).trim());
                            }

                            mn.append("日");
                            // Subtracting 2 steps back to the hour digits. A ':' within the first
                            // two characters, or no ':' at all, makes pos negative and leaves the
                            // time part out.
                            pos = MireraService.getNewsItems(this.service)[length][1].indexOf(":") - 2;
                            if (pos > -1) {
                                mn.append(MireraService.getNewsItems(this.service)[length][1].substring(MireraService.getNewsItems(this.service)[length][1].indexOf(":") - 2,
                                        MireraService.getNewsItems(this.service)[length][1].indexOf(":") + 3));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        time = mn.toString();

                        // First lookup: contacts loaded by ContactFragment, compared by exact
                        // string equality on the number under CONTACT_KEYS[1]. A missing name or
                        // number counts as an empty string.
                        if (ContactFragment.contactList != null) {
                            int size = ContactFragment.contactList.size();
                            int stop = 0;
                            int i = 0;
                            // stop ends the scan at the first matching contact. As a result,
                            // matched ends as 1 only if some contact matched, and at most one row
                            // is inserted here.
                            while (i < size && stop < 1) {
                                Object nameObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[0]);
                                Object numberObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[1]);
                                String contactName = "";
                                String contactNumber = "";
                                if (nameObj != null) {
                                    contactName = nameObj.toString();
                                }
                                if (numberObj != null) {
                                    contactNumber = numberObj.toString();
                                }
                                if (number.equals(contactNumber)) {
                                    if (MireraService.getHelper(this.service) != null) {
                                        // Arguments are the name, the number, content from column
                                        // 2, the built time, "0", state from column 3, "2", the
                                        // logged-in user and the id from column 0.
                                        MireraService.getHelper(this.service).insertMsg(contactName, number, MireraService.getNewsItems(this.service)[length][2], time, "0", MireraService.getNewsItems(this.service)[length][3], "2", Data.username, MireraService.getNewsItems(this.service)[length][0]);
                                    }
                                    matched = 1;
                                    stop = 1;
                                } else {
                                    matched = 0;
                                }
                                i++;
                            }
                        }

                        // Second lookup, tried only when no contact matched: sortKeys rows hold
                        // the number in column 2 and the name in column 1, and the scan again
                        // stops at the first match.
                        if (matched == 0 && ContactFragment.sortKeys != null && ContactFragment.sortKeys.length > 0) {
                            int stop = 0;
                            for (int i = 0; i < ContactFragment.sortKeys.length && stop < 1; i++) {
                                if (number.equals(ContactFragment.sortKeys[i][2])) {
                                    if (MireraService.getHelper(this.service) != null) {
                                        MireraService.getHelper(this.service).insertMsg(ContactFragment.sortKeys[i][1], number, MireraService.getNewsItems(this.service)[length][2], time, "0", MireraService.getNewsItems(this.service)[length][3], "2", Data.username, MireraService.getNewsItems(this.service)[length][0]);
                                    }
                                    matched = 1;
                                    stop = 1;
                                } else {
                                    matched = 0;
                                }
                            }
                        }
                        // unknown sender: store the number as its own name
                        if (matched == 0 && MireraService.getHelper(this.service) != null) {
                            MireraService.getHelper(this.service).insertMsg(number, number, MireraService.getNewsItems(this.service)[length][2], time, "0", MireraService.getNewsItems(this.service)[length][3], "2", Data.username, MireraService.getNewsItems(this.service)[length][0]);
                        }
                    }
                    // The broadcast list keeps the original order, index 0 first, with one map per
                    // item keyed smsid, numtime, content and state.
                    ArrayList smsList = new ArrayList();
                    if (MireraService.getNewsItems(this.service) != null && MireraService.getNewsItems(this.service).length > 0) {
                        for (int i = 0; i < MireraService.getNewsItems(this.service).length; i++) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("smsid", MireraService.getNewsItems(this.service)[i][0]);
                            hashMap.put("numtime", MireraService.getNewsItems(this.service)[i][1]);
                            hashMap.put("content", MireraService.getNewsItems(this.service)[i][2]);
                            hashMap.put("state", MireraService.getNewsItems(this.service)[i][3]);

                            smsList.add(hashMap);
                        }
                    }
                    // The whole list goes out with tag 3. When news items are null this block is
                    // skipped and nothing is sent.
                    Intent intent = new Intent("com.mirera.androidzb.Newsmsmain");
                    intent.putExtra("tag", 3);
                    intent.putExtra("smsList", smsList);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
            // after the list is read: the news reply would overwrite Data.msgText
            this.service.checkNews();
        } else if (what == 1000) {
            try {
                // An exception from starting the loader is printed and swallowed, so this code
                // never propagates a failure out of the handler.
                MireraService.startNewsLoader(this.service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 1001) {
            if (MireraService.getDataStore(this.service) == null) {
                MireraService.setDataStore(this.service, new Data());
            }
            if (Data.isNetworkConnected(this.service)) {
                // The data store is marked paused before the request starts.
                MireraService.getDataStore(this.service).isPaused = true;
                // The path carries the username, an MD5 hex of a fixed prefix plus username and
                // password, and fixed paging values, and is extended by CallUtils.appendPadParam.
                // The 8 passed here is the code whose branch above parses Data.msgText.
                MireraService.getDataStore(this.service).startHttp(this.service, this.service.mHandler, CallUtils.appendPadParam(this.service, new StringBuilder().append("/newinface/msgreceive.asp?username=").append(Data.username).append("&pwd=").append(Data.md5Hex(new StringBuilder().append("!@#%$%^").append(Data.username).append(Data.passWord).toString())).append("&pagtotal=20&pags=1").toString()), 8);
            }
            // This line is logged whether or not the request was started.
            DebugLog.logDebug(" 读取短信完成... ");
        } else if (what == 1002) {
            // A missing store is created and opened first. Both branches then insert the same row,
            // with "80000" as name and number and the text, time and id taken from the service's
            // fields.
            if (MireraService.getHelper(this.service) == null) {
                MireraService.setHelper(this.service, new MsgStore());
                MireraService.getHelper(this.service).openDb(this.service);
                MireraService.getHelper(this.service).insertMsg("80000", "80000", this.service.messageContent, this.service.receiveTime, "0", "0", "2", Data.username, this.service.notificationId);
            } else {
                MireraService.getHelper(this.service).insertMsg("80000", "80000", this.service.messageContent, this.service.receiveTime, "0", "0", "2", Data.username, this.service.notificationId);
            }
            // Announces the single stored message; unlike code 8, no list is attached.
            this.service.sendBroadcast(new Intent("com.mirera.androidzb.Newsmsmain1"));
        }
    }
}
