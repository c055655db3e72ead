/*
 * Serializable user record of account-level strings, such as VIP state, balance and VIP gift
 * details, plus a nested BaseInfo with profile and device strings. Every value is a String, so
 * callers must parse flags, amounts and times themselves.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public BaseInfo baseInfo;
    public String isOpenVip;
    public String vipExpireTime;
    public String balance;
    public String isOld;
    public String canReceiveVipGift;
    public String vipGiftAmount;
    public String lastVipGiftReceiveTime;

    /**
     * BaseInfo is an inner, non-static class, so creating one needs an enclosing UserInfo
     * instance.
     */
    public class BaseInfo{
        public String userId;
        public String nickname;
        public String age;
        public String gender;
        public String phoneModel;
        public String osVer;
        public String version;
        public String level;//会员等级
        public String bookHobby;

        public String platId;
        public String bindPhone;
        public String status;
        public String createTime;
        public String uuid;
        public String imei;
        public String imsi;

        public String marketId;
    }
}
