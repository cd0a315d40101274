/*
 * Receives the index picked from the number list that SmsTemplateClickListener shows and calls
 * that number. The call is labelled with the matching contact name, or with the number itself when
 * no name is found.
 */
package unnamed;

import com.mirera.androidzb.Data;

//用户从多个号码中选择一个时触发的回调
class SmsTemplateChoiceCallback implements ResultCallback {
	final SmsTemplateClickListener listener;
	private final String[] p2Values;//可选的所有号码
	
	SmsTemplateChoiceCallback(SmsTemplateClickListener listener,String[] p2Values) {
		this.listener = listener;
		this.p2Values = p2Values;
	}

	@Override
	public void onResult(int selectedIndex, Object additionalData) {
		String phone = p2Values[selectedIndex];
		String name = Data.findContactName(phone);//根据电话号码获取联系人姓名
		if(name == null || "".equals(name))
			name = phone;
		CallUtils.callPhone(listener.owner,name,phone, listener.owner.handler, 1, phone);
	}
}
