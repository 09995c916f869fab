/*
 * Builds and runs the main window of the clock tree tool: a frame that lays out a zoomable main
 * graph, a thumbnail map, a controller panel, a registers panel and a trace tab, all backed by one
 * ClockTree model. The constructor wires things in a fixed order: menu, graph views, icon, panel
 * layout through init, and only then registers the frame as the model's listener before showing
 * it. Model callbacks arriving through CTTListener and RegisterListener are cast from the event
 * source and forwarded to the conditions panel, registers view, main graph view or trace view.
 * Every menu item and the three quick-search combo boxes share one actionPerformed, which tells
 * them apart by action command or by event source. The combo boxes are refilled with their action
 * listeners detached, so refilling never triggers a search.
 */
package org.ti.clockTreeTool.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.RegisterDump.RegisterDump;
import org.ti.clockTreeTool.RegisterDump.rd1Filter;
import org.ti.clockTreeTool.RegisterDump.rd2Filter;
import org.ti.clockTreeTool.controller.ClockTreeSelection_listener;
import org.ti.clockTreeTool.event.BitEvent;
import org.ti.clockTreeTool.event.BitfieldEvent;
import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.event.CTTListener;
import org.ti.clockTreeTool.event.RegisterEvent;
import org.ti.clockTreeTool.event.RegisterListener;
import org.ti.clockTreeTool.event.SignalEvent;
import org.ti.clockTreeTool.infoScreen.infoScreen_CTTAbout;
import org.ti.clockTreeTool.infoScreen.infoScreen_HTMLFile;
import org.ti.clockTreeTool.model.Bit;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal;

/**
 * The frame is its own listener for model events, register events and every menu and combo box
 * action, so all user commands arrive in the single actionPerformed below.
 */
public class MainInterface extends JFrame implements CTTListener, RegisterListener, ActionListener {
    
    private static final Cursor HCURSOR = null;
    /**
     * Supplies both graph views, the title and version strings, the reset operations and the
     * register dump target.
     */
    private final ClockTree model;
    
    //The global frame components
    private JScrollPane clockTreePane;
    private JScrollPane controllerPane;
    private JScrollPane registersPane;
    /**
     * The main panel and the thumbnail panel are linked to each other in init, and scroll events
     * keep the thumbnail's rectangle following the main view.
     */
    private MainClockTree_Panel clockTreePanel;
    private ThumbNailClockTree_Panel clockTreeMapPanel;
    private JPanel registersPanel;
    /**
     * Holds the currently selected block or signal; "hide others" reads the selected signal
     * controller from it.
     */
    private ConditionsPanel conditionsPanel;
    
    //The cell view components
    private ClockTree_view mainView;
    /**
     * Shares the same ClockTree model as mainView but through its own layout cache, so both graphs
     * draw one model at different scales.
     */
    private ClockTreeThumb_view thumbView;
    /**
     * Created in the constructor before init, which places it inside registersPanel.
     */
    private final Registers_view registersView;
    
    //The main frame components
    private JSplitPane splitPaneV;
    private JSplitPane splitPaneH;
    private final Container container;
    private final JTabbedPane tabbedPane;
    
    //View menu entries
    private JMenuItem item_HideOthers_View;
    private JMenuItem item_DisplayAll_View;
    private JMenuItem item_HideFrequencies_View;
    private JMenuItem item_DisplayFrequencies_View;
    
    //Quick search components
    private final JComboBox listBlocks = new JComboBox();
    private final JComboBox listSignals = new JComboBox();
    private final JComboBox listTypeBlocks = new JComboBox();
    
    /**
     * Base directory under which the Docs folder holding the manuals and notices is looked up.
     */
    private String projectPath = ""; 
    
    /**
     * Starts as null, which makes the file chooser open in the user's default directory; after
     * each approved choice it is set so the next dialog opens where the last one ended.
     */
    private File selectedDirectory; //This object will be used to remember the path of the file selected
    /**
     * Set by getFileName to the chosen absolute path, with an rd1 or rd2 extension appended when
     * the name had none.
     */
    private String directory; //This variable will be used to remember the complete filename (file + path) that we want to open
    private String lastDir; 
    final private File setDir = new File("."); // The current working directory
    
    /**
     * Created in init; receives bitfield change events and is emptied by the "reset trace"
     * command.
     */
    Trace_view traceView;
    
    public MainInterface(ClockTree _clkTreeModel, String _projectPath) {
        super(_clkTreeModel.getDeviceName()+" ClockTree");
        
        this.projectPath = _projectPath;
        

        this.model = _clkTreeModel;
        this.container = getContentPane();
        this.container.setLayout(new BorderLayout());
        this.setResizable(true);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        tabbedPane = new JTabbedPane();

        //Define the size and the location
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Positions and sizes the frame from the screen size, truncating before multiplying; for a
        // 1920x1080 screen: x = 1920/19 = 101, y = 1080/40 = 27, width = 64*28 = 1792, height =
        // 54*19 = 1026.
        setBounds((int) (dim.getWidth()) / 19, (int) (dim.getHeight()) / 40, (int) (dim.getWidth() / 30) * 28, (int) (dim.getHeight() / 20) * 19);

        //Create the menu
        prepareMenu(this);

        
		// Composant principal : HIERARCHIE  
        ClockTree cellModel = _clkTreeModel;
        org.jgraph.event.GraphSelectionListener graphListener;

        // The true flag makes the main JGraph cache a partial layout cache, so its set of visible
        // cells can differ from the model; the thumbnail cache is built without the flag.
        GraphLayoutCache clkTreeViewCache = new GraphLayoutCache(cellModel, new DefaultCellViewFactory(), true);
        mainView = new ClockTree_view(cellModel, clkTreeViewCache);
        
        GraphLayoutCache clkTreeThumbViewCache = new GraphLayoutCache(cellModel, new DefaultCellViewFactory());
        thumbView = new ClockTreeThumb_view (cellModel, clkTreeThumbViewCache);
       
        // Only the main view reports selection changes; the thumbnail view has no selection
        // listener.
        graphListener = new ClockTreeSelection_listener();
        mainView.addGraphSelectionListener(graphListener);
        
        registersView = new Registers_view(_clkTreeModel);

        BufferedImage image = null;
		try {
			// The icon is looked up next to this class; on an IOException the trace is printed,
			// image stays null and the frame keeps the default icon.
			image = ImageIO.read(getClass().getResource("images/TI_logo.png"));
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		this.setIconImage(image);
		
		// init needs both views built first, since it places them into their panels and reads
		// block and signal names from mainView.
		try {
            //Initialize the frame front after all the views are created
            init(mainView, thumbView);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the layout prints its stack trace and ends the process
            // with status 0.
            System.exit(0);
        }

        // Registered only after init, so model callbacks always find the panels and views already
        // built.
        _clkTreeModel.setClockTreeModelListener(this);



        // show() has the same effect as setVisible(true) on this frame.
        show();
    }

    /**
     * Builds the menu bar left to right; each item's action command is the key that
     * actionPerformed matches.
     */
    private void prepareMenu(JFrame frame) {
        JMenuBar menuBar = new JMenuBar();

        //------------------------- Frame menu for the simulator ----------------------
        JMenu menuConfig = new JMenu("CTT Settings");
        menuBar.add(menuConfig);
        JMenuItem item = new JMenuItem("Power-on Reset");
        item.setActionCommand("power-on reset");
        item.addActionListener(this);
        menuConfig.add(item);


        //------------------------- Frame menu for the trace ----------------------
        JMenu menuTrace = new JMenu("Trace");
        menuBar.add(menuTrace);

        JMenuItem itemTrace = new JMenuItem("Reset");
        itemTrace.setActionCommand("reset trace");
        itemTrace.addActionListener(this);
        menuTrace.add(itemTrace);


        
        //------------------------- Frame menu for the view ----------------------
        JMenu menuView = new JMenu("View");
        menuBar.add(menuView);
        
        item_HideOthers_View = new JMenuItem(
                "Hide Others");
        item_HideOthers_View.setActionCommand("hide others");
        item_HideOthers_View.addActionListener(this);
        menuView.add(item_HideOthers_View);
        
        item_DisplayAll_View = new JMenuItem(
                "Display All");
        item_DisplayAll_View.setActionCommand("display all");
        item_DisplayAll_View.addActionListener(this);
        // Display All starts disabled because the frame opens showing every cell; it is enabled
        // once "hide others" has run.
        item_DisplayAll_View.setEnabled(false);
        menuView.add(item_DisplayAll_View);
        
        item_HideFrequencies_View = new JMenuItem(
                "Hide frequency");
        item_HideFrequencies_View.setActionCommand("hide frequency");
        item_HideFrequencies_View.addActionListener(this);
        menuView.add(item_HideFrequencies_View);
        
        item_DisplayFrequencies_View = new JMenuItem(
                "Display frequency");
        item_DisplayFrequencies_View.setActionCommand("display frequency");
        item_DisplayFrequencies_View.addActionListener(this);
        // Display frequency starts disabled, with Hide frequency enabled, so the first available
        // action is hiding.
        item_DisplayFrequencies_View.setEnabled(false);
        menuView.add(item_DisplayFrequencies_View);

        JMenuItem itemView = new JMenuItem(
                "Refresh View");
        itemView.setActionCommand("refresh view");
        itemView.addActionListener(this);
        menuView.add(itemView);

        JMenuItem itemViewPrint = new JMenuItem(
                "Print View");
        itemViewPrint.setActionCommand("print view");
        itemViewPrint.addActionListener(this);
        menuView.add(itemViewPrint);
        
        
        //------------------------- Frame menu for register dump and load ----------------------
        JMenu menuRegdump = new JMenu("Register Dump");
        menuBar.add(menuRegdump);
        JMenuItem menuRegdumpLoad = new JMenuItem("Read-in");
        menuRegdumpLoad.setActionCommand("Read-in");
        menuRegdumpLoad.setEnabled(true);
        menuRegdumpLoad.addActionListener(this);
        menuRegdump.add(menuRegdumpLoad);
        JMenuItem menuRegdumpOut = new JMenuItem("Dump-out");
        menuRegdumpOut.setActionCommand("Dump-out");
        menuRegdumpOut.setEnabled(true);
        menuRegdumpOut.addActionListener(this);
        menuRegdump.add(menuRegdumpOut);
        
    	//------------------------- Frame menu for the APN ----------------------
    	new JMenuBar();
		JMenu menuApn = new JMenu("APN");
		menuBar.add(menuApn);
		JMenuItem apnItem = new JMenuItem("CTT Application Report");
		apnItem.setActionCommand("apn");
		apnItem.addActionListener(this);
		menuApn.add(apnItem);
        

        //------------------------- Frame menu for the info and help ----------------------
        JMenu menuHelp = new JMenu("Help");
        menuBar.add(menuHelp);

        JMenuItem itemAbout =
                new JMenuItem(
                "About Clock Tree Tool");
        itemAbout.setActionCommand("about");
        itemAbout.addActionListener(this);
        menuHelp.add(itemAbout);

        JMenuItem itemUserManual =
                new JMenuItem(
                "User Manual");
        itemUserManual.setActionCommand("User Manual");
        itemUserManual.addActionListener(this);
        menuHelp.add(itemUserManual);

        JMenuItem itemLicenseAgreement =
                new JMenuItem(
                "License Agreement");
        itemLicenseAgreement.setActionCommand("licenseAgreement");
        itemLicenseAgreement.addActionListener(this);
        menuHelp.add(itemLicenseAgreement);

        JMenuItem itemExportControl =
                new JMenuItem(
                "Export Control Notice");
        itemExportControl.setActionCommand("exportControlNotice");
        itemExportControl.addActionListener(this);
        menuHelp.add(itemExportControl);


        //------------------------- Frame menu for quick search ----------------------
        // define the main panel
        // define the panels that will contain the select rows
        JPanel selectBlockSignalPanel = new JPanel(new BorderLayout());
        JPanel selctBlocksPanel = new JPanel(new BorderLayout());
        JPanel selctSignalsPanel = new JPanel(new BorderLayout());
        
        // define the labels of the above mentioned fields
        selctBlocksPanel.add(new JLabel("                Blocks: "), BorderLayout.WEST);
        selctBlocksPanel.add(listBlocks, BorderLayout.CENTER);
        selctBlocksPanel.add(listTypeBlocks, BorderLayout.EAST);
        selctSignalsPanel.add(new JLabel(" Signals: "), BorderLayout.WEST);
        selctSignalsPanel.add(listSignals, BorderLayout.CENTER);
        
        //add these user rows to the main panel
        selectBlockSignalPanel.add(selctBlocksPanel, BorderLayout.CENTER);
        selectBlockSignalPanel.add(selctSignalsPanel, BorderLayout.EAST);
        
        menuBar.add(selectBlockSignalPanel);

        
        frame.setJMenuBar(menuBar);

    }

    /**
     * Lays out the main tab: the main graph on the left, zoom, thumbnail and controller on the
     * right, and the registers panel below, all inside two split panes. Ends by filling the
     * quick-search combo boxes.
     */
    private void init(ClockTree_view _clkTreeView, ClockTreeThumb_view _clkTreeViewThumb) throws Exception {
        JPanel sidePanel = new JPanel();
        JPanel mainPanel = new JPanel(new BorderLayout());

        // Clock Tree View
        clockTreePanel = new MainClockTree_Panel(_clkTreeView);
        Border border = BorderFactory.createTitledBorder("MAIN VIEW");
        clockTreePanel.setBorder(border);
        clockTreePane = new JScrollPane(clockTreePanel);
        // Any scroll of the main view updates the thumbnail rectangle through
        // MyAdjustmentListener.
        clockTreePane.getVerticalScrollBar().addAdjustmentListener(new MyAdjustmentListener());
        clockTreePane.getHorizontalScrollBar().addAdjustmentListener(new MyAdjustmentListener());

        // thumbnail view
        clockTreeMapPanel = new ThumbNailClockTree_Panel(_clkTreeViewThumb);
        border = BorderFactory.createTitledBorder("THUMBNAIL VIEW");        
        clockTreeMapPanel.setBorder(border);
                
        // Two-way link: the main panel notifies the thumbnail and the thumbnail can steer the main
        // graph.
        clockTreePanel.setThumbNail(clockTreeMapPanel);
        clockTreeMapPanel.setMainGraph(clockTreePanel);
        
        //conditions panel
        conditionsPanel = new ConditionsPanel(BorderFactory.createTitledBorder("CONTROLLER VIEW"));
        controllerPane = new JScrollPane(conditionsPanel);
        controllerPane.getVerticalScrollBar().addAdjustmentListener(new MyAdjustmentListener());
        controllerPane.getHorizontalScrollBar().addAdjustmentListener(new MyAdjustmentListener());

        //registers panel
        registersPanel = new GenericPanel(BorderFactory.createTitledBorder("REGISTERS VIEW"));
        registersPane = new JScrollPane(registersPanel);
        registersPane.getVerticalScrollBar().addAdjustmentListener(new MyAdjustmentListener());
        registersPane.getHorizontalScrollBar().addAdjustmentListener(new MyAdjustmentListener());

        //Define the side panel - MainFrame side, instantiate 2 layout managers 
        sidePanel.setLayout(new BorderLayout());
        JPanel zoomPanel = new JPanel();
        // Values 10 to 210 map to scales 0.1 to 2.1 by dividing by 100; JSlider(min, max) starts
        // at the midpoint 110, and no scale is pushed to the panel until the slider is moved.
        JSlider zoomControl = new JSlider(10, 210); //slider controller to set the scale of the main grpah view component
        add(zoomControl, BorderLayout.NORTH);
        border = BorderFactory.createTitledBorder("ZOOM CONTROL");
        zoomPanel.setBorder(border);
        zoomControl.setVisible(true);
        zoomControl.setPaintLabels(true);
        // The label table keys are slider values and the labels show the matching scale factor.
        Hashtable table = new Hashtable();
        table.put(new Integer(10), new JLabel("x0.1"));
        table.put(new Integer(50), new JLabel("x0.5"));
        table.put(new Integer(100), new JLabel("x1"));
        table.put(new Integer(150), new JLabel("x1.5"));
        table.put(new Integer(200), new JLabel("x2"));
        zoomControl.setLabelTable(table);
        zoomControl.addChangeListener(new BoundedChangeListener());
        zoomPanel.add(zoomControl);
        sidePanel.add(zoomPanel, BorderLayout.NORTH);

        // Two rows of equal height: thumbnail on top, controller below.
        JPanel sideLowerPanel = new JPanel(new GridLayout(2, 1));
        sidePanel.add(sideLowerPanel, BorderLayout.CENTER);
        sideLowerPanel.add(clockTreeMapPanel);
        sideLowerPanel.add(controllerPane);

        splitPaneV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        mainPanel.add(splitPaneV);
        splitPaneV.setOneTouchExpandable(true);
        // Uses the frame height set in the constructor; for a height of 1026 the divider sits at
        // 1026 - 256 = 770, leaving the bottom quarter to the registers pane.
        splitPaneV.setDividerLocation(getHeight() - getHeight() / 4);

        splitPaneH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneH.setLeftComponent(clockTreePane);
        splitPaneH.setRightComponent(sidePanel);
        
        // Same rule across the width: for 1792 the divider sits at 1792 - 448 = 1344, giving a
        // quarter of the width to the side panel.
        splitPaneH.setDividerLocation(getWidth() - getWidth() / 4 );
        splitPaneH.setOneTouchExpandable(true);
        splitPaneV.setLeftComponent(splitPaneH);
        splitPaneV.setRightComponent(registersPane);
                
        clockTreePanel.setBackground(Color.white);
        // These are the same view objects the constructor built; the fields are set again before
        // the views are added to their panels.
        this.mainView = _clkTreeView;
        getClockTreePanel ().add (mainView);
        this.thumbView = _clkTreeViewThumb;
		getClockTreeMapPanel().add(thumbView);
 		registersPanel.add(registersView);  
 		
		tabbedPane.addTab("Main View", null, mainPanel, "Main clock tree interface");
        traceView = new Trace_view();
        tabbedPane.addTab("Trace View", null, add(traceView), "Displays the settings trace");

		container.add(tabbedPane);
		
		//update quick searching panel box selection
		updateListBlocksAndSignalsBoxSelection();		
   
    }

    //inner class for zoom purpose
    class BoundedChangeListener implements ChangeListener {

        /**
         * Ignores intermediate drag events and rescales only once the slider is released; a
         * released value of 150 gives a scale of 1.5.
         */
        public void stateChanged(ChangeEvent changeEvent) {
            Object source = changeEvent.getSource();
            if (source instanceof BoundedRangeModel) {
                BoundedRangeModel aModel = (BoundedRangeModel) source;
            } else if (source instanceof JSlider) {
                JSlider theJSlider = (JSlider) source;
                if (!theJSlider.getValueIsAdjusting()) {
                    double scale = (double) theJSlider.getValue() / 100;
                    clockTreePanel.setScale(scale);
                }
            }
        }
    }
    
    class MyAdjustmentListener implements AdjustmentListener {

        /**
         * Runs on every scroll of any of the three panes. The main panel's full-size and visible
         * rectangles are updated before the thumbnail rectangle is recomputed. The null check
         * covers scroll events that fire before the thumbnail panel has been created in init.
         */
        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (clockTreeMapPanel != null) {
                clockTreePanel.updateFullSizeRectangle();
                clockTreePanel.updateVisibleRectangle();                
                clockTreeMapPanel.updateThumbNailRect();
            }
        }
    }
       
    public JPanel getClockTreePanel() {
        return this.clockTreePanel;
    }

    public JPanel getClockTreeMapPanel() {
        return this.clockTreeMapPanel;
    }

    public JPanel getConditionsPanel() {
        return conditionsPanel;
    }

    public JPanel getRegistersPanel() {
        return registersPanel;
    }

    /**
     * Each forwarding callback casts the event source, so the source must be of the named model
     * type or a ClassCastException results.
     */
    public void BlockSelected(BlockEvent blockEvent) {
        conditionsPanel.displayBlock((Block)blockEvent.getSource());
    }

    /**
     * Scales the thumbnail graph so it fits inside its panel, never above 1. Each ratio is set
     * only when the panel is smaller than the graph, and the smaller ratio wins. Example: a graph
     * of 2000x1000 in a 400x300 panel gives hRatio 0.2 and vRatio 0.3, so the scale is 0.2. A
     * graph smaller than the panel keeps scale 1. The method then packs and shows the frame.
     */
    public void updateFrame() {
        
        double tHeight = mainView.getSize().getHeight();
        double tWidth = mainView.getSize().getWidth();

        //first, we get the complete size of the grpah
        Dimension size = mainView.getSize();
        System.out.print("height = " + size.height + "width = " + size.width);
        double pHeight = clockTreeMapPanel.getBounds().getHeight();
        double pWidth = clockTreeMapPanel.getBounds().getWidth();
        double vRatio = 1;      //vertical ratio
        double hRatio = 1;      //horizontal ratio
        double scaleFactor = 1; //this factor is used to scale the thumbView component in order to fit inside the thumbnail panel window
       
               
        //evaluate the dimension of the panels to calculate ratios
        if (pHeight < tHeight)
        	vRatio = pHeight/tHeight;
        if (pWidth < tWidth)
        	hRatio = pWidth/tWidth;
        
        if (scaleFactor > vRatio)
        	scaleFactor = vRatio;
        if (scaleFactor > hRatio)
        	scaleFactor = hRatio;
        
        thumbView.setScale(scaleFactor);
        size = thumbView.getSize();
        pack();
       setVisible(true);
    }

    /**
     * Required by the listener interface; this and the next event do nothing in this frame.
     */
    public void BlockDividerDivideFactorChanged(BlockEvent event) {
    }

    public void BlockMUXSourceClockChanged(BlockEvent event) {
    }

    public void BitValueChanged(BitEvent _bitEvent) {
        this.registersView.bitValueChanged((Bit)_bitEvent.getSource());
    }

    public void RegisterSelected(RegisterEvent _RegisterEvent) {
        this.registersView.registerSelected ((Register)_RegisterEvent.getSource());
    }

    public void SignalSelected(SignalEvent signalEvent) {
        conditionsPanel.displaySignal((Signal)signalEvent.getSource());
    }

     public void SignalClockToggledON(SignalEvent _signalEvent) {
        this.mainView.turnONClockSignal((Signal)_signalEvent.getSource());
    }

    public void SignalClockToggledOFF(SignalEvent _signalEvent) {
        this.mainView.turnOFFClockSignal((Signal)_signalEvent.getSource());
    }

    public void SignalBinaryToggledHIGH(SignalEvent _signalEvent) {
        this.mainView.toggleHIGHBinarySignal((Signal)_signalEvent.getSource());
    }

    public void SignalBinaryToggledLOW(SignalEvent _signalEvent) {
        this.mainView.toggleLOWBinarySignal((Signal)_signalEvent.getSource());
    }
    
    public ClockTree_view getMainClockTreeView (){
        return mainView;
    }
    
    public ClockTreeThumb_view getThumbnailClockTreeView (){
        return thumbView;
    }

    public void UpdateBlockController(BlockEvent _blockEvent) {
        conditionsPanel.updateBlockController((Block)_blockEvent.getSource());
    }

    public void UpdateBlockView(BlockEvent _blockEvent) {
        mainView.updateBlock((Block)_blockEvent.getSource());
    }


    public void UpdateSignalController(SignalEvent _signalEvent) {
        conditionsPanel.updateSignalController((Signal)_signalEvent.getSource());
    }

    /**
     * The main panel's view parameters are set first, then the thumbnail rectangle is built.
     */
    public void initializeThumbNailRectangle (){
        clockTreePanel.initializeViewParameters();
        clockTreeMapPanel.initializeThumbNailRect();
    }

    /**
     * The "about", "apn" and "User Manual" checks stand outside the else-if chain, and their
     * commands match nothing later. Combo boxes send their default action command, so they reach
     * the source comparisons at the end of the chain.
     */
    public void actionPerformed(ActionEvent _event) {

        if (_event.getActionCommand().equals("about")) {

            // The about screen runs in its own thread and is given the thread that handled the
            // event.
            Thread infoScreenThread = new Thread(new infoScreen_CTTAbout(Thread.currentThread(),
                    model.getCTTVersion(),
                    model.getDeviceName(),
                    model.getModelVersion(),
                    model.getViewVersion()));
            infoScreenThread.start();
            
        }

        //--------------------- APN ----------------------
        if (_event.getActionCommand().equals("apn")) { 
			// Searches for the newest-numbered report by trying versions 0.0, 0.1, 0.2 and so on
			// (version/10.0) until a file opens. A failure from a missing file or from having no
			// PDF viewer is retried the same way, up to version 100.0, which is 1001 attempts.
			// Only after the last attempt fails is the warning shown. When the desktop API is
			// unsupported, one warning is shown and the loop stops at once.
			int version = 0;
			Boolean flag = true;
			while (flag)
			{
				String filePath = projectPath + "/Docs/SWPA175_v"+ (version/10.0) +".pdf";
				try {
					Desktop desktop = null;
					if (Desktop.isDesktopSupported()) {
						desktop = Desktop.getDesktop();
				         desktop.open(new File(filePath));
				         flag = false;
					}
					else
					{
						JOptionPane.showMessageDialog(null, "This operation is not supported on your OS platform. \nPlease, open manually CTT APN located in <CTT install path>/Docs/ ", "CTT Warning!", JOptionPane.WARNING_MESSAGE);  
						flag = false;
					}
						
				} 
				catch (Exception ex) {
					if (version < 1000)
					{
						version ++;
						continue;
					}
					JOptionPane.showMessageDialog(null, "Cannot open file (wrong file name or not proper application found to open pdf documents). \nPlease, open manually CTT APN located in <CTT install path>/Docs/ ", "CTT Warning!", JOptionPane.WARNING_MESSAGE);
					flag = false;
				}
			}
			
		}

        //--------------------- User Manual ----------------------
        if (_event.getActionCommand().equals("User Manual")) 
		{
			// Same version search as the report above, applied to the user manual file name.
			int version = 0;
			Boolean flag = true;
			while (flag)
			{
				String filePath = projectPath + "/Docs/CTT_USER_MANUAL_v"+ (version/10.0) +".pdf";
				try {
					Desktop desktop = null;
					if (Desktop.isDesktopSupported()) {
						desktop = Desktop.getDesktop();
				         desktop.open(new File(filePath));
				         flag = false;
					}
					else
					{
						JOptionPane.showMessageDialog(null, "This operation is not supported on your OS platform. \nPlease, open manually CTT USER MANUAL located in <CTT install path>/Docs/ ", "CTT Warning!", JOptionPane.WARNING_MESSAGE);  
						flag = false;
					}
						
				} 
				catch (Exception ex) {
					if (version < 1000)
					{
						version ++;
						continue;
					}
					JOptionPane.showMessageDialog(null, "Cannot open file (wrong file name or not proper application found to open pdf documents). \nPlease, open manually CTT USER MANUAL located in <CTT install path>/Docs/ ", "CTT Warning!", JOptionPane.WARNING_MESSAGE);
					flag = false;
				}
			}   
			return;
        }

        //--------------------- WTBU License Agreement ----------------------
        if (_event.getActionCommand().equals("licenseAgreement")) {
            // With the flag false, the notice is read from the Docs folder under projectPath; the
            // else branch would load it as a class resource instead.
            boolean URL = false;
            if (!URL) {
                String filePath = "";
                filePath = projectPath + "/Docs/WTBU License.htm";

                Thread infoScreenThread = new Thread(new infoScreen_HTMLFile(Thread.currentThread(), filePath));
                infoScreenThread.start();
            } else {
                URL url = null;
                url = this.getClass().getResource("WTBU License.htm");
                Thread infoScreenThread = new Thread(new infoScreen_HTMLFile(Thread.currentThread(), url));
                infoScreenThread.start();
            }

        } //--------------------- Export Control Notice ----------------------
        else if (_event.getActionCommand().equals("exportControlNotice")) {
            boolean URL = false;
            if (!URL) {
                String filePath = "";
                filePath = projectPath + "/Docs/Export Notice.htm";
                
                Thread infoScreenThread = new Thread(new infoScreen_HTMLFile(Thread.currentThread(), filePath));
                infoScreenThread.start();
            } else {
                URL url = null;
                url = this.getClass().getResource("Export Notice.htm");
                Thread infoScreenThread = new Thread(new infoScreen_HTMLFile(Thread.currentThread(), url));
                infoScreenThread.start();
            }
        } //--------------------- global cold reset ----------------------
        else if (_event.getActionCommand().equals("power-on reset")) {
            // The reset runs on the event thread, so the wait cursor stays up until the model has
            // finished resetting.
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            model.globalColdReset();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } //--------------------- global warm reset ----------------------
        else if (_event.getActionCommand().equals("warm reset")) {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            model.globalWarmReset();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else if (_event.getActionCommand().equals("reset trace")) {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            traceView.clear();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        //--------------------- hide frequency ----------------------
        else if (_event.getActionCommand().equals("hide frequency")) {
            // Does nothing unless frequencies are shown. The view's flag and both menu items are
            // updated together so they stay consistent.
            if (mainView.isFrequencyView ()){
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                mainView.hideFrequency();
                mainView.setFrequencyView(false);
                item_HideFrequencies_View.setEnabled(false);
                item_DisplayFrequencies_View.setEnabled(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));            
            }
        }
        //--------------------- display frequency ----------------------
        else if (_event.getActionCommand().equals("display frequency")) {
            if (!mainView.isFrequencyView() ){
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                mainView.displayFrequency();
                mainView.setFrequencyView(true);
                item_HideFrequencies_View.setEnabled(true);
                item_DisplayFrequencies_View.setEnabled(false);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                
            }            
        }
        //--------------------- hide others ----------------------
        else if (_event.getActionCommand().equals("hide others")) {
            // Needs a signal controller in the conditions panel; without one, nothing happens.
            // From the full view it also repaints the thumbnail; from an already partial view it
            // re-filters around the newly selected signal.
            if (!mainView.isPartialView ()) {
                if (conditionsPanel.containsSignalController()){
                    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    //remove all the previous displayed view
                    //display only the one corresponding to the selected signal controller
                    Signal signal = conditionsPanel.getSignalController ().getSignal();
                    mainView.hideOthers(signal.getName());
                    clockTreeMapPanel.repaint();
                    item_HideOthers_View.setEnabled(false);
                    item_DisplayAll_View.setEnabled(true);
                    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                
                }
            }
            else if (conditionsPanel.containsSignalController()){
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                //remove all the previous displayed view
                //display only the one corresponding to the selected signal controller
                Signal signal = conditionsPanel.getSignalController ().getSignal();
                mainView.hideOthers(signal.getName());                                
                item_HideOthers_View.setEnabled(false);
                item_DisplayAll_View.setEnabled(true);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                
            }
        }
        //--------------------- display all ----------------------
        else if (_event.getActionCommand().equals("display all")) {
            // Restores every cell only while the view is partial, then swaps the menu items back.
            if (mainView.isPartialView()) {
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                mainView.displayAll();
                item_HideOthers_View.setEnabled(true);
                item_DisplayAll_View.setEnabled(false);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                
            }
        }
        //--------------------- Register Dump - Save---------------------
        else if (_event.getActionCommand().equals("Dump-out")) {
            // An empty file name means the dialog was cancelled. The format code is 0 for rd1 and
            // 1 for rd2, and an invalid name shows an error and stops here.
            RegisterDump regdump = new RegisterDump(model);
            String fileName = getFileName(false);
            if (fileName.length() > 0) { //only if user has selected a file will execute the task
                if (getFileFormat(regdump, fileName) != -1) {
                    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    regdump.dump_PRCM_Registers(fileName, getFileFormat(regdump, fileName), model.getDeviceName());
                    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } //--------------------- Register Dump - Load---------------------
        else if (_event.getActionCommand().equals("Read-in")) {
            RegisterDump regdump = new RegisterDump(model);
            String fileName = getFileName(true);
            if (fileName.length() > 0) { //only if user has selected a file will execute the task
                if (getFileFormat(regdump, fileName) != -1) {
                    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    regdump.load_PRCM_Registers(fileName, getFileFormat(regdump, fileName), model.getDeviceName());
                    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } //--------------------- Main graph view refresh -----------------
        else if (_event.getActionCommand().equals("refresh view")) {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            clockTreePanel.refresh ();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        //--------------------- Main graph view PDF print -----------------
        else if (_event.getActionCommand().equals("print view")) {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            clockTreePanel.printPDF ();
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
            
        //-------------- Quick search ------------
        else if (_event.getSource().equals(listBlocks)) {
            String blockname = (String) listBlocks.getSelectedItem();
            Block_view blkView = mainView.getBlockView(blockname);
    		if (blkView!=null) {
              mainView.scrollCellToVisible(blkView);
    		  mainView.setSelectionCell(blkView);
    		}
        }else if (_event.getSource().equals(listSignals)) {
            String Signalname = (String) listSignals.getSelectedItem();
            Signal_view sigView = mainView.getSignalView(Signalname);
            if (sigView!=null) {
              mainView.scrollCellToVisible(sigView); 
              mainView.setSelectionCell(sigView);
            }
        }
        else if (_event.getSource().equals(listTypeBlocks)) {
            // "All types" is appended after every type, so the other entries' indexes match their
            // positions in Block's type list. Example: with types A and B, choosing B passes 1,
            // while choosing "All types" (index 2) passes -1.
            String typeName = (String) listTypeBlocks.getSelectedItem();
            int blockType = listTypeBlocks.getSelectedIndex();
            if (typeName.equals("All types")) { 
                updateBlockListWithType (-1);
            }else{
                updateBlockListWithType (blockType);
            }
        }
    }
    
    /* This method checks if the file is rd1 or rd2 format. 
     * If the file does not have an extention or is other than these two it returns -1
     */
    private int getFileFormat(RegisterDump _regdump, String _fileName) {
        String[] fileName = null;
        fileName = _fileName.split("\\.");  // Returns an array's elements = strings formed by breaking the file string at 
        // occurrences of ".". (.rd1 or .rd2)
        if (fileName.length > 1) {
            if (fileName[fileName.length - 1].equals("rd1")) {
                return 0;
            } else if (fileName[fileName.length - 1].equals("rd2")) {
                return 1;
            }
        }
        String message = "INVALID FILE FORMAT\nPlease select valid file format (*.rd1 or *.rd2)\n";
        JOptionPane.showMessageDialog(new JFrame(), message, "ERROR", JOptionPane.ERROR_MESSAGE);
        return -1;
    }
   
    /* This method is called when I want to open (load = true) or save (load = false) a file. 
     * It opens the "Open" or "Save" dialogue to choose the appropriate name for a File.
     * It returns a String -> complete filename (name + path).
     */
    private String getFileName(boolean load) {
        // Adding the rd1 filter last makes it the active filter when the dialog opens.
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.addChoosableFileFilter(new rd2Filter());
        fileChooser.addChoosableFileFilter(new rd1Filter());
        fileChooser.setCurrentDirectory(selectedDirectory);
        int returnValue = 0;
        if (load) {
            returnValue = fileChooser.showOpenDialog(this);
        } else {
            returnValue = fileChooser.showSaveDialog(this);
        }
        if (returnValue == JFileChooser.APPROVE_OPTION) { 
            // "Open" or "Save" button have been checked
            File selectedFile = fileChooser.getSelectedFile();
            this.directory = selectedFile.getAbsolutePath();
            // Remembered so the next open or save dialog starts in the same folder.
            this.selectedDirectory = fileChooser.getCurrentDirectory(); // Save the current directory in selectedDirectory
            String fileName = selectedFile.getName();
            // An extension is appended only when the name has no dot, chosen from the active
            // filter: "dump" with the rd2 filter becomes ".../dump.rd2". Under any other filter
            // nothing is appended, and getFileFormat then rejects the name.
            if (!fileName.contains(".")) { //. didn't exist in the name
                if (fileChooser.getFileFilter().getDescription().equals(new rd1Filter().getDescription())) {
                    this.directory += ".rd1";
                } else if (fileChooser.getFileFilter().getDescription().equals(new rd2Filter().getDescription())) {
                    this.directory += ".rd2";
                }
            }
        }
        else return "";
        return this.directory; //return the string that will use in the function that calls this
    }
    
    /**
     * The main view commits first, then the thumbnail is rescaled and repainted to match.
     */
    public void commit (){
        mainView.commit();
        this.clockTreeMapPanel.updateScale();
        this.clockTreeMapPanel.repaint();
    }

    /**
     * Every bitfield change is recorded in the trace tab.
     */
    public void BitfieldValueChanged(BitfieldEvent _event) {
        traceView.processBitfieldValueChangedEvent (_event);
    }
    
    public void SignalClockFrequencyChangement(SignalEvent signalEvent) {
        mainView.ChangeFrequencyLabel((Signal)signalEvent.getSource());
    }

    /**
     * The listeners are removed because removeAllItems, addItem and setSelectedItem fire
     * ActionEvents that would otherwise run quick searches while the lists change. Each name list
     * gets a placeholder at index 0. The type list gets "All types" appended and selected, and
     * stays empty when there are no types. Listeners are attached again at the end.
     */
    public void updateListBlocksAndSignalsBoxSelection() {
        String[] blockListNames = mainView.getBlocksCellNames();
        String[] blockTypeListNames = Block.getListTypeBlockName();
        String[] signalListNames = mainView.getSignalCellNames();

    	listBlocks.removeActionListener(this);
    	listTypeBlocks.removeActionListener(this);
    	listSignals.removeActionListener(this);
    	
        listBlocks.removeAllItems();
        listSignals.removeAllItems();
        listTypeBlocks.removeAllItems();
        
        listBlocks.addItem("No Block selected");
        listSignals.addItem("No Signal selected");
        
        if(blockTypeListNames != null && blockTypeListNames.length > 0){
            for ( String blockTypeListName : blockTypeListNames) {
                listTypeBlocks.addItem(blockTypeListName);
            }
            listTypeBlocks.addItem("All types");
            listTypeBlocks.setSelectedItem("All types");
         }
        
        if(blockListNames != null && blockListNames.length > 0){
           for ( String blockListName : blockListNames) {
               listBlocks.addItem(blockListName);
           }    
        }
              
        if(signalListNames != null && signalListNames.length > 0){
           for ( String signalListName : signalListNames) {
               listSignals.addItem(signalListName);
           }   
        }
        listTypeBlocks.addActionListener(this);
    	listBlocks.addActionListener(this);
    	listSignals.addActionListener(this);
        
    }
    
    /**
     * Refills only the block combo with the names of the given type, with the placeholder first.
     * The caller passes -1 for "All types". The listener is detached while the list changes and
     * attached again afterwards.
     */
    private void updateBlockListWithType(int type) {
        String[] blockTypedList = mainView.getTypedBlocksCellNames(type);

    	listBlocks.removeActionListener(this);
    	
        listBlocks.removeAllItems();
        
        listBlocks.addItem("No Block selected");
                
        if(blockTypedList != null && blockTypedList.length > 0){
           for ( String element : blockTypedList) {
               listBlocks.addItem(element);
           }    
        }
        listBlocks.addActionListener(this);        
    }
    
}//end of class
