/*
 * The order of day, month and year, named to match MPXJ's date order.
 */
package com.brabeza;

/** The order of day, month and year in a written date. */
public enum DateOrder {
    DMY, MDY, YMD
}
