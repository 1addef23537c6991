/*
 * Declares a static opener that takes an Activity, and a Runnable class that keeps the Activity it
 * is given for use in run.
 */
package com.evvolia.dartplugins;

import android.app.Activity;

public class YoutubePage {
    public static void openYoutubePage(Activity act) {
    }

    static final class Opener implements Runnable {
        final Activity activity;

        Opener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
        }
    }
}
