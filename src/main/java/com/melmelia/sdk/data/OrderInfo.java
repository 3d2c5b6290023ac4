/*
 * Plain holder for a game's pay order: ids, names, callback URL and extra parameters as Strings,
 * with amount and price as doubles and count as an int. Nothing is checked. Unset Strings stay
 * null, while unset amount, price and count stay 0.
 */
package com.melmelia.sdk.data;

/**
 * 游戏传入的充值订单信息
 */
public class OrderInfo {
	private String cpOrderID;
	private String goodsID;
	private String goodsName;
	private String goodsDesc;
	private String quantifier;
	private String callbackUrl;
	private String extrasParams;
	private String externalParams;
	/**
	 * The example parses "6" into 6.0; nothing here ties amount to price times count.
	 */
	private double amount;
	private double price;
	/**
	 * Stays 0 if never set.
	 */
	private int count;

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getQuantifier() {
		return quantifier;
	}

	public void setQuantifier(String quantifier) {
		this.quantifier = quantifier;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getExternalParams() {
		return externalParams;
	}

	public void setExternalParams(String externalParams) {
		this.externalParams = externalParams;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
