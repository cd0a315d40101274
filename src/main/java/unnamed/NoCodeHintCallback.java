/*
 * On dialog result 1, it re-enables the get-code button and sets its label to a fixed prompt
 * asking whether the code failed to arrive.
 */
package unnamed;

class NoCodeHintCallback implements ResultCallback {
    final PhoneAuthHandler owner;

    NoCodeHintCallback(PhoneAuthHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object obj) {
        if(result==1){
        	owner.activity.getAuthCodeBtn.setEnabled(true);
        	owner.activity.getAuthCodeBtn.setText("收不到验证码？");
        }
    }
}
