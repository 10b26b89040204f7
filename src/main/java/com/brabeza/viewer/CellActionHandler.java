/*
 * Has a single method, so a lambda can serve as the handler.
 */
package com.brabeza.viewer;

import com.brabeza.Account;

/** Acts on the entry of a clicked cell for the page that owns the table. */
public interface CellActionHandler {
	void call(Account entry);
}
