package com.wellebex.megmu;

/**
 * Array ids of this module, read from R like StringResIds: the refresh interval names (string
 * arrays) and their seconds (integer arrays, -1 = no auto refresh).
 */
public final class ArrayResIds {

    public static final int gsm_time = R.array.gsm_time;
    public static final int gsm_time_value = R.array.gsm_time_value;
    public static final int wifi_time = R.array.wifi_time;
    public static final int wifi_time_value = R.array.wifi_time_value;
}
