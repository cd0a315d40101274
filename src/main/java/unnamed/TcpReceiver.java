/*
 * Reads call-control replies from the socket held by CallManager2 on its own thread and turns them
 * into call states. Each read is XOR-decoded with a fixed byte and checked as one text response
 * for MakeCall and CallStatus replies. The state is written to CallManager2.callState and sent as
 * an empty message with that what value to the constructor's handler. An accepted call starts a
 * CallSession on the announced port, and a cleared call stops it. free() ends the loop from
 * another thread.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.util.Base64;

import com.mirera.androidzb.Data;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class TcpReceiver extends Thread {

    /**
     * Last port announced in an accepted MakeCall reply; it is static, so all receivers share it,
     * and it keeps its old value when parsing fails.
     */
    public static int port;
    /**
     * Last decoded refusal or clear reason; it keeps the previous value when a Cleared reply
     * carries no ClearedReason.
     */
    public static String lastMessage = "";

    public AudioManager audioManager;
    private String response;
    Handler handler;
    Socket socket;
    InputStream inputStream;
    /**
     * The what value last sent to handler, always equal to the callState just set.
     */
    int what = 0;
    // The voice session this call started, the one its Cleared stops.
    int session;
    /**
     * Checked before each read; only free() clears it.
     */
    protected boolean running;

    public TcpReceiver(Handler h) {
        this.handler = h;
        running = true;
    }

    /**
     * Closing the socket makes a read blocked in run() fail with an IOException, which ends the
     * thread quietly; the calling thread then sleeps for one second.
     */
    public void free() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.socket = null;
        }
        running = false;
        try {
            Thread.sleep(1000);
        } catch (Exception ignored) {
        }
    }

    public void run() {
        DebugLog.logInfo("RecvTcp run");

        try {
            // The socket is read once at start; if it is null or has no stream, inputStream stays
            // null and the loop never runs.
            socket = CallManager2.socket;
            try {
                inputStream = socket.getInputStream();
            } catch (Exception ignored) {
            }

            byte[] backData = new byte[256];
            while (inputStream != null && running) {
                int length = inputStream.read(backData);
                if (length == -1)
                    break;
                else {
                    // Every byte of the 256-byte buffer is XORed with the same fixed value; only
                    // the first length bytes become response.
                    for (int i = 0; i < backData.length; i++) {
                        int kk = 0x56;
                        backData[i] = (byte) (backData[i] ^ kk);
                    }

                    // Each read, at most 256 bytes, is handled as one whole response, decoded with
                    // the platform default charset.
                    response = new String(backData, 0, length);
                    DebugLog.logInfo("RecvTcp run backString=" + response);
                    // MAKECALL拒绝语义
                    if (response != null
                            && response.indexOf("Type: MakeCall") > -1) {
                        if (response.indexOf("Accepted") > -1) {// 接受呼叫
                            int start = response.indexOf("Port");
                            if (start > -1) {
                                // Everything after "Port" plus one separator, up to the end of the
                                // response, is parsed: "Port: 5000" leaves " 5000", which trims to
                                // 5000.
                                String strPort = response.substring(start + 5).trim();
                                try {
                                    port = Integer.parseInt(strPort);
                                } catch (Exception e) {
                                    Data.writeLogFile("====imPort==\u89e3\u6790\u5931\u8d25===backString="
                                            + response + "  e==" + e.getMessage());
                                }
                                // 启动语音模块
                                try {
                                    // The session starts even when the port failed to parse, using
                                    // the previous port; its id is kept for the Cleared branch.
                                    session = CallSession.startSession(CallManager2.serverHost, port);
                                } catch (Exception e) {
                                    Data.writeLogFile("====RtpCallApi.StartCall==\u8bed\u97f3\u6a21\u5757\u542f\u52a8\u5931\u8d25===backString="
                                            + response + "  e==" + e.getMessage());
                                }
                            }
                        } else if (response.indexOf("Refused") > -1) {// 拒绝呼叫
                            CallManager2.callState = 1;// 通话拒绝
                            // The text after "ErrorMsg" and one separator, up to the end of the
                            // response, is decoded as Base64 with default flags and then as UTF-8.
                            String escapeCharacter = response.substring(response.indexOf("ErrorMsg") + 9);
                            lastMessage = new String(Base64.decode(escapeCharacter, 0), "UTF8");
                            Data.writeLogFile("=====recvtcp=====\u901a\u8bdd\u62d2\u7edd=====Msg==" + lastMessage);
                            what = CallManager2.callState;
                            handler.sendEmptyMessage(what);
                            DebugLog.logInfo("RecvTcp \u62d2\u7edd\u539f\u56e0\u89e3\u6790 " + "Msg=" + lastMessage);
                            DebugLog.logInfo("RecvTcp myHandler.sendEmptyMessage what=" + what);
                        }
                    }

                    // 处理模块发送呼叫状态
                    if (response != null
                            && response.indexOf("Type: CallStatus") > -1) {
                        // Checks run in the order Ringing, Established, Cleared, so a response
                        // with several keywords reports only the first. Both the MakeCall and
                        // CallStatus checks run on every response.
                        if (response.indexOf("Ringing") > -1) {
                            CallManager2.callState = 3;// 通话振铃
                            what = CallManager2.callState;
                            handler.sendEmptyMessage(what);
                            DebugLog.logInfo("RecvTcp myHandler.sendEmptyMessage what=" + what);
                        } else if (response.indexOf("Established") > -1) {
                            CallManager2.callState = 4;// 通话接通
                            what = CallManager2.callState;
                            handler.sendEmptyMessage(what);
                            DebugLog.logInfo("RecvTcp myHandler.sendEmptyMessage what=" + what);
                        } else if (response.indexOf("Cleared") > -1) {
                            CallManager2.callState = 6;// 通话挂断
                            DebugLog.logInfo("RecvTcp CallManager.callState="
                                    + CallManager2.callState);
                            if (response.indexOf("ClearedReason") > -1) {
                                String escapeCharacter = CallUtils.extractField(response, "ClearedReason");
                                lastMessage = new String(Base64.decode(escapeCharacter, 0), "UTF8");
                            }
                            what = CallManager2.callState;
                            DebugLog.logInfo("RecvTcp myHandler.sendEmptyMessage what=" + what);
                            DebugLog.logInfo("RecvTcp " + "\u6302\u65ad\u539f\u56e0\u89e3\u6790 Msg=" + lastMessage);
                            // The handler is notified before the voice session is stopped.
                            handler.sendEmptyMessage(what);
                            CallSession.stopSession(session);
                        }
                    }
                }
            }

        } catch (IOException e) {
        }
    }
}
