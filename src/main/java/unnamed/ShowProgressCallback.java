/*
 * After the error dialog from DialQQListHandler's code 3 branch, button 1 makes the list view
 * visible again if it exists.
 */
package unnamed;

import android.view.View;

class ShowProgressCallback implements ResultCallback {
    final DialQQListHandler handler;
    ShowProgressCallback(DialQQListHandler handler){
        this.handler = handler;
    }
    @Override
    public void onResult(int whichButton, Object object) {
        if (whichButton == 1 && handler.qList.qqListView != null) {
            handler.qList.qqListView.setVisibility(View.VISIBLE);
        }
    }
}
