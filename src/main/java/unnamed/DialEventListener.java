/*
 * Result callback that opens the home page with argument 3 when the event model is 1 and ignores
 * every other value.
 */
package unnamed;

import com.mirera.androidzb.CallingNewUI;

public class DialEventListener implements ResultCallback {
  final CallingNewUI ui;

  public DialEventListener(CallingNewUI contact) {
    this.ui = contact;
  }

  @Override
  public void onResult(int eventModel, Object object)
  {
    if (eventModel == 1)
      CallUtils.startHomePage(ui, 3);
  }
}
