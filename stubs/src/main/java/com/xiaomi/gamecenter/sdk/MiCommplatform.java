/*
 * Stand-in for the Xiaomi game SDK (sign-in and billing), which no registry serves: only the
 * members that XiaomiChannel calls, for tests and tries. It signs in no one and takes no money.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.UUID;

/**
 * Init finishes with success on the main thread; login answers 0 with an account it makes once
 * the user has agreed; pay answers unpaid (-18003) unless a test sets another code; exit answers
 * 10001; real-name verification succeeds unless a test sets failure.
 */
public class MiCommplatform {
    private static MiCommplatform instance;
    private static int payResult = -18003;
    private static boolean realNameResult = true;
    private static long nextUid = 10000001L;

    private final MiAppInfo appInfo;
    private boolean userAgreed;
    private MiAccountInfo account;
    private MiBuyInfo lastBuyInfo;
    private RoleData roleData;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Application app, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        new Handler(Looper.getMainLooper()).post(
                () -> listener.finishInitProcess(Collections.singletonList("xiaomi"), 0));
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For a test: the code that the next payments answer. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    /** For a test: whether real-name verification succeeds. */
    public static void setRealNameResult(boolean success) {
        realNameResult = success;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** Answers -102 until the user has agreed; the account keeps its uid for this app. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!userAgreed) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        if (account == null) {
            account = new MiAccountInfo(String.valueOf(nextUid++), appInfo.getAppId() + "-" + UUID.randomUUID());
        }
        listener.finishLoginProcess(0, account);
    }

    /**
     * Answers at once with the code a test set and shows no payment screen, unlike the real SDK,
     * which opens its own payment flow and answers when the user leaves it.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payResult);
    }

    /**
     * Answers 10001 at once, without the exit dialog that the real SDK shows first.
     */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        listener.closeProgress();
        if (realNameResult) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void submitRoleData(Activity activity, RoleData data) {
        roleData = data;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public RoleData getRoleData() {
        return roleData;
    }
}
