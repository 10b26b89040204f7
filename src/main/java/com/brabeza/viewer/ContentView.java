/*
 * Keeps two maps of boxes. boxes holds one box per non-group task and is rebuilt only when
 * SPVFrame's document changes; nodes holds the boxes still visible once collapsed summaries hide
 * their descendants. update links the boxes through each task's linked ids, filters out hidden
 * ones, and places each visible box on a grid by predecessor depth. The canvas then paints the
 * links between visible boxes.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Account;
import com.brabeza.Filter;

/**
 * The network diagram (page 10): a box per task of the open document, laid out left to right in predecessor
 * order, and their links. A click on a summary's box collapses it, hiding its tasks, or expands it again.
 */
public class ContentView extends JScrollPane implements RibbonItem {
	/** The boxes shown, by task. */
	public final Map<Account, GraphNode> nodes = new LinkedHashMap<Account, GraphNode>();
	/**
	 * Every box made for the current document, visible or not; it is cleared together with
	 * collapsed when a new document appears.
	 */
	private final Map<Account, GraphNode> boxes = new LinkedHashMap<Account, GraphNode>();
	/**
	 * Ids of the summaries the user collapsed, toggled by collapser and cleared only when the
	 * document changes.
	 */
	private final Set<Integer> collapsed = new HashSet<Integer>();
	private Filter document;
	private int offset;

	/**
	 * A null layout, so each box stays exactly at the bounds update gives it.
	 */
	private final JPanel canvas = new JPanel(null) {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(Color.BLACK);
			for (GraphNode box : nodes.values()) {
				for (TreeNode next : box.task.children) {
					GraphNode to = nodes.get(next.item);
					if (to != null) {
						// A link runs from the middle of a box's right edge to the middle of its
						// successor's left edge; links to hidden boxes are skipped.
						g.drawLine(box.getX() + box.getWidth(), box.getY() + box.getHeight() / 2, to.getX(), to.getY() + to.getHeight() / 2);
					}
				}
			}
		}
	};

	/** Collapses or expands the summary whose box is clicked. */
	final MouseAdapter collapser = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			Account item = ((GraphNode) e.getComponent()).task.item;
			if (item.isParent()) {
				// remove returns false when the id was absent, so one click adds the id and the
				// next click removes it.
				if (!collapsed.remove(item.getId())) {
					collapsed.add(item.getId());
				}
				// update places only tasks whose column is -1, so the reset must come first or
				// every box keeps its old column and row.
				reset();
				update();
				setModified(true);
			}
		}
	};

	public ContentView() {
		canvas.setBackground(Color.WHITE);
		setViewportView(canvas);
	}

	public int getKind() {
		return 10;
	}

	public ContentView getView() {
		return this;
	}

	public ContentView getGraph() {
		return this;
	}

	public JScrollPane getScrollPane() {
		return this;
	}

	/** A length at the diagram's scale: it is drawn at full size. */
	public int scale(int length) {
		return length;
	}

	public boolean isCollapsed(Integer id) {
		return collapsed.contains(id);
	}

	/** The diagram's margin at the top and left. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** Marks every task to be placed again, and reads whether its summary is collapsed. */
	public void reset() {
		for (GraphNode box : boxes.values()) {
			box.task.reset();
		}
	}

	/** Makes a box per task of a newly opened document, and places the boxes not placed yet. */
	public void update() {
		// An identity check: only a different document object rebuilds the boxes, and the same
		// document keeps them.
		if (document != SPVFrame.getProjectDocument()) {
			document = SPVFrame.getProjectDocument();
			boxes.clear();
			collapsed.clear();
			for (Account entry : document.getEntries()) {
				if (!entry.isGroup()) {
					boxes.put(entry, new InfoPanel(new TaskNode(this, entry), this));
				}
			}
			for (GraphNode box : boxes.values()) {
				for (Integer id : box.task.item.getLinkedIds()) {
					// Linked ids whose entry has no box are dropped. Each kept link is recorded
					// both ways, with the successor in children and the predecessor in parents.
					GraphNode next = boxes.get(document.getEntry(id));
					if (next != null) {
						box.task.children.add(next.task);
						next.task.parents.add(box.task);
					}
				}
			}
		}
		Set<Account> hidden = new HashSet<Account>();
		for (GraphNode box : boxes.values()) {
			// Only summaries that are not expanded hide anything. hide recurses, so nested
			// summaries' tasks are hidden too, whatever their own state.
			if (!box.task.expanded && box.task.item.isParent()) {
				hide(box.task.item, hidden);
			}
		}
		nodes.clear();
		canvas.removeAll();
		for (GraphNode box : boxes.values()) {
			if (!hidden.contains(box.task.item)) {
				nodes.put(box.task.item, box);
				canvas.add(box);
			}
		}
		Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
		int width = 0;
		int height = 0;
		for (GraphNode box : nodes.values()) {
			place(box.task, rows);
			// Each column step is a box width plus 60 and each row step a box height plus 30,
			// after the offset and a 20 margin. Example: 100x40 boxes with offset 0 put column 2,
			// row 1 at x 340, y 90.
			box.setBounds(offset + 20 + box.task.column * (box.getPanelWidth() + 60), offset + 20 + box.task.row * (box.getPanelHeight() + 30), box.getPanelWidth(), box.getPanelHeight());
			width = Math.max(width, box.getX() + box.getWidth() + 20);
			height = Math.max(height, box.getY() + box.getHeight() + 20);
		}
		canvas.setPreferredSize(new Dimension(width, height));
	}

	private void hide(Account summary, Set<Account> hidden) {
		for (Account child : summary.getChildren()) {
			hidden.add(child);
			if (child.isParent()) {
				hide(child, hidden);
			}
		}
	}

	/** The task's column: one after its shown predecessors' furthest; its row: the next free one in the column. */
	private int place(TreeNode node, Map<Integer, Integer> rows) {
		// The -1 check memoises the result: a node already placed returns at once, so a task
		// reached from several successors is placed only once.
		if (node.column == -1) {
			node.column = 0;
			for (TreeNode before : node.parents) {
				if (nodes.containsKey(before.item)) {
					// Only visible predecessors count. Example: predecessors in columns 0 and 2
					// put the task in column 3.
					node.column = Math.max(node.column, place(before, rows) + 1);
				}
			}
			// rows counts the boxes per column, so the first box in column 3 gets row 0 and the
			// next gets row 1.
			node.row = rows.merge(node.column, 1, Integer::sum) - 1;
		}
		return node.column;
	}

	/** Lays the diagram out and draws it again when it has changed. */
	public void setModified(boolean modified) {
		// revalidate lays the canvas out again for its new preferred size and repaint redraws the
		// links; passing false does nothing.
		if (modified) {
			canvas.revalidate();
			canvas.repaint();
		}
	}
}
