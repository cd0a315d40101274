/*
 * Maps touches on the ChatingNewSmsUI side index bar to letters so the contact list can jump to
 * them. Down and move events find the letter band under the finger, show the letter in an overlay
 * with the bar highlighted, and scroll the list. The up event hides the overlay and restores the
 * bar's normal background. The touch point is saved on the screen first.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.ChatingNewSmsUI;
import com.mirera.androidzb.pad.R;

/**
 * 侧边索引提供联系人列表快速定位功能。
 *
 */
public class SideIndexTouchListener implements View.OnTouchListener {
    final ChatingNewSmsUI ui;

    public SideIndexTouchListener(ChatingNewSmsUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        ChatingNewSmsUI.setTouchX(ui, motionEvent.getX());
        ChatingNewSmsUI.setTouchY(ui, motionEvent.getY());
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Bands are 40 units wide and one letterHeight tall, stacked from y 0. With
            // letterHeight 25, y 60 lands in band 2, since 50 <= 60 < 75.
            for(int i=0; i<ChatingNewSmsUI.getIndexLetters(ui).length; i++) {
                //触摸点落在第i个索引字母的区域内
                if(ChatingNewSmsUI.getTouchX(ui) >= 0 && ChatingNewSmsUI.getTouchX(ui) < 40 && ChatingNewSmsUI.getTouchY(ui) >= i*ChatingNewSmsUI.getLetterHeight(ui) && ChatingNewSmsUI.getTouchY(ui) < (i+1)*ChatingNewSmsUI.getLetterHeight(ui)) {
                    if(ChatingNewSmsUI.getOverlayText(ui) != null && ChatingNewSmsUI.getOverlayView(ui) != null) {
                        if(ChatingNewSmsUI.getHighlightView(ui) != null) {
                            ChatingNewSmsUI.getHighlightView(ui).setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                            ChatingNewSmsUI.getSideBarView(ui).invalidate();
                        }
                        if(ChatingNewSmsUI.getOverlayText(ui) != null) {
                            ChatingNewSmsUI.getOverlayText(ui).setText(ChatingNewSmsUI.getIndexLetters(ui)[i]);
                        }
                        ChatingNewSmsUI.getOverlayView(ui).setVisibility(View.VISIBLE);
                    }
                    if(ChatingNewSmsUI.getListView(ui) != null && ChatingNewSmsUI.getListView(ui).isShown()) {
                        // findItemByInitial returns -1 when no contact matches, and the list then
                        // stays where it is. Otherwise the selection is one past the found index,
                        // matching the one-row offset used by the row click listener.
                        ChatingNewSmsUI.setSelectedIndex(ui, ChatingNewSmsUI.findItemByInitial(ui, ChatingNewSmsUI.getIndexLetters(ui)[i]));
                        if(ChatingNewSmsUI.getSelectedIndex(ui) != -1) {
                            ChatingNewSmsUI.getListView(ui).setSelection(ChatingNewSmsUI.getSelectedIndex(ui)+1);
                        }
                    }
                    break;
                }
            }
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //touch event hide
            if(ChatingNewSmsUI.getOverlayView(ui) != null) {
                if(ChatingNewSmsUI.getOverlayText(ui) != null) {
                    ChatingNewSmsUI.getOverlayView(ui).setVisibility(View.GONE);
                    ChatingNewSmsUI.getSideBarView(ui).invalidate();
                }
                if(ChatingNewSmsUI.getHighlightView(ui) != null) {
                    ChatingNewSmsUI.getHighlightView(ui).setBackgroundResource(R.drawable.contact_list_scroll_normal);
                }
            }
        }
        // Returning true consumes each event, so this view keeps receiving the move and up events
        // that follow a down.
        return true;
    }
}
