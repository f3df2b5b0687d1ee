/*
 * Holds one game's ten strings as received, set once by the constructor. The adapters read name,
 * times, results and message through the getters, which return the stored values unchanged, null
 * included.
 */
package com.solvibex.Model;

/** One game of the dashboard's list, with the values in the order Home reads them. */
public class HomeModel {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String game_id, game_name, game_name_hindi, open_time, close_time, msg, msg_status, open_result, close_result, web_chart_url;

    /**
     * All ten parameters are strings, so swapped arguments compile silently; callers must keep
     * this exact order, which GalidesawarModel's constructor also follows.
     */
    public HomeModel(String game_id, String game_name, String game_name_hindi, String open_time, String close_time, String msg,
                     String msg_status, String open_result, String close_result, String web_chart_url) {
        this.game_id = game_id;
        this.game_name = game_name;
        this.game_name_hindi = game_name_hindi;
        this.open_time = open_time;
        this.close_time = close_time;
        this.msg = msg;
        this.msg_status = msg_status;
        this.open_result = open_result;
        this.close_result = close_result;
        this.web_chart_url = web_chart_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getClose_result() {
        return close_result;
    }
}
