/*
 * Maps the selected index to a Period and hands it to TimelinePanel2's static state before asking
 * it to redraw.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** The timeline page's period list: shows the chosen period, known by its place (the items' labels are blank). */
class PeriodComboListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Index 3 gives HOUR; the period is stored before refreshView so the redraw uses it.
		TimelinePanel2.setPeriod(Period.values()[((JComboBox) e.getSource()).getSelectedIndex()]);
		TimelinePanel2.refreshView();
	}
}
