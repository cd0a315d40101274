/*
 * Turns call-state and control messages on the call screen into UI and session changes: calling,
 * ringing, talking, cleared, refused, network error, clock ticks and closing the screen. The
 * talking case schedules the activity's call timer and posts a delayed 1005 check through the
 * activity's message handler. Each 1205 tick advances the shared hour, minute and second counters,
 * which the cleared case later formats into the saved call duration. State is shared through
 * static fields of CallingNewUI, Data, TcpReceiver and CallManager2 rather than through the
 * message. The cleared and refused cases therefore show whatever text TcpReceiver.lastMessage
 * holds when they run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valnerio.tcp.SSXXTT;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

public class CallingNewUIHandler extends Handler {
	/**
	 * Screen whose views, counters and call state every case reads or updates.
	 */
	final CallingNewUI activity;

	public CallingNewUIHandler(CallingNewUI activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes with no case here skip straight to the superclass call.
		switch (msg.what) {
		case 2: // 正在呼叫
			DebugLog.logErrorTag("CallingNewUI",
					"handleMessage m_strcallstate=\u6b63\u5728\u547c\u53ebCALLSTATE_CALLING");
			DebugLog.logInfo("CallManager.CALLSTATE_CALLING");
			this.activity.statusText = "\u6b63\u5728\u547c\u53eb";
			CallingNewUI.getCallStateText(this.activity).setText(this.activity.statusText);
			CallingNewUI.getCallStateTextSecond(this.activity).setText(this.activity.statusText);
			this.activity.startWorkerThread();
			break;

		case 3: // 正在响铃
			DebugLog.logErrorTag("CallingNewUI",
					"handleMessage m_strcallstate=\u6b63\u5728\u54cd\u94c3CALLSTATE_RINGING switchShowType");
			
			this.activity.statusText = "\u6b63\u5728\u54cd\u94c3";
			CallingNewUI.getCallStateText(this.activity).setText(this.activity.statusText);
			this.activity.switchShowType();
			break;

		case 4: // 通话中
			
			CallingNewUI.call_status = "1";
			Message message = new Message();
			message.what = 1005;
			// Half a second after connecting, case 1005 checks SSXXTT.lastReadResult and shows a
			// dialog when it is zero or negative.
			CallingNewUI.getMessageHandler(this.activity).sendMessageDelayed(message, 500);
			DebugLog.logErrorTag("CallingNewUI",
					"handleMessage m_strcallstate=\u901a\u8bdd\u4e2dCALLSTATE_TALKING switchShowType");

			this.activity.switchShowType();
			CallingNewUI.getCallPointText(this.activity).setVisibility(View.GONE);
			CallingNewUI.setRunning(this.activity, false);
			if (!Data.isCallVibrate) {
				PhoneUtils.showCallConnected(this.activity);
			}
			// 开始接收心跳数据
			if (this.activity.callManager != null) {
				this.activity.callManager.startHeartbeat();
			}
			// The timer runs the activity's task at once and then every 1000 ms. This is skipped
			// if the timer was already cleared, as the hang-up button does.
			if (CallingNewUI.getCallTimer(this.activity) != null) {
				DebugLog.logInfo("CallManager.CALLSTATE_TALKING timer.schedule(task, 0,1000)");
				CallingNewUI.getCallTimer(this.activity).schedule(
						CallingNewUI.getCallTimerTask(this.activity), 0, 1000);
			}
			// 首次接通通话
			if (!"1".equals(Data.isCalledZb)) {

				// A non-empty dialed number is copied into callerCity. The flag set below keeps
				// this block from running again, both now and after a restart, since it is
				// persisted.
				if (CallingNewUI.getDialedNumber(this.activity) != null
						&& !CallingNewUI.getDialedNumber(this.activity).equals("")) {
					CallingNewUI.callerCity = CallingNewUI.getDialedNumber(this.activity);
				}
				// 通话接通之后设置该标识为1
				Data.isCalledZb = "1";
				// 保存标识
				SharedPreferences preferences = this.activity
						.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("iscalledzb", Data.isCalledZb);
				editor.commit();
				
				if (CallingNewUI.backIndex == 1) {
					Intent intent = new Intent("com.valnerio.Contect");
					intent.putExtra("index", 4);
					ApplicationBase.instance.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("com.valnerio.NewDial");
					intent.putExtra("tag", 12);
					intent.putExtra("isHandler", true);
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}
			break;

		case 6: // 通话结束
			DebugLog.logErrorTag("CallingNewUI",
					"handleMessage m_strcallstate=\u901a\u8bdd\u7ed3\u675fCALLSTATE_CLEARED");
			DebugLog.logErrorTag("CallingNewUI", "handleMessage callStateTv.getText()="
					+ CallingNewUI.getCallStateText(this.activity).getText());
			CallingNewUI.setRunning(this.activity, false);
			CallingNewUI.triggerShowAd(this.activity);
			// Anything failing in this block still reaches the finally block, which always marks
			// the call hung up and shows the hang-up view after 2000 ms.
			try {
				this.activity.statusText = TcpReceiver.lastMessage;
				CallingNewUI.getCallStateText(this.activity).setText(this.activity.statusText);
				CallingNewUI.getCallStateTextSecond(this.activity).setText(this.activity.statusText);
				
				
				DebugLog.logErrorTag("CallingNewUI", "handleMessage \u901a\u8bdd\u7ed3\u675fsencond="
						+ CallingNewUI.getSeconds(this.activity));
				// A duration is recorded only if the clock ticked at all. Nonzero hours force the
				// minutes to be shown too: 1 h 0 m 5 s gives hour, minute and second parts, while
				// 0 h 0 m 5 s gives only the seconds part.
				if (CallingNewUI.getSeconds(this.activity) > 0 ||
				    CallingNewUI.getMinute(this.activity)   > 0 ||
				    CallingNewUI.getHour(this.activity)         > 0) {
					StringBuffer sb = new StringBuffer();
					if (CallingNewUI.getHour(this.activity) > 0) {
						sb.append(CallingNewUI.getHour(this.activity) + "\u5c0f\u65f6");
						sb.append(CallingNewUI.getMinute(this.activity) + "\u5206");
					} else if (CallingNewUI.getMinute(this.activity) > 0) {
						sb.append(CallingNewUI.getMinute(this.activity) + "\u5206");
					}
					sb.append(CallingNewUI.getSeconds(this.activity) + "\u79d2");
					if (CallingNewUI.callHistoryBean != null) {
						DebugLog.logInfo(" CallingNewUI CallManager.CALLSTATE_CLEARED sb="
								+ sb.toString());
						DebugLog.logInfo("CallingNewUI CallManager.CALLSTATE_CLEARED callHistoryBean="
								+ CallingNewUI.callHistoryBean);
						// 保存通话记录
						CallingNewUI.callHistoryBean.setCallDuration(sb.toString());
						// The account, number and time from callHistoryBean go to the database
						// helper along with the bean, which now carries the formatted duration.
						String[] columns = { "mirera_account", "numberzb",
								"timezb" };
						String[] datas = {
								CallingNewUI.callHistoryBean.getMireraAcount(),
								CallingNewUI.callHistoryBean.getCallNum(),
								CallingNewUI.callHistoryBean.getCallTime() };
						CallRecordDbHelper
								.updateCallHistory(
										this.activity,
										columns,
										datas,
										CallingNewUI.callHistoryBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CallingNewUI.isHungUp = true;
				DebugLog.logInfo("CallingNewUI CallManager.CALLSTATE_CLEARED showHangup");
				CallingNewUI.showHangupFor(this.activity, false, 2000L);
			}
			break;
		case 1: // 呼叫拒绝
			DebugLog.logErrorTag("CallingNewUI",
					"handleMessage m_strcallstate=\u547c\u53eb\u62d2\u7eddCALLSTATE_REFUSED");
			int length = TcpReceiver.lastMessage.length();
			CallingNewUI.setRunning(this.activity, false);
			if (CallingNewUI.getCallStateText(this.activity) != null) {
				// Refusal texts longer than 16 characters get size 14; shorter ones get size 18.
				if (length > 16) {
					CallingNewUI.getCallStateText(this.activity).setTextSize(14);
				} else {
					CallingNewUI.getCallStateText(this.activity).setTextSize(18);
				}
				this.activity.statusText = "\u547c\u53eb\u62d2\u7edd:\n" + TcpReceiver.lastMessage;
				CallingNewUI.getCallStateText(this.activity).setText(this.activity.statusText);
				DebugLog.logErrorTag("CallingNewUI",
						"handleMessage m_strcallstate=" + this.activity.statusText);
			}
			// When the refusal text contains the fixed phrase, the current backIndex is kept on
			// the activity and backIndex becomes 4. That value decides which broadcast the talking
			// case sends on a later first connection.
			if (TcpReceiver.lastMessage != null
					&& TcpReceiver.lastMessage.indexOf("\u4f59\u989d") > -1) {
				this.activity.backIndexSaved = CallingNewUI.backIndex;
				CallingNewUI.backIndex = 4;
			}
			CallingNewUI.isHungUp = true;
			CallingNewUI.showHangupFor(this.activity, false, 2000L);
			break;
		case 1003:
			// The address line is shown only when a non-empty call number is known. Otherwise its
			// visibility is left as it was.
			if (CallingNewUI.getCallNo(this.activity) != null
					&& !CallingNewUI.getCallNo(this.activity).equals("")) {
				CallingNewUI.getCallAddressText(this.activity).setVisibility(View.VISIBLE);
				CallingNewUI.getCallAddressText(this.activity).setText(CallingNewUI.getCallNo(this.activity));
			}
			break;
		case 1004:
			// msg.obj carries the text for the call point view. A null obj leaves the view
			// unchanged.
			if (msg.obj != null) {
				CallingNewUI.getCallPointText(this.activity).setText(msg.obj.toString());
			}
			break;
		case 1005: // 录音权限控制
			if(SSXXTT.lastReadResult<=0){
				String stringRecord = this.activity.getString(R.string.record_authority_not_have);
				CallUtils.showMessageDialogNoTitle(this.activity,stringRecord,this.activity.getString(R.string.alert_title),null);
			}
			break;
		case 1205:
			DebugLog.logErrorTag("CallingNewUI",
					"-------------------------handleMessage 1205 \u901a\u8bdd\u8ba1\u65f6");
			// The clock advances only while the status view exists.
			if (CallingNewUI.getCallStateText(this.activity) != null) {
				CallingNewUI.setSeconds(this.activity, CallingNewUI.getSeconds(this.activity) + 1);
				DebugLog.logErrorTag(
						"CallingNewUI",
						"handleMessage 1205 \u901a\u8bdd\u8ba1\u65f6 sencond1="
								+ CallingNewUI.getSeconds(this.activity));
				// Seconds roll into minutes at 60, and minutes into hours at 60. Each part is
				// zero-padded to two digits, so 0:59:59 plus one tick becomes 01:00:00.
				if (CallingNewUI.getSeconds(this.activity) >= 60) {
					CallingNewUI.setSeconds(this.activity,  0);
					CallingNewUI.setMinute(this.activity, CallingNewUI.getMinute(this.activity) + 1);
				}
				DebugLog.logErrorTag(
						"CallingNewUI",
						"handleMessage 1205 \u901a\u8bdd\u8ba1\u65f6 sencond2="
								+ CallingNewUI.getSeconds(this.activity));
				if (CallingNewUI.getSeconds(this.activity) < 10) {
					CallingNewUI.callerRegion = "0" + CallingNewUI.getSeconds(this.activity);
				} else {
					CallingNewUI.callerRegion = "" + CallingNewUI.getSeconds(this.activity);
				}
				if (CallingNewUI.getMinute(this.activity) >= 60) {
					CallingNewUI.setMinute(this.activity,  0);
					CallingNewUI.setHour(this.activity, CallingNewUI.getHour(this.activity) + 1);
				}
				if (CallingNewUI.getMinute(this.activity) < 10) {
					CallingNewUI.callerTag = "0" + CallingNewUI.getMinute(this.activity);
				} else {
					CallingNewUI.callerTag = "" + CallingNewUI.getMinute(this.activity);
				}

				if (CallingNewUI.getHour(this.activity) < 10) {
					CallingNewUI.callerType = "0" + CallingNewUI.getHour(this.activity);
				} else {
					CallingNewUI.callerType = "" + CallingNewUI.getHour(this.activity);
				}
				DebugLog.logErrorTag("CallingNewUI",
						"handleMessage 1205 hour=" + CallingNewUI.getHour(this.activity));
				DebugLog.logErrorTag("CallingNewUI",
						"handleMessage 1205 fenz=" + CallingNewUI.getMinute(this.activity));
				DebugLog.logErrorTag(
						"CallingNewUI",
						"handleMessage 1205 sencond3="
								+ CallingNewUI.getSeconds(this.activity));
				try {
					// After hang-up the counters keep running, but the status text is no longer
					// overwritten, so the end message stays visible.
					if (!CallingNewUI.isHungUp) {
						this.activity.statusText = CallingNewUI.callerType
								+ ":" + CallingNewUI.callerTag + ":"
								+ CallingNewUI.callerRegion;
						CallingNewUI.getCallStateText(this.activity).setText(
								this.activity.statusText);
						CallingNewUI.getCallStateTextSecond(this.activity).setText(
								this.activity.statusText);
						DebugLog.logErrorTag("CallingNewUI",
								"handleMessage 1205 m_strcallstate="
										+ this.activity.statusText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10088: // 网络出错
			CallingNewUI.setRunning(this.activity, false);
			if (CallingNewUI.getCallStateText(this.activity) != null) {
				this.activity.statusText = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc.";
				CallingNewUI.getCallStateText(this.activity).setText(this.activity.statusText);
			}
			// 设置下一个服务器
			if (CallManager2.serverIndex < ServerConfigXmlHandler.voipCount) {
				if (CallManager2.serverIndex == CallManager2.retryCount) {
					CallManager2.serverIndex++;
				}
				if (CallManager2.serverIndex >= ServerConfigXmlHandler.voipCount) {
					CallManager2.serverIndex = 0;
				}
				// 切换到另一个服务器
				try {
					CallManager2.serverHost = ServerSelector.servers[CallManager2.serverIndex].host;
					CallManager2.serverPort = ServerSelector.servers[CallManager2.serverIndex].port;
				} catch (Exception e) {
				}
				CallManager2.serverIndex = CallManager2.serverIndex + 1;
			}
			CallingNewUI.showHangupFor(this.activity, false, 2000L);
			break;
		case 1305:
			
			// Stops the hang-up monitor, marks the screen inactive and broadcasts msgWhat 0 to the
			// service action, then goes back and finishes the activity.
			CallingNewUI.triggerHangupMonitor(this.activity);
			CallingNewUI.isActive = false;
			Intent dangerIntent = new Intent("com.mirera.androidzb.MireraService");
			dangerIntent.putExtra("msgWhat", 0);
			ApplicationBase.instance.sendBroadcast(dangerIntent);
			
			DebugLog.logInfo("1305  goBack");
			CallingNewUI.triggerGoBack(this.activity);
			this.activity.finish();
			break;
		case 10087:
			this.activity.showDataUsageTip();
			break;
		}

		super.handleMessage(msg);
	}
}
