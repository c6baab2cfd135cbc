package com.ts.agree_sdk;

/**
 * What the game hears back from the agreement dialog.
 */
public interface ResultCallback {
    /** The player accepted, or the agreement text could not be read. */
    void sureCallback();

    /** The player declined and confirmed it. */
    void cancelCallback();
}
