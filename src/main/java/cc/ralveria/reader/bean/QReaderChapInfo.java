/*
 * Mutable chapter record of id, name, word count, price and VIP flag, read and written through
 * plain getters and setters. A fresh instance is chapter 1 with zero words, zero price and VIP
 * flag 1, while the name stays null until set; setters store any value unchecked.
 */
package cc.ralveria.reader.bean;

public class QReaderChapInfo {
	private int mChapId = 1;//章节ID

	private String mChapName;//章节名称

	private int mWords = 0;//字数

	private int mPrice = 0;//价格

	private int mIsVip = 1;//是否需要VIP 0 不需要 1需要 默认需要VIP

	public int getChapId() {
		return this.mChapId;
	}

	public String getChapName() {
		return this.mChapName;
	}

	public int getIsVIP() {
		return this.mIsVip;
	}

	public int getPrice() {
		return this.mPrice;
	}

	public int getWords() {
		return this.mWords;
	}

	public void setChapId(int mChapId) {
		this.mChapId = mChapId;
	}

	public void setChapName(String mChapName) {
		this.mChapName = mChapName;
	}

	public void setIsVIP(int mIsVip) {
		this.mIsVip = mIsVip;
	}

	public void setPrice(int mPrice) {
		this.mPrice = mPrice;
	}

	public void setWords(int mWords) {
		this.mWords = mWords;
	}

}
