/*
 * Lets tests seed the PIN before an activity opens and read back what the screens saved; null
 * means no PIN is set.
 */
package com.weltarel.chatlock;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the PIN as the screens keep it, "PIN" in the private "sp" preferences. */
final class StoredPin {
    static void set(String pin) {
        prefs().edit().putString("PIN", pin).commit();
    }

    static String get() {
        return prefs().getString("PIN", null);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }
}
