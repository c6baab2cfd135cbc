/*
 * A lazily created singleton that posts a channel login payload to the platform's loginOther
 * address. The answer comes back on the main thread through IZSHttpListenter, and failures are
 * tagged with request type 1 in the log.
 */
package com.solratec.zsopensdk;

import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.util.URLUtil;
import com.solratec.zslog.ZSActionType;

import org.json.JSONObject;

/**
 * The platform side of the SDK's account jobs.
 */
public class ZSController {
    private static final int REQUEST_LOGIN_OTHER = 1;
    private static ZSController instance;

    public static ZSController getInstance() {
        // Created on the first call. It keeps no fields, so every instance would behave the same.
        if (instance == null) {
            instance = new ZSController();
        }
        return instance;
    }

    /**
     * Logs in to the platform with a channel account (its session, uid and channel name); the
     * listener gets the platform's answer or its error code.
     */
    public void doLoginOtherSDK(JSONObject payload, IZSOpenListenter listener, ZSActionType actionType) {
        // The payload is sent exactly as given; this class adds no fields of its own.
        ZSHttpUtil.post(URLUtil.getUrlLoginOther(), payload.toString(),
                new IZSHttpListenter(REQUEST_LOGIN_OTHER, listener), actionType);
    }
}
