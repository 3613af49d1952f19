package com.wellebex.qii.badge;

import java.io.Serializable;

/**
 * Badge config from the server. A reply replaces it only when version differs.
 */
public class BadgeInfo implements Serializable {

    public int version;

    public BadgeConfig[] configs;
}
