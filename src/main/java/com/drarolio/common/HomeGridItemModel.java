/*
 * Plain holder pairing a title string with an integer icon id; both fields are public and mutable.
 */
package com.drarolio.common;

public class HomeGridItemModel {
    public String stringTitle;
    public int iconId;

    public HomeGridItemModel(String stringTitle, int iconId) {
        this.stringTitle = stringTitle;
        this.iconId = iconId;
    }
}
