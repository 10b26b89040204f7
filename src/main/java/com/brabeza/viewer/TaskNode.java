/*
 * Gives a diagram box its texts by reading the task's columns through item.getValue: start and
 * finish dates, duration and resources, plus the label the node holds. The percent done sets the
 * box's progress. isHighlighted compares the node's GraphNode with the one chosen last.
 */
package com.brabeza.viewer;

import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Amount;

/** A task's node in the diagram, with the texts, progress and highlight of its box. */
public class TaskNode extends TreeNode {

	TaskNode(ContentView contentView, Account account) {
		super(contentView, account);
	}

	public String getTitle() {
		return item.getName();
	}

	private String date(int column) {
		Date date = (Date) item.getValue(column);
		// A missing date gives an empty text rather than a formatted one.
		return date == null ? "" : DateFormats.formatDate(date);
	}

	/** The start. */
	public String getTopLeftText() {
		return date(2);
	}

	/** The finish. */
	public String getTopRightText() {
		return date(3);
	}

	/** The outline number. */
	public String getMiddleLeftText() {
		return label == null ? "" : label;
	}

	/** The duration. */
	public String getMiddleRightText() {
		// The duration Amount is shown through TimeSpan's text.
		return new TimeSpan((Amount) item.getValue(4)).toString();
	}

	/** The resources. */
	public String getBottomText() {
		return (String) item.getValue(6);
	}

	public int getPercentComplete() {
		Object done = item.getValue(5);
		// A missing value counts as 0, and any Number is cut to a whole percent, so 49.9 shows as
		// 49.
		return done == null ? 0 : ((Number) done).intValue();
	}

	/** Whether its box is the one chosen last and still selected. */
	public boolean isHighlighted() {
		GraphNode box = contentView.nodes.get(item);
		// Both tests are needed: a box can stay selected among several while another was chosen
		// last, and selectedNode may still point at a box that has since been deselected.
		return box != null && box.selected && box == GraphNode.selectedNode;
	}
}
