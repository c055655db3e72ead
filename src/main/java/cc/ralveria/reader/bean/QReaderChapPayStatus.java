package cc.ralveria.reader.bean;

public class QReaderChapPayStatus {

	/**
	 * mStatus holds 0 or 1, while msg reports success as 2.
	 */
	public int mStatus = 0;//返回状态： 0失败 1成功

	public String mRes = "";//服务器返回来的消息

	public String msg = "";//验证购买是否成功 2成功 1失败

	public String mBookId = "";//书籍标识ID

	public int mChapId = 1;//章节ID

	public int mIsVIP = 0;//是否是VIP 0 不需要 1需要

}
