/*
 * Renders each table cell of a ResultTableModel. It clears the shared renderer state, maps the
 * view row and column to model indexes, and picks colors and a font from the current tab's
 * StyleChooser or from row-state styles. It then formats the text by column kind or by column
 * number. Fonts come from a static cache through findFont, which adds 3 to every requested size.
 * Column 190 returns a separate JPanel of indicator icons with a combined tooltip; every other
 * path returns this renderer, and the labels, icons, cache and text buffer are static and shared
 * by all instances.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;
import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.ColumnTypes;
import com.brabeza.DecimalFormatter;
import com.brabeza.StyleChooser;
import com.brabeza.TextStyle;
import com.brabeza.Unit;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StyledCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Read only by index: 0 is the family findFont may swap, 1 a class-name suffix, 6 a number
	 * pattern, 10 a style font name, 13 the tooltip separator, and 14 to 21 icon file names. It is
	 * declared before the icon fields so it is filled before they read it.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	/**
	 * Set once in the constructor; the row-state branch further down reuses these values as
	 * fallbacks.
	 */
	private Color defaultBackground;
	private Color selectedBackground;
	private Color defaultForeground;
	private Color inactiveForeground;

	private ResultTableModel model = null;
	/**
	 * Each icon path is the application directory joined to one entry of the strings table.
	 */
	public static final ImageIcon plainIcon = new ImageIcon(SystemInfo
			.getAppDirectory()
			+ strings[18]);
	public static final ImageIcon expandedIcon = new ImageIcon(SystemInfo
			.getAppDirectory()
			+ strings[20]);
	public static final ImageIcon collapsedIcon = new ImageIcon(SystemInfo
			.getAppDirectory()
			+ strings[16]);

	/**
	 * Shared by every instance and filled in the static block; a Swing component has one parent,
	 * so adding one to a new panel detaches it from the previous panel.
	 */
	private static JLabel flagLabel;
	private static JLabel dateLabel;
	private static JLabel noteLabel;
	private static JLabel commentLabel;
	private static JLabel markLabel;

	public StyledCellRenderer(ResultTableModel model) {
		this.model = model;
// white
		defaultBackground = Color.WHITE;
// selected rows
// light blue
		selectedBackground = new Color(220, 220, 255);
// black
		defaultForeground = Color.BLACK;
// gray
		inactiveForeground = Color.GRAY;

		// baseFont is static, so each new renderer replaces it for all instances, keeping
		// SystemInfo's font family at this label's current size.
		baseFont = new Font(SystemInfo.getFont().getName(),
				Font.PLAIN, this.getFont().getSize());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean isFocused, int row, int col) {
		Account account;
		int modelRow;
		int modelCol;

		// The superclass sets the default text from value and the selection colors; the code below
		// overrides only what it needs.
		super.getTableCellRendererComponent(table, value,
				isSelected, isFocused, row, col);

		// Negative indexes get a blank cell with no further styling.
		if (row < 0 || col < 0) {
			this.setText("");
			return this;
		}

		// One component paints every cell, so the icon, tooltip, font, colors and shared text
		// buffer from the previous cell are reset first.
		this.setIcon(null);
		this.setToolTipText(null);
		textBuffer.setLength(0);
		this.setFont(baseFont);
		this.setForeground(defaultForeground);
		this.setBackground(defaultBackground);

		// The row goes through the model's own index mapping, while the column uses the table's
		// view-to-model conversion.
		modelRow = model.modelIndex(row);
		modelCol = table.convertColumnIndexToModel(col);
		account = model.rowAt(modelRow);

		// Selection wins over the model's per-row color; a null row color falls back to white.
		if (isSelected) {
			this.setBackground(selectedBackground);
		} else {
			Color background = model.colorAt(modelRow);
			if (background != null) {
				this.setBackground(background);
			} else {
				this.setBackground(defaultBackground);
			}
		}

		// Without an account only the background set above applies, and the text stays as the
		// superclass left it.
		if (account == null) {
			return this;
		}

		if (value == null) {
			value = "";
		}

		boolean hasChildren = model.hasChildren(modelRow);
		boolean active = account.isActive();

		TextStyle styles = null;
		// styles stays null when there is no chooser or it has no style for this column and style
		// key, which sends control to the row-state branch.
		StyleChooser styleChooser = SPVFrame.getCurrentTab().getStyleChooser();
		if (null != styleChooser) {
			styles = styleChooser.getStyle(modelCol, account.getStyleKey());
		}
		if (null != styles) {
			// Parent rows are always bold. Example: not bold, has children, italic gives BOLD |
			// ITALIC.
			int flags = Font.PLAIN;
			if (styles.isBold()
					|| model.hasChildren(modelRow))
				flags = Font.BOLD;
			if (styles.isItalic())
				flags = flags | Font.ITALIC;
			if (styles.isUnderline()) ;
//				underline

			String name = styles.getFontName();

			// A style naming strings[10] is mapped to SystemInfo's font family.
			if (name != null && name.equals(strings[10]))
				name = SystemInfo.getFont().getName();

			Font f = findFont(name, flags, styles.getFontSize());
			this.setFont(f);
			Color fg = styles.getForeground();
			Color bg = styles.getBackground();

// selection overrides the style background
			if (isSelected)
				bg = selectedBackground;

			if (fg == null)
				fg = defaultForeground;

			if (bg == null)
				bg = defaultBackground;

			// Equal colors would hide the text. If both are black or the default foreground, the
			// background becomes white; otherwise the foreground becomes black, so white on white
			// turns into black on white.
			if (fg.equals(bg)) {
				if (fg.equals(Color.BLACK)
						|| fg.equals(defaultForeground)) {
					bg = defaultBackground;
				} else {
					fg = defaultForeground;
				}
			}
			this.setForeground(fg);
			this.setBackground(bg);
		} else {
			// Without a chooser the static defaults apply. With one, the first match wins: value
			// 191 gives highlight, then children give parent, value 11 gives reconciled, value 189
			// gives status, else default; each of those values is cast to Boolean.
			TextStyle temp = hasChildren ? StyleChooser.DEFAULT_PARENT_STYLE : StyleChooser.DEFAULT_ROW_STYLE;

			if (null != styleChooser) {
				if (((Boolean) account.getValue(191))
						.booleanValue()) {
					temp = styleChooser.getHighlightStyle();
				} else if (hasChildren) {
					temp = styleChooser.getParentStyle();
				} else if (((Boolean) account.getValue(11))
						.booleanValue()) {
					temp = styleChooser.getReconciledStyle();
				} else if (((Boolean) account.getValue(189))
						.booleanValue()) {
					temp = styleChooser.getStatusStyle();
				} else {
					temp = styleChooser.getDefaultStyle();
				}
			}

			int flags = buildStyleFlags(temp.isItalic(), temp.isBold());
			Font f = findFont(temp.getFontName(), flags, temp.getFontSize());
			
			// Inactive rows get a strikethrough font derived from the cached one; the derived font
			// is not cached.
			if (!active) {
	            Map<TextAttribute, Object> attributes= new Hashtable<TextAttribute, Object>();
	            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
	            f = f.deriveFont(attributes);
			}
			
			this.setFont(f);

			if (temp.getForeground() != null)
				this.setForeground(temp.getForeground());

			// The style background is applied only when it differs from the style foreground (two
			// nulls count as equal) and the row is not selected.
			if (!java.util.Objects.equals(temp.getForeground(), temp.getBackground())) {
// check for background over-ride by row selection
				if (!isSelected) {
					if (temp.getBackground() != null) {
						this.setBackground(temp.getBackground());
					}
				}
			}
		}

// settle colors after internal formatting is applied
		if (!active || account.isDimmed()) {
			// This runs after both style branches, so inactive or dimmed rows are gray whatever
			// color the style chose.
			this.setForeground(inactiveForeground);
		}

	
		// Alignment comes from the column's own metadata, not from the style.
		int align = model.column(table.convertColumnIndexToModel(col)).getAlignment().getSwingAlignment(); 
		this.setHorizontalAlignment(align);

		// Group rows keep the superclass text with no per-column formatting.
		if (account.isGroup()) {
			return this;
		}

		switch (ColumnTypes.get(modelCol).getKind()) {
		case DURATION:

			// For a day-unit amount the value is divided by minutesPerDay / 60. Example: 480
			// minutes per day gives 8, so 16 becomes a TimeSpan of 2 days.
			if (183 == modelCol) {
// a day-based amount is converted using the configured minutes per day
				Amount amount = (Amount) account.getValue(183);
				if (amount.getSettings().getUnit() == Unit.DAYS) {
					double hours = amount.getValue();
					double adjustment = amount.getSettings().getMinutesPerDay() / 60.0;
					TimeSpan span = new TimeSpan(hours / adjustment, Unit.DAYS);
					textBuffer.append(span.formatValue());
				} else if (value instanceof TimeSpan) {
					textBuffer.append(((TimeSpan) value).formatValue());
				} else if (value instanceof String) {
					textBuffer.append((String) value);
				}
				this.setText(textBuffer.toString());
			} else if (value instanceof String) {
				textBuffer.append((String) value);
				this.setText(textBuffer.toString());
			} else {
				
				// Here value is cast to TimeSpan; both branches show the same formatted span.
				if(modelCol == 4 && account.getValue(61).equals(Boolean.TRUE)){
				  textBuffer.append(((TimeSpan) value).formatValue()).append("");
						
				} else {
					textBuffer.append(((TimeSpan) value).formatValue());
				}
				
				this.setText(textBuffer.toString());
			}
			break;

		case NUMBER:
			// On null, NaN, a missing format or any exception the superclass text stays, since the
			// catch does nothing.
			NumberFormat f = SPVFrame.getProjectDocument().getNumberFormat();

			try {
				Double d = (Double) value;
				if (null != d && !d.isNaN() && f != null) {
					this.setText(f.format(d.doubleValue()));
				} 
			} catch (Exception err) {
			}
			
			break;

		default:

			switch (modelCol) {
			case 1:
				// The name comes from the model, not from value, and its trimmed form becomes the
				// tooltip.
				String name = (String) model.cellValue(modelRow, modelCol);
				if (name == null){
					name = "";
				} else {
					this.setToolTipText(name.trim()); 
				}

				// Parent rows show the expanded or collapsed icon according to isRowEnabled; leaf
				// rows show the plain icon.
				if (hasChildren)
					this.setIcon(model.isRowEnabled(modelRow) ? expandedIcon : collapsedIcon);
				else
					this.setIcon(plainIcon);

				// Column 8 holds the nesting level, and each level indents 10 pixels, so level 3
				// gives a 30-pixel left border.
				int level = 0;
				// indent by nesting level
				Integer integer = (Integer) model.cellValue(modelRow, 8);
				if (integer != null) {
					level = integer.intValue();
				}
				this.setBorder(BorderFactory.createEmptyBorder(0, level * 10, 0, 0));
				break;

			case 6:

				// Only the tooltip is set; the text is the one the superclass took from value.
				value = (String) model.cellValue(modelRow, modelCol);
				if (value != null && !value.toString().isEmpty())
					this.setToolTipText(value.toString().trim());
				break;

			case 9:
			case 139:

				// Columns 9 and 139 show the model's cell value in place of the value passed in.
				value = (String) model.cellValue(modelRow, modelCol);
				this.setText((String) value);
				break;

			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
				// Columns 98 to 117 use the strings[6] pattern with '.' and ','; when value is not
				// a Double the catch shows its toString.
				try {
					Double d = (Double) value;
					if (null != d && !d.isNaN()) {
						this.setText(new DecimalFormatter(strings[6], '.', ',').format(d));
					}
				} catch (Exception err) {
					this.setText(value.toString());
				}
				break;

			case 184:
				// Notes text switches to SystemInfo's font and shows the trimmed notes as a
				// tooltip.
				value = (String) value;

				if (value != null && ((String) value).length() > 0) {
					this.setFont(SystemInfo.getFont());
					this.setToolTipText(((String) value).trim());
				}
				
				break;
			case 185:
			case 186:
			case 187:

				// Columns 185 to 187 only change color to blue; their text comes from the
				// superclass.
				this.setForeground(Color.blue);

				break;
				
			case 190:

				// Flagged means value 5 is an Integer equal to 100.
				boolean isFlagged = false;
			 	Object o = account.getValue(5);
				
				if (o != null && o instanceof Integer
						&& Integer.valueOf(((Integer) o).intValue()).intValue() == 100)
					isFlagged = true;
				
				String comment = (String) model.cellValue(modelRow, 25);
				Date commentDate = (Date) model.cellValue(modelRow, 24);
				String notes = (String) model.cellValue(modelRow, 184);
				String hyperlink = (String) model.cellValue(modelRow, 185);
				
				// An empty hyperlink in column 185 falls back to column 186.
				if(null == hyperlink || hyperlink.length() <1)
					hyperlink = (String) model.cellValue(modelRow, 186);
				
				Annotation annotation = AnnotationsUtils.findAnnotation(account.getId());
				
				// A comment date alone enters this branch, but the date icon is added only when
				// the comment is present too.
				if( isFlagged || (comment != null && commentDate != null) ||
						commentDate != null || (notes !=null && notes.length()>0) ||
							(hyperlink != null && hyperlink.length()>0) || (account.isMarked() == Boolean.TRUE) ||
								annotation != null) {

					// The panel takes the background already chosen for this cell, and icons are
					// added left to right in the order flag, date, note, hyperlink, mark,
					// annotation.
					JPanel panel = new JPanel();
					panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
					panel.setBackground(getBackground());
					// used to hold all the tool tip info
					StringBuffer result = new StringBuffer();

					if( isFlagged){
						panel.add(StyledCellRenderer.flagLabel);

						o = model.cellValue(modelRow, 3);

						String str = "";
						if (o instanceof Date)
							str = DateFormats.formatDate((Date)o);
				
						result.append(TextUtil.getLocalizedString(strings[3])).append(" ").append(str).append("");
					}
					
					if (comment != null && commentDate != null){
						panel.add(StyledCellRenderer.dateLabel);
						appendText(result, new StringBuilder().append(TextUtil.getLocalizedString(strings[2])).append(" ").append("").append(comment).append("").append(" ").append(TextUtil.getLocalizedString(strings[5])).append(" ").append(DateFormats.formatDate(commentDate)).append("").toString());
					}
				
					if (notes != null && notes.length() > 0) {
						panel.add(StyledCellRenderer.noteLabel);
						// Notes are cut to 200 characters and get the strings[4] suffix when the
						// cut text reaches 200, so a 250-character note shows its first 200 plus
						// that suffix.
						StringBuffer notestring = new StringBuffer(notes.substring(0, Math.min(notes.length(), 200)));
						if (notestring.length() == 200)
							notestring.append(strings[4]);
						// Only the first newline is removed.
						int indexOf = notestring.indexOf("\n");
						if (indexOf > -1)
							notestring.deleteCharAt(indexOf);
						
						notestring.insert(0, TextUtil.getLocalizedString(strings[12]) + strings[7] + "");
						notestring.append("");
						appendText(result, notestring.toString());
					}
					
					if (hyperlink != null && hyperlink.length() > 0) {
						panel.add(StyledCellRenderer.commentLabel);
						appendText(result, TextUtil.getLocalizedString(strings[11]) + strings[7] + hyperlink);
					}
					
					if (account.isMarked() == Boolean.TRUE) {
						panel.add(StyledCellRenderer.markLabel);
						appendText(result, new StringBuilder().append(TextUtil.getLocalizedString(strings[8])).append(" ").append("").append(account.getMarkText()).append("").toString());
					}
					
					if( null != annotation){
						appendText(result, new StringBuilder().append(TextUtil.getLocalizedString(strings[9])).append(strings[7]).append(annotation.getNote() != null ? annotation.getNote() : "").toString());
						panel.add(new JLabel(AnnotationDialog.getIcon(annotation.getType())));
					}

					// Every line joined through appendText becomes the single tooltip of the
					// returned panel.
					panel.setToolTipText(result.toString());
					panel.setBorder(BorderFactory.createEmptyBorder());

					return panel;
				}
			
				break;

			default:
				// Only a Date whose class name ends with strings[1] is reformatted; other values
				// keep the superclass text.
				String className = null;
				Class clazz = null;

				if (value != null)
					clazz = value.getClass();
				if (clazz != null) {
					className = clazz.getName();
				}
				if (className != null) {
					if (className.endsWith(strings[1]) && value instanceof Date) {
						this.setText(DateFormats.formatDate((Date) value));
					}
				}
				break;
			}
			break;
		}

		return this;
	}
	
	/*
	 *  combine String information into the String buffer, separating the entries
	 * 	@param	StringBuffer - buffer to hold text
	 * 	@param	String - text to append
	 * */
	private void appendText(final StringBuffer sb, final String txt) {
		// The separator goes only between entries. Example: "a" then " b " gives "a", the
		// strings[13] separator, then "b".
		if (sb.length() > 0)
			sb.append(strings[13]);
		sb.append(txt.trim());
	}
	
	/**
	 * retrieve font from cache, creating and caching it when missing
	 */
	private Font findFont(String family, int style, int size) {
		Font f = null;

		// Requested sizes grow by 3 before lookup, so a style size of 9 looks up and caches a
		// 12-point font.
		size += 3;

		// strings[0] is swapped for JFrameRibbonTest.familyName only when that name is set.
		if (family.equals(strings[0])) {
			if (JFrameRibbonTest.familyName != null)
				family = JFrameRibbonTest.familyName;
		}

		// Linear search of the shared cache; a hit needs name, style and size all to match.
		Iterator iter = StyledCellRenderer.fontCache.iterator();

		while (iter.hasNext()) {
			f = (Font) iter.next();
			if (f.getName().equals(family)) {
				if (f.getStyle() == style) {
					if (f.getSize() == size) {
						return f;
					}
				}
			}
		}

		// On a miss the new font is appended, so the cache grows by one entry for each new
		// combination and is never trimmed.
		f = new Font(family, style, size);

		StyledCellRenderer.fontCache.add(f);

		return f;
	}

	private int buildStyleFlags(boolean italic, boolean bold) {
		// Flags are ORed, so italic and bold together give BOLD | ITALIC.
		int styleFlag = Font.PLAIN;
		if (italic)
			styleFlag = styleFlag | Font.ITALIC;
		if (bold)
			styleFlag = styleFlag | Font.BOLD;

		return styleFlag;
	}

	/**
	 * All three are static and shared by every renderer instance; textBuffer is cleared at the
	 * start of each call.
	 */
	private static Font baseFont;
	private static LinkedList<Font> fontCache;
	private static StringBuffer textBuffer;

	static {
		// The static block runs after the strings table is built, so each label's icon path can
		// read strings[14] to strings[21].
		StyledCellRenderer.flagLabel = new JLabel(new ImageIcon(SystemInfo
				.getAppDirectory()
				+ strings[19]));
		StyledCellRenderer.dateLabel = new JLabel(new ImageIcon(SystemInfo
				.getAppDirectory()
				+ strings[17]));
		StyledCellRenderer.noteLabel = new JLabel(new ImageIcon(SystemInfo
				.getAppDirectory()
				+ strings[15]));
		StyledCellRenderer.commentLabel = new JLabel(new ImageIcon(SystemInfo
				.getAppDirectory()
				+ strings[21]));
		StyledCellRenderer.markLabel = new JLabel(new ImageIcon(SystemInfo
				.getAppDirectory()
				+ strings[14]));

		// baseFont stays null until a constructor sets it.
		StyledCellRenderer.baseFont = null;
		StyledCellRenderer.fontCache = new LinkedList<Font>();
		StyledCellRenderer.textBuffer = new StringBuffer();
	}

	// strings are stored xor-encoded
	private static String decode(String s) {
		// Same scheme as above with keys 62, 117, 70, 81 and 116 chosen by index modulo 5.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
