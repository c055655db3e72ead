/*
 * Records where a book was last read: book and chapter ids, an offset into the chapter, the
 * chapter's file and display names, an update time and three spare strings. Fields are public and
 * unchecked, strings start empty rather than null, and toString renders every field inside one
 * bracketed line.
 */
package cc.ralveria.reader.bean;

/**
 * 书籍上次阅读信息
 *
 */
public class QReaderBookLastRead {
    public int mBookId;//书籍标识ID

    public int mChapId;//章节ID

    public int mLastOffSet;//偏移位置

    public String mChapFileName = "";//章节文件名

    public String mChapName = "";//章节名称

    public long mUpTime;//更新时间

    public String mExr1 = "";//扩展

    public String mExr2 = "";//扩展

    public String mExr3 = "";//扩展

    public String toString() {
        return new StringBuilder("BookLastRead [mBookId=").append(this.mBookId)
                .append(", mChapId=").append(this.mChapId).append(", mLastOffSet=").append(this.mLastOffSet)
                .append(", mChapFileName=").append(this.mChapFileName).append(", mChapName=").append(this.mChapName)
                .append(", mUpTime=").append(this.mUpTime).append(", mExr1=").append(this.mExr1)
                .append(", mExr2=").append(this.mExr2).append(", mExr3=").append(this.mExr3).append("]").toString();
    }

}
