/*
 * Watches the country code field and, on each change, does one of three things. It resets the
 * country name to the choose prompt when the text is under two characters, or skips one pass when
 * Data.countrySelectState is 2. Otherwise it starts a CountryMatchThread to look the code up;
 * results reach the screen through handler messages 1 and 2.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.RegisterStep1Activity;

public class CountryCodeWatcher3 implements TextWatcher
{
   /**
    * 外部类对象
    */
   final RegisterStep1Activity activity;
   
   public CountryCodeWatcher3(RegisterStep1Activity a) {
	  this.activity = a;
   }
   
  public void afterTextChanged(Editable paramEditable){}
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,int paramInt2, int paramInt3) {}
  
  /**
   * 国家代码变化
   */
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1,int paramInt2, int paramInt3)
  {
    // The plus sign is stripped for matching, but the length check below uses the raw text, so
    // "+8" passes with code "8".
    String code = paramCharSequence.toString().replace(Data.plusSign, "");
    try
    {
      // Clearing the register flag and sending message 2 makes RegisterStep1Handler show the
      // prompt and disable the next button.
      if (paramCharSequence.length() < 2)
      {
    	this.activity.lastInput = this.activity.choosePrompt;
        RegisterStep1Activity.setRegisterFlag(activity, false);
        this.activity.mHandler.sendEmptyMessage(2);
        return;
      }

      // A countrySelectState of 2 skips exactly one matching pass and resets it to 1.
      if (Data.countrySelectState == 2)
      {
        Data.countrySelectState = 1;
        return;
      }
      // A new lookup thread is started for every accepted change, and it reports back only through
      // the handler.
      CountryMatchThread mThread = new CountryMatchThread(this, code);
      mThread.start();
      return;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      localArrayIndexOutOfBoundsException.printStackTrace();
    }
   
  }

}
