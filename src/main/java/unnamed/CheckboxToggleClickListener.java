/*
 * Flips the owner's sign-enabled flag between "1" and "0" on each click and updates the checkbox
 * image and label to match. Any flag value other than "1" counts as off, so the click turns it on.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class CheckboxToggleClickListener implements View.OnClickListener
{
  public CheckboxToggleClickListener(Newsmscreate newsmscreate)
  {
	this.owner = newsmscreate;
  }

  final Newsmscreate owner;
  public void onClick(View view)
  {
    if ("1".equals(Newsmscreate.getSignEnabled(owner)))
      try
      {
        Newsmscreate.getCheckBox(owner).setImageResource(R.drawable.checkbox_unchecked);
        Newsmscreate.getToggleText(owner).setText("启用");
		// The flag is written last, so if a view update throws, the flag keeps its old value and
		// the next click tries the same direction again.
		Newsmscreate.setSignEnabled(owner, "0");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    else
      try
      {
		Newsmscreate.getCheckBox(owner).setImageResource(R.drawable.checkbox_checked);
        Newsmscreate.getToggleText(owner).setText("关闭");
		Newsmscreate.setSignEnabled(owner, "1");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
