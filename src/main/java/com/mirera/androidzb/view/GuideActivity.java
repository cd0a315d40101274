/*
 * Shows a swipeable set of four full-screen introduction images with a row of dot indicators, and
 * records page views and login or register taps as timestamped events on
 * ApplicationBase.userActiveCount when ApplicationBase.loginChecked is set. onCreate builds the
 * page views and dots, then hands them to the inner pager adapter and page-change listener, which
 * share the activity's guidePages, pageIndicators and isShowToMain fields. When Data holds both a
 * username and a password, the login and register controls are hidden, a to-main button appears on
 * the last page, and dragging on that page opens the home screen. Otherwise the two buttons route
 * through OnClickBar to the main or registration screen. The per-page counters and the selected
 * index are static, so they persist across instances within the process.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.UserEventBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallUtils;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.ErrorReporter2;
import unnamed.GuideStartClickListener;

@SuppressWarnings("deprecation")
public class GuideActivity extends BaseActivity {

	/**
	 * Intent extra that carries the page index; onCreate reads it with the same literal key and
	 * both exit paths write selectedPageIndex under it, so reopening this screen can resume on
	 * that page.
	 */
	public static final String SELECT_NUM_EXTRA_KEY = "select_num_key";
	/**
	 * Per-page view counters for pages 1 to 4; being static, they keep counting across recreated
	 * instances and are only logged, never reset here.
	 */
	private static int firstGuideCount = 0;
	private static int secondGuideCount = 0;
	private static int thirdGuideCount = 0;
	private static int fourGuideCount = 0;
	/**
	 * Per-page login and register tap counters, incremented by recordLoginClick and
	 * recordRegisterClick according to currentSelectPage.
	 */
	private static int firstGuideRegisterClicks = 0;
	private static int firstGuideLoginClicks = 0;
	private static int secondGuideRegisterClicks = 0;
	private static int secondGuideLoginClicks = 0;
	private static int thirdGuideRegisterClicks = 0;
	private static int thirdGuideLoginClicks = 0;
	private static int fourGuideRegisterClicks = 0;
	private static int fourGuideLoginClicks = 0;
	/**
	 * Last selected page, written by onPageSelected and by onCreate from the incoming intent;
	 * public and static, so it can be read without an instance.
	 */
	public static int selectedPageIndex = 0;
	private ViewGroup guideContainer;
	private SharedPreferences preferences;
	private ViewGroup pageIndicatorGroup;
	/**
	 * One dot per built page, the same length as guidePages; the selected dot uses introd and the
	 * rest use introds.
	 */
	private ImageView[] pageIndicators;
	private ImageView indicatorView;
	private ViewPager guideViewPager;
	private ArrayList<View> guidePages;
	private String statusText = "";
	private int lastSelectedPage;
	/**
	 * True when stored credentials exist; it enables the last-page to-main button and the
	 * drag-to-home behavior in the page listener.
	 */
	public boolean isShowToMain = false;
	/**
	 * Page index used to pick which login or register event to record; it mirrors
	 * selectedPageIndex but belongs to this instance.
	 */
	private int currentSelectPage = 0;
	public TextView hideTextView;
	public Button registerButton;
	public Button loginButton;
	public Button toMainButton;
	/**
	 * Screen width in pixels, filled by initScreenWidth before the dot sizes are chosen.
	 */
	int width = 0;

	/**
	 * Marks the introduction as seen under isIntroLoaded in zb_info, opens Alc with the current
	 * page index, sets Data.registerFromGuide to 2 and closes this screen. It needs preferences,
	 * which onCreate assigns; any exception is printed and swallowed.
	 */
	private void enterMainPage() {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("isIntroLoaded", "1");
			// commit writes synchronously, so the flag is stored before the next activity starts.
			editor.commit();

			Intent localIntent = new Intent(this, Alc.class);
			localIntent.setFlags(67108864);
			localIntent.putExtra(SELECT_NUM_EXTRA_KEY, selectedPageIndex);
			startActivity(localIntent);
			Data.registerFromGuide = 2;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same sequence as enterMainPage, but it opens RegisterStep1Activity instead of Alc.
	 */
	private void goToRegisterStep1() {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("isIntroLoaded", "1");
			editor.commit();

			Intent localIntent = new Intent(this, RegisterStep1Activity.class);
			localIntent.setFlags(67108864);
			localIntent.putExtra(SELECT_NUM_EXTRA_KEY, selectedPageIndex);
			startActivity(localIntent);
			Data.registerFromGuide = 2;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Navigates away first, then, only when ApplicationBase.loginChecked is set, appends a login
	 * event for the page in currentSelectPage, stamped with DateUtils.currentTimeSeconds().
	 * Indices outside 0 to 3 record nothing. Example: tapping login on the third page increments
	 * thirdGuideLoginClicks and adds one event, so the logged size goes from k to k+1.
	 */
	@SuppressWarnings("unchecked")
	private void recordLoginClick() {
		enterMainPage();
		if (ApplicationBase.loginChecked) {

			List<UserEventBean> events = ApplicationBase.userActiveCount.getEvents();
			// A missing list is replaced by a new one attached to userActiveCount before any event
			// is added.
			if (events == null) {
				events = new ArrayList<UserEventBean>();
				ApplicationBase.userActiveCount.setEvents(events);
			}

			DebugLog.logErrorTag("GuideActivity", "OnClickBar clickLogin 点击前events.size()=" + events.size());
			switch (currentSelectPage) {
			case 0:// 引导1
				firstGuideLoginClicks = firstGuideLoginClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar firstGuideClickLoginButton=" + firstGuideLoginClicks);
				UserEventBean event = new UserEventBean("引导页1登录", DateUtils.currentTimeSeconds());
				events.add(event);
				break;
			case 1:// 引导2
				secondGuideLoginClicks = secondGuideLoginClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar secondGuideClickLoginButton=" + secondGuideLoginClicks);
				UserEventBean event2 = new UserEventBean("引导页2登录", DateUtils.currentTimeSeconds());
				events.add(event2);
				break;
			case 2:// 引导3
				thirdGuideLoginClicks = thirdGuideLoginClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar thirdGuideClickLoginButton=" + thirdGuideLoginClicks);
				UserEventBean event3 = new UserEventBean("引导页3登录", DateUtils.currentTimeSeconds());
				events.add(event3);
				break;
			case 3:// 引导4
				fourGuideLoginClicks = fourGuideLoginClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar fourGuideClickLoginButton=" + fourGuideLoginClicks);
				UserEventBean event4 = new UserEventBean("引导页4登录", DateUtils.currentTimeSeconds());
				events.add(event4);
				break;

			default:
				break;
			}

			DebugLog.logErrorTag("GuideActivity", "OnClickBar clickLogin 点击后events.size()=" + events.size());
		}

	}

	/**
	 * Register counterpart of recordLoginClick: it opens registration first, then records a
	 * register event for the current page under the same loginChecked gate.
	 */
	@SuppressWarnings("unchecked")
	private void recordRegisterClick() {
		goToRegisterStep1();
		if (ApplicationBase.loginChecked) {
			List<UserEventBean> events = ApplicationBase.userActiveCount.getEvents();

			if (events == null) {
				events = new ArrayList<UserEventBean>();
				ApplicationBase.userActiveCount.setEvents(events);
			}

			DebugLog.logErrorTag("GuideActivity", "OnClickBar clickRegister 点击前events.size()=" + events.size());
			switch (currentSelectPage) {
			case 0:// 引导1
				firstGuideRegisterClicks = firstGuideRegisterClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar firstGuideClickRegisterButton=" + firstGuideRegisterClicks);
				UserEventBean event = new UserEventBean("引导页1注册", DateUtils.currentTimeSeconds());
				events.add(event);
				break;
			case 1:// 引导2
				secondGuideRegisterClicks = secondGuideRegisterClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar secondGuideClickRegisterButton=" + secondGuideRegisterClicks);
				UserEventBean event2 = new UserEventBean("引导页2注册", DateUtils.currentTimeSeconds());
				events.add(event2);
				break;
			case 2:// 引导3
				thirdGuideRegisterClicks = thirdGuideRegisterClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar thirdGuideClickRegisterButton=" + thirdGuideRegisterClicks);
				UserEventBean event3 = new UserEventBean("引导页3注册", DateUtils.currentTimeSeconds());
				events.add(event3);
				break;
			case 3:// 引导4
				fourGuideRegisterClicks = fourGuideRegisterClicks + 1;
				DebugLog.logErrorTag("GuideActivity", "OnClickBar fourGuideClickRegisterButton=" + fourGuideRegisterClicks);
				UserEventBean event4 = new UserEventBean("引导页4注册", DateUtils.currentTimeSeconds());
				events.add(event4);
				break;
			default:
				break;
			}
			DebugLog.logErrorTag("GuideActivity", "OnClickBar clickRegister 点击后events.size()=" + events.size());
		}

	}

	/**
	 * Click handler for the login and register buttons, matched by view id; any other view is
	 * ignored.
	 */
	public void OnClickBar(View view) {
		switch (view.getId()) {
		case R.id.btn_first_login:
			recordLoginClick();
			break;

		case R.id.btn_first_free_register:
			recordRegisterClick();
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the default display's pixel width into width; it must run before the indicator loop in
	 * onCreate.
	 */
	public void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		width = w;
	}

	/**
	 * Records one view of page 1 when the screen is created, gated on loginChecked, regardless of
	 * which page the pager later starts on.
	 */
	@SuppressWarnings("unchecked")
	private void recordGuideFirstStart() {
		DebugLog.logErrorTag("GuideActivity", "saveGuideFirstStart ApplicationBase.firstStart=" + ApplicationBase.loginChecked);
		if (ApplicationBase.loginChecked) {
			firstGuideCount = firstGuideCount + 1;
			UserEventBean event = new UserEventBean("引导页1浏览", DateUtils.currentTimeSeconds());
			List<UserEventBean> events = ApplicationBase.userActiveCount.getEvents();
			if (events == null) {
				events = new ArrayList<UserEventBean>();
				ApplicationBase.userActiveCount.setEvents(events);
			}
			events.add(event);
		}

	}

	/**
	 * Builds the screen in this order: finds the buttons, records the first-page view, chooses the
	 * button layout from the stored credentials, initializes error reporting, builds one page per
	 * image and one dot per page, then attaches the adapter and listener and jumps to the
	 * requested page. The listener is attached before setCurrentItem, so the jump goes through it.
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);

		setContentView(R.layout.guide_view);

		ApplicationBase.getInstance().addActivity(this);
		loginButton = (Button) findViewById(R.id.btn_first_login);
		registerButton = (Button) findViewById(R.id.btn_first_free_register);
		hideTextView = (TextView) findViewById(R.id.txtHide);
		toMainButton = (Button) findViewById(R.id.btn_tomain_page);

		recordGuideFirstStart();

		// Both username and password present means credentials are stored. Login, register and the
		// hint text are hidden, and the to-main button stays hidden until onPageSelected reaches
		// the last page.
		if (!TextUtils.isEmpty(Data.username) && !TextUtils.isEmpty(Data.passWord)) {
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			hideTextView.setVisibility(View.GONE);
			toMainButton.setVisibility(View.GONE);
			toMainButton.setOnClickListener(new GuideStartClickListener(this));
			isShowToMain = true;

			RelativeLayout.LayoutParams toMainLayoutParams = (RelativeLayout.LayoutParams) toMainButton.getLayoutParams();

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final int deviceWidth = wm.getDefaultDisplay().getWidth();
			// The to-main button is sized to half the display width; for example, a display 1080
			// pixels wide gives 540.
			toMainLayoutParams.width = deviceWidth / 2;
			toMainButton.setLayoutParams(toMainLayoutParams);

		} else {

			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			hideTextView.setVisibility(View.VISIBLE);
			toMainButton.setVisibility(View.GONE);
			isShowToMain = false;
		}

		ErrorReporter2 localErrorHelper = ErrorReporter2.getInstance();
		String str1 = CallUtils.getAppVersion(this);
		localErrorHelper.init(this, str1);

		// preferences must be set here before either navigation method runs, because both write
		// isIntroLoaded through it.
		preferences = getSharedPreferences("zb_info", 0);
		// 引导图片资源
		int[] guidePageImages = { R.drawable.introduce_bg1, R.drawable.introduce_bg2, R.drawable.introduce_bg3, R.drawable.introduce_bg4 };

		// 数组值是添加引导图片的列表
		guidePages = new ArrayList<View>();
		// Each page is a LinearLayout wrapping a stretched ImageView. If building a page throws,
		// including running out of memory, that page is skipped, so guidePages can hold fewer than
		// four views and every later size uses guidePages.size().
		for (int i = 0; i < guidePageImages.length; i++) {
			try {
				LinearLayout guidePageLayout = new LinearLayout(this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(guidePageImages[i]);

				guidePageLayout.addView(imageView, lp);

				guidePages.add(guidePageLayout);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError o) {
				System.gc();
				o.printStackTrace();
			}

		}
		initScreenWidth();
		pageIndicators = new ImageView[guidePages.size()];
		pageIndicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
		guideViewPager = (ViewPager) findViewById(R.id.guidePages);
		for (int j = 0; j < guidePages.size(); j++) {

			LinearLayout.LayoutParams params;
			// Dots are 32x32 pixels on displays at least 1080 wide and 20x20 otherwise; displays
			// 320 wide or narrower get no bottom margin. Example: a width of 720 gives 20x20 dots
			// with margins 0, 20, 20, 20.
			if (width >= 1080) {
				params = new LinearLayout.LayoutParams(32, 32);
			} else {
				params = new LinearLayout.LayoutParams(20, 20);
			}

			if (width <= 320) {
				params.setMargins(0, 20, 20, 0);
			} else {
				params.setMargins(0, 20, 20, 20);
			}

			indicatorView = new ImageView(this);
			indicatorView.setLayoutParams(params);
			pageIndicators[j] = indicatorView;
			try {
				// Only the first dot starts highlighted; onPageSelected moves the highlight after
				// that.
				if (j == 0) {
					pageIndicators[j].setBackgroundResource(R.drawable.introd);
				} else {
					pageIndicators[j].setBackgroundResource(R.drawable.introds);
				}

				pageIndicatorGroup.addView(pageIndicators[j]);
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			}

		}
		Intent localIntent = getIntent();
		// Restores the page passed by whoever opened this screen, defaulting to the first page.
		selectedPageIndex = localIntent.getIntExtra("select_num_key", 0);
		guideViewPager.setAdapter(new GuidePagerAdapter());
		guideViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		guideViewPager.setCurrentItem(selectedPageIndex);
	}

	/**
	 * Static entry used by the page listener to open HomeFragmentActivity and finish this screen.
	 */
	public static void goToHome(GuideActivity guideActivity) {
		guideActivity.startHomeFragmentActivity();
	}

	private void startHomeFragmentActivity() {
		Intent localIntent = new Intent();
		localIntent.setClass(this, HomeFragmentActivity.class);
		startActivity(localIntent);
		finish();
	}

	/**
	 * A first Back press goes to Data.exitOnBackPress and is consumed; repeats from a held key and
	 * all other keys fall back to the default handling.
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = false;
		if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0)) {
			Data.exitOnBackPress(this);
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}

	/**
	 * Keeps the scroll state for onPageScrolled and, on each selection, updates the shared index,
	 * the to-main button, the event records and the dots.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		int state = 0;
		/**
		 * Stops the home screen from being opened repeatedly, because onPageScrolled fires many
		 * times during a single drag.
		 */
		private boolean homeStarted = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			state = arg0;
		}

		/**
		 * Fires on the last index of the built pages, with offset 0. Only while dragging, only
		 * when isShowToMain is set, and only once.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Dragging past the last page opens the home screen
			if (!homeStarted && (arg0 + arg1 == guidePages.size() - 1) && (state == 1) && (isShowToMain)) {
				// Set before navigating, so callbacks that arrive while the activity finishes do
				// nothing.
				homeStarted = true;
				goToHome(GuideActivity.this);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onPageSelected(int indext) {

			// selectedPageIndex feeds the extra that enterMainPage and goToRegisterStep1 pass on.
			selectedPageIndex = indext;

			// The to-main button shows only on the last dot's page; for example, with 4 dots,
			// index 3 shows it and indices 0 to 2 hide it.
			if (pageIndicators != null && isShowToMain) {
				if (indext + 1 == pageIndicators.length) {
					toMainButton.setVisibility(View.VISIBLE);
				} else {
					toMainButton.setVisibility(View.GONE);
				}
			}

			currentSelectPage = indext;
			DebugLog.logErrorTag("GuideActivity", "onPageSelected isShowToMain=" + isShowToMain);
			DebugLog.logErrorTag("GuideActivity", "onPageSelected indext=" + indext);
			DebugLog.logErrorTag("GuideActivity", "onPageSelected currentSelectPage=" + currentSelectPage);
			DebugLog.logErrorTag("GuideActivity", "onPageSelected ApplicationBase.firstStart=" + ApplicationBase.loginChecked);
			// Like the click recorders, this appends a view event for the page and bumps that
			// page's counter only when loginChecked is set; indices above 3 record nothing.
			if (ApplicationBase.loginChecked) {
				List<UserEventBean> events = ApplicationBase.userActiveCount.getEvents();

				if (events == null) {
					events = new ArrayList<UserEventBean>();
					ApplicationBase.userActiveCount.setEvents(events);
				}

				DebugLog.logErrorTag("GuideActivity", "onPageSelected 引导页滑动前events.size()=" + events.size());
				switch (indext) {
				case 0:
					firstGuideCount = firstGuideCount + 1;
					DebugLog.logErrorTag("GuideActivity", "onPageSelected firstGuide=" + firstGuideCount);
					events.add(new UserEventBean("引导页1浏览", DateUtils.currentTimeSeconds()));
					break;
				case 1:
					secondGuideCount = secondGuideCount + 1;
					DebugLog.logErrorTag("GuideActivity", "onPageSelected secondGuide=" + secondGuideCount);
					events.add(new UserEventBean("引导页2浏览", DateUtils.currentTimeSeconds()));
					break;
				case 2:
					thirdGuideCount = thirdGuideCount + 1;
					DebugLog.logErrorTag("GuideActivity", "onPageSelected thirdGuide=" + thirdGuideCount);
					events.add(new UserEventBean("引导页3浏览", DateUtils.currentTimeSeconds()));
					break;
				case 3:
					fourGuideCount = fourGuideCount + 1;
					DebugLog.logErrorTag("GuideActivity", "onPageSelected fourGuide=" + fourGuideCount);
					events.add(new UserEventBean("引导页4浏览", DateUtils.currentTimeSeconds()));
					break;

				default:
					break;
				}

				DebugLog.logErrorTag("GuideActivity", "onPageSelected 引导页滑动后events.size()=" + events.size());
			}

			try {
				// Highlights the selected dot and resets every other dot to the plain drawable; an
				// out-of-memory error while loading drawables is printed and can leave the dots
				// partly updated.
				for (int i = 0; i < pageIndicators.length; i++) {
					pageIndicators[indext].setBackgroundResource(R.drawable.introd);

					if (indext != i) {
						pageIndicators[i].setBackgroundResource(R.drawable.introds);
					}

				}
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();

			}
		}

	}

	/**
	 * Serves the prebuilt views in guidePages. Each page view is its own key, so isViewFromObject
	 * is an identity check, and pages are attached and detached by position rather than recreated.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guidePages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Detaches the view at this position from the pager; the view stays in guidePages and is
		 * added again by instantiateItem.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(guidePages.get(arg1));

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(guidePages.get(arg1));
			return guidePages.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No adapter state is saved or restored; the starting page comes from the intent extra
		 * instead.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
}
