package com.brabeza.spv;

/** A filter bar's saved state; the bar only clears it. */
class FilterState {
}
