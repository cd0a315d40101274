/*
 * Lets a finger on the side index bar jump the ContactInviteUI contact list to a letter. Down and
 * move events map the touch to one letter band, show that letter in an overlay, and scroll the
 * list to the first matching contact. The up event hides the overlay and restores the bar's normal
 * background. The touch point is stored on the screen before any branch runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.pad.R;

/**
 * 侧边索引提供联系人列表快速定位功能。
 *
 */
public class InviteSideIndexTouchListener implements View.OnTouchListener {
    final ContactInviteUI ui;

    public InviteSideIndexTouchListener(ContactInviteUI ui) {
        this.ui=ui;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        ContactInviteUI.setTouchX(ui, motionEvent.getX());
        ContactInviteUI.setTouchY(ui, motionEvent.getY());
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Band i covers x from 0 up to 60 and y from i*letterHeight up to (i+1)*letterHeight.
            // With letterHeight 20, y 45 falls in band 2. Touches outside every band change
            // nothing.
            for(int i=0; i<ContactInviteUI.indexLetters.length; i++) {
                //触摸点落在第i个索引字母的区域内
                if(ContactInviteUI.getTouchX(ui) >= 0 && ContactInviteUI.getTouchX(ui) < 60 && ContactInviteUI.getTouchY(ui) >= i*ContactInviteUI.getLetterHeight(ui) && ContactInviteUI.getTouchY(ui) < (i+1)*ContactInviteUI.getLetterHeight(ui)) {
                    if(ContactInviteUI.getOverlayText(ui) != null && ContactInviteUI.getOverlayView(ui) != null) {
                        if(ContactInviteUI.getHighlightView(ui) != null) {
                            ContactInviteUI.getHighlightView(ui).setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                            ContactInviteUI.getSideBarView(ui).invalidate();
                        }
                        if(ContactInviteUI.getOverlayText(ui) != null) {
                            ContactInviteUI.getOverlayText(ui).setText(ContactInviteUI.indexLetters[i]);
                        }
                        ContactInviteUI.getOverlayView(ui).setVisibility(View.VISIBLE);
                    }
                    if(ContactInviteUI.getListView(ui) != null && ContactInviteUI.getListView(ui).isShown()) {
                        ContactInviteUI.setSelectedIndex(ui, ContactInviteUI.findItemByInitial(ui, ContactInviteUI.indexLetters[i]));
                        if(ContactInviteUI.getSelectedIndex(ui) != -1) {
                            // Selects one past the found index, the same one-row offset the item
                            // click listener subtracts. A result of -1 means no contact starts
                            // with that letter, and the list stays put.
                            ContactInviteUI.getListView(ui).setSelection(ContactInviteUI.getSelectedIndex(ui)+1);
                        }
                    }
                    break;
                }
            }
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //touch event hide
            if(ContactInviteUI.getOverlayView(ui) != null) {
                if(ContactInviteUI.getOverlayText(ui) != null) {
                    ContactInviteUI.getOverlayText(ui).setBackgroundDrawable(null);
                    ContactInviteUI.getOverlayView(ui).setVisibility(View.GONE);
                    ContactInviteUI.getSideBarView(ui).invalidate();
                }
                if(ContactInviteUI.getHighlightView(ui) != null) {
                    ContactInviteUI.getHighlightView(ui).setBackgroundResource(R.drawable.contact_list_scroll_normal);
                }
            }
        }
        // Consuming every event keeps move and up events coming to this view after a down.
        return true;
    }
}
