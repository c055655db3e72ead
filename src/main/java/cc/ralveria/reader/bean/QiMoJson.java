/*
 * Serializable record of user attribute strings; client is the only field with a default value,
 * and the others start null.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QiMoJson implements Serializable {

    public String channel;
    public String client = "安卓";
    public String gender;
    public String balance;
    public String source;
    public String isVip;
    public String vipExpireDate;
    public String createTime;
}
