/*
 * A HomeModel with one more string, a sort key for the open time.
 */
package com.solvibex.Model;

/** One Gali Desawar game: a dashboard game that also carries its sortable open time. */
public class GalidesawarModel extends HomeModel {
    String open_time_sort;

    /**
     * All eleven arguments are strings, so their order is unchecked; open_time_sort sits between
     * open_time and close_time and is kept here, not passed up.
     */
    public GalidesawarModel(String game_id, String game_name, String game_name_hindi, String open_time, String open_time_sort, String close_time,
                            String msg, String msg_status, String open_result, String close_result, String web_chart_url) {
        super(game_id, game_name, game_name_hindi, open_time, close_time, msg, msg_status, open_result, close_result, web_chart_url);
        this.open_time_sort = open_time_sort;
    }
}
