/*
 * Full-screen popup menu for a BrowseActivity that offers share targets, copying the page URL,
 * reloading the page and cancelling. The constructor hands the share data to ShareHelper and
 * configures it before inflating browser_share_view. initViews routes each option's clicks to
 * onClick, which performs the action and then dismisses the popup. Taps above the content panel
 * are handled by SharePopupTouchListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.bean.BrowserShareBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BrowseActivity;

/**
 * 分享菜单
 */
@SuppressWarnings("deprecation")
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView refreshText;
    private TextView copyText;
    private TextView qqCircleText;
    private TextView tengxunWeiboText;
    private TextView sinaWeiboText;
    private TextView weixinCircleText;
    private TextView weixinFriendsText=null;
    private BrowseActivity browser=null;

    public ShareHelper shareHandler=null;
    public BrowserShareBean shareBean = null;

     View contentView;
    private Button cancelButton;
    /**
     * shareHandler must be non-null, since setShareData and initConfig are called on it before any
     * views exist.
     */
    public SharePopupWindow(BrowseActivity context,
                            ShareHelper shareHandler,  BrowserShareBean shareBean) {
        super(context);

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        this.browser = context;
        this.shareHandler=shareHandler;
        this.shareBean = shareBean;
        this.shareHandler.setShareData(shareBean);
        this.shareHandler.initConfig(this.browser, true);
        contentView = mInflater.inflate(R.layout.browser_share_view, null);
        initViews(contentView);
        setContentView(contentView);

        // The match-parent size covers the whole screen, so SharePopupTouchListener also receives
        // taps above the panel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take touch and key input, so the back key reaches it rather
        // than the activity.
        setFocusable(true);
        setAnimationStyle(R.anim.browser_share_content_anim);
        // This translucent black ARGB colour dims the page behind the menu.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);

        contentView.setOnTouchListener(new SharePopupTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // The five share cases each hand the activity to a ShareHelper method; the copy and
        // refresh cases act on the activity's WebView.
        switch (v.getId()) {

            case R.id.browser_weixin_friends_txt:

            {
                shareHandler.shareWeixin(browser);
            }

            break;
            case R.id.browser_weixin_friends_circle_txt:

            {
                shareHandler.shareWeixinCircle(browser);
            }

                break;
            case R.id.browser_sina_weibo_txt:
            {
                shareHandler.shareSina(browser);
            }


                break;
            case R.id.browser_tengxun_weibo_txt:
            {

                shareHandler.shareTencent(browser);
            }
                break;
            case R.id.browser_qq_circle_txt:
            {
                shareHandler.shareQq(browser);
            }


                break;
            case R.id.browser_copy_txt:
                // Skipped when there is no activity or WebView, so no toast is shown in that case.
                if (browser!=null&&browser.webView!=null) {
                    // The toast text depends on whether shareManager reports that the URL was
                    // copied.
                    boolean ret= browser.shareManager.copyToClipboard(browser, browser.webView.getUrl());

                    if (ret) {
                        Toast.makeText(browser, R.string.copy_txt_success_tips, Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(browser, R.string.copy_txt_failer_tips, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.browser_refresh_txt:
                 if (browser!=null && browser.webView!=null) {
                   browser.webView.reload();
                 }

                break;
            case R.id.browser_cancle_btn:
                dismiss();

                break;
            default:
                break;
        }
        // Reached after every case, including unknown ids, so any option closes the menu; for
        // cancel this follows the dismiss above.
        dismiss();
    }

    /**
     * Finds the cancel button and seven option views in contentView and sets this window as their
     * click listener. Each id must exist in browser_share_view, or findViewById returns null and
     * setOnClickListener throws.
     */
    private void initViews(View contentView) {
        cancelButton = (Button) contentView.findViewById(R.id.browser_cancle_btn);
        cancelButton.setOnClickListener(this);

        refreshText = (TextView) contentView.findViewById(R.id.browser_refresh_txt);
        refreshText.setOnClickListener(this);

        copyText = (TextView) contentView.findViewById(R.id.browser_copy_txt);
        copyText.setOnClickListener(this);

        qqCircleText = (TextView) contentView.findViewById(R.id.browser_qq_circle_txt);
        qqCircleText.setOnClickListener(this);

        tengxunWeiboText = (TextView) contentView.findViewById(R.id.browser_tengxun_weibo_txt);
        tengxunWeiboText.setOnClickListener(this);

        sinaWeiboText = (TextView) contentView.findViewById(R.id.browser_sina_weibo_txt);
        sinaWeiboText.setOnClickListener(this);


        weixinCircleText = (TextView) contentView.findViewById(R.id.browser_weixin_friends_circle_txt);
        weixinCircleText.setOnClickListener(this);

        weixinFriendsText = (TextView) contentView.findViewById(R.id.browser_weixin_friends_txt);
        weixinFriendsText.setOnClickListener(this);

    }

}
