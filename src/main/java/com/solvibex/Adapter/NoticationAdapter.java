/*
 * Binds a list of NotificationModel to row_notice rows. getItemCount gives RecyclerView the size,
 * onCreateViewHolder inflates a row and caches its two TextViews in MyViewHolder, and
 * onBindViewHolder fills them from the notice at that position. The adapter keeps the caller's
 * list by reference.
 */
package com.solvibex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvibex.Model.NotificationModel;
import com.solvibex.R;

import java.util.ArrayList;

/** Shows each notice's text and date. */
public class NoticationAdapter extends RecyclerView.Adapter<NoticationAdapter.MyViewHolder> {
    Context context;
    ArrayList<NotificationModel> notificationModels;

    public NoticationAdapter(Context context, ArrayList<NotificationModel> notificationModels) {
        this.context = context;
        this.notificationModels = notificationModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount minus one, so the list must not
        // shrink without the adapter being notified.
        NotificationModel notice = notificationModels.get(position);
        holder.tvmsg.setText(notice.getMsg());
        holder.tvdate.setText(notice.getInsert_date());
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvmsg, tvdate;

        /**
         * Each view is looked up once per created row, not on every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvmsg = itemView.findViewById(R.id.tvmsg);
            tvdate = itemView.findViewById(R.id.tvdate);
        }
    }
}
