package unnamed;

import android.content.Context;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.bean.RechargeBean;
import com.mirera.androidzb.bean.RechargeReturnBean;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files in the app's private storage: serialized objects (the recharge reply
 * rechargeReturnBean.obj), the downloaded product images, and the country-code list.
 */
public class FileUtils {

	public static final String RECHARGE_FILE_NAME = "rechargeReturnBean.obj";

	/**
	 * Reads an object written by saveObject; null when the file is missing or unreadable.
	 */
	public static Object loadObject(Context context, String fileName) {
		ObjectInputStream in = null;
		try {
			if (!context.getFileStreamPath(fileName).isFile()) {
				return null;
			}
			in = new ObjectInputStream(context.openFileInput(fileName));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serializes the object (it must be Serializable) into the private file, replacing it.
	 */
	public static void saveObject(Context context, Object object, String fileName) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject((Serializable) object);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteInternalFile(Context context, String fileName) {
		context.deleteFile(fileName);
	}

	/**
	 * Deletes the images saved by ImageFiles.saveBitmap and empties the memory cache, so they are
	 * downloaded again.
	 */
	public static void clearImageCache(Context context) {
		if (ApplicationBase.bitmapCache != null) {
			ApplicationBase.bitmapCache.clear();
		}
		File[] files = context.getFilesDir().listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
					|| name.endsWith(".gif") || name.endsWith(".bmp"))) {
				file.delete();
			}
		}
	}

	/**
	 * Republishes the saved recharge reply (loaded from its file when not in memory) to the order
	 * URLs and product lists of ApplicationBase. Without a saved reply nothing changes.
	 */
	public static void restoreRechargeData() {
		if (ApplicationBase.rechargeReturn == null) {
			ApplicationBase.rechargeReturn = (RechargeReturnBean) loadObject(
					ApplicationBase.getInstance().getApplicationContext(), RECHARGE_FILE_NAME);
		}
		if (ApplicationBase.rechargeReturn == null || ApplicationBase.rechargeReturn.getRechargeBean() == null) {
			return;
		}
		RechargeBean rechargeBean = ApplicationBase.rechargeReturn.getRechargeBean();
		ApplicationBase.alipayOrderUrl = rechargeBean.getAlipayOrderUrl();
		ApplicationBase.unionPayOrderUrl = rechargeBean.getUnionPayOrderUrl();
		ApplicationBase.xianhaoBeans = rechargeBean.getXianhaoBeans();
		ApplicationBase.recommendProductBeans = rechargeBean.getRecommendProductBeans();
		ApplicationBase.commonProductBeans = rechargeBean.getCommonProductBeans();
	}

	/**
	 * The country list from the counry_list array ("0086 中国(China)" entries, read by
	 * PhoneDb.loadCountryCodes): the code without its "00", the name before the bracket, its
	 * pinyin and the letter it is indexed under ("#" when not A-Z).
	 */
	public static List<CountryCode> loadCountryCodes() {
		List<CountryCode> list = new ArrayList<CountryCode>();
		HashMap<String, String> codes = PhoneDb.loadCountryCodes();
		for (Map.Entry<String, String> entry : codes.entrySet()) {
			String code = entry.getKey();
			if (code.startsWith("00")) {
				code = code.substring(2);
			}
			String name = entry.getValue();
			int bracket = name.indexOf("(");
			if (bracket > 0) {
				name = name.substring(0, bracket);
			}
			CountryCode country = new CountryCode();
			country.setCountryCode(code);
			country.setCountryName(name);
			String spell = PinyinUtils.getPinyin(name);
			country.setFullSpell(spell);
			String letter = spell.length() > 0 ? spell.substring(0, 1).toUpperCase() : "#";
			country.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			list.add(country);
		}
		return list;
	}
}
