/*
 * Callback for the '0086' format prompt opened by CallButtonTouchListener. Its onResult ignores
 * both arguments, so closing that dialog does nothing more.
 */
package unnamed;

class LocalPhoneFormatCallback implements ResultCallback {
        final CallButtonTouchListener touchListener;
        LocalPhoneFormatCallback(CallButtonTouchListener listener0) {
            touchListener = listener0;
        }
        @Override
        public void onResult(int result, Object extra) {
        }
    }
