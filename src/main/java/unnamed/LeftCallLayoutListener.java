package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class LeftCallLayoutListener implements View.OnClickListener
{

	final CallingNewUI ui;
	
	public LeftCallLayoutListener(CallingNewUI ui){
		super();
		this.ui = ui;
	}
	
	
	@Override
	public void onClick(View v) {
		CallingNewUI.setAdPending(false);
		// The second status view is only updated when the first exists, and both get the same
		// closing text.
		if (CallingNewUI.getCallStateText(ui)!=null){
			CallingNewUI.getCallStateText(ui).setText("通话即将结束...");
			CallingNewUI.getCallStateTextSecond(ui).setText("通话即将结束...");
		}
		
		CallingNewUI.isHungUp = true;
		
		DebugLog.logErrorTag("CallingNewUI", "数字键盘界面通话结束按钮onClick showHangup");
		
		// Sets isHungUp before showHangupFor and triggerHangupMonitor run, so the flag is already
		// true when they start.
		CallingNewUI.showHangupFor(ui, true, 1200);
		
		CallingNewUI.triggerHangupMonitor(ui);
	}

}
