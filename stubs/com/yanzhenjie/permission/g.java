// Stand-in for AndPermission's Rationale (obfuscated com.yanzhenjie.permission.g): a() resumes the request.
package com.yanzhenjie.permission;

public interface g {
    void a();
}
