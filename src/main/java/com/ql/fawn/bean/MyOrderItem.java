/*
 * Serializable record of one order's fields, each stored as the setter receives it. Three getters,
 * for pay, price and back, return the string "0.00" in place of any text that StringUtils.isEmpty
 * flags, so callers never receive that text for those amounts. Every other getter returns its
 * field unchanged.
 */
package com.ql.fawn.bean;

import com.ql.fawn.utils.StringUtils;

import java.io.Serializable;

public class MyOrderItem implements Serializable {

	private String order_id;
	private long create_time;
	private String pic_url;
	private String title;
	private int order_status;
	private String pay;
	private String price;
	private int shop_type;
	private String back;
	private int trade_type;
	private int did;

	private static final long serialVersionUID = 2510213242874483426L;

	@Override
	public String toString() {
		return "MyOrderItem{" +
				"order_id='" + order_id + '\'' +
				", create_time=" + create_time +
				", pic_url='" + pic_url + '\'' +
				", title='" + title + '\'' +
				", order_status=" + order_status +
				", pay='" + pay + '\'' +
				", price='" + price + '\'' +
				", shop_type=" + shop_type +
				", back='" + back + '\'' +
				", trade_type=" + trade_type +
				", did=" + did +
				'}';
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getOrder_id() {
		return order_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getTitle() {
		return title;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getPay() {
		// Example: a stored "12.50" comes back as "12.50", while a value StringUtils.isEmpty flags
		// comes back as "0.00".
		return StringUtils.isEmpty(pay) ? "0.00" : pay;
	}

	public String getPrice() {
		// Same "0.00" fallback as getPay, applied to price.
		return StringUtils.isEmpty(price) ? "0.00" : price;
	}

	public int getShop_type() {
		return shop_type;
	}

	public String getBack() {
		// Same "0.00" fallback, applied to back.
		return StringUtils.isEmpty(back) ? "0.00" : back;
	}

	public int getTrade_type() {
		return trade_type;
	}

	public int getDid() {
		return did;
	}
}
