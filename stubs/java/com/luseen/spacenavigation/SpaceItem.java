// Stand-in for com.luseen.spacenavigation.SpaceItem (SpaceNavigationView library, not served by
// Maven Central). Holds an item's name; the stand-in view shows items as text only, so the icon is
// accepted but not kept.
package com.luseen.spacenavigation;

public class SpaceItem {

    private final String itemName;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
    }

    String getItemName() {
        return itemName;
    }
}
