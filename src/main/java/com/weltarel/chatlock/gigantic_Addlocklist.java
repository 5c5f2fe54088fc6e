/*
 * Shows the saved list of locked contacts and lets the user add a contact, delete one, or change
 * the PIN. The list is stored as a JSON array of names under the "locka" key in the default shared
 * preferences. loadLockList and saveLockList are the only code that reads or writes it, and
 * refreshLockList rebuilds the adapter from it on every onResume. A pick returned to
 * onActivityResult is turned into a contact name, merged with the stored names, stripped of
 * duplicates and saved. The PIN lives separately under "PIN" in the "sp" preferences file, which
 * gigantic_MainActivity uses too.
 */
package com.weltarel.chatlock;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class gigantic_Addlocklist extends Activity {
    private com.facebook.ads.AdView bannerAd;
    InterstitialAd interstitialAd;
    public static String pendingText = "";
    String logTag = "dd";

    LockListAdapter adapter;
    int contactRequestCode = 555;
    ImageView addButton, changePinButton;
    ImageView backButton;
    public static boolean accessibilityFlag = false;
    /**
     * Set to true by the add button just before the messaging app is launched. It is public
     * static, so it can be read without an instance of this activity.
     */
    public static boolean whatsAppLaunched = false;
    /**
     * Working list used to merge a newly picked name with the stored ones. It persists across
     * calls and is refilled from lockedNames after a delete, so an add that follows starts from
     * the current names.
     */
    ArrayList<String> displayedLocks = new ArrayList<String>();
    /**
     * Names the adapter shows. refreshLockList replaces this field with a freshly loaded list, and
     * the delete handler then edits that same instance in place.
     */
    ArrayList<String> lockedNames = new ArrayList<String>();
    ListView lockList;


    /**
     * Returns true only when the global accessibility switch is 1 and this app's service component
     * appears in the enabled-services setting. A missing switch setting leaves the value at 0,
     * which counts as disabled.
     */
    private boolean isAccessibilityServiceEnabled() {
        int accessibilityEnabled = 0;
        final String service = "com.weltarel.chatlock/com.weltarel.chatlock.gigantic_MyService";
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.d(logTag, "ACCESSIBILITY: " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.d(logTag, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // The enabled-services setting holds component names separated by colons, so each piece is
        // compared with the service string, ignoring case.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.d(logTag, "***ACCESSIBILIY IS ENABLED***: ");
            String settingValue = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.d(logTag, "Setting: " + settingValue);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.d(logTag, "Setting: " + accessibilityService);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.d(logTag, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }

            Log.d(logTag, "***END***");
        } else {
            Log.d(logTag, "***ACCESSIBILIY IS DISABLED***");
        }

        return false;
    }


    /**
     * Called from onResume and after every add, so it re-finds the views and replaces both the
     * adapter and the button listeners each time rather than adding to them.
     */
    private void refreshLockList() {
        changePinButton = findViewById(R.id.changepin);
        addButton = findViewById(R.id.addbutton);
        lockList = findViewById(R.id.list);

        try {
            // When nothing has been saved yet, Gson returns null, isEmpty throws, and the empty
            // catch swallows it. In that case, or when the stored list is empty, no adapter is set
            // here.
            if (!loadLockList("locka").isEmpty()) {
                lockedNames.clear();
                // Reads the list from storage again. The adapter is built on this new instance.
                lockedNames = loadLockList("locka");

                adapter = new LockListAdapter(gigantic_Addlocklist.this,
                        lockedNames, new OnItemDeleteListener() {
                    @Override
                    public void onItemDelete(final int position) {


                        // The delete only happens after the user confirms. Choosing "No" leaves
                        // both the list and storage unchanged.
                        AlertDialog.Builder builder = new AlertDialog.Builder(gigantic_Addlocklist.this);
                        builder.setMessage("Are you sure,You wanted to Delete??");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                displayedLocks.clear();
                                // position indexes lockedNames, the same list the adapter
                                // displays.
                                lockedNames.remove(position);
                                loadLockList("locka").clear();
                                for (int i = 0; i < lockedNames.size(); i++) {
                                    displayedLocks.add(lockedNames.get(i));
                                }
                                // Duplicate pass that keeps the first copy. For ["A","B","A","A"],
                                // i=0 and j=2 match and that copy is removed. j-- then makes the
                                // loop test slot 2 again, where the last "A" has shifted, and it
                                // is removed too, leaving ["A","B"].
                                for (int i = 0; i < lockedNames.size(); i++) {
                                    for (int j = i + 1; j < lockedNames.size(); j++) {
                                        if (lockedNames.get(i).equals(lockedNames.get(j))) {
                                            lockedNames.remove(j);
                                            j--;
                                        }
                                    }
                                }
                                // Storage is written before the view is notified, because the next
                                // refresh rebuilds the list from storage, not from this field.
                                saveLockList(lockedNames, "locka");
                                adapter.notifyDataSetChanged();

                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                });

                lockList.setAdapter(adapter);

            }
        } catch (Exception e) {

        }

        ///////////////////Process to change pin//////////////////////////
        changePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forces the soft keyboard open so the PIN field in the dialog can be typed into
                // straight away.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // Two-step dialog: box1 asks for the current PIN, and only after it matches is
                // box2, the new-PIN step, shown.
                final Dialog dialog = new Dialog(gigantic_Addlocklist.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.gigantic_change_pin);
                final EditText oldpin = dialog.findViewById(R.id.oldpin);
                final ImageView enter1 = dialog.findViewById(R.id.submit);
                final EditText newpin = dialog.findViewById(R.id.oldpin2);
                final ImageView enter2 = dialog.findViewById(R.id.submit2);
                final LinearLayout box1 = dialog.findViewById(R.id.box1);
                final LinearLayout box2 = dialog.findViewById(R.id.box2);
                RelativeLayout overall = dialog.findViewById(R.id.boox);


                RelativeLayout.LayoutParams lp;
                // Sizes are scaled from a 1080x1920 reference screen. On a 720x1280 screen this
                // gives 565*720/1080 = 376 by 460*1280/1920 = 306 pixels, after integer division.
                lp = new RelativeLayout.LayoutParams(565 * (getResources().getDisplayMetrics().widthPixels) / 1080, 460 * (getResources().getDisplayMetrics().heightPixels) / 1920);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                overall.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2;
                lp2 = new RelativeLayout.LayoutParams(300 * (getResources().getDisplayMetrics().widthPixels) / 1080, 120 * (getResources().getDisplayMetrics().heightPixels) / 1920);
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                enter1.setLayoutParams(lp2);
                // Both submit buttons share one LayoutParams object, so they always have the same
                // size.
                enter2.setLayoutParams(lp2);


                enter1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String pin = oldpin.getText().toString();


                        // Compares the input with the PIN in "sp". If no PIN is stored, the
                        // default is "", so an empty entry matches.
                        String currentPin = getSharedPreferences("sp", MODE_PRIVATE).getString("PIN", "");
                        if (pin.equals(currentPin)) {
                            box1.setVisibility(View.GONE);
                            box2.setVisibility(View.VISIBLE);
                            newpin.requestFocus();
                            // The new-PIN handler is attached only after the old PIN has matched,
                            // so enter2 does nothing until this step is reached.
                            enter2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String passw = newpin.getText().toString();
                                    // Only the length is checked: any entry of 4 or more
                                    // characters is accepted, and longer entries are kept as
                                    // typed.
                                    if (passw.equals("") || passw.length() < 4) {
                                        newpin.setText("");
                                        Toast.makeText(gigantic_Addlocklist.this, "please enter 4 digit PIN", Toast.LENGTH_SHORT).show();
                                    } else {

                                        SharedPreferences.Editor edit = getSharedPreferences("sp", MODE_PRIVATE).edit();
                                        edit.putString("PIN", passw);
                                        // commit writes synchronously, so the new PIN is stored
                                        // before the activity restarts.
                                        edit.commit();
                                        Toast.makeText(gigantic_Addlocklist.this, "password will be set", Toast.LENGTH_SHORT).show();
                                        // Starts a new copy of this screen and finishes the
                                        // current one, so the change-PIN dialog does not linger on
                                        // the back stack.
                                        Intent intent = new Intent(gigantic_Addlocklist.this, gigantic_Addlocklist.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            });

                        } else {
                            oldpin.setText("");
                            Toast.makeText(gigantic_Addlocklist.this, "please enter correct password", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                dialog.show();
            }
        });

        // Add button logic
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsAppLaunched = true;
                // Returns null when the package is not installed, in which case nothing is
                // launched, although the flag above is already set.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");

                if (intent != null) {
                    // CLEAR_TASK together with NEW_TASK launches the app in a fresh task,
                    // discarding any of its activities already open.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Parses a new list on every call, so changing the result never affects storage. Returns null
     * when the key has never been written, because Gson gives null for null input.
     */
    public final ArrayList<String> loadLockList(String key) {
        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonList = prefs.getString(key, null);
        return gson.fromJson(jsonList, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a loadLockList
     * call made right afterwards already sees the new list.
     */
    public final void saveLockList(ArrayList<String> list, String key) {
        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonList = gson.toJson(list);
        editor.putString(key, jsonList);
        editor.apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 224 with RESULT_OK. The "contact" extra is expected to hold an
        // address before an "@".
        if (requestCode == 224 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("contact")) {
                String buffer = data.getStringExtra("contact");
                String[] contactFields = buffer.split("@");

                // Keeps the part before the first "@" and trims it to its last 10 characters. For
                // example, "12345678901234@x" becomes "5678901234".
                String address = contactFields[0];
                if (address.length() > 10) {
                    address = address.substring(address.length() - 10);
                }
                Log.e("sd", "The selected Whatsapp address is: " + address);

                // The picked name goes first, followed by the stored names. Numbers with no
                // contact all resolve to "Unknown", so the duplicate pass below merges them into a
                // single entry.
                displayedLocks.add(getContactName(address));
                try {
                    if (!loadLockList("locka").isEmpty()) {
                        for (int i = 0; i < loadLockList("locka").size(); i++) {
                            displayedLocks.add(loadLockList("locka").get(i));
                        }
                    }
                    // Same first-copy-wins duplicate removal as the delete path, with j-- so the
                    // element that shifts into slot j is also tested.
                    for (int i = 0; i < displayedLocks.size(); i++) {
                        for (int j = i + 1; j < displayedLocks.size(); j++) {
                            if (displayedLocks.get(i).equals(displayedLocks.get(j))) {
                                displayedLocks.remove(j);
                                j--;
                            }
                        }
                    }
                } catch (Exception e) {

                }

                saveLockList(displayedLocks, "locka");
                refreshLockList();
            }

        }
    }

    private String getContactName(final String phoneNumber) {
        // PhoneLookup matches the encoded number against contact numbers. Only the first row's
        // display name is used, and "Unknown" is returned when there is no row or no cursor.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "Unknown";
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return contactName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gigantic_activity_addlocklist);
        backButton = findViewById(R.id.back);

        // Both the width and the height come from the screen width, so the back button stays
        // square: 70 pixels on a 1080-wide screen.
        RelativeLayout.LayoutParams back = new RelativeLayout.LayoutParams(70 * (getResources().getDisplayMetrics().widthPixels) / 1080, 70 * (getResources().getDisplayMetrics().widthPixels) / 1080);
        back.setMargins(20, 0, 0, 0);
        back.addRule(RelativeLayout.CENTER_VERTICAL);
        back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(back);


// AD UNIT

        interstitialAd = new InterstitialAd(this, (getString(R.string.fb_interstitialmain)));
// Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.i("hr", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
            }


            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();


        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_main_bannerad), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
// Add the ad view to your activity layout
        adContainer.addView(bannerAd);
// Request an ad
        bannerAd.loadAd();

        // Full-screen mode is set after the content view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Check if the accessibility service is enabled, if it isn't launch the settings page
        if (!isAccessibilityServiceEnabled()) {
            Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(settingsIntent);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Callback the adapter uses to report which row's delete control was tapped. The position is
     * an index into lockedNames.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every return to this screen, for example from the messaging app or
        // the settings page.
        refreshLockList();
    }

    @Override
    public void onDestroy() {
        // Both ad objects are created unconditionally in onCreate, so both are released here
        // before super.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
