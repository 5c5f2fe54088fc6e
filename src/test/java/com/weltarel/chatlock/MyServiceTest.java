/*
 * Robolectric tests of the accessibility service, gigantic_MyService. Each test seeds the "locka"
 * JSON and the PIN, then feeds onAccessibilityEvent events built by the WhatsApp helper. It checks
 * the stored list and which activity was started. The static gigantic_Addlocklist.whatsAppLaunched
 * links the add button to the service: while it is true, the next chat click is added and the flag
 * is cleared.
 */
package com.weltarel.chatlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private Application app;
    private ShadowApplication started;
    private gigantic_MyService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        started = shadowOf(app);
        // The flag is static, so a value left by an earlier test would carry over; each test
        // starts with it false.
        gigantic_Addlocklist.whatsAppLaunched = false;
        service = Robolectric.setupService(gigantic_MyService.class);
    }

    private void storeLocks(String json) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("locka", json).commit();
    }

    private String locks() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("locka", null);
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last call; null means none.
        Intent intent = started.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void addButtonOpensMessagingAppAndNextTappedChatIsAddedOnce() throws Exception {
        WhatsApp.install();
        storeLocks("[\"Alice\"]");
        gigantic_Addlocklist list = Robolectric.buildActivity(gigantic_Addlocklist.class).setup().get();
        // Drops whatever the list screen started during setup, so the next intent is the one from
        // the add button.
        started.clearNextStartedActivities();
        list.findViewById(R.id.addbutton).performClick();
        assertEquals(WhatsApp.PACKAGE, started.getNextStartedActivity().getComponent().getPackageName());

        // With the flag set, a chat click appends its name to the list and returns to the lock
        // list screen.
        service.onAccessibilityEvent(WhatsApp.chatClick("Bob"));
        assertEquals("[\"Alice\",\"Bob\"]", locks());
        assertEquals(gigantic_Addlocklist.class.getName(), nextStarted());

        // The first add cleared the flag, so "Carol" is not added and, being unlocked, opens
        // nothing.
        service.onAccessibilityEvent(WhatsApp.chatClick("Carol"));
        assertEquals("[\"Alice\",\"Bob\"]", locks());
        assertNull(nextStarted());
    }

    @Test
    public void addingDropsDuplicates() {
        storeLocks("[\"Alice\",\"Bob\",\"Alice\",\"Alice\"]");
        gigantic_Addlocklist.whatsAppLaunched = true;
        // Adding also removes repeats and keeps each name at its first place: [Alice, Bob, Alice,
        // Alice] plus Bob becomes [Alice, Bob].
        service.onAccessibilityEvent(WhatsApp.chatClick("Bob"));
        assertEquals("[\"Alice\",\"Bob\"]", locks());
        assertFalse(gigantic_Addlocklist.whatsAppLaunched);
    }

    @Test
    public void tapOnLockedChatOpensChatPinScreen() {
        storeLocks("[\"Alice\"]");
        service.onAccessibilityEvent(WhatsApp.chatClick("Zed"));
        assertNull(nextStarted());
        // A click on a stored name opens the chat PIN screen, while "Zed", not stored, opened
        // nothing.
        service.onAccessibilityEvent(WhatsApp.chatClick("Alice"));
        assertEquals(gigantic_MainActivity2.class.getName(), nextStarted());
    }

    @Test
    public void ignoresEventsThatAreNotClicksAndClicksOutsideMessagingApp() {
        storeLocks("[\"Alice\"]");
        // Neither a focus event nor a click from another package starts anything, though both name
        // "Alice".
        service.onAccessibilityEvent(WhatsApp.event(AccessibilityEvent.TYPE_VIEW_FOCUSED,
                WhatsApp.PACKAGE, "android.widget.RelativeLayout", "Alice", "10:42", "hi"));
        service.onAccessibilityEvent(WhatsApp.event(AccessibilityEvent.TYPE_VIEW_CLICKED,
                "org.example.other", "android.widget.RelativeLayout", "Alice", "10:42", "hi"));
        assertNull(nextStarted());
    }

    @Test
    public void settingsEntryAndForceStopOpenPinScreenOnlyWithPinSet() {
        AccessibilityEvent entry = WhatsApp.event(AccessibilityEvent.TYPE_VIEW_CLICKED,
                "com.android.settings", "android.widget.LinearLayout", "Whats App Chat Locker", "On");
        AccessibilityEvent forceStop = WhatsApp.event(AccessibilityEvent.TYPE_VIEW_CLICKED,
                "com.android.settings", "android.widget.Button", "Force stop");

        // With no PIN stored, neither the app's own settings entry nor Force stop starts anything.
        service.onAccessibilityEvent(entry);
        service.onAccessibilityEvent(forceStop);
        assertNull(nextStarted());

        StoredPin.set("1234");
        service.onAccessibilityEvent(entry);
        assertEquals(gigantic_MainActivity.class.getName(), nextStarted());
        service.onAccessibilityEvent(forceStop);
        assertEquals(gigantic_MainActivity.class.getName(), nextStarted());
        // Once a PIN exists, each opens the PIN screen, but a second Force stop right after the
        // first starts nothing.
        service.onAccessibilityEvent(forceStop);
        assertNull(nextStarted());
    }
}
