/*
 * Static helpers for the order step. transformationChannelPayinfo copies the game's ZSPayInfo into
 * the platform form, and pay posts that to the order address. Request type 2 marks its failures in
 * the log.
 */
package com.solratec.zsopensdk;

import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.util.URLUtil;
import com.solratec.zslog.ZSActionType;

/**
 * Places orders on the platform before a channel takes the payment.
 */
public class ZSPay {
    private static final int REQUEST_ORDER = 2;

    public static ZSPayInfoV transformationChannelPayinfo(ZSPayInfo payInfo) {
        // Both fields are read at the moment of the call, so later changes to payInfo do not reach
        // the returned order.
        return new ZSPayInfoV(payInfo.getProductId(), payInfo.getQuantity());
    }

    /**
     * Posts the order; the listener gets the platform's JSON, which holds "orderNO", or its
     * error code.
     */
    public static void pay(ZSPayInfoV payInfo, IZSOpenListenter listener) {
        ZSHttpUtil.post(URLUtil.getUrlOrder(), payInfo.toJson(),
                new IZSHttpListenter(REQUEST_ORDER, listener), ZSActionType.doPay);
    }
}
