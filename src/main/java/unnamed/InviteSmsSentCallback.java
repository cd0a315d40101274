/*
 * Ends the invite chain as the sent confirmation dialog's callback, which ignores its result and
 * does nothing.
 */
package unnamed;

class InviteSmsSentCallback implements ResultCallback {
    final InviteSmsCallback parent;

    InviteSmsSentCallback(InviteSmsCallback dialog) {
        this.parent = dialog;
    }

    @Override
    public void onResult(int resultCode, Object data) {
    }

}
