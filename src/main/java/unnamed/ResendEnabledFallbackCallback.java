/*
 * Fallback for unrecognised get-code results on the phone authentication screen. On dialog result
 * 1, it re-enables the get-code button with the fixed retry label.
 */
package unnamed;

class ResendEnabledFallbackCallback implements ResultCallback {
    final PhoneAuthHandler owner;

    ResendEnabledFallbackCallback(PhoneAuthHandler owner) {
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
