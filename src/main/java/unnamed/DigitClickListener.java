package unnamed;

import android.os.Message;
import android.view.View;

import com.mirera.androidzb.pad.R;

class DigitClickListener implements View.OnClickListener {
	
	final DialFragment fragment;
	DigitClickListener(final DialFragment dialfragment) {
		fragment = dialfragment;
	}
	@Override
	public void onClick(View v) {
		// 手动输入
		Integer keyNum = 0;
		// Views other than the ten digit keys append nothing. They still trigger the resize,
		// message 4376 and the search.
		switch (v.getId()) {
		case R.id.num1:
			keyNum = 1;
			fragment.appendInput(-1, "1");
			break;
		case R.id.num2:
			keyNum = 2;
			fragment.appendInput(-1, "2");
			break;
		case R.id.num3:
			keyNum = 3;
			fragment.appendInput(-1, "3");
			break;
		case R.id.num4:
			keyNum = 4;
			fragment.appendInput(-1, "4");
			break;
		case R.id.num5:
			keyNum = 5;
			fragment.appendInput(-1, "5");
			break;
		case R.id.num6:
			keyNum = 6;
			fragment.appendInput(-1, "6");
			break;
		case R.id.num7:
			keyNum = 7;
			fragment.appendInput(-1, "7");
			break;
		case R.id.num8:
			keyNum = 8;
			fragment.appendInput(-1, "8");
			break;
		case R.id.num9:
			keyNum = 9;
			fragment.appendInput(-1, "9");
			break;
		case R.id.num0:
			keyNum = 0;
			fragment.appendInput(-1, "0");
			break;
		}
		fragment.adjustInputTextSize();
		Message msg = fragment.messageHandler
				.obtainMessage(4376);
		fragment.messageHandler.sendMessage(msg);
		fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(4377, keyNum));

		//只有在监听到按键事件的时候才去搜索监听匹配数据
		fragment.showSearchResult(1,false);
		long time = System.currentTimeMillis();

	}

}
