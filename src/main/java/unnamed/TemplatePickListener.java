/*
 * Returns the tapped template to the caller. The record's itemKeys[0] value goes into the
 * sms_content extra, result code 88 is set, and the screen finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Newsmsjingdian;

import java.util.HashMap;

public class TemplatePickListener implements AdapterView.OnItemClickListener {
    final Newsmsjingdian activity;

    public TemplatePickListener(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        HashMap<String, Object> record = this.activity.smsList.get(position);
        // A null record sends back an empty string instead.
        intent.putExtra("sms_content", record != null ? record.get(this.activity.itemKeys[0]).toString() : "");
        this.activity.setResult(88, intent);
        this.activity.finish();
    }
}
