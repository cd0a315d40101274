package unnamed;

// Inner class: RetryDialogCallback - on confirm clears the history or shows the delete result
class RetryDialogCallback implements ResultCallback {
    final DialFragment fragment;

    RetryDialogCallback(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object data) {
        // Only a result of 1 acts. With accountData the history is cleared there; without it,
        // deleteFailed is reset and the result is shown directly.
        if (result == 1) {
            if (fragment.accountData != null) {
                if (fragment.accountData != null) {
                    fragment.accountData.clearCallHistory();
                }
            } else {
                DialFragment.deleteFailed = false;
                fragment.showDeleteResult();
            }
        }
    }
};
