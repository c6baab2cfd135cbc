/*
 * Stand-in for the Xiaomi game SDK (sign-in and billing), which no registry serves: only the
 * members that XiaomiChannel calls, for tests and tries. It signs in no one and takes no money.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
