/*
 * Opens DialQQListAddOrChange in add mode from the list page. It clears currentNumber and sets
 * mode 0 before starting the activity, so SubmitClickListener takes the add branch. It sends the
 * same "isClick" extra of "1" as the edit path.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.DialQQListAddOrChange;

public class OpenAddClickListener implements View.OnClickListener {
        final DialQQList dialList;
        public OpenAddClickListener(DialQQList qList) {
            this.dialList = qList;
        }
        @Override
        public void onClick(View v) {
            // These are static, so they are reset here to drop values left by an earlier edit.
            DialQQListAddOrChange.currentNumber = (null);
            DialQQListAddOrChange.mode = (0);
            Intent intent = new Intent();
            intent.putExtra("isClick", "1");
            // 设置intent所启动的类
            intent.setClass(dialList,
                    DialQQListAddOrChange.class);
            // 启动Activity
            dialList.startActivity(intent);
        }
    }
