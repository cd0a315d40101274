/*
 * Shows cities in a ListView under three tabs: saved dial records from the CityDatabaseHelper (tab
 * 1), the application's sorted contacts as the hot list (tab 2), and its full contact list (tab
 * 3). initViews loads and sorts the three source lists, picks the starting tab, and wires the side
 * bar, list clicks, search box and handler. OnClickBar switches tabs by reloading a source list
 * and setting a new adapter. filterCities reads the source list of a tab number and keeps
 * currentList and the adapter pointing at its result. onResume refreshes the three source lists
 * that filtering reads, without re-sorting them or touching the adapter.
 */
package com.mirera.androidzb.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;
import com.mirera.select.city.ClearEditText;
import com.mirera.select.city.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CityBeanComparator;
import unnamed.CityDatabaseHelper;
import unnamed.CityHandler;
import unnamed.CityIndexListener;
import unnamed.CityItemClickListener;
import unnamed.CityListAdapter;
import unnamed.CitySearchWatcher;
import unnamed.City;
import unnamed.DebugLog;
import unnamed.PinyinHelper2;

public class SelectCityDialActivity extends Activity {

	/**
	 * Tab number: 1 records, 2 hot list, 3 full list; the same values are passed as t to
	 * filterCities.
	 */
	public int currentTab = 0;
	Button offerButton;
	Button hotspotButton;
	Button cityListButton;
	private ListView listView;

	/** Saved city records, shown under the offer tab. */
	public CityDatabaseHelper cityRecordStore;
	private List<City> offerList;
	private List<City> hotCityList;
	private List<City> cityList;
	private List<City> sortedList;

	/**
	 * List the adapter currently shows; it is replaced on every tab switch and by each filter run.
	 */
	public List<City> currentList = new ArrayList<City>();
	private CityListAdapter cityAdapter;
	private SideBar sideBar;
	private TextView dialogText;
	private CityBeanComparator pinyinComparator;
	private ClearEditText filterEdit;
	/**
	 * Shared empty list given to the adapter whenever a source list is null.
	 */
	private List<City> emptyList;
	private PinyinHelper2 pinyinHelper;
	public Handler mHandler;

	
	/**
	 * Static accessors that let outside callers reach the private list view, adapter and sorted
	 * list.
	 */
	public static ListView getListView(SelectCityDialActivity a){
		
		return a.listView;
	}
	public static CityListAdapter getCityAdapter(SelectCityDialActivity a){
		
		return a.cityAdapter;
	}
	public static void setSortedList(SelectCityDialActivity a, List sl){
		
		a.sortedList=sl;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_dial);
		ApplicationBase.getInstance().addActivity(SelectCityDialActivity.this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Replaces the lists filterCities reads, so records added by addCity reach the tab 1
		// filter after the activity resumes.
		offerList = cityRecordStore.getAllCities();
		cityList = ApplicationBase.getInstance().getContacts();
		hotCityList = ApplicationBase.getInstance().getSortedContacts();
	}

	private void initViews() {
		offerButton = (Button) this.findViewById(R.id.btn_ofter);
		hotspotButton = (Button) this.findViewById(R.id.btn_hotspot);
		cityListButton = (Button) this.findViewById(R.id.btn_city_list);

		pinyinHelper = PinyinHelper2.getInstance();
		pinyinComparator = new CityBeanComparator();

		// The empty lists are overwritten just below; the null checks after the sorts guard
		// against these calls returning null.
		emptyList = new ArrayList<City>();
		sortedList = new ArrayList<City>();
		offerList = new ArrayList<City>();
		hotCityList = new ArrayList<City>();
		cityList = new ArrayList<City>();

		cityRecordStore = new CityDatabaseHelper(this);
		offerList = cityRecordStore.getAllCities();
		cityList = ApplicationBase.getInstance().getContacts();
		hotCityList = ApplicationBase.getInstance().getSortedContacts();

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialogText = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		// The side bar shows the touched letter in dialogText while the listener handles the jump.
		sideBar.setOnLetterChangeListener(new CityIndexListener(this));

		listView = (ListView) this.findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new CityItemClickListener(this));

		// Each non-null list is sorted in place, so the lists held by the application end up in
		// pinyin order too.
		if (cityList != null) {
			Collections.sort(cityList, pinyinComparator);
		}
		if (hotCityList != null) {
			Collections.sort(hotCityList, pinyinComparator);
		}

		if (offerList != null) {
			Collections.sort(offerList, pinyinComparator);
		}
		// A null record list falls back to the hot tab. If the hot list is also null, the adapter
		// starts empty and currentTab is still set to 2.
		if (offerList == null) {

			if (hotCityList != null) {
				currentList = hotCityList;
				cityAdapter = new CityListAdapter(SelectCityDialActivity.this,
						currentList);
				listView.setAdapter(cityAdapter);
				offerButton.setSelected(false);
				hotspotButton.setSelected(true);
				cityListButton.setSelected(false);
			} else {
				cityAdapter = new CityListAdapter(SelectCityDialActivity.this,
						emptyList);
				listView.setAdapter(cityAdapter);
			}
			currentTab = 2;
		} else {
			// A non-null record list selects tab 1 even when it is empty.
			currentTab = 1;
			offerButton.setSelected(true);
			hotspotButton.setSelected(false);
			cityListButton.setSelected(false);
			currentList = offerList;
			cityAdapter = new CityListAdapter(SelectCityDialActivity.this,
					currentList);
			listView.setAdapter(cityAdapter);

		}

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new CitySearchWatcher(this));
		
		mHandler = new CityHandler(this);
	}

	

	/**
	 * Linear scan returning the pinyin of the first city whose name equals n, or null when none
	 * matches; n must not be null.
	 */
	String findCodeByName(List<City> cl, String n) {
		String tn = null;
		for (int i = 0; i < cl.size(); i++) {
			if (n.equals(cl.get(i).getName())) {
				tn = cl.get(i).getPinyin();
				break;
			}
		}

		return tn;
	}

	/**
	 * add current city to dial record.
	 */
	public void addCity(List<City> cl, int index) {
		// Copies the name and pinyin of cl[index] into a new record, derives its sort letter and
		// stores it; index must be within cl.
		if (cl != null) {
			City country = new City();
			country.setName(cl.get(index).getName());
			country.setPinyin(cl.get(index).getPinyin());
			// 汉字转换成拼音
			String pinyin = pinyinHelper.getSpell(cl.get(index).getName());
			// The sort letter is the first spelling character upper-cased: a spelling starting
			// with "b" gives "B", one starting with a digit fails the [A-Z] test and gives "#". An
			// empty spelling makes substring throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				country.setSortLetters(sortString.toUpperCase());
			} else {
				country.setSortLetters("#");
			}
			// offerList is not updated here; the new record shows once tab 1 is reopened or
			// onResume reloads it.
			cityRecordStore.insertCity(country);
		}

	}

	/**
	 * Handles the back button and the three tab buttons.
	 * 
	 * @param view
	 */
	public void OnClickBar(View view) {
		// Each tab case sets currentTab, updates the three buttons' selected state, then reloads
		// its source list.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ofter:
			currentTab = 1;
			offerButton.setSelected(true);
			hotspotButton.setSelected(false);
			cityListButton.setSelected(false);
			// Only tab 1 re-reads its source and sorts it here; tabs 2 and 3 show their lists in
			// the order the application returns them.
			currentList = cityRecordStore.getAllCities();
			if (currentList != null) {
				Collections.sort(currentList, pinyinComparator);
				cityAdapter = new CityListAdapter(
						SelectCityDialActivity.this, currentList);
				listView.setAdapter(cityAdapter);
			} else {
				// A null record list keeps the current adapter and empties it.
				cityAdapter.updateList(emptyList);
			}

			break;
		case R.id.btn_city_list:
			currentTab = 3;
			offerButton.setSelected(false);
			hotspotButton.setSelected(false);
			cityListButton.setSelected(true);
			currentList = ApplicationBase.getInstance().getContacts();
			// A null list leaves the previous adapter's rows on screen while the buttons already
			// show the new tab.
			if (currentList != null) {
				cityAdapter = new CityListAdapter(
						SelectCityDialActivity.this, currentList);
				listView.setAdapter(cityAdapter);
			}
			break;
		case R.id.btn_hotspot:
			currentTab = 2;
			offerButton.setSelected(false);
			hotspotButton.setSelected(true);
			cityListButton.setSelected(false);
			currentList = ApplicationBase.getInstance()
					.getSortedContacts();
			if (currentList != null) {
				cityAdapter = new CityListAdapter(
						SelectCityDialActivity.this, currentList);
				listView.setAdapter(cityAdapter);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one City per name with only the name and sort letter set, using the same letter rule
	 * as addCity.
	 */
	private List<City> buildCityList(String[] cityNames) {
		List<City> cityList = new ArrayList<City>();
		for (int i = 0; i < cityNames.length; i++) {
			City cityModel = new City();
			cityModel.setName(cityNames[i]);
			// 汉字转换成拼音
			String pinyin = pinyinHelper.getSpell(cityNames[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				cityModel.setSortLetters(sortString.toUpperCase());
			} else {
				cityModel.setSortLetters("#");
			}

			cityList.add(cityModel);
		}

		return cityList;
	}
	/**
	 * Static entry point to the private filter, returning the filtered list.
	 */
	public static List getFilteredCities(SelectCityDialActivity a,String s, int t){
		
		return a.filterCities( s,  t);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private List<City> filterCities(String filterStr, int t) {
		// With empty input the result is the tab's source list itself, not a copy, so the sort
		// below reorders that source list in place; a t outside 1 to 3 yields an empty list.
		List<City> filterDateList = new ArrayList<City>();
		if (TextUtils.isEmpty(filterStr)) {
			if (t==1){
				filterDateList = offerList;
			}
			if (t==2){
				filterDateList = hotCityList;
			}
			if (t==3){
				filterDateList = cityList;
			}
			if (filterDateList == null) {
				filterDateList = new ArrayList<City>();
			}
			DebugLog.logErrorTag("SelectCityDialActivity", "filterData filterStr1 = " + filterStr);
			// Logs 0 when cityList is null, whatever t is.
			DebugLog.logErrorTag("SelectCityDialActivity", "filterData SourceDateList = " + (cityList != null ? cityList.size() : 0));
		} else {
			DebugLog.logErrorTag("SelectCityDialActivity", "filterData filterStr2 = " + filterStr);
			// A city matches when its name contains the input or its spelling starts with it, so
			// the input "bei" matches any name whose spelling begins with "bei".
			filterDateList.clear();
			if (t==1){
				if (offerList != null){
					for (City cities : offerList) {
						String name = cities.getName();
						if (name.indexOf(filterStr.toString()) != -1
								|| pinyinHelper.getSpell(name).startsWith(filterStr.toString())) {
							filterDateList.add(cities);
						}
					}
				}
			}
			if (t==2){
				if (hotCityList != null){
					for (City cities : hotCityList) {
						String name = cities.getName();
						if (name.indexOf(filterStr.toString()) != -1
								|| pinyinHelper.getSpell(name).startsWith(filterStr.toString())) {
							filterDateList.add(cities);
						}
					}
				}
			}
			if (t==3){
				if (cityList != null){
					for (City cities : cityList) {
						String name = cities.getName();
						if (name.indexOf(filterStr.toString()) != -1
								|| pinyinHelper.getSpell(name).startsWith(filterStr.toString())) {
							filterDateList.add(cities);
						}
					}
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// currentList and the adapter share the returned list, so later reads of currentList see
		// the filtered rows.
		currentList = filterDateList;
		cityAdapter.updateList(filterDateList);
		return filterDateList;
	}
	
}
