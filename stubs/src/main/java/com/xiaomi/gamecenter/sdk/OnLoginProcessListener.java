/*
 * Stand-in for the Xiaomi game SDK (sign-in and billing), which no registry serves: only the
 * members that XiaomiChannel calls, for tests and tries. It signs in no one and takes no money.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
