/*
 * Lets Gali Desawar lists reuse HomeMainAdapter's rows, since a GalidesawarModel is a HomeModel
 * and the list is accepted unchanged.
 */
package com.solvibex.Adapter;

import android.content.Context;

import com.solvibex.Model.GalidesawarModel;

import java.util.ArrayList;

/** Shows the Gali Desawar games in the same rows as the dashboard's games. */
public class GalidesawarAdapter extends HomeMainAdapter {

    public GalidesawarAdapter(Context context, ArrayList<GalidesawarModel> galidesawarModels, String status) {
        // No dialog is passed, so null goes in its place.
        super(context, galidesawarModels, status, null);
    }
}
