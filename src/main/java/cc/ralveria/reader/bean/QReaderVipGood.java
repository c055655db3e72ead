/*
 * Serializable VIP product record whose private fields sit behind getters and setters: name, id,
 * descriptions, show level, pay code, a yuebi string, price and yPrice, code and recharge types, a
 * confirmation flag and a gift count. No setter validates input or updates a related field; each
 * call replaces one value.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QReaderVipGood implements Serializable {
	private static final long serialVersionUID = -2568984203150952293L;

	private String productName;

	private String productId;

	private String proudctDesc;

	private String giftDesc;

	private String showLevel; //0版本 1 标准版本 2 永久版本

	private String payCode;

	private String yuebi;

	/**
	 * Prices are plain ints starting at 0, and nothing here ties price to yPrice.
	 */
	private int price = 0;

	private int yPrice = 0;

	private int codeType = 0;

	/**
	 * Starts at 2, the only numeric field here with a nonzero default.
	 */
	private int rechargeType = 2;//app充值类型

	private boolean isOpenConfim; //是否开启二次确认

	private int gift = 0;

	public int getCodeType() {
		return codeType;
	}

	public int getGift() {
		return gift;
	}

	public String getGiftDesc() {
		return giftDesc;
	}

	public String getPayCode() {
		return payCode;
	}

	public int getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProudctDesc() {
		return proudctDesc;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public String getShowLevel() {
		return showLevel;
	}

	/**
	 * Because the accessors use a capital Y, bean introspection derives the property name YPrice
	 * rather than yPrice.
	 */
	public int getYPrice() {
		return yPrice;
	}

	public String getYuebi() {
		return yuebi;
	}

	/**
	 * The flag starts false; it is read through isOpenConfim and written through setOpenConfim.
	 */
	public boolean isOpenConfim() {
		return isOpenConfim;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}

	public void setOpenConfim(boolean isOpenConfim) {
		this.isOpenConfim = isOpenConfim;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProudctDesc(String proudctDesc) {
		this.proudctDesc = proudctDesc;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public void setYPrice(int yPrice) {
		this.yPrice = yPrice;
	}

	public void setYuebi(String yuebi) {
		this.yuebi = yuebi;
	}

}
