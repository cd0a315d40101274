/*
 * Reacts to a choice from the fragment's phone number list: the chosen entry becomes the
 * fragment's keyText and is passed to CallUtils.chooseCallType with the stored flag.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

// Inner class: CodeChoiceCallback - handles the number chosen from the choice list
class CodeChoiceCallback implements ResultCallback {
    final DialFragment fragment;
    private final String key;

    CodeChoiceCallback(DialFragment fragment, String callLocalFlag) {
        this.fragment = fragment;
        this.key = callLocalFlag;
    }

    @Override
    public void onResult(int result, Object data) {
        // result is used as an index into phoneChoices, so it must lie within that array's bounds.
        fragment.keyText = fragment.phoneChoices[result].toString();
        if (CallUtils.isSpecialNumber(fragment.keyText)) {
            String quhao = CallUtils.getDialQuhao(fragment.getActivity());
            // A special number with no area code set gets a tip dialog instead, and no call is
            // started.
            if (quhao == null || "".equals(quhao)) {
                CallUtils.showMessageDialogWithCallback(fragment.getActivity(),
                        fragment.getString(R.string.newdial_setCode_tips), null,
                        new SetCodeTipCallback(this));
                return;
            }
            CallUtils.chooseCallType(fragment.getActivity(), key, fragment.keyText,
                    fragment.mHandler, 0, fragment.keyText);
        } else {
            CallUtils.chooseCallType(fragment.getActivity(), key, fragment.keyText,
                    fragment.mHandler, 0, fragment.keyText);
        }
    }
};
