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
    if ("1".equals(Newsmscreate.getEnabledFlag(owner)))
      try
      {
        Newsmscreate.getCheckboxImage(owner).setImageResource(R.drawable.checkbox_unchecked);
        Newsmscreate.getCheckboxText(owner).setText("启用");
		Newsmscreate.setEnabledFlag(owner, "0");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    else
      try
      {
		Newsmscreate.getCheckboxImage(owner).setImageResource(R.drawable.checkbox_checked);
        Newsmscreate.getCheckboxText(owner).setText("关闭");
		Newsmscreate.setEnabledFlag(owner, "1");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
