/*
 * Orders Buddy objects by display name and is used by BuddyGroup.sortBuddies. Null buddies come
 * first, then buddies with null names. Names use the same character-class order as
 * BuddyGroupComparator: ASCII digits and symbols, then non-ASCII characters, then ASCII letters,
 * each class in raw char code order. The private compareBuddyNames has the same logic and gives
 * the same results as compare.
 */
package com.drabenia.android.nateon.lib.data.user;

import java.util.Comparator;

public final class BuddyNameComparator implements Comparator {

    private static int compareBuddyNames(Buddy buddy1, Buddy buddy2) {
        int ret = 1;
        if(buddy1 != null && buddy2 != null) {
            String name1 = buddy1.getBuddyName();
            String name2 = buddy2.getBuddyName();

            if(name1 != null && name2 != null) {
                final int length = Math.min(name1.length(), name2.length());
                for(int i = 0; i < length; ++i) {
                    final char c1 = name1.charAt(i);
                    final char c2 = name2.charAt(i);

                    if(c1 != c2) {
                        if(isAscii(c1)) {
                            if(isAsciiLetter(c1)) {
                                if(isAscii(c2) && isAsciiLetter(c2)) {
                                    return c1 - c2;
                                }
                                return ret;
                            } else { // is digit or symbol
                                if(isAscii(c2)) {
                                    if(isAsciiLetter(c2)) {
                                        return -1;
                                    }
                                    return c1 - c2;
                                }
                                return -1;
                            }
                        } else {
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

                if(name1.length() <= length) {
                    if(name2.length() > length) {
                        return -1;
                    }
                    return 0;
                }
            } else {
                if(name1 == null && name2 == null) {
                    return 0;
                } else {
                    if(name1 == null)
                        return -1;
                    else
                        return ret;
                }
            }
        } else {
            if(buddy1 == null && buddy2 == null) {
                return 0;
            } else {
                if(buddy1 == null)
                    return -1;
                else
                    return ret;
            }
        }
        return ret;
    }

    /**
     * Any char at or above 128, Hangul included, counts as non-ASCII.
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
        // Returned whenever buddy1 must follow buddy2.
        int ret = 1;
        Buddy buddy1 = (Buddy)object1;
        Buddy buddy2 = (Buddy)object2;

        // When either buddy is null, the bottom branch puts a null buddy first and treats two
        // nulls as equal.
        if(buddy1 != null && buddy2 != null) {
            String name1 = buddy1.getBuddyName();
            String name2 = buddy2.getBuddyName();

            // A single null name sorts first, and two null names compare equal.
            if(name1 != null && name2 != null) {
                final int length = Math.min(name1.length(), name2.length());
                for(int i = 0; i < length; ++i) {
                    final char c1 = name1.charAt(i);
                    final char c2 = name2.charAt(i);

                    // Example: "Alpha" against "alpha" stops at index 0 with 'A' - 'a' = -32, so
                    // capitalised names come first; "1a" against "가" gives -1 because a digit
                    // precedes non-ASCII, and "가" against "B" gives -1 because non-ASCII precedes
                    // letters.
                    if(c1 != c2) {
                        if(isAscii(c1)) {
                            // An ASCII letter against a character of another class returns 1,
                            // keeping letters at the end.
                            if(isAsciiLetter(c1)) {
                                if(isAscii(c2) && isAsciiLetter(c2)) {
                                    return c1 - c2;
                                }
                                return ret;
                            } else { // is digit or symbol
                                // Between two digits or symbols the code difference decides, e.g.
                                // ' ' (32) against '0' (48) gives -16.
                                if(isAscii(c2)) {
                                    if(isAsciiLetter(c2)) {
                                        return -1;
                                    }
                                    return c1 - c2;
                                }
                                return -1;
                            }
                        } else {
                            // Non-ASCII sits between the two ASCII classes: before a letter, after
                            // a digit or symbol, and by code against another non-ASCII character.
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
                // The shorter name of a shared prefix sorts first. A longer name1 falls through and
                // returns 1.
                if(name1.length() <= length) {
                    if(name2.length() > length) {
                        return -1;
                    }
                    return 0;
                }
            } else {
                if(name1 == null && name2 == null) {
                    return 0;
                } else {
                    if(name1 == null)
                        return -1;
                    else
                        return ret;
                }
            }
        } else {
            if(buddy1 == null && buddy2 == null) {
                return 0;
            } else {
                if(buddy1 == null)
                    return -1;
                else
                    return ret;
            }
        }
        return ret;
    }
}
