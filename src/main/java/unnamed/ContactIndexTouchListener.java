/*
 * Drives the alphabet index bar beside the contact list. A touch's y position selects a letter
 * band, where each band is one item height tall. On down or move it highlights the bar and shows
 * the letter popup. It also scrolls the list to the first contact under that letter. On up it
 * hides the popup and restores the bar background. All shared views and values live on the
 * activity and are read through its static accessors.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.pad.R;

public class ContactIndexTouchListener implements View.OnTouchListener
{
	final ContactTongbuNetlook netlook;

	public ContactIndexTouchListener(final ContactTongbuNetlook contactTongbuNetlook)
	{
		this.netlook = contactTongbuNetlook;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The value stored as lastTouchY is the touch x, and the value stored as startTouchY is
		// the touch y.
		ContactTongbuNetlook.setLastTouchY(netlook, event.getX());
		ContactTongbuNetlook.setStartTouchY(netlook, event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			for (int index = 0; index < ContactTongbuNetlook.getIndexLetters(netlook).length; index++)
			{
				// A band matches only when x is in [0, 60) and y is in [h*index, h*(index+1)),
				// where h is the item height. For example, with h 30 and y 95, index 3 matches,
				// since 90 ≤ 95 < 120.
				if (ContactTongbuNetlook.getLastTouchY(netlook) >= 0 && ContactTongbuNetlook.getLastTouchY(netlook) < 60
						&& ContactTongbuNetlook.getStartTouchY(netlook) >= ContactTongbuNetlook.getItemHeight(netlook) * index
						&& ContactTongbuNetlook.getStartTouchY(netlook) < ContactTongbuNetlook.getItemHeight(netlook) * (index + 1))
				{
					if (ContactTongbuNetlook.getLetterText(netlook) != null && ContactTongbuNetlook.getLetterView(netlook) != null)
					{
						if (ContactTongbuNetlook.getKeywordLayout(netlook) != null)
						{
							ContactTongbuNetlook.getKeywordLayout(netlook).setBackgroundResource(R.drawable.contact_list_scroll_pressed);
							ContactTongbuNetlook.getLetterBar(netlook).invalidate();
						}
						if (ContactTongbuNetlook.getLetterText(netlook) != null)
							ContactTongbuNetlook.getLetterText(netlook).setText(ContactTongbuNetlook.getIndexLetters(netlook)[index]);
						ContactTongbuNetlook.getLetterView(netlook).setVisibility(View.VISIBLE);
					}
					if (ContactTongbuNetlook.getContactListView(netlook) != null && ContactTongbuNetlook.getContactListView(netlook).isShown())
					{
						ContactTongbuNetlook.setSelectedIndex(netlook,
								ContactTongbuNetlook.findContactIndexFor(netlook, ContactTongbuNetlook.getIndexLetters(netlook)[index]));
						// -1 means no contact starts with that letter, so the list is not moved.
						if (ContactTongbuNetlook.getSelectedIndex(netlook) != -1)
						{
							// The list is positioned one past the found contact index.
							ContactTongbuNetlook.getContactListView(netlook).setSelection(ContactTongbuNetlook.getSelectedIndex(netlook) + 1);
							break;
						}
					}
					break;
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (ContactTongbuNetlook.getLetterView(netlook) != null)
			{
				if (ContactTongbuNetlook.getLetterText(netlook) != null)
				{
					ContactTongbuNetlook.getLetterText(netlook).setBackgroundDrawable(null);
					ContactTongbuNetlook.getLetterView(netlook).setVisibility(View.GONE);
					ContactTongbuNetlook.getLetterBar(netlook).invalidate();
				}
				if (ContactTongbuNetlook.getKeywordLayout(netlook) != null)
					ContactTongbuNetlook.getKeywordLayout(netlook).setBackgroundResource(R.drawable.contact_list_scroll_normal);
			}
		}
		// Returning true consumes the gesture, so this view keeps getting the MOVE and UP events.
		return true;
	}
}
