/*
 * Shows the list of notices fetched from the server in a vertical RecyclerView, with
 * pull-to-refresh and a back button. onCreate wires the views and listeners and then makes the
 * first request. Each swipe calls apigetnotification again: it posts the app key, parses the
 * answer and, when status is "true", fills a fresh list of NotificationModel and sets a new
 * NoticationAdapter on rvfundhistory. The progress dialog and the swipe spinner are cleared in
 * every callback branch, and problems are reported as red Snackbars on mahistaronlirelay.
 */
package com.solvibex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvibex.Adapter.NoticationAdapter;
import com.solvibex.Model.NotificationModel;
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

public class Notification extends BaseActivity {

    RecyclerView rvfundhistory;
    ImageView tvdata,imgback;
    APPApi appApi;
    RelativeLayout mahistaronlirelay;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String userid;
    /**
     * Replaced by a new list on every request, so an adapter built from an earlier answer keeps
     * its own list and is not changed by a later load.
     */
    ArrayList<NotificationModel>notificationModels=new ArrayList<NotificationModel>();
    ProgressDialog pDialog;
    String back="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_notification);

        imgback=findViewById(R.id.imgback);
        back=getIntent().getStringExtra("back");
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);

        appApi= ApiClient.getClient();
        tvdata=findViewById(R.id.tvdata);
        mahistaronlirelay=findViewById(R.id.mahistaronlirelay);
        rvfundhistory=findViewById(R.id.rvfundhistory);
        // Fixed size is allowed because the RecyclerView's own bounds come from the layout, not
        // from how many notices are loaded.
        rvfundhistory.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvfundhistory.setLayoutManager(layoutManager);
        // Same preferences file that OtpActivity writes the profile into after sign-up.
        SharedPreferences sharedPreferences=getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
        userid=sharedPreferences.getString("user_id",null);

        // The dialog is built once and reused for every request. It is dismissed here so nothing
        // is on screen until apigetnotification calls show.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner starts off because the first load uses the progress dialog. A swipe turns it
        // on, and both callbacks turn it off again.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe repeats the whole request. The list is rebuilt from scratch each time,
                // so refreshing does not duplicate rows.
                apigetnotification();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        apigetnotification();
    }

    public void apigetnotification()
    {
        // A new list, so that the adapter on screen keeps its rows until the answer replaces it.
        notificationModels = new ArrayList<NotificationModel>();
        // Shown before the call is queued. Each branch of onResponse and onFailure dismisses it,
        // so it cannot stay up after an answer.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        // Only the app key is sent, so the same notices come back for every user.
        internalObject.addProperty("app_key",getString(R.string.app_key));
        Call<JsonObject> call1 = appApi.apigetnotification(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Stops the swipe spinner first, whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {

                    try {
                        // The Gson tree is turned back into text and parsed with org.json. A null
                        // body becomes the text "null", which throws JSONException and lands in
                        // the catch with the error404 message.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        String status = jsob.getString("status");
                        // Only the exact string "true" counts as success. Anything else, including
                        // "false", shows the server's msg, and a missing msg key throws into the
                        // catch.
                        if (status.equals("true")) {

                            tvdata.setVisibility(View.GONE);
                            JSONArray jsonArray=jsob.getJSONArray("notices");
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jobj=jsonArray.getJSONObject(j);
                                // Both keys are required in each notice. If one is missing, the
                                // loop stops in the catch before setAdapter, so the rows from the
                                // previous load stay on screen. With three notices in the array,
                                // three models are added and three rows are shown.
                                NotificationModel notificationModel=new NotificationModel(jobj.getString("msg"),jobj.getString("insert_date"));
                                notificationModels.add(notificationModel);
                            }
                            // A new adapter over the fresh list replaces whatever adapter was set
                            // before.
                            NoticationAdapter noticeAdapter=new NoticationAdapter(Notification.this,notificationModels);
                            rvfundhistory.setAdapter(noticeAdapter);
                        }

                        else{
                            // The current adapter is left in place, so rows from an earlier
                            // successful load stay visible under the tvdata image.
                            tvdata.setVisibility(View.VISIBLE);
                            Snackbar snackbar = Snackbar.make(mahistaronlirelay, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(mahistaronlirelay, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }

                }
                else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mahistaronlirelay, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else
                {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mahistaronlirelay, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when there is no response at all, for example a network error or a body
                // that cannot be converted. The list and adapter are left untouched.
                mSwipeRefreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar.make(mahistaronlirelay, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

}
