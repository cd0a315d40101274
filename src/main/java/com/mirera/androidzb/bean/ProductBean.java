package com.mirera.androidzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One recharge product of the paylist reply, filled by Gson: the field names are the
 * reply's keys. The "paymethod" array is set apart, through setPaymethods.
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int prodId;
	private String prodName;
	private String type; // "card" 或 "xianhao"
	private String explain;
	private String desc;
	private String imgPath;
	private int valid; // 有效天数
	private int istop; // 0 普通, 1 推荐
	private List<String> paymethods;

	public int getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public String getType() {
		return type;
	}

	public String getExplain() {
		return explain;
	}

	public String getDesc() {
		return desc;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getValid() {
		return valid;
	}

	public int getIstop() {
		return istop;
	}

	public List<String> getPaymethods() {
		return paymethods;
	}

	public void setPaymethods(List<String> paymethods) {
		this.paymethods = paymethods;
	}
}
