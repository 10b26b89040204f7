/*
 * Wraps an Account as a tree node with its key, display label, child and parent lists, position
 * and expanded flag. Expansion comes from the ContentView at construction, and reset reads it
 * again.
 */
package com.brabeza.viewer;

import java.util.LinkedList;

import com.brabeza.Account;

public class TreeNode {
	public Integer nodeKey;
	public LinkedList<TreeNode> children;
	public LinkedList<TreeNode> parents;
	public int row;
	public int column;
	public String label;
	public boolean expanded;
	public Account item;

	TreeNode(ContentView contentView, Account account) {
		this.contentView = contentView;
		nodeKey = null;
		children = null;
		parents = null;
		row = -1;
		column = -1;
		label = ""; //$NON-NLS-1$

		expanded = true;
		item = null;
		// The account must be non-null because its id and value are read at once.
		nodeKey = account.getId();
		children = new LinkedList<TreeNode>();
		parents = new LinkedList<TreeNode>();
		// attribute 182 holds the node's display text
		label = (String) account.getValue(182);
		item = account;
		if (contentView.isCollapsed(account.getId())) {
			expanded = false;
		}
	}

	public void reset() {
		row = -1;
		column = -1;
		// Expansion is read again from the view, so any local change to expanded is lost.
		expanded = !contentView.isCollapsed(item.getId());
	}
	final ContentView contentView;
}
