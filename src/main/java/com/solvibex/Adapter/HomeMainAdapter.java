/*
 * Binds a list of HomeModel, or any subclass of it, to RecyclerView rows. RecyclerView asks
 * getItemCount for the size, and onCreateViewHolder inflates a row_game layout and caches its four
 * TextViews in MyViewHolder. onBindViewHolder then copies one game's text into a reused holder.
 * The list is held by reference, so the caller must change it and notify the adapter together.
 */
package com.solvibex.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvibex.Model.HomeModel;
import com.solvibex.R;

import java.util.List;

/** Shows each game of the list: its name, open and close time, its results and its message. */
public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.MyViewHolder> {
    Context context;
    List<? extends HomeModel> homeModels;

    public HomeMainAdapter(Context context, List<? extends HomeModel> homeModels, String rvstatus, ProgressDialog pDialog) {
        this.context = context;
        this.homeModels = homeModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView does the attaching itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeModel game = homeModels.get(position);
        holder.tvname.setText(game.getGame_name());
        // String concatenation joins the two values, and a null shows as "null"; for example,
        // "10:00 AM" and "11:00 AM" give "10:00 AM - 11:00 AM".
        holder.tvtime.setText(game.getOpen_time() + " - " + game.getClose_time());
        holder.tvresult.setText(game.getOpen_result() + " - " + game.getClose_result());
        holder.tvmsg.setText(game.getMsg());
    }

    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvtime, tvresult, tvmsg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            tvtime = itemView.findViewById(R.id.tvtime);
            tvresult = itemView.findViewById(R.id.tvresult);
            tvmsg = itemView.findViewById(R.id.tvmsg);
        }
    }
}
