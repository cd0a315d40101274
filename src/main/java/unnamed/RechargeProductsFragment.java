/*
 * A tablet screen fragment that shows the account balance, a time-limited top notice (text or
 * image), three lists of recharge products and a fixed recharge card entry. Its content comes from
 * ApplicationBase.rechargeReturn, which is read from the saved "rechargeReturnBean.obj" file when
 * it is null. reflushData rebuilds the notice, the product layouts and the imageViews/imagePaths
 * maps. It is called when the view is created and again whenever a RefreshPageReceiver broadcast
 * asks for it. Each product icon is keyed by a file name built from its product id and image path,
 * so uncached icons can later be downloaded and swapped in by key. Views must be bound in
 * initViews before anything fills them, and the receiver and notice timer live from onCreate until
 * onDestroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.HelpWeb;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.NoticeBean;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.bean.RechargeBean;
import com.mirera.androidzb.bean.RechargeReturnBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AccountInfoActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;

/**
 * Implements View.OnClickListener only for the description text, the balance area and the notice
 * image. Product rows and the recharge card use separate listener objects.
 */
public class RechargeProductsFragment extends Fragment implements View.OnClickListener
{

    private static final int TYPE_NONE = 0;

    private static final int TYPE_TEXT = 1;

    private static final int TYPE_IMAGE = 2;

    private static final int TYPE_XIANHAO = 3;

    private static final int TYPE_RECOMMEND = 4;

    /**
     * Makes the receiver call reflushData, which rebuilds the notice and all three product lists
     * from the current recharge data.
     */
    public static final String REFRESH_DATA_ACTION = "com.mirera.androidzb.fragment.refresh_data_recharge";

    /**
     * Makes the receiver re-read only AppConfig.currentMoney into the balance view, leaving
     * products and notice untouched.
     */
    public static final String REFRESH_BALANCE_ACTION = "refresh_balance";

    /**
     * The broadcast carries an "imagFileName" extra, which the receiver forwards to mHandler as
     * message what 3 with obj set to that name.
     */
    public static final String REFRESH_PRODUCT_IMAGE_ACTION = "refresh_product_image_view";

    /**
     * The receiver forwards this action to mHandler as an empty message with what 4.
     */
    public static final String REFRESH_XIANHAO_ACTION = "aciton_refresh_xian_hao_product";

    /**
     * 判断当前页面是否已经创建了view对象
     */
    public static boolean pageCreated = false;

    /**
     * 刷新页面的广播接收器
     */
    private RefreshPageReceiver refreshReceiver;

    /**
     * 余额显示部分
     */
    private RelativeLayout balanceLayout;

    /**
     * 顶部图片Notice
     */
    private ImageView topNoticeImage;

    /**
     * 充值说明，余额，顶部文字公告
     */
    private TextView rechargeDescriptionText, balanceText, topNoticeText;

    /**
     * 常用产品，推荐产品，显号产品
     */
    private LinearLayout commonProductLayout, recommendProductLayout, xianhaoProductLayout;

    /**
     * 充值卡入口
     */
    private LinearLayout rechargeCardLayout;

    /**
     * 充值返回的数据
     */
    private RechargeReturnBean rechargeReturnBean;

    /**
     * 普通产品列表
     */
    private List<ProductBean> commonProductBeans = null;

    /**
     * 推荐产品列表
     */
    private List<ProductBean> recommendProductBeans = null;

    /**
     * 显号产品列表
     */
    private List<ProductBean> xianhaoBeans = null;

    /**
     * Null until a notice needs it. startNoticeTimer replaces it and onDestroy cancels it, so at
     * most one timer held here is live at a time.
     */
    Timer noticeTimer = null;

    /**
     * 公告相关
     */
    NoticeBean noticeBean;

    /**
     * Assigned in initViews from the activity. Every populate method and initRechargeCard inflate
     * rows with it, so they must run after initViews.
     */
    LayoutInflater inflater;

    /**
     * 产品ImageView对象Map
     */
    private Map<String, Object> imageViews = new HashMap<String, Object>();

    /**
     * 图片文件名对应的图片地址
     */
    private Map<String, String> imagePaths = new HashMap<String, String>();

    /**
     * Set by initNotice from the notice end time. Null or empty means the notice has ended.
     * reflushNotice reads it without recomputing, so it keeps the value from the last initNotice.
     */
    String remainTime = null;

    /**
     * Registering here and unregistering in onDestroy ties the receiver to the fragment instance
     * rather than to its view. It therefore stays registered across view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /**
         * 接收刷新页面的广播
         */
        refreshReceiver = new RefreshPageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RechargeProductsFragment.REFRESH_DATA_ACTION);
        intentFilter.addAction(RechargeProductsFragment.REFRESH_BALANCE_ACTION);
        intentFilter.addAction(RechargeProductsFragment.REFRESH_PRODUCT_IMAGE_ACTION);
        intentFilter.addAction(RechargeProductsFragment.REFRESH_XIANHAO_ACTION);
        // Registered on the activity, so the four actions are received while this fragment exists,
        // whether or not it is on screen.
        getActivity().registerReceiver(refreshReceiver, intentFilter);

        DebugLog.logErrorTag("RechargeProductsFragment", "onCreate");
    }

    /**
     * Order matters: initViews assigns the view fields that setNoticeTextSizeForScreen,
     * reflushData and setClickListeners all read. pageCreated is set only after the content has
     * been filled in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.recharge_products_activity, container, false);

        initViews(v);
        setNoticeTextSizeForScreen();

        DebugLog.logErrorTag("RechargeProductsFragment", "onCreateView reflushData");
        reflushData();
        setClickListeners();

        pageCreated = true;
        return v;
    }

    /**
     * The receiver must be unregistered on the same activity it was registered on. Cancelling the
     * timer stops further NoticeTimerTask runs for this fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);

        if (noticeTimer != null)
        {
            noticeTimer.cancel();
        }
    }

    /**
     * 屏幕宽度不超过480或等于720时，缩小公告文字
     */
    private void setNoticeTextSizeForScreen()
    {
        // Example: widths of 480 and 720 pixels get 12sp notice text, while 540 or 1080 keep the
        // layout's own size. Nothing here sets the size back.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (dm.widthPixels <= 480 || dm.widthPixels == 720)
        {
            topNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        }
    }

    /**
     * initRechargeCard is called last because it needs both the inflater and rechargeCardLayout,
     * which are assigned above.
     */
    private void initViews(View v)
    {
        inflater = LayoutInflater.from(getActivity());

        rechargeDescriptionText = (TextView) v.findViewById(R.id.recharge_description_tv);
        balanceText = (TextView) v.findViewById(R.id.balance_tv);

        recommendProductLayout = (LinearLayout) v.findViewById(R.id.recommend_product_ll);
        xianhaoProductLayout = (LinearLayout) v.findViewById(R.id.xianhao_product_ll);
        commonProductLayout = (LinearLayout) v.findViewById(R.id.common_product_ll);
        rechargeCardLayout = (LinearLayout) v.findViewById(R.id.mirera_recharge_card_ll);

        balanceLayout = (RelativeLayout) v.findViewById(R.id.balance_rl);
        topNoticeText = (TextView) v.findViewById(R.id.top_notice_tv);
        topNoticeImage = (ImageView) v.findViewById(R.id.top_notice_ibtn);

        initRechargeCard();
    }

    /**
     * The ids of these three views are the cases switched on in onClick. Any other view passed to
     * onClick hits the default branch and does nothing.
     */
    private void setClickListeners()
    {
        rechargeDescriptionText.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        topNoticeImage.setOnClickListener(this);
    }

    /**
     * 单个产品ImageView的显示
     */
    final void refreshImageView(String imagFileName)
    {
        // Package-private, so other classes in this package can call it. It puts the cached bitmap
        // for one file name into the ImageView recorded under that name. It does nothing when the
        // bitmap is not yet cached or when the name is absent from imageViews, for example after
        // reflushData cleared the map.
        DebugLog.logErrorTag("RechargeProductsFragment", "===============================refreshImageView imagFileName=" + imagFileName);
        
        if (imagFileName == null || "".equals(imagFileName))
        {
            return;
        }

        try
        {
            Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);
            if (imageBit != null)
            {
                // The notice image is never put in imageViews, so a notice file name finds no view
                // here. Any exception below is printed and swallowed.
                ImageView iv = (ImageView) imageViews.get(imagFileName);
                if (iv != null)
                {
                    DebugLog.logErrorTag("RechargeProductsFragment",
                        "===============================refreshImageView setImageBitmap");
                    iv.setImageBitmap(imageBit);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 刷新所有Image
     */
    public void refreshAllImageViews()
    {
        // Walks every recorded icon view and starts a download thread only for names whose bitmap
        // is not cached. Cached icons were already set by the populate methods, so they are
        // skipped.
        DebugLog.logErrorTag("RechargeProductsFragment", "refreshAllImageViews");
        
        if (imageViews == null || imageViews.size() == 0)
        {
            return;
        }
        try
        {
            Iterator<Entry<String, Object>> it = imageViews.entrySet().iterator();
            String imagFileName;
            while (it.hasNext())
            {
                Entry<String, Object> entry = (Entry<String, Object>) it.next();
                imagFileName = entry.getKey();
                
                DebugLog.logErrorTag("RechargeProductsFragment", "refreshAllImageViews imagFileName=" + imagFileName);

                // One loadHttpBitmap call, and so one new thread, is made per missing image on
                // each call of this method.
                Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);
                if (imageBit == null)
                {
                    String imagePath = imagePaths.get(imagFileName);
                   
                    ImageView iv = (ImageView) entry.getValue();
                    DebugLog.logErrorTag("RechargeProductsFragment", "refreshAllImageViews getHttpBitmap");
                    // Product icons pass needScale false, while the notice image in initNotice
                    // passes true.
                    loadHttpBitmap(iv, imagFileName, imagePath, false);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    private void reflushData()
    {
        // The balance is refreshed first, and the three layouts and both maps are emptied before
        // any repopulation. If no recharge data is found, the lists therefore end up empty rather
        // than stale.
        DebugLog.logErrorTag("RechargeProductsFragment", "reflushData");
        refreshBalance();

        xianhaoProductLayout.removeAllViews();
        recommendProductLayout.removeAllViews();
        commonProductLayout.removeAllViews();

        if (imageViews != null)
        {
            if (imageViews.size() > 0)
            {
                // 刷新前一定记得清空
                imageViews.clear();
            }
        }

        if (imagePaths != null)
        {
            if (imagePaths.size() > 0)
            {
                imagePaths.clear();
            }
        }

        // The loaded object is stored in the static ApplicationBase.rechargeReturn, so later calls
        // reuse it without reading the file again.
        if (ApplicationBase.rechargeReturn == null)
        {
            ApplicationBase.rechargeReturn = (RechargeReturnBean) FileUtils.loadObject(ApplicationBase.getInstance()
                .getApplicationContext(), "rechargeReturnBean.obj");
        }

        // If the data is still null after the file fallback, nothing below runs. The notice views
        // then keep whatever visibility they had before.
        if (ApplicationBase.rechargeReturn != null)
        {
            RechargeBean rechargeBean = ApplicationBase.rechargeReturn.getRechargeBean();
            DebugLog.logErrorTag("RechargeProductsFragment", "reflushData  ApplicationBase.returnBean != null");
            if (rechargeBean != null)
            {

                rechargeBean.getTipsBean();
                // initNotice reads the noticeBean field, so the field must be set first.
                noticeBean = rechargeBean.getNoticeBean();

                DebugLog.logErrorTag("RechargeProductsFragment", "reflushData  initNotice");
                initNotice();

                recommendProductBeans = rechargeBean.getRecommendProductBeans();

                // populateXianhaoProducts reads this field in its fallback branch, so it must be
                // assigned before that call.
                xianhaoBeans = rechargeBean.getXianhaoBeans();

                commonProductBeans = rechargeBean.getCommonProductBeans();
                populateCommonProducts();

                populateXianhaoProducts();

                populateRecommendProducts();

            }
        }

    }

    /**
     * Decides the notice views' visibility and starts the timer for a live text or image notice.
     * Example: type "text" with content and time remaining gives a visible text view and a new
     * timer, but the text itself is written in reflushNotice, not here.
     */
    private void initNotice()
    {
        DebugLog.logErrorTag("RechargeProductsFragment", " initNotice");
        if (noticeBean == null)
        {
            topNoticeText.setVisibility(View.GONE);
            topNoticeImage.setVisibility(View.GONE);
            return;
        }

        remainTime = DateUtils.remainingTime(noticeBean.getEndtime());

        DebugLog.logErrorTag("RechargeProductsFragment", "initNotice  remainTime=" + remainTime);

        // An ended notice also clears the new-charge prompt on the bottom bar through the static
        // HomeFragmentActivity.buttomBar.
        if (remainTime == null || "".equals(remainTime))
        {
            topNoticeText.setVisibility(View.GONE);
            topNoticeImage.setVisibility(View.GONE);
            HomeFragmentActivity.buttomBar.clearNewChargePrompt();
            return;
        }

        // The type is matched case-sensitively. Any type other than exactly "text" or "image"
        // falls to the last branch and hides both views.
        if ("text".equals(noticeBean.getType()))
        {
            topNoticeImage.setVisibility(View.GONE);
            if (noticeBean.getContent() != null && !"".equalsIgnoreCase(noticeBean.getContent()))
            {
                topNoticeText.setVisibility(View.VISIBLE);
                startNoticeTimer();
            }
            else
            {
                topNoticeText.setVisibility(View.GONE);
            }
        }
        else if ("image".equals(noticeBean.getType()))
        {
            topNoticeText.setVisibility(View.GONE);

            DebugLog.logErrorTag("RechargeProductsFragment", "initNotice noticeBean.getImage()=" + noticeBean.getImages());

            if (noticeBean.getImages() == null || "".equals(noticeBean.getImages()))
            {
                topNoticeImage.setVisibility(View.GONE);
                return;
            }
            topNoticeImage.setVisibility(View.VISIBLE);

            // Removes the recommended list's top margin while an image notice is shown. The change
            // stays on the layout params, and nothing in this class restores it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recommendProductLayout.getLayoutParams();
            lp.topMargin = 0;
            recommendProductLayout.setLayoutParams(lp);

            String imageUrl = noticeBean.getImages();

            // The cached name is "notice", a hash of the full URL and the extension, so each image
            // URL maps to its own name. With no dot, or a
            // dot only at index 0, no image is loaded and no timer starts, yet the image view
            // stays visible.
            int suffixNameIndex = imageUrl.lastIndexOf(".");
            if (suffixNameIndex > 0)
            {
                String imagFileName = "notice" + Integer.toHexString(imageUrl.hashCode())
                    + imageUrl.substring(suffixNameIndex, imageUrl.length());

                DebugLog.logErrorTag("RechargeProductsFragment", "initNotice  imagFileName=" + imagFileName);
                Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);

                // When the image is not cached, a download thread receives the notice view
                // directly with scaling on; otherwise the cached bitmap is shown at once. The
                // timer is started in both cases.
                if (imageBit == null)
                {
                    loadHttpBitmap(topNoticeImage, imagFileName, imageUrl, true);
                }
                else
                {
                    topNoticeImage.setImageBitmap(imageBit);
                }
                startNoticeTimer();
            }

        }
        else
        {
            // Unknown notice types hide both views and start no timer.
            topNoticeText.setVisibility(View.GONE);
            topNoticeImage.setVisibility(View.GONE);
        }
    }

    /**
     * 开始定时
     */
    private void startNoticeTimer()
    {
        // 重新开始前停止旧的定时器
        if (noticeTimer != null)
        {
            noticeTimer.cancel();
        }
        // java.util.Timer runs its tasks on its own background thread, not the UI thread. A period
        // of 60000 ms means one run per minute.
        noticeTimer = new Timer();
        NoticeTimerTask timerTask = new NoticeTimerTask(this);
        // With delay 0 the first run happens at once. Example: started at time 0, the task runs at
        // 0, 60 s, 120 s and so on until cancel.
        noticeTimer.schedule(timerTask, 0L, 60000L);
    }

    /**
     * 刷新公告
     */
    final void reflushNotice()
    {
        // Writes the text notice from noticeBean and the stored remainTime. Any exception,
        // including one from a null noticeBean, is printed and swallowed, which leaves the views
        // as they were.
        try
        {
            if ("text".equals(noticeBean.getType()))
            {
                // remainTime is not recomputed here, so an ended notice is detected only if the
                // last initNotice already found it ended.
                if (remainTime == null || "".equals(remainTime))
                {
                    HomeFragmentActivity.buttomBar.clearNewChargePrompt();
                    topNoticeText.setVisibility(View.GONE);
                    return;
                }

                if (noticeBean.getContent() != null && !"".equalsIgnoreCase(noticeBean.getContent()))
                {
                    topNoticeText.setVisibility(View.VISIBLE);

                    final ShareHelper sh = ShareHelper.getInstance();

                    // The HTML is the content, then, when the end time is shown, a font tag, the
                    // end-date label and the remaining time. Example: content "Sale", label L and
                    // time R give "Sale<font color='#ff6a00'>LR".
                    StringBuffer sb = new StringBuffer(noticeBean.getContent());
                    if (noticeBean.isDispalyEndtime())
                    {
                        String someThing = CallUtils.getStringSafe(R.string.recharge_product_notice_end_date);
                        sb.append("<font color='#ff6a00'>");
                        sb.append(someThing);
                        sb.append(remainTime);
                        DebugLog.logErrorTag("RechargeProductsFragment", "reflushNotice sb.toString()=" + sb.toString());
                        // The label is passed as the last argument, and an empty string is passed
                        // when no end time is shown.
                        sh.showHtmlWithLinks(getActivity(), topNoticeText, sb.toString(),someThing);
                    }
                    else
                    {
                        DebugLog.logErrorTag("RechargeProductsFragment", "reflushNotice sb1.toString()=" + sb.toString());
                        sh.showHtmlWithLinks(getActivity(), topNoticeText, sb.toString(),"");
                    }

                }
                else
                {
                    topNoticeText.setVisibility(View.GONE);
                }
            }
            else if ("image".equals(noticeBean.getType()))
            {
                // For an image notice this hides the image view that initNotice made visible and
                // started the timer for.
                topNoticeImage.setVisibility(View.GONE);

            }
            else
            {
                topNoticeText.setVisibility(View.GONE);
                topNoticeImage.setVisibility(View.GONE);

            }

        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Static, so it can be used without a fragment. Example: zero activities matching the intent
     * gives false, one or more gives true.
     */
    public static boolean isIntentResolvable(Context context, Intent intent)
    {
        int size = context.getPackageManager().queryIntentActivities(intent,PackageManager.GET_ACTIVITIES).size();
        return size > 0 ? true : false;
    }

    /**
     * 刷新显号
     */
    final void refreshXianHaoProduct()
    {
        // Rebuilds only the xianhao layout. When xianhaoBeans is null or empty it returns before
        // clearing, so the status-driven rows for "1" and "0" are not redrawn then either.
        DebugLog.logErrorTag("RechargeProductsFragment", "===============================refreshXianHaoProduct");
        if (xianhaoBeans == null || xianhaoBeans.size() == 0)
        {
            return;
        }
        xianhaoProductLayout.removeAllViews();
        DebugLog.logErrorTag("RechargeProductsFragment", "refreshXianHaoProduct invaliteXianhaoProductLl");
        populateXianhaoProducts();
    }

    private void populateXianhaoProducts()
    {
        // Branches on the static AccountInfoData.displayNumbe_status. "1" shows one fixed row with
        // hot badge and free icon, "0" hides the layout, and any other value, including null,
        // shows at most one bean from the list.
        DebugLog.logErrorTag("RechargeProductsFragment", "===============================invaliteXianhaoProductLl");
        DebugLog.logErrorTag("RechargeProductsFragment",
            "invaliteXianhaoProductLl  AccountInfoData.displayNumbe_status=" + AccountInfoData.displayNumbe_status);

        try
        {

            if ("1".equals(AccountInfoData.displayNumbe_status))
            {
                xianhaoProductLayout.setVisibility(View.VISIBLE);
                View v = inflater.inflate(R.layout.more_list_item_item_view, null);
                TextView itemsBodyTV = (TextView) v.findViewById(R.id.items_body_id);
                ImageView iconIv = (ImageView) v.findViewById(R.id.items_title_icon_id);

                ImageView productHot = (ImageView) v.findViewById(R.id.items_hot_iv);
                productHot.setVisibility(View.VISIBLE);

                productHot.setImageBitmap(ImageFiles.decodeRawResource(R.drawable.recharge_hot_icon,getActivity(), false));

                iconIv.setImageBitmap(ImageFiles.decodeRawResource(R.drawable.recharge_free, getActivity(), true));
                itemsBodyTV.setText(CallUtils.getStringSafe(R.string.recharge_product_quxian_shiyong_title));

                xianhaoProductLayout.addView(v);
                LinearLayout rowsLl = (LinearLayout) v.findViewById(R.id.item_rows_id);
                // The fixed row is tagged with a fresh ProductBean, so the shared click listener
                // always finds a non-null tag.
                rowsLl.setTag(new ProductBean());
                rowsLl.setOnClickListener(xianhaoProductClickListener);

            }
            else if ("0".equals(AccountInfoData.displayNumbe_status))
            {
                xianhaoProductLayout.setVisibility(View.GONE);
            }
            else
            {
                // In this branch, having no beans leaves the layout's visibility and contents
                // unchanged.
                if (xianhaoBeans == null || xianhaoBeans.size() == 0)
                {
                    return;
                }
                xianhaoProductLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < xianhaoBeans.size(); i++)
                {
                    ProductBean prodbean = xianhaoBeans.get(i);
                    int prodId = prodbean.getProdId();
                    String prodName = prodbean.getProdName();
                    String prodDesc = prodbean.getDesc();
                    // Only the first bean with istop exactly 1 and a non-blank name is shown.
                    // Example: beans A (istop 0), B (istop 1, name "x") and C (istop 1) show only
                    // B.
                    if (prodbean.getIstop() == 1 && prodName != null && !"".equals(prodName.trim()))
                    {
                        View v = inflater.inflate(R.layout.more_list_item_item_view, null);
                        ImageView titleIconIv = (ImageView) v.findViewById(R.id.items_title_icon_id);

                        String imagPath = prodbean.getImgPath();
                        // Example: prodId 12 and path "img/icons/a.png" give "12_a.png". A path
                        // with no slash gives index -1, so the whole path follows the underscore.
                        int index = imagPath.lastIndexOf("/");

                        StringBuffer sb = new StringBuffer();
                        sb.append(prodId);
                        sb.append("_");

                        sb.append(imagPath.substring(index + 1, imagPath.length()));
                        String imagFileName = sb.toString();

                        DebugLog.logErrorTag("RechargeProductsFragment", "invaliteXianhaoProductLl  imagFileName="
                            + imagFileName);
                        /**
                         * 记录ImageView和图片地址，供之后刷新图片使用
                         */
                        Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);
                        if (imageBit != null)
                        {
                            titleIconIv.setImageBitmap(imageBit);
                        }
                        // The view is recorded even when a cached bitmap was set, so
                        // refreshImageView can replace it later by name.
                        imageViews.put(imagFileName, titleIconIv);

                        imagePaths.put(imagFileName, imagPath);

                        TextView itemsBodyTV = (TextView) v.findViewById(R.id.items_body_id);
                        itemsBodyTV.setText(prodName);

                        if (prodDesc != null && !"".equals(prodDesc.trim()))
                        {
                            TextView descTv = (TextView) v.findViewById(R.id.items_prod_desc_tv);
                            descTv.setVisibility(View.VISIBLE);
                            descTv.setText(prodDesc);
                        }
                        xianhaoProductLayout.addView(v);
                        LinearLayout rowsLl = (LinearLayout) v.findViewById(R.id.item_rows_id);
                        rowsLl.setTag(prodbean);
                        rowsLl.setOnClickListener(xianhaoProductClickListener);
                        // 只显示一条
                        break;
                    }
                }

            }
        }
        catch (OutOfMemoryError e)
        {
            // Both OutOfMemoryError and other exceptions end the build with a GC request. Rows
            // added before the failure stay in the layout.
            System.gc();
        }
        catch (Exception e)
        {
            System.gc();
        }
    }

    private void loadHttpBitmap(ImageView image, String imagFileName, String imagePath, boolean needScale)
    {
        // Each call starts one new ImageLoadThread with this fragment, the path, the scale flag,
        // the file name and the target view. No reference is kept to it.
        DebugLog.logErrorTag("RechargeProductsFragment", "getHttpBitmap imagFileName=" + imagFileName);
        ImageLoadThread imageThread = new ImageLoadThread(this, imagePath, needScale, imagFileName, image);
        imageThread.start();
    }

    /**
     * 推荐
     */
    private void populateRecommendProducts()
    {
        // Every bean becomes a row with the recommend badge, in list order, with no limit on
        // count.
        DebugLog.logErrorTag("RechargeProductsFragment", "===============================invaliteRecommendProductLl");
        try
        {

            /**
             * 推荐产品
             */
            if (recommendProductBeans == null || recommendProductBeans.size() <= 0)
            {
                return;
            }

            for (int i = 0; i < recommendProductBeans.size(); i++)
            {

                ProductBean prodbean = recommendProductBeans.get(i);

                // The icon is recorded before the name check below, so a bean with a blank name
                // still gets entries in both maps, though its row is never added.
                View v = inflater.inflate(R.layout.more_list_item_item_view, null);

                ImageView iconIv = (ImageView) v.findViewById(R.id.items_title_icon_id);
                ImageView productHot = (ImageView) v.findViewById(R.id.items_hot_iv);

                productHot.setVisibility(View.VISIBLE);
                productHot.setImageBitmap(ImageFiles.decodeRawResource(R.drawable.recharge_jian_icon,getActivity(), false));

                int prodId = prodbean.getProdId();

                String imagPath = prodbean.getImgPath();
                // Same naming rule as the xianhao rows: product id, underscore, then the part of
                // the path after its last slash.
                int index = imagPath.lastIndexOf("/");
                StringBuffer sb = new StringBuffer();
                sb.append(prodId);
                sb.append("_");  
                sb.append(imagPath.substring(index + 1, imagPath.length()));
                String imagFileName = sb.toString();

                DebugLog.logErrorTag("RechargeProductsFragment", "invaliteRecommendProductLl  imagFileName=" + imagFileName);
                /**
                 * 记录ImageView和图片地址，供之后刷新图片使用
                 */
                Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);
                if (imageBit != null)
                {
                    iconIv.setImageBitmap(imageBit);
                }
                imageViews.put(imagFileName, iconIv);
                imagePaths.put(imagFileName, imagPath);

                String prodName = prodbean.getProdName();
                String prodDesc = prodbean.getDesc();
                if (prodName == null || "".equals(prodName.trim()))
                {
                    continue;
                }
                TextView itemsBodyTV = (TextView) v.findViewById(R.id.items_body_id);
                itemsBodyTV.setText(prodName);

                if (prodDesc != null && !"".equals(prodDesc.trim()))
                {
                    TextView descTv = (TextView) v.findViewById(R.id.items_prod_desc_tv);
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText(prodDesc);
                }
                recommendProductLayout.addView(v);

                LinearLayout rowsLl = (LinearLayout) v.findViewById(R.id.item_rows_id);
                // The bean is stored as the row's tag, and one shared listener serves every row in
                // this list.
                rowsLl.setTag(prodbean);
                rowsLl.setOnClickListener(recommendProductClickListener);
            }
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
        catch (Exception e)
        {
            System.gc();
        }
    }

    public Bitmap getCacheBitmap(String imgName)
    {
        // Looks the name up in the static ApplicationBase.bitmapCache, which holds soft references
        // and is created on first use. On a miss, or when the reference has been cleared, only the
        // three known drawable names are decoded and cached.
        DebugLog.logErrorTag("RechargeProductsFragment", "getCacheBitmap1 imgName=" + imgName);
        Bitmap bitmap = null;

        SoftReference<Bitmap> reference = null;

        if (ApplicationBase.bitmapCache == null)
        {
            ApplicationBase.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
        }

        reference = ApplicationBase.bitmapCache.get(imgName);

        DebugLog.logErrorTag("RechargeProductsFragment", "getCacheBitmap1 imageCache reference=" + reference);
        // A present reference can still return null once the garbage collector has reclaimed a
        // soft-referenced bitmap, and that case is treated as a miss.
        if (reference != null)
        {
            bitmap = reference.get();
            DebugLog.logErrorTag("RechargeProductsFragment", "getCacheBitmap1 imageCache bitmap=" + bitmap);
        }

        DebugLog.logErrorTag("RechargeProductsFragment", "getCacheBitmap1 bitmap=" + bitmap);
        if (bitmap == null)
        {
            int imageId = -1;
            if ("recharge_free".equals(imgName))
            {
                imageId = R.drawable.recharge_free;
            }
            else if ("recharge_jian_icon".equals(imgName))
            {
                imageId = R.drawable.recharge_jian_icon;
            }
            else if ("recharge_hot_icon".equals(imgName))
            {
                imageId = R.drawable.recharge_hot_icon;
            }
            // Example: "recharge_free" is decoded on the first call and served from the cache
            // until the reference is cleared, while an unknown name returns null and caches
            // nothing.
            if (imageId != -1)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), imageId);
            }
            if (bitmap != null)
            {
                ApplicationBase.bitmapCache.put(imgName, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * 常用产品
     */
    private void populateCommonProducts()
    {
        // Same row building as populateRecommendProducts but with no badge set, and each row uses
        // commonProductClickListener.
        DebugLog.logErrorTag("RechargeProductsFragment", "===============================invaliteCommonProductLl");
        try
        {

            if (commonProductBeans == null || commonProductBeans.size() <= 0)
            {
                return;
            }

            for (int i = 0; i < commonProductBeans.size(); i++)
            {
                ProductBean prodbean = commonProductBeans.get(i);

                View v = inflater.inflate(R.layout.more_list_item_item_view, null);

                ImageView iconIv = (ImageView) v.findViewById(R.id.items_title_icon_id);

                int prodId = prodbean.getProdId();

                String imagPath = prodbean.getImgPath();
                int index = imagPath.lastIndexOf("/");
                StringBuffer sb = new StringBuffer();
                sb.append(prodId);
                sb.append("_");
                
                sb.append(imagPath.substring(index + 1, imagPath.length()));
                String imagFileName = sb.toString();

                DebugLog.logErrorTag("RechargeProductsFragment", "invaliteCommonProductLl  imagFileName=" + imagFileName);
                /**
                 * 记录ImageView和图片地址，供之后刷新图片使用
                 */
                Bitmap imageBit = ImageFiles.getCachedBitmap(imagFileName);
                if (imageBit != null)
                {
                    iconIv.setImageBitmap(imageBit);
                }
                // Keys are file names, so two beans sharing a product id and image file name keep
                // only the later view in the maps. Only that later view is then refreshed by name.
                imageViews.put(imagFileName, iconIv);
                imagePaths.put(imagFileName, imagPath);

                String prodName = prodbean.getProdName();
                String prodDesc = prodbean.getDesc();
                if (prodName == null || "".equals(prodName.trim()))
                {
                    continue;
                }
                TextView itemsBodyTV = (TextView) v.findViewById(R.id.items_body_id);
                itemsBodyTV.setText(prodName);

                if (prodDesc != null && !"".equals(prodDesc.trim()))
                {
                    TextView descTv = (TextView) v.findViewById(R.id.items_prod_desc_tv);
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText(prodDesc);
                }
                commonProductLayout.addView(v);

                LinearLayout rowsLl = (LinearLayout) v.findViewById(R.id.item_rows_id);
                rowsLl.setTag(prodbean);
                rowsLl.setOnClickListener(commonProductClickListener);
            }
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
        catch (Exception e)
        {
            System.gc();
        }
    }

    @SuppressLint("NewApi")
    private void initRechargeCard()
    {
        // Builds the single recharge card row. It is called from initViews, so a new row is added
        // each time the view is created.
        View rechargeCardView = inflater.inflate(R.layout.more_list_item_item_view, null);

        ImageView iconIv = (ImageView) rechargeCardView.findViewById(R.id.items_title_icon_id);
        TextView titleTV = (TextView) rechargeCardView.findViewById(R.id.items_body_id);
        iconIv.setImageBitmap(ImageFiles.decodeRawResource(R.drawable.recharge_mirera,getActivity(), true));

        titleTV.setText(CallUtils.getResString(R.string.recharge_product_mirera_recharge_card_title));
        LinearLayout rowsLl = (LinearLayout) rechargeCardView.findViewById(R.id.item_rows_id);
        rechargeCardLayout.addView(rechargeCardView);

        // The listener receives the fragment, not the row's tag, since this row has no tag.
        rowsLl.setOnClickListener(new RechargeCardClickListener(this));

    }

    /**
     * Initialised when the fragment is constructed, so it exists before onCreate registers the
     * receiver that sends it messages 3 and 4.
     */
    final Handler mHandler = new RechargeHandler(this);

    /**
     * Only logs. Content is refreshed in onCreateView and through broadcasts, not on resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        DebugLog.logErrorTag("RechargeProductsFragment", "onResume");

    }

    /**
     * 控制当前页面的刷新操作
     */
    class RefreshPageReceiver extends BroadcastReceiver
    {

        /**
         * The data and balance actions update views directly inside onReceive. The image and
         * xianhao actions are posted to mHandler and handled later from its queue.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent
                .getAction();
            DebugLog.logErrorTag("RechargeProductsFragment", "===============================RefreshPageBroadcast action="
                + action);
            if (REFRESH_DATA_ACTION.equals(action))
            {
                DebugLog.logErrorTag("RechargeProductsFragment", "RefreshPageBroadcast  reflushData");
                reflushData();
            }
            else if (REFRESH_BALANCE_ACTION.equals(action))
            {
                DebugLog.logErrorTag("RechargeProductsFragment", "RefreshPageBroadcast  refreshBalance");
                refreshBalance();
            }

            else if (REFRESH_PRODUCT_IMAGE_ACTION.equals(action))
            {
                // The extra may be null, and it is forwarded as is.
                String imagFileName = intent.getStringExtra("imagFileName");

                DebugLog.logErrorTag("RechargeProductsFragment", "RefreshPageBroadcast 刷新产品ImageView imagFileName="
                    + imagFileName);
                Message msg = mHandler.obtainMessage();
                msg.obj = imagFileName;
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
            else if (REFRESH_XIANHAO_ACTION.equals(action))
            {
                DebugLog.logErrorTag("RechargeProductsFragment", "RefreshPageBroadcast 刷新显号产品");
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * 刷新余额账单
     */
    private void refreshBalance()
    {
        // Needs a trimmed length of at least two characters. Example: "5" returns without change,
        // while "12" shows the layout with the text as stored, untrimmed.
        DebugLog.logErrorTag("RechargeProductsFragment", "refreshBalance Constant.currentMoney=" + AppConfig.currentMoney);
        if (AppConfig.currentMoney == null || "".equals(AppConfig.currentMoney.trim())
            || AppConfig.currentMoney.trim().length() <= 1)
        {
            return;
        }
        // The layout is only ever made visible here, never hidden again.
        balanceLayout.setVisibility(View.VISIBLE);
        balanceText.setText(AppConfig.currentMoney);
    }

    /**
     * Created once with the fragment and shared by all rows of the common list.
     */
    private View.OnClickListener commonProductClickListener = new CommonProductClickListener(this);

    private View.OnClickListener recommendProductClickListener = new RecommendProductClickListener(this);

    private View.OnClickListener xianhaoProductClickListener = new XianhaoProductClickListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            String result = "";
            // The comparison ignores case, so "SUCCESS" and "success" select the same string.
            String strResult = data.getExtras().getString("pay_result");
            if (strResult.equalsIgnoreCase("success"))
            {
                result = getString(R.string.recharge_product_pay_success);
            }
            else if (strResult.equalsIgnoreCase("fail"))
            {
                result = getString(R.string.recharge_product_pay_failure);
            }

            if (result == null || "".equals(result))
            {}
            else
            {}
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.recharge_description_tv:
                // The static HelpWeb.showIndex is assigned before the activity is launched.
                HelpWeb.showIndex = 1;
                Intent descriptionIntent = new Intent();
                descriptionIntent.setClass(getActivity(), HelpWeb.class);
                startActivity(descriptionIntent);
                break;
            case R.id.balance_rl:
                // Without a network connection a settings dialog is shown and the account screen
                // is not opened.
                if (!Data.isNetworkConnected(getActivity()))
                {
                    CallUtils.showNetworkSettingDialog(getActivity());
                    return;
                }
                Intent balanceIntent = new Intent();
                balanceIntent.setClass(getActivity(), AccountInfoActivity.class);
                startActivity(balanceIntent);
                break;
            case R.id.top_notice_ibtn:
                DebugLog.logErrorTag("RechargeProductsFragment", "活动点击");

                // Clicking the notice image opens its URL only when one is present; otherwise
                // nothing happens.
                if (noticeBean != null && noticeBean.getUrl() != null && !"".equals(noticeBean.getUrl())){
                    ShareHelper.openUrl(getActivity(), noticeBean.getUrl());
                }

                break;
            default:
                break;

        }
    }

}
