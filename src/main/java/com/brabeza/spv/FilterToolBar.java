/*
 * A Swing toolbar of five filter combo boxes (status, type, date, level, resource) that turns each
 * selection into a filter string. The strings are kept in filterValues, indexed by FilterColumn
 * ordinal, and the chosen indexes in columnIndexes. Change listeners on the boxes call back
 * through the package-level static accessors into setFilter. setFilter stores the string,
 * recomputes validity, rebuilds currentFilter, may push a history Page and asks the owning
 * RibbonTab to refresh. setCurrentFilter works the other way: it restores values and indexes from
 * a MessageDialog while the updating flag stops setFilter from doing more than storing strings.
 * initToolBar has to run first, because it creates filterValues, currentFilter, anyValueCriteria
 * and the boxes that the other methods use.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Account;
import com.brabeza.Comparison;
import com.brabeza.DateRangeFactory;
import com.brabeza.DateRanges;
import com.brabeza.Filter;
import com.brabeza.FilterCriterion;
import com.brabeza.LastRanges;
import com.brabeza.NoRange;
import com.brabeza.ParseFallback;
import com.brabeza.RecordValue;
import com.brabeza.RelativeRanges;
import com.brabeza.ResourceParser;
import com.brabeza.SingleDateFilter;
import com.brabeza.ThisMonthRange;
import com.brabeza.ThisWeekRange;
import com.brabeza.ThisYearRange;
import com.brabeza.TodayRange;
import com.brabeza.YesterdayRange;
import com.brabeza.viewer.ButtonState;
import com.brabeza.viewer.IndexedComboBox;
import com.brabeza.viewer.JFrameRibbonTest;
import com.brabeza.viewer.Logger2;
import com.brabeza.viewer.MessageDialog;
import com.brabeza.viewer.Page;
import com.brabeza.viewer.ResultPageView;
import com.brabeza.viewer.ResultTableModel;
import com.brabeza.viewer.RibbonPanel;
import com.brabeza.viewer.RibbonTab;
import com.brabeza.viewer.SPVFrame;
import com.brabeza.viewer.TextUtil;

/**
 * Registers itself with ListenerRegistry in initToolBar, so selection and item events reach
 * onSelectionChanged and onItemsChanged, which refill the level and resource lists.
 */
public class FilterToolBar extends JToolBar implements SelectionListener, LifecycleListener
{

    /**
     * When true, isUnmatched reports true whatever the values are; setCurrentFilter copies it from
     * each MessageDialog and mirrors it into the ribbon's filter check box.
     */
    private boolean readOnly = false;

    /**
     * True only when every entry of filterValues is an any-value string according to the project
     * document's Filter; setFilter and setCurrentFilter recompute it.
     */
    private boolean valid;

    /**
     * Six strings built at class load by xorDecodeChars then xorToString. Index 0 labels the bar,
     * 1 is the extra type item, 2 is the group prefix in the resource list, 3 is logged when
     * resources fail to load, 4 is looked for in setCurrentFilter and 5 is logged by
     * checkLicensed.
     */
    private static final String[] MESSAGES = new String[]{
            xorToString( xorDecodeChars( "" ) ),
            xorToString( xorDecodeChars( "" ) ),
            xorToString( xorDecodeChars( "" ) ),
            xorToString( xorDecodeChars( "" ) ),
            xorToString( xorDecodeChars( "" ) ),
            xorToString( xorDecodeChars( "" ) ) };


    /**
     * Created once in initToolBar and afterwards only cleared, refilled or set in place, so
     * getFilterValues always hands out this same list object.
     */
    private ArrayList<String> filterValues = null;

    /**
     * Selected combo box index for every filter column.
     */
    private int[] columnIndexes = { 0, 0, 0, 0, 0 };

    /**
     * The only box here that is a plain JComboBox; populateResourceItems rebuilds its items from
     * the project's resources and group names.
     */
    private JComboBox resourceBox;
    private JComboBox statusBox;

    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;

    /**
     * The RibbonTab passed to initToolBar; setFilter calls its refresh(false, this) after a
     * recorded change, and getOwner hands it to the listener classes.
     */
    private RibbonTab owner = null;
    /**
     * Only cleared here, by resetFilters.
     */
    FilterState savedState = null;

    /**
     * The date box index after the last date filter was applied; a cancelled range or day dialog
     * puts the date combo back to this index.
     */
    private int lastDateIndex = 0;
    /**
     * With SPVFrame.isExtendedTypes() this type index, not 0, counts as the default in
     * resetValues, resetFilters, setCurrentFilter and isUnmatched.
     */
    private int defaultTypeIndex = 5;
    /**
     * Returned by the isVisible override. When false, the date list gets ten extra period items
     * and setFilter adds no Page to the frame's history.
     */
    private boolean visibleFlag = false;

    /**
     * Created in initToolBar with this bar as its argument.
     */
    FilterActionHandler actionHandler;

    /**
     * Holds one IS_ANY_VALUE criterion. setFilter uses it in place of null or empty criteria, and
     * setFilterValuesFromSelection writes its string into every column. It stays null until
     * initToolBar builds it.
     */
    LinkedList<FilterCriterion> anyValueCriteria = null;
    /**
     * Rebuilt by setFilter on every recorded change, carrying over the previous name;
     * setCurrentFilter replaces it with the dialog it is given.
     */
    MessageDialog currentFilter = null;

    /**
     * True for the body of setCurrentFilter, so selection events that reach setFilter only store
     * their string and return without changing indexes, validity, history or the owner.
     */
    private boolean updating = false;

    /**
     * The current level and resource listeners are kept so that bindLevelAction and
     * bindResourceAction can remove the old one before adding a new one, leaving one listener per
     * box.
     */
    private Action levelAction = null;
    private Action resourceAction = null;

    /**
     * Set only by the second constructor; when null, onSelectionChanged does not refill the level
     * list.
     */
    private ResultTableModel tableModel = null;
    /**
     * True while onSelectionChanged or onItemsChanged is refilling a list; other classes read it
     * through isRefreshing.
     */
    private boolean refreshingForSelection = false;

    /**
     * Each *_DEFAULT label is the first item of its box, seeds its column in resetValues and is
     * passed to that box's change listener.
     */
    public static final String STATUS_DEFAULT = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String TYPE_DEFAULT = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_DEFAULT = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String LEVEL_DEFAULT = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String RESOURCE_DEFAULT = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * The MODE2 and MODE3 date items map in applyDateFilter to RelativeRanges.create with first
     * argument 2 or 3 over the matching day, week, month, quarter or year bounds.
     */
    public static final String DATE_MODE2_WEEK = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE3_WEEK = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE2_MONTH = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE3_MONTH = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE2_DAY = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE3_DAY = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE2_QUARTER = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE3_QUARTER = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE2_YEAR = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MODE3_YEAR = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * The plain period items map to DateRanges when a date is passed to applyDateFilter and to
     * DateRangeFactory otherwise.
     */
    public static final String DATE_DAY = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_WEEK = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_MONTH = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_QUARTER = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_YEAR = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * DATE_NO_RANGE and DATE_CHOOSE_LAST_RANGE are handled in applyDateFilter but are not added to
     * this bar's own date list.
     */
    public static final String DATE_NO_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_CHOOSE_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_CHOOSE_DAY = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_CHOOSE_LAST_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_TODAY_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_YESTERDAY_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_THIS_WEEK_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_THIS_MONTH_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String DATE_THIS_YEAR_RANGE = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * The status options go into the status box in the order 1 to 7, after STATUS_DEFAULT,
     * whatever order they are declared in.
     */
    public static final String STATUS_OPTION_4 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_3 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_1 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_2 =
            TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_7 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_6 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String STATUS_OPTION_5 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * The type options go into the type box in the order 1 to 4, after TYPE_DEFAULT.
     */
    public static final String TYPE_OPTION_3 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String TYPE_OPTION_1 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String TYPE_OPTION_2 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String TYPE_OPTION_4 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String EXTRA_TEXT_1 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String EXTRA_TEXT_2 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    public static final String EXTRA_TEXT_3 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );

    /**
     * Always the second level item, after LEVEL_DEFAULT and before the numbered levels added by
     * populateLevelItems.
     */
    public static  final String LEVEL_OPTION_1 = TextUtil.getLocalizedString( xorToString( xorDecodeChars( "" ) ) );


    /**
     * isRibbonToolbar becomes visibleFlag; no table model is kept, so selection events never
     * refill levels for this bar.
     */
    public FilterToolBar( String name, RibbonTab parent, boolean isRibbonToolbar )
    {
        super( name );
        this.valid = false;
        this.visibleFlag = isRibbonToolbar;
        initToolBar( parent );
    }

    /**
     * This form always counts as visible and keeps the table model, whose getMaxDepth sizes the
     * level list on selection changes.
     */
    public FilterToolBar( String name, RibbonTab parent, ResultTableModel owner )
    {
        super( name );
        this.visibleFlag = true;
        this.tableModel = owner;
        this.valid = false;
        initToolBar( parent );
    }

    public boolean isFilterValid()
    {
        return this.valid;
    }

    /**
     * True when read-only, when the type index is not the default, or when any value is neither an
     * any-value string nor equal to the type column's value. Example: the type index is at its
     * default and only the type column holds a real criterion; the loop skips that value, matched
     * stays true and the method returns false.
     */
    public boolean isUnmatched()
    {
        if( this.readOnly )
        {
            return true;
        }

        // A type selection other than the default always counts as unmatched
        if( this.columnIndexes[ 1 ] != ( SPVFrame.isExtendedTypes() ? this.defaultTypeIndex : 0 ) )
        {
            return true;
        }

        // Needs filterValues, so it can be called only after initToolBar.
        Filter filter = SPVFrame.getProjectDocument();

        String filterTypeValue =
                this.filterValues.get( FilterColumn.TYPE.ordinal() );

        boolean matched = true;
        // A value equal to the type column's string is skipped, so the type column never breaks
        // the match by itself; that column is judged only by its index above.
        for( String value : this.filterValues )
        {
            if( ( filter.isAnyValue( value ) ) || ( filterTypeValue.equals( value ) ) )
            {
                continue;
            }

            matched = false;
            break;
        }

        return !matched;
    }

    public boolean isReadOnly()
    {
        return this.readOnly;
    }

    public void setReadOnly( boolean value )
    {
        this.readOnly = value;
    }

    /**
     * Builds a new list each call, so a caller changing it does not touch columnIndexes.
     */
    public ArrayList<Integer> getSelectedIndexes()
    {
        ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
        for( int index = 0; index < this.columnIndexes.length; index++ )
        {
            selectedIndexes.add( ( this.columnIndexes[ index ] ) );
        }

        return selectedIndexes;
    }

    /**
     * Records one column's criteria and, unless updating is set, runs the full update that ends in
     * the owner's refresh.
     */
    private void setFilter( FilterColumn column, LinkedList<FilterCriterion> criteria, int selectedIndex )
    {
        // Null or empty criteria mean no restriction, so the column gets the any-value string.
        if( ( null == criteria ) || ( criteria.isEmpty() ) )
        {
            criteria = this.anyValueCriteria;
        }

        Filter filter = SPVFrame.getProjectDocument();

        String value = filter.toFilterString( criteria );
        // The string is stored before the updating check, so while setCurrentFilter runs,
        // selection events still overwrite the values it restored.
        this.filterValues.set( column.ordinal(), value );

        if (updating)
        {
            return;
        }

        // The index and everything after it are skipped while updating, so a restore does not
        // record history or refresh the owner for each combo it sets.
        this.columnIndexes[ column.ordinal() ] = selectedIndex;

        valid = true;

        String filterTypeValue =
                this.filterValues.get( FilterColumn.TYPE.ordinal() );

        // One column with a real criterion makes valid false; only all any-value strings keep it
        // true.
        for( String currentValue : this.filterValues )
        {
            if( !filter.isAnyValue( currentValue ) )
            {
                valid = false;
                break;
            }
        }

        // currentFilter must already exist; initToolBar creates it with a blank name, and each
        // rebuild keeps that name.
        String name = currentFilter.getName();
        this.currentFilter = new MessageDialog( name, this.filterValues, getSelectedIndexes(), isReadOnly(), isUnmatched() );

        // With history disabled or while ResultPageView is navigating, the method returns here, so
        // the owner's refresh below is skipped as well.
        if( ( !SPVFrame.isHistoryEnabled() ) || ( ResultPageView.isNavigating() ) )
        {
            return;
        }

        // The Page gets its own MessageDialog with the same content as currentFilter, plus the
        // active item of the current ButtonState and the filter name.
        Page page = new Page( ButtonState.getInstance().getCurrent().getActiveItem(), new MessageDialog( this.currentFilter.getName(),
                this.filterValues, getSelectedIndexes(), isReadOnly(), isUnmatched() ), name );

        if( this.visibleFlag ) // the page history is the task table's: a hidden bar's period filter is none of it
        {
            SPVFrame.addPage( page );
        }

        // Runs for visible and hidden bars alike once the history checks pass.
        this.owner.refresh( false, this );
    }

    /**
     * The order matters: filterValues is filled before currentFilter is built from it, the boxes
     * are filled before any listener is attached so building them applies no filter, and level and
     * resource listeners go through the bind methods.
     */
    public void initToolBar( RibbonTab parent )
    {
        ListenerRegistry.getInstance().addListener( this );

        this.owner = parent;

        setFloatable( false );

        add( new JLabel( TextUtil.getLocalizedString( MESSAGES[ 0 ] ) ) );
        addSeparator();

        actionHandler = new FilterActionHandler( this );

        // The initial capacity is the number of FilterColumn values; resetValues then adds five
        // entries.
        this.filterValues =
                new ArrayList<String>( FilterColumn.values().length );
        resetValues();

        // The starting dialog has a blank name, is not read-only and counts as unmatched.
        this.currentFilter =
                new MessageDialog( "", this.filterValues, getSelectedIndexes(), false, true );

        Vector<String> statusStrings = new Vector<String>();
        statusStrings.addElement( STATUS_DEFAULT );
        statusStrings.addElement( STATUS_OPTION_1 );

        statusStrings.addElement( STATUS_OPTION_2 );
        statusStrings.addElement( STATUS_OPTION_3 );
        statusStrings.addElement( STATUS_OPTION_4 );

        statusStrings.addElement( STATUS_OPTION_5 );
        statusStrings.addElement( STATUS_OPTION_6 );
        statusStrings.addElement( STATUS_OPTION_7 );

        // Capping the maximum size at the preferred size keeps the toolbar's layout from
        // stretching the box; the type, date and level boxes are capped the same way.
        this.statusBox =
                new IndexedComboBox( statusStrings );
        this.statusBox
                .setMaximumSize( this.statusBox
                        .getPreferredSize() );

        add( this.statusBox );

        addSeparator();

        Vector<String> typeStrings = new Vector<String>();
        typeStrings.addElement( TYPE_DEFAULT );

        typeStrings.addElement( TYPE_OPTION_1 );
        typeStrings.addElement( TYPE_OPTION_2 );
        typeStrings.addElement( TYPE_OPTION_3 );
        typeStrings.addElement( TYPE_OPTION_4 );

        // Five items come before this one, so it sits at index 5, the value of defaultTypeIndex
        // used with extended types.
        if( SPVFrame.isRibbonMode() )
        {
            typeStrings.addElement( MESSAGES[ 1 ] );
        }
        else if( SPVFrame.isExtendedTypes() )
        {
            typeStrings.addElement( MESSAGES[ 1 ] );
        }

        this.typeBox =
                new IndexedComboBox( typeStrings );
        this.typeBox
                .setMaximumSize( this.typeBox.getPreferredSize() );

        add( this.typeBox );

        addSeparator();

        // The order of this list gives the places 0 to 12 that applyDateFilter checks through is:
        // for example DATE_DAY at 1, DATE_CHOOSE_RANGE at 2 and DATE_MODE2_WEEK at 3.
        Vector<String> dateStrings = new Vector<String>();
        dateStrings.addElement( DATE_DEFAULT );

        dateStrings.addElement( DATE_DAY );
        dateStrings.addElement( DATE_CHOOSE_RANGE );

        dateStrings.addElement( DATE_MODE2_WEEK );
        dateStrings.addElement( DATE_MODE3_WEEK );
        dateStrings.addElement( DATE_MODE2_MONTH );
        dateStrings.addElement( DATE_MODE3_MONTH );

        dateStrings.addElement( DATE_CHOOSE_DAY );
        dateStrings.addElement( DATE_TODAY_RANGE );
        dateStrings.addElement( DATE_YESTERDAY_RANGE );
        dateStrings.addElement( DATE_THIS_WEEK_RANGE );
        dateStrings.addElement( DATE_THIS_MONTH_RANGE );
        dateStrings.addElement( DATE_THIS_YEAR_RANGE );

        // Hidden bars get places 13 to 22, the same places that PERIOD_ITEMS holds for the page
        // items.
        if( !this.visibleFlag )
        {
            dateStrings.addElement( DATE_MODE2_DAY );
            dateStrings.addElement( DATE_MODE3_DAY );
            dateStrings.addElement( DATE_MODE2_QUARTER );
            dateStrings.addElement( DATE_MODE3_QUARTER );
            dateStrings.addElement( DATE_MODE2_YEAR );
            dateStrings.addElement( DATE_MODE3_YEAR );
            dateStrings.addElement( DATE_WEEK );
            dateStrings.addElement( DATE_MONTH );
            dateStrings.addElement( DATE_QUARTER );
            dateStrings.addElement( DATE_YEAR );
        }

        this.dateBox =
                new IndexedComboBox( dateStrings );
        this.dateBox
                .setMaximumSize( this.dateBox.getPreferredSize() );

        add( this.dateBox );

        addSeparator();

        // Built after resetValues, which never reads it; setFilter reads it only once a listener
        // fires.
        this.anyValueCriteria = new LinkedList<FilterCriterion>();
        this.anyValueCriteria.add( new FilterCriterion( 0, Comparison.IS_ANY_VALUE, null, null, true ) );

        Vector<String> levelStrings = new Vector<String>();
        levelStrings.addElement( LEVEL_DEFAULT );
        levelStrings.addElement( LEVEL_OPTION_1 );

        this.levelBox =
                new IndexedComboBox( levelStrings );
        this.levelBox
                .setMaximumSize( new Dimension( (int) this.levelBox
                        .getPreferredSize().getWidth(), (int) this.levelBox.getPreferredSize()
                        .getHeight() ) );

        add( this.levelBox );

        addSeparator();

        Vector<String> filterStrings = new Vector<String>();
        filterStrings.addElement( RESOURCE_DEFAULT );

        this.resourceBox =
                new JComboBox<String>( filterStrings );
        // The width is fixed at 200 pixels while the height follows the preferred size, since the
        // item list grows with resource and group names.
        this.resourceBox
                .setMaximumSize( new Dimension( 200, (int) this.resourceBox
                        .getPreferredSize().getHeight() ) );

        add( this.resourceBox );

        addSeparator();

        // Each listener also gets the default label of its box.
        this.statusBox.addActionListener( new StatusChangeListener( this, STATUS_DEFAULT ) );
        this.typeBox.addActionListener( new TypeChangeListener( this, TYPE_DEFAULT ) );

        this.dateBox.addActionListener( new DateChangeListener( this, DATE_DEFAULT ) );

        bindLevelAction();

        bindResourceAction();
    }

    /**
     * Calling this again swaps the level listener instead of stacking a second one.
     */
    private void bindLevelAction() {
        if( this.levelAction != null )
        {
            this.levelBox.removeActionListener( this.levelAction );
        }

        this.levelAction = new LevelChangeListener( this );
        this.levelBox.addActionListener( this.levelAction );
    }

    /**
     * Calling this again swaps the resource listener instead of stacking a second one.
     */
    private void bindResourceAction() {
        if( this.resourceAction != null )
        {
            this.resourceBox.removeActionListener( this.resourceAction );
        }

        this.resourceAction = new ResourceChangeListener( this );
        this.resourceBox.addActionListener( this.resourceAction );
    }

    /**
     * Logs MESSAGES[5] at level 10 when SystemInfo.isRestricted() holds, and returns that same
     * result.
     */
    private boolean checkLicensed()
    {
        if( SystemInfo.isRestricted() )
        {
            Logger2.log( 10, MESSAGES[ 5 ] );
        }

        return SystemInfo.isRestricted();
    }

    /**
     * Builds date criteria for one option and applies them to the DATE column. An empty
     * forcedOption means the selected item of dateCombo(false) is used. With selectedDate the
     * bounds are built around that date and the plain periods use DateRanges; without it they use
     * the current time and DateRangeFactory.
     */
    public void applyDateFilter( String forcedOption, GregorianCalendar selectedDate )
    {
        String dateName = forcedOption;

        if( dateName.equals( "" ) )
        {
            dateName = ( String ) this.dateCombo( false ).getSelectedItem();
        }

        // the items' labels are all blank: a forced page item is told apart by its place in the date list
        int place = periodPlace( forcedOption );
        // selectedOption turns to 1 only when a date is passed; it decides later between
        // DateRanges and DateRangeFactory.
        GregorianCalendar currentDate = new GregorianCalendar();
        int selectedOption = 0;

        if( selectedDate != null )
        {
            currentDate.setTimeInMillis( selectedDate.getTimeInMillis() );
            selectedOption = 1;
        }
        else
        {
            currentDate.setTimeInMillis( System.currentTimeMillis() );
        }

        // dayStart is the working date truncated by CalendarUtil.truncate(..., false); dayEnd is
        // one day later minus one second, so a start of 00:00:00 gives an end of 23:59:59 on the
        // same day.
        GregorianCalendar dayStart =
                (GregorianCalendar) currentDate.clone();

        CalendarUtil.truncate( dayStart, false );

        GregorianCalendar dayEnd =
                (GregorianCalendar) dayStart.clone();

        CalendarUtil.truncate( dayEnd, false );

        dayEnd.add( Calendar.DAY_OF_YEAR, 1 );
        dayEnd.add( Calendar.SECOND, -1 );

        // The project's first day of the week is set before daysIntoWeek is computed; dayStart was
        // cloned earlier and is not affected.
        currentDate.setFirstDayOfWeek( SPVFrame.getProjectDocument().getFirstDayOfWeek() );

        // Adding 7 before the modulo keeps the result from 0 to 6. Example: the week starts on
        // Monday (2) and today is Sunday (1), so (1 - 2 + 7) % 7 = 6 and the week began six days
        // back.
        int daysIntoWeek =
                ( currentDate.get( Calendar.DAY_OF_WEEK ) - currentDate
                        .getFirstDayOfWeek() + 7 ) % 7;

        GregorianCalendar weekStart =
                (GregorianCalendar) currentDate.clone();
        weekStart.add( Calendar.DATE, -daysIntoWeek );

        CalendarUtil.truncate( weekStart, false );

        // The week, month, quarter and year ends all follow the same rule: the start plus one
        // period, minus one second.
        GregorianCalendar weekEnd =
                (GregorianCalendar) weekStart.clone();
        weekEnd.add( Calendar.DATE, 7 );
        weekEnd.add( Calendar.SECOND, -1 );

        // The month and year starts use truncate(..., true); the year then goes to day 1 of the
        // year.
        GregorianCalendar monthStart =
                (GregorianCalendar) currentDate.clone();
        CalendarUtil.truncate( monthStart, true );

        GregorianCalendar monthEnd =
                (GregorianCalendar) monthStart.clone();
        monthEnd.add( Calendar.MONTH, 1 );
        monthEnd.add( Calendar.SECOND, -1 );

        // Calendar.MONTH counts from 0, and quarter * 3 - 3 turns a quarter counted from 1 into
        // its first month: quarter 2 gives month index 3.
        int month = currentDate.get( Calendar.MONTH );
        int quarter = CalendarUtil.getQuarter( month );

        GregorianCalendar quarterStart =
                (GregorianCalendar) currentDate.clone();
        // set(year, month, 1) keeps the time of day, so the truncate that follows clears it.
        quarterStart.set( currentDate.get( Calendar.YEAR ), quarter * 3 - 3, 1 );

        CalendarUtil.truncate( quarterStart, true );

        GregorianCalendar quarterEnd =
                (GregorianCalendar) quarterStart
                        .clone();
        quarterEnd.add( Calendar.MONTH, 3 );
        quarterEnd.add( Calendar.SECOND, -1 );

        GregorianCalendar yearStart =
                (GregorianCalendar) currentDate.clone();
        CalendarUtil.truncate( yearStart, true );
        yearStart.set( Calendar.DAY_OF_YEAR, 1 );

        GregorianCalendar yearEnd =
                (GregorianCalendar) yearStart.clone();
        yearEnd.add( Calendar.YEAR, 1 );
        yearEnd.add( Calendar.SECOND, -1 );

        LinkedList<FilterCriterion> filters = null;
        // The default option applies no criteria, which setFilter turns into the any-value string;
        // lastDateIndex is updated first.
        if( is( dateName, DATE_DEFAULT, place, 0 ) )
        {
            this.lastDateIndex = this.dateBox.getSelectedIndex();
            setFilter( FilterColumn.DATE, filters, this.dateCombo( false )
                    .getSelectedIndex() );
            return;
        }

        Date endDate;
        // Only a dialog result of 1 goes on; any other result puts the combo back to lastDateIndex
        // and applies nothing.
        if( is( dateName, DATE_CHOOSE_RANGE, place, 2 ) )
        {
            DateRangeHelper.show( SPVFrame.instance );
            int result = DateRangeHelper.getResult();
            if( 1 != result )
            {
                this.dateCombo( false )
                        .setSelectedIndex( this.lastDateIndex );

                return;
            }

            filters =
                    DateRanges.create( DateRangeHelper.getStart(), DateRangeHelper.getEnd() );
        }
        else if( is( dateName, DATE_MODE2_DAY, place, 13 ) )
        {
            filters =
                    RelativeRanges.create( 2, dayStart
                            .getTime(), dayEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE2_WEEK, place, 3 ) )
        {
            filters =
                    RelativeRanges.create( 2, weekStart
                            .getTime(), weekEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE2_MONTH, place, 5 ) )
        {
            filters =
                    RelativeRanges.create( 2, monthStart
                            .getTime(), monthEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE2_QUARTER, place, 15 ) )
        {
            filters =
                    RelativeRanges.create( 2, quarterStart
                            .getTime(), quarterEnd
                            .getTime() );
        }
        else if( is( dateName, DATE_MODE2_YEAR, place, 17 ) )
        {
            filters =
                    RelativeRanges.create( 2, yearStart
                            .getTime(), yearEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE3_DAY, place, 14 ) )
        {
            filters =
                    RelativeRanges.create( 3, dayStart
                            .getTime(), dayEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE3_WEEK, place, 4 ) )
        {
            filters =
                    RelativeRanges.create( 3, weekStart
                            .getTime(), weekEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE3_MONTH, place, 6 ) )
        {
            filters =
                    RelativeRanges.create( 3, monthStart
                            .getTime(), monthEnd.getTime() );
        }
        else if( is( dateName, DATE_MODE3_QUARTER, place, 16 ) )
        {
            filters =
                    RelativeRanges.create( 3, quarterStart
                            .getTime(), quarterEnd
                            .getTime() );
        }
        else if( is( dateName, DATE_MODE3_YEAR, place, 18 ) )
        {
            filters =
                    RelativeRanges.create( 3, yearStart
                            .getTime(), yearEnd.getTime() );
        }
        else
        {
            Date startDate;
            if( is( dateName, DATE_DAY, place, 1 ) )
            {

                startDate = dayStart.getTime();
                endDate = dayEnd.getTime();
                // A passed date selects DateRanges and the current time selects DateRangeFactory;
                // the four period branches below repeat this choice.
                if( selectedOption != 0 )
                {
                    filters =
                            DateRanges.create( startDate,
                                    endDate );
                }
                else
                {
                    filters =
                            DateRangeFactory.create( startDate,
                                    endDate );
                }
            }
            else if( is( dateName, DATE_WEEK, place, 19 ) )
            {
                startDate = weekStart.getTime();
                endDate = weekEnd.getTime();
                if( selectedOption != 0 )
                {
                    filters =
                            DateRanges.create( startDate,
                                    endDate );
                }
                else
                {
                    filters =
                            DateRangeFactory.create( startDate,
                                    endDate );
                }
            }
            else if( is( dateName, DATE_MONTH, place, 20 ) )
            {
                startDate = monthStart.getTime();
                endDate = monthEnd.getTime();
                if( selectedOption != 0 )
                {
                    filters =
                            DateRanges.create( startDate,
                                    endDate );
                }
                else
                {
                    filters =
                            DateRangeFactory.create( startDate,
                                    endDate );
                }
            }
            else if( is( dateName, DATE_QUARTER, place, 21 ) )
            {
                startDate = quarterStart.getTime();
                endDate = quarterEnd.getTime();
                if( selectedOption != 0 )
                {
                    filters =
                            DateRanges.create( startDate,
                                    endDate );
                }
                else
                {
                    filters =
                            DateRangeFactory.create( startDate,
                                    endDate );
                }
            }
            else if( is( dateName, DATE_YEAR, place, 22 ) )
            {
                startDate = yearStart.getTime();
                endDate = yearEnd.getTime();
                if( selectedOption != 0 )
                {
                    filters =
                            DateRanges.create( startDate,
                                    endDate );
                }
                else
                {
                    filters =
                            DateRangeFactory.create( startDate,
                                    endDate );
                }
            }
            else if( dateName.equals( DATE_CHOOSE_DAY ) )
            {
                DateSelectionHelper.show( SPVFrame.instance, FilterKind.DATE );

                if( 1 != DateSelectionHelper.getResult() )
                {
                    this.dateCombo( false )
                            .setSelectedIndex( this.lastDateIndex );

                    return;
                }

                endDate = DateSelectionHelper.getDate();
                if( endDate != null )
                {
                    filters = SingleDateFilter.create( endDate );
                }
            }
            else if( dateName.equals( DATE_CHOOSE_LAST_RANGE ) )
            {
                // Unlike the two dialogs above, a result other than 1 does not put the combo back:
                // filters stays null and setFilter applies the any-value string.
                DateRangeHelper.show( SPVFrame.instance );
                if( 1 == DateRangeHelper.getResult() )
                {
                    filters =
                            LastRanges.create( DateRangeHelper.getStart(), DateRangeHelper.getEnd() );
                }
            }
            else if( dateName.equals( DATE_TODAY_RANGE ) )
            {
                filters = TodayRange.create();
            }
            else if( dateName.equals( DATE_YESTERDAY_RANGE ) )
            {
                filters = YesterdayRange.create();
            }
            else if( dateName.equals( DATE_THIS_WEEK_RANGE ) )
            {
                filters = ThisWeekRange.create();
            }
            else if( dateName.equals( DATE_THIS_MONTH_RANGE ) )
            {
                filters = ThisMonthRange.create();
            }
            else if( dateName.equals( DATE_THIS_YEAR_RANGE ) )
            {
                filters = ThisYearRange.create();
            }
            else if( dateName.equals( DATE_NO_RANGE ) )
            {
                filters = NoRange.create();
            }
        }
        // lastDateIndex always reads this bar's own dateBox, while the index given to setFilter
        // comes from dateCombo(false), which in ribbon mode is the ribbon panel's combo.
        this.lastDateIndex = this.dateBox.getSelectedIndex();
        setFilter( FilterColumn.DATE, filters, this.dateCombo( false )
                .getSelectedIndex() );
    }

    /**
     * Returns this bar's own box when isSimpleMode is true or the frame is not in ribbon mode;
     * otherwise it returns the ribbon panel's typeCombo. The other four combo accessors follow the
     * same rule with their own panel fields.
     */
    public JComboBox dateCombo( boolean isSimpleMode )
    {
        if( isSimpleMode || !SPVFrame.isRibbonMode() )
        {
            return this.dateBox;
        }

        return ( (RibbonPanel) JFrameRibbonTest.ribbon.tabPanel )
                .typeCombo;
    }

    public JComboBox levelCombo( boolean isSimpleMode )
    {
        if( isSimpleMode || !SPVFrame.isRibbonMode() )
        {
            return this.levelBox;
        }

        return ((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).scopeCombo;
    }

    public JComboBox resourceCombo( boolean isSimpleMode )
    {
        if( isSimpleMode || !SPVFrame.isRibbonMode() )
        {
            return this.resourceBox;
        }

        return ((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).subTypeCombo;
    }

    public JComboBox statusCombo( boolean isSimpleMode )
    {
        if( isSimpleMode || !SPVFrame.isRibbonMode() )
        {
            return this.statusBox;
        }

        return ((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).categoryCombo;
    }

    public JComboBox typeCombo( boolean isSimpleMode )
    {
        if( isSimpleMode || !SPVFrame.isRibbonMode() )
        {
            return this.typeBox;
        }

        return ((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).modeCombo;
    }

    /**
     * Reports visibleFlag instead of Swing's own visibility, so setVisible does not change what
     * callers of isVisible see.
     */
    @Override
    public boolean isVisible()
    {
        return this.visibleFlag;
    }

    /**
     * Passes the state to each child component before the toolbar itself.
     */
    @Override
    public void setEnabled( boolean state )
    {
        for( Component comp : getComponents() )
        {
            comp.setEnabled( state );
        }

        super.setEnabled( state );
    }

    /**
     * Selects the default index in each combo through the ribbon-aware accessors, with
     * defaultTypeIndex for the type under extended types, and drops savedState.
     */
    public void resetFilters()
    {
        this.statusCombo( false ).setSelectedIndex( 0 );

        if( SPVFrame.isExtendedTypes() )
        {
            this.typeCombo( false ).setSelectedIndex( this.defaultTypeIndex );
        }
        else
        {
            this.typeCombo( false ).setSelectedIndex( 0 );
        }

        this.dateCombo( false ).setSelectedIndex( 0 );

        this.levelCombo( false ).setSelectedIndex( 0 );

        this.resourceCombo( false ).setSelectedIndex( 0 );

        this.savedState = null;
    }

    public ArrayList<String> getFilterValues()
    {
        return this.filterValues;
    }

    /**
     * A value that starts with the localized MESSAGES[2] and a space is treated as a group entry:
     * the rest is parsed by ResourceParser against the project document. A value built as prefix,
     * space and name gives back name. Any other value goes to ParseFallback.
     */
    private LinkedList<FilterCriterion> parseList( String value )
    {
        String filterPrefix =
                TextUtil.getLocalizedString( MESSAGES[ 2 ] ) +
                        " ";

        if( value.startsWith( filterPrefix ) )
        {
            String name = value.substring( filterPrefix.length() );

            return ResourceParser.parse( name, SPVFrame.getProjectDocument() );
        }

        return ParseFallback.parse( value );
    }

    public MessageDialog getCurrentFilter()
    {
        return this.currentFilter;
    }

    /**
     * Puts the five default labels back in column order and resets the indexes, with the type
     * index at defaultTypeIndex when types are extended.
     */
    private void resetValues()
    {
        this.filterValues.clear();

        this.filterValues.add( STATUS_DEFAULT );

        this.filterValues.add( TYPE_DEFAULT );

        this.filterValues.add( DATE_DEFAULT );

        this.filterValues.add( LEVEL_DEFAULT );

        this.filterValues.add( RESOURCE_DEFAULT );

        for( int index = 0; index < this.columnIndexes.length; index++ )
        {
            this.columnIndexes[ index ] = 0;
        }

        if( SPVFrame.isExtendedTypes() )
        {
            this.columnIndexes[ 1 ] = this.defaultTypeIndex;
        }
    }

    /**
     * Loads a saved filter into the bar and its combos; while FilterLock is locked the call is
     * ignored entirely.
     */
    public void setCurrentFilter( MessageDialog filter )
    {
        if( FilterLock.isLocked() )
        {
            return;
        }

        this.currentFilter = filter;

        this.readOnly = filter.isReadOnly();
        // A non-null index list must hold at least five Integer entries, one per column, or the
        // copy below fails.
        ArrayList updatedSelectedIndexes = filter.getSelectedIndexes();
        if( updatedSelectedIndexes == null )
        {
            for( int index = 0; index < this.columnIndexes.length; index++ )
            {
                this.columnIndexes[ index ] = 0;
            }

            if( SPVFrame.isExtendedTypes() )
            {
                this.columnIndexes[ 1 ] = this.defaultTypeIndex;
            }
         }
         else
         {
            for( int index = 0; index < this.columnIndexes.length; index++ )
            {
                this.columnIndexes[ index ] = ( (Integer) updatedSelectedIndexes.get( index ) );
            }
        }

        // The values are replaced, not merged; null values fall back to the defaults, and
        // resetValues also resets the indexes copied just above.
        this.filterValues.clear();

        if( filter.getValues() == null )
        {
            resetValues();
        }
        else
        {
            this.filterValues.addAll( filter.getValues() );
        }

        if( SPVFrame.isRibbonMode() )
        {
            ( (RibbonPanel) JFrameRibbonTest.ribbon.tabPanel ).filterCheckBox
                    .setSelected( this.readOnly );
        }

        // From here until the end, combo events that reach setFilter only overwrite their column's
        // string.
        this.updating = true;

        // Here currentFilter is the dialog just passed in, so its text is blanked and its values
        // and indexes set back to the defaults.
        if( filter.isCleared() && this.currentFilter.getText().contains( TextUtil.getLocalizedString( MESSAGES[ 4 ] ) ) )
        {
            this.currentFilter.setText( "" );
            resetValues();
            this.currentFilter.setValues( this.filterValues, getSelectedIndexes() );
        }

        if( filter.isCleared() )
        {
            for( int index = 0; index < this.columnIndexes.length; index++ )
            {
                this.columnIndexes[ index ] = 0;
            }
            if( SPVFrame.isExtendedTypes() )
            {
                this.columnIndexes[ 1 ] = this.defaultTypeIndex;
            }
            // A single try covers all five calls, so if one setSelectedIndex throws, the combos
            // after it keep their old selection and the exception is dropped.
            try
            {
                this.statusCombo( false ).setSelectedIndex( 0 );
                this.typeCombo( false ).setSelectedIndex( this.columnIndexes[ 1 ] );
                this.dateCombo( false ).setSelectedIndex( 0 );
                this.levelCombo( false ).setSelectedIndex( 0 );
                this.resourceCombo( false ).setSelectedIndex( 0 );
            }
            catch( Exception dce )
            {
            }
        }
        else
        {
            // Example: a saved level index of 4 when the level list holds three items makes
            // setSelectedIndex throw, and the level and resource combos are not set.
            try
            {
                this.statusCombo( false ).setSelectedIndex( this.columnIndexes[ FilterColumn.STATUS
                        .ordinal() ] );

                this.typeCombo( false ).setSelectedIndex( this.columnIndexes[ FilterColumn.TYPE
                        .ordinal() ] );

                this.dateCombo( false ).setSelectedIndex( this.columnIndexes[ FilterColumn.DATE
                        .ordinal() ] );

                this.levelCombo( false ).setSelectedIndex( this.columnIndexes[ FilterColumn.LEVEL
                        .ordinal() ] );

                this.resourceCombo( false ).setSelectedIndex( this.columnIndexes[ FilterColumn.RESOURCE
                        .ordinal() ] );
            }
            catch( Exception e )
            {
            }

        }

        valid = false;

        valid = true;

        // Validity is recomputed from the restored strings in the same way as in setFilter.
        Filter filterObject = SPVFrame.getProjectDocument();

        String filterTypeValue =
                this.filterValues.get( FilterColumn.TYPE.ordinal() );
        for( String value : this.filterValues )
        {
            if( !filterObject.isAnyValue( value ) )
            {
                valid = false;
                break;
            }
        }

        this.updating = false;
    }

    /**
     * Writes the any-value string into every column; indexes, valid and currentFilter are left as
     * they are.
     */
    public void setFilterValuesFromSelection()
    {
        Filter filter = SPVFrame.getProjectDocument();
        this.filterValues.set( FilterColumn.STATUS.ordinal(), filter.toFilterString( this.anyValueCriteria ) );

        this.filterValues.set( FilterColumn.TYPE.ordinal(), filter.toFilterString( this.anyValueCriteria ) );

        this.filterValues.set( FilterColumn.DATE.ordinal(), filter.toFilterString( this.anyValueCriteria ) );

        this.filterValues.set( FilterColumn.LEVEL.ordinal(), filter.toFilterString( this.anyValueCriteria ) );

        this.filterValues.set( FilterColumn.RESOURCE.ordinal(), filter.toFilterString( this.anyValueCriteria ) );
    }

    /**
     * Refills the level list up to maxLevel, then reloads the resource list.
     */
    @Override
    public void setMaxLevel(int maxLevel)
    {
        populateLevelItems( maxLevel );

        populateResourceItems();
    }

    /**
     * The list is LEVEL_DEFAULT, LEVEL_OPTION_1, then the numbers from 1 to maxLevel: maxLevel 3
     * gives five items, and 0 or less gives only the first two. In ribbon mode both the ribbon
     * combo and this bar's own box are filled.
     */
    private void populateLevelItems(int maxLevel)
    {
        JComboBox levelFilter = levelCombo( false );

        levelFilter.removeAllItems();
        levelFilter.addItem( LEVEL_DEFAULT );
        levelFilter.addItem( LEVEL_OPTION_1 );

        for( int index = 1; index <= maxLevel; index++ )
        {
            levelFilter.addItem( String.valueOf( index ) );
        }

        if( SPVFrame.isRibbonMode() )
        {
            levelFilter = levelCombo( true );

            levelFilter.removeAllItems();
            levelFilter.addItem( LEVEL_DEFAULT );
            levelFilter.addItem( LEVEL_OPTION_1 );

            for( int index = 1; index <= maxLevel; index++ )
            {
                levelFilter.addItem( String.valueOf( index ) );
            }
        }
    }

    private void populateResourceItems()
    {
        LinkedList<RecordValue> fileData = null;

            // OutOfMemoryError is rethrown; any other exception logs MESSAGES[3] and returns,
            // leaving the resource list as it was.
            try
            {
                fileData = SPVFrame.getProjectDocument().getResources();

            }
            catch( OutOfMemoryError outOfMemory )
            {
                throw outOfMemory;
            }
            catch( Exception exception )
            {
                Logger2.error( MESSAGES[ 3 ] );
                return;
            }

        LinkedList<String> sortedValues = new LinkedList<String>();

        // Null and empty names are skipped; duplicate names are kept.
        for( RecordValue value : fileData )
        {
            String uniqueResourceName = value.getName();
            if( ( uniqueResourceName == null ) ||
                    ( uniqueResourceName.length() <= 0 ) ) continue;
            sortedValues.add( uniqueResourceName );
        }

        // Natural String order is case-sensitive, so uppercase names sort before lowercase ones.
        Collections.sort( sortedValues );

        // resourceCombo(true) is always this bar's own box, whatever the mode.
        JComboBox resourceFilter = resourceCombo( true );

        resourceFilter.removeAllItems();
        resourceFilter.addItem( RESOURCE_DEFAULT );

        for( String classValue : sortedValues )
        {
            resourceFilter.addItem( classValue );
        }

        String filterPrefix =
                TextUtil.getLocalizedString( MESSAGES[ 2 ] ) +
                        " ";

        // Group names follow the sorted resources in the set's iteration order, each with the
        // prefix that parseList looks for.
        Set<String> pathsInScope = SPVFrame.getProjectDocument().getGroupNames();
        for( String resourcePath : pathsInScope)
        {
            resourceFilter.addItem( filterPrefix + resourcePath );
        }

        // In ribbon mode the filled box is handed to the frame through addComboBox.
        if( SPVFrame.isRibbonMode() )
        {
            ( (JFrameRibbonTest) SPVFrame.instance ).addComboBox( resourceFilter );
        }
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    /**
     * Ignores null or empty related lists; otherwise refills levels from the table model's depth,
     * if this bar has one, with refreshingForSelection set.
     */
    @Override
    public void onSelectionChanged( final Account primary, final List<Account> related )
    {
        if( ( related == null ) || ( related.size() <= 0 ) ) {
            return;
        }

        this.refreshingForSelection = true;
        if( this.tableModel != null )
        {
            populateLevelItems( this.tableModel.getMaxDepth() );
        }
        this.refreshingForSelection = false;
    }

    /**
     * Ignores null or empty item lists; otherwise reloads the resource list with
     * refreshingForSelection set.
     */
    @Override
    public void onItemsChanged( final List<RecordValue> items )
    {
        if( ( items == null ) || ( items.size() <= 0 ) ) {
            return;
        }

        this.refreshingForSelection = true;
        populateResourceItems();
        this.refreshingForSelection = false;
    }

    /* Package-level accessors to private members */
    static RibbonTab getOwner( FilterToolBar toolBar ) {
        return toolBar.owner;
    }

    /**
     * Returns true when SystemInfo reports a restricted state, after logging it.
     */
    static boolean runLicenseCheck( FilterToolBar toolBar ) {
        return toolBar.checkLicensed();
    }

    /**
     * The raw list is passed on unchecked to setFilter, so it must hold FilterCriterion elements.
     */
    static void applyFilter( FilterToolBar toolBar, FilterColumn column, LinkedList criteria, int selectedIndex ) {
        toolBar.setFilter( column, criteria, selectedIndex );
    }

    static boolean isRefreshing( FilterToolBar toolBar ) {
        return toolBar.refreshingForSelection;
    }

    /**
     * Exposes parseList; the returned raw list holds what ResourceParser or ParseFallback
     * produced.
     */
    static LinkedList parseFilterList( FilterToolBar toolBar, String value ) {
        return toolBar.parseList( value );
    }

    // Second decoding step for the obfuscated string constants
    private static String xorToString(char[] in) {
        // Applies getKey to each index once, in place, and skips an empty array through the length
        // guard. intern then returns the pooled instance, so results with equal text are one
        // object.
        int finalPosition = in.length;
        int position = 0;
        if (in.length > 0) do {
            getKey(in, position);
            position++;
        } while( position < finalPosition );
        return new String(in).intern();
    }

    // First decoding step for the obfuscated string constants
    private static char[] xorDecodeChars(String value){
        // Only a one-character input is changed, by XOR with 0x55; longer input comes back as its
        // characters unchanged.
        char[] ca = value.toCharArray();
        if( ca.length == 1 ) {
            ca[ 0 ] = (char) ( ca[ 0 ] ^ 0x55 );
        }
        return ca;
    }

    /**
     * XORs the character at the index with one of five key characters chosen by index mod 5: index
     * 7 gives 7 % 5 = 2 and key 'r'. XOR undoes itself, so applying the same key twice restores
     * the character.
     */
    private static void getKey(char[] ca, int indexIn) {
        // key repeats every 5 characters
        int seq = indexIn % 5;
        char key;
        switch (seq) {
            case 0:
                key = 'l';
                break;
            case 1:
                key = '*';
                break;
            case 2:
                key = 'r';
                break;
            case 3:
                key = '0';
                break;
            default:
                key = 'U';
        }
        ca[ indexIn ] = (char) ( ca[ indexIn ] ^ key );
    }

    // ---- the timeline page's periods ----
    /**
     * What the timeline page's hidden bars filter: the tasks starting, ending or in progress in a day, week, month,
     * quarter (the page's hour: the bars have no hour items) or year. Their items' labels are hidden strings, all
     * alike, so each is a blank copy of its own, told apart by identity and standing for its item's place.
     */
    public static final String DAY_START = new String( DATE_MODE2_DAY );
    /**
     * new String always makes a new object, so == tells each constant apart from its source label
     * and from the others, even when their text is equal.
     */
    public static final String DAY_END = new String( DATE_MODE3_DAY );
    public static final String DAY_PROGRESS = new String( DATE_DAY );
    public static final String WEEK_START = new String( DATE_MODE2_WEEK );
    public static final String WEEK_END = new String( DATE_MODE3_WEEK );
    public static final String WEEK_PROGRESS = new String( DATE_WEEK );
    public static final String MONTH_START = new String( DATE_MODE2_MONTH );
    public static final String MONTH_END = new String( DATE_MODE3_MONTH );
    public static final String MONTH_PROGRESS = new String( DATE_MONTH );
    public static final String HOUR_START = new String( DATE_MODE2_QUARTER );
    public static final String HOUR_END = new String( DATE_MODE3_QUARTER );
    public static final String HOUR_PROGRESS = new String( DATE_QUARTER );
    public static final String YEAR_START = new String( DATE_MODE2_YEAR );
    public static final String YEAR_END = new String( DATE_MODE3_YEAR );
    public static final String YEAR_PROGRESS = new String( DATE_YEAR );

    /** The page's items at their places in a hidden bar's date list. */
    private static final String[] PERIOD_ITEMS = { null, DAY_PROGRESS, null, WEEK_START, WEEK_END, MONTH_START,
            MONTH_END, null, null, null, null, null, null, DAY_START, DAY_END, HOUR_START, HOUR_END, YEAR_START,
            YEAR_END, WEEK_PROGRESS, MONTH_PROGRESS, HOUR_PROGRESS, YEAR_PROGRESS };

    /** The place of a page item in the date list, or -1 for any other option. */
    private static int periodPlace( String option )
    {
        // Compares by reference: only the very objects stored in PERIOD_ITEMS match. An option
        // with equal text but a different identity gets -1 and is matched by its label instead.
        for( int place = 0; place < PERIOD_ITEMS.length; place++ )
        {
            if( PERIOD_ITEMS[ place ] == option )
            {
                return place;
            }
        }
        return -1;
    }

    /** Whether the date option is the item at place n of the date list: a page item by its place, another by its label. */
    private static boolean is( String dateName, String item, int place, int n )
    {
        // Example: forcedOption WEEK_END gives place 4, so only the branch with n = 4
        // (DATE_MODE3_WEEK) matches, whatever the labels read. The branches that call equals
        // directly ignore place.
        return place < 0 ? dateName.equals( item ) : place == n;
    }
}
