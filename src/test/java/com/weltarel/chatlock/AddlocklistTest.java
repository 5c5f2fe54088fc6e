/*
 * Robolectric tests of the lock list screen. Each test seeds the JSON array under "locka" in the
 * default preferences and builds gigantic_Addlocklist through setup(). It then drives the screen's
 * views, dialogs and onActivityResult, and checks both the list's adapter and the stored JSON.
 */
package com.weltarel.chatlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddlocklistTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit writes synchronously, so the JSON is in place before setup() runs onCreate and reads
     * it.
     */
    private gigantic_Addlocklist open(String locksJson) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("locka", locksJson).commit();
        return Robolectric.buildActivity(gigantic_Addlocklist.class).setup().get();
    }

    private String locks() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("locka", null);
    }

    /**
     * Asks the adapter for a fresh row with no view to reuse, so the returned view and its delete
     * listener match the list as it is now.
     */
    private static View row(gigantic_Addlocklist activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsStoredNamesAsksForServiceAndBackCloses() {
        gigantic_Addlocklist activity = open("[\"Alice\",\"Bob\"]");
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Bob", ((TextView) row(activity, 1).findViewById(R.id.lockname)).getText().toString());
        // With no accessibility service enabled in Robolectric's fresh settings, opening the
        // screen is expected to start the accessibility settings page.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSettingsPageWhileServiceIsOn() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of component names; the test
        // expects the app's service to be recognised even as the second entry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "org.example/.Other:com.weltarel.chatlock/com.weltarel.chatlock.gigantic_MyService");
        assertNull(shadowOf(open("[]")).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesWithYesAndKeepsWithNo() {
        gigantic_Addlocklist activity = open("[\"Alice\",\"Bob\"]");

        row(activity, 0).findViewById(R.id.deletebutton).performClick();
        // Tapping delete opens a confirmation dialog, and its negative button must leave the
        // stored JSON exactly as it was.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons pass their click to a handler on the main looper, so without idling
        // the listener would not yet have run when the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"Alice\",\"Bob\"]", locks());

        row(activity, 0).findViewById(R.id.deletebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 was "Alice", so just "Bob" is left, both in the stored JSON and in the
        // adapter's count.
        assertEquals("[\"Bob\"]", locks());
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void changePinNeedsOldPinAndFourDigits() {
        // The PIN is stored before the activity starts, and the change dialog checks the old PIN
        // against it.
        StoredPin.set("1234");
        gigantic_Addlocklist activity = open("[]");
        activity.findViewById(R.id.changepin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.oldpin)).setText("9999");
        dialog.findViewById(R.id.submit).performClick();
        // A wrong old PIN keeps the second step, box2, hidden and shows a toast.
        assertEquals(View.GONE, dialog.findViewById(R.id.box2).getVisibility());
        assertEquals("please enter correct password", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.oldpin)).setText("1234");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.box2).getVisibility());
        ((EditText) dialog.findViewById(R.id.oldpin2)).setText("567");
        dialog.findViewById(R.id.submit2).performClick();
        assertEquals("please enter 4 digit PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", StoredPin.get());

        ((EditText) dialog.findViewById(R.id.oldpin2)).setText("5678");
        dialog.findViewById(R.id.submit2).performClick();
        assertEquals("5678", StoredPin.get());
    }

    @Test
    public void contactResultAddsNameFoundForLastTenDigits() {
        // Registers the Contacts helper below under the contacts authority, so the activity's
        // lookup is answered by it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        gigantic_Addlocklist activity = open("[\"Alice\"]");
        // The contact extra has twelve digits before the "@"; its last ten, 5551234567, match the
        // helper's entry, so "Dana" is found.
        activity.onActivityResult(224, Activity.RESULT_OK,
                new Intent().putExtra("contact", "915551234567@s.example.net"));
        // The new name goes to the front of the stored array, ahead of the existing "Alice".
        assertEquals("[\"Dana\",\"Alice\"]", locks());
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** Test helper: a contacts provider that knows one number, 5551234567, as "Dana". */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for, but its one row holds a
            // single value, so it fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The lookup URI's last segment is the number; any other number yields an empty
            // cursor, which is the no-match case.
            if ("5551234567".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Dana"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
