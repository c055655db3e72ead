package b.c.a.a.c;

import app.api.base.BaseReq;

/** Stand-in for the WeChat OpenSDK's BaseReq (obfuscated name); the tree's readable copy is app.api.base.BaseReq. */
public abstract class a_2 extends BaseReq {
}
