/*
 * An accessibility service that watches view clicks and drives the chat lock. After a click on the
 * locker's own entry, with passstatus "0" and a PIN set, lockState is armed, and a later click
 * whose text contains "Force stop" or "Clear data" opens gigantic_MainActivity. In WhatsApp, while
 * gigantic_Addlocklist.accessibilityFlag is set, the clicked row's name is appended to the "name"
 * preference and handed to gigantic_Addlocklist. Otherwise clicks on WhatsApp rows rebuild
 * lockedChats from the "locka" JSON list, then either add the clicked name, when
 * gigantic_Addlocklist.whatsAppLaunched is set, or open the PIN pad gigantic_MainActivity2 when
 * the name is already locked. State is shared through static fields of gigantic_Addlocklist and
 * through default and "sp" preferences.
 */
package com.weltarel.chatlock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public class gigantic_MyService extends AccessibilityService {
  /**
   * Built and applied in onServiceConnected.
   */
  AccessibilityServiceInfo info;
  /**
   * lockedChats is static and rebuilt from "locka" on each qualifying click. lockState becomes 1
   * when the locker's own entry is clicked, which arms the Force stop / Clear data check.
   */
  public static ArrayList<String> lockedChats=new ArrayList<>();public int lockState=0;private static ActivityInfo mHomeInfo;
  /**
   * Reads the default shared preferences, not "sp"; "0" is both the missing value and the failure
   * value, and callers treat "0" as unset.
   */
  private static String getPrefValue(Context context, String key) {
    try {
      return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0");
    } catch (Exception ex) {
      return "0";
    }
  }

  /**
   * Parses the JSON string list saved under key; when the key is absent Gson returns null, so
   * callers must be inside a try.
   */
  private ArrayList<String> loadList(String key) {
    Gson gson = new Gson();
    String json = PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
    return gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
  }

  public void onAccessibilityEvent(AccessibilityEvent event) {
    Log.i("Service", "onAccessibilityEvent");
    // Any exception in the handling is logged under "Error" and the event is dropped.
    try {
      int eventType = event.getEventType();
      // TYPE_VIEW_CLICKED is the only type requested in onServiceConnected.
      if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
        return;
      }
      // This check runs before the arming check below, so arming takes effect from the next click
      // onward.
      if(lockState==1){
        if (event.getText().toString().contains("Force stop") || event.getText().toString().contains("Clear data")) {
          Intent intent = new Intent(getApplicationContext(), gigantic_MainActivity.class);
          // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          // Disarms after one launch, so another click on the locker's entry is needed to arm it
          // again.
          lockState=0;
        }
      }
      // Arms only when passstatus is "0" and a PIN is set ("PIN" in the private "sp" preferences).
      if (event.getText().toString().contains("Whats App Chat Locker") && getPrefValue(getApplicationContext(), "passstatus").equalsIgnoreCase("0") && !getSharedPreferences("sp", MODE_PRIVATE).getString("PIN", "0").equalsIgnoreCase("0")) {
        lockState=1;

      }
      // Same conditions as the arming check; if the clicked text also contains "On", the main
      // activity is opened at once.
      if (event.getText().toString().contains("Whats App Chat Locker") && getPrefValue(getApplicationContext(), "passstatus").equalsIgnoreCase("0") && !getSharedPreferences("sp", MODE_PRIVATE).getString("PIN", "0").equalsIgnoreCase("0")) {
        if(event.getText().toString().contains("On")) {
          Intent intent = new Intent(getApplicationContext(), gigantic_MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }
      }
      if (event.getPackageName().toString().equalsIgnoreCase("com.whatsapp")) {
        // Capture mode: the flag is set outside this class and cleared below after one
        // RelativeLayout click.
        if(gigantic_Addlocklist.accessibilityFlag) {
          if (event.getPackageName().toString().equalsIgnoreCase("com.whatsapp") && event.getClassName().toString().equalsIgnoreCase("android.widget.RelativeLayout")) {
            String name = getPrefValue(getApplicationContext(), "name");
            if (name.equalsIgnoreCase("0"))
              name = "";
            // getText is a list, so its string form looks like "[Family, hello]"; removing "[" and
            // splitting at "," gives "Family" as separated[0]. Text without a comma is skipped.
            String text1 = event.getText().toString();
            if (text1.contains("["))
              text1 = text1.replace("[", "");
            if (text1.contains(",")) {
              String[] separated = text1.split(",");
              Log.e("NAMEEE", "" + separated[0] );
              SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
              // Names build up with "------" as separator: "" plus "Family" gives "Family------",
              // and a later "Work" gives "Family------Work------".
              editor.putString("name", name + separated[0] + "------");
              editor.commit();
              Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
              launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
              launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(launchIntent);
              Context context=getApplicationContext();
              PackageManager packManager=context.getPackageManager();
              // Resolves home activities and takes the first one; an empty result throws, and the
              // outer catch logs it. The home screen is started before gigantic_Addlocklist, so
              // that activity ends up on top.
              Intent mHomeIntent=new Intent(Intent.ACTION_MAIN);
              mHomeIntent.addCategory(Intent.CATEGORY_HOME);
              List<ResolveInfo> homeActivities=packManager.queryIntentActivities(mHomeIntent, 0);
              ResolveInfo resolveInfo = homeActivities.get(0);
              Log.d("Test", "New Launcher Found: " + resolveInfo.activityInfo.packageName);
              mHomeInfo=resolveInfo.activityInfo;

              ComponentName mComponentName = new ComponentName(mHomeInfo.applicationInfo.packageName, mHomeInfo.name);
              Intent launchIntents = new Intent();
              launchIntents.setComponent(mComponentName);
              launchIntents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(launchIntents);
              // The captured name is handed over through a static field before the activity is
              // started.
              gigantic_Addlocklist.pendingText=""+separated[0];
              Intent intent = new Intent(getApplicationContext(), gigantic_Addlocklist.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }

            // Cleared whether or not a name was captured, so only one RelativeLayout click in
            // WhatsApp is handled in capture mode.
            gigantic_Addlocklist.accessibilityFlag = false;
          }
        }
        else {
          if ((event.getPackageName().toString().equalsIgnoreCase("com.whatsapp") && event.getClassName().toString().equalsIgnoreCase("android.widget.RelativeLayout")) || (event.getPackageName().toString().equalsIgnoreCase("com.whatsapp") && event.getClassName().toString().equalsIgnoreCase("android.widget.ImageView"))){
            String name=getPrefValue(getApplicationContext(), "name");

            String text=event.getText().toString();
            Log.e("IN MESSS",text);
            Log.e("IN NMAMEE",name);
            if(text.contains("["))
              text=text.replace("[","");
            if(text.contains(",")){
              String[] separated=text.split(",");
              Log.e("LOCK NAMEEE", "" + separated[0] );
              // Rebuilt from "locka" on every qualifying click; if the key is absent, the
              // exception is swallowed and the list stays empty.
              lockedChats.clear();
              try{
                if(!loadList("locka").isEmpty()){
                  for ( int k=0;k< loadList("locka").size();k++){
                    lockedChats.add(loadList("locka").get(k));
                  }}}catch (Exception ex){}
              if(gigantic_Addlocklist.whatsAppLaunched){
                lockedChats.add(separated[0]);
                // drop duplicate entries
                int o,p,n=lockedChats.size();
                for(o=0;o<n;o++){
                  for(p=o+1;p<n;p++){
                    if(lockedChats.get(o).equals(lockedChats.get(p))){
                      // After a removal, p is stepped back and n shrunk so the element that moved
                      // into slot p is checked too; [A,B,A,A] becomes [A,B].
                      lockedChats.remove(p);
                      p--;
                      n=n-1;
                    }
                  }
                }
                Log.e("val",lockedChats.toString());
                Gson gson = new Gson();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();

                String json = gson.toJson(lockedChats);
                editor.putString("locka", json);
                // apply writes asynchronously; the list is saved as a JSON array of strings.
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), gigantic_Addlocklist.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Cleared after one addition, so later clicks go to the check path.
                gigantic_Addlocklist.whatsAppLaunched=false;
              }
              else {
                // Each entry equal to the clicked name starts the PIN pad once, so a duplicate
                // entry would start it again.
                for(int i=0;i<lockedChats.size();i++){
                  // Only an entry equal to the clicked name matches.
                  if(lockedChats.get(i).equals(separated[0])){
                    Intent intent = new Intent(getApplicationContext(), gigantic_MainActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Log.e("Error", "" + e.getMessage());
    }
  }


  /**
   * Nothing to stop on interruption; the call is only logged.
   */
  public void onInterrupt() {
    Log.i("Service", "Intrupt");
  }

  public void onServiceConnected() {
    super.onServiceConnected();
    Log.i("Service", "Connected");
    this.info = new AccessibilityServiceInfo();
    // Clicks only, every feedback type, and events are batched at most every 100 ms.
    this.info.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED;
    this.info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
    // These values replace the service configuration at runtime, so only TYPE_VIEW_CLICKED events
    // reach onAccessibilityEvent.
    this.info.notificationTimeout = 100;
    setServiceInfo(this.info);
  }

}
