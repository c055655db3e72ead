package cc.ralveria.reader.bean;

import java.io.Serializable;

/**
 * 预留
 *
 */
public class QReaderAutoInfo implements Serializable{
    /**
     * Same serialVersionUID as QReaderUserInfo; changing it breaks reading of objects already
     * serialized with this class.
     */
    private static final long serialVersionUID = -504481104002835736L;

    public String mBookId = "";//书籍标识ID

    public int mStatus = 0;//状态，0 表示不更新 1表示 更新

    public String mKeyExR1 = "";//扩展

    public String mKeyExR2 = "";//扩展

    public String mKeyExR3 = "";//扩展

    public String mKeyExR4 = "";//扩展

    public String mKeyExR5 = "";//扩展

    public String mKeyExR6 = "";//扩展
}
