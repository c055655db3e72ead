// Stand-in for TalkingData's obfuscated com.tendcloud.tenddata.c: the SDK feature the calls are made for.
package com.tendcloud.tenddata;

public enum c {
    d
}
