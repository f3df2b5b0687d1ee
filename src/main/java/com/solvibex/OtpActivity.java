/*
 * Final step of sign-up. It checks the code typed into a Pinview against the code passed in by the
 * launching screen, and on a match sends the sign-up details to the server, saves the returned
 * profile in MahiStarSharePrefs and opens Home. The code can also arrive by SMS through the Google
 * Play services SMS User Consent API: startSmsUserConsent begins listening, a receiver registered
 * between onStart and onStop launches the consent screen, and onActivityResult pulls four digits
 * out of the message. The resend link asks the server for a new code, replaces Otp with it and
 * locks itself for 20 seconds.
 */
package com.solvibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.goodiebag.pinview.Pinview;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvibex.Utility.ApiClient;
import com.solvibex.Utility.GoogleProgressDialog;
import com.solvibex.Utility.NetworkCheck;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity {

    /**
     * Links the startActivityForResult call in the receiver listener to the check in
     * onActivityResult. Results with any other request code are ignored.
     */
    private static final int REQ_USER_CONSENT = 200;
    TextView mob_no;
    TextInputEditText etOTP;
    /**
     * Otp is the expected code. It starts from the "otp" extra and is overwritten by each
     * successful resend. OtpVerify holds the value last entered in the Pinview.
     */
    String name,
            email,
            mobile,
            password,
            pin,Otp,OtpVerify;
    RelativeLayout relative_layout;
    TextView resent_otp;
    Pinview otp_pin;
    GoogleProgressDialog progressDialog;
    /**
     * A new instance is created in every onStart and unregistered in onStop, so at most one is
     * registered while the screen is visible.
     */
    SmsBroadCastReciever smsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the code and the entered details out of screenshots and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.otp_screen);

        resent_otp=findViewById(R.id.resent_otp);
        otp_pin=findViewById(R.id.otp);
        mob_no=findViewById(R.id.mob_no);
        relative_layout=findViewById(R.id.relative_layout);
        etOTP=findViewById(R.id.etOTP);
        // Starts listening before the extras are read. A failure to start only shows a "Fail"
        // toast, and the code can still be typed by hand.
        startSmsUserConsent();

        //INTENT VALUE//

        Intent intent = getIntent();
        // Every field is read from the extras, so the launching screen must supply them.
        // getExtras() on an intent with no extras returns null and crashes here, and a null "otp"
        // extra would crash the comparison in onDataEntered.
        name = intent.getExtras().getString("name");
        email = intent.getExtras().getString("email");
        mobile = intent.getExtras().getString("mobile");
        password = intent.getExtras().getString("pass");
        pin = intent.getExtras().getString("pin");
        Otp=intent.getExtras().getString("otp");
        mob_no.setText(mobile.substring(mobile.length()-10,2)+"-XXX-XXX-"+mobile.substring(mobile.length()-2,10));
        otp_pin.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {

                // Compares against Otp on the device first. The entered value is also sent as
                // "otp" so the server can check it again.
                OtpVerify=otp_pin.getValue();
                if (Otp.equals(OtpVerify)){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                    // On a match, the resend link is hidden so a new code cannot replace Otp while
                    // registration is running.
                    resent_otp.setVisibility(View.GONE);
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key",getString(R.string.app_key));
                    internalObject.addProperty("name",name);
                    internalObject.addProperty("email",email);
                    internalObject.addProperty("mobile",mobile);
                    internalObject.addProperty("password",password);
                    internalObject.addProperty("security_pin",pin);
                    internalObject.addProperty("otp",OtpVerify);
                    registeration(internalObject);


                }else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                    // On a mismatch, the resend link is shown, the phone vibrates for 500 ms, the
                    // pin view shakes and is cleared for a new attempt.
                    resent_otp.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect needs API 26. Older versions use the plain duration
                    // overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
                    Animation shake = AnimationUtils.loadAnimation(OtpActivity.this, R.anim.shake);
                    otp_pin.startAnimation(shake);
                    otp_pin.setValue("");
                    barview("OTP Not Matched");
                }
            }
        });

        resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key",getString(R.string.app_key));
                internalObject.addProperty("mobile",mobile);
                rsendOtp(internalObject);
            }
        });
    }

    private void startSmsUserConsent() {
        // The success listener is empty because the message itself arrives later through the
        // SMS_RETRIEVED_ACTION broadcast handled by the registered receiver.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        //We can add sender phone number or leave it blank
        client.startSmsUserConsent(null)
                .addOnSuccessListener((Void aVoid) -> {
                })
                .addOnFailureListener((Exception e) -> {
                    Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_LONG).show();
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the consent screen are handled. If the user declines, the result code
        // is not RESULT_OK and nothing happens.
        if (requestCode == REQ_USER_CONSENT) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                //That gives all message to us.
                // We need to get the code from inside with regex
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The whole message text is shown in a toast and written into etOTP before the
                // digits are extracted.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                etOTP.setText(String.format("%s - %s", getString(R.string.received_message), message));
                getOtpFromMessage(message);
            }
        }
    }

    private void getOtpFromMessage(String message) {
        // This will match the first 4 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp_pin.setValue(matcher.group(0));
            if (Otp.equals(etOTP)){
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                resent_otp.setVisibility(View.GONE);
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key",getString(R.string.app_key));
                internalObject.addProperty("name",name);
                internalObject.addProperty("email",email);
                internalObject.addProperty("mobile",mobile);
                internalObject.addProperty("password",password);
                internalObject.addProperty("security_pin",pin);
                // This branch sends the digits taken from the message as the "otp" field instead
                // of the Pinview value.
                internalObject.addProperty("otp",matcher.group(0));
                registeration(internalObject);
            }
        }
    }

    /**
     * onSuccess gets the consent intent from the receiver and opens it for a result. onFailure
     * does nothing, so a timeout or error leaves the user to type the code.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadCastReciever();
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadCastReciever.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the calls paired. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsBroadcastReceiver);
    }


    private void rsendOtp(final JsonObject jsonObject) {
        // The dialog is shown before the network check, so the offline branch must dismiss it
        // itself.
        setProgressDialog();
        if (NetworkCheck.isConnected(this)){
            Call<JsonObject> call = ApiClient.getClient().resendOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        if (status.equals("true")) {
                            // Replaces the expected code with the server's new one, so the earlier
                            // code no longer passes the check in onDataEntered.
                            Otp=jsob.getString("otp");
                            // Runs 20 s with 1 s ticks. The link stays disabled and shows the
                            // remaining whole seconds, counting down from about 20 ("19 Second to
                            // Resend", …), then onFinish enables it again.
                            new CountDownTimer(20000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    resent_otp.setEnabled(false);
                                    resent_otp.setText((millisUntilFinished / 1000) + " Second to Resend");
                                }
                                public void onFinish() {
                                    resent_otp.setEnabled(true);
                                    resent_otp.setText("RESEND OTP");
                                }
                            }.start();

                        } else if (status.equals("false")) {

                            // Only "true" and "false" are handled. Any other status value leaves
                            // the screen unchanged and shows no message.
                            resent_otp.setVisibility(View.VISIBLE);
                            barview(jsob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        barview(getString(R.string.error404));
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    barview(t.getMessage());
                }
            });
        }
        else {
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }
    /**
     * Posts the full sign-up body through the signIn call. Like rsendOtp, it does not check
     * response.isSuccessful(), so an error response with a null body becomes "null", throws
     * JSONException and shows error404.
     */
    private void registeration(final JsonObject jsonObject) {

        //create a progressbar
        setProgressDialog();
        //register api is called
        if (NetworkCheck.isConnected(this)){
            Call<JsonObject> call = ApiClient.getClient().signIn(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        if (status.equals("true")) {
                            Intent intent = new Intent(OtpActivity.this, Home.class);

                            SharedPreferences sharedPreferences = getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Every key is read before apply, so if any of them is missing,
                            // nothing is saved and Home is not opened. The server's user_id is
                            // stored under "userid", and notification_status starts at "0".
                            editor.putString("mobile", jsob.getString("mobile"));
                            editor.putString("email", jsob.getString("email"));
                            editor.putString("userid", jsob.getString("user_id"));
                            editor.putString("user_name", jsob.getString("user_name"));
                            editor.putString("security_pin",jsob.getString("security_pin"));
                            editor.putString("notification_status","0");

                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so Home can read the values straight away.
                            editor.apply();
                            startActivity(intent);

                        } else {
                            barview(jsob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        barview(getString(R.string.error404));
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    barview(t.getMessage());
                }
            });
        }
        else {
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }

    @Override
    public void onBackPressed() {

    }

    private void setProgressDialog() {
        // A new dialog is created on every call and stored in the field. Each dismiss acts on the
        // most recent one.
        progressDialog=new GoogleProgressDialog(this);

        progressDialog.show();
    }
    public void barview(String message) {
        // Shows a long black Snackbar on relative_layout. Server messages, exception messages and
        // fixed texts all go through here.
        Snackbar snackbar = Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
