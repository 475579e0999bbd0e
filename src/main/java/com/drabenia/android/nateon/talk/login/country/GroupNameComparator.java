/*
 * Sorts country list groups for display. A group named "0" goes to the end, and a null group or
 * null code goes first. The remaining groups compare their codes one char at a time, ranking ASCII
 * non-letters before non-ASCII chars and those before ASCII letters. compareGroups and compare
 * hold the same logic.
 */
package com.drabenia.android.nateon.talk.login.country;

import java.util.Comparator;

public final class GroupNameComparator implements Comparator {
    /**
     * Same ordering as compare, taking typed ItemGroup arguments.
     */
    private static int compareGroups(ItemGroup itemGroup, ItemGroup itemGroup2) {
        if (itemGroup == null || itemGroup2 == null) {
            if (itemGroup != null || itemGroup2 != null) {
                if (itemGroup == null) {
                    return -1;
                }
                return 1;
            }
        } else if (itemGroup.getName().equals("0")) {
            return 1;
        } else {
            if (itemGroup2.getName().equals("0")) {
                return -1;
            }
            String code = itemGroup.getCode();
            String code2 = itemGroup2.getCode();
            if (code == null || code2 == null) {
                if (code != null || code2 != null) {
                    if (code == null) {
                        return -1;
                    }
                    return 1;
                }
            } else {
                int min = Math.min(code.length(), code2.length());
                for (int i = 0; i < min; i++) {
                    char c1 = code.charAt(i);
                    char c2 = code2.charAt(i);
                    if (c1 != c2) {
                        if (isAscii(c1)) {
                            if (isAlphabetic(c1)) {
                                if (!isAscii(c2) || !isAlphabetic(c2)) {
                                    return 1;
                                }
                            } else if (isAscii(c2)) {
                                if (isAlphabetic(c2)) {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        } else if (isAscii(c2)) {
                            if (isAlphabetic(c2)) {
                                return -1;
                            }
                            return 1;
                        }
                        return c1 - c2;
                    }
                }
                if (code.length() > min) {
                    return 1;
                }
                if (code2.length() > min) {
                    return -1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * True for the 7-bit range 0 to 127.
     */
    private static boolean isAscii(char c) {
        return c >= 0 && c <= 127;
    }

    /**
     * Only the 52 unaccented Latin letters count; digits, symbols and accented letters do not.
     */
    private static boolean isAlphabetic(char c) {
        return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z');
    }

    @Override
    public final int compare(Object first, Object second) {
        ItemGroup itemGroup = (ItemGroup) first;
        ItemGroup itemGroup2 = (ItemGroup) second;
        // A null group sorts before a non-null one; two nulls fall through to the final return 0.
        if (itemGroup == null || itemGroup2 == null) {
            if (itemGroup != null || itemGroup2 != null) {
                if (itemGroup == null) {
                    return -1;
                }
                return 1;
            }
        } else if (itemGroup.getName().equals("0")) {
            return 1;
        } else {
            if (itemGroup2.getName().equals("0")) {
                return -1;
            }
            String code = itemGroup.getCode();
            String code2 = itemGroup2.getCode();
            // A null code sorts first, and two null codes compare equal.
            if (code == null || code2 == null) {
                if (code != null || code2 != null) {
                    if (code == null) {
                        return -1;
                    }
                    return 1;
                }
            } else {
                int min = Math.min(code.length(), code2.length());
                for (int i = 0; i < min; i++) {
                    char c1 = code.charAt(i);
                    char c2 = code2.charAt(i);
                    // At the first differing char the classes rank ASCII non-letters, then
                    // non-ASCII chars, then ASCII letters, for example "1" before "é" before "A";
                    // within one class the raw char values decide.
                    if (c1 != c2) {
                        if (isAscii(c1)) {
                            if (isAlphabetic(c1)) {
                                if (!isAscii(c2) || !isAlphabetic(c2)) {
                                    return 1;
                                }
                            } else if (isAscii(c2)) {
                                if (isAlphabetic(c2)) {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        } else if (isAscii(c2)) {
                            if (isAlphabetic(c2)) {
                                return -1;
                            }
                            return 1;
                        }
                        // Both chars are in the same class, so the UTF-16 difference decides: 'B'
                        // (66) against 'a' (97) gives -31, which puts capitals before lowercase.
                        return c1 - c2;
                    }
                }
                // Every shared position matched, so the shorter code comes first: "AB" against
                // "ABC" returns -1 through the second check.
                if (code.length() > min) {
                    return 1;
                }
                if (code2.length() > min) {
                    return -1;
                }
                return 0;
            }
        }
        return 0;
    }
}
