/*
 * Gathers shared string keys, a static key-value MAP, and two static integer sets that the
 * generators read. The final modifiers fix only the references, so the map and the sets stay
 * mutable and start empty.
 */
package com.calviro.toto.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProgramCache {
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String DISCLAIMER_AGREE = "TERMS_CONDITION_AGREE";

    public static final String REFRESH_INTERVAL = "REFRESH_INTERVAL";

    public static final String REFRESH_INTERVAL_ID = "REFRESH_INTERVAL_ID";
    public static final String ALG_RND = "ALG_RND";
    public static final String ALG_FAV = "ALG_FAV";
    public static final String ALG_PST = "ALG_PST";
    public static final String CURRENT_ALG = "CURRENT_ALG";
    public static final String CURRENT_ALG_ID = "CURRENT_ALG_ID";
    public static final String CURRENT_SYSTEM_ID = "CURRENT_SYSTEM_ID";
    public final static Map<String, String> MAP = new HashMap<>();
    public final static Set<Integer> FAV_NUMBER_SET = new HashSet<>();
    public final static Set<Integer> PAST_NUMBER_SET = new HashSet<>();
    /**
     * These limits cap how many favourite or past numbers a generator places before it falls back
     * to ordinary range-checked draws.
     */
    public static final int ALG_FAV_HARD_LIMIT = 2;
    public static final int ALG_PST_HARD_LIMIT = 2;
}
