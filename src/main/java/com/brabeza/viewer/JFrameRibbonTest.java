package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import com.brabeza.spv.SystemInfo;

public class JFrameRibbonTest extends SPVFrame {
    public static JFrameRibbonTest ribbonFrame;
    public static Font defaultFont = null;
    static boolean ready = false;
    private JPanel sidePanel;
    private JPanel contentPanel;
    private JSplitPane splitPane;
    public static RibbonPanel2 ribbon;
    private static final String[] strings;

    static {
        String[] local = new String[36];
        String[] lookup = local;
        int index = 0;
        String buffer = "";
        int state = -1;
        decode:
        while (true) {
            char[] characters = buffer.toCharArray();
            int limit = characters.length;
            int counter = 0;
            // XOR-decodes every character with a repeating five-value key
            if (characters.length > 0) do {
                char item = characters[counter];
                int key;
                switch (counter % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 67;
                        break;
                }
                characters[counter] = (char) (item ^ key);
                counter++;
            } while (counter < limit);
            String input = new String(characters).intern();
            switch (state) {
                case 0:
                    lookup[index] = input;
                    lookup = local;
                    index = 2;
                    buffer = "";
                    state = 1;
                    continue;
                case 1:
                    lookup[index] = input;
                    lookup = local;
                    index = 3;
                    buffer = "";
                    state = 2;
                    continue;
                case 2:
                    lookup[index] = input;
                    lookup = local;
                    index = 4;
                    buffer = "";
                    state = 3;
                    continue;
                case 3:
                    lookup[index] = input;
                    lookup = local;
                    index = 5;
                    buffer = "";
                    state = 4;
                    continue;
                case 4:
                    lookup[index] = input;
                    lookup = local;
                    index = 6;
                    buffer = "";
                    state = 5;
                    continue;
                case 5:
                    lookup[index] = input;
                    lookup = local;
                    index = 7;
                    buffer = "";
                    state = 6;
                    continue;
                case 6:
                    lookup[index] = input;
                    lookup = local;
                    index = 8;
                    buffer = "";
                    state = 7;
                    continue;
                case 7:
                    lookup[index] = input;
                    lookup = local;
                    index = 9;
                    buffer = "";
                    state = 8;
                    continue;
                case 8:
                    lookup[index] = input;
                    lookup = local;
                    index = 10;
                    buffer = "";
                    state = 9;
                    continue;
                case 9:
                    lookup[index] = input;
                    lookup = local;
                    index = 11;
                    buffer = "";
                    state = 10;
                    continue;
                case 10:
                    lookup[index] = input;
                    lookup = local;
                    index = 12;
                    buffer = "";
                    state = 11;
                    continue;
                case 11:
                    lookup[index] = input;
                    lookup = local;
                    index = 13;
                    buffer = "";
                    state = 12;
                    continue;
                case 12:
                    lookup[index] = input;
                    lookup = local;
                    index = 14;
                    buffer = "";
                    state = 13;
                    continue;
                case 13:
                    lookup[index] = input;
                    lookup = local;
                    index = 15;
                    buffer = "";
                    state = 14;
                    continue;
                case 14:
                    lookup[index] = input;
                    lookup = local;
                    index = 16;
                    buffer = "";
                    state = 15;
                    continue;
                case 15:
                    lookup[index] = input;
                    lookup = local;
                    index = 17;
                    buffer = "";
                    state = 16;
                    continue;
                case 16:
                    lookup[index] = input;
                    lookup = local;
                    index = 18;
                    buffer = "";
                    state = 17;
                    continue;
                case 17:
                    lookup[index] = input;
                    lookup = local;
                    index = 19;
                    buffer = "";
                    state = 18;
                    continue;
                case 18:
                    lookup[index] = input;
                    lookup = local;
                    index = 20;
                    buffer = "";
                    state = 19;
                    continue;
                case 19:
                    lookup[index] = input;
                    lookup = local;
                    index = 21;
                    buffer = "";
                    state = 20;
                    continue;
                case 20:
                    lookup[index] = input;
                    lookup = local;
                    index = 22;
                    buffer = "";
                    state = 21;
                    continue;
                case 21:
                    lookup[index] = input;
                    lookup = local;
                    index = 23;
                    buffer = "";
                    state = 22;
                    continue;
                case 22:
                    lookup[index] = input;
                    lookup = local;
                    index = 24;
                    buffer = "";
                    state = 23;
                    continue;
                case 23:
                    lookup[index] = input;
                    lookup = local;
                    index = 25;
                    buffer = "";
                    state = 24;
                    continue;
                case 24:
                    lookup[index] = input;
                    lookup = local;
                    index = 26;
                    buffer = "";
                    state = 25;
                    continue;
                case 25:
                    lookup[index] = input;
                    lookup = local;
                    index = 27;
                    buffer = "";
                    state = 26;
                    continue;
                case 26:
                    lookup[index] = input;
                    lookup = local;
                    index = 28;
                    buffer = "";
                    state = 27;
                    continue;
                case 27:
                    lookup[index] = input;
                    lookup = local;
                    index = 29;
                    buffer = "";
                    state = 28;
                    continue;
                case 28:
                    lookup[index] = input;
                    lookup = local;
                    index = 30;
                    buffer = "";
                    state = 29;
                    continue;
                case 29:
                    lookup[index] = input;
                    lookup = local;
                    index = 31;
                    buffer = "";
                    state = 30;
                    continue;
                case 30:
                    lookup[index] = input;
                    lookup = local;
                    index = 32;
                    buffer = "";
                    state = 31;
                    continue;
                case 31:
                    lookup[index] = input;
                    lookup = local;
                    index = 33;
                    buffer = "";
                    state = 32;
                    continue;
                case 32:
                    lookup[index] = input;
                    lookup = local;
                    index = 34;
                    buffer = "";
                    state = 33;
                    continue;
                case 33:
                    lookup[index] = input;
                    lookup = local;
                    index = 35;
                    buffer = "";
                    state = 34;
                    continue;
                case 34:
                    lookup[index] = input;
                    break decode;
                default:
                    lookup[index] = input;
                    lookup = local;
                    index = 1;
                    buffer = "";
                    state = 0;
                    continue;
            }
        }
        strings = local;
    }

    protected static void addFilteredItems(RibbonItem item) {
        if (7 == item.getKind() || 9 == item.getKind()) {
            enabledControls.add(ribbon.saveButton);
            enabledControls.add(ribbon.fileMenu.printButton);
        }
        if (!(item instanceof RibbonGroup)) {
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).nextButton);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).previousButton);
        }
        if (!(item instanceof RibbonPage)) {
            enabledControls.add(ribbon.fileMenu.openButton);
            enabledControls.add(ribbon.fileMenu.saveButton);
            enabledControls.add(ribbon.fileMenu.newButton);
        }

        try {
            if (!(item instanceof RibbonMenu)) {
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).lockButton);
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).unlockButton);
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).linkButton);
            }
            if ((item instanceof RibbonMenu || TextUtil.shortCircuit)
                    && item.getView().getName().equals(TextUtil.getLocalizedString(strings[27]))) {
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).lockButton);
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).unlockButton);
                enabledControls.add(((RibbonPanel) ribbon.tabPanel).linkButton);
            }
        }
        catch (Exception ex) {
        }

        if (!(item instanceof RibbonTab)) {
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).removeButton);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).addButton);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).categoryCombo);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).modeCombo);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).scopeCombo);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).typeCombo);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).subTypeCombo);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).filterCheckBox);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).sideLabel);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).bottomLabel);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).topLabel);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).leftLabel);
            enabledControls.add(((RibbonPanel) ribbon.tabPanel).rightLabel);
        }
    }

    public static void updateButtonStates() {
        ribbonFrame.ribbon.backButton.setEnabled(ButtonState.canGoBack());
        ribbonFrame.ribbon.forwardButton.setEnabled(ButtonState.canGoForward());
    }

    public void setControlsEnabled(boolean visible) {
        ribbonFrame.ribbon.saveButton.setEnabled(visible);
        ribbonFrame.ribbon.fileMenu.printButton.setEnabled(visible);
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    public JFrameRibbonTest() {
        boolean shortCircuit = TextUtil.shortCircuit;
        ribbonFrame = this;
        com.brabeza.Startup.prepare();
        int fontSize = 12;
        if ((SystemInfo.isWindows() && !shortCircuit)
                || (SystemInfo.getPlatformFlag() == 1 && !shortCircuit)) {
            fontSize = 10;
        }
        if (!TextUtil.getLocalizedString(strings[35]).equals(strings[34])) {
            fontSize = 11;
        }
        try {
            familyName = WindowsRegistry.readValue(-2147483646, strings[32], strings[30]);
        } catch (Exception e) {
        }
        try {
            if (familyName != null) {
                defaultFont = new Font(familyName, Font.PLAIN, fontSize);
            }
            if (familyName == null || shortCircuit) {
                defaultFont = new Font(strings[30], Font.PLAIN, fontSize);
            }
        } catch (Exception ex) {
            try {
                defaultFont = new Font(strings[33], Font.PLAIN, fontSize);
            } catch (Exception m) {
                defaultFont = new Font(strings[31], Font.PLAIN, fontSize);
            }
        }

        setRootPane(new RootPane(this));
        initComponents();
        SystemInfo.applyFonts(this);

        ribbon.addToContent(contentArea);
        menuActions.addTo(ribbon.getTabPanel());
        ribbonFrame.addEnabledControl(ribbon.saveButton);
        ribbonFrame.addEnabledControl(ribbon.fileMenu.printButton);
        ribbonFrame.addEnabledControl(ribbon.backButton);
        ribbonFrame.addEnabledControl(ribbon.forwardButton);
        enabledControls.add(ribbon.fileMenu.openButton);
        enabledControls.add(ribbon.fileMenu.saveButton);
        enabledControls.add(ribbon.fileMenu.newButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).nextButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).previousButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).lockButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).unlockButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).linkButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).removeButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).addButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).nextButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).previousButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).firstRadio);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).secondRadio);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).helpButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).pasteButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).categoryCombo);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).modeCombo);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).scopeCombo);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).typeCombo);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).subTypeCombo);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).filterCheckBox);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).sideLabel);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).bottomLabel);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).topLabel);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).leftLabel);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).rightLabel);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).firstButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).undoButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).printButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).cutButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).copyButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).saveButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).deleteButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).firstButton);
        enabledControls.add(((RibbonPanel) ribbon.tabPanel).openButton);
        setMinimumSize(new Dimension(525, 50));
        new HeaderDecorator(this).attach(ribbon.getHeaderPanel());
        if (!SystemInfo.isWindows()) {
            new ResizeHandler(this);
            getSize();
            ComponentAdapter resizeListener = new WindowResizeAdapter(this);
            addComponentListener(resizeListener);
            resizeListener.componentResized(null);

        }
        if (SystemInfo.isWindows()) {

            ribbon.zoomPanel.removeAll();

        }
        pack();
        restoreWindowBounds();
        if (readPendingFileList()) {
            fileLoaded = true;
            recentFourOpened = true;
            setVisible(true);
            return;
        }
        if (SystemInfo.isWindows() && null != macFileAssociation) {
            currentFilePath = macFileAssociation.getFileName();
        }
        boolean hasFile = currentFilePath != null && currentFilePath.length() > 0;
        if (hasFile) {
            currentFilePath = resolveFilePath(currentFilePath);
            if (currentFilePath != null) {
                openFile();
            }
            fileLoaded = true;
        }
        if (!hasFile || shortCircuit) {
            currentFilePath = null;
            reloadTimer.schedule(new ReloadTask(this), 100);
        }
        recentFourOpened = true;
        setVisible(true);
        if (dialogCount != 0) {
            shortCircuit = !shortCircuit;
            TextUtil.shortCircuit = shortCircuit;
        }
    }

    @Override
    public void setExtendedState(int state) {
        if ((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
            Rectangle bounds = null;
            Rectangle screen = getGraphicsConfiguration().getBounds();
            if (screen.x == 0 && screen.y == 0) {
                Insets scrInsets = getToolkit().getScreenInsets(getGraphicsConfiguration());
                bounds = new Rectangle(scrInsets.left, scrInsets.top,
                        (screen.width - scrInsets.right) - scrInsets.left,
                        (screen.height - scrInsets.bottom) - scrInsets.top);
            }
            super.setMaximizedBounds(bounds);
        }
        super.setExtendedState(state);
    }

    private void initComponents() {
        contentPanel = new JPanel();
        ribbon = new RibbonPanel2();
        sidePanel = new JPanel();
        splitPane = new JSplitPane();
        contentPanel.setOpaque(false);
        setContentPane(contentPanel);
        contentPanel.setLayout(new BorderLayout());
        ribbon.setBackground(new Color(0x66, 0xff, 0x66));
        contentPanel.add(ribbon, BorderLayout.CENTER);
        sidePanel.setLayout(new BorderLayout());
        splitPane.setBorder(null);
        sidePanel.add(splitPane, BorderLayout.CENTER);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(strings[29]);
        setFont(new java.awt.Font(strings[30], 0, 12));
        pack();
    }

    public static void main(String[] args) {
        boolean shortCircuit = TextUtil.shortCircuit;
        SystemInfo.initLookAndFeel();
        Settings.load();
        new Initializer();

        if (SystemInfo.getPlatformFlag() == 0) {
            startupArg = new Configurator().build();
        }
        String licenseArg = null;
        boolean isCommand = false;

        if (!SystemInfo.isWindows()) {
            StringBuffer fileBuilder = new StringBuffer();
            boolean hasConfig = false;
            boolean hasLicense = false;
            for (String arg : args) {
                if (shortCircuit) {
                    break;
                }
                if (null != arg) {
                    Logger2.log(strings[17] + arg + strings[6]);
                    if (hasConfig) {
                        if (startupArg.length() == 0) {
                            Logger2.log(strings[0]);
                            startupArg = arg;
                        }
                        hasConfig = false;
                        continue;
                    }
                    if (hasLicense) {
                        if ((licenseArg == null) || licenseArg.isEmpty()) {
                            Logger2.log(strings[16]);
                            licenseArg = arg;
                        }
                        hasLicense = false;
                        continue;
                    }
                    if (!arg.startsWith("")) {

                        fileBuilder.append(arg);
                        fileBuilder.append(" ");
                        continue;
                    }
                    if (arg.equals(strings[26])) {
                        hasConfig = true;
                        continue;
                    }
                    if (arg.equals(strings[3])) {
                        hasLicense = true;
                        continue;
                    }
                    if (arg.equals(strings[4])) {
                        debugMode = true;
                        continue;
                    }
                    if (arg.equals(strings[13])) {
                        isCommand = true;
                    }
                }
            }
            if ((!shortCircuit || args.length == 0)
                    && !SystemInfo.checkLicenseState(false, 0, true, licenseArg)) {
                System.exit(0);
            }

            if (isCommand) {
                legacyMode = SystemInfo.checkLicenseState(false, 2, false, licenseArg);
                if (legacyMode || SystemInfo.checkLicenseState(false, 0, true, licenseArg)) {
                    System.exit(runCommandLine(args));
                }
            }

            currentFilePath = fileBuilder.toString().trim();
            if (startupArg == null || startupArg.trim().isEmpty()) {
                startupArg = System.getProperties().getProperty(strings[22], "");
            }
            startupArg = startupArg.trim();
            if (!startupArg.endsWith("") && !startupArg.endsWith("")) {
                startupArg += "";
            }
        }

        int platform = SystemInfo.getPlatformFlag();
        if (platform == 0) {
            initRibbonDefaults();

            UIManager.put(strings[25], new Color(0xeb, 0xed, 0xf0));

            UIManager.put(strings[15], Color.white);
            UIManager.put(strings[10], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[20], new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[12], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[11], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[18], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[14], Color.white);
            UIManager.put(strings[15], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[2], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[9], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[23], new Color(0xeb, 0xed, 0xf0));
            RibbonBorder ribbonRenderer = new RibbonBorder(0, new Color(0xdf, 0xe3, 0xe8), new Color(0xdf, 0xe3, 0xe8),
                    new Color(0xb1, 0xb5, 0xba), new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[1], ribbonRenderer);
            RibbonBorder ribbonStyle = new RibbonBorder(0, new Color(0xdf, 0xe3, 0xe8), new Color(0xdf, 0xe3, 0xe8),
                    new Color(0xb1, 0xb5, 0xba), new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[8], ribbonStyle);
            UIManager.put(strings[21], ribbonStyle);
            UIManager.getDimension(strings[19]);
            UIManager.put(strings[5], new Dimension(17, 17));

        }
        if (platform != 0 || shortCircuit) {
            initRibbonDefaults();

            UIManager.put(strings[25], new Color(0xeb, 0xed, 0xf0));

            UIManager.put(strings[15], Color.white);
            UIManager.put(strings[10], new Color(0xeb, 0xed, 0xf0));

            UIManager.put(strings[20], new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[12], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[11], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[18], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[14], Color.white);
            UIManager.put(strings[15], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[2], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[9], new Color(0xeb, 0xed, 0xf0));
            UIManager.put(strings[23], new Color(0xeb, 0xed, 0xf0));
            RibbonBorder ribbonRendererDark = new RibbonBorder(0,
                    new Color(0xdf, 0xe3, 0xe8), new Color(0xdf, 0xe3, 0xe8), new Color(0xb1, 0xb5, 0xba),
                    new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[1], ribbonRendererDark);
            RibbonBorder ribbonStyleDark = new RibbonBorder(0,
                    new Color(0xdf, 0xe3, 0xe8), new Color(0xdf, 0xe3, 0xe8), new Color(0xb1, 0xb5, 0xba),
                    new Color(0xdf, 0xe3, 0xe8));
            UIManager.put(strings[8], ribbonStyleDark);
            UIManager.put(strings[21], ribbonStyleDark);
            UIManager.getDimension(strings[19]);
            UIManager.put(strings[5], new Dimension(17, 17));

        }
        System.getProperties().setProperty(strings[24], strings[7]);
        new JFrameRibbonTest().setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    }

    public static void applyDefaultFont(Container container) {
        applyFont(container, defaultFont);
    }

    public static void applyFontSize(Container container, int fontSize) {
        Font font = defaultFont;
        if (defaultFont == null) {
            return;
        }
        if (defaultFont.getSize() != fontSize) {

            font = new Font(defaultFont.getFontName(), Font.PLAIN, fontSize);
        }
        applyFont(container, font);
    }

    /**
     * Applies the font to the container and, recursively, to all its child containers.
     */
    public static void applyFont(Container container, Font font) {
        boolean shortCircuit = TextUtil.shortCircuit;
        if (font == null) {
            return;
        }
        container.setFont(font);
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Container) {
                Container x = (Container) components[i];
                x.setFont(font);
                applyFont(x, font);
            }
            if (shortCircuit && components[i] instanceof JRootPane) {
                Container x = (Container) components[i];
                x.setFont(font);
                applyFont(x, font);
            }
            if (shortCircuit && (components[i] instanceof JButton || components[i] instanceof JLabel
                    || components[i] instanceof JComboBox)) {
                ((JComponent) components[i]).setFont(font);
            }
            if (shortCircuit) {
                break;
            }
        }
    }

    public void setStatusText(String text) {
        ribbon.updateSectionTitle(text);
    }

    public void addComboBox(JComboBox combo) {
        ribbon.getTabPanel().fillSubCombo(combo);
    }

    public void onAction(ActionEvent e) {
        printAction.actionPerformed(e);
    }

    public void setLocked(boolean lock) {
        menuActions.setLockedState(lock);
    }
}
