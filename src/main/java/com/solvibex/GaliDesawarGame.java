/*
 * Shows a list of games fetched from the server, three rate value pairs, and buttons that open
 * BidGalidesawar, WinGalidesawar and a WebViewActivity chart page. onCreate reads the stored user
 * id, wires up the list and buttons, then starts two independent requests. The rates request fills
 * the three rate TextViews, and the game list request fills galidesawarModel, stores the chart
 * address and attaches the adapter. Tapping a row sends that game's id to a status check, and only
 * a status of "1" opens DashboardGalidesawar. Each request converts the Gson body to org.json for
 * parsing and reports HTTP or network errors in a red Snackbar.
 */
package com.solvibex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvibex.Adapter.GalidesawarAdapter;
import com.solvibex.Model.GalidesawarModel;
import com.solvibex.Model.GamePointModel;
import com.solvibex.Utility.APPApi;
import com.solvibex.Utility.ApiClient;
import com.solvibex.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GaliDesawarGame extends BaseActivity {
    /**
     * Shared by the game list and status requests: each calls show before enqueueing, and every
     * branch of their callbacks dismisses it.
     */
    ProgressDialog pDialog;
    RecyclerView rvfundhistory;
    APPApi appApi;
    /**
     * Filled only by the game list response and read by the row click listener, so row positions
     * and list indexes must stay in step.
     */
    ArrayList<GalidesawarModel> galidesawarModel = new ArrayList<>();
    ArrayList<GamePointModel> gamePointModelArrayList;
    SharedPreferences prefs;
    String userid, user_name, mobile, whatappnumber, Web_chart_url = "";
    /**
     * layout and mahistaronlirelay are both looked up from R.id.layout, so every Snackbar in this
     * screen anchors to the same view.
     */
    RelativeLayout layout, tvwin, tvbid, tvchart,mahistaronlirelay;
    TextView left, right, jodi;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this screen and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_gali_desawar_game);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        jodi = findViewById(R.id.jodi);
        // Values come from the app-wide preferences file written elsewhere; if "userid" was never
        // stored, userid is null and is still sent in the game list request.
        prefs = getSharedPreferences("MahiStarSharePrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);
        mahistaronlirelay = findViewById(R.id.layout);
        // The helper's dialog is dismissed at once, so it stays hidden until a request calls show.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        gamePointModelArrayList = new ArrayList<>();
        layout = findViewById(R.id.layout);
        tvbid = findViewById(R.id.tvbid);
        tvchart = findViewById(R.id.tvchart);
        tvwin = findViewById(R.id.tvwin);
        imgback = findViewById(R.id.imgback);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        // setHasFixedSize only tells RecyclerView that item changes do not resize the list view
        // itself; the adapter can still hold any number of rows.
        rvfundhistory.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvfundhistory.setLayoutManager(mLayoutManager);
        // Row taps go through StarlineGame's touch listener and ClickListener. The position indexes
        // galidesawarModel, so the adapter must be built from this same list in the same order.
        rvfundhistory.addOnItemTouchListener(new StarlineGame.RecyclerTouchListener(this, rvfundhistory, new StarlineGame.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                GalidesawarModel game = galidesawarModel.get(position);
                apicheckgamesactiveinactive(game.getGame_id(), game.getGame_name());
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        tvbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GaliDesawarGame.this, BidGalidesawar.class);
                // Both BidGalidesawar and WinGalidesawar get the same "screen" extra of "2".
                intent.putExtra("screen", "2");
                startActivity(intent);
            }
        });

        tvchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GaliDesawarGame.this, WebViewActivity.class);
                // Web_chart_url only holds the chart address after the game list response has
                // set it. A tap before then passes the initial value.
                intent.putExtra("id", Web_chart_url);
                startActivity(intent);
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back action, normally closing this activity and
                // returning to the previous screen.
                onBackPressed();
            }
        });
        // The rates request does not show the progress dialog, and it runs at the same time as the
        // game list request below.
        apigalidesawargamerates();
        tvwin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GaliDesawarGame.this, WinGalidesawar.class);
                intent.putExtra("screen", "2");
                startActivity(intent);
            }
        });
        // The game list request carries the app key and the stored user id; the rates request
        // below sends only the app key.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", getString(R.string.app_key));
        internalObject.addProperty("user_id", userid);
        apigetgalidesawardata(internalObject);

    }

    /**
     * Shows the dialog, posts the request and, on success, rebuilds the list from the "result"
     * array; the dialog is closed in every outcome, including a parse error.
     */
    private void apigetgalidesawardata(JsonObject internalObject) {
        pDialog.show();
        Call<JsonObject> call1 = appApi.apigetgalidesawardata(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Gson turns the body back into JSON text so org.json can read it; a null
                        // body becomes the text "null", which JSONObject rejects with a
                        // JSONException, landing in the catch block.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Read before the array, so if this key is missing the exception skips the
                        // whole list and no adapter is set.
                        Web_chart_url = jsob.getString("web_gali_disswar_chart_url");
                        GalidesawarModel model;
                        JSONArray mainjsonArray = jsob.getJSONArray("result");
                        // Each element needs all ten keys; getString throws on the first missing
                        // one, so elements already added stay in galidesawarModel but the adapter
                        // is never attached.
                        for (int j = 0; j < mainjsonArray.length(); j++) {
                            JSONObject jobject = mainjsonArray.getJSONObject(j);
                            Log.e("data" + mainjsonArray, "");
                            // The last constructor argument is always passed as "" here; numeric
                            // JSON values are read as their text form by getString.
                            model = new GalidesawarModel(jobject.getString("game_id"), jobject.getString("game_name"), jobject.getString("game_name_hindi"),
                                    jobject.getString("open_time"), jobject.getString("open_time_sort"), jobject.getString("close_time"),
                                    jobject.getString("msg"), jobject.getString("msg_status"), jobject.getString("open_result"), jobject.getString("close_result"), "");
                            galidesawarModel.add(model);
                        }
                        // The adapter is created only after the whole array parsed, and it
                        // receives the same list the click listener indexes.
                        GalidesawarAdapter galidesawarAdapter = new GalidesawarAdapter(GaliDesawarGame.this, galidesawarModel, "");
                        rvfundhistory.setAdapter(galidesawarAdapter);
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(layout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(layout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Snackbar snackbar;
                snackbar = Snackbar.make(layout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * iconid is the tapped game's id and title its name; both are forwarded to
     * DashboardGalidesawar only when the server reports the game as open.
     */
    private void apicheckgamesactiveinactive(String iconid, String title) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", getString(R.string.app_key));
        internalObject.addProperty("game_id", iconid);
        pDialog.show();

        Call<JsonObject> call1 = appApi.apicheckgalidesawargamestatus(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        // The dialog is closed before the status is read, so a missing
                        // "game_status" key still leaves it dismissed; the catch dismisses it
                        // again without harm.
                        pDialog.dismiss();
                        String game_status = object.getString("game_status");
                        // Only the exact string "1" opens the dashboard; "0", an empty value or
                        // anything else shows the server's "msg" text instead.
                        if (game_status.equals("1")) {
                            Intent intent = new Intent(GaliDesawarGame.this, DashboardGalidesawar.class);
                            intent.putExtra("title", title);
                            intent.putExtra("id", iconid);
                            startActivity(intent);
                            Log.e("status" + game_status, "");
                            // Called right after startActivity so the fade animations apply to
                            // this transition instead of the default one.
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        } else {
                            Snackbar snackbar;
                            // If the body has no "msg" key, getString throws and the catch runs,
                            // so no Snackbar appears for a closed game.
                            snackbar = Snackbar.make(layout, object.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(layout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(layout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Snackbar snackbar;
                snackbar = Snackbar.make(layout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });


    }
    /**
     * Fetches the rate values without showing the dialog, so a slow rates response does not block
     * the game list.
     */
    private void apigalidesawargamerates() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", getString(R.string.app_key));
        Call<JsonObject> call1 = appApi.apigalidesawargamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // getString returns a boolean true as the text "true", so both a string
                        // and a JSON boolean pass this check.
                        if (jsob.getString("status").equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("game_rates");
                            // Each entry overwrites the same three TextViews, so with several
                            // entries only the last one stays visible; with an empty array the
                            // views keep their layout text.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobject = jsonArray.getJSONObject(j);
                                // Each view shows a pair as "first - second", for example values
                                // 10 and 100 give "10 - 100".
                                left.setText(jobject.getString("single_digit_val_1") + " - " + jobject.getString("single_digit_val_2"));
                                right.setText(jobject.getString("single_pana_val_1") + " - " + jobject.getString("single_pana_val_2"));
                                jodi.setText(jobject.getString("double_pana_val_1") + " - " + jobject.getString("double_pana_val_2"));
                            }
                        } else {
                            Snackbar snackbar;
                            snackbar = Snackbar.make(mahistaronlirelay, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(mahistaronlirelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar;
                    snackbar = Snackbar.make(mahistaronlirelay, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Same network-failure handling as the other requests, but the Snackbar is
                // anchored through mahistaronlirelay.
                Snackbar snackbar;
                snackbar = Snackbar.make(mahistaronlirelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
