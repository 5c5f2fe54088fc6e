/*
 * PIN gate screen that opens gigantic_Addlocklist. When no PIN is stored under "PIN" in "sp", the
 * submit button saves the entered text as the new PIN. After that, it compares the entry with the
 * stored PIN and opens the list only on an exact match. The PIN field ignores touches, so its text
 * changes only through buttonClickEvent, which appends digits or removes the last one. The
 * activity also loads an interstitial ad, shown as soon as it arrives, and a banner ad, and
 * releases both in onDestroy.
 */
package com.weltarel.chatlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class gigantic_MainActivity extends Activity {
    boolean firstRun = true;
    EditText pinEdit;
    ImageView submitButton,
            cancelButton,
            digit0Button,
            digit1Button,
            digit2Button,
            digit3Button,
            digit4Button,
            digit5Button,
            digit6Button,
            digit7Button,
            digit8Button,
            digit9Button;
    private AdView bannerAd;
    InterstitialAd interstitialAd;
    /**
     * Reads a string from the private "sp" file, the same file gigantic_Addlocklist uses for the
     * PIN.
     */
    public final String getPref(String key, String def){
        SharedPreferences sp=getSharedPreferences("sp", MODE_PRIVATE);
        return sp.getString(key,def);
    }

    /**
     * Builds the new text from the current field contents and the view id. For example, "12" with
     * a3 becomes "123", and cancy turns "123" into "12". cancy on an empty field leaves it empty.
     * Ids that match no case change nothing.
     */
    public void buttonClickEvent(View v) {
        String passw=pinEdit.getText().toString();
        try {

            switch (v.getId()) {
                case R.id.a0:
                    passw = passw + "0";
                    pinEdit.setText(passw);
                    break;
                case R.id.a1:
                    passw = passw + "1";
                    pinEdit.setText(passw);

                    break;
                case R.id.a2:
                    passw = passw + "2";
                    pinEdit.setText(passw);
                    break;
                case R.id.a3:
                    passw = passw + "3";
                    pinEdit.setText(passw);
                    break;
                case R.id.a4:
                    passw = passw + "4";
                    pinEdit.setText(passw);
                    break;
                case R.id.a5:
                    passw = passw + "5";
                    pinEdit.setText(passw);
                    break;
                case R.id.a6:
                    passw = passw + "6";
                    pinEdit.setText(passw);
                    break;
                case R.id.a7:
                    passw = passw + "7";
                    pinEdit.setText(passw);
                    break;
                case R.id.a8:
                    passw = passw + "8";
                    pinEdit.setText(passw);
                    break;
                case R.id.a9:
                    passw = passw + "9";
                    pinEdit.setText(passw);
                    break;
                case R.id.cancy:
                    if (passw != null && passw.length() > 0) {
                        passw = passw.substring(0, passw.length() - 1);
                    }
                    pinEdit.setText(passw);
                    break;
                default:
                    break;
            }
            // Moves the cursor back after the last character once the text has been replaced.
            pinEdit.setSelection(pinEdit.getText().length());
        }catch (Exception e){

        }
    }

    /**
     * Returning true consumes every touch, so tapping the PIN field never reaches the EditText
     * itself.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gigantic_activity_main);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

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

        pinEdit = findViewById(R.id.pinedit);
        submitButton = findViewById(R.id.submit);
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

        pinEdit.setSelection(pinEdit.getText().length());
        pinEdit.setOnTouchListener(touchBlocker);


        RelativeLayout.LayoutParams lp2;
        // Scaled from a 1080x1920 reference screen. On 720x1280 the button is 360*720/1080 = 240
        // by 130*1280/1920 = 86 pixels.
        lp2 = new RelativeLayout.LayoutParams( 360 * (getResources().getDisplayMetrics().widthPixels)/1080,130*(getResources().getDisplayMetrics().heightPixels)/1920);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButton.setLayoutParams(lp2);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass;

                // An empty stored PIN means none has been set, so this press creates one instead
                // of checking one.
                if (getPref("PIN", "").equals("")) {

                    pass = pinEdit.getText().toString();
                    // Only the length is checked: any entry of at least 4 characters is accepted.
                    if (pass.equals("")||pass.length()<4){
                        pinEdit.setText("");
                        Toast.makeText(gigantic_MainActivity.this, "please enter 4 digit PIN", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor edit = getSharedPreferences("sp", MODE_PRIVATE).edit();
                        edit.putString("PIN", pass);
                        // The write is synchronous and uses the same "sp"/"PIN" key that the
                        // change-PIN dialog checks later.
                        edit.commit();
                        Toast.makeText(gigantic_MainActivity.this, "password will be set", Toast.LENGTH_SHORT).show();
                        // This screen is not finished, so it stays beneath the list on the back
                        // stack.
                        Intent intent = new Intent(gigantic_MainActivity.this, gigantic_Addlocklist.class);
                        startActivity(intent);
                    }
                } else {
                    String enteredPin = pinEdit.getText().toString();
                    pass = getPref("PIN", "");
                    // Exact string match against the stored PIN. A wrong entry clears the field
                    // and shows a toast.
                    if (enteredPin.equals(pass)) {
                        Intent intent = new Intent(gigantic_MainActivity.this, gigantic_Addlocklist.class);
                        startActivity(intent);
                    } else {
                        pinEdit.setText("");
                        Toast.makeText(gigantic_MainActivity.this, "please enter correct PIN", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects that onCreate always creates.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }


}
