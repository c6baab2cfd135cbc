/*
 * The base class that a concrete channel extends to adapt one store SDK to the game's jobs. Each
 * public job method that takes a listener stores it in that job's own field and then calls the
 * abstract method of the same name. The channel later answers through the stored field, so calling
 * the same job again replaces the listener that the earlier call is still waiting on.
 */
package com.solratec.zschannel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.zslog.ZSActionType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The base of a channel adapter. The caller creates the channel, initialises it, then runs each
 * job with the listener that hears its result.
 */
public abstract class ZSChannel {
    protected String TAG = "ZSChannel";
    protected String mChannelName;
    protected int businessType_login;
    protected int businessType_pay;
    protected Activity m_activity;
    protected IZSListener mInitCallbackListener;
    protected IZSOpenListenter m_loginCallBackListener;
    protected IZSOpenListenter m_logoutCallBackLister;
    protected IZSOpenListenter m_switchCallBackListener;
    protected IZSOpenListenter m_payCallBackListener;
    /**
     * Static, unlike the other listeners, so every channel instance shares it and the last doExit
     * call on any of them wins.
     */
    protected static IZSOpenListenter m_exitCallBackLister;
    protected int mUserAge;
    protected int mUserStatus;

    public ZSChannel(String channelName) {
        mChannelName = channelName;
        // An overridable method is called from the constructor, so a subclass's own field
        // initialisers have not yet run while setBusiness runs.
        setBusiness();
    }

    /** Sets businessType_login and businessType_pay. */
    protected abstract void setBusiness();

    protected abstract String getVersion();

    /** Starts the channel's SDK from Application.onCreate; false when the config is unusable. */
    public abstract boolean initApplication(Application app, JSONObject data);

    /** Keeps the game's activity; initCallbackListener hears when the channel is ready. */
    public boolean init(Activity activity, HashMap<String, Object> initMap, IZSListener initCallbackListener) {
        // Only stores its arguments and returns true; it never calls the listener. A subclass that
        // overrides it needs super for these fields to be set, and must answer
        // mInitCallbackListener itself.
        m_activity = activity;
        mInitCallbackListener = initCallbackListener;
        return true;
    }

    public abstract void doLogin(Bundle loginParamsBundle);

    public abstract void doLogout();

    public abstract void doSwitchAccount();

    public abstract void doExit();

    public abstract void doPay(ZSPayInfo payInfo);

    public abstract void doRealNameVerify(IZSOpenListenter listener);

    public abstract void getThirdVerifiedInfo(ZSActionType actionType);

    public abstract boolean isShowExitDialog();

    public abstract void reportData(Activity activity, HashMap<String, Object> dataMap);

    public void doLogin(Bundle loginParamsBundle, IZSOpenListenter listener) {
        // The listener is stored before the job starts, because a channel may answer within the
        // call itself, as the test shows for logout and switch.
        m_loginCallBackListener = listener;
        doLogin(loginParamsBundle);
    }

    public void doLogout(IZSOpenListenter listener) {
        m_logoutCallBackLister = listener;
        doLogout();
    }

    public void doSwitchAccount(IZSOpenListenter listener) {
        m_switchCallBackListener = listener;
        doSwitchAccount();
    }

    public void doExit(IZSOpenListenter listener) {
        m_exitCallBackLister = listener;
        doExit();
    }

    public void doPay(ZSPayInfo payInfo, IZSOpenListenter listener) {
        m_payCallBackListener = listener;
        doPay(payInfo);
    }

    public void onDestroy(Activity activity) {
        // Clears the activity only when the one being destroyed is the one kept, so destroying any
        // other activity leaves m_activity in place.
        if (m_activity == activity) {
            m_activity = null;
        }
    }

    protected void LOGI(String msg, ZSActionType actionType) {
        // Tags each line with the job, e.g. "[doPay] message", under whatever TAG the subclass has
        // set.
        Log.i(TAG, "[" + actionType + "] " + msg);
    }

    protected void LOGE(String msg, ZSActionType actionType) {
        Log.e(TAG, "[" + actionType + "] " + msg);
    }
}
