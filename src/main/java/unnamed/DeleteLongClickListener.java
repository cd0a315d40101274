/*
 * Long press on the dial pad's delete button clears the whole entry. It posts message 4376, then,
 * if the buffer has characters, empties dialBuffer, the static dialedNumber and the input field.
 * It also resets the search results, swaps the delete button for the paste button and refreshes
 * the guide.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {
        final DialFragment dialFragment;
        DeleteLongClickListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }

        @Override
        public boolean onLongClick(View v) {
            Message msg = dialFragment.messageHandler.obtainMessage(
                            4376);
            dialFragment.messageHandler.sendMessage(msg);
            DebugLog.logErrorTag("NewDialFragment", "number_delete_ibtn onLongClick inputPhoneNum=" + dialFragment.dialBuffer.toString());
            if (dialFragment.dialBuffer != null && dialFragment.dialBuffer.length() > 0) {
                dialFragment.dialBuffer.setLength(0);
                DialFragment.dialedNumber = "";
                //显示之前先清空数值
                dialFragment.dialInput.setTextSize(28);
                dialFragment.dialInput.setText("");
                dialFragment.showSearchResult(0, false);
                //删除按钮隐藏
                dialFragment.deleteButton.setVisibility(View.GONE);
                //显示粘贴按钮
                dialFragment.pasteButton.setVisibility(View.VISIBLE);
                dialFragment.updateGuideVisibility();
            }
            // Returning false leaves the long press unconsumed, so the button may still get a
            // normal click when the finger lifts.
            return false;
        }
    }
