/*
 * Builds the main signed-in screen: it binds the toolbar, the drawer header's entries and the game
 * list, wires each of them to another screen or action, and loads two things from the server
 * through Retrofit (banner images and dashboard data). The dashboard response fills instance and
 * static fields (wallet amount, transfer and betting status, share text, app link, contact number)
 * that the click handlers read later, so most handlers behave differently before and after the
 * first successful response. The betting status also shows or hides the wallet-related views and
 * is handed to the game list adapter. A private SharedPreferences file holds the user id, player
 * id and a few values saved back from the dashboard. onCreate must bind every view and create
 * imagelist before it starts either request, because the callbacks touch them.
 */
package com.solvibex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvibex.Adapter.HomeMainAdapter;
import com.solvibex.Adapter.MainSlideAdptr;
import com.solvibex.Model.HomeModel;
import com.solvibex.Utility.APPApi;
import com.solvibex.Utility.ApiClient;
import com.solvibex.Utility.App;
import com.solvibex.Utility.PicassoImageLoadingService;
import com.solvibex.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;

public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    ImageView imgglobal, imgnotificat;
    TextView tvtitl, tvmyprofile, tvshare;
    ImageView menuhome;
    APPApi appApi;
    RecyclerView rvfundhistory;
    SwipeRefreshLayout swipeToRefresh;
    ProgressDialog pDialog;
    LinearLayout lvwallet, lvprofile, lvcontactus, lvequiery;
    TextView lvstarline, lvGalidesawar;
    LinearLayout wallet;
    LinearLayout lvbtn;
    RelativeLayout rlline, rlline1;
    LinearLayout lvwinning;
    SharedPreferences prefs;
    /**
     * Read from preferences once in onCreate; whatappnumber is later replaced by the dashboard's
     * mobile_no and is used as the number for both the chat button and the call button.
     */
    String userid, user_name, player_id, mobile, whatappnumber;
    HomeMainAdapter homeAdapter;
    ImageView adlaypoint,withdrawPoint;
    View navHeader1;
    NavigationView navView1;
    RelativeLayout rlwallet;
    TextView tvplay, tvnotices, tvchangepssword,tvwithdraw;
    /**
     * Filled from each successful dashboard response, each from a JSON key of the same or similar
     * name; they stay null until that response arrives.
     */
    String account_block_status, roulette_show_status, user_current_version, user_minimum_version, pop_status, messagebtn, link_btn_text, action_btn_text, action_type, app_date, mobile_no;
    /**
     * Static, so the last values survive while the process lives and are shared by every Home
     * instance; app_link is what the rate-app entry opens, and it is still "" before the first
     * response.
     */
    public static String link = "", app_link = "";
    TextView tvwallet;
    TextView tvrates, tvbidhistory, tvratespp;
    TextView tvtextwallet;
    /**
     * Starts empty, so sharing before the dashboard answers sends an empty text body.
     */
    public static String share_msg = "";
    ImageView imgNotices, imgRates, imgHistory, imgPlay;
    LinearLayout lvgooglepay, lvphonepe, lvpaytm, lvaddmoney, lvtransferpoints, lvwalletsattement, lvbankdetails, lvwithdrawfunds;
    TextView tvlogout, tvtextbank;
    /**
     * The initial "0" is overwritten in the dashboard callback by the stored preference, which is
     * null when the key was never saved.
     */
    String countdown = "0";
    String currentVersion;
    /**
     * Set by the first back press and cleared by a delayed task three seconds later; a second
     * press while it is true leaves the app.
     */
    boolean exit = false;
    /**
     * Replaced with a new list at the start of every dashboard request and then filled from that
     * response's "result" array.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<HomeModel>();
    Context context;
    /**
     * Created in onCreate before apigetsliderimages runs, because that method clears it and its
     * callback appends to it.
     */
    ArrayList<String> imagelist;
    Slider slider;


    TextView addAlarmActionText;
    TextView addPersonActionText;
    ExtendedFloatingActionButton mAddFab;
    ImageView imgCall;
    ImageView imgChat;
    Boolean isAllFabsVisible;

    /**
     * Only rvstatus starts as ""; wallet_amt and transfer_point_status are null until a response
     * sets them. Because "" is not "0", the Starline and Gali Desawar buttons open their screens
     * before the first response instead of showing "Coming Soon".
     */
    public static String wallet_amt, transfer_point_status, rvstatus = "";
    /**
     * Copied into preferences after each successful dashboard response.
     */
    String withdraw_status ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system treat the window as secure, which blocks screenshots and
        // showing it on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_home);
        navView1 = findViewById(R.id.nav_view);
        // Many drawer entries are views inside header 0 rather than menu items, so their lookups
        // go through this header view instead of the activity.
        navHeader1 = navView1.getHeaderView(0);
        wallet = navHeader1.findViewById(R.id.wallet_main);
        withdrawPoint=findViewById(R.id.withdraw_points);
        withdrawPoint.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent i=new Intent(Home.this,Withdrawpoint.class);
                startActivity(i);
            }
        });
        lvwinning = navHeader1.findViewById(R.id.lvwinning);
        tvtextwallet = navHeader1.findViewById(R.id.tvtextwallet);

        rlline = navHeader1.findViewById(R.id.rlline);
        rlline1 = navHeader1.findViewById(R.id.rlline1);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvtitl = findViewById(R.id.tvtitl);
        tvwallet = findViewById(R.id.tvwallet);
        tvtitl = findViewById(R.id.tvtitl);
        menuhome = findViewById(R.id.menuhome);
        imgnotificat = findViewById(R.id.imgnotificat);
        tvchangepssword = navHeader1.findViewById(R.id.tvchangepssword);
        tvplay = navHeader1.findViewById(R.id.tvplay);
        tvnotices = navHeader1.findViewById(R.id.tvnotices);
        tvrates = navHeader1.findViewById(R.id.tvrates);
        tvratespp = navHeader1.findViewById(R.id.tvratespp);
        tvshare = navHeader1.findViewById(R.id.tvshare);
        tvmyprofile = navHeader1.findViewById(R.id.tvprofile);
        tvbidhistory = navHeader1.findViewById(R.id.tvHistory);
        lvcontactus = navHeader1.findViewById(R.id.lvcontactus);
        swipeToRefresh = findViewById(R.id.swptorfrsh);
        tvwithdraw=findViewById(R.id.tvwithdraw);
        rlwallet = findViewById(R.id.rlwallet);
        lvbtn = findViewById(R.id.lvbtn);
        lvstarline = findViewById(R.id.star_line);
        lvGalidesawar = findViewById(R.id.gali_desawar);
        adlaypoint = findViewById(R.id.add_fund);
        tvlogout = navHeader1.findViewById(R.id.tvlogout);
        lvequiery = navHeader1.findViewById(R.id.lvequiery);
        imgNotices = navHeader1.findViewById(R.id.imgNotices);
        imgRates = navHeader1.findViewById(R.id.imgRates);
        imgHistory = navHeader1.findViewById(R.id.imgHistory);
        imgPlay = navHeader1.findViewById(R.id.imgPlay);
        lvprofile = navHeader1.findViewById(R.id.lvprofile);
        lvwallet = navHeader1.findViewById(R.id.lvwallet);

        // One Animation instance is started on both buttons, so they shake together.
        Animation animShake = AnimationUtils.loadAnimation(this, R.xml.shake);
        lvstarline.startAnimation(animShake);
        lvGalidesawar.startAnimation(animShake);

        //Adalay FundListRecycler
        rvfundhistory = findViewById(R.id.rvfundhistory);


        //Call

        imgCall = findViewById(R.id.call);
        imgChat = findViewById(R.id.chat);

        isAllFabsVisible = false;


        imgChat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        whatappcall();
                    }
                });

        imgCall.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callPhoneNumber();
                    }
                });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,WalletMain.class);
                startActivity(intent);

            }
        });

        //DrawerDoown

        menuhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar menu icon toggles the drawer: it closes it when open and opens it
                // otherwise.
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();
                } else {
                    drawerLayout.open();
                }
            }
        });

        //Notification

        imgnotificat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home.this, Notification.class);
                startActivity(i);

            }
        });

        //Star_Line

        lvstarline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" from the last dashboard response blocks the game; any
                // other value, including the initial "", opens StarlineGame.
                if (rvstatus.equals("0")) {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Coming Soon", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Intent intent = new Intent(Home.this, StarlineGame.class);
                    startActivity(intent);

                }
            }
        });


        //Gali_Desawar

        lvGalidesawar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the Starline button: "0" shows the snackbar, anything else opens
                // GaliDesawarGame.
                if (rvstatus.equals("0")) {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Coming Soon", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Intent intent = new Intent(Home.this, GaliDesawarGame.class);
                    startActivity(intent);
                }
            }
        });

        //Add_Fund

        adlaypoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AddPointActivity.class);
                startActivity(intent);
            }
        });

        //wallet

        rlwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer screen opens only when the last dashboard response sent "1". Any
                // other value, or none yet, shows the disabled message.
                if ("1".equals(transfer_point_status)) {
                    Intent intent = new Intent(Home.this, TransferPoints.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Transfer is not enabled in your account", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
        });
        lvwinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(Home.this, Winhistorystar.class);
                intent.putExtra("screen","1");
                startActivity(intent);
            }
        });

        lvwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home.this, BithistoryStar.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
            }
        });

        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout asks first; the dialog can be cancelled by touching outside or pressing
                // back.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Home.this);
                builder1.setMessage(R.string.logoutdailog);
                builder1.setCancelable(true);

                builder1.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes only the four session keys; user_name, mobile,
                                // whatappnumber and withdraw_status stay in the file.
                                // LoginActivity is started without calling finish on this
                                // activity.
                                SharedPreferences.Editor editor = getSharedPreferences("MahiStarSharePrefs", MODE_PRIVATE).edit();
                                editor.remove("userid");
                                editor.remove("player_id");
                                editor.remove("profile_pic");
                                editor.remove("pinenter");
                                editor.apply();
                                Intent i = new Intent(Home.this, LoginActivity.class);
                                startActivity(i);
                            }
                        });

                builder1.setNegativeButton(
                        R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // The negative button's colour is set after show() because AlertDialog creates its
                // buttons only when the dialog is shown; getButton returns null before that.
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#88000000"));


            }
        });

        lvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Profile.class);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);


            }
        });

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Uses the share_msg from the most recent dashboard response.
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });

        tvratespp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens app_link with a view intent; before the first response this parses the
                // empty string.
                i.setData(Uri.parse(app_link));
                startActivity(i);
            }
        });

        lvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, ContactusActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);


            }
        });


        tvrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Gamerates.class);
                i.putExtra("screen","1");
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });

        imgNotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvchangepssword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(Home.this, ChangePossword.class);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });

        lvequiery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Home.this, Enquiry.class);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            }
        });

        tvplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Home.this, Howtoplay.class);
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);


            }
        });

        tvnotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // The progress dialog is created and dismissed at once; it is shown again only after the
        // first dashboard request has been queued.
        pDialog = Utility.progressDialog(Home.this);
        pDialog.dismiss();

        // Preferences are read once here, so values that other screens change later are not picked
        // up until the activity is created again.
        prefs = getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);

        // The same API interface serves the slider request and every dashboard request.
        appApi = ApiClient.getClient();

        rvfundhistory.setHasFixedSize(true);
        // The list is laid out vertically; setHasFixedSize tells RecyclerView that item changes
        // don't alter the view's own size.
        rvfundhistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Initialize Slider library with picasso image loading
        Slider.init(new PicassoImageLoadingService(context));
        slider = findViewById(R.id.banner_slider);


        try {
            // versionName of this installed app; if the lookup throws, the stack trace is printed
            // and currentVersion stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedpreferences = getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Clears any saved "pinenter" flag each time this screen is created.
        editor.remove("pinenter");
        editor.apply();


        // setBackground exists only from Jelly Bean (API 16), so older devices use the older
        // setBackgroundDrawable to set the same white background.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
            drawerLayout.setBackgroundDrawable(ContextCompat.getDrawable(Home.this, R.color.white));
        else
            drawerLayout.setBackground(ContextCompat.getDrawable(Home.this, R.color.white));

        imagelist = new ArrayList<>();

        player_id = prefs.getString("player_id", null);

        // When no player id was saved, a fixed id is written to preferences, so later reads,
        // including the one in apigetdashboarddata, find a non-null value.
        if (prefs.getString("player_id", null) == null) {
            player_id = "playerid123123";
            SharedPreferences.Editor editor1 = getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE).edit();
            editor1.putString("player_id", player_id);
            editor1.apply();
        }

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh rebuilds the request body from the current userid and
                // player_id fields. The refresh spinner shows progress, so the progress dialog is
                // dismissed right away.
                swipeToRefresh.setRefreshing(true);
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", getString(R.string.app_key));
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("player_id", player_id);
                apigetdashboarddata(internalObject);
                pDialog.dismiss();
            }
        });


        // Both requests are asynchronous, so their responses may arrive in either order.
        apigetsliderimages(Home.this);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", getString(R.string.app_key));
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);

        apigetdashboarddata(internalObject);
        // Retrofit on Android delivers callbacks on the main thread, so the response can't be
        // handled before this line runs; the dismiss in the callback therefore always comes after
        // this show.
        pDialog.show();
        // Menu item selections in the drawer go to onNavigationItemSelected.
        navView1.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 is the one callPhoneNumber passes when it asks for CALL_PHONE; the call is
        // retried only when the first result is granted, and a denial does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhoneNumber();
        }
    }

    @Override
    public void onResume() {
        // Shows the static wallet_amt each time the screen returns, so a value that another screen
        // changes is picked up; before any response it is null, which TextView shows as empty
        // text.
        tvwallet.setText(wallet_amt);
        super.onResume();
    }

    public void whatappcall() {

        // String concatenation turns a null whatappnumber into the literal text "null" in the URL.
        String url = "https://api.whatsapp.com/send?phone=" + whatappnumber;

        try {
            PackageManager pm = getPackageManager();
            // The package lookup only tests that WhatsApp is installed; if it isn't,
            // NameNotFoundException skips the intent and shows the toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(Home.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void callPhoneNumber() {
        try {
            // Without CALL_PHONE, the method asks for it and returns; onRequestPermissionsResult
            // calls it again once the permission is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials the tel: number straight away, without opening the dialer first.
            callIntent.setData(Uri.parse("tel:" + whatappnumber));
            startActivity(callIntent);
        } catch (Exception ex) {
            // Any exception, for example no activity that can handle the call intent, is only
            // printed.
            ex.printStackTrace();
        }
    }

    private void setNewLocale(String language) {
        // After the locale manager stores the new language, the activity finishes and restarts
        // with its own intent so the resources load in that language.
        App.localeManager.setNewLocale(this, language);
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void setupViews() {
        // Called only once images have arrived; it gives the slider an adapter over imagelist.
        Slider.init(new PicassoImageLoadingService(this));

        this.slider = findViewById(R.id.banner_slider);

        slider.setAdapter(new MainSlideAdptr(this, imagelist));

        // Slides change every 3000 ms, starting at the first image, with looping turned off.
        slider.setInterval(3000);

        slider.setSelectedSlide(0);
        slider.setLoopSlides(false);
    }

    private void apigetsliderimages(Home view) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", getString(R.string.app_key));

        // Clearing before the request keeps a repeated call from adding the new images after the
        // old ones.
        imagelist.clear();

        Call<JsonObject> call1 = appApi.apigetsliderimages(internalObject);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        // Retrofit's Gson JsonObject is serialised and parsed again as an org.json
                        // JSONObject, whose getString and getJSONArray throw JSONException when a
                        // key is missing.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        String status = object.getString("status");
                        // The array is read before status is checked, so a response without
                        // "sliderdata" goes to the catch block whatever its status.
                        JSONArray jsonArray1 = object.getJSONArray("sliderdata");

                        if (status.equals("true")) {

                            // An empty array or a status other than "true" skips setupViews, so
                            // the slider gets no adapter.
                            if (jsonArray1.length() != 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {

                                    JSONObject jobj = jsonArray1.getJSONObject(j);
                                    String slider_image = jobj.getString("slider_image");

                                    imagelist.add(slider_image);
                                }
                                setupViews();

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    // pDialog is shared with the dashboard request, so dismissing it here hides it
                    // even while that request is still pending.
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers requests that never got an HTTP response, such as no network or
                // a timeout.
                Snackbar snackbar = Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    private void apigetdashboarddata(JsonObject internalObject) {
        // Each request fills a new list, so the adapter that is shown keeps its rows until a
        // successful response builds the next adapter.
        homeModel = new ArrayList<HomeModel>();
        // The body passed in was built before this point, so blanking player_id here only changes
        // the field for later use.
        if (prefs.getString("player_id", null) == null) {
            player_id = "";
        }

        Call<JsonObject> call1 = appApi.apigetdashboarddata(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // A status other than "true" only dismisses the dialog; no fields or views
                        // change.
                        if (status.equals("true")) {

                            // Every key is read with getString; a missing one throws, jumps to the
                            // catch block, and leaves the fields read before it updated and the
                            // rest as they were.
                            roulette_show_status = jsob.getString("roulette_show_status");
                            account_block_status = jsob.getString("account_block_status");
                            user_current_version = jsob.getString("user_current_version");
                            user_minimum_version = jsob.getString("user_minimum_version");
                            pop_status = jsob.getString("pop_status");
                            messagebtn = jsob.getString("message");
                            link = jsob.getString("link");
                            app_date = jsob.getString("app_date");
                            wallet_amt = jsob.getString("wallet_amt");
                            transfer_point_status = jsob.getString("transfer_point_status");
                            mobile_no = jsob.getString("mobile_no");
                            rvstatus = jsob.getString("betting_status");
                            link_btn_text = jsob.getString("link_btn_text");
                            action_type = jsob.getString("action_type");
                            action_btn_text = jsob.getString("action_btn_text");
                            withdraw_status =jsob.getString("withdraw_status");
                            // The contact number comes from mobile_no and is saved to preferences
                            // below, so the next onCreate starts with it.
                            whatappnumber = jsob.getString("mobile_no");


                            share_msg = jsob.getString("share_msg");
                            app_link = jsob.getString("app_link");

                            // Only a stored "0" triggers the write: it flips the flag to "1" and
                            // records the current wallet amount, so later responses skip it. A
                            // missing key gives null, which doesn't match, so nothing is written.
                            countdown = prefs.getString("countdown", null);
                            if ("0".equals(countdown)) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.putString("countdown", "1");
                                editor1.putString("walletamt", wallet_amt);
                                editor1.apply();

                            }
                            // The wallet text and the refresh spinner are updated before the views
                            // are toggled and the list is built.
                            tvwallet.setText(wallet_amt);
                            swipeToRefresh.setRefreshing(false);

                            // A betting status of "0" hides the wallet, winning-history, add-point
                            // and withdraw views. Add-point and withdraw use INVISIBLE, so they
                            // keep their space in the layout.
                            if (rvstatus.equals("0")) {
                                lvwinning.setVisibility(View.GONE);
                                lvwallet.setVisibility(View.GONE);
                                wallet.setVisibility(View.GONE);
                                tvtextwallet.setVisibility(View.GONE);
                                withdrawPoint.setVisibility(View.INVISIBLE);
                                adlaypoint.setVisibility(View.INVISIBLE);
                                rlwallet.setVisibility(View.GONE);
                                rlline.setVisibility(View.GONE);
                            }

                            else{
                                    // Any other status makes the wallet, rates, how-to-play and
                                    // winning entries visible again.
                                    wallet.setVisibility(View.VISIBLE);
                                    lvwallet.setVisibility(View.VISIBLE);
                                    adlaypoint.setVisibility(View.VISIBLE);
                                    rlwallet.setVisibility(View.VISIBLE);
                                    tvrates.setVisibility(View.VISIBLE);
                                    imgRates.setVisibility(View.VISIBLE);
                                    tvplay.setVisibility(View.VISIBLE);
                                    lvwinning.setVisibility(View.VISIBLE);
                                    imgPlay.setVisibility(View.VISIBLE);
                            }
                            // The withdraw status and contact number are written on every
                            // successful response.
                            SharedPreferences.Editor editor = prefs.edit();
                              editor.putString("withdraw_status",withdraw_status);
                              editor.putString("whatappnumber",whatappnumber);
                              editor.apply();

                            JSONArray mainjsonArray = jsob.getJSONArray("result");
                            // Each entry becomes one HomeModel with ten string fields. A missing
                            // key aborts the loop before the adapter line, so the list already
                            // shown stays on screen.
                            for (int j = 0; j < mainjsonArray.length(); j++) {
                                JSONObject jobject = mainjsonArray.getJSONObject(j);

                                String game_id = jobject.getString("game_id");
                                String game_name = jobject.getString("game_name");
                                String game_name_hindi = jobject.getString("game_name_hindi");
                                String open_time = jobject.getString("open_time");
                                String close_time = jobject.getString("close_time");
                                String msg = jobject.getString("msg");
                                String msg_status = jobject.getString("msg_status");
                                String open_result = jobject.getString("open_result");
                                String close_result = jobject.getString("close_result");
                                String web_chart_url = jobject.getString("web_chart_url");

                                homeModel.add(new HomeModel(game_id, game_name, game_name_hindi, open_time, close_time, msg, msg_status, open_result, close_result, web_chart_url));

                            }
                            // The adapter receives the betting status and the shared progress
                            // dialog along with the rows.
                            homeAdapter = new HomeMainAdapter(Home.this, homeModel, rvstatus, pDialog);
                            rvfundhistory.setAdapter(homeAdapter);

                            // An account block status of "0" clears the session keys, opens the
                            // login screen and finishes this activity. player_id is kept, unlike
                            // in the logout dialog.
                            if (account_block_status.equals("0")) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.remove("userid");
                                editor1.remove("profile_pic");
                                editor1.remove("pinenter");
                                editor1.apply();
                                Intent intent = new Intent(Home.this, LoginActivity.class);
                                Home.this.startActivity(intent);
                                finish();
                            }

                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else {
                    // For an unsuccessful HTTP response, the spinner is stopped and the message
                    // depends on the code: 500 gets the server-error text, any other code the
                    // not-found text.
                    swipeToRefresh.setRefreshing(false);
                    if (response.code() == 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A request that fails without a response also stops the spinner and closes the
                // dialog, so the screen doesn't stay stuck loading.
                swipeToRefresh.setRefreshing(false);
                Snackbar snackbar = Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Drawer menu items only close the drawer; returning false tells NavigationView not to
        // mark the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);

        return false;
    }

    @Override
    public void onBackPressed() {


        // A second back press within three seconds of the first calls finishAffinity, which closes
        // this activity and the ones below it in the task that share its affinity.
        if (exit) {
            finishAffinity();

        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is tied to the main looper, so the flag is reset on the UI thread three
            // seconds (3 * 1000 ms) after the first press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

}
