/*
 * Builds a ribbon-style window frame as one Swing panel. The top bar holds a row of icon buttons,
 * a title area (app icon, logo, section title) and a search box with three window buttons. Below
 * it, the body holds a tab panel, a thin gradient strip, a narrow side label and a context area
 * for the main content and a row of quick options. The constructor first calls buildComponents to
 * create and nest the children. It then applies data-directory icons and localized texts, swaps in
 * replacement header and tab components and hides the quick-options row. Listeners reach the
 * private handlers through the static dispatch methods, and the handlers forward to SPVFrame's
 * menu actions, JFrameRibbonTest's frame or the ViewerSettings singleton.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import com.brabeza.spv.HomePanel;
import com.brabeza.spv.SystemInfo;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Every child component is created in buildComponents, so the constructor must finish before any
 * accessor, paint helper or handler below is used.
 */
public class RibbonPanel2 extends JPanel implements Serializable {
   
    Component leftPane = null;
    Component rightPane = null;
    JLabel leftLabel = null;
    JLabel rightLabel = null;
    int selectedIndex = -1;
    int hoverIndex = -1;
    int pressedIndex = -1;
    int focusIndex = -1;
    /**
     * Installed as the title panel's layout during construction, replacing the plain GridBagLayout
     * set there one step earlier; it is given this panel at creation.
     */
    public GridBagLayout gridLayout = new TitlePanelLayout(this);
    /**
     * After construction the headerLabel field points at this same object, so setName and this
     * field update one label.
     */
    public JLabel titleLabel = new HeaderTitleLabel(this);
   
    /**
     * Created in the constructor with its own MenuButton; showFileMenu opens that button's popup
     * just below the clicked button.
     */
    public HomePanel fileMenu;
    /**
     * Built the same way as fileMenu; showEditMenu refreshes it before showing its popup.
     */
    public FileActionPanel editMenu;
    /**
     * Makes the landscape and portrait radios mutually exclusive; both are added in the
     * constructor.
     */
    private ButtonGroup radioGroup;
    public JButton backButton;
    private JButton exitButton;
    private JButton fileMenuButton;
    public JButton forwardButton;
    private JButton editMenuButton;
    private JButton maximizeButton;
    private JButton minimizeButton;
    public JButton saveButton;
    private JButton searchButton;
    /**
     * Static, so it is shared by every instance; each construction assigns a new button, and the
     * field then refers to the button of the most recently built panel.
     */
    public static JButton recentFilesButton;
    public JCheckBox autoRefreshCheckBox;
    private JLabel sectionLabel;
    private JLabel logoLabel;
    private JLabel headerLabel;
    private JLabel appIconLabel;
    private JPanel searchPanel;
    private JPanel searchFieldPanel;
    private JPanel toolbarPlaceholder;
    private JPanel headerPanel;
    private JPanel tabContentPanel;
    private JPanel bodyPanel;
    private JPanel contextPanel;
    private JPanel gradientBar;
    private JPanel contentPanel;
    public JPanel tabPanel;
    private JPanel quickOptionsPanel;
    private JPanel titlePanel;
    private JPanel tabBarPanel;
    private JPanel buttonPanel;
    public JRadioButton landscapeRadio;
    public JRadioButton portraitRadio;
    private JTextField searchField;
    public JPanel zoomPanel;
    /**
     * Filled once by the static initializer. Each position serves one fixed purpose throughout the
     * class, for example index 2 is the font family for every fallback Font built here.
     */
    private static final String[] strings;

    // Encoded UI strings, XOR-decoded in order with a five-value repeating key.
    static {
        // Decoded position i lands at strings[i], so inserting or reordering entries shifts every
        // lookup that uses a numeric index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The results go into a local array first, and the final static field is assigned once
        // when the loop is done.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decodeString(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, cycling 15, 33, 114, 39,
     * 96. XOR is its own inverse, so applying the same key cycle twice gives back the input.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The first character is always transformed, even for a one-character or empty literal.
        if (chars.length > 0) do {
            int key;
            // Position 7 gives 7 % 5 = 2 and key 114; position 10 wraps back to key 15.
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 96;
                    break;
            }
            // Every key is below 128, so only the low seven bits of a character can change.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Overridden to show the text in the header label rather than to set the component name; super
     * is not called, so getName does not return this value.
     */
    @Override
    public void setName(String name) {
        this.headerLabel.setText(name);
    }

    /**
     * Each icon path is the data directory joined to a table entry. This replaces the icon built
     * in buildComponents from the bare entry, so it must run after buildComponents has created
     * these fields.
     */
    private void setButtonIcons() {
        this.fileMenuButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[9]));
        this.saveButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[11]));
        this.editMenuButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[15]));
        this.backButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[10]));
        this.forwardButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[14]));
        this.searchButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[17]));
        this.minimizeButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[12]));
        this.maximizeButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[16]));
        this.exitButton.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[7]));
        this.logoLabel.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[8]));
        this.appIconLabel.setIcon(new ImageIcon(SystemInfo.getDataDirectory() + strings[13]));
    }

    /**
     * Each text passes through TextUtil.getLocalizedString and overwrites the raw table text set
     * in buildComponents. The recent-files button here is the static field.
     */
    private void setButtonTexts() {
        this.recentFilesButton.setText(TextUtil.getLocalizedString(strings[3]));
        this.landscapeRadio.setText(TextUtil.getLocalizedString(strings[4]));
        this.portraitRadio.setText(TextUtil.getLocalizedString(strings[6]));
        this.autoRefreshCheckBox.setText(TextUtil.getLocalizedString(strings[5]));
    }

    public RibbonPanel2() {
        super();
        // Read once here and used later when choosing the section label font.
        int debugLevel = BasePanel.debugLevel;

        // The order matters: the components must exist before the icon and text setters touch
        // them.
        buildComponents();
        setButtonIcons();
        setButtonTexts();
        this.radioGroup.add(this.landscapeRadio);
        this.radioGroup.add(this.portraitRadio);
        // setSelected does not fire ActionListeners, so these initial states are not pushed to
        // ViewerSettings by the radio or checkbox handlers.
        this.landscapeRadio.setSelected(true);
        this.autoRefreshCheckBox.setSelected(true);
        // Replaces the plain header label with titleLabel in the same CENTER slot. The old text is
        // copied over and the styling from buildComponents is reapplied, because the new label
        // starts unstyled.
        this.headerPanel.remove(this.headerLabel);
        this.titleLabel.setText(this.headerLabel.getText());
        this.headerLabel = this.titleLabel;
        this.headerLabel.setForeground(new Color(255, 255, 255));
        this.headerLabel.setHorizontalAlignment(0);
        this.headerLabel.setAlignmentY(0.0F);
        this.headerLabel.setHorizontalTextPosition(0);
        this.headerPanel.add(this.headerLabel, BorderLayout.CENTER);
        // Clears the CENTER slot of the context panel so that addToContent can place the real
        // content there.
        this.contextPanel.remove(this.toolbarPlaceholder);
       
        // Runs while the quick-options row is still inside the context panel, so its controls get
        // the default font before the row is removed.
        JFrameRibbonTest.applyDefaultFont(this.contextPanel);
       
        // buildComponents adds the quick-options row at NORTH; it stays hidden until
        // showQuickOptions puts it back.
        hideQuickOptions();
       
        this.fileMenu = new HomePanel();
        this.fileMenu.setMenuButton(new MenuButton());
       
       
        this.editMenu = new FileActionPanel();
        this.editMenu.setMenuButton(new MenuButton());
       
       
        RibbonBorder bodyBorder = new RibbonBorder(this, 0, new Color(223, 227, 232),
                                                new Color(223, 227, 232), new Color(177, 181, 186), new Color(223, 227, 232));
        // The body border takes this panel and four colors; the three light entries share one
        // value and one darker gray differs.
        this.bodyPanel.setBorder(bodyBorder);
        // Swaps the tab panel made in buildComponents for a fresh RibbonPanel at NORTH.
        // getTabPanel's cast depends on this field holding a RibbonPanel.
        this.bodyPanel.remove(this.tabPanel);
        this.tabPanel = new RibbonPanel();
        this.bodyPanel.add(this.tabPanel, BorderLayout.NORTH);
        // Applied after the swaps so that the new title label and tab panel are covered too.
        JFrameRibbonTest.applyDefaultFont(this);
       
        // The section label uses JFrameRibbonTest.familyName when set, otherwise the family in
        // strings[2]; both cases use plain style (0) at size 14.
        if (JFrameRibbonTest.familyName != null)
        {
            this.sectionLabel.setFont(new Font(JFrameRibbonTest.familyName, 0, 14));
            if (debugLevel != 0) {
                SPVFrame.dialogCount += 1;
                this.sectionLabel.setFont(new Font(strings[2], 0, 14));
            }
        }
        else
        {
            this.sectionLabel.setFont(new Font(strings[2], 0, 14));
        }
        // updateSectionTitle removes this label and builds a new one with the same font rule. The
        // title area therefore starts with an empty section label whose preferred width is 0.
        updateSectionTitle("");
       
        // Most tooltips go through localization; the minimize and maximize tooltips use raw table
        // entries. The maximize entry matches the one toggleMaximize sets after restoring the
        // window.
        this.backButton.setToolTipText(TextUtil.getLocalizedString(strings[44]));
        this.forwardButton.setToolTipText(TextUtil.getLocalizedString(strings[41]));
        this.saveButton.setToolTipText(TextUtil.getLocalizedString(strings[42]));
        this.fileMenuButton.setToolTipText(TextUtil.getLocalizedString(strings[47]));
        // The save button's tooltip is set twice, and this later value is the one that remains.
        this.saveButton.setToolTipText(TextUtil.getLocalizedString(strings[43]));
        this.editMenuButton.setToolTipText(TextUtil.getLocalizedString(strings[39]));
        this.exitButton.setToolTipText(TextUtil.getLocalizedString(strings[40]));
        this.minimizeButton.setToolTipText(strings[45]);
        this.maximizeButton.setToolTipText(strings[0]);
        this.searchButton.setToolTipText(TextUtil.getLocalizedString(strings[46]));
        this.searchField.setToolTipText(TextUtil.getLocalizedString(strings[46]));
        // Requested once after all the removals and insertions above.
        revalidate();
    }

    /**
     * The cast succeeds because the constructor assigns a RibbonPanel. If a caller stores another
     * kind of panel in the public tabPanel field, it throws ClassCastException.
     */
    public RibbonPanel getTabPanel()
    {
        return (RibbonPanel)this.tabPanel;
    }

    /**
     * BorderLayout lays out one component per region. A later call takes over the CENTER slot,
     * while the earlier component stays a child of the context panel but is no longer laid out.
     */
    public void addToContent(Component component) {
        this.contextPanel.add(component, BorderLayout.CENTER);
    }
   
    /**
     * Puts the quick-options row back at NORTH and reapplies the default font each time it is
     * shown.
     */
    public void showQuickOptions()
    {
        this.contextPanel.add(this.quickOptionsPanel, BorderLayout.NORTH);
        JFrameRibbonTest.applyDefaultFont(this.quickOptionsPanel);
    }
   
    /**
     * Container.remove does nothing when the row is not currently a child, so repeated hides are
     * harmless.
     */
    public void hideQuickOptions()
    {
        this.contextPanel.remove(this.quickOptionsPanel);
    }

    /**
     * Returns the top bar that holds the button row, title area and search panel, not the field
     * called headerPanel.
     */
    public JComponent getHeaderPanel()
    {
        return this.tabBarPanel;
    }

    /**
     * Always builds a new label and inserts it at child index 2 of the title panel, after the app
     * icon (0) and logo (1). Callers must remove the previous section label first, as
     * updateSectionTitle does, or the title panel ends up with two. The title panel must already
     * have at least two children, or the indexed add throws.
     */
    public void setSectionTitle(String title)
    {
        this.sectionLabel = new JLabel();
        if (JFrameRibbonTest.familyName != null) {
            this.sectionLabel.setFont(new Font(JFrameRibbonTest.familyName, 0, 14));
            if (BasePanel.debugLevel != 0) {
                this.sectionLabel.setFont(new Font(strings[2], 0, 14));
            }
        }
        else
        {
            this.sectionLabel.setFont(new Font(strings[2], 0, 14));
        }
        this.sectionLabel.setForeground(new Color(50, 112, 154));
        // Alignment 2 is SwingConstants.LEFT; the size limits are 0 to 239 pixels wide at a fixed
        // height of 44.
        this.sectionLabel.setHorizontalAlignment(2);
        this.sectionLabel.setText(title);
        this.sectionLabel.setMaximumSize(new Dimension(239, 44));
        this.sectionLabel.setMinimumSize(new Dimension(0, 44));
        this.sectionLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints constraints = new GridBagConstraints();
        // Anchor 22 is GridBagConstraints.LINE_END, so the label sits at the trailing edge of its
        // cell.
        constraints.anchor = 22;
        this.titlePanel.add(this.sectionLabel, constraints, 2);
    }

    /**
     * Null becomes an empty title and surrounding whitespace is trimmed. The label is rebuilt
     * through setSectionTitle and then sized to fit the text. The current label must have a
     * parent, or the remove step throws NullPointerException.
     */
    public void updateSectionTitle(String sectionTitle)
    {
        if (sectionTitle == null)
            sectionTitle = "";
        // Taken before the label is rebuilt, so the new label keeps the old height (44 from the
        // size settings) and only the width is recomputed.
        Dimension originalPreferredSize = this.sectionLabel.getPreferredSize();
        String trimmed = sectionTitle.trim();
        this.sectionLabel.getParent().remove(this.sectionLabel);
        setSectionTitle(trimmed);
        if (!trimmed.isEmpty()) {
            // The identity transform with antialiasing and fractional metrics measures the text
            // independently of the screen's device transform.
            TextLayout textLayout = new TextLayout(trimmed, this.sectionLabel.getFont(), new FontRenderContext(null, true, true));
            // The text bounds are rounded half-up and then 10 pixels of padding are added; a
            // bounds width of 87.6 gives (int)88.1 = 88, then 98.
            originalPreferredSize.width = ((int)(textLayout.getBounds().getWidth() + 0.5D) + 10);
            this.sectionLabel.setPreferredSize(originalPreferredSize);
            if (BasePanel.debugLevel != 0) originalPreferredSize.width = 0;
        }
        else {
            // An empty title collapses the label to zero width, so the title area gives it no
            // space.
            originalPreferredSize.width = 0;
        }
        this.sectionLabel.setPreferredSize(originalPreferredSize);
        this.titlePanel.repaint();
    }

   
    /**
     * Paints the top bar background at the top bar's own size, not at the clip passed in. It draws
     * a vertical gradient from a lighter to a slightly darker gray, then a light gray rule two
     * pixels above the bottom edge. With a height of 45, the rule is drawn at y = 43 from x = 0 to
     * width - 1. The Graphics passed in must be a Graphics2D, or the cast throws.
     */
    public void paintHeader(Graphics graphics)
    {
        graphics.getClipBounds();
        Rectangle componentBounds = this.tabBarPanel.getBounds();
        int width = componentBounds.width;
        int height = componentBounds.height;
        Color gradientStartColor = new Color(235, 237, 240);
        Color gradientEndColor = new Color(227, 230, 232);
        GradientPaint gradientPaint = new GradientPaint(0.0F, 0.0F, gradientStartColor, 0.0F, height, gradientEndColor);
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setPaint(gradientPaint);
        g2d.fillRect(0, 0, width, height);
        g2d.setPaint(Color.LIGHT_GRAY);
        int linePadding = 0;
        Line2D bottomLine = new Line2D.Double(0 + linePadding, height - 2, width - 1 - linePadding, height - 2);
        g2d.draw(bottomLine);
    }
   
    /**
     * Fills the gradient strip at its own size with a gradient that ends at height - 1, then draws
     * a darker line along its top edge at y = 0. At the preferred height of 8, the gradient runs
     * from y = 0 to y = 7.
     */
    public void paintGradientBar(Graphics graphics)
    {
        graphics.getClipBounds();
        Rectangle panelBounds = this.gradientBar.getBounds();
        int width = panelBounds.width;
        int height = panelBounds.height;
        Color gradientStartColor = new Color(234, 237, 241);
        Color gradientEndColor = new Color(223, 227, 232);
        GradientPaint gradientPaint = new GradientPaint(0.0F, 0.0F, gradientStartColor, 0.0F, height-1, gradientEndColor);
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setPaint(gradientPaint);
        g2d.fillRect(0, 0, panelBounds.width, panelBounds.height);
        g2d.setPaint(new Color(139, 144, 151));
        g2d.draw(new Line2D.Double(0, 0, width, 0));
    }
   
    /**
     * A click count of 2 or more runs the same maximize toggle as the maximize button; the null
     * event is fine because toggleMaximize never reads it.
     */
    public void onMouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() >= 2) {
                toggleMaximize(null);
        }
    }

    /**
     * Creates every child component first and then configures and nests them. The top bar gets the
     * button row at WEST, the title panel at CENTER and the search panel at EAST, and it sits at
     * NORTH of this panel. The body, with the tab panel at its top and the content stack below,
     * goes at CENTER.
     */
    private void buildComponents()
    {
        this.radioGroup = new ButtonGroup();
        this.tabBarPanel = new HeaderBarPanel(this);
        this.buttonPanel = new JPanel();
        this.fileMenuButton = new RibbonButton();
        this.saveButton = new RibbonButton();
        this.editMenuButton = new RibbonButton();
        this.backButton = new RibbonButton();
        this.forwardButton = new RibbonButton();
        this.titlePanel = new JPanel();
        this.appIconLabel = new JLabel();
        this.logoLabel = new JLabel();
        this.sectionLabel = new JLabel();
        this.searchPanel = new JPanel();
        this.searchFieldPanel = new JPanel();
        this.searchButton = new RibbonButton();
        this.searchField = new JTextField();
        this.zoomPanel = new JPanel();
        this.minimizeButton = new RibbonButton();
        this.maximizeButton = new RibbonButton();
        this.exitButton = new RibbonButton();
        this.bodyPanel = new JPanel();
        this.tabPanel = new RibbonPanel();
        this.contentPanel = new JPanel();
        this.gradientBar = new GradientBarPanel(this);
        this.headerPanel = new JPanel();
        this.headerLabel = new JLabel();
        this.tabContentPanel = new JPanel();
        this.contextPanel = new JPanel();
        this.toolbarPlaceholder = new JPanel();
        this.quickOptionsPanel = new JPanel();
        this.recentFilesButton = new RibbonButton();
        this.landscapeRadio = new JRadioButton();
        this.portraitRadio = new JRadioButton();
        this.autoRefreshCheckBox = new JCheckBox();
       
        setBorder(BorderFactory.createCompoundBorder(
                    new LineBorder(new Color(255, 255, 255), 1, true),
                    new LineBorder(new Color(235, 237, 240), 1, true)));
        // Double buffering is turned off on this panel and on several of its containers.
        setDoubleBuffered(false);
        setLayout(new BorderLayout());
        this.tabBarPanel.setDoubleBuffered(false);
        this.tabBarPanel.setPreferredSize(new Dimension(889, 45));
        this.tabBarPanel.setLayout(new BorderLayout());
        this.buttonPanel.setDoubleBuffered(false);
        this.buttonPanel.setMinimumSize(new Dimension(200, 33));
        this.buttonPanel.setOpaque(false);
        this.buttonPanel.setPreferredSize(new Dimension(200, 35));
        // GridLayout(1, 0) puts every added button in one row of equal-width cells.
        this.buttonPanel.setLayout(new GridLayout(1, 0));
       
        // Each icon button shows only its icon: no border, no painted content area, zero margin
        // and no focus. Clicking it therefore does not take keyboard focus away from other
        // components.
        this.fileMenuButton.setIcon(new ImageIcon(strings[35]));
        this.fileMenuButton.setBorder(null);
        this.fileMenuButton.setBorderPainted(false);
        this.fileMenuButton.setContentAreaFilled(false);
        this.fileMenuButton.setFocusable(false);
        this.fileMenuButton.setIconTextGap(0);
        this.fileMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.fileMenuButton.setPreferredSize(new Dimension(33, 33));
        this.fileMenuButton.setRolloverEnabled(false);
        // Each button gets its own listener object that holds this panel, and those listeners call
        // into the static dispatch methods.
        this.fileMenuButton.addActionListener(new NewButtonListener(this));
        this.buttonPanel.add(this.fileMenuButton);
       
        this.saveButton.setIcon(new ImageIcon(strings[20]));
        this.saveButton.setBorder(null);
        this.saveButton.setBorderPainted(false);
        this.saveButton.setContentAreaFilled(false);
        // The save, back and forward buttons start disabled; nothing in this class enables them.
        this.saveButton.setEnabled(false);
        this.saveButton.setFocusable(false);
        this.saveButton.setIconTextGap(0);
        this.saveButton.setMargin(new Insets(0, 0, 0, 0));
        this.saveButton.setRolloverEnabled(false);
        this.saveButton.addActionListener(new SaveButtonListener(this));
        this.buttonPanel.add(this.saveButton);
       
        this.editMenuButton.setIcon(new ImageIcon(strings[24]));
        this.editMenuButton.setBorder(null);
        this.editMenuButton.setBorderPainted(false);
        this.editMenuButton.setContentAreaFilled(false);
        this.editMenuButton.setFocusable(false);
        this.editMenuButton.setIconTextGap(0);
        this.editMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.editMenuButton.setRolloverEnabled(false);
        this.editMenuButton.addActionListener(new CopyButtonListener(this));
        this.buttonPanel.add(this.editMenuButton);
       
        this.backButton.setIcon(new ImageIcon(strings[19]));
        this.backButton.setBorder(null);
        this.backButton.setBorderPainted(false);
        this.backButton.setContentAreaFilled(false);
        this.backButton.setEnabled(false);
        this.backButton.setFocusable(false);
        this.backButton.setIconTextGap(0);
        this.backButton.setMargin(new Insets(0, 0, 0, 0));
        this.backButton.setRolloverEnabled(false);
        this.backButton.addActionListener(new CutButtonListener(this));
        this.buttonPanel.add(this.backButton);
       
        this.forwardButton.setIcon(new ImageIcon(strings[22]));
        this.forwardButton.setBorder(null);
        this.forwardButton.setBorderPainted(false);
        this.forwardButton.setContentAreaFilled(false);
        this.forwardButton.setEnabled(false);
        this.forwardButton.setFocusable(false);
        this.forwardButton.setIconTextGap(0);
        this.forwardButton.setMargin(new Insets(0, 0, 0, 0));
        this.forwardButton.setRolloverEnabled(false);
        this.forwardButton.addActionListener(new RedoButtonListener(this));
        this.buttonPanel.add(this.forwardButton);
       
        this.tabBarPanel.add(this.buttonPanel, BorderLayout.WEST);
        this.titlePanel.setMaximumSize(new Dimension(2000, 2000));
        this.titlePanel.setMinimumSize(new Dimension(400, 36));
        this.titlePanel.setOpaque(false);
        this.titlePanel.setPreferredSize(new Dimension(400, 44));
        this.titlePanel.setLayout(new GridBagLayout());
        // Replaces the plain GridBagLayout set just above. The three adds that follow fix the
        // child order (app icon, logo, section label) that setSectionTitle depends on.
        this.titlePanel.setLayout(this.gridLayout);
        this.appIconLabel.setFont(new Font(strings[2], 0, 14));
        // Alignment 4 is SwingConstants.RIGHT, and anchor 21 is GridBagConstraints.LINE_START.
        this.appIconLabel.setHorizontalAlignment(4);
        this.appIconLabel.setIcon(new ImageIcon(strings[38]));
        this.appIconLabel.setMaximumSize(new Dimension(1000, 44));
        this.appIconLabel.setMinimumSize(new Dimension(0, 44));
        this.appIconLabel.setPreferredSize(new Dimension(275, 44));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = 21;
        this.titlePanel.add(this.appIconLabel, gridBagConstraints);
        this.logoLabel.setFont(new Font(strings[2], 0, 14));
        this.logoLabel.setHorizontalAlignment(0);
        this.logoLabel.setIcon(new ImageIcon(strings[18]));
        this.logoLabel.setMaximumSize(new Dimension(50, 44));
        this.logoLabel.setMinimumSize(new Dimension(0, 44));
        this.logoLabel.setPreferredSize(new Dimension(50, 44));
        this.titlePanel.add(this.logoLabel, new GridBagConstraints());
        this.sectionLabel.setFont(new Font(strings[2], 0, 14));
        this.sectionLabel.setForeground(new Color(50, 112, 154));
        this.sectionLabel.setHorizontalAlignment(2);
        this.sectionLabel.setText(strings[25]);
        this.sectionLabel.setMaximumSize(new Dimension(239, 44));
        this.sectionLabel.setMinimumSize(new Dimension(0, 44));
        this.sectionLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints sectionConstraints = new GridBagConstraints();
        sectionConstraints.anchor = 22;
        this.titlePanel.add(this.sectionLabel, sectionConstraints);
       
        this.tabBarPanel.add(this.titlePanel, BorderLayout.CENTER);
       
        this.searchPanel.setOpaque(false);
        this.searchPanel.setPreferredSize(new Dimension(250, 100));
        this.searchPanel.setLayout(new BorderLayout());
        this.searchFieldPanel.setOpaque(false);
        // With absolute positions, the 40 x 45 search button sits at the left and the
        // 20-pixel-high field starts at y = 13, about centered in the 45-pixel top bar ((45 - 20)
        // / 2 = 12.5).
        this.searchFieldPanel.setLayout(new AbsoluteLayout());
        this.searchButton.setForeground(new Color(59, 59, 59));
        this.searchButton.setIcon(new ImageIcon(strings[26]));
        this.searchButton.setBorder(null);
        this.searchButton.setBorderPainted(false);
        this.searchButton.setContentAreaFilled(false);
        this.searchButton.setFocusable(false);
        this.searchButton.setMargin(new Insets(0, 0, 0, 0));
        this.searchButton.addActionListener(new SearchButtonListener(this));
        this.searchFieldPanel.add(this.searchButton, new AbsoluteConstraints(0, 0, 40, 45));
        this.searchField.addActionListener(new SearchFieldListener(this));
        this.searchFieldPanel.add(this.searchField, new AbsoluteConstraints(40, 13, 130, 20));
        this.searchPanel.add(this.searchFieldPanel, BorderLayout.CENTER);
       
        this.zoomPanel.setDoubleBuffered(false);
        this.zoomPanel.setOpaque(false);
        // The panel is fixed at 75 x 32 and GridLayout splits it into three 25-pixel cells, so the
        // buttons' own 10 x 10 preferred sizes do not decide their size.
        this.zoomPanel.setPreferredSize(new Dimension(75, 32));
        this.zoomPanel.setLayout(new GridLayout(1, 0));
        this.minimizeButton.setIcon(new ImageIcon(strings[34]));
        this.minimizeButton.setBorder(null);
        this.minimizeButton.setBorderPainted(false);
        this.minimizeButton.setContentAreaFilled(false);
        this.minimizeButton.setFocusable(false);
        this.minimizeButton.setIconTextGap(0);
        this.minimizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.minimizeButton.setPreferredSize(new Dimension(10, 10));
        this.minimizeButton.setRolloverEnabled(false);
        this.minimizeButton.addActionListener(new ZoomInButtonListener(this));
        this.zoomPanel.add(this.minimizeButton);
       
        this.maximizeButton.setIcon(new ImageIcon(strings[31]));
        this.maximizeButton.setBorder(null);
        this.maximizeButton.setBorderPainted(false);
        this.maximizeButton.setContentAreaFilled(false);
        this.maximizeButton.setFocusable(false);
        this.maximizeButton.setIconTextGap(0);
        this.maximizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.maximizeButton.setPreferredSize(new Dimension(10, 10));
        this.maximizeButton.setRolloverEnabled(false);
        this.maximizeButton.addActionListener(new MaximizeButtonListener(this));
        this.zoomPanel.add(this.maximizeButton);
       
        this.exitButton.setIcon(new ImageIcon(strings[27]));
        this.exitButton.setBorder(null);
        this.exitButton.setBorderPainted(false);
        this.exitButton.setContentAreaFilled(false);
        this.exitButton.setFocusable(false);
        this.exitButton.setIconTextGap(0);
        this.exitButton.setMargin(new Insets(0, 0, 0, 0));
        this.exitButton.setPreferredSize(new Dimension(10, 10));
        this.exitButton.setRolloverEnabled(false);
        this.exitButton.addActionListener(new AlignLeftButtonListener(this));
        this.zoomPanel.add(this.exitButton);
        this.searchPanel.add(this.zoomPanel, BorderLayout.EAST);
        this.tabBarPanel.add(this.searchPanel, BorderLayout.EAST);
        add(this.tabBarPanel, BorderLayout.NORTH);
       
        this.bodyPanel.setBackground(new Color(255, 255, 255));
        this.bodyPanel.setDoubleBuffered(false);
        this.bodyPanel.setLayout(new BorderLayout());
       
        // The layout is set on the tab panel created here; the constructor later replaces this
        // instance with a new RibbonPanel.
        this.tabPanel.setLayout(new RibbonLayout());
        this.bodyPanel.add(this.tabPanel, BorderLayout.NORTH);

        this.contentPanel.setAlignmentX(0.0F);
        this.contentPanel.setAlignmentY(0.0F);
        this.contentPanel.setLayout(new BorderLayout());
        // An 8-pixel transparent strip at the top of the content stack, with no layout manager;
        // paintGradientBar reads its bounds.
        this.gradientBar.setOpaque(false);
        this.gradientBar.setPreferredSize(new Dimension(774, 8));
        this.gradientBar.setLayout(null);
        this.contentPanel.add(this.gradientBar, BorderLayout.NORTH);
        this.headerPanel.setBackground(new Color(102, 102, 102));
        this.headerPanel.setAlignmentX(0.0F);
        this.headerPanel.setAlignmentY(0.0F);
        // A 24-pixel-wide dark strip on the west side of the content stack, with its label
        // centered.
        this.headerPanel.setPreferredSize(new Dimension(24, 298));
        this.headerPanel.setLayout(new BorderLayout());
        this.headerLabel.setForeground(new Color(255, 255, 255));
        this.headerLabel.setHorizontalAlignment(0);
        this.headerLabel.setText(strings[37]);
        this.headerLabel.setAlignmentY(0.0F);
        this.headerLabel.setHorizontalTextPosition(0);
        this.headerPanel.add(this.headerLabel, BorderLayout.CENTER);
        this.contentPanel.add(this.headerPanel, BorderLayout.WEST);
        this.tabContentPanel.setLayout(new BorderLayout());
        this.contextPanel.setLayout(new BorderLayout());
       
        // The placeholder asks for a preferred size of 1536 x 237, can shrink to 0 and stretch to
        // 32767. The constructor removes it so real content can take the CENTER slot.
        GroupLayout groupLayout = new GroupLayout(this.toolbarPlaceholder);
        this.toolbarPlaceholder.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 1536, 32767));
       
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 237, 32767));
       
        this.contextPanel.add(this.toolbarPlaceholder, BorderLayout.CENTER);
        // Positions inside the quick-options row are absolute, and a -1 width or height in
        // AbsoluteConstraints means the control's preferred size. The controls line up left to
        // right at x = 10, 126, 211 and 290.
        this.quickOptionsPanel.setPreferredSize(new Dimension(1536, 40));
        this.quickOptionsPanel.setLayout(new AbsoluteLayout());
        this.recentFilesButton.setFont(new Font(strings[2], 0, 12));
        this.recentFilesButton.setText(strings[30]);
        this.recentFilesButton.setFocusPainted(false);
        this.recentFilesButton.setPreferredSize(new Dimension(73, 22));
        this.recentFilesButton.addActionListener(new PrintButtonListener(this));
        this.quickOptionsPanel.add(this.recentFilesButton, new AbsoluteConstraints(10, 10, 110, -1));
        this.landscapeRadio.setFont(new Font(strings[2], 0, 12));
        this.landscapeRadio.setText(strings[33]);
        this.landscapeRadio.addActionListener(new LandscapeRadioListener(this));
        this.quickOptionsPanel.add(this.landscapeRadio, new AbsoluteConstraints(126, 8, -1, -1));
        this.portraitRadio.setFont(new Font(strings[2], 0, 12));
        this.portraitRadio.setText(strings[29]);
        this.portraitRadio.addActionListener(new PortraitRadioListener(this));
        this.quickOptionsPanel.add(this.portraitRadio, new AbsoluteConstraints(211, 8, 70, -1));
        this.autoRefreshCheckBox.setFont(new Font(strings[2], 0, 12));
        this.autoRefreshCheckBox.setText(strings[32]);
        this.autoRefreshCheckBox.addActionListener(new AutoRefreshCheckBoxListener(this));
        this.quickOptionsPanel.add(this.autoRefreshCheckBox, new AbsoluteConstraints(290, 8, -1, -1));
       
        // Nesting from the inside out: the context panel sits inside the tab-content panel, then
        // the content panel, then the body, which fills this panel's CENTER.
        this.contextPanel.add(this.quickOptionsPanel, BorderLayout.NORTH);
        this.tabContentPanel.add(this.contextPanel, BorderLayout.CENTER);
        this.contentPanel.add(this.tabContentPanel, BorderLayout.CENTER);
        this.bodyPanel.add(this.contentPanel, BorderLayout.CENTER);
        add(this.bodyPanel, BorderLayout.CENTER);
    }

    /**
     * Runs the frame's exit preparation and saves the window position only when a file is loaded.
     * System.exit then ends the JVM, so nothing after it runs.
     */
    private void exitApplication(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        if (SPVFrame.instance.isFileLoaded()) {
            SPVFrame.instance.saveWindowPosition();
        }
        System.exit(0);
    }

    private void showFileMenu(ActionEvent evt) {
        // The recent-file labels are refreshed before the popup opens so it reflects the current
        // history.
        this.fileMenu.updateRecentLabels();
        // The popup is placed at the clicked button's screen position, moved down by its height
        // minus 3 so it overlaps the last 3 pixels. A button at y = 100 with a height of 33 gives
        // y = 130. The event source must be a JButton that is showing on screen.
        Point point = ((JButton)evt.getSource()).getLocationOnScreen();
        point.y += ((JButton)evt.getSource()).getHeight() - 3;
        ((MenuButton)this.fileMenu.menuButton).showPopup(point);
    }

    private void triggerPrimaryAction(ActionEvent evt)
    {
        // Reuses the save menu item's action with the same event, so the toolbar and the menu take
        // the same path.
        SPVFrame.getMenuActions().saveItem.getAction().actionPerformed(evt);
    }

    private void showEditMenu(ActionEvent evt)
    {
        // Same placement rule as showFileMenu, after the edit panel refreshes its contents.
        this.editMenu.refresh();
        Point point = ((JButton)evt.getSource()).getLocationOnScreen();
        point.y += ((JButton)evt.getSource()).getHeight() - 3;
        ((MenuButton)this.editMenu.menuButton).showPopup(point);
    }

    private void triggerSecondaryAction(ActionEvent evt)
    {
        // Forwards to the previous-item menu action with the same event.
        SPVFrame.getMenuActions().previousItem.getAction().actionPerformed(evt);
    }

    private void triggerTertiaryAction(ActionEvent evt)
    {
        // Forwards to the next-item menu action with the same event.
        SPVFrame.getMenuActions().nextItem.getAction().actionPerformed(evt);
    }

    private void onSearchSubmit(ActionEvent evt)
    {
        // Pressing Enter in the search field takes the same path as the search button.
        runSearch(evt);
    }

    private void toggleMaximize(ActionEvent evt)
    {
        int frameState = JFrameRibbonTest.ribbonFrame.getExtendedState();
        // The frame counts as maximized only when both the vertical and horizontal bits are set. A
        // state with only MAXIMIZED_HORIZ (2) is therefore maximized in full rather than restored.
        if (((frameState & Frame.MAXIMIZED_VERT) != 0) && ((frameState & Frame.MAXIMIZED_HORIZ) != 0))
        {
            JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.NORMAL);
            this.maximizeButton.setToolTipText(strings[0]);
            if (BasePanel.debugLevel == 0) {
                return;
            }
        }
        // Sets both maximize bits at once (MAXIMIZED_BOTH, value 6) and switches the tooltip to
        // the entry for the maximized state.
        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        this.maximizeButton.setToolTipText(strings[1]);
    }

    private void runSearch(ActionEvent evt)
    {
        // The text is copied into the shared search field before the search action fires, so that
        // field already holds this panel's query when the action runs.
        SPVFrame.getMenuActions().searchTextField.setText(this.searchField.getText());
        SPVFrame.getMenuActions().searchMenuItem.getAction().actionPerformed(evt);
    }

    private void minimizeWindow(ActionEvent evt)
    {
        // setExtendedState replaces the whole state, so iconifying also clears any maximize bits
        // the frame had.
        JFrameRibbonTest.ribbonFrame.setExtendedState(Frame.ICONIFIED);
    }

    private void setLandscape(ActionEvent evt)
    {
        // Writes the chosen orientation to the shared settings singleton; portrait takes the same
        // path with the other constant.
        ViewerSettings.getInstance().setOrientation(PageOrientation.LANDSCAPE, true);
    }

    private void setPortrait(ActionEvent evt)
    {
        ViewerSettings.getInstance().setOrientation(PageOrientation.PORTRAIT, true);
    }

    private void setAutoRefresh(ActionEvent evt)
    {
        // Reads the checkbox after the click has toggled it, so the stored setting matches what
        // the user sees.
        ViewerSettings.getInstance().setAutoRefresh(this.autoRefreshCheckBox.isSelected());
    }

    private void showRecentFiles(ActionEvent evt)
    {
        // The history comes from the settings singleton as a raw Vector and goes to a new dialog
        // on every call.
        Vector historyList = ViewerSettings.getInstance().getHistory();
        SelectionDialog selectionDialog= new SelectionDialog();
        selectionDialog.open(historyList);
    }

    // Entry points used by the listener classes to reach the private handlers.
    static void dispatchShowFileMenu(RibbonPanel2 panel, ActionEvent evt) {
        // Each dispatcher takes the panel explicitly, so a listener needs only the panel reference
        // it was given, not access to the private handler.
        panel.showFileMenu(evt);
    }

    static void dispatchPrimaryAction(RibbonPanel2 panel, ActionEvent evt) {
        panel.triggerPrimaryAction(evt);
    }

    static void dispatchShowEditMenu(RibbonPanel2 panel, ActionEvent evt) {
        panel.showEditMenu(evt);
    }

    static void dispatchSecondaryAction(RibbonPanel2 panel, ActionEvent evt) {
        panel.triggerSecondaryAction(evt);
    }

    static void dispatchTertiaryAction(RibbonPanel2 panel, ActionEvent evt) {
        panel.triggerTertiaryAction(evt);
    }

    static void dispatchSearchSubmit(RibbonPanel2 panel, ActionEvent evt) {
        panel.onSearchSubmit(evt);
    }

    static void dispatchRunSearch(RibbonPanel2 panel, ActionEvent evt) {
        // Goes to runSearch directly, the same work dispatchSearchSubmit reaches through
        // onSearchSubmit.
        panel.runSearch(evt);
    }

    static void dispatchMinimizeWindow(RibbonPanel2 panel, ActionEvent evt) {
        panel.minimizeWindow(evt);
    }

    static void dispatchToggleMaximize(RibbonPanel2 panel, ActionEvent evt) {
        // The same toggle that a double click in onMouseClicked triggers.
        panel.toggleMaximize(evt);
    }

    static void dispatchExitApplication(RibbonPanel2 panel, ActionEvent evt) {
        // Does not return normally, because exitApplication ends the JVM.
        panel.exitApplication(evt);
    }

    static void dispatchShowRecentFiles(RibbonPanel2 panel, ActionEvent evt) {
        // Opens a new selection dialog over the current history each time it is called.
        panel.showRecentFiles(evt);
    }

    static void dispatchSetLandscape(RibbonPanel2 panel, ActionEvent evt) {
        panel.setLandscape(evt);
    }

    static void dispatchSetPortrait(RibbonPanel2 panel, ActionEvent evt) {
        panel.setPortrait(evt);
    }

    static void dispatchSetAutoRefresh(RibbonPanel2 panel, ActionEvent evt) {
        // Copies the checkbox's state into ViewerSettings.
        panel.setAutoRefresh(evt);
    }
}
