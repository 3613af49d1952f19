/*
 * Declares an empty package-private class with no members.
 */
package com.wellebex.scanninggmu;

class PlaceholderHolder {

}
