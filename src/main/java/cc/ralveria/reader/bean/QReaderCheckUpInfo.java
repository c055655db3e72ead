/*
 * Serializable record of a book's latest update check: book id, update time string, and the id and
 * name of the newest chapter. Strings start empty and the chapter id at 0, so an unfilled instance
 * returns empty values and 0 rather than null; setters accept any value unchecked.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QReaderCheckUpInfo  implements Serializable{

	private static final long serialVersionUID = 1021301229712762373L;

	private String mBookId = "";//书籍标识ID


	private String mUpdateTime = "";//最新更新时间


	private int mChapterIdLast = 0;//最新章节ID

	private String mChapterNameLast = "";//最新章节名称

	public String getBookId() {
		return mBookId;
	}

	public int getChapterIdLast() {
		return mChapterIdLast;
	}

	public String getChapterNameLast() {
		return mChapterNameLast;
	}

	public String getUpdateTime() {
		return mUpdateTime;
	}

	public void setBookId(String mBookId) {
		this.mBookId = mBookId;
	}

	public void setChapterIdLast(int mChapterIdLast) {
		this.mChapterIdLast = mChapterIdLast;
	}

	public void setChapterNameLast(String mChapterNameLast) {
		this.mChapterNameLast = mChapterNameLast;
	}

	public void setUpdateTime(String mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}


}
