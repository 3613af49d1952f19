/*
 * Entry presence, parsed from the lower-cased presence attribute; mandatory when absent.
 */
package com.wellebex.protocol;

public enum Presence {
	mandatory, optional
}
