package b.c.a.a.c;

import app.api.base.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp (obfuscated name: field a = errCode, a() = getType());
 * the tree's readable copy is app.api.base.BaseResp.
 */
public abstract class b_2 extends BaseResp {
    public int a;

    public int a() {
        return getType();
    }
}
