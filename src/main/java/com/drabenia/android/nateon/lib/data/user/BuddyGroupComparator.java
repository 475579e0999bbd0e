/*
 * Orders BuddyGroup objects for display. Null groups come first and a group whose ID is "0" comes
 * last; the rest are ordered by name, with null names first. Names are compared character by
 * character in three classes: ASCII digits and symbols, then non-ASCII characters, then ASCII
 * letters. Within a class, raw char code order applies, and when one name is a prefix of the
 * other, the shorter name comes first. The private compareGroups has the same logic and gives the
 * same results as compare.
 */
package com.drabenia.android.nateon.lib.data.user;

import java.util.Comparator;

public final class BuddyGroupComparator implements Comparator {
    private static int compareGroups(BuddyGroup group1, BuddyGroup group2) {
        if(group1 == null || group2 == null) {
            if(group1 == null && group2 == null) {
                return 0;
            } else if(group1 == null) {
                return -1;
            } else {
                return 1;
            }
        } else {
            if(group1.getGroupId().equals("0")) {
                return 1;
            } else if(group2.getGroupId().equals("0")) {
                return -1;
            } else {
                String gn1 = group1.getGroupName();
                String gn2 = group2.getGroupName();
                if(gn1 == null || gn2 == null) {
                    if(gn1 == null && gn2 == null) {
                        return 0;
                    } else if(gn1 == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    // char1 is 1 and char2 is 0, so char2 - char1 is -1 and char1 - char2 is 1,
                    // the same values that compare returns.
                    final char char1 = 1;
                    final char char2 = 0;
                    final int length = Math.min(gn1.length(), gn2.length());
                    for(int i = 0; i < length; ++i) {
                        final char c1 = gn1.charAt(i);
                        final char c2 = gn2.charAt(i);

                        if(c1 != c2) {
                            if(isAscii(c1)) {
                                if(isAsciiLetter(c1)) {
                                    if(isAscii(c2) && isAsciiLetter(c2)) {
                                        return c1 - c2;
                                    }
                                    return char1;
                                } else { // is digit or symbol
                                    if(isAscii(c2)) {
                                        if(isAsciiLetter(c2)) {
                                            return -1;
                                        }
                                        return c1 - c2;
                                    }
                                    return char2 - char1;
                                }
                            } else {
                                if(isAscii(c2)) {
                                    if(isAsciiLetter(c2)) {
                                        return -1;
                                    }
                                    return char1;
                                } else {
                                    return c1 - c2;
                                }
                            }
                        }
                    }

                    if(gn1.length() <= length) {
                        if(gn2.length() > length) {
                            return -1;
                        }
                        return 0;
                    } else {
                        return char1 - char2;
                    }
                }
            }
        }
    }

    /**
     * Hangul and every other char at or above 128 fall into the non-ASCII class.
     */
    private static boolean isAscii(final char ch) {
        return (ch < 128);
    }

    /**
     * Digits, spaces and punctuation fail this test and count as symbols.
     */
    private static boolean isAsciiLetter(final char ch) {
        return (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z'));
    }

    @Override
    public final int compare(Object object1, Object object2) {
        // Returned whenever group1 must sort after group2.
        int ret = 1;
        BuddyGroup group1 = (BuddyGroup)object1;
        BuddyGroup group2 = (BuddyGroup)object2;

        // A null group sorts ahead of a non-null one, and two nulls compare equal.
        if(group1 == null || group2 == null) {
            if(group1 == null && group2 == null) {
                return 0;
            } else if(group1 == null) {
                return -1;
            } else {
                return 1;
            }
        } else {
            // The ID is checked before the name, so the name of a group with ID "0" plays no part.
            if(group1.getGroupId().equals("0")) {
                return 1;
            } else if(group2.getGroupId().equals("0")) {
                return -1;
            } else {
                String gn1 = group1.getGroupName();
                String gn2 = group2.getGroupName();
                if(gn1 == null || gn2 == null) {
                    if(gn1 == null && gn2 == null) {
                        return 0;
                    } else if(gn1 == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    final int length = Math.min(gn1.length(), gn2.length());
                    for(int i = 0; i < length; ++i) {
                        final char c1 = gn1.charAt(i);
                        final char c2 = gn2.charAt(i);

                        // The first differing character decides, and equal characters just advance
                        // the scan.
                        if(c1 != c2) {
                            if(isAscii(c1)) {
                                // Two ASCII letters compare by code, so uppercase precedes
                                // lowercase: "Apple" against "apple" gives 'A' - 'a' = -32. An
                                // ASCII letter against any other class returns 1.
                                if(isAsciiLetter(c1)) {
                                    if(isAscii(c2) && isAsciiLetter(c2)) {
                                        return c1 - c2;
                                    }
                                    return ret;
                                } else { // is digit or symbol
                                    // A digit or symbol precedes letters and non-ASCII characters;
                                    // against another digit or symbol the code difference decides,
                                    // e.g. '1' against '2' gives -1.
                                    if(isAscii(c2)) {
                                        if(isAsciiLetter(c2)) {
                                            return -1;
                                        }
                                        return c1 - c2;
                                    }
                                    return -1;
                                }
                            } else {
                                // A non-ASCII character sorts before an ASCII letter and after a
                                // digit or symbol; two non-ASCII characters compare by code.
                                if(isAscii(c2)) {
                                    if(isAsciiLetter(c2)) {
                                        return -1;
                                    }
                                    return ret;
                                } else {
                                    return c1 - c2;
                                }
                            }
                        }
                    }

                    // All compared characters matched: a shorter group1 name sorts first ("Team"
                    // before "Team A"), equal lengths compare equal, and a longer group1 name
                    // returns 1.
                    if(gn1.length() <= length) {
                        if(gn2.length() > length) {
                            return -1;
                        }
                        return 0;
                    } else {
                        return ret;
                    }
                }
            }
        }
    }
}
