/*
 * Renders a search result set as an HTML page inside a read-only Swing editor pane, shows it ten
 * matching rows at a time, and turns clicks or arrow and Enter keys on its links into navigation
 * requests. The constructor or reload stores the request's rows, view mode, sort column and page.
 * One of two render paths then builds the page: a records layout when SPVFrame reports ribbon
 * mode, a details layout otherwise. Each writes a header, per-column hit counts, the current
 * page's rows filtered by view mode, pager links and recent-file links. The column-count pass runs
 * before the row loop because it can change viewMode, sortColumn and totalRows, which the loop and
 * the pager then read. Each link description carries a type prefix and an argument, which
 * handleLink dispatches.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.DetailView;
import com.brabeza.ResultRow;
import com.brabeza.Amount;
import com.brabeza.RecordValue;
import com.brabeza.Account;
import com.brabeza.RowValue;

/**
 * Acts as its own hyperlink and key listener, so mouse activation and keyboard moves both end in
 * handleLink or the link navigator, and reports itself to the ribbon through getKind and getView.
 */
public class ResultPageView extends JEditorPane implements HyperlinkListener,
		KeyListener, RibbonItem {
	/**
	 * Rows of the current request. Each render scans all of them, so counts and paging always
	 * reflect the whole set. reload replaces them.
	 */
	private Vector<ResultRow> results = null;
	/**
	 * Built once in initialize from the configured pattern. It formats Date search terms in the
	 * query line and every date cell.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * Group key, read from value 181 of the last row rendered in view mode 3. When the next row
	 * has an equal key its label is left out. It starts as null and is set back to -1 after each
	 * render.
	 */
	private Integer lastGroup = null;
	private RowSelection selection = null;
	/**
	 * Rebuilt by every header pass. It maps the first column of each row to the number of rows
	 * that have it.
	 */
	HashMap<Integer, Integer> columnCounts = null;
	/**
	 * Selects which rows render and how: 0 RecordValue rows, 1 and 2 Account rows in columns 1 and
	 * 184, 3 and 4 Account rows in sortColumn. It is -1 only until the constructor copies the
	 * request.
	 */
	private int viewMode = -1;
	/**
	 * A negative value means no column chosen. The header pass may then pick the first column that
	 * has hits.
	 */
	private int sortColumn = -1;
	/**
	 * Search terms joined by spaces, shown in the page heading. It is set once in initialize and
	 * kept across reloads.
	 */
	private String query = null;
	/**
	 * Number of blocks already written in the details layout. Only the first block of a render
	 * goes without a leading separator.
	 */
	private int separatorCount = 0;
	/**
	 * 1-based page number. Page p shows matching rows (p-1)*10+1 through p*10.
	 */
	private int page = 1;
	/**
	 * Row count for the active mode or column, set during the header pass. The pager uses it to
	 * compute the last page and the "to" and "of" figures.
	 */
	private int totalRows = 0;
	/**
	 * Holds the page's links for keyboard focus. It is replaced by rebuildLinkIndex or reattached
	 * after each render.
	 */
	private LinkNavigator linkNavigator;
	/**
	 * Class-wide flag that is true only while the view-link branch of handleLink runs its
	 * navigateTo call.
	 */
	private static boolean navigating;
	/**
	 * Decoded text fragments used to build the markup and link types. Code refers to them only by
	 * index.
	 */
	private static final String[] strings;

	// Encoded text resources, decoded once when the class is loaded.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Decodes each entry by position, so strings[n] always comes from encoded[n].
		strings = new String[encoded.length];
		for ( int index = 0; index < encoded.length; index++ ) {
			strings[index] = decode( encoded[index] );
		}
		navigating = false;
	}

	/**
	 * XORs each character with one of five masks chosen by its position mod 5, repeating every
	 * five characters. For example, the character at index 7 uses 7 % 5 = 2, so mask 9. XOR undoes
	 * itself, so the same pass encodes and decodes. The result is interned, so equal decoded texts
	 * share one instance.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int index = 0; index < chars.length; index++ ) {
			int mask;
			switch ( index % 5 ) {
			case 0:
				mask = 99;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 9;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 61;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String( chars ).intern();
	}
	
	/**
	 * Throws IllegalArgumentException for a null request. Otherwise it copies the request's rows,
	 * view mode, sort column and page, then builds and renders the page. The rows must be
	 * non-empty, because initialize reads the first one.
	 */
	protected ResultPageView(PageRequest request) throws IllegalArgumentException {
		super();
		if ( null == request ) {
			throw new IllegalArgumentException( strings[72] );
		}
		results = request.getResults();
		viewMode = request.getViewMode();
		sortColumn = request.getSortColumn();
		page = request.getPage();

		// Runs after the fields are copied, because initialize reads results and viewMode and
		// renders at once.
		initialize();
	}

	/**
	 * Configures the pane, builds the query text, then renders once with the layout that matches
	 * the current ribbon mode.
	 */
	private void initialize() {
		setEditorKit(new HTMLEditorKit());
		setEditable(false);
		// The pane has to be focusable and register itself as key listener, or arrow and Enter
		// presses never reach handleKey.
		setFocusable( true );
		addKeyListener( this );

		LinkHighlighter h = new LinkHighlighter( Color.blue );
		setHighlighter( h );

		// The pattern comes from the dateFormat setting, read once here. A later change to the
		// setting takes effect only in a new view.
		String datePattern = Settings.dateFormat().getValue();
		dateFormat = new SimpleDateFormat(datePattern);

		selection = new RowSelection( null );
		totalRows = 0;
		// The query comes from the terms of row 0 only. An empty results vector makes Vector.get
		// throw here.
		Vector terms = results.get(0).getTerms();
		StringBuffer b = new StringBuffer();
		// String terms are appended with a trailing space. Date terms are formatted and also force
		// view mode 4. For example, terms "budget" plus a date give "budget <formatted date>" and
		// viewMode 4.
		for ( Iterator it = terms.iterator(); it.hasNext(); ) {
			Object term = it.next();
			if ( term instanceof String ) {
				b.append( (String) term );
				b.append( " " );
			} else {
				Date d = (Date) term;
				b.append( dateFormat.format(d) );
				viewMode = 4;
			}
		}
		// trim removes the space left after the last String term.
		query = b.toString().trim();
		addHyperlinkListener( this );

		// Ribbon mode selects the records layout, otherwise the details layout. reload makes the
		// same choice, so both layouts are reachable from either entry point.
		if ( SPVFrame.isRibbonMode() ) {
			renderRecords( viewMode );
		} else {
			renderDetails( viewMode );
		}
	}

	/**
	 * Swaps in the request's page, sort column and rows, then re-renders with the request's view
	 * mode. The query text and date format stay as built in initialize. It returns whatever the
	 * render returns.
	 */
	public boolean reload( PageRequest request ) {
		page = request.getPage();
		sortColumn = request.getSortColumn();
		results = request.getResults();
		if ( SPVFrame.isRibbonMode() ) {
			return renderRecords( request.getViewMode() );
		} else {
			return renderDetails( request.getViewMode() );
		}
	}

	/**
	 * Builds the whole records-layout page as one string and loads it into the pane. The order is:
	 * header and total count, query line, column hit counts, recent files, the rows of the current
	 * page, then pager controls.
	 */
	private boolean renderRecords( int viewMode ) {
		separatorCount = 0;
		this.viewMode = viewMode;
		StringBuffer b = new StringBuffer();
		int rowNum = 0;
		// Index of the last matching row before this page. For example, page 3 gives firstRow 20,
		// so matching rows 21 to 30 are shown.
		int firstRow = (page-1)*10;
		b.append( documentHeader() );
		b.append( strings[53] );
		b.append( strings[105] );
		b.append( TextUtil.getLocalizedString(strings[75]) );
		b.append( strings[115] );
		// Counts every result row, whatever its kind or column, unlike totalRows.
		b.append( results.size() + "\n" );
		b.append( strings[74] );
		b.append( strings[106] );
		b.append( TextUtil.getLocalizedString(strings[26]) ).append( " " );
		b.append( strings[118] ).append( query ).append( strings[117] );
		b.append( strings[104] );
		// Must come before the row loop. columnHeaders may move viewMode to the next kind that has
		// hits, pick sortColumn and set totalRows, and the loop and pagerControls depend on those
		// changes.
		b.append( columnHeaders() );

		StringBuffer recentList = new StringBuffer(strings[19]);
		recentList.append( strings[110] );
		recentList.append( strings[49] );
		recentList.append( strings[52] );
		recentList.append( strings[36] );

		// Each non-empty recent-file entry becomes a link with link type strings[25]. handleLink
		// runs a new search with that entry.
		LinkedList recentFiles = SPVFrame.getSearchEngine().getRecentFiles();
		if ( null != recentFiles ) {
			for ( Iterator it = recentFiles.iterator(); it.hasNext(); ) {
				String file = (String) it.next();
				if ( null != file && file.length() > 0 ) {
					recentList.append( strings[107] );
					recentList.append( strings[25] );
					recentList.append( "" );
					recentList.append( file );
					recentList.append( strings[40] );
					// Link text is cut to at most 15 characters. For example,
					// "quarterly_report_final" shows as "quarterly_repor", while the full name
					// stays as the link argument.
					recentList.append( file.substring( 0, Math.min(15,file.length() ) ) );
					recentList.append( strings[114] );
				}
			}
		}
		recentList.append( strings[111] );
		b.append( recentList );
		b.append( strings[113] );
		b.append( strings[109] );
		// Keeps the row separator strings[108] from being written before the first rendered row.
		boolean first = true;
		for ( Iterator it = results.iterator(); it.hasNext(); ) {
			ResultRow row = (ResultRow) it.next();
			RowValue value = row.getValue();
			// Switches on the field, which columnHeaders may have changed, not on the parameter.
			switch (this.viewMode) {
			case 0:
				// Because && short-circuits, rowNum is incremented only for rows of the required
				// kind. rowNum therefore counts matching rows, and only those that fall inside the
				// page window are rendered.
				if ( value instanceof RecordValue
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow+10) )
				{
					if (!first) {
						b.append(strings[108]);
					} else {
						first = false;
					}
					b.append(recordRow(row));
				}
				break;

			case 1:
				// Only Account rows whose first column is 1 count toward paging in this mode.
				if ( value instanceof Account
						&& row.getColumns()[0] == 1
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow+10) )
				{
					if ( !first ) {
						b.append(strings[108]);
					} else {
						first = false;
					}
					b.append(detailRow(row));
				}
				break;

			case 2:
				// Same as mode 1, but for rows whose first column is 184.
				if ( value instanceof Account
						&& row.getColumns()[0] == 184
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow+10) )
				{
					if ( !first ) {
						b.append(strings[108]);
					} else {
						first = false;
					}
					b.append(noteRow(row));
				}
				break;

			case 3:
				// Only rows in the chosen sort column are counted. The group key is read before
				// the window check, but lastGroup changes only for rows that are rendered.
				if ( value instanceof Account
						&& row.getColumns()[0] == sortColumn )
				{
					Integer accountKey = (Integer) ((Account)value).getValue(181);
					if ( ++rowNum > firstRow
							&& rowNum <= (firstRow+10) )
					{
						if ( !first ) {
							b.append( strings[108] );
						} else {
							first = false;
						}
						// A row whose key equals the previous rendered row's key is written
						// without its label. The first row on a page always gets one, unless its
						// key equals the value lastGroup held before this render.
						b.append( rowWithOptionalKey( row, accountKey.equals(lastGroup) ) );
						lastGroup = accountKey;
					}
				}
				break;

			case 4:
				// Date-mode rows in the chosen sort column are written with their typed date,
				// finish and duration cells.
				if ( value instanceof Account
						&& row.getColumns()[0] == sortColumn
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow+10) )
				{
					if ( !first ) {
						b.append( strings[108] );
					} else {
						first = false;
					}
					b.append( groupRow(row) );
				}
				break;

			default:
				break;
			}
		}
		b.append( strings[112] );
		// The pager comes after the rows, but it uses totalRows from the header pass at the top.
		b.append( pagerControls() );
		b.append( strings[116] );
		setText( b.toString() );
		// Moving the caret to 0 scrolls a freshly loaded page back to its top.
		setCaretPosition(0);
		setVisible(true);
		// Resets grouping, so the next render starts without a previous key.
		lastGroup = -1;

		// Compares the pane's text after loading with the markup that was built.
		boolean setFailed = !getText().equals( b.toString() );

		// When the text differs, the links are rescanned from the parsed document into a new
		// navigator. Otherwise the existing navigator is attached again. Both branches return
		// true.
		if ( setFailed ) {
			rebuildLinkIndex();
			return true;
		}

		linkNavigator.attach( this );
		return true;
	}

	/**
	 * Builds the details-layout page. Its row filtering and paging match renderRecords, but it
	 * writes header blocks with separators and puts the pager links before the recent-file list.
	 */
	private boolean renderDetails( int viewMode ) {
		separatorCount = 0;
		this.viewMode = viewMode;
		StringBuffer b = new StringBuffer();
		int rowNum = 0;
		int firstRow = (page-1)*10;
		b.append( documentHeaderDetail() );
		// columnHeadersDetail runs before the loop for the same reason as in renderRecords: it may
		// change viewMode, sortColumn and totalRows.
		b.append( columnHeadersDetail() );
		b.append( strings[20] );
		b.append( strings[23] );
		b.append( TextUtil.getLocalizedString(strings[26]) ).append( " " ).append( strings[18] ).append( query ).append( strings[24] ).append( strings[19] );
		for ( Iterator it = results.iterator(); it.hasNext(); ) {
			ResultRow row = (ResultRow) it.next();
			RowValue value = row.getValue();
			switch (this.viewMode) {
			case 0:
				// rowNum again counts only rows that pass the kind and column tests before the
				// window check.
				if (value instanceof RecordValue
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow + 10)) {
					b.append(recordRowNumbered(row));
				}
				break;
			case 1:
				if (value instanceof Account
						&& row.getColumns()[0] == 1
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow + 10)) {
					b.append(detailBlock(row));
				}
				break;
			case 2:
				if (value instanceof Account
						&& row.getColumns()[0] == 184
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow + 10)) {
					b.append(noteBlock(row));
				}
				break;
			case 3:
				// Grouping works as in renderRecords: rows with the same key as the previous
				// rendered row skip the label block.
				if (value instanceof Account
						&& row.getColumns()[0] == sortColumn) {
					Integer accountKey = (Integer) ((Account) value)
							.getValue(181);
					if (++rowNum > firstRow
							&& rowNum <= (firstRow + 10)) {
						b.append(valueCellOptional(row, accountKey.equals(lastGroup)));
						lastGroup = accountKey;
					}
				}
				break;
			case 4:
				if (value instanceof Account
						&& row.getColumns()[0] == sortColumn
						&& ++rowNum > firstRow
						&& rowNum <= (firstRow + 10)) {
					b.append(groupDetailRow(row));
				}
				break;
			default:
				break;
			}
		}
		// Paging text and links use the totalRows just set by the header pass.
		b.append( pagerLinks() );
		b.append( strings[21] );
		b.append( strings[20] );
		StringBuffer recentList = new StringBuffer(strings[22]);
		LinkedList recentFiles = SPVFrame.getSearchEngine().getRecentFiles();
		if ( null != recentFiles ) {
			for ( Iterator it = recentFiles.iterator(); it.hasNext(); ) {
				String file = (String) it.next();
				// Empty or null entries are skipped. Link text is cut to 15 characters, and the
				// full entry stays as the argument.
				if ( null != file && file.length() > 0 ) {
					recentList.append( strings[17] );
					recentList.append( linkTag( file.substring( 0, Math.min(15,file.length() ) ), strings[25], file ) );
					recentList.append( "\n" );
				}
			}
		}
		recentList.append( strings[28] );
		recentList.append( strings[21] );
		b.append( recentList );
		b.append( strings[29] );
		b.append( strings[27] );
		b.append( strings[16] );
		b.append( strings[15] );

		setText( b.toString() );
		setCaretPosition(0);
		setVisible(true);
		lastGroup = -1;

		// Same choice as in renderRecords between rebuilding the link index and reattaching the
		// navigator.
		boolean setFailed = !getText().equals( b.toString() );

		if ( setFailed ) {
			rebuildLinkIndex();
			return true;
		}

		linkNavigator.attach( this );
		return true;
	}

	/**
	 * Collects the links of the loaded HTML document into a new navigator. It focuses the first
	 * link only when at least one exists, so an empty page gets no focus call.
	 */
	private void rebuildLinkIndex() {
		Vector links = LinkScanner.scan( (HTMLDocument)getDocument() );
		linkNavigator = new LinkNavigator( links );
		if ( links.size() > 0 ) {
			linkNavigator.focusOffset( this, 0 );
		}
	}

	/**
	 * Builds the records-layout pager: first, previous, a range text, next and last. Each is a
	 * link only when that move is possible. maxPage rounds up: totalRows 25 gives (24)/10+1 = 3,
	 * and totalRows 0 gives 0+1 = 1, because Java integer division truncates toward zero.
	 */
	private String pagerControls() {
		int maxPage = (totalRows-1)/10+1;
		StringBuffer b = new StringBuffer();
		b.append( strings[93] );
		b.append( strings[53] );
		b.append( strings[89] );
		b.append( strings[90] );
		b.append( strings[80] );
		b.append( strings[95] );
		b.append( strings[53] );
		b.append( strings[102] );
		String firstPageText = TextUtil.getLocalizedString(strings[84]);
		// On page 1 the first-page entry stays plain text, with the alternate fragment
		// strings[103] in place of strings[81].
		if ( page > 1 ) {
			b.append( strings[81] );
			firstPageText = linkTag( firstPageText, strings[99], "" );
		} else {
			b.append( strings[103] );
		}
		b.append( firstPageText );
		b.append( strings[74] );
		b.append( strings[102] );
		b.append( strings[92] );
		b.append( strings[100] );
		b.append( strings[98] );
		b.append( strings[74] );
		b.append( strings[82] );
		b.append( strings[87] );
		b.append( strings[80] );
		b.append( strings[95] );
		b.append( strings[53] );
		b.append( strings[102] );
		b.append( strings[81] );
		String prevPage = strings[96] + TextUtil.getLocalizedString(strings[86]);
		// The previous-page link carries page-1 as its argument. handleLink's page branch parses
		// that number into a new PageRequest.
		if ( page > 1 ) {
			b.append( strings[81] );
			prevPage = linkTag( prevPage, strings[99], String.valueOf(page-1) );
		} else {
			b.append( strings[103] );
		}
		b.append( prevPage );
		b.append( strings[74] );
		b.append( strings[102] );
		b.append( strings[92] );
		b.append( strings[100] );
		b.append( strings[98] );
		b.append( strings[74] );
		b.append( strings[82] );
		b.append( strings[97] );
		b.append( TextUtil.getLocalizedString(strings[91]) );
		b.append( strings[77] );
		// Range figures: page 3 of 25 rows gives 21, min(30, 25) = 25 and 25.
		b.append( String.valueOf( (page-1)*10+1 ) );
		b.append( strings[77] );
		b.append( TextUtil.getLocalizedString(strings[85]) );
		b.append( strings[77] );
		b.append( String.valueOf( Math.min((page)*10,totalRows) ) );
		b.append( strings[77] );
		b.append( TextUtil.getLocalizedString(strings[101]) );
		b.append( strings[77] );
		b.append( String.valueOf(totalRows) );
		b.append( strings[77] );
		b.append( strings[77] );
		b.append( strings[82] );
		b.append( strings[87] );
		b.append( strings[80] );
		b.append( strings[95] );
		b.append( strings[53] );
		b.append( strings[102] );
		b.append( strings[81] );
		String nextPage = TextUtil.getLocalizedString(strings[88]) + strings[94];
		// Next and last become links only before the final page. They carry page+1 and maxPage as
		// their arguments.
		if ( page < maxPage ) {
			b.append( strings[81] );
			nextPage = linkTag( nextPage, strings[99], String.valueOf(page+1) );
		} else {
			b.append( strings[103] );
		}
		b.append( nextPage );
		b.append( strings[74] );
		b.append( strings[102] );
		b.append( strings[92] );
		b.append( strings[100] );
		b.append( strings[98] );
		b.append( strings[74] );
		b.append( strings[82] );
		b.append( strings[87] );
		b.append( strings[80] );
		b.append( strings[95] );
		b.append( strings[53] );
		b.append( strings[102] );
		String lastPageText = TextUtil.getLocalizedString(strings[83]);
		if ( page < maxPage ) {
			lastPageText = linkTag( lastPageText, strings[99], String.valueOf(maxPage) );
			b.append( strings[81] );
		} else {
			b.append( strings[103] );
		}
		b.append( lastPageText );
		b.append( strings[74] );
		b.append( strings[102] );
		b.append( strings[92] );
		b.append( strings[100] );
		b.append( strings[98] );
		b.append( strings[74] );
		b.append( strings[89] );
		b.append( strings[92] );
		b.append( strings[100] );
		return b.toString();
	}

	/**
	 * Plain-text pager for the details layout: the same range figures and the same conditions for
	 * first, previous, next and last links as pagerControls, separated by strings[63].
	 */
	private String pagerLinks() {
		int maxPage = (totalRows-1)/10+1;
		StringBuffer b = new StringBuffer();
		b.append( strings[120] );
		b.append( TextUtil.getLocalizedString(strings[91]) );
		b.append( " " );
		b.append( String.valueOf( (page-1)*10+1 ) );
		b.append( " " );
		b.append( TextUtil.getLocalizedString(strings[85]) );
		b.append( " " );
		b.append( String.valueOf( Math.min((page) * 10, totalRows) ) );
		b.append( " " );
		b.append( TextUtil.getLocalizedString(strings[101]) );
		b.append( " " );
		b.append( String.valueOf(totalRows) );
		b.append( strings[5] );

		String firstPageText = TextUtil.getLocalizedString(strings[84]);
		if ( page > 1 ) {
			firstPageText = linkTag( firstPageText, strings[99], "" );
		}
		b.append( firstPageText );
		b.append( strings[63] );
		String prevPageText = TextUtil.getLocalizedString(strings[86]);
		if ( page > 1 ) {
			prevPageText = linkTag( prevPageText, strings[99], String.valueOf(page-1) );
		}
		b.append( prevPageText );
		b.append( strings[63] );

		String nextPageText = TextUtil.getLocalizedString(strings[88]);
		if ( page < maxPage ) {
			nextPageText = linkTag( nextPageText, strings[99], String.valueOf(page+1) );
		}
		b.append( nextPageText );
		b.append( strings[63] );

		String lastPageText = TextUtil.getLocalizedString(strings[83]);
		if ( page < maxPage ) {
			lastPageText = linkTag( lastPageText, strings[99], String.valueOf(maxPage) );
		}
		b.append( lastPageText );
		b.append( strings[121] );
		return b.toString();
	}

	private String documentHeader() {
		return strings[11];
	}

	private String documentHeaderDetail() {
		return strings[69];
	}

	/**
	 * Counts rows per first column, then writes a hit-count entry for each column that has rows.
	 * The write and check steps also repair viewMode, sortColumn and totalRows so they point at a
	 * kind that has hits. Date mode 4 uses its own set of date columns.
	 */
	private String columnHeaders() {
		StringBuffer b = new StringBuffer();

		b.append(strings[53]);
		b.append(strings[43]);
		b.append(strings[23]);
		b.append(strings[45]);

		// Counting example: rows whose first columns are 1, 1, 184, 6 give {1=2, 184=1, 6=1}.
		columnCounts = new HashMap<Integer, Integer>();
		for ( Iterator<ResultRow> it = results.iterator(); it.hasNext(); ) {
			ResultRow row = it.next();
			Integer column = row.getColumns()[0];
			if ( columnCounts.containsKey( column ) ) {
				Integer count = columnCounts.get(column);
				columnCounts.put( column, count + 1 );
			} else {
				columnCounts.put( column, 1 );
			}
		}

		b.append(strings[19]);
		b.append(strings[31]);
		b.append(strings[49]);
		b.append(strings[52]);
		b.append(strings[36]);
		ResultTableModel model = SPVFrame.getFirstTab().getTableModel();

		// Non-date modes fall through in order 0, 1, 2, 3 whenever the current kind has no rows.
		// For example, mode 0 with no column 6 or column 1 rows but three column 184 rows becomes
		// 1, then 2, and ends with totalRows 3.
		if ( viewMode != 4 ) {
			Integer resourceHits = columnCounts.get(6);
			if ( null != resourceHits && resourceHits > 0 ) {
				if (0 == viewMode) {
					totalRows = resourceHits;
				}
				b.append( strings[41] );
				b.append( String.valueOf(6) );
				b.append( strings[40] );
				b.append( TextUtil.getLocalizedString(strings[50]) );
				b.append( strings[37] );
				b.append( resourceHits );
				b.append( strings[38] );
			} else if ( viewMode == 0 ) {
				viewMode = 1;
			}
			Integer nameHits = columnCounts.get(1);
			if ( null != nameHits && nameHits > 0 ) {
				if (1 == viewMode) {
					totalRows = nameHits;
				}
				b.append( strings[41] );
				b.append( String.valueOf(1) );
				b.append( strings[40] );
				b.append( TextUtil.getLocalizedString(strings[33]) );
				b.append( strings[37] );
				b.append( nameHits );
				b.append( strings[38] );
			} else if ( viewMode == 1 ) {
				viewMode = 2;
			}
			Integer notesHits = columnCounts.get(184);
			if ( null != notesHits && notesHits > 0 ) {
				if ( 2 == viewMode ) {
					totalRows = notesHits;
				}
				b.append( strings[41] );
				b.append( String.valueOf(184) );
				b.append( strings[40] );
				b.append( TextUtil.getLocalizedString(strings[54]) );
				b.append( strings[39] );
				b.append( notesHits );
				b.append( strings[38] );
			} else if ( 2 == viewMode ) {
				viewMode = 3;
			}

			// Writes an entry for every column from 150 to 179 that has hits. totalRows is taken
			// only from the column that equals sortColumn.
			for (int i = 150; i <= 179; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( i == sortColumn ) {
						totalRows = colCountZ;
					}
					b.append( strings[10] );
					b.append( strings[34] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}

			// Second check, after all entries are written, confirming the fall-through left
			// viewMode on a kind that has hits.
			if ( viewMode == 0 ) {
				Integer resourceHitsCheck = columnCounts.get(6);
				if ( null == resourceHitsCheck || resourceHitsCheck < 1 ) {
					viewMode = 1;
				}
			}

			if ( viewMode == 1 ) {
				Integer nameHitsCheck = columnCounts.get(1);
				if ( null == nameHitsCheck || nameHitsCheck < 1 ) {
					viewMode = 2;
				}
			}

			if ( viewMode == 2 ) {
				Integer notesHitsCheck = columnCounts.get(184);
				if ( null == notesHitsCheck || notesHitsCheck < 1 ) {
					viewMode = 3;
				}
			}

			// Mode 3 with no chosen column takes the lowest column from 150 to 179 that has hits,
			// along with its count.
			if ( viewMode == 3 && sortColumn < 0 ) {
				for (int i = 150; i <= 179; ++i) {
					Integer colCountZ = columnCounts.get(i);
					if ( null != colCountZ && colCountZ > 0 ) {
						sortColumn = i; totalRows = colCountZ;
						break;
					}
				}
			}
		} else {
			// Date mode 4: when sortColumn is unset, the first column with hits in the order 2,
			// 17, 22, 131, 39–48, 140–149, 62–71 becomes the sort column. An earlier pick sets
			// sortColumn, so later columns stop matching the "< 0" test. totalRows follows the
			// chosen column.
			Integer startHits = columnCounts.get(2);
			if ( null != startHits && startHits > 0 ) {
				if ( sortColumn < 0 ) sortColumn = 2;
				if ( 2 == sortColumn ) totalRows = startHits;
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[48]), strings[47], String.valueOf(2) ) );
				b.append( strings[51] );
				b.append( startHits );
				b.append( strings[30] );
			}
			Integer baselineStartHits = columnCounts.get(17);
			if ( null != baselineStartHits && baselineStartHits > 0  ) {
				if ( sortColumn < 0 || 17 == sortColumn ) {
					totalRows = baselineStartHits; sortColumn = 17;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[32]), strings[47], String.valueOf(17) ) );
				b.append( strings[51] );
				b.append( baselineStartHits );
				b.append( strings[30] );
			}
			Integer actualStartHits = columnCounts.get(22);
			if ( null != actualStartHits && actualStartHits > 0  ) {
				if ( sortColumn < 0 || 22 == sortColumn ) {
					totalRows = actualStartHits; sortColumn = 22;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[35]), strings[47], String.valueOf(22) ) );
				b.append( strings[51] );
				b.append( actualStartHits );
				b.append( strings[30] );
			}
			Integer earlyStartHits = columnCounts.get(131);
			if ( null != earlyStartHits && earlyStartHits > 0  ) {
				if ( sortColumn < 0 || 131 == sortColumn ) {
					totalRows = earlyStartHits; sortColumn = 131;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[46]), strings[47], String.valueOf(131) ) );
				b.append( strings[51] );
				b.append( earlyStartHits );
				b.append( strings[30] );
			}
			for (int i = 39; i <= 48; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}
			for (int i = 140; i <= 149; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}
			for (int i = 62; i <= 71; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}

			if ( viewMode == 0 ) {
				Integer resourceHits = columnCounts.get(6);
				if ( null == resourceHits || resourceHits < 1 ) {
					viewMode = 1;
				}
			}
		}
		b.append(strings[44]);
		return b.toString();
	}

	/**
	 * Applies the same counting, fall-through and sort-column rules as columnHeaders. Every entry
	 * here, including columns 6, 1 and 184, is built with linkTag and type strings[47], so a click
	 * reaches handleLink's column branch.
	 */
	private String columnHeadersDetail() {
		StringBuffer b = new StringBuffer();

		b.append(strings[73]);
		b.append(strings[76]);
		b.append(TextUtil.getLocalizedString(strings[75]));
		b.append(strings[77]);
		// Shows the size of the whole result set, not the filtered total.
		b.append(results.size());
		b.append(strings[78]);

		columnCounts = new HashMap<Integer, Integer>();
		for ( Iterator<ResultRow> it = results.iterator(); it.hasNext(); ) {
			ResultRow row = it.next();
			Integer column = row.getColumns()[0];
			if ( columnCounts.containsKey( column ) ) {
				Integer count = columnCounts.get(column);
				columnCounts.put( column, count + 1 );
			} else {
				columnCounts.put( column, 1 );
			}
		}

		b.append(strings[79]);
		ResultTableModel model = SPVFrame.getFirstTab().getTableModel();

		if ( viewMode != 4 ) {
			Integer resourceHits = columnCounts.get(6);
			if ( null != resourceHits && resourceHits > 0 ) {
				if (0 == viewMode) {
					totalRows = resourceHits;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[50]), strings[47], String.valueOf(6) ) );
				b.append( strings[51] );
				b.append( resourceHits );
				b.append( strings[30] );
			} else if ( viewMode == 0 ) {
				viewMode = 1;
			}
			Integer nameHits = columnCounts.get(1);
			if ( null != nameHits && nameHits > 0 ) {
				if (1 == viewMode) {
					totalRows = nameHits;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[33]), strings[47], String.valueOf(1) ) );
				b.append( strings[51] );
				b.append( nameHits );
				b.append( strings[30] );
			} else if ( viewMode == 1 ) {
				viewMode = 2;
			}
			Integer notesHits = columnCounts.get(184);
			if ( null != notesHits && notesHits > 0 ) {
				if ( 2 == viewMode ) {
					totalRows = notesHits;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[54]), strings[47], String.valueOf(184) ) );
				b.append( strings[51] );
				b.append( notesHits );
				b.append( strings[30] );
			} else if ( 2 == viewMode ) {
				viewMode = 3;
			}

			for (int i = 150; i <= 179; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( i == sortColumn ) {
						totalRows = colCountZ;
					}
					b.append( strings[10] );
					b.append( strings[34] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}

			if ( viewMode == 0 ) {
				Integer resourceHitsCheck = columnCounts.get(6);
				if ( null == resourceHitsCheck || resourceHitsCheck < 1 ) {
					viewMode = 1;
				}
			}

			if ( viewMode == 1 ) {
				Integer nameHitsCheck = columnCounts.get(1);
				if ( null == nameHitsCheck || nameHitsCheck < 1 ) {
					viewMode = 2;
				}
			}

			if ( viewMode == 2 ) {
				Integer notesHitsCheck = columnCounts.get(184);
				if ( null == notesHitsCheck || notesHitsCheck < 1 ) {
					viewMode = 3;
				}
			}

			if ( viewMode == 3 && sortColumn < 0 ) {
				for (int i = 150; i <= 179; ++i) {
					Integer colCountZ = columnCounts.get(i);
					if ( null != colCountZ && colCountZ > 0 ) {
						sortColumn = i; totalRows = colCountZ;
						break;
					}
				}
			}
		} else {
			Integer startHits = columnCounts.get(2);
			if ( null != startHits && startHits > 0 ) {
				if ( sortColumn < 0 ) sortColumn = 2;
				if ( 2 == sortColumn ) totalRows = startHits;
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[48]), strings[47], String.valueOf(2) ) );
				b.append( strings[51] );
				b.append( startHits );
				b.append( strings[30] );
			}
			Integer baselineStartHits = columnCounts.get(17);
			if ( null != baselineStartHits && baselineStartHits > 0  ) {
				if ( sortColumn < 0 || 17 == sortColumn ) {
					totalRows = baselineStartHits; sortColumn = 17;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[32]), strings[47], String.valueOf(17) ) );
				b.append( strings[51] );
				b.append( baselineStartHits );
				b.append( strings[30] );
			}
			Integer actualStartHits = columnCounts.get(22);
			if ( null != actualStartHits && actualStartHits > 0  ) {
				if ( sortColumn < 0 || 22 == sortColumn ) {
					totalRows = actualStartHits; sortColumn = 22;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[35]), strings[47], String.valueOf(22) ) );
				b.append( strings[51] );
				b.append( actualStartHits );
				b.append( strings[30] );
			}
			Integer earlyStartHits = columnCounts.get(131);
			if ( null != earlyStartHits && earlyStartHits > 0  ) {
				if ( sortColumn < 0 || 131 == sortColumn ) {
					totalRows = earlyStartHits; sortColumn = 131;
				}
				b.append( strings[42] );
				b.append( linkTag( TextUtil.getLocalizedString(strings[46]), strings[47], String.valueOf(131) ) );
				b.append( strings[51] );
				b.append( earlyStartHits );
				b.append( strings[30] );
			}
			for (int i = 39; i <= 48; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}
			for (int i = 140; i <= 149; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}
			for (int i = 62; i <= 71; ++i) {
				Integer colCountZ = columnCounts.get(i);
				if ( null != colCountZ && colCountZ > 0 ) {
					if ( sortColumn < 0 || i == sortColumn ) {
						totalRows = colCountZ; sortColumn = i;
					}
					b.append( strings[42] );
					b.append( linkTag( model.getColumnName(i), strings[47], String.valueOf(i) ) );
					b.append( strings[51] );
					b.append( colCountZ );
					b.append( strings[30] );
				}
			}

			if ( viewMode == 0 ) {
				Integer resourceHits = columnCounts.get(6);
				if ( null == resourceHits || resourceHits < 1 ) {
					viewMode = 1;
				}
			}
		}
		b.append(strings[74]);
		return b.toString();
	}

	/**
	 * Records-layout row for a RecordValue: the trimmed name with search terms highlighted, the
	 * record id, and the count between two localized words.
	 */
	private String recordRow(ResultRow row) {
		RecordValue value = (RecordValue) row.getValue();
		String title = value.getName().trim();
		String term = highlightAllTerms( title, row.getTerms() );
		StringBuffer rowBuff = new StringBuffer();
		rowBuff.append( strings[62] );
		rowBuff.append( strings[0] );
		rowBuff.append( strings[9] );
		rowBuff.append( "" );
		rowBuff.append( value.getId().toString() );
		rowBuff.append( strings[3] );
		rowBuff.append( term );
		rowBuff.append( strings[2] );
		rowBuff.append(title).append( " " ).append(TextUtil.getLocalizedString(strings[7])).append(" ")
		.append( Integer.toString(value.getCount()) ).append(" ").append(TextUtil.getLocalizedString(strings[8])).append("");
		rowBuff.append( strings[49] );
		return rowBuff.toString();
	}

	/**
	 * Records-layout block for mode 1: row label, then the date, duration and text summary, then a
	 * link built from value 10.
	 */
	private String detailRow(ResultRow row) {
		Account account = (Account) row.getValue();
		String label = strings[62] + rowLabel(row, account);
		String summary = detailSummary(account);
		String title = detailTitle(account);
		return label + summary + title + strings[49];
	}

	/**
	 * Label built from value 1, trimmed and highlighted, with value 10 as its reference. Value 1
	 * must be a non-null String, or the cast or trim throws.
	 */
	private String rowLabel(ResultRow row, Account account) {
		String term = highlightAllTerms( ((String) account.getValue(1)).trim(), row.getTerms() );
		StringBuffer label = new StringBuffer();
		label.append( strings[0] );
		label.append( strings[1] );
		label.append( "" );
		label.append( (String) account.getValue(10) );
		label.append( strings[3] );
		label.append( term );
		label.append( strings[2] );
		return label.toString();
	}

	/**
	 * Writes value 10 between fixed fragments. handleLink's strings[61] branch resolves that value
	 * back to an Account.
	 */
	private String detailTitle(Account account) {
		StringBuffer title = new StringBuffer();
		title.append( strings[0] );
		title.append( strings[61] );
		title.append( "" );
		title.append( (String) account.getValue(10) );
		title.append( strings[40] );
		title.append( strings[60] );
		title.append( strings[2] );
		return title.toString();
	}

	/**
	 * Summary of values 2 and 3 as dates, value 4 as a TimeSpan built from an Amount, and value 6
	 * as text. When value 6 is null or empty, a localized placeholder is shown instead.
	 */
	private String detailSummary(Account account) {
		StringBuffer summary = new StringBuffer();
		
		summary.append( wrapDiv( TextUtil.getLocalizedString(strings[64]) ) );
		summary.append( strings[4] );
		Date date = (Date) account.getValue(2);
		summary.append( dateFormat.format(date) );
		summary.append( strings[63] );
		
		summary.append( wrapDiv( TextUtil.getLocalizedString(strings[67]) ) );
		summary.append( strings[4] );
		date = (Date) account.getValue(3);
		summary.append( dateFormat.format(date) );
		summary.append( strings[63] );
		
		summary.append( wrapDiv( TextUtil.getLocalizedString(strings[66]) ) );
		summary.append( strings[4] );
		summary.append( new TimeSpan((Amount) account.getValue(4)).toString() );
		summary.append( strings[5] );
		
		summary.append( wrapDiv( TextUtil.getLocalizedString(strings[50]) ) );
		summary.append( strings[4] );
		String stringVal = (String) account.getValue(6);
		if ( null == stringVal || stringVal.length() < 1) {
			stringVal = TextUtil.getLocalizedString(strings[68]);
		}
		summary.append( stringVal );
		
		return summary.toString() + strings[65];
	}

	/**
	 * Mode 2 block: label and date summary, followed by value 184 with search terms highlighted.
	 */
	private String noteRow(ResultRow row) {
		Account account = (Account) row.getValue();
		String label = rowLabel(row, account);
		StringBuffer summary = new StringBuffer(detailInfoNumbered(account));
		summary.append( strings[5] );
		summary.append( wrapDiv( TextUtil.getLocalizedString(strings[54]) ) );
		summary.append( strings[4] );
		summary.append( highlightAllTerms((String) account.getValue(184),
				row.getTerms()) );
		return label+summary;
	}

	/**
	 * Leaves out the label when isSameKey is true, so consecutive rows with the same group key
	 * share one label.
	 */
	private String rowWithOptionalKey( ResultRow row, boolean isSameKey ) {
		Account account = (Account) row.getValue();
		String label = null;
		if ( !isSameKey ) {
			label = rowLabel( row, account );
		}
		String value = valueCell(row, account);
		return (null != label ? label : "")+value;
	}

	/**
	 * One cell: the table model's name for the row's first column, then that column's value with
	 * terms marked. The value must be a String.
	 */
	private String valueCell( ResultRow row, Account account ) {
		StringBuffer cellBuff = new StringBuffer();
		int col = row.getColumns()[0];
		cellBuff.append(wrapDiv(SPVFrame.getFirstTab().getTableModel().getColumnName(col)));
		cellBuff.append(strings[4]);
		cellBuff.append( replaceAllTerms( (String) account.getValue(col), row.getTerms() ) );
		return cellBuff.toString();
	}

	private String groupRow(ResultRow row) {
		StringBuffer rowBuff = new StringBuffer();
		Account account = (Account) row.getValue();
		String label = rowLabel(row, account);
		rowBuff.append( label );
		rowBuff.append( typedCells(row, account) );
		return rowBuff.toString();
	}

	/**
	 * Chooses headers and values by the row's first column. Columns 2, 17 and 22 give date, finish
	 * and duration. Column 131 gives date and finish. The listed single-date columns give only a
	 * date. Any other column returns an empty string, so nothing is written for it.
	 * SimpleDateFormat.format accepts only Date or Number values.
	 */
	private String typedCells( ResultRow row, Account account ) {
		String dateHeader, finishHeader, durationHeader;
		String dateText, finishText, durationText;
		ResultTableModel model = SPVFrame.getFirstTab().getTableModel();
		
		switch ( row.getColumns()[0] ) {
		case 2:
			dateHeader = model.getColumnName(2);
			finishHeader = model.getColumnName(3);
			durationHeader = model.getColumnName(4);
			dateText = dateFormat.format(account.getValue(2));
			finishText = dateFormat.format(account.getValue(3));
			durationText = new TimeSpan((Amount) account.getValue(4)).toString();
			break;
		case 17:
			dateHeader = model.getColumnName(17);
			finishHeader = model.getColumnName(14);
			durationHeader = model.getColumnName(13);
			dateText = dateFormat.format(account.getValue(17));
			finishText = dateFormat.format(account.getValue(14));
			durationText = new TimeSpan((Amount) account.getValue(13)).toString();
			break;
		case 22:
			dateHeader = model.getColumnName(22);
			finishHeader = model.getColumnName(21);
			durationHeader = model.getColumnName(20);
			dateText = dateFormat.format(account.getValue(22));
			finishText = dateFormat.format(account.getValue(21));
			durationText = new TimeSpan((Amount) account.getValue(20)).toString();
			break;
		case 131:
			dateHeader = model.getColumnName(131);
			finishHeader = model.getColumnName(130);
			durationHeader = "";
			dateText = dateFormat.format(account.getValue(131));
			finishText = dateFormat.format(account.getValue(130));
			durationText = "";
			break;
		case 39: case 40: case 41: case 42: case 43:
		case 44: case 45: case 46: case 47: case 48:
		case 62: case 63: case 64: case 65: case 66:
		case 67: case 68: case 69: case 70: case 71:
		case 140: case 141: case 142: case 143: case 144:
		case 145: case 146: case 147: case 148: case 149:
			dateHeader = model.getColumnName(row.getColumns()[0]);
			finishHeader = "";
			durationHeader = "";
			dateText = dateFormat.format(account.getValue(row.getColumns()[0]));
			finishText = "";
			durationText = "";
			break;
		default:
			return "";
		}
		StringBuffer valueBuff = new StringBuffer();
		valueBuff.append(wrapDiv(dateHeader)).append(strings[4]);
		valueBuff.append(dateText);
		// Finish and duration parts are added only when their text is non-empty, so single-date
		// columns show one labelled value.
		if ( !finishText.equals("") ) {
			valueBuff.append(strings[63]);
			valueBuff.append(wrapDiv(finishHeader)).append(strings[4]);
			valueBuff.append(finishText);
		}
		if ( !durationText.equals("") ) {
			valueBuff.append(strings[63]);
			valueBuff.append(wrapDiv(durationHeader)).append(strings[4]);
			valueBuff.append(durationText);
		}
		return valueBuff.toString();
	}

	/**
	 * Details-layout record block: a link named by the marked title and carrying the record id,
	 * then a line with the title and count at font size 4.
	 */
	private String recordRowNumbered(ResultRow row) {
		RecordValue value = (RecordValue) row.getValue();
		String title = value.getName().trim();
		String term = replaceAllTerms( title, row.getTerms() );
		StringBuffer b = new StringBuffer();
		b.append( linkTag( term, strings[9], value.getId().toString() ) );
		StringBuffer rowString = new StringBuffer();
		rowString.append( fontTag(4) );
		rowString.append( title ).append( " " ).append(TextUtil.getLocalizedString(strings[7]))
		.append(" ").append( Integer.toString(value.getCount()) ).append( " " )
		.append(TextUtil.getLocalizedString(strings[8])).append( "" );
		rowString.append( strings[6] );
		// The post-increment gives the first block of a render no separator. With three blocks,
		// strings[10] precedes only the second and third.
		String separator = separatorCount++ > 0 ? strings[10] : "";
		return separator + b + strings[5] + rowString;
	}

	/**
	 * Details-layout block for mode 1: the numbered link label, the date and text info, then a
	 * footer link, joined by strings[5].
	 */
	private String detailBlock(ResultRow row) {
		// label
		Account account = (Account) row.getValue();
		String label = detailRowNumbered( row, account );
		// info
		String info = detailInfoNumbered(account);
		// footer
		String footer = footerRow(account);
		return label + strings[5] + info + strings[5] + footer;
	}

	/**
	 * Linked label for value 1 with terms marked, pointing to value 10 at font size 5. It shares
	 * separatorCount with recordRowNumbered.
	 */
	private String detailRowNumbered( ResultRow row, Account account ) {
		String term = replaceAllTerms( ((String) account.getValue(1)).trim(), row.getTerms() );
		StringBuffer rowBuff = new StringBuffer();
		rowBuff.append( fontTag(5) );
		rowBuff.append( linkTag( term, strings[1], (String) account.getValue(10) ) );
		rowBuff.append( strings[6] );
		String separator = separatorCount++ > 0 ? strings[10] : "";
		return separator + rowBuff;
	}

	/**
	 * Fixed link text strings[60] with type strings[61] and value 10 as its argument. It is
	 * resolved by handleLink's last branch.
	 */
	private String footerRow( Account account ) {
		StringBuffer footer = new StringBuffer();
		footer.append( fontTag(4) );
		footer.append( linkTag( strings[60], strings[61],
				(String) account.getValue(10) ) );
		footer.append( strings[6] );
		return footer.toString();
	}

	/**
	 * Same fields and placeholder rule as detailSummary, wrapped in a size-4 font fragment for the
	 * details layout.
	 */
	private String detailInfoNumbered( Account account ) {
		StringBuffer detailInfo = new StringBuffer();
		detailInfo.append( fontTag(4) );

		detailInfo.append( wrapDiv( TextUtil.getLocalizedString(strings[64]) ) );
		detailInfo.append( strings[4] );
		Date date = (Date) account.getValue(2);
		detailInfo.append( dateFormat.format(date) );
		detailInfo.append( strings[63] );
		
		detailInfo.append( wrapDiv( TextUtil.getLocalizedString(strings[67]) ) );
		detailInfo.append( strings[4] );
		date = (Date) account.getValue(3);
		detailInfo.append( dateFormat.format(date) );
		detailInfo.append( strings[63] );
		
		detailInfo.append( wrapDiv( TextUtil.getLocalizedString(strings[66]) ) );
		detailInfo.append( strings[4] );
		detailInfo.append( new TimeSpan((Amount) account.getValue(4)).toString() );
		detailInfo.append( strings[5] );
		
		detailInfo.append( wrapDiv( TextUtil.getLocalizedString(strings[50]) ) );
		detailInfo.append( strings[4] );
		String stringVal = (String) account.getValue(6);
		if ( null == stringVal || stringVal.length() < 1) {
			stringVal = TextUtil.getLocalizedString(strings[68]);
		}
		detailInfo.append( stringVal );
		
		detailInfo.append( strings[6] );
		return detailInfo.toString();
	}

	/**
	 * Mode 2 block: numbered label, date info, then value 184 with search terms marked.
	 */
	private String noteBlock( ResultRow row ) {
		Account account = (Account) row.getValue();
		String label = detailRowNumbered( row, account );

		StringBuffer noteInfo = new StringBuffer(detailInfoNumbered(account));
		noteInfo.append( strings[5] );
		noteInfo.append( fontTag(4) );
		noteInfo.append( wrapDiv( TextUtil.getLocalizedString(strings[54]) ) );
		noteInfo.append( strings[4] );
		String value = (String) account.getValue(184);
		noteInfo.append( replaceAllTerms( value, row.getTerms() ) );
		noteInfo.append( strings[6] );

		String result = label + strings[5] + noteInfo;
		return result;
	}

	/**
	 * Details-layout version of rowWithOptionalKey. The label is skipped for a repeated group key.
	 */
	private String valueCellOptional( ResultRow row, boolean isSameKey ) {
		Account account = (Account) row.getValue();
		String label = null;
		if ( !isSameKey ) {
			label = detailRowNumbered( row, account );
		}
		String value = valueCellDetail(row, account);
		return (null != label ? label : "")+value;
	}

	/**
	 * Mode 4 block: numbered label followed by the typed date cells for the row's column.
	 */
	private String groupDetailRow( ResultRow row ) {
		Account account = (Account) row.getValue();
		String label = detailRowNumbered( row, account );
		String values = typedCellsDetail( row, account );
		return label + strings[5] + values;
	}

	/**
	 * Column-to-cell rules identical to typedCells, used by the details layout.
	 */
	private String typedCellsDetail( ResultRow row, Account account ) {
		String dateHeader, finishHeader, durationHeader;
		String dateText, finishText, durationText;
		ResultTableModel model = SPVFrame.getFirstTab().getTableModel();

		switch ( row.getColumns()[0] ) {
		case 2:
			dateHeader = model.getColumnName(2);
			finishHeader = model.getColumnName(3);
			durationHeader = model.getColumnName(4);
			dateText = dateFormat.format(account.getValue(2));
			finishText = dateFormat.format(account.getValue(3));
			durationText = new TimeSpan((Amount) account.getValue(4)).toString();
			break;
		case 17:
			dateHeader = model.getColumnName(17);
			finishHeader = model.getColumnName(14);
			durationHeader = model.getColumnName(13);
			dateText = dateFormat.format(account.getValue(17));
			finishText = dateFormat.format(account.getValue(14));
			durationText = new TimeSpan((Amount) account.getValue(13)).toString();
			break;
		case 22:
			dateHeader = model.getColumnName(22);
			finishHeader = model.getColumnName(21);
			durationHeader = model.getColumnName(20);
			dateText = dateFormat.format(account.getValue(22));
			finishText = dateFormat.format(account.getValue(21));
			durationText = new TimeSpan((Amount) account.getValue(20)).toString();
			break;
		case 131:
			dateHeader = model.getColumnName(131);
			finishHeader = model.getColumnName(130);
			durationHeader = "";
			dateText = dateFormat.format(account.getValue(131));
			finishText = dateFormat.format(account.getValue(130));
			durationText = "";
			break;
		case 39: case 40: case 41: case 42: case 43:
		case 44: case 45: case 46: case 47: case 48:
		case 62: case 63: case 64: case 65: case 66:
		case 67: case 68: case 69: case 70: case 71:
		case 140: case 141: case 142: case 143: case 144:
		case 145: case 146: case 147: case 148: case 149:
			dateHeader = model.getColumnName(row.getColumns()[0]);
			finishHeader = "";
			durationHeader = "";
			dateText = dateFormat.format(account.getValue(row.getColumns()[0]));
			finishText = "";
			durationText = "";
			break;
		default:
			return "";
		}
		StringBuffer valueBuff = new StringBuffer();
		valueBuff.append(wrapDiv(dateHeader)).append(strings[4]);
		valueBuff.append(dateText);
		if ( !finishText.equals("") ) {
			valueBuff.append(strings[63]);
			valueBuff.append(wrapDiv(finishHeader)).append(strings[4]);
			valueBuff.append(finishText);
		}
		if ( !durationText.equals("") ) {
			valueBuff.append(strings[63]);
			valueBuff.append(wrapDiv(durationHeader)).append(strings[4]);
			valueBuff.append(durationText);
		}
		return valueBuff.toString();
	}

	/**
	 * Details version of valueCell: a size-4 font cell prefixed with strings[5].
	 */
	private String valueCellDetail( ResultRow row, Account account ) {
		StringBuffer cellBuff = new StringBuffer();
		cellBuff.append(fontTag(4));
		int col = row.getColumns()[0];
		cellBuff.append(wrapDiv(SPVFrame.getFirstTab().getTableModel().getColumnName(col)));
		cellBuff.append(strings[4]);
		cellBuff.append( replaceAllTerms( (String) account.getValue(col), row.getTerms() ) );
		cellBuff.append(strings[6]);
		return strings[5] + cellBuff;
	}

	/**
	 * Applies markTerm once for each String term in order. Date terms are skipped, so a date in
	 * the query marks nothing.
	 */
	private String replaceAllTerms( String row, Vector terms ) {
		for ( Object term : terms ) {
			if ( term instanceof String ) {
				row = markTerm( row, (String) term );
			}
		}
		return row;
	}

	/**
	 * Same as replaceAllTerms, but with highlightTerm's markers.
	 */
	private String highlightAllTerms( String row, Vector terms ) {
		for ( Object term : terms ) {
			if ( term instanceof String ) {
				row = highlightTerm( row, (String) term );
			}
		}
		return row;
	}

	/**
	 * Marks every case-insensitive occurrence of term in row with strings[58] and strings[57],
	 * keeping the original letter case. A null row returns an empty string.
	 */
	private String markTerm( String row, String term ) {
		if ( row == null ) {
			return "";
		}
		String sourceRow = row.toLowerCase();
		String lowerTerm = term.toLowerCase();
		StringBuffer buff = new StringBuffer(row);
		int startPos = 0;
		int foundAt = -1;
		final String open = strings[58];
		final String close = strings[57];
		while ( (foundAt = sourceRow.indexOf( lowerTerm, startPos )) >= 0 ) {
			// The closing marker is inserted first, at the later offset, so inserting the opening
			// marker at foundAt does not shift the position where close belongs.
			buff.insert( foundAt+term.length(), close );
			buff.insert( foundAt, open );
			// The next search starts after the marked match. Both inserted markers are counted, so
			// a match is never found again inside its own markers.
			startPos = foundAt+open.length()+term.length()+close.length();
			// The lowercased copy is rebuilt from the buffer so its offsets match the buffer after
			// the inserts.
			sourceRow = buff.toString().toLowerCase();
		}
		return buff.toString();
	}

	/**
	 * Same algorithm as markTerm, using strings[70] and strings[71] as markers.
	 */
	private String highlightTerm( String row, String term ) {
		if ( row == null ) {
			return "";
		}
		String sourceRow = row.toLowerCase();
		String lowerTerm = term.toLowerCase();
		StringBuffer buff = new StringBuffer(row);
		int startPos = 0;
		int foundAt = -1;
		final String open = strings[70];
		final String close = strings[71];
		while ( (foundAt = sourceRow.indexOf( lowerTerm, startPos )) >= 0 ) {
			buff.insert( foundAt+term.length(), close );
			buff.insert( foundAt, open );
			startPos = foundAt+open.length()+term.length()+close.length();
			sourceRow = buff.toString().toLowerCase();
		}
		return buff.toString();
	}

	/**
	 * Builds the font fragment for the given size. The details layout uses 4 for body text and 5
	 * for labels.
	 */
	private String fontTag( int size ) {
		return strings[59]+Integer.toString(size)+"";
	}

	/**
	 * Builds a link whose description begins with linkType followed by ref. handleLink dispatches
	 * on that prefix. Ribbon mode adds strings[12] before the visible text.
	 */
	private String linkTag( String value, final String linkType, String ref ) {
		StringBuffer b = new StringBuffer();
		b.append( strings[14] );
		b.append( "" );
		b.append( linkType );
		b.append( "" );
		b.append( ref );
		b.append( "" );
		if ( SPVFrame.isRibbonMode() ) {
			b.append( strings[12] );
		}
		b.append( "" );
		b.append(value);
		b.append( strings[13] );
		return b.toString();
	}

	/**
	 * Encloses a label in strings[56] and strings[55].
	 */
	private String wrapDiv( String value ) {
		StringBuffer divBuff = new StringBuffer( value );
		divBuff.insert( 0, strings[56] );
		divBuff.append( strings[55] );
		return divBuff.toString();
	}

	/**
	 * Returns the field itself, so changes by a caller affect the next render.
	 */
	public Vector<ResultRow> getResults() {
		return results;
	}

	/**
	 * Acts only on ACTIVATED events. The navigator's focus moves to the clicked link before the
	 * action runs, so keyboard moves continue from it.
	 */
	@Override
	public void hyperlinkUpdate( HyperlinkEvent e ) {
		if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
			Element el = e.getSourceElement();
			linkNavigator.focusOffset( this, el.getStartOffset() );
			handleLink( e.getDescription() );
		}
	}

	/**
	 * Dispatches a link description by its type prefix. The checks run in a fixed order and the
	 * first prefix that matches wins. Record links go to 2, account links select the account and
	 * go to 5, column links re-page with a new mode, recent-file links run a search, page links
	 * re-page, and view links go to 0.
	 */
	private void handleLink(String action) {
		// When indexOf finds nothing it returns -1, so argStart becomes 0 and the method returns
		// before any branch runs.
		int argStart = action.indexOf("") + 1;
		String sRecord = action.substring(argStart, action.length());
		if (argStart <= 0) {
			return;
		}
		if (action.startsWith(strings[9]) ) {
			Vector<Integer> row = new Vector<Integer>(1);
			row.add( Integer.valueOf(sRecord) );
			SPVFrame.navigateTo( 2, row );
			return;
		}
		if (action.startsWith(strings[1])) {
			Account account = SPVFrame.getFirstTab().getTableModel().getAccount(sRecord);
			selection.select(account);
			SPVFrame.navigateTo( 5, new DetailView( selection, selection.getSelectedRows() ) );
			return;
		}
		if (action.startsWith(strings[47])) {
			// The argument must be an integer, or Integer.parseInt throws NumberFormatException.
			int column = Integer.parseInt( sRecord );
			// This local shadows the field. Columns not listed below keep mode 0 and their own
			// number.
			int viewMode = 0;
			switch (column) {
			case 1:
				// Columns 1, 6 and 184 reset column to -1, so the new page starts with no sort
				// column.
				column = -1;
				viewMode = 1;
				break;

			case 2: case 3: case 14: case 17: case 21: case 22:
			case 39: case 40: case 41: case 42: case 43:
			case 44: case 45: case 46: case 47: case 48:
			case 62: case 63: case 64: case 65: case 66:
			case 67: case 68: case 69: case 70: case 71:
			case 130: case 131:
			case 140: case 141: case 142: case 143: case 144:
			case 145: case 146: case 147: case 148: case 149:
				viewMode = 4;
				break;

			case 6:
				column = -1;
				viewMode = 0;
				break;

			case 150: case 151: case 152: case 153: case 154:
			case 155: case 156: case 157: case 158: case 159:
			case 160: case 161: case 162: case 163: case 164:
			case 165: case 166: case 167: case 168: case 169:
			case 170: case 171: case 172: case 173: case 174:
			case 175: case 176: case 177: case 178: case 179:
				viewMode = 3;
				break;

			case 184:
				column = -1;
				viewMode = 2;
				break;

			default:
				break;
			}
			
			// The new request keeps the same rows but uses the chosen mode and column. Passing 7
			// matches the kind this view reports in getKind.
			SPVFrame.navigateTo( 7, new PageRequest( results, 
					viewMode, column ) );
			return;
		}
		if ( action.startsWith(strings[25])) {
			String datePattern = Settings.dateOrder().getValue();
			// Searches with the link argument, using the configured date order and the project
			// document. A result starts a new view on page 1 in mode 0 with no sort column. An
			// empty result only logs an error.
			Vector files = SPVFrame.getSearchEngine().search( sRecord, 0, DateFormats.parseDateOrder( datePattern ), SPVFrame.getProjectDocument() );
			if ( files.size() != 0 ) {
				SPVFrame.navigateTo( 7, new PageRequest( files, 0, -1, 1 ) );
			} else {
				Logger2.logError( strings[119] );
			}
			return;
		}
		if ( action.startsWith(strings[99] ) ) {
			// Keeps the current rows, mode and sort column, and moves to the page number in the
			// argument.
			SPVFrame.navigateTo( 7, new PageRequest( results, viewMode, sortColumn, Integer.parseInt( sRecord ) ) );
			return;
		}
		if ( action.startsWith(strings[61]) ) {
			Account account = SPVFrame.getFirstTab().getTableModel().getAccount(sRecord);
			// The flag is true only for the duration of navigateTo, so code run from that call can
			// see through isNavigating that this view started it.
			navigating = true;
			SPVFrame.navigateTo( 0, account );
			navigating = false;
		}
	}

	/**
	 * Sets the same class-wide flag that handleLink sets and clears around its view navigation.
	 */
	public static void setNavigating(boolean navigating) {
		ResultPageView.navigating = navigating;
	}

	public static boolean isNavigating() {
		return navigating;
	}

	@Override
	public void keyPressed( KeyEvent ev ) {
		handleKey( ev );
	}

	@Override
	public void keyReleased( KeyEvent ev ) {
	}

	@Override
	public void keyTyped( KeyEvent ev ) {
	}

	/**
	 * Enter runs the focused link's description through handleLink, but only when the navigator
	 * holds at least one link. Left and up move focus back, right and down move it forward. All
	 * other keys are ignored.
	 */
	private void handleKey( KeyEvent ev ) {
		switch (ev.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			if ( linkNavigator.getLinks().size() > 0 ) handleLink( ((HistoryEntry) linkNavigator.getLinks().elementAt( linkNavigator.getIndex() )).getDescription() );
			return;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
			linkNavigator.movePrevious( this );
			return;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			linkNavigator.moveNext( this );
			return;
		default:
			return;
		}
	}

	/**
	 * Returns 7, the same kind passed with every PageRequest this class sends to navigateTo.
	 */
	@Override
	public int getKind() {
		return 7;
	}

	/**
	 * Wraps the pane in a new JScrollPane on each call.
	 */
	@Override
	public JComponent getView() {
		return new JScrollPane( this );
	}
}
