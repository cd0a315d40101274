/*
 * Shows received SMS messages one at a time in a ViewFlipper, with one child TextView per row of
 * smsList; each row is a map keyed "id", "content", "name", "date", "number" and "isread". The
 * onFling gesture callback calls flip, which moves the flipper, copies the shown row's fields into
 * the header, marks the row read and recounts unread rows. deleteSms removes a message from the
 * system SMS provider and from smsList, rebuilds the flipper children, then repositions the
 * flipper and resets the bottom menu. The static accessors give listener and handler classes in
 * another package access to private fields. onDestroy clears static collections on
 * SmsInboxObserver.
 */
package com.mirera.androidzb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallUtils;
import unnamed.ActivityTouchListener;
import unnamed.ClearButtonTouchListener;
import unnamed.EmptyClickListener;
import unnamed.MarkReadClickListener;
import unnamed.MenuAnimationListener;
import unnamed.ReplyButtonTouchListener;
import unnamed.SaveContactClickListener;
import unnamed.SendClickListener2;
import unnamed.SmsInboxObserver;
import unnamed.SmsReplyHandler;

/**
 * Of the OnGestureListener callbacks, only onFling does any work; the others report the event as
 * not consumed or do nothing.
 */
public class SmsReceiveActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    /**
     * Set to true by flip; nothing in this class sets it back to false.
     */
    public boolean flipping = false;
    /**
     * True while the bottom menu shows the "移除/快速回复" state; toggleBottomMenu switches the labels
     * and inverts this flag.
     */
    public boolean menuShown = true;

    private TextView titleText, timeText, phoneText;
    private ImageView leftImage, rightImage, closeImage;

    /**
     * The static accessors hand out private views and fields so that listener classes holding this
     * activity can read or change them.
     */
    public static LinearLayout getBottomMenuLayout(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.bottomMenuLayout;
    }

    public static LinearLayout getEditReplyLayout(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.editReplyLayout;
    }

    public static TextView getNameInput(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.titleText;
    }

    public static TextView getPhoneInput(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.phoneText;
    }

    public static ImageView getClearIcon(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.leftImage;
    }

    public static ImageView getReplyIcon(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.rightImage;
    }

    public static TextView getClearLabel(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.delText;
    }

    public static TextView getReplyLabel(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.replyText;
    }

    public static EditText getInputField(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.replyEdit;
    }

    /**
     * Returns the pendingNumber field, which saveDraft sets.
     */
    public static String getMessageContent(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.pendingNumber;
    }

    public static void saveDraft(SmsReceiveActivity smsReceiveActivity, String str) {
        smsReceiveActivity.pendingNumber = str;
    }

    public static String getCurrentSmsId(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.currentSmsId;
    }

    /**
     * Returns the list instance itself, so changes made by callers also change smsList.
     */
    public static ArrayList getMessageList(SmsReceiveActivity smsReceiveActivity) {
        return smsReceiveActivity.smsList;
    }

    /**
     * Only replaces the reference; the flipper children keep showing the old rows until
     * rebuildFlipper runs.
     */
    public static void setNewMessages(SmsReceiveActivity smsReceiveActivity, ArrayList arrayList) {
        smsReceiveActivity.smsList = arrayList;
    }

    private TextView currentIdText;
    private Button phoneReplyButton, alitongReplyButton;

    private LinearLayout layout1, layout2, contentLayout, bottomMenuLayout, editReplyLayout;

    public ViewFlipper viewFlipper = null;
    private EditText replyEdit;
    public GestureDetector gestureDetector = null;
    private TextView noReadText, delText, replyText;
    /**
     * After rebuildFlipper, flipper child i has view id i and shows row i, so view ids double as
     * indexes into this list.
     */
    private ArrayList<HashMap<String, Object>> smsList = null;
    /**
     * Stays at -1 until updateUnreadCount first runs.
     */
    public int unreadCount = -1;

    /**
     * Receives message 0 each time the activity resumes.
     */
    public Handler mHandler = new SmsReplyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smsreceiver);

        ApplicationBase.getInstance().addActivity(this); // 添加Activity到栈
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        gestureDetector = new GestureDetector(this);
        // Must run after setContentView, because every findViewById in initView depends on the
        // inflated layout.
        initView();
    }

    /**
     * 当Activity再一次可见的时候回调此方法
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        menuShown = false;
        // The cleared collections are static, so they outlive this activity unless cleared here.
        clearInboxCache();
    }

    private void initView() {
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        editReplyLayout = (LinearLayout) findViewById(R.id.layouteditreply);
        contentLayout = (LinearLayout) findViewById(R.id.layoutcontent);
        contentLayout.setOnTouchListener(new ActivityTouchListener(this));
        titleText = (TextView) findViewById(R.id.texttitle);

        timeText = (TextView) findViewById(R.id.center_time);
        currentIdText = (TextView) findViewById(R.id.center_currentid);
        noReadText = (TextView) findViewById(R.id.text_noread);

        phoneText = (TextView) findViewById(R.id.currentphone);
        leftImage = (ImageView) findViewById(R.id.image_left);
        rightImage = (ImageView) findViewById(R.id.image_right);
        closeImage = (ImageView) findViewById(R.id.image_close);

        delText = (TextView) findViewById(R.id.text_del);
        replyText = (TextView) findViewById(R.id.text_reply);
        replyEdit = (EditText) findViewById(R.id.editreply);
        phoneReplyButton = (Button) findViewById(R.id.btnreply_phone);
        alitongReplyButton = (Button) findViewById(R.id.btnreply_alitong);

    }

    /**
     * Back finishes the activity and reports the key as handled; every other key goes to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEscape;
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                isEscape = true;
                finish();
                break;
            default:
                isEscape = super.onKeyDown(keyCode, event);
                break;
        }
        return isEscape;
    }

    /**
     * 删除完毕后跳转到相应的viewFlipper
     */
    public void navigateAfterRemove(int currentId, int count) {
        if (0 == currentId) {
            if (0 == count) {
                finish();
            } else {
                // Selecting the last child and then flipping forward wraps round to child 0, so
                // the view settles on the new first row with the left-slide animation.
                viewFlipper.setDisplayedChild(count - 1);
                flip(1, count);
            }
        } else if (currentId == (count - 1)) {
            if (0 == count) {
                finish();
            } else {
                viewFlipper.setDisplayedChild(currentId);
                flip(0, count);
            }
        } else {
            viewFlipper.setDisplayedChild(currentId);
            flip(0, count);
        }
    }

    /**
     * Fills the header from the given values and attaches the click and touch listeners. The
     * counter always starts at "1/N". The send listener keeps the phone number given here, not the
     * one later shown by flip.
     */
    public void bindView(Context context, String sender, String messageContent, String currentPhoneNumber, String smsDate) {
        titleText.setText(sender);
        timeText.setText(smsDate);
        currentIdText.setText("1/" + viewFlipper.getChildCount());

        phoneText.setText(currentPhoneNumber);
        contentLayout.setOnClickListener(new EmptyClickListener(this));

        closeImage.setOnClickListener(new MarkReadClickListener(this));
        layout1.setOnTouchListener(new ClearButtonTouchListener(this));
        layout2.setOnTouchListener(new ReplyButtonTouchListener(this));

        phoneReplyButton.setOnClickListener(new SendClickListener2(this, currentPhoneNumber));
        alitongReplyButton.setOnClickListener(new SaveContactClickListener(this));

    }

    /**
     * Read and written only through getMessageContent and saveDraft.
     */
    private String pendingNumber;
    /**
     * Set by flip to the id of the row being shown.
     */
    private String currentSmsId;

    public static void deleteSms(SmsReceiveActivity smsReceiveActivity, String toDeleteSmsId, int currentId) {
        smsReceiveActivity.deleteSms(toDeleteSmsId, currentId);
    }

    /**
     * With a null or empty id, the method falls back to the first row's id, but only when
     * currentId is 0 and smsList exists. In any other case it returns without changing anything.
     */
    private void deleteSms(String toDeleteSmsId, int currentId) {
        if ((null == toDeleteSmsId) || "".equals(toDeleteSmsId)) {
            if ((0 != currentId) || (null == smsList)) {
                return;
            }
            toDeleteSmsId = smsList.get(0).get("id").toString();
        }

        try {
            // An id of "0" is not sent to the provider and a failure toast appears, but the local
            // removal steps below still run.
            if (!"0".equals(toDeleteSmsId)) {
                // Deletes from the SMS content provider the row whose _id matches, passing the id
                // as a selection argument.
                getContentResolver().delete(Uri.parse("content://sms"), "_id=?", new String[] { String.valueOf(toDeleteSmsId) });
            } else {
                Toast.makeText(this, "短信删除失败", Toast.LENGTH_SHORT).show();
            }
            if (viewFlipper != null) {
                if (null != smsList) {
                    int count = smsList.size();
                    // A linear search that removes only the first row whose id matches. The break
                    // right after remove keeps the shifted indexes from being read.
                    for (int i = 0; i < count; i++) {
                        try {
                            HashMap<String, Object> sms = smsList.get(i);
                            if (null == sms) {
                                continue;
                            }
                            String localSmsId = sms.get("id").toString();
                            if (null == localSmsId) {
                                continue;
                            } else if (localSmsId.equals(toDeleteSmsId)) {
                                // 删除成功
                                try {
                                    smsList.remove(i);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            } else {
                                // 继续查找下一个
                            }
                        } catch (Exception e) {
                            CallUtils.logInfo("===========575========e=" + e.getMessage());
                            continue;
                        }
                    }

                    // Rebuilding renumbers the children 0..n-1, so view ids match list positions
                    // again after the removal.
                    rebuildFlipper();
                }
            } else {
                finish();
            }
            Toast.makeText(this, "短信删除成功", Toast.LENGTH_SHORT).show();
        } catch (Exception ev) {
            // Any exception from the provider delete, the search or the rebuild ends up here, and
            // the success toast is skipped.
            Toast.makeText(this, "短信删除失败,e=" + ev.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs whether or not the delete succeeded, and it positions the flipper using the
        // child count left after the rebuild.
        if (null != viewFlipper) {
            navigateAfterRemove(currentId, viewFlipper.getChildCount());
            // Forcing the flag to false makes toggleBottomMenu take its restore branch, which puts
            // back the "移除/快速回复" labels whatever state the menu was in.
            menuShown = false;
            toggleBottomMenu();

        }
    }

    public static void updateUnreadCount(SmsReceiveActivity smsReceiveActivity) {
        smsReceiveActivity.updateUnreadCount();
    }

    /**
     * Counts the rows whose "isread" is "0". Rows that flip has set to "1" drop out. Every row
     * needs an "isread" value, or toString on null throws.
     */
    private void updateUnreadCount() {
        unreadCount = 0;
        if (null != smsList) {
            for (int i = 0; i < smsList.size(); i++) {
                String isReaded = smsList.get(i).get("isread").toString();
                if ("0".equals(isReaded)) {
                    unreadCount++;
                }
            }
        }
        if (null != noReadText) {
            // The badge is made visible even when the count is 0.
            noReadText.setText(String.valueOf(unreadCount));
            noReadText.setVisibility(View.VISIBLE);
        }
    }

    private void clearInboxCache() {
        // Each clear has its own try, so a failure in the first still lets the second run;
        // exceptions are dropped.
        try {
            SmsInboxObserver.newMessages.clear();
        } catch (Exception ev) {
        }
        try {
            SmsInboxObserver.handledIds.clear();
        } catch (Exception ev) {
        }
    }

    // ---------=ImplementsOnGestureListener=-----------
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null == viewFlipper) {
            CallUtils.logInfo("=========viewFlipper==null======");
            return true;
        }
        // Reads the index from the current child's view id, so the flipper must have at least one
        // child here.
        int currentId = viewFlipper.getCurrentView().getId();
        int count = viewFlipper.getChildCount();
        CallUtils.logInfo("=========currentId=" + (currentId + 1) + "   count====" + count);
        // With a single message, no flip happens and the counter simply shows "1/1".
        if (1 == count) {
            currentId++;
            currentIdText.setText(currentId + "/" + count);
        } else {
            // A drag of more than 120 px to the right goes back one row, unless the first row is
            // already shown. Example: from x 300 to 450 the difference is 150, so flip(0).
            if (e2.getX() - e1.getX() > 120 && currentId > 0) {
                flip(0, count);
            } else if (e2.getX() - e1.getX() < -120 && currentId < count - 1) {
                flip(1, count);
            }
        }
        // Always reports the fling as consumed, even when the drag was too short to flip.
        return true;
    }

    /**
     * Action 0 shows the previous child with the right-slide animations, and any other value shows
     * the next child with the left-slide animations. The header fields are then filled from the
     * row at the new current index.
     */
    private void flip(int action, int count) {
        flipping = true;
        if (0 == action) {
            Animation rIn = AnimationUtils.loadAnimation(this, R.anim.sms_right_in);
            Animation rOut = AnimationUtils.loadAnimation(this, R.anim.sms_right_out);
            viewFlipper.setInAnimation(rIn);
            viewFlipper.setOutAnimation(rOut);
            viewFlipper.showPrevious();
        } else {
            Animation lIn = AnimationUtils.loadAnimation(this, R.anim.sms_left_in);
            Animation lOut = AnimationUtils.loadAnimation(this, R.anim.sms_left_out);
            viewFlipper.setInAnimation(lIn);
            viewFlipper.setOutAnimation(lOut);
            viewFlipper.showNext();
        }
        int currentId = viewFlipper.getCurrentView().getId();
        if (null != smsList) {

            // Each field is copied inside its own try, so a missing key leaves only that text
            // unchanged and the other fields still update.
            try {
                if (null != titleText) {
                    titleText.setText(smsList.get(currentId).get("name").toString());
                }
            } catch (Exception ev) {
            }

            try {
                if (null != timeText) {
                    timeText.setText(smsList.get(currentId).get("date").toString());
                }
            } catch (Exception ev) {
            }

            try {
                if (null != phoneText) {
                    phoneText.setText(smsList.get(currentId).get("number").toString());
                }
            } catch (Exception ev) {
            }

            try {
                currentSmsId = smsList.get(currentId).get("id").toString();
            } catch (Exception ev) {

            }

            try {
                // Marks the shown row read in memory only, which lowers the count that
                // updateUnreadCount works out below.
                smsList.get(currentId).put("isread", "1");
            } catch (Exception ev) {
            }

        }
        try {
            // The counter is 1-based: index 2 out of 5 children shows "3/5".
            currentId++;
            currentIdText.setText(currentId + "/" + count);
        } catch (Exception ev) {
        }
        updateUnreadCount();
    }

    public static void toggleBottomMenu(SmsReceiveActivity smsReceiveActivity) {
        smsReceiveActivity.toggleBottomMenu();
    }

    /**
     * Starts the back_scale animation on the bottom menu and swaps the icons and labels between
     * two states: "取消/确认移除" while menuShown is true, and "移除/快速回复" otherwise.
     */
    private void toggleBottomMenu() {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_scale);
        anim.setAnimationListener(new MenuAnimationListener(this));
        bottomMenuLayout.startAnimation(anim);
        if (menuShown) {
            // 切换为取消、确认移除
            leftImage.setImageResource(R.drawable.call_close_css);
            delText.setText("取消");
            rightImage.setImageResource(R.drawable.icon_clear_log);
            replyText.setText("确认移除");
            menuShown = false;
        } else {
            // 恢复为移除、快速回复
            leftImage.setImageResource(R.drawable.icon_clear_log);
            delText.setText("移除");
            rightImage.setImageResource(R.drawable.smsimgreply);
            replyText.setText("快速回复");
            menuShown = true;
        }
    }

    public static void rebuildFlipper(SmsReceiveActivity smsReceiveActivity) {
        smsReceiveActivity.rebuildFlipper();
    }

    /**
     * Looks up the flipper again if it is null, then rebuilds every child from smsList. Each row
     * must have "id" and "content" values, or toString throws.
     */
    private void rebuildFlipper() {
        if (null == viewFlipper) {
            viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        }
        viewFlipper.removeAllViews();
        if (null != smsList) {
            for (int i = 0; i < smsList.size(); i++) {
                HashMap<String, Object> newSMS = smsList.get(i);

                TextView textView = new TextView(this);
                // The view id is the list index, which onFling and flip read back; the tag holds
                // the SMS id.
                textView.setId(i);
                textView.setTag(newSMS.get("id").toString());
                textView.setText(newSMS.get("content").toString());
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(18);
                textView.setLineSpacing(3.4f, 1.0f);
                // Long messages are cut off at seven lines.
                textView.setMaxLines(7);
                viewFlipper.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                viewFlipper.bringChildToFront(textView);
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }
}
