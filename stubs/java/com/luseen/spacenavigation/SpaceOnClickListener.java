// Stand-in for com.luseen.spacenavigation.SpaceOnClickListener (SpaceNavigationView library, not
// served by Maven Central): the callbacks the app implements.
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {

    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
