/*
 * Wraps a list of chapter records and looks entries up either by chapter id or by position in the
 * list.
 */
package cc.ralveria.reader.bean;

import java.util.List;

public class QReaderChapListInfo {

	private List<QReaderChapInfo> mChapterinfos;

	/**
	 * Scans in list order and returns the first entry with a matching id, or null when none
	 * matches; throws NullPointerException if no list was set.
	 */
	public QReaderChapInfo getByChapterId(int chapterId) {
		for (QReaderChapInfo c : this.mChapterinfos) {
			if (c.getChapId() == chapterId) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Uses list position, not chapter id; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public QReaderChapInfo getChapterByListId(int position) {
		return this.mChapterinfos.get(position);
	}

	public List<QReaderChapInfo> getChapterinfos() {
		return this.mChapterinfos;
	}

	public void setChapterinfos(List<QReaderChapInfo> chapterinfo) {
		this.mChapterinfos = chapterinfo;
	}

	public String toString() {
		return new StringBuilder("HReaderAppBook{chapterinfo=").append(this.mChapterinfos).append('}')
				.toString();
	}

}
