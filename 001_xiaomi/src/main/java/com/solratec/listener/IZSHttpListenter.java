/*
 * Passes ZSHttpUtil's answers on to an IZSOpenListenter. A success body goes through unchanged. A
 * failure is first logged under the request type and then handed on with the same error code.
 */
package com.solratec.listener;

import android.util.Log;

/**
 * Takes the result of a platform request made through ZSHttpUtil on to the job's listener.
 */
public class IZSHttpListenter {
    private final int mRequestType;
    private final IZSOpenListenter mListener;

    /**
     * @param requestType which platform request this is, for the log
     */
    public IZSHttpListenter(int requestType, IZSOpenListenter listener) {
        mRequestType = requestType;
        mListener = listener;
    }

    public void onSuccess(String body) {
        mListener.onSuccess(body);
    }

    public void onFailed(int errorCode) {
        Log.e("IZSHttpListenter", "request " + mRequestType + " failed: " + errorCode);
        mListener.onFailed(errorCode);
    }
}
