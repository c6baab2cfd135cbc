/*
 * Job labels that appear by name in the log lines of ZSChannel and ZSHttpUtil.
 */
package com.solratec.zslog;

/**
 * The job a log line or a platform request belongs to.
 */
public enum ZSActionType {
    initApplication,
    initActivity,
    doLogin,
    doPay,
    doRealNameVerify,
    getThirdVerifiedInfo,
    reportData
}
