/*
 * The two-way callback that every channel job and every platform request reports through.
 */
package com.solratec.listener;

/**
 * The result of a channel job: a message on success, an error code on failure.
 */
public interface IZSOpenListenter {
    void onSuccess(String msg);

    void onFailed(int errorCode);
}
