/*
 * Empty final class; it declares no attribute constants at all.
 */
package com.wellebex.sharegmu;

public final class ResAttr {
}
