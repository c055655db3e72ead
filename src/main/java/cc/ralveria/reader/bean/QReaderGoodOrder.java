/*
 * Mutable order record holding product name, pay id, amount, order id, code type and recharge type
 * behind getters and setters.
 */
package cc.ralveria.reader.bean;

public class QReaderGoodOrder {
	private String productName;

	private String payId;

	private int amount;

	private String orderId;

	private int codeType;

	/**
	 * Starts at 2 when no setter is called, while the other int fields start at 0 and the strings
	 * at null.
	 */
	private int mRechargeType = 2;//app充值类型

	public int getAmount() {
		return this.amount;
	}

	public int getCodeType() {
		return this.codeType;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getPayId() {
		return this.payId;
	}

	public String getProductName() {
		return this.productName;
	}

	public int getRechargeType() {
		return this.mRechargeType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCodeType(int type) {
		this.codeType = type;
	}

	/**
	 * The parameter is named merchandiseId, but it is stored as the order id that getOrderId
	 * returns.
	 */
	public void setOrderId(String merchandiseId) {
		this.orderId = merchandiseId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}


	public void setRechargeType(int rechargeType) {
		this.mRechargeType = rechargeType;
	}

}
