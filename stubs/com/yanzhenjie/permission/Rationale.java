// Stand-in for AndPermission's Rationale: resume() resumes the request.
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();
}
