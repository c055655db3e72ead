/*
 * Request of type 3 that fills its base fields from a Bundle when built, accepts any arguments and
 * serializes only the base fields.
 */
package app.api.message;

import android.os.Bundle;
import app.api.base.BaseReq;

public class AuthRequest extends BaseReq {

    public AuthRequest(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
    }
}
