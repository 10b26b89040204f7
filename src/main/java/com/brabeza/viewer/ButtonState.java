/*
 * Keeps one shared history list with a cursor. add truncates everything after the cursor and then
 * appends; back and forward only move the cursor and re-show that page through SPVFrame. Each
 * change asks JFrameRibbonTest to refresh the buttons.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.List;

/** The page history: back and forward go to the pages shown before, with their filters. */
public class ButtonState {
	private static final ButtonState instance = new ButtonState();
	private final List<Page> pages = new ArrayList<Page>();
	private int current = -1;

	public static ButtonState getInstance() {
		return instance;
	}

	/** The page shown now: the latest one, or the one back or forward went to. */
	public Page getCurrent() {
		// While the cursor is -1 (nothing added yet), each call builds a fresh Page for SPVFrame's
		// first tab instead of reading the list.
		return current < 0 ? new Page(SPVFrame.getFirstTab()) : pages.get(current);
	}

	/** Adds a page after the current one; the pages forward of it are dropped. */
	void add(Page page) {
		// Example: with pages A, B and C and the cursor at 0 after going back twice, adding D
		// drops B and C, which leaves A and D with the cursor at 1.
		pages.subList(current + 1, pages.size()).clear();
		pages.add(page);
		current++;
		JFrameRibbonTest.updateButtonStates();
	}

	static boolean canGoBack() {
		return instance.current > 0;
	}

	static boolean canGoForward() {
		return instance.current < instance.pages.size() - 1;
	}

	public void back() {
		if (canGoBack()) {
			show(pages.get(--current));
			JFrameRibbonTest.updateButtonStates();
		}
	}

	public void forward() {
		if (canGoForward()) {
			show(pages.get(++current));
			JFrameRibbonTest.updateButtonStates();
		}
	}

	private static void show(Page page) {
		if (page.getDetail() != null) {
			// A page with a detail goes to target 5. Otherwise only main-table pages are restored,
			// with their filter, and any other page is not re-shown.
			SPVFrame.navigateTo(5, page.getDetail());
		} else if (page.getActiveItem() instanceof MainTablePanel) {
			SPVFrame.navigateTo(0, page.getFilter());
		}
	}
}
