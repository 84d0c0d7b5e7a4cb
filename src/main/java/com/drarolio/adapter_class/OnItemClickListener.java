/*
 * Callback through which a tapped ChapterDetailModel is handed to the listener.
 */
package com.drarolio.adapter_class;

import com.drarolio.beans.ChapterDetailModel;

public interface OnItemClickListener {

    void onItemClick(ChapterDetailModel item);
}
