/*
 * Holds one named, coded group of CountryInfo entries, such as one section of a country list. The
 * item list is created on the first add, so every reader treats a null list as empty. Selection
 * lives on the CountryInfo entries themselves. Selecting marks each match without clearing the
 * others, so deselectAll must run first to keep a single selection.
 */
package com.drabenia.android.nateon.talk.login.country;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemGroup {
    private String code = null;
    private ArrayList items = null;
    private String name = null;
    private boolean selected = false;

    public ItemGroup(String name, String code) {
        this.name = name;
        this.code = code;
    }

    private void addAllItems(ArrayList arrayList) {
        if (arrayList != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.addAll(arrayList);
        }
    }

    private void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean isSelected() {
        return this.selected;
    }

    private ArrayList getItems() {
        return this.items;
    }

    /**
     * Returns null instead of throwing for a bad index or an empty group: in a group of 3,
     * getItem(3) and getItem(-1) both give null.
     */
    public final CountryInfo getItem(int i) {
        if (this.items == null || i < 0 || i >= this.items.size()) {
            return null;
        }
        return (CountryInfo) this.items.get(i);
    }

    public final String getName() {
        return this.name;
    }

    public final void addItem(CountryInfo countryInfo) {
        if (countryInfo != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.add(countryInfo);
        }
    }

    /**
     * Matches getName() with equals, so a null argument selects nothing and every entry with
     * exactly that name is marked.
     */
    public final void selectItemByName(String str) {
        if (this.items != null && str != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                if (str.equals(((CountryInfo) this.items.get(i)).getName())) {
                    ((CountryInfo) this.items.get(i)).setSelected(true);
                }
            }
        }
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * Marks the list's own entries whose names equal the argument's name, whether or not the
     * argument object is in the list.
     */
    public final void selectItem(CountryInfo countryInfo) {
        if (this.items != null && countryInfo != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                if (countryInfo.getName().equals(((CountryInfo) this.items.get(i)).getName())) {
                    ((CountryInfo) this.items.get(i)).setSelected(true);
                }
            }
        }
    }

    public final int size() {
        return this.items != null ? this.items.size() : 0;
    }

    public final void sortItems() {
        if (this.items != null) {
            Collections.sort(this.items, new ItemNameComparator());
        }
    }

    public final void deselectAll() {
        if (this.items != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                ((CountryInfo) this.items.get(i)).setSelected(false);
            }
        }
    }
}
