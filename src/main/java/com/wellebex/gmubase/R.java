package com.wellebex.gmubase;

/**
 * A class supplies IDs of resources used in code of this module.
 */
public final class R {
}
