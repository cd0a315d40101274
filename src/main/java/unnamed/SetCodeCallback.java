/*
 * Callback for the setCode prompt shown when a special number is dialed with no quhao saved. A
 * result of 1 opens CallUtils.showQuhaoDialog on the listener's fragment activity.
 */
package unnamed;

class SetCodeCallback implements ResultCallback {
        final CallButtonTouchListener touchListener;
        SetCodeCallback(CallButtonTouchListener listener0) {
            touchListener = listener0;
        }
        @Override
        public void onResult(int result, Object extra) {
            if (result == 1) {
                //打开区号对话框
                CallUtils.showQuhaoDialog(touchListener.dialFragment.getActivity());
            }
        }
    }
