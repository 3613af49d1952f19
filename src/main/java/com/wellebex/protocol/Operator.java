/*
 * Entry operator, parsed from its lower-cased op attribute.
 */
package com.wellebex.protocol;

public enum Operator {
	none, Default, copy, delta, increment, decrement
}
