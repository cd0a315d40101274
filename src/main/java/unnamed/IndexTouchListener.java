/*
 * Drives a vertical letter index bar. On press or drag it maps the touch height to a letter row,
 * shows that letter in a popup, highlights the bar and scrolls the contact list to the first entry
 * for the letter. On release it hides the popup and restores the bar's normal background. A
 * touched index of 0 sends the user to the top of the list and the search field instead. The touch
 * coordinates and the touched row are kept in shared fields on the screen.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class IndexTouchListener implements View.OnTouchListener {
    final Newsmscreate screen;
    public IndexTouchListener(Newsmscreate screen) { this.screen = screen; }
    public boolean onTouch(View v, MotionEvent event) {
        int width = v.getWidth();

        // The coordinates are stored on the screen for every event, including events outside the
        // bar.
        this.screen.touchX = event.getX();
        this.screen.touchY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

            for (int index = 0; index < this.screen.sideBarLetters.length; index++) {
                // A row matches when touchY lies in [letterHeight*index, letterHeight*(index+1));
                // with a letter height of 30, a touchY of 95 selects row 3. A touch above or below
                // every row changes nothing, and so does one left of 0 or more than 150 past the
                // bar's width.
                if ((this.screen.touchX >= 0.0F) && (this.screen.touchX < width + 150)
                        && (this.screen.touchY >= (Newsmscreate.getLetterHeight(this.screen) * index))
                        && (this.screen.touchY < (Newsmscreate.getLetterHeight(this.screen) * (index + 1)))) {
                    Newsmscreate.setTouchActive(this.screen, true);

                    if (this.screen.letterPopup != null
                            && this.screen.letterPopupView != null) {

                        if (this.screen.keywordLayout != null) {
                            // The highlight drawable is chosen by Data.screenHeight with 800 as
                            // the threshold; the same threshold picks the normal drawable on
                            // release.
                            if (Data.screenHeight >= 800) {
                                this.screen.keywordLayout.setBackgroundResource(R.drawable.con_listnew_s);
                            } else {
                                this.screen.keywordLayout.setBackgroundResource(R.drawable.contact_list_scroll_pressed);
                            }

                            // Set only when keywordLayout exists. The label branch below reads
                            // it, so without a background it keeps its previous value.
                            this.screen.touchedIndex = index;

                            if (this.screen.letterIndexView != null) {
                                this.screen.letterIndexView.invalidate();
                            }
                        }

                        if (this.screen.letterPopup != null) {

                            // A touchedIndex of 0 shows a fixed label instead of a letter and
                            // jumps the list to its first item. It gives the search field focus
                            // only while the list is visible. Any other index takes focus away
                            // from the search field.
                            if (this.screen.touchedIndex != 0) {
                                this.screen.letterPopup.setText(this.screen.sideBarLetters[index]);
                                if (this.screen.searchInput != null) {
                                    this.screen.searchInput.clearFocus();
                                }

                            } else {
                                this.screen.letterPopup.setText("搜");

                                if (this.screen.contactListView != null) {
                                    this.screen.contactListView.setSelection(0);

                                    if (this.screen.contactListView.isShown() && this.screen.searchInput != null) {
                                        this.screen.searchInput.requestFocus();
                                    }
                                }
                            }
                        }

                        if (this.screen.letterPopupView != null) {
                            this.screen.letterPopupView.setVisibility(View.VISIBLE);
                        }
                    }

                    //判断列表是否有显示
                    if (this.screen.contactListView != null && this.screen.contactListView.isShown()) {
                        //根据字母寻找索引
                        this.screen.index = Newsmscreate.findIndexForLetter(this.screen, this.screen.sideBarLetters[index]);
                        // findIndexForLetter returns -1 when no entry matches, and the list then
                        // stays where it is. Otherwise the list moves to one past the returned
                        // index.
                        if (this.screen.index != -1) {
                            try {
                                if (this.screen.contactListView != null) {
                                    this.screen.contactListView.setSelection(this.screen.index + 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Rows do not overlap, so the loop stops at the first match.
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Newsmscreate.setTouchActive(this.screen, false);

            if (this.screen.letterPopupView != null) {
                if (this.screen.letterPopup != null) {
                    this.screen.letterPopup.setBackgroundDrawable(null);
                    this.screen.letterPopupView.setVisibility(View.GONE);
                    if (this.screen.letterIndexView != null) {
                        this.screen.letterIndexView.invalidate();
                    }
                }

                if (this.screen.keywordLayout != null) {
                    if (Data.screenHeight >= 800) {
                        this.screen.keywordLayout.setBackgroundResource(R.drawable.con_listnew);
                    } else {
                        this.screen.keywordLayout.setBackgroundResource(R.drawable.contact_list_scroll_normal);
                    }

                }

            }
        }
        // Returning true consumes the event, so the view keeps receiving the move and up events of
        // the same gesture.
        return true;
    }
}
