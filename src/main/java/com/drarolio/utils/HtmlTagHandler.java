package com.drarolio.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml's handler for the tags it leaves alone: table rows end their line and table cells
 * are set apart by a space, so questions and deals written as tables stay readable.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            return;
        }
        if (tag.equalsIgnoreCase("tr") || tag.equalsIgnoreCase("table")) {
            output.append('\n');
        } else if (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th")) {
            output.append(' ');
        }
    }
}
