package unnamed;

// Inner class: SetupDialogCallback - opens the area code dialog when the user confirms
class SetupDialogCallback implements ResultCallback {
    final DialHistoryClickListener owner;

    SetupDialogCallback(DialHistoryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object data) {
        // Only a result of 1 opens the dialog; any other result is ignored.
        if (result == 1) {
            CallUtils.showQuhaoDialog(owner.dialFragment.getActivity());
        }
    }
};
