package b.c.a.a.f;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (obfuscated name; billing service). There is no
 * WeChat here: a request is answered at once by starting <package>.wxapi.WXPayEntryActivity as
 * WeChat does, and every answer has errCode -2 (cancelled by the user), so nothing is ever paid.
 */
public class c {
    /** TEST HOOK, set only by tests: the errCode every answer carries (0 = paid). */
    public static int testErrCode = -2;

    public static a_2 a(final Context context, String appId) {
        return new a_2() {
            @Override
            public boolean a(Intent intent, b_2 handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                final int type = intent.getIntExtra("_wxapi_command_type", 0);
                b.c.a.a.c.b_2 resp = new b.c.a.a.c.b_2() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
                resp.errCode = resp.a = testErrCode;
                handler.a(resp);
                return true;
            }

            @Override
            public boolean a(b.c.a.a.c.a_2 req) {
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
