/*
 * Holds a single named integer constant with a fixed literal value.
 */
package com.wellebex.scanninggmu;

public final class RawIds {
    public static final int beep = 2131099648;
}
