/*
 * Serializable record for one list row. It holds int did and gid, an int trade_type, strings shop,
 * shop_type, title, pic, num_iid and open_iid, float price, pay and back, a discount string and
 * three int amounts. Every getter returns its field as stored except getDiscount, which returns
 * "0.00" for text that StringUtils.isEmpty flags. ProductionFragment keeps these rows in the list
 * its adapter shows and reads did from a clicked row to open the detail screen.
 */
package com.ql.fawn.bean;

import com.ql.fawn.utils.StringUtils;

import java.io.Serializable;

public class ProductionItems implements Serializable {

	private int did;
	private int gid;
	private int trade_type;
	private String shop;
	/**
	 * shop_type is a String here, while MyOrderItem stores its shop_type as an int.
	 */
	private String shop_type;
	private String title;
	private String pic;
	private String num_iid;
	private String open_iid;
	/**
	 * price, pay and back are floats, so they read 0.0 when unset and need no text fallback;
	 * MyOrderItem stores the same three as strings.
	 */
	private float price;
	private float pay;
	private float back;
	private String discount;
	/**
	 * total_amount, rob_amount and remain_amount are set separately; nothing in this class ties
	 * one to the others.
	 */
	private int total_amount;
	private int rob_amount;
	private int remain_amount;

	private static final long serialVersionUID = -4578511766718179280L;

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOpen_iid() {
		return open_iid;
	}

	public void setOpen_iid(String open_iid) {
		this.open_iid = open_iid;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public float getBack() {
		return back;
	}

	public void setBack(float back) {
		this.back = back;
	}

	public String getDiscount() {
		// Example: a discount of "8.5" is returned as "8.5", and a flagged value comes back as
		// "0.00".
		return StringUtils.isEmpty(discount) ? "0.00" : discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	public int getRob_amount() {
		return rob_amount;
	}

	public void setRob_amount(int rob_amount) {
		this.rob_amount = rob_amount;
	}

	public int getRemain_amount() {
		return remain_amount;
	}

	public void setRemain_amount(int remain_amount) {
		this.remain_amount = remain_amount;
	}

	@Override
	public String toString() {
		return "ProductionItems{" +
				"did=" + did +
				", gid=" + gid +
				", trade_type=" + trade_type +
				", shop='" + shop + '\'' +
				", shop_type='" + shop_type + '\'' +
				", title='" + title + '\'' +
				", pic='" + pic + '\'' +
				", open_iid='" + open_iid + '\'' +
				", num_iid='" + num_iid + '\'' +
				", price=" + price +
				", pay=" + pay +
				", back=" + back +
				", discount=" + discount +
				", total_amount=" + total_amount +
				", rob_amount=" + rob_amount +
				", remain_amount=" + remain_amount +
				'}';
	}
}
