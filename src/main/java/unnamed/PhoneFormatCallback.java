/*
 * Callback for the format prompt shown for dialed numbers of two characters or fewer; onResult
 * does nothing with its arguments.
 */
package unnamed;

class PhoneFormatCallback implements ResultCallback {
        final CallButtonTouchListener touchListener;
        PhoneFormatCallback(CallButtonTouchListener listener0) {
            touchListener = listener0;
        }

        @Override
        public void onResult(int result, Object extra) {
        }
    }
