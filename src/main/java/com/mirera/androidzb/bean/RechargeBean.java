/*
 * Carries the recharge data response: three product lists (recommended, xianhao and common), a
 * notice, a tips text block, and the addresses that Alipay and UnionPay orders are submitted to.
 * It is a plain holder with no logic linking its fields.
 */
package com.mirera.androidzb.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.TextBlock;

// 充值信息数据响应
public class RechargeBean implements Serializable {
	
	/**
	 * With a fixed id the whole response can be serialized, but every list element, the notice and
	 * the text block must also be Serializable or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<ProductBean> recommendProductBeans; // 推荐产品
	
	private List<ProductBean> xianhaoBeans; // 限号产品
	
	private List<ProductBean> commonProductBeans; // 普通产品
	
	private NoticeBean noticeBean;
	
	private TextBlock tipsBean;
	
	/**
	 * Public and also exposed through getters, as is unionPayOrderUrl.
	 */
	public String alipayOrderUrl; // 支付宝充值提交订单地址
	
	public String unionPayOrderUrl; // 银联充值提交订单
	

	public List<ProductBean> getRecommendProductBeans() {
		return recommendProductBeans;
	}

	public void setRecommendProductBeans(List<ProductBean> recommendProductBeans) {
		this.recommendProductBeans = recommendProductBeans;
	}

	public List<ProductBean> getXianhaoBeans() {
		return xianhaoBeans;
	}

	public void setXianhaoBeans(List<ProductBean> xianhaoBeans) {
		this.xianhaoBeans = xianhaoBeans;
	}

	public List<ProductBean> getCommonProductBeans() {
		return commonProductBeans;
	}

	public void setCommonProductBeans(List<ProductBean> commonProductBeans) {
		this.commonProductBeans = commonProductBeans;
	}

	public NoticeBean getNoticeBean() {
		return noticeBean;
	}

	public void setNoticeBean(NoticeBean noticeBean) {
		this.noticeBean = noticeBean;
	}
	
	public TextBlock getTipsBean() {
		return tipsBean;
	}

	public void setTipsBean(TextBlock tipsBean) {
		this.tipsBean = tipsBean;
	}
	
	public String getAlipayOrderUrl() {
		return alipayOrderUrl;
	}

	public void setAlipayOrderUrl(String alipayOrderUrl) {
		this.alipayOrderUrl = alipayOrderUrl;
	}
	
	public String getUnionPayOrderUrl() {
		return unionPayOrderUrl;
	}

	public void setUnionPayOrderUrl(String unionPayOrderUrl) {
		this.unionPayOrderUrl = unionPayOrderUrl;
	}

	@Override
	public String toString() {
		// Lists and nested beans print through their own toString, so the output depends on those
		// classes.
		return "RechargeBean [recommendProductBeans=" + recommendProductBeans
				+ ", xianhaoBeans=" + xianhaoBeans + ", commonProductBeans="
				+ commonProductBeans + ", noticeBean=" + noticeBean
				+ ", tipsBean=" + tipsBean + ", alipayOrderUrl="
				+ alipayOrderUrl + ", unionPayOrderUrl=" + unionPayOrderUrl
				+ "]";
	}

}
