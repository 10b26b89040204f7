/*
 * Presents a filtered list of Account entries as a Swing table with a fixed set of ColumnSpec
 * columns, and tracks which row is selected. load copies entries from a Filter, registers each one
 * with a new RowStateModel and builds an id-to-position index. The RowStateModel's visibility
 * flags decide which model rows appear; visibleRows maps each view row to its model row. Most
 * selection, visibility and colour changes only set needsRefresh, and that mapping is rebuilt on
 * the next getRowCount, getValueAt or modelIndex call. formatValue turns raw column values into
 * display values, and nextItem and previousItem step the selected row through visible rows.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;
import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.ChildLink;
import com.brabeza.ChildList;
import com.brabeza.ColumnSpec;
import com.brabeza.ColumnTypes;
import com.brabeza.Filter;
import com.brabeza.RecordValue;

public class ResultTableModel extends AbstractTableModel implements
		TableColumnModelListener, SelectionProvider, EntryListener {

	/**
	 * Model rows in load order. A row's position here is the model index shared by rowIndex,
	 * visibleFlags, rowColors and selectedRow.
	 */
	private Vector<Account>				rows					= null;
	private Vector<ColumnSpec>			columns					= null;
	/**
	 * Maps an Account id to its position in rows. It is correct only after rebuildIndex, so every
	 * change to rows must be followed by that call.
	 */
	private HashMap<Integer, Integer>	rowIndex				= null;

	/**
	 * Taken from selectionModel in rebuildVisible and indexed by model row, so it can lag behind
	 * the RowStateModel until the next rebuild.
	 */
	private boolean[]					visibleFlags			= null;
	private Color[]						rowColors				= null;
	/**
	 * View row to model row, in ascending model order. After rebuildVisible its length equals
	 * visibleCount.
	 */
	private int[]						visibleRows				= null;

	private int							visibleCount			= 0;
	/**
	 * When true, the next read of the row mapping rebuilds visibleRows from selectionModel before
	 * using it.
	 */
	private boolean						needsRefresh			= false;

	/**
	 * Created fresh by each load that finds entries. selectAll and clearSelection do nothing while
	 * it is still null.
	 */
	private RowStateModel				selectionModel			= null;

	private int							maxDepth				= 0;

	/**
	 * Model index of the selected row; -1 means nothing is selected yet.
	 */
	private int							selectedRow				= -1;

	// Key for the string decoding below; must be initialized before the labels.
	private final static char xorBits[] = {' ','2','<','w',2};

	// localization
	private static final String	trueLabel		=
              TextUtil.getLocalizedString( decode( "" ) );
	private static final String	falseLabel		=
              TextUtil.getLocalizedString( decode( "" ) );
	/**
	 * Read by fixed positions in formatValue and the logging calls, so reordering entries changes
	 * the text shown at each site.
	 */
	private static final String[]	labels 	= {
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ) };


	/**
	 * selectionModel stays null here; the model holds no rows and no row state until load is
	 * called.
	 */
	public ResultTableModel() {

		rows = new Vector<Account>();

		rowIndex = new HashMap<Integer, Integer>();
		initColumns();
		SelectionBroker.getInstance().register(this);
	}


	// Initialize our columns
	public void initColumns() {
		// Column i's ColumnSpec index is i, so view column order matches ColumnTypes order, and
		// getValueAt relies on this.
		columns = new Vector<ColumnSpec>( ColumnTypes.COUNT ); // This is the number of columns
		int width = 0;
		com.brabeza.Alignment alignment = com.brabeza.Alignment.RIGHT;

		for (int i = 0; i < ColumnTypes.COUNT; i++) {
			// Defaults are reset on each pass: 60 wide and right-aligned unless the switch below
			// overrides them. For example, column 1 becomes 280 wide and left-aligned.
			width = 60;
			alignment = com.brabeza.Alignment.RIGHT;

			switch (i) {
				case  0 : width = 25; break;
				case  1 : width =280; alignment = com.brabeza.Alignment.LEFT; break;
				case  6 : width =210; alignment = com.brabeza.Alignment.LEFT; break;
				// Columns 150 to 179 and column 184 all share a 150-wide, left-aligned layout.
				case 150:
				case 151:
				case 152:
				case 153:
				case 154:
				case 155:
				case 156:
				case 157:
				case 158:
				case 159:
				case 160:
				case 161:
				case 162:
				case 163:
				case 164:
				case 165:
				case 166:
				case 167:
				case 168:
				case 169:
				case 170:
				case 171:
				case 172:
				case 173:
				case 174:
				case 175:
				case 176:
				case 177:
				case 178:
				case 179:
				case 184:
                    width = 150; alignment = com.brabeza.Alignment.LEFT; break;
			}

			// On platform flag 1 the width passes through SystemInfo.scale and the result is
			// truncated to an int.
			if ( SystemInfo.getPlatformFlag() == 1 ){
				width = (int) SystemInfo.scale( width );
			}

			ColumnSpec spec = new ColumnSpec( i, alignment, width );
			columns.add( spec );
		}
		
	}


	/**
	 * Compacts the visibility flags into visibleRows. For example, flags {true, false, true} give
	 * visibleRows {0, 2} and visibleCount 2. It reads selectionModel, so it needs a prior
	 * successful load.
	 */
	public void rebuildVisible() {

		visibleFlags = selectionModel.getVisibleFlags();
    	rowColors = selectionModel.getRowColors();
    	// Sized for the case where every row is visible; the copy below trims the array so its
    	// length equals visibleCount.
    	int[] tempViz = new int[ visibleFlags.length ];

    	int nng = 0;
    	for (int p = 0; p < visibleFlags.length; p++) {
    		if( visibleFlags[ p ] ){
				tempViz[ nng++ ] = p;
			}
		}

		visibleCount = nng;

		visibleRows = new int[ visibleCount ];
		System.arraycopy(tempViz, 0, visibleRows, 0, visibleCount );
		needsRefresh = false;
	}


	/**
	 * Counts visible rows only; totalRows gives the count of loaded rows.
	 */
	public int getRowCount() {

		if( needsRefresh ){
			rebuildVisible();
		}

		return visibleCount;
	}


	public int getColumnCount() {

		return columns.size();
	}


	public String getColumnName(int col) {
		ColumnSpec spec = column( col );
		return spec.getName();
	}


	public ColumnSpec column(int col) {

		return columns.elementAt( col );
	}


	public boolean isCellEditable(int row, int col) {

		return false;
	}

	/**
	 * Maps the view row through visibleRows and the view column through its ColumnSpec index. Any
	 * exception thrown while reading leaves value null, so the cell shows nothing.
	 */
	public Object getValueAt(int row, int col) {
		Object value = null;
		try {
			if (needsRefresh) {
				rebuildVisible();
			}

			// Out-of-range view coordinates show an empty string instead of failing.
			if (row < 0 || row >= visibleRows.length ||
				col < 0 || col >= columns.size()) {
				return "";
			}

			int tableRow = visibleRows[row];
			int tableCol = column(col).getIndex();

			value = cellValue(tableRow, tableCol);

		} catch (Exception ex) {
			String mss = ex.getMessage();
		}
		return value;
	}


	/**
	 * Takes a model row. Group rows show only columns 0 and 181; every other column returns null,
	 * so their cells stay blank.
	 */
	public Object cellValue(int r, int col) {
		if (r < 0 || r >= rows.size())
			return "";

		Object val = null;

		boolean displayingGroup = rows.elementAt( r ).isGroup();
		if (displayingGroup) {
			switch (col) {
			case 0:
			case 181:
				val = formatValue(col, rows .elementAt( r ) );
				break;
			default:
				return null;
			}
		} else {
			val = formatValue(col, rows .elementAt( r ) );
		}

		return val;
	}


	/**
	 * Checks the duration kind before the switch, so a column of that kind never reaches the
	 * switch cases.
	 */
	private Object formatValue(int col, Account tb) {

		// Indexes at or past ColumnTypes.COUNT have no column type; the error is logged and the
		// cell is left empty.
		if (col >= ColumnTypes.COUNT) {
			Logger2.error( TextUtil.getLocalizedString( labels[14] ) );
			return "";
		}
        if( ColumnTypes.get( col ).getKind() == com.brabeza.ColumnKind.DURATION ) {
            String dur = tb.getDurationText();
            if( null == dur || dur.isEmpty() ) {
                // With no duration text, the column's Amount is wrapped in a TimeSpan for display.
                return new TimeSpan( (Amount) tb.getValue( col ) );
            } else {
                return dur;
            }
        }

		switch (col) {
			// Columns 1 and 6 turn a null or empty string into an empty string so the renderer
			// always gets text.
			case 1   :
                String v = (String)tb.getValue( col );
                if ( v == null || v.isEmpty() ) {
							v = "";
				}
				return v;
            case 6:
            {
                String desc = (String)tb.getValue(col);
                if ( desc == null || desc.isEmpty() ) {
			        desc = "";
                }
                return desc;
            }
            case 2 :
                {
                    // Prefer the start as the file wrote it over the stored value.
                    String tag = tb.getStartText();
                    if( null == tag || tag.isEmpty() ) {
                        return tb.getValue( col );
                    } else {
                        return tag;
                    }
                }
            // The finish text, when present, takes priority over the stored value, as it does for
            // the start in column 2.
            case 3  :
                String state = tb.getFinishText();
                if( null == state || state.isEmpty() ) {
                    return tb.getValue( col );
                } else {
                    return state;
                }
			/* boolean values */
			case 7:
			case 11:
			case 60:
			case 61:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 139:
			case 189:
			case 191:
				boolean bval = ((Boolean)tb.getValue( col ));
				return bval ? trueLabel : falseLabel;
			case 9:
				// Item child list.
				ChildList predecessors = (ChildList) tb.getValue( 9 );
				// Appends column 0 of each linked entry, each followed by the separator string.
				// The last character is then dropped when the text is longer than one character.
				String items = "";

				if (null != predecessors) {
					for (Object link : predecessors.getLinks()) {
						Account predecessor = ((ChildLink) link).getEntry();
						items += predecessor.getValue( 0 );
						items += "";
        			}
        		}
				//Trim the last character
				if( items.length() > 1 ){
					items = items.substring( 0, items.length() -1 );
				}
				return items;

			// Maps each ValueType to its localized label. A null type, or a type not listed here,
			// shows an empty string.
			case 25:
				{
        		com.brabeza.ValueType valueType = (com.brabeza.ValueType) tb.getValue( col );
				if( null == valueType ) {
        				return "";
        		}
        		switch ( valueType ) {
						case INT:  return TextUtil.getLocalizedString( labels[ 4 ] );
						case REAL: return TextUtil.getLocalizedString( labels[ 5 ] );
						case OBJECT: return TextUtil.getLocalizedString( labels[ 9 ] );
						case TABLE: return TextUtil.getLocalizedString( labels[ 12 ] );
						case BOOL: return TextUtil.getLocalizedString( labels[ 3 ] );
						case ENUM: return TextUtil.getLocalizedString( labels[ 13 ] );
						case LIST: return TextUtil.getLocalizedString( labels[ 7 ] );
						case STRING: return TextUtil.getLocalizedString( labels[ 17 ] );
        		}
				return "";
			}
			// Only MILESTONE gets its own label; TASK and any other type share labels[11].
			case 226:
				{
				com.brabeza.TaskType taskType = (com.brabeza.TaskType) tb.getValue( col );
				switch( taskType ) {
						case MILESTONE: return TextUtil.getLocalizedString( labels[ 6 ] );
						case TASK :
						default: return TextUtil.getLocalizedString( labels[ 11 ] );
        			}
			}
			// COMPLETED and STARTED have their own labels; every other status shows labels[16].
			case 180:
				{
				com.brabeza.ActivityStatus level =
						(com.brabeza.ActivityStatus) tb.getValue( 180 );
				switch( level ) {
					case COMPLETED   :
						return TextUtil.getLocalizedString( labels[ 10 ] );
            case STARTED :
						return TextUtil.getLocalizedString( labels[ 15 ] );
				default:
						return TextUtil.getLocalizedString( labels[ 16 ] );
				}
			}

			case 182:
				// Falls back to column 10 when this column is empty.
				String line = (String) tb.getValue( col );
				if( null == line ) {
					line = (String) tb.getValue( 10 );
				}
				return line;

			// A null or empty group is returned unchanged, and a value equal to labels[8] is
			// hidden. Otherwise a leading labels[8] is removed, and the last character is dropped
			// when the original value ends with the suffix string.
			case 185:
	    			String group = (String)tb.getValue( col );
	    			if( ( null == group ) || group.length() <= 0 ) {
	    		    		return group; // Was null.
	    			}
	    			if( group.equals( labels[ 8 ] ) ) {
	    				return null; // Don't show.
	    			}
	    			// Remove a leading restrictor and the trailing character.
	    			StringBuffer buffy = new StringBuffer( group );
	    			int localeIndex = buffy.indexOf( labels[ 8 ] );
	    			if( 0 == localeIndex ) {
	    				buffy.delete( localeIndex, labels[ 8 ].length() );
	    			}
	    			if( group.endsWith( "" ) ) {
	    				buffy.deleteCharAt( buffy.length() - 1 );
	    			}
	    			group = buffy.toString();
	    			return group;

			// Resolves each linked id through the project document and skips ids with no entry. It
			// then joins column 0 of each entry and trims the result the same way as column 9.
			case 188:
	    			LinkedList linkedIds = null;
	    			linkedIds = tb.getLinkedIds();
	    			if( ( null == linkedIds ) || ( 0 == linkedIds.size() ) ) {
	    				return "";
	    			}
	    			String shapes = "";
	    			for( Integer linkedId : (LinkedList<Integer>) linkedIds ) {
	    				Account tmp = SPVFrame.getProjectDocument().getEntry( linkedId );
	    				if ( null == tmp ) {
	    					continue;
	    				}
	    				shapes += tmp.getValue( 0 );
	    				shapes += "";
	    			}
	    			// Strip off the last character.
	    			if( shapes.length() > 1 ){
	    				shapes = shapes.substring( 0, shapes.length() -1 );
	    			}
				return shapes;

			// Column 190 is always blank.
			case 190:
				return null;

			// Uses the column's own value unless it is null, empty or equal to labels[8]. It then
			// falls back to the raw column 185 value through valueOf, not the formatted case 185.
			// If both fail, it returns null.
			case 186:
	    			{
	    			String tempName = (String)tb.getValue( col );
	    			if( ( null != tempName ) && ( tempName.length() >= 1 ) &&
	                !tempName.equals( labels[ 8 ] ) ) {
	    				return tempName;
	    			}
				// If that's empty, then fall back to the raw value of column 185.
	    			tempName = (String)( valueOf( tb, 185 ) );
	    			if( ( null != tempName ) && ( tempName.length() >= 1 ) &&
	                !tempName.equals( labels[ 8 ] ) ) {
	    				return tempName;
	    			}
	    			return null;
	    			}

			default:
				return tb.getValue( col );
		}
	}

	/** Return a boolean indicating whether or not a cell holds
	 *  a string that TextUtil accepts as affirmative.
	 */
	public boolean hasText( int row, int col ) {
		// A cell that is not a String is logged and treated as having no text. Null cells and
		// non-affirmative strings also return false.
		String text = null;
		Object out  = null;
		try {
		    out = cellValue( row, col );
		    if( null != out ) {
			text = (String)out;
		    }
		} catch( ClassCastException cce ) {
		    Logger2.error( labels[ 18 ] + out );
		}
        	return( ( null != text ) && TextUtil.isAffirmative( text ) );
	}

	/**
	 * Passes no callback, so the maximum depth is not reported.
	 */
	public void load(Filter filter) throws OutOfMemoryError, Exception {
		load(filter, false, null);
	}


	/**
	 * An empty filter returns before rows is replaced, so the previous rows and selectionModel
	 * stay in place. Otherwise every loaded row starts visible, uncoloured and in model order.
	 */
	public void load(Filter filter, boolean perfectBalance,
                     DepthCallback depthCallback) throws OutOfMemoryError, Exception {
		maxDepth = 0;
    		try {
			LinkedList entries = filter.getEntries();
			if( 0 == entries.size() ) {
				return;
			}

			int ts = 0;
        		rows = new Vector<Account>(entries.size());

        		Iterator entryIt = entries.iterator();
        		while (entryIt.hasNext()) {
        			Account source = (Account) entryIt.next();
        			// Column 0 must hold an Integer; it is unboxed here for each entry.
        			ts = (Integer) source.getValue(0);
        			// Skips entries whose column 0 is 0
        			if (ts == 0) continue;

        			rows.add( source );
        		}

        		// Replacing the RowStateModel discards all earlier selection, visibility and
        		// colour state.
        		selectionModel = new RowStateModel();
        		visibleFlags = new boolean[rows.size()];
		    	visibleRows = new int[rows.size()];
		    	rowColors = new Color[ rows.size() ];
			ts = 0;
        		visibleCount = 0;
			// Non-group rows are registered with their parent flag and add their column 8 value to
			// maxDepth. Group rows are registered without a flag and never affect the depth.
			for (Account tb : rows) {
				if (!tb.isGroup()) {
		    		selectionModel.add( tb, tb.isParent() );
					ts = Math.max(ts, (Integer) tb.getValue(0));
					maxDepth = Math.max(maxDepth, (Integer) tb.getValue( 8 ));
				} else {
					selectionModel.add( tb );
				}
				visibleFlags[ visibleCount ] = true;
				visibleRows[ visibleCount ]  = visibleCount;
				rowColors[ visibleCount ] = null;
        		visibleCount++;
        	}

    		needsRefresh = false;
    		// Must follow the replacement of rows so that indexOfRow matches the new positions.
    		rebuildIndex();

    	} catch(Exception ex) {
    		// On failure the method logs and returns, so the depth callback below is skipped.
    		Logger2.error(labels[0]+ex.getMessage() );
			ex.printStackTrace();
			return;
    	}

		// Reports the depth only when perfectBalance is false and a callback was given.
		if( !perfectBalance && ( null != depthCallback ) ) {
			depthCallback.onMaxDepth( maxDepth );
		}
	}


	/**
	 * Numbers rows from 0 in order. If two rows share an id, the later position wins, because put
	 * overwrites the earlier one.
	 */
	private void rebuildIndex() {
		int i = 0;
		rowIndex.clear();
    		for( Account story : rows) {
    			rowIndex.put(story.getId(), i++);
    }
	}


	/**
	 * Delegates to selectionModel and marks the mapping dirty; the table sees the change on its
	 * next read.
	 */
	public void setRowState(Integer dbid, boolean selected, boolean visible) {
    	selectionModel.setState(dbid, selected, visible);
    	markDirty();
	}


	public void setRowColor(Integer id, Color clr) {
    	selectionModel.setColor(id, clr);
    	markDirty();
	}


	/**
	 * Reads visibleFlags as of the last rebuild. An unknown id gives -1, which returns false.
	 */
	public boolean isRowVisible(Integer id) {
		int row = indexOfRow(id);
		return row > -1 && row < visibleFlags.length && visibleFlags[ row ];
	}


	/**
	 * Returns the first non-group row with this name. The name must not be null, because equals is
	 * called on it.
	 */
	public Account findByName(String name) {
		for (Account item : rows) {
			if (item.isGroup()) {
				continue;
			}
			if (name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}


	public int indexOfRow(Integer id) {
    	return rowIndex.getOrDefault(id, -1);
	}


	/**
	 * Negative view indexes are clamped to 0. An index past the end forces a rebuild, and if it is
	 * still out of range the result is model row 0.
	 */
	public int modelIndex(int viewIndex) {

		if (viewIndex < 0) {
			viewIndex = 0;
    	}

		if( viewIndex >= visibleRows.length ) {
			needsRefresh = true;
		}

		if( needsRefresh ) {
			rebuildVisible();
		}

		try {
			return visibleRows[ viewIndex ];
        	} catch( Exception ex ) {
			return 0;
    	}
	}


	/**
	 * Takes a model row. A missing array or an out-of-range row gives null, meaning no colour.
	 */
	public Color colorAt(int row) {
		try{
			return rowColors[row];
		} catch( Exception ex ) { return null; }
	}


	/**
	 * Takes a model row. Out-of-range indexes, including -1, are logged and give null.
	 */
	public Account rowAt(int row) {
		try{
			Account val;
			val = rows.elementAt( row );
			if ( null != val ) {
				return val;
			}
			return null;
		} catch( IndexOutOfBoundsException ex ) {
			Logger2.error( labels[ 19 ] + row + labels[ 20 ] + rows.size() );
			ex.printStackTrace();
			return null;
		}
	}


	/**
	 * Because modelIndex falls back to 0, a view row that cannot be resolved yields model row 0
	 * when rows is not empty.
	 */
	public Account rowForView(int row) {

		int idx = modelIndex( row );

		if ( rows.size() > idx) {
			return rows.elementAt(idx);
		} else {
			return null;
		}
	}

	private void markDirty() {
    	needsRefresh = true;
	}


	public void selectAll() {
    	if (selectionModel != null) {
    		selectionModel.selectAll();
    		markDirty();
    	}
	}


	public void clearSelection() {
    	if (selectionModel != null) {
    		selectionModel.clearAll();
    		markDirty();
    	}
	}


	/**
	 * Only the toggle is guarded by the if; markDirty runs even when id is null.
	 */
	public void setRowChecked(Integer id) {
		if (id != null)
    		selectionModel.toggle(id);
    		markDirty();
	}


	/**
	 * Unlike the other setters, this rebuilds at once, so visibleRows is current when it returns.
	 */
	public void setChecked(Integer id, boolean value) {
		if (id != null)
			selectionModel.setChecked(id, value);
		markDirty();
		rebuildVisible();
	}


    	/**
    	 * Takes a model row. A row is enabled unless the RowStateModel reports its id as disabled.
    	 */
    	public boolean isRowEnabled(int rownum) {
    		Account item = rowAt(rownum);
    		if (item == null)
    			return false;
    		return !selectionModel.isDisabled(item.getId());
    	}

    	/**
    	 * Checks the enabled state, not visibleFlags. An unknown id becomes -1, which rowAt logs
    	 * before this returns false.
    	 */
    	public boolean isEntryVisible( Account item ) {
    		int rownum = indexOfRow( item.getId() );
    		return isRowEnabled( rownum );
    	}

	/**
	 * Takes a model row and asks selectionModel about that row's id.
	 */
	public boolean isExpanded(int row) {
		Account item = rowAt(row);
		return selectionModel.isExpanded(item.getId());
	}


    	public int totalRows() {
    		return rows.size();
    	}


	/**
	 * Column events are ignored; the model keeps its ColumnSpec order regardless of how the view
	 * arranges columns.
	 */
	public void columnMoved(TableColumnModelEvent e) {
	}


	public void columnAdded(TableColumnModelEvent e) {
	}


	public void columnRemoved(TableColumnModelEvent e) {
	}


	public void columnMarginChanged(ChangeEvent e) {
	}


	public void columnSelectionChanged(ListSelectionEvent e) {
	}


	/**
	 * Takes a model row and returns that row's column 9 child list.
	 */
	public ChildList getChildren(int row) {
		Account tb = rows.elementAt(row);

		if (null != tb) {
			return (ChildList) tb.getValue( 9);
    }
		return null;
	}



	/**
	 * Update the tableModel selectedRow
	 */
	@Override
	public void onSelectionChanged( Object toSet ) {
		// indexOf finds the first row equal to the argument. An Account not in rows is logged and
		// leaves the selection unchanged.
		if( toSet instanceof Account ) {
			Account link = (Account)toSet;
			int key = rows.indexOf( link );
			if( key > -1 ) {
				selectedRow = key;
			} else {
				Logger2.warn( labels[ 2 ] );
			}
		}
	}


	@Override
	public void setSelectedRow( int row ) {
		// Negative rows are ignored, so this cannot reset the selection to -1.
		if( row > -1 ) {
			selectedRow = row;
		}
	}


	@Override
	public int getSelectedRow() {
		return selectedRow;
	}


	@Override
	public Account getSelectedItem() {
		if( selectedRow > -1 ) {
			return rows.elementAt( selectedRow );
		}
		return null;
	}


	@Override
	public Account nextItem() {
		// When the selected row is visible, moves to the next visible row and stays put at the
		// last one. For example, with visibleRows {0, 2, 5} and selectedRow 2, ndx goes from 1 to
		// 2 and the selection becomes model row 5. A hidden or unset selection instead steps one
		// model row forward, capped at the last row, so -1 becomes 0.
		int ndx = visibleIndexOf(  selectedRow );
		if ( -1 != ndx ) {
			ndx++;
			if ( ndx < visibleRows.length ) {
				setSelectedRow( modelIndex ( ndx ) );
			} else {
				ndx--;
			}
			int key = visibleRows[ ndx ];
			return rows.elementAt( key );
		} else {
			setSelectedRow( Math.min( selectedRow + 1, rows.size() - 1 ) );
			return rows.elementAt( selectedRow );
		}
	}


	@Override
	public Account previousItem() {
		// Mirrors nextItem: stays on the first visible row. A hidden selection steps one model row
		// back, clamped to 0.
		int ndx = visibleIndexOf( selectedRow  );
		if ( -1 != ndx ) {
			ndx--;
			if ( ndx > -1 ) {
				setSelectedRow( modelIndex ( ndx ) );
			} else {
				ndx++;
			}
			int key = visibleRows[ ndx ];
			return rows.elementAt( key );
		} else {
			setSelectedRow( Math.max( selectedRow - 1, 0 ) );
			return rows.elementAt( selectedRow );
		}
	}


	@Override
	public boolean supportsSelection() {
		return true;
	}


	/**
	 * Turn a model row back into a visible row index.
	 */
	public int visibleIndexOf( int row ) {
		// Scans linearly, so the cost grows with the number of visible rows; a hidden row gives
		// -1.
		for( int ndx = 0; ndx < visibleRows.length; ndx++ ) {
			if ( row == visibleRows[  ndx ] ) {
				return ndx;
			}
		}

		return -1;
	}


	// Return the selected row, renormalized to the visible row.
	public int selectedViewIndex() {
		for( int ndx = 0; ndx < visibleRows.length; ndx++ ) {
			if ( selectedRow == visibleRows[ ndx ] ) {
				return ndx;
			}
		}

		return -1;
	}


    	/**
	 * Get an attribute from an Account.
    	 */
	public Object valueOf( Account tb, int col ) {
    	// Returns the raw value and bypasses formatValue.
    	return tb.getValue( col );
	}


	public boolean hasChildren( int row ) {
        	Account tb = rowAt( row );
        	if( null != tb ) {
			// A row counts as having children when its parent flag is set or its child list is
			// non-null, even if that list is empty.
			return tb.isParent() || ( null != tb.getChildren() );
	}
		return false;
    }


	protected Object clone() throws CloneNotSupportedException {

    	Object clone = super.clone();

    	if (clone instanceof ResultTableModel)
    		return (ResultTableModel)clone;
    		return null;
	}


	@Override
	public void onActivate() {
	}


	@Override
	public void onDeactivate() {
	}

    /**
     * Add entry to the selection and all child entries
     * @param item entry to add
     */
    private void addRecursive( Account item ) {
    	// Groups are registered but not descended into. Other entries update maxDepth from column
    	// 8 and register their children recursively.
    	selectionModel.add(item);
    	if(item.isGroup())
    		return;
    	maxDepth = Math.max(maxDepth, (Integer) item.getValue(8));
    	if( null != item.getChildren() ) {
    		for(Object child : item.getChildren()) {
    			addRecursive( (Account) child );

        		}
        	}
        }


   /** Registers the parent's entries with the selection model and inserts the new entries after it. */
   @Override
   public void insertAfter( Account parent, List<Account> newEntries ) {
           // maxDepth is reset, so afterwards it reflects only the parent's subtree. Nothing
           // happens before the first load.
           maxDepth = 0;
       if ( null == selectionModel ) {
           return;
       }
       addRecursive( parent );
       if( ( null != newEntries ) && ( newEntries.size() > 0  ) ){
           Account sibling = newEntries.get( 0 );
           // Insertion is skipped when the first new entry is already present, so repeated calls
           // do not duplicate rows. For example, a parent at position 3 puts the new entries at
           // positions 4 and onward.
           if( ( null  != sibling ) && !rows.contains( sibling ) ) {
               int insertIndex = rows.indexOf( parent );
               insertIndex++;
               rows.addAll( insertIndex, newEntries );
           }
       }
           rebuildIndex();  // For any row insertion. Fixup indexOfRow().
       // Picks up the visibility flags for the rows the selection model now holds.
       rebuildVisible();
   }


	/**
	 * Record changes are ignored by this model.
	 */
	@Override
	public void onRecordsChanged( List<RecordValue> results ) { }


	/**
	 * Returns the largest depth value seen among the loaded entries.
	 */
	public int getMaxDepth() {
		// Set by load and by insertAfter; after insertAfter it reflects only the inserted subtree.
		return maxDepth;
	}

	/** The entry whose key (column 10) is the given one, or null. */
	public Account getAccount(String key) {
		// Unlike findByName, this also matches group rows. The key must not be null.
		for (Account item : rows) {
			if (key.equals(item.getValue(10))) {
				return item;
			}
		}
		return null;
	}

	public String describe() {
		return selectionModel.toString();
	}

	public RowStateModel getModel() {
		return selectionModel;
	}

	/**
	 * Prefixes labels[1] to the selection model's description.
	 */
	public String getSummary() {
		StringBuilder summ = new StringBuilder();
		summ.append( labels[ 1 ] );
		summ.append( describe() );
		return summ.toString();
	}


	/**
	 * Turns a stored string into its runtime text with stringToChars followed by charsToString.
	 */
	private static String decode( String val ) {
		return charsToString( stringToChars( val ) );
	}

	private static char[] stringToChars( String val ){
		char[] xorSet = val.toCharArray();
		// A one-character input has its only character XORed with 2 before the main pass.
		if( xorSet.length == 1 ) {
			xorSet[ 0 ]  ^= 2;
		}
		return xorSet;
	}

	private static String charsToString(char[] val) {
		for( int i = 0; i < val.length; i++ ) {
			// Each character is XORed with the key character at the same position modulo 5, so the
			// key repeats every five characters.
			val[ i ] ^= xorBits[ i % 5 ];
		}
		// Interning lets equal results share one String instance.
		return new String( val ).intern();
	}

}
