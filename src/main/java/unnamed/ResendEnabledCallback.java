/*
 * Used after a result 1 or 5 dialog on the phone authentication screen. Dialog result 1 re-enables
 * the get-code button with the fixed retry label.
 */
package unnamed;

class ResendEnabledCallback implements ResultCallback {
    final PhoneAuthHandler owner;

    ResendEnabledCallback(PhoneAuthHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object obj) {
        if(result==1)
        {
        	//取消，重新获取可用
        	owner.activity.getAuthCodeBtn.setEnabled(true);
        	owner.activity.getAuthCodeBtn.setText("重新获取");
        }
    }
}
