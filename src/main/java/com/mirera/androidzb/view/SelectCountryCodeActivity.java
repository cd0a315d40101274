/*
 * Lists country codes taken from the application, sorted and shown in a BaseAnimListView, with a
 * side bar index, item clicks and a search box wired in initViews. filterCountries narrows the
 * list by name, spelling prefix or code and hands the result to the adapter. The cancel button
 * sets Data.countrySelectState to 1 and closes the activity.
 */
package com.mirera.androidzb.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.pad.R;
import com.mirera.select.city.ClearEditText;
import com.mirera.select.city.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import unnamed.CityDatabaseHelper;
import unnamed.CountryCodeAdapter;
import unnamed.CountryCodeComparator;
import unnamed.CountryCodeSpellComparator;
import unnamed.CountryHandler;
import unnamed.CountryIndexListener;
import unnamed.CountryItemClickListener;
import unnamed.CountrySearchWatcher;
import unnamed.PinyinHelper2;

public class SelectCountryCodeActivity extends Activity {
	public static final String ACTION_IS_SELECTED = "action_is_selected";
	private String TAG = "SelectCountryCodeActivity";
	/**
	 * Replaced by the application's country code list in initViews.
	 */
	public List<CountryCode> countryList = new ArrayList<CountryCode>();
	private CountryCodeAdapter countryAdapter;
	private BaseAnimListView codeListView;
	private CountryCodeComparator nameComparator;
	private CountryCodeSpellComparator codeComparator;
	private ClearEditText searchEdit;
	private SideBar sideBar;
	private TextView dialogText;
	private PinyinHelper2 pinyinHelper;
	Handler mHandler;
	CityDatabaseHelper recordStore;
	
	
	public static BaseAnimListView getCountryListView(SelectCountryCodeActivity a){
		
		return a.codeListView;
	}
	public static CountryCodeAdapter getCountryAdapter(SelectCountryCodeActivity a){
		
		return a.countryAdapter;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_code);
		ApplicationBase.getInstance().addActivity(SelectCountryCodeActivity.this);
		initViews();
	}

	/**
	 * 初始化相关设置
	 */
	void initViews() {
		pinyinHelper = PinyinHelper2.getInstance();
		nameComparator = new CountryCodeComparator();
		codeComparator = new CountryCodeSpellComparator();

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialogText = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		countryList = ApplicationBase.getInstance().getCountryCodes();
		sideBar.setOnLetterChangeListener(new CountryIndexListener(this));

		codeListView = (BaseAnimListView) findViewById(R.id.list_country_code);
		codeListView.setOnItemClickListener(new CountryItemClickListener(this));

		// Collections.sort is stable, so sorting by codeComparator first and nameComparator second
		// leaves nameComparator order with ties kept in codeComparator order. Any exception here
		// is printed and skipped, leaving the adapter unset.
		try {
			// 排序
			if (countryList != null) {
				Collections.sort(countryList, codeComparator);

			}
			if (countryList != null) {
				Collections.sort(countryList, nameComparator);

			}

			countryAdapter = new CountryCodeAdapter(this, countryList);
			codeListView.setAdapter(countryAdapter);
		} catch (StringIndexOutOfBoundsException e1) {
			e1.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		searchEdit = (ClearEditText) findViewById(R.id.search_country_code);
		searchEdit.addTextChangedListener(new CountrySearchWatcher(this));
		
		mHandler = new CountryHandler(this);
	}

	

   /**
    * True when the character encodes to exactly one byte in the platform default charset: under
    * UTF-8, 'A' gives 1 byte and a CJK character gives 3.
    */
   public static boolean isChar(char a)
   {
       if(String.valueOf(a).getBytes().length==1)
       {  
            return true;
       }
       else
       {
            return false;
       }
   }



	/**
	 * OnClickBar
	 * 
	 * @param view
	 */
	public void OnClickBar(View view) {
		try{
		switch (view.getId()) {
		case R.id.btn_cancel:
			// The state is set before finish so it is in place when the activity closes.
			Data.countrySelectState = 1;
			finish();
			break;
		default:
			break;
		}
		}catch(java.util.ConcurrentModificationException e){
			e.printStackTrace();
		}
	}

	

	public static List filterCountries(SelectCountryCodeActivity o,
			String s) {
		return o.filterCountries(s);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param str
	 */
	private List<CountryCode> filterCountries(String str) {
		// Empty input returns countryList itself, so the sorts below reorder that shared list in
		// place.
		List<CountryCode> filterDateList = new ArrayList<CountryCode>();
		if (TextUtils.isEmpty(str)) {
			filterDateList = countryList;
		} else {
			filterDateList.clear();
			for (CountryCode country : countryList) {
				String name = country.getCountryName();
				String code = country.getCountryCode();
				// A country matches on a name substring, a spelling prefix or a code substring;
				// the input "86" matches every code containing "86".
				if (name.indexOf(str.toString()) != -1 || pinyinHelper.getSpell(name).startsWith(str.toString())||code.indexOf(str.toString()) != -1) {
					filterDateList.add(country);
				}
			}
		}
		// 根据a-z进行排序
		try{
		// The same two-pass stable sort as initViews; a failure is printed and the list is still
		// passed on in whatever order it reached.
		Collections.sort(filterDateList, codeComparator);
		Collections.sort(filterDateList, nameComparator);
		}catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		try{
		countryAdapter.setCountries(filterDateList);
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return filterDateList;
	}
}
