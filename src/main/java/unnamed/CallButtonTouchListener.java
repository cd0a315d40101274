/*
 * Handles touches on the dial pad's call button. A press swaps in the selected background and
 * posts message 4376 to the fragment's messageHandler. A release restores the background, copies
 * dialBuffer into the static DialFragment.dialedNumber and rewrites it. It then picks one outcome:
 * an emergency call through DeviceUtils, a hand-off to CallUtils.chooseCallType, or a message
 * dialog whose callback is one of the sibling ResultCallback classes.
 */
package unnamed;

import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

class CallButtonTouchListener implements View.OnTouchListener {
        final DialFragment dialFragment;
        CallButtonTouchListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(R.drawable.call_button_bg_sel);
                Message msg = dialFragment.messageHandler.obtainMessage(4376);
                dialFragment.messageHandler.sendMessage(msg);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(R.drawable.call_button_bg);
                // dialedNumber is a static field on DialFragment, so the rewritten value stays
                // there after this handler returns.
                DialFragment.dialedNumber = dialFragment.dialBuffer.toString();
                // The emergency test sees the buffer text as typed, before the '+' and prefix
                // rewriting below.
                if (PhoneNumberUtils.isEmergencyNumber(DialFragment.dialedNumber)) {
                    DeviceUtils.startEmergencyCall(dialFragment.getActivity(), DialFragment.dialedNumber);//启动本地电话拨打应用
                } else if (DialFragment.dialedNumber != null && !"".equals(DialFragment.dialedNumber)) {
                    // hm11 keeps the number exactly as typed. It feeds the contact-name lookup and
                    // the last chooseCallType argument, while dialedNumber carries the rewritten
                    // form.
                    String hm11 = DialFragment.dialedNumber;
                    if (DialFragment.dialedNumber.startsWith("+")) {
                        // A leading '+' becomes '00': '+4412345' turns into '004412345', which
                        // then falls into the '00' branches below.
                        DialFragment.dialedNumber = "00" + DialFragment.dialedNumber.substring(1);
                    }
                    if (DialFragment.dialedNumber.startsWith("17951") || DialFragment.dialedNumber.startsWith("17909") || DialFragment.dialedNumber.startsWith("12593")) {
                        // One of three fixed five-digit prefixes is stripped once: '17951' +
                        // '123456' becomes '123456'. Because this runs after the '+' rewrite,
                        // '+17951…' becomes '0017951…' and keeps its prefix.
                        DialFragment.dialedNumber = DialFragment.dialedNumber.substring(5);
                    }
                    DebugLog.logInfo("NewDial 呼叫按钮点击  hm111=" + DialFragment.dialedNumber);
                    // Rules are checked in this order: "80000", two digits or fewer, "00" plus one
                    // digit, exactly "0086", other "00" numbers, special numbers, valid numbers.
                    // Anything else gets the format prompt.
                    if ("80000".equals(DialFragment.dialedNumber)) {
                        //拨打80000
                        CallUtils.chooseCallType(dialFragment.getActivity(), dialFragment.getString(R.string.more_mirera_customService), DialFragment.dialedNumber, dialFragment.mHandler, 0, hm11);
                        DebugLog.logDebug(" 80000电话号码 .............. ");
                        // deleteFailed is cleared in every branch that hands the number to
                        // chooseCallType, except the special-number branch.
                        if (DialFragment.deleteFailed) {
                            DialFragment.deleteFailed = false;
                        }
                    } else if (DialFragment.dialedNumber.length() <= 2) {
                        // This branch also catches numbers emptied by stripping: '17951' alone
                        // becomes '' and lands here, since emptiness was only checked before
                        // stripping.
                        CallUtils.showMessageDialogWithCallback(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_right_phone), null, new PhoneFormatCallback(this));
                    } else if (DialFragment.dialedNumber.length() == 3 && DialFragment.dialedNumber.substring(0, 2).equals("00")) {
                        //国际
                        DebugLog.logDebug(" 国际电话号码 .............. ");
                        // Exactly three characters starting with '00', such as '001', are routed
                        // as international with no further check.
                        CallUtils.chooseCallType(dialFragment.getActivity(), Data.getContactNameOrDefault(hm11), DialFragment.dialedNumber, dialFragment.mHandler, 0, hm11);
                        if (DialFragment.deleteFailed) {
                            DialFragment.deleteFailed = false;
                        }
                    } else if (DialFragment.dialedNumber.length() == 4 && DialFragment.dialedNumber.substring(0, 4).equals("0086")) {
                        //提示格式为手机号或者加区号的固话
                        CallUtils.showMessageDialogWithCallback(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_right_phone), null, new LocalPhoneFormatCallback(this));
                    } else if (DialFragment.dialedNumber.length() >= 4 && DialFragment.dialedNumber.substring(0, 2).equals("00")
                            && !DialFragment.dialedNumber.substring(0, 4).equals("0086")) {
                        //国际
                        DebugLog.logDebug(" 国际电话号码 .............. ");
                        // This branch takes '00' numbers of four or more characters that do not
                        // start with '0086'. A longer '0086…' number, such as '008612345', skips
                        // it and goes on to the special and valid checks.
                        CallUtils.chooseCallType(dialFragment.getActivity(), Data.getContactNameOrDefault(hm11), DialFragment.dialedNumber, dialFragment.mHandler, 0, hm11);
                        if (DialFragment.deleteFailed) {
                            DialFragment.deleteFailed = false;
                        }
                    } else if (CallUtils.isSpecialNumber(DialFragment.dialedNumber)) {
                        DebugLog.logInfo("NewDial 呼叫按钮点击  固话");
                        // A special number is dialed only when getDialQuhao returns a non-empty
                        // value. Otherwise the setCode prompt opens, and SetCodeCallback lets the
                        // user open the quhao dialog.
                        String dialQuhao = CallUtils.getDialQuhao(dialFragment.getActivity());
                        if (dialQuhao != null && !"".equals(dialQuhao)) {
                            CallUtils.chooseCallType(dialFragment.getActivity(), Data.getContactNameOrDefault(hm11), DialFragment.dialedNumber, dialFragment.mHandler, 0, hm11);
                        } else {
                            CallUtils.showMessageDialogWithCallback(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_setCode_tips), null, new SetCodeCallback(this));
                        }
                    } else if (CallUtils.isValidPhone(DialFragment.dialedNumber)) {
                        // Other valid numbers (mobiles, landlines typed with their area code) are
                        // dialed as typed.
                        DebugLog.logInfo("NewDial 呼叫按钮点击  非固话");
                        CallUtils.chooseCallType(dialFragment.getActivity(), Data.getContactNameOrDefault(hm11), DialFragment.dialedNumber, dialFragment.mHandler, 0, hm11);
                        if (DialFragment.deleteFailed) {
                            DialFragment.deleteFailed = false;
                        }
                    } else {
                        CallUtils.showMessageDialogWithCallback(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_right_phone), null, new NonLandlineCallback(this));
                    }
                }
            }
            // Returning true consumes every event, so ACTION_UP keeps arriving here and the
            // button's own click handling never runs.
            return true;
        }
    }
