package cc.ralveria.reader.bean;

import java.io.Serializable;

/**
 * Shelf book record; string fields with defaults start empty, while mBookId, mBookName,
 * mBookAuthor, mBookDes, mKeyWords and abTag start null.
 */
public class QReaderBookInfo implements Serializable {

    /**
     * Changing this id makes previously serialized books unreadable.
     */
    private static final long serialVersionUID = -7526007614425651518L;

    public static final int BOOK_TYPE_LIANZAI = 1;//连载

    public static final int BOOK_TYPE_QUANBEN = 2;//全本

    public static final int FILE_TYPE_TXT = 0;

    public static final int BOOK_STATUS_LIANZAI = 1;

    public static final int BOOK_STATUS_WANJIE = 2;

    /**
     * -1 marks a record not yet given a database ID.
     */
    public long mId = -1;//数据库ID

    public String mBookId;//书籍标识ID

    public String mBookName;//书籍名称

    public String mBookAuthor;//书籍作者

    public String mBookPublish = "";//出版社

    public String mBookType2 = "";//服务器提供类别2

    public String mBookType3 = "";//服务器提供类别3（备用）

    public String mCoverURL = "";//封面URL地址

    public String mChapURL = "";//书籍所有章节信息URL

    public String mBookPath = "";//服务器上书籍信息路径

    public String mCoverPath = "";//本地封面地址

    public int mFileType;

    public int mHasUpdate = 0;//是否有更新 0 表示不更新 1表示更新 默认为0

    /**
     * Takes BOOK_STATUS_LIANZAI or BOOK_STATUS_WANJIE; mBookType uses the separate BOOK_TYPE_
     * constants with the same numbers.
     */
    public int mFinshFlag = BOOK_STATUS_LIANZAI;//完结状态:1连载、2完本

    public long mAddTime;//加入书籍架时间

    public String mBookDes;//书籍简介

    public long mLastOpenTime;//最近打开时间

    public int mBookType;//图书类别，大类 1：连载 2：全本

    public String mKeyWords;//关键字

    public int mChapIdlast;//读过的最后一个章节

    /**
     * Chapter IDs count from 1 by default, not 0.
     */
    public int mStartChapId = 1;//本书开始章节ID，默认为第一章

    public long mWords;//总字数

    public String mExtR1 = "";//扩展

    public String mExtR2 = "";//扩展

    public String mExtR3 = "";//扩展

    public String mExtR4 = "";//扩展

    public String mExtR5 = "";//扩展

    public String mExtR6 = "";//扩展

    public String words = "";

    public String bookStatus = "";

    public String pirce = "";

    public String releaseTime = "";

    public String updateTime = "";

    public String abTag;

}
