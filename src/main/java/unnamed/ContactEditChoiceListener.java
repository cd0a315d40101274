/*
 * Handles the user's pick from a list of numbers and dials or sends to it. A leading "+" is
 * rewritten as "00": "+8613800000000" becomes "008613800000000". cid keeps the number as picked,
 * and the action index selects the entry in choices.
 */
package unnamed;

import com.mirera.androidzb.ContactTongbuNetlook;

public class ContactEditChoiceListener implements ResultCallback
{
	final ContactTongbuNetlook netlook;
	private final String[] choices;
	private final String name;
	private final String group;
	private final int type;

	public ContactEditChoiceListener(final ContactTongbuNetlook netlook, final String[] buttons, final String name,
			final String group, final int i)
	{
		this.netlook = netlook;
		this.choices = buttons;
		this.name = name;
		this.group = group;
		this.type = i;
	}

	@Override
	public void onResult(int action, Object resource)
	{
		netlook.lastNumber = choices[action].toString();
		String cid = netlook.lastNumber;
		if (netlook.lastNumber.startsWith("+"))
		{
			cid = netlook.lastNumber;
			netlook.lastNumber = "00" + netlook.lastNumber.substring(1, netlook.lastNumber.length());
		}
		ContactTongbuNetlook.dialOrSendFor(netlook, name, netlook.lastNumber, group, type, cid);
	}
}
