/*
 * Supplies the messaging app for the service and unlock tests. install makes its package
 * launchable in Robolectric's package manager, and event builds an AccessibilityEvent with the
 * given type, package, class and text parts in order.
 */
package com.weltarel.chatlock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import org.robolectric.RuntimeEnvironment;

/** Test helper: installs a launchable com.whatsapp and builds the click events its views send. */
final class WhatsApp {
    static final String PACKAGE = "com.whatsapp";

    static void install() throws Exception {
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // getLaunchIntentForPackage needs both the activity and a MAIN/LAUNCHER filter to find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static AccessibilityEvent event(int type, String packageName, String className, String... text) {
        AccessibilityEvent event = new AccessibilityEvent(type);
        event.setPackageName(packageName);
        event.setClassName(className);
        for (String part : text) {
            event.getText().add(part);
        }
        return event;
    }

    static AccessibilityEvent chatClick(String name) {
        // The name comes first in the text parts, followed by a fixed time and message, which is
        // how every chat-row click in these tests is shaped.
        return event(AccessibilityEvent.TYPE_VIEW_CLICKED, PACKAGE, "android.widget.RelativeLayout", name, "10:42", "hi");
    }
}
