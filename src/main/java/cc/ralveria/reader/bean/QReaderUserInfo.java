/*
 * Serializable user profile in public mutable fields: identity, contact handles, VIP state, two
 * coin balances, coin-collection state, string timestamps and six spare strings. Strings start
 * empty rather than null and ints start at fixed values, so a new instance can be read field by
 * field without null checks. toString joins every field into one line.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QReaderUserInfo implements Serializable {
	private static final long serialVersionUID = -504481104002835736L;

	public String mUserId = "";//用户ID

	public int mStatus = 0;//状态 1正常 可登录 可阅读，2邀约的阅读用户

	public String mUserName = "";//昵称

	public String mUserPwd = "";//密码

	public String mHeadUrl = "";//头像URL

	public int mGender = 0;//性别 0为保密 1为男性，2为女性

	/**
	 * Starts at 18; apart from mLQNum, this is the only numeric field that does not start at 0.
	 */
	public int mAge = 18;//年龄

	public int mUserLevel = 0;//用户等级

	public String mPhone = "";//手机

	public String mEmail = "";//邮件

	public String mQQ = "";//QQ

	public String mWChat = "";//微信

	public int mIsVIP = 0;//VIP标识 0:普通用户  1：vip用户

	public String mVipExpireDate = "";//vip到期日期

	public int mVipRemainDate = 0;//会员剩余天数

	public int mGoldCoin1 = 0;//完本金币

	public int mGoldCoin2 = 0;//普通金币

	public int mIsLQJB = 0;//是否需要领取金币 0不需要 1需要

	public String mLastLQTime = "";//上次领取金币时间

	/**
	 * Starts at 200 rather than 0 until something assigns a different amount.
	 */
	public int mLQNum = 200;//领取金币的数量

	public String mCreateTime = "";

	public String mAddTime = "";

	public String mUpdateTime = "";

	public String mKeyExR1 = "";//扩展

	public String mKeyExR2 = "";//扩展

	public String mKeyExR3 = "";//扩展

	public String mKeyExR4 = "";//扩展

	public String mKeyExR5 = "";//扩展

	public String mKeyExR6 = "";//扩展

	/**
	 * Quotes the string fields and leaves the numeric ones bare, so an empty string shows as '' in
	 * the output.
	 */
	@Override
	public String toString() {
		return "QReaderUserInfo{" +
				"mUserId='" + mUserId + '\'' +
				", mStatus=" + mStatus +
				", mUserName='" + mUserName + '\'' +
				", mUserPwd='" + mUserPwd + '\'' +
				", mHeadUrl='" + mHeadUrl + '\'' +
				", mGender=" + mGender +
				", mAge=" + mAge +
				", mUserLevel=" + mUserLevel +
				", mPhone='" + mPhone + '\'' +
				", mEmail='" + mEmail + '\'' +
				", mQQ='" + mQQ + '\'' +
				", mWChat='" + mWChat + '\'' +
				", mIsVIP=" + mIsVIP +
				", mVipExpireDate='" + mVipExpireDate + '\'' +
				", mVipRemainDate=" + mVipRemainDate +
				", mGoldCoin1=" + mGoldCoin1 +
				", mGoldCoin2=" + mGoldCoin2 +
				", mIsLQJB=" + mIsLQJB +
				", mLastLQTime='" + mLastLQTime + '\'' +
				", mLQNum=" + mLQNum +
				", mCreateTime='" + mCreateTime + '\'' +
				", mAddTime='" + mAddTime + '\'' +
				", mUpdateTime='" + mUpdateTime + '\'' +
				", mKeyExR1='" + mKeyExR1 + '\'' +
				", mKeyExR2='" + mKeyExR2 + '\'' +
				", mKeyExR3='" + mKeyExR3 + '\'' +
				", mKeyExR4='" + mKeyExR4 + '\'' +
				", mKeyExR5='" + mKeyExR5 + '\'' +
				", mKeyExR6='" + mKeyExR6 + '\'' +
				'}';
	}
}
