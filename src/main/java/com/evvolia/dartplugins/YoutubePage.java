/*
 * openYoutubePage accepts an Activity and returns without doing anything.
 */
package com.evvolia.dartplugins;

import android.app.Activity;

public class YoutubePage {
    public static void openYoutubePage(Activity act) {
    }
}
