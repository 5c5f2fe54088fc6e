package com.weltarel.chatlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherEntryOpensPinKeypad() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.weltarel.chatlock");
        assertEquals(gigantic_MainActivity.class.getName(), launch.getComponent().getClassName());

        gigantic_MainActivity activity = Robolectric.buildActivity(gigantic_MainActivity.class, launch).setup().get();
        activity.findViewById(R.id.a7).performClick();
        assertEquals("7", ((EditText) activity.findViewById(R.id.pinedit)).getText().toString());
        assertTrue(activity.findViewById(R.id.submit).isShown());
    }
}
