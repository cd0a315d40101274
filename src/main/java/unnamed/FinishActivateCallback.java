/*
 * Dialog callback for the activation screen: a result of 1 finishes the activity and stops its
 * countdown, while any other result leaves the screen open.
 */
package unnamed;

import com.mirera.androidzb.view.QuXianActivateActivity;

class FinishActivateCallback implements ResultCallback {

    final QuXianActivateHandler owner;
    
    FinishActivateCallback(QuXianActivateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object obj) {
        if (result == 1) {
            owner.activity.finish();
            QuXianActivateActivity.stopCountdown(owner.activity);
        }
    }

}
