/*
 * Implemented by pages that hold several task tables. TableMouseListener asks it for the table and
 * model shown now and hands it double-clicks through showDetails. Through MouseTarget it also
 * decides which clicks count and receives mouse entry and movement.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.TableHostLink;
import com.brabeza.spv.FilterToolBar;

/** A page of several task tables, as their mouse listener sees it: the table shown, its rows, and what a row opens. */
public interface TableHost extends MouseTarget {
	ResultTableModel currentModel();

	DataTable getCurrentTable();

	/** Opens the details page of a task. */
	void showDetails(Account task);

	/** The filter bar of the table shown. */
	FilterToolBar currentHelper();

	void setSelected(Integer colID, boolean selected);

	TableHostLink getHostLink();

	/** Shows a changed row again. */
	void reloadTable(Account row);
}
