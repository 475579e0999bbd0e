/*
 * Result codes as constants. Most are integers named after their own values, and three
 * alphanumeric codes are Strings. Every field is a static final compile-time constant, so callers
 * inline the value and may use the integers as switch case labels. Changing a value therefore
 * needs callers recompiled. Names carry no meaning beyond the number, so the value itself is what
 * gets matched against a response.
 */
package com.drabenia.android.nateon.lib.net.protocol;

public final class ResultCode {
    public static final int CODE_203 = 203;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;
    public static final int CODE_309 = 309;
    public static final int CODE_321 = 321;
    public static final int CODE_322 = 322;
    public static final int CODE_395 = 395;
    public static final int CODE_397 = 397;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_411 = 411;
    public static final int CODE_412 = 412;
    public static final int CODE_413 = 413;
    public static final int CODE_414 = 414;
    public static final int CODE_418 = 418;
    public static final int CODE_420 = 420;
    public static final int CODE_421 = 421;
    public static final int CODE_422 = 422;
    public static final int CODE_423 = 423;
    public static final int CODE_480 = 480;
    public static final int CODE_490 = 490;
    public static final int CODE_500 = 500;
    public static final int CODE_600 = 600;
    public static final int CODE_100 = 100;
    public static final int CODE_601 = 601;
    public static final int CODE_998 = 998;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    /**
     * These three codes are Strings rather than ints, so they must be matched with equals against
     * the received text, not with integer comparison or ==.
     */
    public static final String CODE_A036 = "A036";
    public static final String CODE_A055 = "A055";
    public static final String CODE_A029 = "A029";
    public static final int CODE_202 = 202;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1102 = 1102;
    public static final int CODE_1103 = 1103;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_220 = 220;
    public static final int CODE_270 = 270;
    public static final int CODE_280 = 280;
}
