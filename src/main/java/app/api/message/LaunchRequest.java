/*
 * Request of type 6 whose constructor reads the same two keys as BaseReq.fromBundle directly; its
 * argument check always passes.
 */
package app.api.message;

import android.os.Bundle;
import app.api.base.BaseReq;

public class LaunchRequest extends BaseReq {

    public LaunchRequest(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
