/*
 * Two orientation values, LANDSCAPE first, so its ordinal is 0 and PORTRAIT's is 1.
 */
package com.brabeza.viewer;

/** The paper's orientation for printing. */
public enum PageOrientation {
    LANDSCAPE, PORTRAIT
}
