/*
 * Empty class declaring no fields or methods.
 */
package com.wellebex.mystockgmu;

class PlaceholderHolder {
}
