/*
 * Holds a fixed catalogue of system choices, each an id with a display label, built once when the
 * class loads. addItem records every entry both in ITEMS, which keeps insertion order for listing,
 * and in ITEM_MAP for lookup by id. toString returns the label, so a SystemItem shows its text
 * wherever it is turned into a string.
 */
package com.calviro.toto.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemContent {
    // Helper class for storing system data.
    public static List<SystemItem> ITEMS = new ArrayList<>();
    public static Map<String, SystemItem> ITEM_MAP = new HashMap<>();

    static {
        addItem(new SystemItem("1", "Ordinary"));
        addItem(new SystemItem("2", "System 7"));
        addItem(new SystemItem("3", "System 8"));
        addItem(new SystemItem("4", "System 9"));
        addItem(new SystemItem("5", "System 10"));
        addItem(new SystemItem("6", "System 11"));
        addItem(new SystemItem("7", "System 12"));
        // Id 0 is added last, so it ends the list even though its id is the lowest.
        addItem(new SystemItem("0", "System Roll"));
    }

    private static void addItem(SystemItem item) {
        ITEMS.add(item);
        // A repeated id would replace the earlier map entry while the list kept both.
        ITEM_MAP.put(item.id, item);
    }

    public static class SystemItem {
        public String id;
        public String content;

        public SystemItem(String id, String content) {
            this.id = id;
            this.content = content;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}
