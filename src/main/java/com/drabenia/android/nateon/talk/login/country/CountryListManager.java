/*
 * Keeps the data behind the country picker. countryMap, keyed by country code, holds one
 * CountryInfo for each locale country that also has a string-array resource named by its code.
 * reloadCountries rebuilds allGroups from that map: a favourites group first, then groups of
 * countries that share the first character of their English name, and it records where the first
 * selected country sits. filterCountries derives filteredGroups from allGroups, and getGroupAt,
 * getVisibleCount and findGroupInView read the filtered list whenever one exists. Selection is a
 * flag on the shared CountryInfo objects, mirrored into the favourites group, whose entries are
 * separate objects.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.content.Context;
import android.content.res.Resources;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.util.Hangul;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class CountryListManager {
    /**
     * The groups shown when no filter is active: the favourites group at index 0, then the
     * initial-letter groups that updateSelectionIndex appends.
     */
    private ArrayList allGroups;
    /**
     * Initial-letter groups from buildInitialGroups, sorted by GroupNameComparator; each rebuild
     * replaces this with a new list.
     */
    private ArrayList groups;
    /**
     * Null when no filter is active; otherwise it is the same list object as filterBuffer.
     */
    private ArrayList filteredGroups;
    /**
     * Reused from one search to the next, so each new filter clears the list that the previous
     * filteredGroups pointed at.
     */
    private ArrayList filterBuffer;
    private HashMap countryMap;
    private Hangul matcher;
    /**
     * groupIndex and itemIndex are set by updateSelectionIndex to the position of the first
     * selected country in allGroups.
     */
    private int groupIndex;
    private int itemIndex;
    /**
     * Set by setSelectedCountry and selectCountry; clearSelection leaves it as it is.
     */
    private CountryInfo selectedCountry;
    /**
     * Static, so all instances share the current search text.
     */
    public static String searchText;

    public CountryListManager(Context context) {
        allGroups = new ArrayList();
        groups = new ArrayList();
        filteredGroups = null;
        filterBuffer = null;
        countryMap = new HashMap();
        matcher = new Hangul();
        selectedCountry = null;
        // filteredGroups was just set to null and countryMap is new, so the clear is skipped and
        // loading always runs; allGroups stays empty until reloadCountries is called.
        if (filteredGroups != null) {
            filteredGroups.clear();
        }
        if (countryMap.size() == 0) {
            allGroups.clear();
            groups.clear();
            countryMap.clear();
            loadAllCountries(context);
        }
    }

    /**
     * Creates the group on first use, copying the template's name and code, so a caller can pass
     * null and keep the returned group for later calls.
     */
    private static ItemGroup addCountryToGroup(ItemGroup existingGroup, ItemGroup template, CountryInfo country) {
        ItemGroup group = existingGroup;
        if (group == null) {
            group = new ItemGroup(template.getName(), template.getCode());
        }
        group.addItem(country);
        return group;
    }

    private static ItemGroup getGroupFromList(ArrayList list, int index) {
        // Out-of-range indexes return null instead of throwing; for a 5-element list, index 5 or
        // -1 gives null.
        if (index >= 0 && index < list.size()) {
            return (ItemGroup) list.get(index);
        } else {
            return null;
        }
    }

    private static ItemGroup findGroupByName(ArrayList list, String name) {
        if (name != null) {
            int count = list.size();
            for (int i = 0; i < count; ++i) {
                ItemGroup group = (ItemGroup) list.get(i);
                // An exact, case-sensitive match on the group name; the first match in list order
                // wins.
                if (group != null && name.compareTo(group.getName()) == 0) {
                    return group;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Runs three tests in order: a case-insensitive substring of the English name,
     * Hangul.matchesJamo of the filter against the lowercased English name, then a case-sensitive
     * substring of the local name. For example, filter "AN" lowercases to "an" and matches an
     * English name "Japan".
     */
    private boolean matchesSearch(String filter, CountryInfo country) {
        String englishName = country.getEnglishName();
        String englishNameLower = englishName.toLowerCase();
        String localName = country.getLocalName();
        if (englishName != null) {
            if (englishNameLower.indexOf(filter.toLowerCase()) >= 0) {
                return true;
            }
            if (Hangul.matchesJamo(filter, englishNameLower)) {
                return true;
            }
        }
        if (localName != null) {
            if (localName.indexOf(filter) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null code gives null, and so does a code that is not in the map.
     */
    private CountryInfo getCountryByCode(String code) {
        if (code != null) {
            return (CountryInfo) countryMap.get(code);
        } else {
            return null;
        }
    }

    private ItemGroup getGroupByIndex(int index) {
        return getGroupFromList(allGroups, index);
    }

    /**
     * Loads the same way as loadAllCountries but with guards: it clears any filter and loads only
     * when countryMap is empty, so repeated calls do not reload.
     */
    private void loadCountriesFromLocales(Context context) {
        if (filteredGroups != null) {
            filteredGroups.clear();
        }
        if (countryMap.size() == 0) {
            allGroups.clear();
            groups.clear();
            countryMap.clear();
            Locale[] locales = Locale.getAvailableLocales();
            if (locales != null) {
                DebugLog.logTraceMessage("기타 국가.......................");
                String packageName = context.getPackageName();
                Resources resources = context.getResources();
                for (Locale locale : locales) {
                    String countryCode = null;
                    String countryName = null;
                    try {
                        countryCode = locale.getCountry();
                        // With AppConfig.koreanLocale set, the name comes from the device's
                        // default locale; otherwise it is the name as shown for the Korean locale.
                        countryName = AppConfig.koreanLocale ? locale.getDisplayCountry() : locale.getDisplayCountry(Locale.KOREA);
                        // Locales with only a language, meaning an empty country, or with no
                        // display name are skipped.
                        if (countryCode != null && !"".equals(countryCode) && countryName != null && !"".equals(countryName)) {
                            // getIdentifier returns 0 when no array is named by the code, and
                            // getStringArray then throws Resources.NotFoundException, which the
                            // catch turns into a log line. An array with fewer than four entries
                            // also ends up there through countryData[3].
                            int resourceId = resources.getIdentifier(countryCode, "array", packageName);
                            String[] countryData = resources.getStringArray(resourceId);
                            if (countryData != null) {
                                if (DebugLog.isLoggingEnabled()) {
                                    DebugLog.logTraceMessage(new StringBuilder(String.valueOf(countryData[3])).append(" ::: ").append(countryData[2]).append(", ").append(countryData[0]).append(" =====> ").append(countryCode).append(", ").append(countryName).toString());
                                }
                                CountryInfo country = new CountryInfo();
                                country.setData(countryCode, countryName, countryData[3], false);
                                // Several locales can share one country, so put replaces the
                                // earlier entry and each code is stored once, with the last locale
                                // winning.
                                countryMap.put(country.getCode(), country);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.logErrorMessage(new StringBuilder("리소스에서 지원하지 않는 국가임...").append(countryCode).append(", ").append(countryName).toString());
                    }
                }
                DebugLog.logErrorMessage (new StringBuilder("지원국가수2...").append(countryMap.size()).toString());
                return;
            }
        }
    }

    private ItemGroup findGroup(String name) {
        return findGroupByName(allGroups, name);
    }

    private void loadFavoriteNations(Context context) {
        // Builds the favourites group from R.array.major_countrycode_list and appends it to
        // allGroups; reloadCountries performs the same steps inline.
        Locale[] locales = Locale.getAvailableLocales();
        String favoriteString = context.getString(R.string.favorite_nation);
        ItemGroup favoriteGroup = new ItemGroup(favoriteString, favoriteString);
        String[] countryCodes = context.getResources().getStringArray(R.array.major_countrycode_list);
        if (locales != null) {
            for (int i = 0; i < countryCodes.length; ++i) {
                // The first locale whose country equals the code supplies the entry, and either
                // break then leaves the inner loop. Codes with no matching locale are skipped, and
                // the favourites keep the order of the resource list.
                for (int j = 0; j < locales.length; ++j) {
                    if (countryCodes[i].equals(locales[j].getCountry())) {
                        String localeCountry = locales[j].getCountry();
                        String displayCountry = locales[j].getDisplayCountry(Locale.KOREA);
                        if (AppConfig.koreanLocale) {
                            displayCountry = locales[j].getDisplayCountry();
                        }
                        String packageName = "com.drabenia.android.nateon";
                        int resId = context.getResources().getIdentifier(localeCountry, "array", packageName);
                        // There is no try here, so a code without an array resource makes
                        // getStringArray throw out of this method.
                        String[] countryData = context.getResources().getStringArray(resId);
                        if (countryData != null) {
                            // Favourites are new CountryInfo objects, not the ones in countryMap,
                            // which is why the loop below copies the selected flag across by code.
                            CountryInfo country = new CountryInfo();
                            country.setData(localeCountry, displayCountry, countryData[3], false);
                            favoriteGroup.addItem(country);
                            break;
                        }
                        break;
                    }
                }
            }
        }
        int count = favoriteGroup.size();
        for (int i = 0; i < count; i++) {
            String code = favoriteGroup.getItem(i).getCode();
            if (countryMap.containsKey(code)) {
                CountryInfo mapCountry = (CountryInfo) countryMap.get(code);
                if (mapCountry.isSelected()) {
                    favoriteGroup.getItem(i).setSelected(true);
                }
            }
        }
        allGroups.add(favoriteGroup);
    }

    /**
     * Searches the list currently shown: filteredGroups while a filter is active, allGroups
     * otherwise.
     */
    private ItemGroup findGroupInView(String name) {
        if (filteredGroups != null) {
            return findGroupByName(filteredGroups, name);
        } else {
            return findGroupByName(allGroups, name);
        }
    }

    /**
     * Adds to countryMap without clearing it first; the constructor clears the collections before
     * calling this.
     */
    private void loadAllCountries(Context context) {
        Locale[] locales = Locale.getAvailableLocales();
        if (locales != null) {
            DebugLog.logTraceMessage("기타 국가.......................");
            String packageName = context.getPackageName();
            Resources resources = context.getResources();
            for (Locale locale : locales) {
                String countryCode = null;
                String countryName = null;
                try {
                    countryCode = locale.getCountry();
                    countryName = AppConfig.koreanLocale ? locale.getDisplayCountry() : locale.getDisplayCountry(Locale.KOREA);
                    if (countryCode != null && !"".equals(countryCode) && countryName != null && !"".equals(countryName)) {
                        int resourceId = resources.getIdentifier(countryCode, "array", packageName);
                        String[] countryData = resources.getStringArray(resourceId);
                        if (countryData != null) {
                            if (DebugLog.isLoggingEnabled()) {
                                DebugLog.logTraceMessage(new StringBuilder(String.valueOf(countryData[3])).append(" ::: ").append(countryData[2]).append(", ").append(countryData[0]).append(" =====> ").append(countryCode).append(", ").append(countryName).toString());
                            }
                            CountryInfo country = new CountryInfo();
                            country.setData(countryCode, countryName, countryData[3], false);
                            countryMap.put(country.getCode(), country);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logErrorMessage(new StringBuilder("리소스에서 지원하지 않는 국가임...").append(countryCode).append(", ").append(countryName).toString());
                }
            }
            DebugLog.logErrorMessage(new StringBuilder("지원국가수2...").append(countryMap.size()).toString());
        }
    }

    /**
     * Returns the first character of Hangul.decompose(input) as a string. Any exception, such as
     * charAt(0) on an empty result, yields an empty string, so such countries share a single group
     * keyed by it.
     */
    private static String getInitialLetter(String input) {
        String initial = "";
        try {
            initial = String.valueOf(Hangul.decompose(input).charAt(0));
        } catch (Exception e) {
            // an empty initial is returned
        }
        return initial;
    }

    private ArrayList getGroups() {
        return groups;
    }

    private HashMap getCountryMap() {
        return countryMap;
    }

    private boolean hasSearchFilter() {
        return filteredGroups != null;
    }

    private void clearSearch() {
        searchText = null;
        if (filteredGroups != null) {
            filteredGroups.clear();
            filteredGroups = null;
        }
    }

    private int getGroupIndex() {
        return groupIndex;
    }

    private int getItemIndex() {
        return itemIndex;
    }

    /**
     * Needs allGroups to hold only the favourites group, as reloadCountries arranges, because
     * every call appends groups again. It then records the first selected country in display
     * order. For example, with favourites first, a selection at item 4 of groups.get(1) gives
     * groupIndex 2 and itemIndex 4. With nothing selected, both indexes keep their previous
     * values.
     */
    private void updateSelectionIndex() {
        int count = groups.size();
        for (int i = 0; i < count; ++i) {
            allGroups.add((ItemGroup) groups.get(i));
        }
        count = allGroups.size();
        for (int i = 0; i < count; ++i) {
            ItemGroup group = (ItemGroup) allGroups.get(i);
            int itemCount = group.size();
            for(int j = 0; j < itemCount; ++j) {
                CountryInfo country = group.getItem(j);
                if (country.isSelected()) {
                    groupIndex = i;
                    itemIndex = j;
                    return;
                }
            }
        }
    }

    /**
     * Buckets every country in countryMap by the initial of its English name and sorts each bucket
     * with sortItems. It then sorts the buckets with GroupNameComparator, since HashMap iteration
     * gives no fixed order.
     */
    private void buildInitialGroups() {
        groups.clear();
        HashMap initialGroupMap = new HashMap();
        Iterator it = countryMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key != null) {
                CountryInfo country = (CountryInfo) countryMap.get(key);
                String englishName = country.getEnglishName();
                if (englishName != null) {
                    String initial = getInitialLetter(englishName);
                    ItemGroup group = (ItemGroup) initialGroupMap.get(initial);
                    if (group == null) {
                        group = new ItemGroup(initial, initial);
                        initialGroupMap.put(initial, group);
                    }
                    group.addItem(country);
                }
            }
        }
        ArrayList sortedGroups = new ArrayList();
        it = initialGroupMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            ItemGroup group = (ItemGroup) initialGroupMap.get(key);
            if (group != null) {
                group.sortItems();
                sortedGroups.add(group);
            }
        }
        Collections.sort(sortedGroups, new GroupNameComparator());
        // groups is replaced by a new list, so any reference to the old list keeps the previous
        // grouping.
        groups = sortedGroups;
    }

    /**
     * Drops the previous filter first; a null or empty searchText leaves filteredGroups null, so
     * every group shows again.
     */
    private void applyFilter() {
        if (filteredGroups != null) {
            filteredGroups.clear();
            filteredGroups = null;
        }
        boolean hasFilter = searchText != null && searchText.length() > 0;
        if (hasFilter) {
            if (filterBuffer == null) {
                filterBuffer = new ArrayList();
            } else {
                filterBuffer.clear();
            }
            int count = allGroups.size();
            for (int i = 0; i < count; ++i) {
                ItemGroup group = (ItemGroup) allGroups.get(i);
                if (group != null) {
                    // Created only when some item matches, so a group with no match is left out
                    // entirely.
                    ItemGroup matchedGroup = null;
                    int itemCount = group.size();
                    for (int j = 0; j < itemCount; ++j) {
                        CountryInfo country = group.getItem(j);
                        if (country != null) {
                            boolean match = false;
                            String filter = searchText;
                            // Applies the same three tests as matchesSearch, written inline.
                            String englishName = country.getEnglishName().toLowerCase();
                            String localName = country.getLocalName();
                            if (englishName != null) {
                                if (englishName.indexOf(filter.toLowerCase()) >= 0) {
                                    match = true;
                                } else if (Hangul.matchesJamo(filter, englishName)) {
                                    match = true;
                                } else if (localName != null && localName.indexOf(filter) >= 0) {
                                    match = true;
                                }
                            } else if (localName != null && localName.indexOf(filter) >= 0) {
                                match = true;
                            }
                            if (match) {
                                if (matchedGroup == null) {
                                    // The copy keeps the source group's name and code but holds
                                    // the same CountryInfo objects, not copies. A country that is
                                    // also a favourite can match twice, once in each group.
                                    matchedGroup = new ItemGroup(group.getName(), group.getCode());
                                }
                                matchedGroup.addItem(country);
                            }
                        }
                    }
                    if (matchedGroup != null) {
                        filterBuffer.add(matchedGroup);
                    }
                }
            }
            // filteredGroups becomes the reused buffer itself, so the next filter call clears this
            // same list.
            filteredGroups = filterBuffer;
        }
    }

    /**
     * Counts allGroups and ignores any filter; getVisibleCount takes the filter into account.
     */
    public final int getCount() {
        return allGroups.size();
    }

    /**
     * While a filter is active the index refers to the filtered list, so the same index can mean
     * different groups before and after filtering.
     */
    public final ItemGroup getGroupAt(int index) {
        if (filteredGroups != null) {
            return getGroupFromList(filteredGroups, index);
        } else {
            return getGroupFromList(allGroups, index);
        }
    }

    /**
     * Requires countryMap to be loaded, which the constructor does. It does not clear
     * filteredGroups, so an active filter keeps pointing at groups from before the reload.
     */
    public final void reloadCountries(Context context) {
        allGroups.clear();
        Locale[] locales = Locale.getAvailableLocales();
        String favoriteString = context.getString(R.string.favorite_nation);
        ItemGroup favoriteGroup = new ItemGroup(favoriteString, favoriteString);
        String[] countryCodes = context.getResources().getStringArray(R.array.major_countrycode_list);
        if (locales != null) {
            for (int i = 0; i < countryCodes.length; ++i) {
                for (int j = 0; j < locales.length; ++j) {
                    if (countryCodes[i].equals(locales[j].getCountry())) {
                        String localeCountry = locales[j].getCountry();
                        String displayCountry = locales[j].getDisplayCountry(Locale.KOREA);
                        if (AppConfig.koreanLocale) {
                            displayCountry = locales[j].getDisplayCountry();
                        }
                        String packageName = "com.drabenia.android.nateon";
                        int resId = context.getResources().getIdentifier(localeCountry, "array", packageName);
                        String[] countryData = context.getResources().getStringArray(resId);
                        if (countryData != null) {
                            CountryInfo country = new CountryInfo();
                            country.setData(localeCountry, displayCountry, countryData[3], false);
                            favoriteGroup.addItem(country);
                            break;
                        }
                        break;
                    }
                }
            }
        }
        int count = favoriteGroup.size();
        for (int i = 0; i < count; i++) {
            String code = favoriteGroup.getItem(i).getCode();
            if (countryMap.containsKey(code)) {
                CountryInfo mapCountry = (CountryInfo) countryMap.get(code);
                if (mapCountry.isSelected()) {
                    favoriteGroup.getItem(i).setSelected(true);
                }
            }
        }
        allGroups.add(favoriteGroup);
        // From here on the steps match buildInitialGroups.
        groups.clear();
        HashMap initialGroupMap = new HashMap();
        Iterator it = countryMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key != null) {
                CountryInfo country = (CountryInfo) countryMap.get(key);
                String englishName = country.getEnglishName();
                if (englishName != null) {
                    String initial = getInitialLetter(englishName);
                    ItemGroup group = (ItemGroup) initialGroupMap.get(initial);
                    if (group == null) {
                        group = new ItemGroup(initial, initial);
                        initialGroupMap.put(initial, group);
                    }
                    group.addItem(country);
                }
            }
        }
        ArrayList sortedGroups = new ArrayList();
        it = initialGroupMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            ItemGroup group = (ItemGroup) initialGroupMap.get(key);
            if (group != null) {
                group.sortItems();
                sortedGroups.add(group);
            }
        }
        Collections.sort(sortedGroups, new GroupNameComparator());
        groups = sortedGroups;
        // Appends the letter groups after the favourites and records the position of the first
        // selected country.
        updateSelectionIndex();
    }

    public final void setSelectedCountry(CountryInfo country) {
        // Stores the map's own instance for the argument's code, so a code missing from the map
        // leaves selectedCountry null.
        selectedCountry = (CountryInfo) countryMap.get(country.getCode());
    }

    public final void filterCountries(CharSequence constraint, Context context) {
        // A null constraint clears the search and rebuilds all groups; any other value, including
        // an empty one, filters without reloading.
        if (constraint == null) {
            searchText = null;
            searchText = null;
            if (filteredGroups != null) {
                filteredGroups.clear();
                filteredGroups = null;
            }
            reloadCountries(context);
        } else {
            searchText = constraint.toString();
            if (filteredGroups != null) {
                filteredGroups.clear();
                filteredGroups = null;
            }
            // An empty constraint sets searchText to an empty string and skips filtering, leaving
            // filteredGroups null so every group is visible.
            boolean hasFilter = searchText != null && searchText.length() > 0;
            if (hasFilter) {
                if (filterBuffer == null) {
                    filterBuffer = new ArrayList();
                } else {
                    filterBuffer.clear();
                }
                int count = allGroups.size();
                for (int i = 0; i < count; ++i) {
                    ItemGroup group = (ItemGroup) allGroups.get(i);
                    if (group != null) {
                        ItemGroup matchedGroup = null;
                        int itemCount = group.size();
                        for (int j = 0; j < itemCount; ++j) {
                            CountryInfo country = group.getItem(j);
                            if (country != null) {
                                boolean match = false;
                                String filter = searchText;
                                String englishName = country.getEnglishName().toLowerCase();
                                String localName = country.getLocalName();
                                if (englishName != null) {
                                    if (englishName.indexOf(filter.toLowerCase()) >= 0) {
                                        match = true;
                                    } else if (Hangul.matchesJamo(filter, englishName)) {
                                        match = true;
                                    } else if (localName != null && localName.indexOf(filter) >= 0) {
                                        match = true;
                                    }
                                } else if (localName != null && localName.indexOf(filter) >= 0) {
                                    match = true;
                                }
                                if (match) {
                                    if (matchedGroup == null) {
                                        matchedGroup = new ItemGroup(group.getName(), group.getCode());
                                    }
                                    matchedGroup.addItem(country);
                                }
                            }
                        }
                        if (matchedGroup != null) {
                            filterBuffer.add(matchedGroup);
                        }
                    }
                }
                filteredGroups = filterBuffer;
            }
        }
    }

    /**
     * Marks the country selected in the map and in the favourites group at index 0, passing the
     * code to selectItemByName. Earlier selections are not cleared here; clearSelection does that.
     */
    public final void selectCountry(String code) {
        CountryInfo country = null;
        if (countryMap != null && code != null && countryMap.containsKey(code)) {
            country = (CountryInfo) countryMap.get(code);
            country.setSelected(true);
            selectedCountry = (CountryInfo) countryMap.get(code);
        }
        if (allGroups != null && allGroups.size() > 0) {
            ItemGroup favoriteGroup = (ItemGroup) allGroups.get(0);
            favoriteGroup.selectItemByName(code);
        }
        // Index 0 of filteredGroups is the first group with a match, which is the favourites group
        // only when a favourite matched the search.
        if (filteredGroups != null && filteredGroups.size() > 0) {
            ItemGroup filteredFavoriteGroup = (ItemGroup) filteredGroups.get(0);
            filteredFavoriteGroup.selectItemByName(code);
        }
    }

    public final int getVisibleCount() {
        if (filteredGroups != null) {
            return filteredGroups.size();
        } else {
            return allGroups.size();
        }
    }

    /**
     * Works like selectCountry but takes a CountryInfo, passes it to selectItem, and leaves
     * selectedCountry unchanged.
     */
    public final void addFavorite(CountryInfo favoriteCountry) {
        String countryCode = favoriteCountry.getCode();
        CountryInfo country = (CountryInfo) countryMap.get(countryCode);
        if (country != null) {
            country.setSelected(true);
        }
        if (allGroups != null && allGroups.size() > 0) {
            ItemGroup favoriteGroup = (ItemGroup) allGroups.get(0);
            favoriteGroup.selectItem(favoriteCountry);
        }
        if (filteredGroups != null && filteredGroups.size() > 0) {
            ItemGroup filteredFavoriteGroup = (ItemGroup) filteredGroups.get(0);
            filteredFavoriteGroup.selectItem(favoriteCountry);
        }
    }

    public final CountryInfo getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Clears the flag on every map entry, objects that the letter groups and their filtered copies
     * share. It then calls deselectAll on the favourites group, whose entries are separate
     * objects. selectedCountry is kept.
     */
    public final void clearSelection() {
        if (countryMap != null) {
            Iterator it = countryMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                CountryInfo country = (CountryInfo) countryMap.get(key);
                country.setSelected(false);
            }
        }
        if (allGroups != null && allGroups.size() > 0) {
            ItemGroup favoriteGroup = (ItemGroup) allGroups.get(0);
            favoriteGroup.deselectAll();
        }
    }
}
