/*
 * A clickable row that shows one selected BaseItem from a list: its icon, name and suffix, with
 * colors taken from the item. setItems or setItemsAt stores the list and position and binds that
 * item; the click listener and image callback are built around this instance and can reach its
 * private state through the static accessors. Icons are looked up by file name in a soft-reference
 * memory cache, then in the file cache, and downloaded only when both miss.
 */
package com.mirera.androidzb.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseItem;
import unnamed.ImageFiles;
import unnamed.ImageLoadCallback;
import unnamed.ImageDownloader;
import unnamed.ItemClickListener2;
import unnamed.RadioSpinnerDialog;
import unnamed.SpinnerClickListener;

public class CustomSpinner extends LinearLayout {

	private String selectedValue;

	private View rootView;
	private TextView titleView, descView;
	private ImageView iconView;

	/**
	 * Keyed by the last path segment of the image path; soft values may be cleared by the garbage
	 * collector under memory pressure, after which getCachedBitmap reloads from the file cache.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	private ItemClickListener2 listener;
	private RadioSpinnerDialog popup;
	private List<BaseItem> items;
	private int position;
	private Context context;
	private View selectedView;
	/**
	 * Created once per spinner and attached only in the two-argument constructor.
	 */
	private final OnClickListener clickListener = new SpinnerClickListener(this);

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();

		// Inflated without a parent, so the layout params are set by hand below before it is
		// added.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.spinner_view, null);

		titleView = (TextView) rootView.findViewById(R.id.spinner_title_id);
		descView = (TextView) rootView.findViewById(R.id.spinner_desc_id);
		iconView = (ImageView) rootView.findViewById(R.id.spinner_icon_id);

		LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(params);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(rootParams);
		this.addView(rootView);

		this.setBackgroundResource(R.drawable.spinner_bg_css);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOnClickListener(clickListener);

	}

	/**
	 * Builds no child views, so titleView stays null and bindItem does nothing for such an
	 * instance.
	 */
	public CustomSpinner(Context context) {
		super(context);
	}

	public void setItems(List<? extends BaseItem> items) {
		setItemsAt(items, 0);
	}

	@SuppressWarnings("unchecked")
	public void setItemsAt(List<? extends BaseItem> items, int position) {
		this.items = (List<BaseItem>) items;
		this.position = position;
		// position must index into items; an empty list or an out-of-range position throws from
		// get.
		bindItem(this.items.get(position));
	}

	public void bindItem(BaseItem item) {
		if (titleView == null) {
			return;
		}

		if (item == null) {
			return;
		}

		// Both texts are cleared first so an item lacking a name or suffix does not keep the
		// previous item's text; colors are not reset, so the last color set stays.
		descView.setText("");
		titleView.setText("");

		// 绑定ICON
		if (iconView != null
				&& (item.imgPath == null || "".equals(item.imgPath))) {
			iconView.setVisibility(View.GONE);
		}

		// 先取缓存图片，没有则加载
		if (iconView != null && item.imgPath != null
				&& !"".equals(item.imgPath)) {
			// The cache key is the text after the last '/', e.g. "icons/vip.png" gives "vip.png";
			// with no slash lastIndexOf is -1 and the whole path becomes the key.
			int start = item.imgPath.lastIndexOf("/");
			String imageName = item.imgPath.substring(start + 1,
					item.imgPath.length());
			Bitmap bitmap = getCachedBitmap(imageName);
			if (bitmap == null) {
				// This branch leaves the icon as it is; the callback is given the spinner and the
				// key.
				ImageDownloader loader = new ImageDownloader(getContext(),
						new ImageLoadCallback(this, imageName));
				loader.loadBitmap(item.imgPath);
			} else {
				iconView.setImageBitmap(bitmap);
				iconView.setVisibility(View.VISIBLE);
			}
		}

		if (item.hint != null && !"".equals(item.hint)) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// hint and textColor must hold color strings.
			titleView.setTextColor(Color.parseColor(item.hint));
		}

		if (item.name != null && !"".equals(item.name)) {
			titleView.setText(item.name);
		}

		if (item.textColor != null && !"".equals(item.textColor)) {
			descView.setTextColor(Color.parseColor(item.textColor));
		}

		if (item.nameSuffix != null && !"".equals(item.nameSuffix)) {
			descView.setText(item.nameSuffix);
		}

	}

	public void dismissPopup() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public void setListener(ItemClickListener2 listener) {
		this.listener = listener;
	}

	public void clear() {
		if (selectedView != null) {
			selectedView = null;
		}
	}

	public static View getSelectedView(CustomSpinner customSpinner) {
		return customSpinner.selectedView;
	}

	public void clearPopupContent(View contentView) {
		if (popup != null) {
			popup.clearView();
		}
	}

	public static Context getHostContext(CustomSpinner customSpinner) {
		return customSpinner.context;
	}

	public static void setSelectedView(CustomSpinner customSpinner,
			View selectedView) {
		customSpinner.selectedView = selectedView;
	}

	public static RadioSpinnerDialog getPopup(CustomSpinner customSpinner) {
		return customSpinner.popup;
	}

	public static void setPopup(CustomSpinner customSpinner,
			RadioSpinnerDialog popup) {
		customSpinner.popup = popup;
	}

	public static int getPosition(CustomSpinner customSpinner) {
		return customSpinner.position;
	}

	public static List<BaseItem> getItems(CustomSpinner customSpinner) {
		return customSpinner.items;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public static ItemClickListener2 getListener(CustomSpinner customSpinner) {
		return customSpinner.listener;
	}

	public static String getSelectedValue(CustomSpinner customSpinner) {
		return customSpinner.selectedValue;
	}

	public static ImageView getIconView(CustomSpinner customSpinner) {
		return customSpinner.iconView;
	}

	public Bitmap getCachedBitmap(String key) {

		Bitmap bitmap = null;
		SoftReference<Bitmap> imgCache = imageCache.get(key);

		if (imgCache != null) {
			bitmap = imgCache.get();
		}

		// On a memory miss or a cleared reference, the file from ImageFiles is decoded and cached;
		// decodeFile returns null for an unreadable file, so null can still come back, and in
		// bindItem that starts a download.
		if (bitmap == null) {
			File cacheFile = ImageFiles.getCacheFile(key);
			if (cacheFile != null) {
				imageCache.put(key, new SoftReference<Bitmap>(bitmap = BitmapFactory
						.decodeFile(cacheFile.getPath())));
			}
		}

		return bitmap;
	}
}
