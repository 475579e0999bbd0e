/*
 * Orders CountryInfo entries by display name with String.compareTo, which compares UTF-16 char
 * values, so case matters and 'B' sorts before 'a'. Entries with a null display name sort after
 * named ones, and a null entry compares equal to anything.
 */
package com.drabenia.android.nateon.talk.login.country;

import java.util.Comparator;

public final class ItemNameComparator implements Comparator {
    /**
     * Same ordering as compare, taking typed CountryInfo arguments.
     */
    private static int compareItems(CountryInfo countryInfo, CountryInfo countryInfo2) {
        if (countryInfo != null && countryInfo2 != null) {
            String name = countryInfo.getDisplayName();
            String name2 = countryInfo2.getDisplayName();
            if (name != null && name2 != null) {
                return name.compareTo(name2);
            }
            if (name == null) {
                return name2 == null ? 0 : 1;
            }
            if (name2 == null) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public final int compare(Object first, Object second) {
        CountryInfo countryInfo = (CountryInfo) first;
        CountryInfo countryInfo2 = (CountryInfo) second;
        if (countryInfo != null && countryInfo2 != null) {
            String name = countryInfo.getDisplayName();
            String name2 = countryInfo2.getDisplayName();
            if (name != null && name2 != null) {
                return name.compareTo(name2);
            }
            // A null name against a name gives 1 and a name against null gives -1, so either way
            // the nameless entry goes last.
            if (name == null) {
                return name2 == null ? 0 : 1;
            }
            if (name2 == null) {
                return -1;
            }
        }
        return 0;
    }
}
