/*
 * Shows ChatMessage items as chat rows, drawing each one with the incoming layout or the outgoing
 * layout according to its layout id. Two view types make sure a recycled row always has the same
 * layout as the message it receives. getView fills the holder's text views, linkifies the body
 * through ShareHelper, maps the send state to status text and attaches a long-click listener that
 * carries the message and its position. setMessages replaces the backing list without notifying
 * observers.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;

public class MessageListAdapter2 extends BaseAdapter {
	Activity activity; 
	private ArrayList<ChatMessage> messages;
	/**
	 * typeIn is used for messages with the sms_in_css layout and typeOut for all others. Both must
	 * stay below getViewTypeCount().
	 */
	private int typeIn = 0;//定义区别的type，一般这部分的实现与实际数据的需求有关
	private int typeOut = 1;
	
	ShareHelper linkHelper = null;

	public MessageListAdapter2(Activity activity, ArrayList<ChatMessage> messages) {
		this.activity = activity;
		this.messages = messages;
		linkHelper = ShareHelper.getInstance();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		ChatMessage entity = messages.get(position);
		if(entity.getLayoutId() == R.layout.sms_in_css){
			return typeIn;
		}else{
			return typeOut;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ChatMessage message = messages.get(position);
		MessageHolder holder = null;
		// The layout is picked by the message itself. Reuse is valid because getItemViewType
		// guarantees a convertView of the same layout.
		if (convertView == null) {
			if (messages.get(position).getLayoutId() == R.layout.sms_in_css) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.sms_in_css, null);
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.sms_out_css, null);
			}
			holder = new MessageHolder();
			holder.stateView = (TextView) convertView.findViewById(R.id.msg_state);
			holder.dateView = (TextView) convertView.findViewById(R.id.msg_date);
			holder  .textView = (TextView) convertView.findViewById(R.id.msg_text);
			holder.idView = (TextView) convertView.findViewById(R.id.msg_id);
			holder.fromView = (TextView) convertView.findViewById(R.id.msg_from);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}	
		
		// A recycled row may still carry the link movement method from an earlier linkified
		// message, so it is reset first.
		holder.textView.setMovementMethod(null);
		String message_state = message.getState();
		String content = message.getText();
		SpannableString spannableString = new SpannableString(content);
		// The returned flag decides whether the spanned text or the plain text is shown and
		// whether link clicks are enabled.
		boolean res = linkHelper.linkify(activity, spannableString);
		if (res) {
			holder.textView.setText(spannableString);
			holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.textView.setText(content);
		}
		
		String fdate = message.getSubtitle();
		// A space is inserted after every 日 in the subtitle.
		fdate = fdate.replaceAll("日", "日 ");
		holder.dateView.setText(fdate);
		
		// State "3" shows sending, "0" shows failed and any other state, null included, clears
		// the text.
		if (message_state != null && !"2".equals(message_state)) {
			if(message_state.equals("3")){
				holder.stateView.setText("发送中...");
			}else if(message_state.equals("0")){
				holder.stateView.setText("发送失败");
			}
			
			else {
				holder.stateView.setText("");
			}
		} else {
			holder.stateView.setText("");
		}

	
		// The hint is shown in the id view and the sender in the from view.
		holder.idView.setText(message.getHint());
		holder.fromView.setText(message.getFrom());
		
		// Keeps the child views from taking focus away from the list row.
		holder.stateView.setFocusable(false);
		holder.dateView.setFocusable(false);
		holder.textView.setFocusable(false);
		holder.idView.setFocusable(false);
		holder.fromView.setFocusable(false);
		
		
		// Gravity 17 is Gravity.CENTER and 16 is Gravity.CENTER_VERTICAL. A 10-character text is
		// centered, while a 20-character one is only centered vertically.
		try {
			if (res) {
				int totallength = holder.textView.getText().toString().length();
				if (totallength < 14) {
					holder.textView.setGravity(17);
				} else {
					holder.textView.setGravity(16);
				}
			} else {
				int totallength = holder.textView.getText().toString().length();
				if (totallength < 14) {
					holder.textView.setGravity(17);
				} else {
					holder.textView.setGravity(16);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A new listener is made on every bind, so it captures this row's link flag, state,
		// message and position.
		holder.textView.setOnLongClickListener(new MessageLongClickListener(this, res, message_state, message, position));

		return convertView;
	}

	public void setMessages(ArrayList<ChatMessage> messages) {
		// Observers are not notified here.
		this.messages = messages;
	}
	
	static class MessageHolder {
		TextView stateView;
		TextView dateView;
		TextView textView;
		TextView idView;
		TextView fromView;
	}


}
