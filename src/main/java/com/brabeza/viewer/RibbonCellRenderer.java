/*
 * Renders the cells of a JTable backed by a DataSet. The constructor builds plain and italic
 * fonts, and each render call first resets icon, tooltip, font and alignment. Column 1 then gets a
 * tooltip and an icon chosen from the row's record state and DataSet.learning. Values of type
 * TimeSpan are shown through formatValue.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.RecordValue;
import com.brabeza.spv.SystemInfo;

public class RibbonCellRenderer extends DefaultTableCellRenderer {
    
    /**
     * Supplies the column alignment, the row objects and the active-record check.
     */
    DataSet model = null;
    
    public RibbonCellRenderer(DataSet model) {
	super();
	
	this.model = model; 
	
	// Prepare fonts
	String defaultFontName = getFont().getName();
	// The default font family is swapped for JFrameRibbonTest.familyName only when it equals
	// strings[0] and that name is non-null.
	if(defaultFontName.equals(strings[0])) {
	    if (null != JFrameRibbonTest.familyName) {
		defaultFontName = JFrameRibbonTest.familyName;
	    } 
	}
	int fontSize = getFont().getSize();
	normalFont = new Font(defaultFontName, Font.PLAIN, fontSize);	
	italicFont = new Font(defaultFontName, Font.ITALIC, fontSize);
    }

    public static final ImageIcon defaultIcon;
    public static final ImageIcon activeIcon;
    public static final ImageIcon urgentIcon;

    /**
     * Static fields, so each new renderer replaces the fonts used by every existing instance.
     */
    private static Font normalFont = null;
    private static Font italicFont = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	// Read once, so every branch in this call sees the same value.
	int learning = DataSet.learning;
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				      column);
	// The same component is reused for every cell, so anything left over from the previous cell
	// must be cleared.
	setIcon(null);
	setToolTipText(null);
	setFont(normalFont);
	setHorizontalAlignment(model.getColumn(column).alignment);
	
	// Column 1 values are cast to String, so any other type there throws ClassCastException.
	if(1 == column) {
	    setToolTipText((String)value);

	    Object o = model.getRowObject(row);

	    if(o instanceof RecordValue) {
		RecordValue record = (RecordValue)o;
		// Active gives activeIcon, or urgentIcon when learning is set; inactive gives urgentIcon;
		// a nonzero learning then replaces either with defaultIcon and italics.
		if(model.isActive(record.getId())) {
		    setIcon(activeIcon);
		    
		    if(learning != 0) {
			setIcon(urgentIcon);
		    }
		} else {
		    setIcon(urgentIcon);
		}

		if(learning != 0) {
		    setIcon(defaultIcon);
		    setFont(italicFont);
		    
		    StringBuffer buf = new StringBuffer((String)value);
		    buf.insert(0, strings[1]);		    
		}
	    } else {
		setIcon(defaultIcon);
		setFont(italicFont);
		
		StringBuffer buf = new StringBuffer((String)value);
		buf.insert(0, strings[1]);
	    }

	    // This early return means TimeSpan formatting is skipped in column 1 unless learning is
	    // nonzero.
	    if(learning == 0) {
		return this;
	    }
	}
	
	if (value instanceof TimeSpan) {
	    setText(((TimeSpan) value).formatValue());
	}

	return this;
    }

    // Reverses the XOR masking of the string constants
    private static String decode(String masked) {
	char[] ac = masked.toCharArray();
	for (int k = 0; k < ac.length; k++) {
	    int k2 = k % 5;
	    ac[k] = (char)(ac[k] ^ (k2 == 0 ? 77 : k2 == 1 ? 17 : k2 == 2 ? 27 : k2 == 3 ? 126 : 127));
	}
	String s2 = new String(ac);
	s2 = s2.intern();
	return s2;
    }
    
    static
    {
	final String[] s = new String[5];

	s[0] = decode("");
	s[1] = decode("");
	s[2] = decode("");
	s[3] = decode("");
	s[4] = decode("");
	strings = s;

	// The qualified name is required because strings is declared after this block, and reading it
	// by its simple name here would be an illegal forward reference.
	defaultIcon = new ImageIcon(SystemInfo.getDataDirectory() + RibbonCellRenderer.strings[2]);
	
	activeIcon = new ImageIcon(SystemInfo.getDataDirectory() + RibbonCellRenderer.strings[3]);
	
	urgentIcon = new ImageIcon(SystemInfo.getDataDirectory() + RibbonCellRenderer.strings[4]);
    }
    
    private static final String strings[];    

}
