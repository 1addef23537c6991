/*
 * Runnable that keeps the Activity given to its constructor; run does nothing.
 */
package com.evvolia.dartplugins;

import android.app.Activity;

final class YoutubePage$1 implements Runnable {
    final Activity activity;

    YoutubePage$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
