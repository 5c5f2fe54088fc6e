/*
 * Robolectric tests of the launcher screen, gigantic_MainActivity. A keypad fills pinedit, cancy
 * removes the last digit, and submit either sets the first PIN, unlocks with the stored one or
 * refuses with a toast. Both success paths start gigantic_Addlocklist.
 */
package com.weltarel.chatlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void type(gigantic_MainActivity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    private static String pin(gigantic_MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.pinedit)).getText().toString();
    }

    @Test
    public void launcherEntryOpensPinKeypad() {
        // Resolving the package's launch intent checks that the manifest's launcher entry is this
        // activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.weltarel.chatlock");
        assertEquals(gigantic_MainActivity.class.getName(), launch.getComponent().getClassName());

        gigantic_MainActivity activity = Robolectric.buildActivity(gigantic_MainActivity.class, launch).setup().get();
        type(activity, R.id.a7);
        assertEquals("7", pin(activity));
        assertTrue(activity.findViewById(R.id.submit).isShown());
    }

    @Test
    public void firstPinIsSetFromKeypadAndShortOneRefused() {
        gigantic_MainActivity activity = Robolectric.buildActivity(gigantic_MainActivity.class).setup().get();
        // cancy on an empty field leaves it empty.
        type(activity, R.id.cancy);
        assertEquals("", pin(activity));
        // cancy after 1239 removes the 9, leaving "123".
        type(activity, R.id.a1, R.id.a2, R.id.a3, R.id.a9, R.id.cancy);
        assertEquals("123", pin(activity));

        // Three digits are refused: nothing is stored, the field is cleared and a toast asks for
        // four.
        activity.findViewById(R.id.submit).performClick();
        assertNull(StoredPin.get());
        assertEquals("", pin(activity));
        assertEquals("please enter 4 digit PIN", ShadowToast.getTextOfLatestToast());

        // Ten digits are accepted and stored as typed, so four digits is a lower bound, not an
        // exact length.
        type(activity, R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5, R.id.a6, R.id.a7, R.id.a8, R.id.a9, R.id.a0);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("1234567890", StoredPin.get());
        assertEquals(gigantic_Addlocklist.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPinUnlocksAndWrongOneIsRefused() {
        StoredPin.set("2580");
        gigantic_MainActivity activity = Robolectric.buildActivity(gigantic_MainActivity.class).setup().get();

        // Typing 2581 against "2580" starts no activity, clears the field and shows a toast about
        // the wrong PIN.
        type(activity, R.id.a2, R.id.a5, R.id.a8, R.id.a1);
        activity.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", pin(activity));
        assertEquals("please enter correct PIN", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.a2, R.id.a5, R.id.a8, R.id.a0);
        activity.findViewById(R.id.submit).performClick();
        assertEquals(gigantic_Addlocklist.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Unlocking leaves the stored PIN as it was.
        assertEquals("2580", StoredPin.get());
    }
}
