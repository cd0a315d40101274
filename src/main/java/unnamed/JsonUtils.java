/*
 * Parses the server's JSON replies into beans and into static, app-wide state held on
 * ApplicationBase, AccountInfoData, Data and AppConfig. parseRechargeJson builds a
 * RechargeReturnBean from the recharge reply, stores the pay-order URLs and product lists
 * globally, saves the bean to internal storage, and sends the product image URLs to a handler;
 * when the reply is empty, refused or unchanged it falls back to FileUtils.restoreRechargeData.
 * parseAccountInfo fills AccountInfoData, stores the number-display mode and broadcasts refresh
 * intents. parseNumberList replaces ApplicationBase.recentNumbers. buildEventJson copies device
 * details and pending events into ApplicationBase.userActiveCount and a JSON body. Gson, together
 * with the TypeToken subclasses, reads the products and their "paymethod" lists.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.NoticeBean;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.bean.RechargeBean;
import com.mirera.androidzb.bean.RechargeReturnBean;
import com.mirera.androidzb.bean.UserEventBean;
import com.mirera.androidzb.view.DialSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Restores saved data and returns for an empty message, retVal "1", a missing "data" object,
	 * or update "0". Only retVal "0" with update "1" builds new data. Other retVal or update
	 * values return without restoring or sending anything. A JSONException is printed and
	 * swallowed, while other exceptions propagate to the caller.
	 */
	public static void parseRechargeJson(String jsonMessage, Handler mHandler, int resultCode) throws Exception {

		if (jsonMessage == null || "".equals(jsonMessage)) {
			// 没获取到有效的充值数据
			FileUtils.restoreRechargeData();
			return;
		}

		RechargeReturnBean rechargeReturnBean = new RechargeReturnBean();
		DebugLog.logErrorTag("JsonUtils", "===============================convertJsonToBean");
		try {
			JSONObject jsonObject = new JSONObject(jsonMessage);
			String retVal = jsonObject.optString("retVal");
			DebugLog.logErrorTag("JsonUtils", "convertJsonToBean  retVal=" + retVal);

			if("1".equals(retVal)){
				FileUtils.restoreRechargeData();
				return;
			}else if("0".equals(retVal)) {
				rechargeReturnBean.setRetVal(retVal);
				String msg = jsonObject.optString("msg");
				rechargeReturnBean.setMsg(msg);
				JSONObject jsonObject2 = jsonObject.optJSONObject("data");
				if(jsonObject2 == null || "".equals(jsonObject2)){
					FileUtils.restoreRechargeData();
					return;
				}
				String update = jsonObject2.optString("update");
				String updateTime = jsonObject2.optString("updateTime");
				rechargeReturnBean.setUpdate(update);
				rechargeReturnBean.setUpdateTime(updateTime);
				DebugLog.logErrorTag("JsonUtils", "convertJsonToBean  update=" + update);
				if ("0".equals(update)) {
					FileUtils.restoreRechargeData();
					return;
				} else if ("1".equals(update)) {
					// Cached images are cleared before the new product list is built; the handler
					// later receives the image URLs for the new list.
					FileUtils.clearImageCache(ApplicationBase.getInstance().getApplicationContext());
					RechargeBean rechargeBean = new RechargeBean();
					JSONArray productArray = jsonObject2.optJSONArray("products");
					JSONArray paymethodsArray = jsonObject2.optJSONArray("paymethods");
					// "products" and "paymethods" are read with length() without a null check, so
					// both arrays must be present. Only ALIPAY and UNIONPAY entries are used; each
					// URL is stored both globally and on the bean, and a repeated value keeps the
					// last URL.
					for (int i = 0; i < paymethodsArray.length(); i++) {
						JSONObject paymethods_product = (JSONObject) paymethodsArray.get(i);
						String value = paymethods_product.optString("value");
						String orderUrl = paymethods_product.optString("orderUrl");
						if ("ALIPAY".equals(value)) {
							ApplicationBase.alipayOrderUrl = orderUrl;
							rechargeBean.setAlipayOrderUrl(orderUrl);
						} else if ("UNIONPAY".equals(value)) {
							ApplicationBase.unionPayOrderUrl = orderUrl;
							rechargeBean.setUnionPayOrderUrl(orderUrl);
						}
					}

					JSONObject mNoticeJson = jsonObject2.optJSONObject("notice");
					JSONObject mTipsJson = jsonObject2.optJSONObject("tips");
					Gson loader = new Gson();

					NoticeBean noticeBean = null;
					if (mNoticeJson != null && !"".equals(mNoticeJson)) {
						noticeBean = loader.fromJson(mNoticeJson.toString(), NoticeBean.class);
					}

					TextBlock tipsBean = null;
					if (mTipsJson != null && !"".equals(mTipsJson)) {
						tipsBean = loader.fromJson(mTipsJson.toString(), TextBlock.class);
					}
					
					List<ProductBean> commonProductBeans = new ArrayList<ProductBean>();
					List<ProductBean> xianhaoBeans = new ArrayList<ProductBean>();
					for (int i = 0; i < productArray.length(); i++) {
						JSONObject productJson = (JSONObject) productArray.get(i);

						JSONArray childJSonArray = productJson.optJSONArray("child");

						// Gson reads the whole product, then its "paymethod" array is read
						// separately as a List<String> and set on the bean.
						ProductBean productBean = loader.fromJson(productJson.toString(),new ProductBeanTypeToken().getType());
						productBean.setPaymethods(loader.fromJson(productJson.optJSONArray("paymethod").toString(), new PaymethodListTypeToken().getType()));

						// A product whose "child" array is empty counts as a common product.
						// Otherwise it is kept only if its type is "xianhao", and is then followed
						// by its children; for example, a xianhao parent with two children adds
						// parent, child0, child1 in that order. Non-empty products of any other
						// type are dropped.
						if ("[]".equals(childJSonArray.toString())) {
							commonProductBeans.add(productBean);
						} else {
							Object xiahaoType = productJson.get("type");
							if ("xianhao".equals(xiahaoType)) {
								xianhaoBeans.add(productBean);
								if (childJSonArray.length() != 0) {
									int j = 0;
									List<ProductBean> childs = loader.fromJson(childJSonArray.toString(), new ProductListTypeToken().getType());
									xianhaoBeans.addAll(childs);
									// childs was parsed from the same array, so index j in childs
									// matches index j in childJSonArray when each child's
									// paymethods are set.
									while (j < childJSonArray.length()) {
										JSONObject newobj = (JSONObject) childJSonArray.get(j);
										ProductBean bean = childs.get(j);
										bean.setPaymethods(loader.fromJson(newobj.optJSONArray("paymethod").toString(), new ChildPaymethodListTypeToken().getType()));
										j++;
									}
								}
							}
						}
					}

					


					// 将拿到的所有产品图片的url存放在集合中
					List<Map<String, String>> uriMap = new ArrayList<Map<String, String>>();

					// uriMap gets one {prodId, uri} entry per common product. From the xianhao
					// list only the first product with istop 1 is added, and the notice image is
					// added under prodId "notice" when the notice type is "image".
					for (int i = 0; i < commonProductBeans.size(); i++) {
						ProductBean commonProductBean = commonProductBeans.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("prodId", String.valueOf(commonProductBean.getProdId()));
						map.put("uri", commonProductBean.getImgPath());
						uriMap.add(map);
					}

					for (int i = 0; i < xianhaoBeans.size(); i++) {
						ProductBean xianhaoProductBean = xianhaoBeans.get(i);
						if (xianhaoProductBean.getIstop() == 1) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("prodId", String.valueOf(xianhaoProductBean.getProdId()));
							map.put("uri", xianhaoProductBean.getImgPath());
							uriMap.add(map);
							break;
						}

					}

					// 通知的图片
					if (noticeBean != null && "image".equals(noticeBean.getType())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("prodId", "notice");
						map.put("uri", noticeBean.getImages());
						uriMap.add(map);
					}


					// 将点卡分成推荐和普通两种
					List<ProductBean> mProductBeans1 = new ArrayList<ProductBean>();
					List<ProductBean> mProductBeans2 = new ArrayList<ProductBean>();

					// istop 0 goes to mProductBeans1, which is stored as the common list, and
					// istop 1 goes to mProductBeans2, the recommended list. Any other istop value
					// is left out of both lists, although its image was already added to uriMap.
					for (int i = 0; i < commonProductBeans.size(); i++) {
						ProductBean productBean = commonProductBeans.get(i);
						if (productBean.getIstop() == 0) {
							mProductBeans1.add(productBean);
						} else if (productBean.getIstop() == 1) {
							mProductBeans2.add(productBean);
						}
					}

					rechargeBean.setRecommendProductBeans(mProductBeans2);
					rechargeBean.setXianhaoBeans(xianhaoBeans);
					rechargeBean.setCommonProductBeans(mProductBeans1);
					rechargeBean.setNoticeBean(noticeBean);
					rechargeBean.setTipsBean(tipsBean);
					rechargeReturnBean.setRechargeBean(rechargeBean);

					// 保存一份数据
					ApplicationBase.rechargeReturn = rechargeReturnBean;

					ApplicationBase.xianhaoBeans = xianhaoBeans;
					ApplicationBase.recommendProductBeans = mProductBeans2;
					ApplicationBase.commonProductBeans = mProductBeans1;


					DebugLog.logErrorTag("JsonUtils", "convertJsonToBean saveSerializableObject");
					// 将数据序列化到内部存储中
					FileUtils.saveObject(ApplicationBase.getInstance().getApplicationContext(), rechargeReturnBean, "rechargeReturnBean.obj");

					if (mHandler != null) {
					DebugLog.logErrorTag("JsonUtils", "convertJsonToBean   mHandler.sendMessage");
						// obj is the List<Map<String, String>> of prodId/uri pairs built above.
						Message message = mHandler.obtainMessage();
						message.what = resultCode;
						message.obj = uriMap;
						mHandler.sendMessage(message);
					}
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析返回账户信息的json
	 * 
	 * @param jsonMessage
	 */
	public static void parseAccountInfo(String jsonMessage) {

		// retVal is stored first for every reply; the other fields change only when it is 0. A
		// JSONException sets retVal to 1. The "basicInfo" and "displayNumber" objects are read
		// without a null check.
		DebugLog.logErrorTag("JsonUtils", "parseJsonAccountInfo = " + jsonMessage);
		try {
			JSONObject jsonObject = new JSONObject(jsonMessage);
			AccountInfoData.retVal = jsonObject.optInt("retVal");
			DebugLog.logErrorTag("JsonUtils", "parseJsonAccountInfo  AccountInfoData.retVal= " + AccountInfoData.retVal);

			if (AccountInfoData.retVal == 0) {

				AccountInfoData.serverTime = jsonObject.optString("serverTime");
				// serverTime is overwritten with just the date part returned by
				// DateUtils.toDatePart.
				AccountInfoData.serverTime = DateUtils.toDatePart(AccountInfoData.serverTime);
				AccountInfoData.return_msg = jsonObject.optString("msg");

				JSONObject accountInfo = new JSONObject(jsonMessage).optJSONObject("basicInfo");
				AccountInfoData.status = accountInfo.optString("status");
				AccountInfoData.amount = accountInfo.optString("amount");
				// The raw amount string gets "元" appended, so "12.5" becomes "12.5元".
				AppConfig.currentMoney = AccountInfoData.amount + "元";
				AccountInfoData.wAmount = accountInfo.optString("wAmount");
				AccountInfoData.expire = accountInfo.optString("expire");
				DebugLog.logInfo("parseJsonAccountInfo  AccountInfoData.expire= " + AccountInfoData.expire);
				AccountInfoData.AllowRecharge = accountInfo.optString("AllowRecharge");
				AccountInfoData.isAuth = accountInfo.optInt("isAuth");
				AccountInfoData.authMobile = accountInfo.optString("authMobile");

				JSONObject showNumber = new JSONObject(jsonMessage).optJSONObject("displayNumber");
				AccountInfoData.displayNumber_isAuth = showNumber.optInt("isAuth");
				AccountInfoData.displayNumber_expire = showNumber.optString("expire");
				AccountInfoData.displayNumbe_status = showNumber.optString("status");
				AccountInfoData.displayNumber_isExpire = showNumber.optString("isExpire");
				AccountInfoData.displayNumbe_isDisplay = showNumber.optString("isDisplay");

				/**
				 * 如果 isDisplay为1时，则设置标识值为1
				 */
				if (AccountInfoData.displayNumbe_isDisplay.equals("1")) {
					// The mode is 1 only when isDisplay is exactly "1". A missing key gives ""
					// from optString and so leads to 0. The mode is then persisted and two
					// broadcasts follow: the xianhao product refresh, then the balance refresh.
					Data.showNumberMode = 1;
				} else {
					Data.showNumberMode = 0;
				}

				DialSettingActivity.saveShowNumberState(Data.showNumberMode);

				DebugLog.logErrorTag("JsonUtils", "parseJsonAccountInfo sendBroadcast刷新显号产品");
				// Receivers must register this exact action string to get the refresh.
				Intent intent2 = new Intent("aciton_refresh_xian_hao_product");
				ApplicationBase.instance.sendBroadcast(intent2);

				Intent intent = new Intent();
				intent.setAction("refresh_balance");
				DebugLog.logErrorTag("JsonUtils", "parseJsonAccountInfo sendBroadcast刷新余额");
				ApplicationBase.instance.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			AccountInfoData.retVal = 1;
			e.printStackTrace();
		}

	}

	/**
	 * 解析号码列表
	 * 
	 * @param jsonMessage
	 */
	public static void parseNumberList(String jsonMessage) {

		try {
			// The list is replaced only when retVal is 0 and "data" is a non-empty array; an empty
			// or missing array keeps the previous numbers. optString turns each entry into text.
			JSONObject jsonObject = new JSONObject(jsonMessage);
			int retVal = jsonObject.optInt("retVal");
			if (retVal == 0) {

				JSONArray numberArray = jsonObject.optJSONArray("data");
				if (numberArray != null && numberArray.length() != 0) {
					ApplicationBase.recentNumbers = null;
					ApplicationBase.recentNumbers = new ArrayList<String>();
				} else {
					return;
				}
				for (int i = 0; i < numberArray.length(); i++) {
					String number = numberArray.optString(i);
					ApplicationBase.recentNumbers.add(number);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造eventJson
	 */
	public static JSONObject buildEventJson(String nativephoneNumber) {
		// Returns null when userActiveCount has no events, but the four device fields on
		// userActiveCount have already been updated by then. An exception partway through still
		// returns whatever was put into the object so far.
		DebugLog.logErrorTag("JsonUtils", "getJson Flash.imei=" + Flash.deviceId);
		DebugLog.logErrorTag("JsonUtils", "getJson Data.versions=" + Data.androidVersionLabel);
		DebugLog.logErrorTag("JsonUtils", "getJson Data.platform=" + Data.platformName);

		JSONObject postEventObj = new JSONObject();
		JSONObject obj;
		try {

			ApplicationBase.userActiveCount.setDeviceID(Flash.deviceId);
			ApplicationBase.userActiveCount.setUserName(nativephoneNumber);
			ApplicationBase.userActiveCount.setVer(Data.androidVersionLabel);
			ApplicationBase.userActiveCount.setPlatform(Data.platformName);
			postEventObj.put("DeviceID", Flash.deviceId);
			postEventObj.put("UserName", nativephoneNumber);
			postEventObj.put("Ver", Data.androidVersionLabel);
			postEventObj.put("Platform", Data.platformName);
			DebugLog.logErrorTag("JsonUtils", "getJson ApplicationBase.userActiveCount1=" + ApplicationBase.userActiveCount.toString());
			List<UserEventBean> eventList = ApplicationBase.userActiveCount.getEvents();
			if (eventList != null && eventList.size() != 0) {

				JSONArray eventArray = new JSONArray();
				// Each event becomes {EventName, OccurTime}, and the events keep their list order
				// in the "Events" array.
				int ii = eventList.size();
				for (int i = 0; i < ii; i++) {
					obj = new JSONObject();
					obj.put("EventName", eventList.get(i).getEventName());
					obj.put("OccurTime", eventList.get(i).getOccurTime());
					eventArray.put(obj);
				}

				postEventObj.putOpt("Events", eventArray);
			} else {
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postEventObj;
	}
}
