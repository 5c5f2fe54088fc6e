/*
 * Robolectric tests of the chat unlock screen, gigantic_MainActivity2. Keys are pressed by view id
 * and submit is clicked. The tests then check whether the screen finished, what the PIN field
 * holds and what was stored through StoredPin.
 */
package com.weltarel.chatlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    private static void typeAndSubmit(gigantic_MainActivity2 activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void rightPinClosesWrongRefusedBackIgnoredLeavingRelaunchesMessagingApp() throws Exception {
        WhatsApp.install();
        StoredPin.set("1357");

        ActivityController<gigantic_MainActivity2> left = Robolectric.buildActivity(gigantic_MainActivity2.class).setup();
        // Pausing the screen, as when the user leaves it, must start the messaging app;
        // WhatsApp.install makes that package resolvable.
        left.pause();
        assertEquals(WhatsApp.PACKAGE, shadowOf(left.get()).getNextStartedActivity().getComponent().getPackageName());

        gigantic_MainActivity2 activity = Robolectric.buildActivity(gigantic_MainActivity2.class).setup().get();
        assertEquals("Enter Pin to Unlock Chat", ((TextView) activity.findViewById(R.id.titles)).getText().toString());
        // Back is ignored, since the screen is still open after the wrong PIN below.
        activity.onBackPressed();
        typeAndSubmit(activity, R.id.a1, R.id.a3, R.id.a5, R.id.a8);
        assertFalse(activity.isFinishing());
        // A wrong PIN, 1358 against 1357, leaves the screen open and clears the field.
        assertEquals("", ((EditText) activity.findViewById(R.id.pinedit)).getText().toString());

        typeAndSubmit(activity, R.id.a1, R.id.a3, R.id.a5, R.id.a7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstSubmitSetsPinWhenNoneIsSet() {
        gigantic_MainActivity2 activity = Robolectric.buildActivity(gigantic_MainActivity2.class).setup().get();
        typeAndSubmit(activity, R.id.a4, R.id.a6, R.id.a2);
        assertNull(StoredPin.get());
        assertFalse(activity.isFinishing());

        // With no PIN set, the first submit of four digits stores them: 0, 9, 4, 6 and 1, then
        // cancy removing the 1, gives "0946", and the screen closes.
        typeAndSubmit(activity, R.id.a0, R.id.a9, R.id.a4, R.id.a6, R.id.a1, R.id.cancy);
        assertEquals("0946", StoredPin.get());
        assertTrue(activity.isFinishing());
    }
}
