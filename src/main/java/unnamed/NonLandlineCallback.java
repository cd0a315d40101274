/*
 * Callback for the format prompt shown when a dialed number fails every check; onResult takes no
 * action on any result.
 */
package unnamed;

class NonLandlineCallback implements ResultCallback {
        final CallButtonTouchListener touchListener;
        NonLandlineCallback(CallButtonTouchListener listener0) {
            touchListener = listener0;
        }
        @Override
        public void onResult(int result, Object extra) {
        }
    }
