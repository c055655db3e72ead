package app.api.base;

import android.os.Bundle;

/**
 * Base of a response passed between apps in a Bundle. Subclasses give getType and may add their
 * own fields and checks.
 */
public abstract class BaseResp {

    /**
     * 错误码, 0 为成功
     */
    public int errCode;

    /**
     * 错误提示
     */
    public String errStr;

    /**
     * 对应请求的唯一标识
     */
    public String transaction;

    /**
     * 响应方的openId
     */
    public String openId;

    /**
     * 具体响应类型.
     */
    public abstract int getType();

    /**
     * 检查响应的参数是否合法.
     */
    public boolean checkArgs() {
        // The base accepts any field values; subclasses override this to reject their own.
        return true;
    }

    /**
     * 将响应的参数填入到Bundle中.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
        bundle.putString("_wxapi_baseresp_openId", openId);
    }

    /**
     * 从Bundle中解析响应参数
     */
    public void fromBundle(Bundle bundle) {
        // A missing error code reads as 0, which counts as success.
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
        openId = bundle.getString("_wxapi_baseresp_openId");
    }
}
