/*
 * Result callback that logs each event model. For model 2 only, it copies the screen's saved back
 * index into the static CallingNewUI.backIndex and then triggers the screen's go-back.
 */
package unnamed;

import com.mirera.androidzb.CallingNewUI;

public class GoChargeEventListener
  implements ResultCallback
{
  final CallingNewUI ui;

  public GoChargeEventListener(CallingNewUI contact)
  {
    this.ui = contact;
  }

  @Override
  public void onResult(int eventModel, Object object)
  {
    DebugLog.logInfo("showGoCharge  eventModel=" + eventModel);
    if (eventModel == 2)
    {
    	CallingNewUI.backIndex = this.ui.backIndexSaved;
      DebugLog.logInfo("showGoCharge  goBack");
      CallingNewUI.triggerGoBack(this.ui);
    }
  }
}
