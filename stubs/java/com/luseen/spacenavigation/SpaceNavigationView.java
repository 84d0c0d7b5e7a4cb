// Stand-in for com.luseen.spacenavigation.SpaceNavigationView (SpaceNavigationView library, not
// served by Maven Central). A plain horizontal row: one TextView per added item showing its name,
// with a centre button in the middle; taps go to the SpaceOnClickListener.
package com.luseen.spacenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {

    private final List<SpaceItem> items = new ArrayList<>();
    private SpaceOnClickListener listener;
    private int selectedIndex = -1;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        rebuild();
    }

    // The stand-in keeps no state of its own across activity re-creation.
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        rebuild();
    }

    // Items are always shown as their names only.
    public void showTextOnly() {
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilt from scratch on each add, with plain TextViews and an unstyled ImageButton instead
     * of the library's styled bar. The centre button goes after the first (n+1)/2 items, so three
     * items give 0, 1, centre, 2. No items give the centre button alone.
     */
    private void rebuild() {
        removeAllViews();
        int half = (items.size() + 1) / 2;
        for (int i = 0; i < items.size(); i++) {
            if (i == half) {
                addCentreButton();
            }
            addItemView(i);
        }
        if (items.size() == half) {
            addCentreButton();
        }
    }

    private void addItemView(final int index) {
        final String name = items.get(index).getItemName();
        TextView view = new TextView(getContext());
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean reselected = index == selectedIndex;
                selectedIndex = index;
                if (listener == null) {
                    return;
                }
                if (reselected) {
                    listener.onItemReselected(index, name);
                } else {
                    listener.onItemClick(index, name);
                }
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void addCentreButton() {
        ImageButton centre = new ImageButton(getContext());
        centre.setContentDescription("Home");
        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                if (listener != null) {
                    listener.onCentreButtonClick();
                }
            }
        });
        addView(centre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
