package unnamed;

// Inner class: SetCodeTipCallback - handles the "set code" tip dialog result
class SetCodeTipCallback implements ResultCallback {
    final CodeChoiceCallback owner;

    SetCodeTipCallback(CodeChoiceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object data) {
        // Only a result of 1 opens the dialog; other results do nothing.
        if (result == 1) {
            CallUtils.showQuhaoDialog(owner.fragment.getActivity());
        }
    }
};
