/*
 * Base for requests carried in an Android Bundle. Each subclass supplies a numeric type and an
 * argument check, and toBundle and fromBundle move the transaction and openId under fixed keys.
 */
package app.api.base;

import android.os.Bundle;

public abstract class BaseReq {

    /**
     * 调用方法的唯一标识
     */
    public String transaction;

    /**
     * 请求方的openId
     */
    public String openId;

    /**
     * 具体请求类型.
     */
    public abstract int getType();

    /**
     * 检查调用发送的参数是否合法.
     */
    public abstract boolean checkArgs();

    /**
     * 将请求需要的参数填入到Bundle中.
     */
    public void toBundle(Bundle bundle) {
        // The type is only written, never read back by fromBundle, because each subclass returns a
        // constant.
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }

    /**
     * 从Bundle中解析参数请求
     */
    public void fromBundle(Bundle bundle) {
        // A missing key leaves the field null.
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }
}
