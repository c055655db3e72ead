package b.c.a.a.f;

import android.content.Intent;

/** Stand-in for the WeChat OpenSDK's IWXAPI (obfuscated name): a(Intent, b_2) = handleIntent, a(req) = sendReq. */
public interface a_2 {
    boolean a(Intent intent, b_2 handler);

    boolean a(b.c.a.a.c.a_2 req);
}
