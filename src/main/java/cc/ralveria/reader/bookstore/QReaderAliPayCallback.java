package cc.ralveria.reader.bookstore;

/**
 * Called with the raw Alipay result string once a payment ends.
 */
public interface QReaderAliPayCallback {

	/**
	 * 支付宝支付结束回调, 结果内容为字符串。
	 * 
	 * @param result
	 */
	public void callback(String result);
}
