/*
 * A one-method callback with no result, which ZSChannel keeps to announce that initialisation has
 * finished.
 */
package com.solratec.listener;

/**
 * Told when a step without a result, such as initialisation, has finished.
 */
public interface IZSListener {
    void onSuccess();
}
