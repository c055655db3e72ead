/*
 * Response-side message of type 2, filled from a Bundle by the inherited fromBundle.
 */
package app.api.message;

import android.os.Bundle;
import app.api.base.BaseResp;

public class ResultRequest extends BaseResp {

    public ResultRequest(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 2;
    }
}
