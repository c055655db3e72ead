package b.c.a.a.f;

/** Stand-in for the WeChat OpenSDK's IWXAPIEventHandler (obfuscated name): a(req) = onReq, a(resp) = onResp. */
public interface b_2 {
    void a(b.c.a.a.c.a_2 req);

    void a(b.c.a.a.c.b_2 resp);
}
