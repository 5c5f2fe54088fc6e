/*
 * A PIN pad screen that either sets a new PIN or checks the entered one against the PIN stored
 * under "PIN" in the private "sp" preferences. Digit and delete views are handled by id in
 * buttonClickEvent. The text field refuses touches, so its text only changes through that method.
 * The submit listener decides between setup and check by whether a stored PIN exists, and closes
 * the task with finishAffinity on success. unlockFlag links submit to onPause, which otherwise
 * sends the user back to WhatsApp. An interstitial ad is shown as soon as it loads, a banner is
 * added to the layout, and both are released in onDestroy.
 */
package com.weltarel.chatlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class gigantic_MainActivity2 extends Activity {
    /**
     * Starts at 0 and becomes 1 on the first press of submit, whatever the outcome; nothing in
     * this class sets it back.
     */
    int unlockFlag =0;
    EditText pinEditText;
    ImageView submitButton;
    TextView titleText;
    ImageView cancelButton;
    ImageView digit0Button,digit1Button,digit2Button,digit3Button,digit4Button,digit5Button,digit6Button,digit7Button,digit8Button,digit9Button;
    InterstitialAd interstitialAd;
    /**
     * Reads from the private "sp" file and returns defaultValue when the key is absent; callers
     * pass "" so that an empty result means no PIN has been set.
     */
    public final String getPreference(String key, String defaultValue) {
        SharedPreferences sharedPref = getSharedPreferences("sp", Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }
    /**
     * Appends the digit for the pressed view's id, or drops the last character for cancy; there is
     * no length limit. For example "12" becomes "123" after a3 and "12" again after cancy, and
     * cancy on "" leaves "". Any exception is swallowed.
     */
    public void buttonClickEvent(View v){
        String str=pinEditText.getText().toString();
        try{
            switch (v.getId()){
                case R.id.a1:
                    pinEditText.setText(str+"1");
                    break;

                case R.id.a2:
                    pinEditText.setText(str+"2");
                    break;

                case R.id.a3:

                    pinEditText.setText(str+"3");
                    break;

                case R.id.a4:

                    pinEditText.setText(str+"4");
                    break;

                case R.id.a5:

                    pinEditText.setText(str+"5");
                    break;

                case R.id.a6:

                    pinEditText.setText(str+"6");
                    break;

                case R.id.a7:

                    pinEditText.setText(str+"7");
                    break;

                case R.id.a8:

                    pinEditText.setText(str+"8");
                    break;

                case R.id.a9:

                    pinEditText.setText(str+"9");
                    break;
                case R.id.a0:

                    pinEditText.setText(str+"0");
                    break;
                case R.id.cancy:
                    // remove the last entered digit
                    if(str!=null && str.length()>0){
                        str=str.substring(0, str.length()-1);
                    }pinEditText.setText(str);


                    break;

            }
            // setText puts the caret at the start, so it is moved back after the last digit after
            // every change.
            pinEditText.setSelection(pinEditText.getText().length());
        }catch (Exception ex){

        }}
    /**
     * Back is ignored, so the pad can only be left through submit or by leaving the activity some
     * other way, which triggers onPause.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.gigantic_activity_main);
        // The listener is attached before loadAd so that onAdLoaded can show the ad the moment it
        // arrives.
        interstitialAd = new InterstitialAd(this,getString(R.string.fb_interstitialmain));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("hr","onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the object still exists and reports a loaded ad.
                if(interstitialAd!=null&&interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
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
        // Instantiate an AdView object.
        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_main_bannerad), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();



        pinEditText = findViewById(R.id.pinedit);
        submitButton = findViewById(R.id.submit);
        titleText = findViewById(R.id.titles);
        cancelButton = findViewById(R.id.cancy);
        digit0Button = findViewById(R.id.a0);
        digit1Button = findViewById(R.id.a1);
        digit2Button = findViewById(R.id.a2);
        digit3Button = findViewById(R.id.a3);
        digit4Button = findViewById(R.id.a4);
        digit5Button = findViewById(R.id.a5);
        digit6Button = findViewById(R.id.a6);
        digit7Button = findViewById(R.id.a7);
        digit8Button = findViewById(R.id.a8);
        digit9Button = findViewById(R.id.a9);

        titleText.setText("Enter Pin to Unlock Chat");
        // touchBlocker consumes every touch, so the field cannot be focused for typing.
        pinEditText.setOnTouchListener(touchBlocker);

        // Sizes the submit button as 360/1080 of the screen width and 130/1920 of its height,
        // using integer division; on a 720x1280 screen that is 240 by 86 pixels.
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels  * 360 / 1080,getResources().getDisplayMetrics().heightPixels * 130 / 1920);
        lpp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButton.setLayoutParams(lpp);





        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockFlag=1;
                // An empty stored PIN means setup mode; any stored value means check mode.
                if(getPreference("PIN", "").equals("")){
                    String pin = pinEditText.getText().toString();
                    // Input shorter than 4 characters is cleared and rejected; 4 or more
                    // characters are accepted as the new PIN.
                    if ((pin.equals("")) || (pin.length() < 4)) {
                        pinEditText.setText("");
                        Toast.makeText(gigantic_MainActivity2.this, "please enter 4 digit PIN", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences sharedPref = getSharedPreferences("sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("PIN", pin);
                        // commit writes synchronously, so the PIN is saved before finishAffinity
                        // closes the task.
                        editor.commit();
                        Toast.makeText(gigantic_MainActivity2.this, "password will be set", Toast.LENGTH_SHORT).show();
                        finishAffinity();
                    }

                }else{
                    // The comparison is an exact string match against the stored PIN.
                    if(pinEditText.getText().toString().equals(getPreference("PIN", ""))){
                        finishAffinity();
                }else{
                    pinEditText.setText("");
                    Toast.makeText(gigantic_MainActivity2.this,"please enter correct PIN", Toast.LENGTH_SHORT).show();
                }}

            }
        });
       }

    @Override
    public void onPause() {
        super.onPause();
        // leaving without unlocking brings WhatsApp back to the front
        if(unlockFlag!= 1)
            if(getPackageManager().getLaunchIntentForPackage("com.whatsapp")!=null){
                Intent launchIntent=getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                // CLEAR_TASK together with NEW_TASK discards WhatsApp's existing task, so it
                // restarts at its launch screen instead of the chat that was open.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }
    }

    @Override
    public void onDestroy() {
        // Releases both ads created in onCreate before the activity is torn down.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Returning true marks every touch as handled, so the field never reacts to it.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /**
     * Set in onCreate and released in onDestroy.
     */
    private AdView bannerAd;}
