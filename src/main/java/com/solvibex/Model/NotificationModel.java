/*
 * Holds one notice's text and insert date as given; NoticationAdapter reads both through the
 * getters.
 */
package com.solvibex.Model;

/** One notice: its text and the date it was posted. */
public class NotificationModel {
    String msg, insert_date;

    public NotificationModel(String msg, String insert_date) {
        this.msg = msg;
        this.insert_date = insert_date;
    }

    public String getMsg() {
        return msg;
    }

    public String getInsert_date() {
        return insert_date;
    }
}
