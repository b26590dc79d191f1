/*
 * Builds the main graph window around one chart panel, with a control strip below the chart, a
 * series editor on the right, a mouse-mode toolbar and a menu bar, and wires each control to the
 * chart's plot and dataset. All per-series controls work on `selIndices`, which the data list's
 * selection listener rewrites on every selection change; most edits go through `undoer` so they
 * can be undone. Some state is static and shared by every open frame: the frame count, the list of
 * frames, the recent-files group and the export dialog. Closing the last frame ends the process,
 * and the static `launchNewFrame` methods are the entry points that create frames.
 */
package mjo.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mjo.components.ColorMonitor;
import mjo.components.DnDPermList;
import mjo.components.MarkIconComboBox;
import mjo.components.RubberSilder;
import mjo.components.SelectAllWhenFocusedTextField;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;
import mjo.order.ShapeOrder;
import mjo.undo.AxisLabelChangeEdit;
import mjo.undo.OnceDoEdit;
import mjo.undo.SeriesColorChangeEdit;
import mjo.undo.SeriesHiddenChangeEdit;
import mjo.undo.SeriesLegendChangeEdit;
import mjo.undo.SeriesLegendTextChangeEdit;
import mjo.undo.SeriesLineChangeEdit;
import mjo.undo.SeriesLineStrokeChangeEdit;
import mjo.undo.SeriesMarkChangeEdit;
import mjo.undo.SeriesMarkShapeChangeEdit;
import mjo.undo.SeriesSizeChangeEdit;
import mjo.undo.UndoSystem;

import org.freehep.graphicsio.ps.PSGraphics2D;
import org.freehep.graphicsbase.util.export.ExportDialog;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.pietschy.command.CommandManager;

/**
 * this class is a frame for MjoChartPanel and decorations.
 */
public class MjoGraph extends JFrame {
    // // constants
    static final boolean basic = false;
    /**
     * version information
     */
    static final String VERSION_INFO = "MjoGraph-2.4.0 (C) 2006 - 2007 Hanako\nhttp://mjograph.example/MjoGraph/";
    /**
     * the preferred sizes of the chart panel: rectangular and square.
     */
    public static final Dimension PREFERRED_DIM1 = new Dimension(728, 515), PREFERRED_DIM2 = new Dimension(515, 515);

    /**
     * reference to this frame for the inner classes.
     */
    protected final MjoGraph mg = this;
    /**
     * swing components.
     */
    protected final MjoChartPanel cPanel;
    /**
     * Plot and dataset of the chart passed to the constructor, cast once so the listeners can use
     * the project's own plot and dataset methods directly.
     */
    protected final MjoXYPlot mjoxyplot;
    protected final MjoDataset mjodataset;

    /**
     * for the behavior of "resize dim1" and "resize dim2".
     */
    private Dimension targetDim;

    /**
     * Axis-scale checkboxes; `isLogX`/`isLogY` read them, and Reload and Save read them too.
     */
    final JCheckBox logY, logX;
    final JCheckBox gridCheck;
    final JRadioButton[] legendPosButtons;
    final JToggleButton[] mouseModeButtons;

    final JRadioButton dim1, dim2;
    /**
     * Elastic sliders on the range -10..10 that zoom (zs) or scroll (ms) the X and Y axes through
     * `Zoomer` and `Mover` listeners.
     */
    final RubberSilder zsX, zsY, msX, msY;
    final JButton fitButton;
    /**
     * List model index 0 is the "#ALL#" entry, so list index i+1 shows series i.
     */
    final DnDPermList dataList;
    final JCheckBox hideCheck, legendCheck, lineCheck, markCheck;
    final JTextField legendText;
    final JButton soloButton, reloadButton;
    final JSpinner lineWidthSpinner;
    final JComboBox lineTypeCombo, markTypeCombo;
    final ColorMonitor colorMonitor;
    /**
     * Series indices, not list indices, of the current selection; an empty array means nothing is
     * selected, and every per-series handler returns early in that case.
     */
    int[] selIndices;
    final JLabel status;
    /**
     * Shared by all frames and created lazily on the first Export.
     */
    static ExportDialog export;
    /**
     * Created on first need by Appearance, a font style or black-and-white mode, then reused.
     */
    MjoAppearanceDialog aDialog;

    // // file management
    /**
     * data importer
     */
    final ImportHandler importHandler;
    /**
     * number of open frames
     */
    static int numFrame = 0;
    /**
     * graphArchive and graphDirectory are updated by saveAsMenu.
     */
    String graphArchive, graphDirectory;
    /**
     * Save As stores the chosen name and then clicks Save, and Save falls back to clicking Save As
     * while no archive name is set.
     */
    JMenuItem saveMenu, saveAsMenu;
    /**
     * Every open frame; Save walks it to refresh each frame's recent-files menu, and `dispose`
     * removes the closing frame.
     */
    static List frames;
    /**
     * handles recent files.
     */
    static RecentFileGroup recent = null;

    final JMenu fileMenu;
    /**
     * Each undoable control builds a `OnceDoEdit` and passes it to `doAndRegister`; font-style and
     * black-and-white changes discard the history instead.
     */
    final UndoSystem undoer;

    /**
     * true if running on Mac OS X.
     */
    public final static boolean osx;
    static {
        // Read once when the class is loaded; `osx` then picks borders, sizes, the mark combo type
        // and whether "Edit data file.." is enabled.
        String lcOSName = System.getProperty("os.name").toLowerCase();
        osx = lcOSName.startsWith("mac os x");
    }

    /**
     * Kept as fields so the list selection listener can switch their `update` flags off while it
     * loads the selected series into the controls.
     */
    LinePropertyListener lineTypeListener, lineWidthListener, markTypeListener;

    // ////////////// Inner Classes //////////////////
    /**
     * listener whose events are ignored while "update" is false.
     */
    abstract class LinePropertyListener implements ItemListener, ChangeListener {
        /**
         * When false the overriding handlers return at once, so setting a control from code does
         * not register an edit.
         */
        boolean update = true;

        /**
         * Empty defaults; each anonymous subclass overrides only the event its control fires.
         */
        public void itemStateChanged(ItemEvent e) {
        }

        public void stateChanged(ChangeEvent e) {
        }
    }

    /**
     * changes the axis label and legend fonts at once.
     */
    public class Stylizer implements ActionListener {
        /**
         * Applied unscaled to both axis labels; the legend and the appearance dialog get a scaled
         * copy.
         */
        private final Font font;

        public Stylizer(Font f) {
            font = f;
        }

        public void actionPerformed(ActionEvent e) {
            JFreeChart chart = cPanel.getChart();
            mjoxyplot.getDomainAxis().setLabelFont(font);
            mjoxyplot.getRangeAxis().setLabelFont(font);
            // `getScaledFont` derives the font handed to the appearance dialog and the legend, so
            // those may differ from the axis label size.
            Font fPrime = AxisLabelChangeEdit.getScaledFont(font);

            if (aDialog == null) aDialog = new MjoAppearanceDialog(mg, cPanel.getChart());
            aDialog.setAxisFont(fPrime);
            chart.getLegend().setItemFont(fPrime);
            chart.fireChartChanged(); // apply modification
            // Font changes are not registered as edits, so the whole undo history is dropped after
            // one.
            undoer.discardEditHistory();
        }
    }

    // / Constructor
    public MjoGraph(String titleOfGraph, MjoChartPanel cp) {
        super(titleOfGraph); // set title to the window

        // The chart panel gets a back-reference to this frame before the plot and dataset are read
        // from its chart.
        this.cPanel = cp;
        cPanel.setMjoGraph(this);
        mjoxyplot = (MjoXYPlot) cp.getChart().getXYPlot();
        // Both casts need the chart to carry an `MjoXYPlot` whose dataset is an `MjoDataset`; any
        // other chart fails here with `ClassCastException`.
        mjodataset = (MjoDataset) mjoxyplot.getDataset();

        // The frame always opens with the square size, so "Square" starts selected and "Rect"
        // starts clear.
        targetDim = PREFERRED_DIM2;
        cPanel.setPreferredSize(targetDim);
        mjoxyplot.setChart(cp.getChart());
        cPanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

        // // make cPanel white
        JPanel borderPanel = new JPanel();
        borderPanel.setBackground(Color.white);
        // On OS X the white border panel is made opaque and outlined in gray; elsewhere it gets a
        // lowered etched border.
        if (osx) {
            borderPanel.setOpaque(true);
            borderPanel.setBorder(new LineBorder(Color.gray));
        } else {
            borderPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        }
        borderPanel.add(cPanel);

        // // GridBagLayout: chart at the upper left
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Container contentPane = getContentPane();
        contentPane.setLayout(gridbag);

        gbc.gridy = 0;
        gbc.gridx = 0;
        // The chart spans grid columns 0 and 1 of row 0; the right-side controls take column 2.
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.insets = new Insets(2, 10, 0, 10);

        gridbag.setConstraints(borderPanel, gbc);
        contentPane.add(borderPanel);

        // // control panel below the chart
        logY = new JCheckBox("Log-Y", mjoxyplot.getRangeAxis().getClass() == LogarithmicAxis.class);
        logY.addActionListener(new LogChanger(this, DomainAndRangeManageable.MANAGE_RANGE));
        // Each box starts checked only when the axis class is exactly `LogarithmicAxis`; an axis
        // of a subclass reads as linear here.
        logX = new JCheckBox("Log-X", mjoxyplot.getDomainAxis().getClass() == LogarithmicAxis.class);
        logX.addActionListener(new LogChanger(this, DomainAndRangeManageable.MANAGE_DOMAIN));
        dim1 = new JRadioButton("Rect", (targetDim == PREFERRED_DIM1));
        // Only "Rect" has a listener, and it toggles the size: in a button group, clicking
        // "Square" deselects "Rect" and clicking "Rect" selects it, and either change fires this
        // listener once.
        dim1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                if (targetDim == PREFERRED_DIM1) targetDim = PREFERRED_DIM2;
                else targetDim = PREFERRED_DIM1;

                cPanel.setPreferredSize(targetDim);
                // The preferred size alone does not resize a component that is already laid out,
                // so the size is also set before `pack` rebuilds the window.
                cPanel.setSize(targetDim); // important to re-evaluate sizes
                pack();
            }
        });
        dim2 = new JRadioButton("Square", (targetDim == PREFERRED_DIM2));
        ButtonGroup dimButtonGroup = new ButtonGroup();
        dimButtonGroup.add(dim1);
        dimButtonGroup.add(dim2);
        JPanel resizePanel = new JPanel(new FlowLayout());
        resizePanel.add(dim1);
        resizePanel.add(dim2);
        if (osx) resizePanel.setBorder(new TitledBorder("resize"));
        else resizePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Resize", TitledBorder.CENTER,
                TitledBorder.TOP));

        // Range -10..10 starting at 0; one `Zoomer` instance listens for both mouse and change
        // events of the X slider.
        zsX = new RubberSilder(-10, 10, 0);
        zsX.setPreferredSize(new Dimension(80, 20));
        zsX.setToolTipText("zoom X");
        Zoomer zoomer = new Zoomer(this, DomainAndRangeManageable.MANAGE_DOMAIN);
        zsX.addMouseListener(zoomer);
        zsX.addChangeListener(zoomer);
        // The X zoom, X scroll and Y scroll sliders are inverted; the Y zoom slider is not.
        zsX.setInverted(true);
        msX = new RubberSilder(-10, 10, 0);
        msX.setPreferredSize(new Dimension(80, 20));
        Mover mover = new Mover(this, DomainAndRangeManageable.MANAGE_DOMAIN);
        msX.addMouseListener(mover);
        msX.addChangeListener(mover);
        msX.setToolTipText("scroll X");
        msX.setInverted(true);

        // The Y sliders are the vertical variants, and each gets its own `Zoomer` or `Mover` bound
        // to the range axis.
        zsY = new RubberSilder(SwingConstants.VERTICAL, -10, 10, 0);
        zsY.setPreferredSize(new Dimension(20, 80));
        zoomer = new Zoomer(this, DomainAndRangeManageable.MANAGE_RANGE);
        zsY.addMouseListener(zoomer);
        zsY.addChangeListener(zoomer);
        msY = new RubberSilder(SwingConstants.VERTICAL, -10, 10, 0);
        msY.setPreferredSize(new Dimension(20, 80));
        mover = new Mover(this, DomainAndRangeManageable.MANAGE_RANGE);
        msY.addMouseListener(mover);
        msY.addChangeListener(mover);
        msY.setToolTipText("scroll Y");
        msY.setInverted(true);

        fitButton = new JButton("Fit");
        fitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // // zoom with factor 1.0, then restore the auto bounds
                cPanel.zoomInBoth(1.0, 1.0);
                cPanel.zoomOutBoth(1.0, 1.0);
                // `restoreAutoBounds` resets both axes to the ranges computed from the data;
                // `reFit` runs this handler by clicking the button.
                cPanel.restoreAutoBounds();
            }
        });

        JPanel zoomAndFit = new JPanel(new BorderLayout());
        zoomAndFit.add(zsX, BorderLayout.NORTH);
        zsY.setToolTipText("zoom Y");
        zoomAndFit.add(msX, BorderLayout.CENTER);
        zoomAndFit.add(fitButton, BorderLayout.SOUTH);

        JPanel legendPosPanel = new JPanel(new GridLayout(2, 2));
        legendPosButtons = new JRadioButton[4];

        ButtonGroup legendPosGroup = new ButtonGroup();
        // The chart must be a `FloatLegendChart`; the legend buttons read and set its float legend
        // position.
        final FloatLegendChart lChart = (FloatLegendChart) cPanel.getChart();
        class LegendPosChangeListener implements ActionListener {
            public void actionPerformed(ActionEvent ae) {
                Object whichButton = ae.getSource();
                int pos = 0;
                // Finds the index of the clicked button; the source is always one of the four
                // buttons, so the loop stops within the array, and the index is passed on as the
                // legend position.
                while (whichButton != legendPosButtons[pos])
                    pos++;
                // ok, "pos" indicates the position
                lChart.setFloatLegendPosition(pos);
            }
        }
        ActionListener lpcListener = new LegendPosChangeListener();
        for (int i = 0; i < 4; i++) {
            legendPosButtons[i] = new JRadioButton();
            legendPosPanel.add(legendPosButtons[i]);
            legendPosGroup.add(legendPosButtons[i]);
            // With `GridLayout(2, 2)` the buttons fill row by row, so index 0 is top-left and
            // index 3 is bottom-right; the button matching the chart's current position starts
            // selected.
            legendPosButtons[i].setSelected(lChart.getFloatLegendPosition() == i);
            legendPosButtons[i].addActionListener(lpcListener);
        }
        if (osx) legendPosPanel.setBorder(new TitledBorder("pos"));
        else {
            EmptyBorder paddingBorder = new EmptyBorder(2, 4, 2, 4);
            legendPosPanel.setBorder(new TitledBorder(paddingBorder, "Legend", TitledBorder.CENTER, TitledBorder.TOP));
        }

        // setting grid checkbox
        gridCheck = new JCheckBox("Grid", mjoxyplot.isDomainGridlinesVisible());
        // One checkbox drives both the domain and range gridlines; its start state comes from the
        // domain gridlines only.
        gridCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                boolean b = gridCheck.isSelected();
                mjoxyplot.setDomainGridlinesVisible(b);
                mjoxyplot.setRangeGridlinesVisible(b);
            }
        });

        JPanel logAndGridPanelUpper = new JPanel(new FlowLayout());
        JPanel logAndGridPanel = new JPanel(new BorderLayout());
        JPanel logAndGridPanelLower = new JPanel(new FlowLayout());
        logAndGridPanelUpper.add(logY);
        logAndGridPanelUpper.add(logX);
        logAndGridPanel.add(logAndGridPanelUpper, BorderLayout.NORTH);
        logAndGridPanelLower.add(gridCheck);
        logAndGridPanel.add(logAndGridPanelLower, BorderLayout.CENTER);

        JPanel controls = new JPanel(new FlowLayout());
        controls.add(logAndGridPanel);
        controls.add(legendPosPanel);
        controls.add(resizePanel);
        controls.add(zsY);
        controls.add(msY);
        controls.add(zoomAndFit);

        // Add to main container
        gbc.gridx = 0;
        // The control strip sits in row 1 under the chart and spans two rows and two columns.
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        gbc.insets = new Insets(0, 0, 0, 0);

        gridbag.setConstraints(controls, gbc);
        contentPane.add(controls);

        // // right-side controls
        soloButton = new JButton("Solo");
        hideCheck = new JCheckBox("Hide");
        legendCheck = new JCheckBox("Legend");
        lineCheck = new JCheckBox("Line");
        markCheck = new JCheckBox("Mark");
        legendText = new SelectAllWhenFocusedTextField(10);
        DefaultListModel listmodel = new DefaultListModel();
        dataList = new DnDPermList(listmodel);

        // "#ALL#" is added before the series names so that list index and series index always
        // differ by one.
        listmodel.addElement("#ALL#");
        for (int i = 0; i < mjodataset.getSeriesCount(); i++) {
            listmodel.addElement(mjodataset.getSeriesDisplayedName(i));
        }

        JScrollPane scrolledList = new JScrollPane(dataList);
        // The list gets 10 more pixels of height on OS X than elsewhere.
        if (osx) scrolledList.setPreferredSize(new Dimension(150, 313));
        else scrolledList.setPreferredSize(new Dimension(150, 303));

        dataList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // Ignores the intermediate events fired while a selection drag is in progress and
                // handles only the final selection.
                if (lse.getValueIsAdjusting()) return;
                int[] selIndicesTmp = dataList.getSelectedIndices();
                // An empty selection clears `selIndices` and leaves the checkboxes and other
                // controls as they were.
                if (selIndicesTmp.length == 0) {
                    selIndices = new int[0];
                    return;
                }
                // Selected indices come in ascending order, so "#ALL#" being selected always shows
                // up first; it then selects every series, ignoring the other rows.
                if (selIndicesTmp[0] == 0) { // case "#ALL#" be selected
                    selIndices = new int[mjodataset.getSeriesCount()];
                    for (int i = 0; i < selIndices.length; i++)
                        selIndices[i] = i;
                } else {
                    selIndices = selIndicesTmp;
                    // list index 0 is "#ALL#", so shift to series indices
                    for (int i = 0; i < selIndices.length; i++) {
                        // Shifts list indices down by one to series indices, e.g. list rows {2, 3}
                        // become series {1, 2}.
                        selIndices[i]--;
                    }
                }

                // Each flag stays true only if every selected series has the property, so a mixed
                // selection shows Line or Mark unchecked and Hide checked when any one series is
                // hidden.
                boolean line = true, mark = true, display = true, legend = true;

                for (int i = 0; i < selIndices.length; i++) {
                    MjoXYSeries mseries = mjodataset.getSeries(selIndices[i]);
                    line = line && mseries.hasLine();
                    mark = mark && mseries.hasMark();
                    display = display && mseries.isDisplayed();
                    legend = legend && mseries.isLegendShown();
                }

                // When "#ALL#" is picked on an empty dataset the loop does not run, so Legend,
                // Line and Mark show checked and Hide shows clear before the next check returns.
                hideCheck.setSelected(!display);
                legendCheck.setSelected(legend);
                lineCheck.setSelected(line);
                markCheck.setSelected(mark);

                // The text field, colour, width, line type and mark shown below come from the
                // first selected series only.
                if (selIndices.length == 0) return;
                MjoXYSeries mseries = mjodataset.getSeries(selIndices[0]);
                legendText.setText((String) mjodataset.getSeriesKey(selIndices[0]));
                colorMonitor.setColor(mseries.getColor());
                // // set spinner state (it makes a line Width change event);
                // // therefore I suspend it temporary.
                lineWidthListener.update = false;
                lineWidthSpinner.setValue(new Integer((int) mseries.getLineWidth()));
                lineWidthListener.update = true;

                lineTypeListener.update = false;
                // `setSelectedIndex` fires `itemStateChanged`; with the flag down the new index is
                // shown without registering a stroke edit, and the same holds for the mark combo
                // below.
                lineTypeCombo.setSelectedIndex(mseries.getLineType());
                lineTypeListener.update = true;

                markTypeListener.update = false;
                markTypeCombo.setSelectedIndex(mseries.getMarkType());
                markTypeListener.update = true;

                // // last, status display
                status.setText("\"" + mseries.getSourceFileName() + "\" has " + mseries.getItemCount() + " points");
            }
        });

        // Fires on Enter and renames the selected series to the field's text through an undoable
        // edit that also gets the list, so the displayed name can change.
        legendText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesLegendTextChangeEdit(cPanel.getChart(), mjodataset, mjoxyplot, dataList,
                        selIndices, legendText.getText());
                undoer.doAndRegister(ue);
            }
        });

        lineCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Each checkbox handler passes the box's new state to an edit covering every
                // selected series, so a mixed selection becomes uniform.
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesLineChangeEdit(mjodataset, mjoxyplot, dataList, selIndices, lineCheck
                        .isSelected());
                undoer.doAndRegister(ue);
            }
        });

        markCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ie) {
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesMarkChangeEdit(mjodataset, mjoxyplot, dataList, selIndices, markCheck
                        .isSelected());
                undoer.doAndRegister(ue);
            }
        });
        legendCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ie) {
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesLegendChangeEdit(cPanel.getChart(), mjodataset, mjoxyplot, dataList,
                        selIndices, legendCheck.isSelected());
                undoer.doAndRegister(ue);
            }
        });
        hideCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ie) {
                if (selIndices.length == 0) return;
                // Hide and Solo build the same edit class; Hide passes the checkbox state and true
                // as the last flag.
                OnceDoEdit ue = new SeriesHiddenChangeEdit(cPanel.getChart(), mjodataset, mjoxyplot, dataList,
                        selIndices, hideCheck.isSelected(), true);
                undoer.doAndRegister(ue);
            }
        });
        soloButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ie) {
                if (selIndices.length == 0) return;
                // Solo passes false for both flags, and the Hide box is cleared to match.
                OnceDoEdit ue = new SeriesHiddenChangeEdit(cPanel.getChart(), mjodataset, mjoxyplot, dataList,
                        selIndices, false, false);
                undoer.doAndRegister(ue);
                hideCheck.setSelected(false);
            }
        });
        reloadButton = new JButton("Reload");
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Reloads each selected series from its source file while the wait cursor is
                // shown.
                mg.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                String success = "";
                status.setText("Status: Reloading data...");

                for (int i = 0; i < selIndices.length; i++) {
                    MjoXYSeries mseries = mjodataset.getSeries(selIndices[i]);
                    if (!mseries.reload()) {
                        // Only the last failure is kept in the message; a series that fails to
                        // load keeps its old points.
                        success = "Warning: Failed loading \"" + mseries.getSourceFileName() + "\". " + "data is unchanged.";
                    }
                }
                // re-validate the reloaded data for log axes
                if (logX.isSelected())
                    mjodataset.validateLogX();
                if (logY.isSelected())
                    mjodataset.validateLogY();
                // The chart is notified once after all series are reloaded and validated, not once
                // per series.
                cPanel.getChart().fireChartChanged(); // apply modification
                mg.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                // With no failure, `success` stays empty and the status reads just "Reload done.
                // ".
                status.setText("Reload done. " + success);
            }
        });

        // Widths are whole numbers from 1 to 8; the selection listener shows a series width cut
        // down to an int.
        lineWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 8, 1));
        lineWidthListener = new LinePropertyListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                // Setting the spinner from code also fires `stateChanged`, so the flag check keeps
                // display updates out of the undo history.
                if (!update) return;
                if (selIndices.length == 0) return;
                Integer value = (Integer) lineWidthSpinner.getValue();
                // The spinner value is an `Integer` from the number model and is widened to the
                // float width the edit expects.
                float width = value.floatValue();
                OnceDoEdit ue = new SeriesSizeChangeEdit(mjodataset, mjoxyplot, dataList, selIndices, width);
                undoer.doAndRegister(ue);
            }
        };
        lineWidthSpinner.addChangeListener(lineWidthListener);

        Object[] lineKinds = { "solid", "dotted", "dashed", "double", "triple" };

        lineTypeCombo = new JComboBox(lineKinds);
        lineTypeListener = new LinePropertyListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // A combo change fires both DESELECTED for the old item and SELECTED for the new
                // one; acting only on SELECTED registers one edit per change.
                if (ie.getStateChange() != ItemEvent.SELECTED) return;
                if (!update) return;
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesLineStrokeChangeEdit(mjodataset, mjoxyplot, dataList, selIndices,
                        lineTypeCombo.getSelectedIndex());
                undoer.doAndRegister(ue);
            }
        };
        lineTypeCombo.addItemListener(lineTypeListener);

        // On OS X the mark combo draws the shapes from `ShapeOrder` as icons; elsewhere it lists
        // seven text names, and in both cases the selected index is what the edit receives.
        if (osx) {
            Shape[] shapes = ShapeOrder.getShapeList();
            markTypeCombo = new MarkIconComboBox(shapes);
        } else {
            Object[] shapes = { "circle", "square", "triangle-up", "diamond", "triangle-down", "star", "cross" };
            markTypeCombo = new JComboBox(shapes);
        }

        markTypeListener = new LinePropertyListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() != ItemEvent.SELECTED) return;
                if (!update) return;
                if (selIndices.length == 0) return;
                OnceDoEdit ue = new SeriesMarkShapeChangeEdit(mjodataset, mjoxyplot, dataList, selIndices,
                        markTypeCombo.getSelectedIndex());
                undoer.doAndRegister(ue);
            }
        };
        markTypeCombo.addItemListener(markTypeListener);

        // Clicking the colour swatch with a selection opens the chooser and applies the swatch's
        // colour afterwards to every selected series as one undoable edit.
        colorMonitor = new ColorMonitor(new Dimension(20, 20), 1) {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (selIndices.length == 0) return;
                openColorChooser();
                Color chosenColor = getColor();
                OnceDoEdit ue = new SeriesColorChangeEdit(mjodataset, mjoxyplot, chosenColor, dataList, selIndices);
                undoer.doAndRegister(ue);
            }
        };

        JPanel rightControls = new JPanel(new FlowLayout());
        rightControls.add(scrolledList);
        rightControls.add(colorMonitor);
        rightControls.add(lineCheck);
        rightControls.add(markCheck);
        rightControls.add(lineTypeCombo);
        rightControls.add(markTypeCombo);
        rightControls.add(lineWidthSpinner);
        rightControls.add(legendCheck);
        rightControls.add(legendText);
        rightControls.add(hideCheck);
        rightControls.add(soloButton);
        rightControls.add(reloadButton);
        if (osx) {
            // OS X uses a titled border with no title and a taller panel (170x533) than other
            // systems (160x515).
            rightControls.setBorder(new TitledBorder((String) null));
            rightControls.setPreferredSize(new Dimension(170, 533));
        } else {
            rightControls.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            rightControls.setPreferredSize(new Dimension(160, 515));
        }

        // The right-side controls take column 2 from row 0 across two rows, pinned to the top of
        // their cell.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.insets = new Insets(0, 0, 0, 10);

        gridbag.setConstraints(rightControls, gbc);
        contentPane.add(rightControls);

        // // mouse mode buttons
        class MouseModeChangeListener implements ActionListener {
            public void actionPerformed(ActionEvent ae) {
                Object whichButton = ae.getSource();
                int pos = 0;
                // Same lookup as the legend buttons: the index of the pressed toggle becomes the
                // chart panel's edit mode.
                while (whichButton != mouseModeButtons[pos])
                    pos++;
                cPanel.setEditMode(pos);

            }
        }
        ActionListener mmListener = new MouseModeChangeListener();

        // // left, "mouse action"-label
        JPanel mmPanel = new JPanel();
        JLabel mouseModeLabel = new JLabel("mouse action:");
        mouseModeLabel.setPreferredSize(new Dimension(140, 10));
        mmPanel.add(mouseModeLabel);
        // right, toggle buttons of the mouse modes
        mmPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // Resource paths are resolved through the class loader, so the images must be on the
        // classpath; the array order sets each mode's index.
        String imageReses[] = { "images/zm.png", "images/l.png", "images/e.png", "images/t.png" };
        ButtonGroup mouseModeButtonGroup = new ButtonGroup();
        mouseModeButtons = new JToggleButton[4]; // "zoom", "line", "ellipse", "text"
        for (int i = 0; i < 4; i++) {
            // `getResource` returns null for a missing image, and `ImageIcon` then fails while the
            // frame is still being built.
            Icon icon = new ImageIcon(getClass().getClassLoader().getResource(imageReses[i]));
            mouseModeButtons[i] = new JToggleButton(icon);
            mouseModeButtonGroup.add(mouseModeButtons[i]);
            mouseModeButtons[i].addActionListener(mmListener);

            mmPanel.add(mouseModeButtons[i]);
        }
        if (osx) mmPanel.setPreferredSize(new Dimension(170, 40));
        else mmPanel.setPreferredSize(new Dimension(170, 80));
        // Zoom mode (index 0) is shown as the starting mode; the panel's own edit mode is not set
        // here.
        mouseModeButtons[0].setSelected(true);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);

        gridbag.setConstraints(mmPanel, gbc);
        contentPane.add(mmPanel);

        // // set menu bar
        JMenuBar menubar;

        // HELP MENU
        JMenu helpMenu = new JMenu("Help");
        JMenuItem versionInfoMenu = new JMenuItem("About");
        versionInfoMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Shows the version text in a message dialog with no parent window.
                JOptionPane.showMessageDialog(null, VERSION_INFO, "about", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        helpMenu.add(versionInfoMenu);

        // FILE MENU
        fileMenu = new JMenu("File");
        JMenuItem newFrameMenu = new JMenuItem("New Frame");
        newFrameMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Opens an empty frame by calling `launchNewFrame` with no file arguments.
                launchNewFrame();
            }
        });
        newFrameMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        fileMenu.add(newFrameMenu);

        saveMenu = new JMenuItem("Save");
        saveMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Without an archive name, Save hands off to Save As, which clicks Save again once
                // a name is chosen.
                if (graphArchive == null) {
                    saveAsMenu.doClick();
                    return;
                } // if graphArchive is not specified, save as...
                // try-with-resources closes the file stream even when writing fails.
                try (FileOutputStream fos = new FileOutputStream(new File(graphDirectory, graphArchive))) {
                    ObjectOutput oos;
                    oos = new ObjectOutputStream(fos);
                    // The stream holds the chart object followed by three booleans in this order:
                    // log X, log Y, and whether "Rect" is selected.
                    oos.writeObject(cPanel.getChart());
                    oos.writeBoolean(logX.isSelected());
                    oos.writeBoolean(logY.isSelected());
                    oos.writeBoolean(dim1.isSelected());
                    oos.flush();
                    oos.close();

                    // Adds the saved file to the shared recent list, then rebuilds that menu in
                    // every open frame.
                    recent.add(new File(graphDirectory, graphArchive));
                    Iterator i = frames.iterator();
                    while (i.hasNext()) {
                        // refresh the recent-files menu of every frame
                        JMenuItem rMenu = recent.createMenuItem();
                        MjoGraph m = (MjoGraph) i.next();
                        // Index 4 is the recent-files item: New Frame, Save, Save As and Load fill
                        // slots 0 to 3, so the fresh item replaces it in place.
                        m.fileMenu.remove(4);
                        m.fileMenu.add(rMenu, 4);
                    }
                    status.setText("Saved.");
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // The message uses `graphArchive` before it is cleared, and clearing it makes
                    // the next Save open the Save As dialog.
                    System.out.println(ioe);
                    // The frame keeps no archive name for a file that was not saved.
                    status.setText("Failed to save \"" + graphArchive + "\".");
                    graphArchive = null;
                }

            }
        });
        saveMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        fileMenu.add(saveMenu);

        saveAsMenu = new JMenuItem("Save as..");
        saveAsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                FileDialog fd = new FileDialog(mg, "save as", FileDialog.SAVE);
                // With no archive name yet, the suggested name is year_month_day-numFrame.mjo;
                // `Calendar.MONTH` counts from 0, hence the +1.
                if (graphArchive == null || graphArchive.equals("")) {
                    Calendar now = Calendar.getInstance();
                    int y = now.get(Calendar.YEAR);
                    int m = now.get(Calendar.MONTH) + 1;
                    int d = now.get(Calendar.DAY_OF_MONTH);

                    fd.setFile(y + "_" + m + "_" + d + "-" + numFrame + ".mjo");
                } else {
                    fd.setFile(graphArchive);
                }
                fd.setVisible(true);
                // A null file means the dialog was cancelled, and the stored name and directory
                // stay as they were.
                if (fd.getFile() == null) return;

                graphDirectory = fd.getDirectory();
                graphArchive = fd.getFile();
                // The name and directory are stored before Save is clicked, so Save writes to the
                // chosen file and takes the writing branch.
                saveMenu.doClick();
                try {
                    // A chart without a title throws `NullPointerException` here and the window
                    // title is left unchanged.
                    String tt = cPanel.getChart().getTitle().getText();
                    setTitle(tt); // title becomes "title:archive"
                } catch (NullPointerException npe) {
                }
            }
        });
        fileMenu.add(saveAsMenu);

        JMenuItem loadMenu = new JMenuItem("Load..");
        loadMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                FileDialog fd = new FileDialog(mg, "load");
                fd.setVisible(true);
                // getFile() returns null if the user has canceled the dialog
                if (fd.getFile() == null) return;
                // Opening goes through the shared recent-files group, which acts on whichever
                // frame last had focus.
                recent.openFile(new File(fd.getDirectory(), fd.getFile()));
            }
        });
        fileMenu.add(loadMenu);

        // Only the first frame loads the command definitions and creates the shared recent-files
        // group; a failure to load `commands.xml` ends the process with status 1.
        if (recent == null) {
            try {
                InputStream xml = getClass().getClassLoader().getResourceAsStream("commands.xml");
                CommandManager.defaultInstance().load(xml);
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(1);
            }

            recent = new RecentFileGroup();
            recent.setMjo(this);
        }
        // Every frame gets its own menu item from the shared group, placed at index 4 as Save
        // expects.
        JMenuItem rMenu = recent.createMenuItem();
        fileMenu.add(rMenu);
        fileMenu.addSeparator();

        JMenuItem quitMenu = new JMenuItem("Close");
        quitMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Goes through the overridden `dispose`, so closing the last frame also ends the
                // process.
                mg.dispose();
            }
        });
        fileMenu.add(quitMenu);

        // EDIT MENU
        JMenu editMenu = new JMenu("Edit");
        // Each frame has its own undo history; the Undo and Redo items are bound to its actions.
        undoer = new UndoSystem();
        JMenuItem undoMenuItem = new JMenuItem(undoer.getUndoAction());
        undoMenuItem.setText("Undo");
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        JMenuItem redoMenuItem = new JMenuItem(undoer.getRedoAction());
        redoMenuItem.setText("Redo");
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        editMenu.add(undoMenuItem);
        editMenu.add(redoMenuItem);
        editMenu.addSeparator();

        // One handler serves both drag-and-drop onto the list and the "Add series" and "Delete
        // series" menu items.
        importHandler = new ImportHandler(mg);

        dataList.setTransferHandler(importHandler);
        dataList.setImportHandler(importHandler);

        JMenuItem addSeriesMenu = new JMenuItem("Add series");
        addSeriesMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // forward task to importHandler (=to dataList)
                FileDialog fd = new FileDialog(mg);
                fd.setVisible(true);
                // A cancelled dialog returns null and nothing is imported.
                if (fd.getFile() != null) {
                    importHandler.importFile(dataList, new File(fd.getDirectory(), fd.getFile()));
                }
            }
        });
        addSeriesMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        editMenu.add(addSeriesMenu);

        JMenuItem deleteSeriesMenu = new JMenuItem("Delete series");
        deleteSeriesMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int ans = JOptionPane.showConfirmDialog(null, "Really delete the selected series(es)?\n"
                        + "Undo history will be discarded at the same time.", "delete", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (ans == JOptionPane.YES_OPTION) {
                    // Passes the current series indices; the dialog text warns that deleting
                    // discards the undo history.
                    importHandler.deleteSeries(dataList, selIndices);
                }
            }
        });
        deleteSeriesMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        editMenu.add(deleteSeriesMenu);

        JMenuItem delAllAnnotationsItem = new JMenuItem("Delete All Annotations");
        delAllAnnotationsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int ans = JOptionPane.showConfirmDialog(null, "Really delete the all objects?\n"
                        + "This command discards the undo history.", "delete", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                // Runs only after the user confirms, since the dialog says the undo history is
                // discarded.
                if (ans == JOptionPane.YES_OPTION) cPanel.deleteAllAnnotations();
            }
        });
        editMenu.add(delAllAnnotationsItem);
        editMenu.addSeparator();

        // change various colors and fonts
        JMenuItem appearanceItem = new JMenuItem("Appearance..");
        appearanceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The appearance dialog is built once per frame and then only shown again.
                if (aDialog == null) aDialog = new MjoAppearanceDialog(mg, cPanel.getChart());
                aDialog.setVisible(true);
            }
        });
        appearanceItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        editMenu.add(appearanceItem);

        // TOOLS MENU
        JMenu toolsMenu = new JMenu("Tools");

        JMenuItem exportItem = new JMenuItem("Export..");
        exportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The export dialog is created once and shared by every frame, with the PostScript
                // orientation preset to portrait.
                if (export == null) {
                    // let the export dialog start in the desktop folder
                    String s = System.getProperty("user.home");
                    // `user.home` is pointed at the Desktop folder while the dialog is built, so
                    // it starts there.
                    System.setProperty("user.home", s + System.getProperty("file.separator") + "Desktop");
                    export = new ExportDialog();
                    // The real home path is restored straight after construction so that later
                    // lookups see it again.
                    System.setProperty("user.home", s);
                    Properties pro = new Properties();
                    pro.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
                    export.setUserProperties(pro);
                }
                FloatLegendChart chart = (FloatLegendChart) cPanel.getChart();
                // Image use is switched off while exporting and the previous setting is restored
                // afterwards.
                boolean b = chart.getUseImage();
                chart.setUseImage(false);
                export.showExportDialog(null, "Export Graph as ...", cPanel, "graph");
                chart.setUseImage(b);
            }
        });
        exportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        toolsMenu.add(exportItem);

        toolsMenu.addSeparator();
        final JCheckBoxMenuItem toolTipToggle = new JCheckBoxMenuItem("Display Tooltip", false);
        toolTipToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Tooltips start off and this item switches the chart panel's tooltips.
                cPanel.setDisplayToolTips(toolTipToggle.isSelected());
            }
        });
        toolTipToggle.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        toolsMenu.add(toolTipToggle);

        JMenuItem editDataItem = new JMenuItem("Edit data file..");
        editDataItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // // opens the source files in a text editor on OS X:
                // open -t filename ...
                List cmdSeq = new ArrayList();
                // Builds the argument array `open -t file1 file2 ...`, one entry per selected
                // series; an array passed to `exec` runs without a shell.
                cmdSeq.add("open");
                cmdSeq.add("-t");
                for (int i = 0; i < selIndices.length; i++) {
                    MjoXYSeries mseries = mjodataset.getSeries(selIndices[i]);
                    cmdSeq.add(mseries.getFormalSourceFileName());
                }
                String[] cmd = (String[]) cmdSeq.toArray(new String[0]);

                try {
                    // Only a failure to start the process is caught; nothing waits for the editor
                    // or checks its exit code.
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException ioe) {
                    status.setText("failed to open file(s). (This command is macOSX only)");
                }
            }
        });
        editDataItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        toolsMenu.add(editDataItem);
        // The item is enabled only on OS X, where the `open` command exists.
        editDataItem.setEnabled(osx);

        // SCRIPT MENU
        JMenu scriptMenu = new JMenu("Script");
        JMenu stylePullRight = new JMenu("Font Style");

        final JCheckBoxMenuItem monochromeItem = new JCheckBoxMenuItem("Black-and-White Mode", mjodataset
                .isMonochromeMode());
        monochromeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Checking sets the swatch, every series and its plot paint to black and sets the
                // background and outline to white and the grid, axes and title to black;
                // unchecking only clears the mode flag and restores no colours.
                if (monochromeItem.isSelected()) {
                    colorMonitor.setColor(Color.black);
                    for (int i = 0; i < mjodataset.getSeriesCount(); i++) {
                        MjoXYSeries mseries = mjodataset.getSeries(i);
                        mseries.setColor(Color.black);
                        // Both the series' stored colour and the plot's paint for series i are
                        // set, since each holds its own copy of the colour.
                        mjoxyplot.setPaint(i, Color.black);
                    }
                    if (aDialog == null) aDialog = new MjoAppearanceDialog(mg, cPanel.getChart());
                    aDialog.setPlotAreaColor(Color.white);
                    aDialog.setOutlineColor(Color.white);
                    aDialog.setGridlineColor(Color.black);
                    aDialog.setAxisColor(Color.black);
                    aDialog.setTitleColor(Color.black);
                    mjodataset.setMonochromeMode(true);

                    // These colour changes are not registered as edits, so the undo history is
                    // dropped as with font styles.
                    undoer.discardEditHistory();
                } else mjodataset.setMonochromeMode(false);
            }
        });
        scriptMenu.add(monochromeItem);

        JMenuItem defaultStyle = new JMenuItem("small");
        JMenuItem reportStyle = new JMenuItem("report");
        JMenuItem powerpointStyle = new JMenuItem("powerpoint");
        // Three presets: the library's default axis label font, plain 16-point SansSerif, and bold
        // 16-point SansSerif.
        defaultStyle.addActionListener(new Stylizer(Axis.DEFAULT_AXIS_LABEL_FONT));
        reportStyle.addActionListener(new Stylizer(new Font("SansSerif", Font.PLAIN, 16)));
        powerpointStyle.addActionListener(new Stylizer(new Font("SansSerif", Font.BOLD, 16)));
        stylePullRight.add(defaultStyle);
        stylePullRight.add(reportStyle);
        stylePullRight.add(powerpointStyle);
        scriptMenu.add(stylePullRight);

        menubar = new JMenuBar();
        menubar.add(fileMenu);
        menubar.add(editMenu);
        menubar.add(toolsMenu);
        menubar.add(scriptMenu);
        menubar.add(helpMenu); // lastly
        setJMenuBar(menubar);

        // // status line at the bottom
        status = new JLabel("Status: Ready.");
        // The status line sits in row 3 under the control strip, left-aligned across two columns.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 0);

        gridbag.setConstraints(status, gbc);
        contentPane.add(status);

        // Must run after `status`, `colorMonitor` and the width, type and mark listeners exist,
        // since selecting "#ALL#" runs the selection listener, which uses all of them and sets
        // `selIndices` to every series.
        dataList.setSelectedIndex(0);
        // The coordinate tracker and point picker both write to `status`, so they are added after
        // it is created.
        addPointTrack();
        addEntitySelect();
        // // keep track of all frames
        if (frames == null) frames = new ArrayList();
        // The shared frame list is created by the first frame and grows by one per frame.
        frames.add(this);

        // the focused frame becomes the target of the recent-files menu
        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent we) {
                // The frame that gains focus becomes the target of the shared recent-files group,
                // so files opened from it land in that frame.
                recent.setMjo(mg);
            }

            public void windowLostFocus(WindowEvent we) {
            }
        });
    }

    /**
     * Adds a motion listener that shows the data coordinates under the pointer in the status line
     * while moving or dragging.
     */
    protected void addPointTrack() {
        // addPointTrack tracks points by its motion.
        cPanel.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent me) {
                printCoordinates(me);
            }

            public void mouseMoved(MouseEvent me) {
                printCoordinates(me);
            }

            protected void printCoordinates(MouseEvent me) {
                // // if rightside mouse button is pressed...
                if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
                // // OK, mouse motion or left drag...
                Point2D p = cPanel.translateScreenToJava2D(me.getPoint());

                // The point is first mapped from screen to Java2D space, then each axis turns its
                // coordinate into a data value using the data area and the axis edge.
                double x = mjoxyplot.getDomainAxis().java2DToValue(p.getX(), cPanel.getScreenDataArea(),
                        mjoxyplot.getDomainAxisEdge());

                double y = mjoxyplot.getRangeAxis().java2DToValue(p.getY(), cPanel.getScreenDataArea(),
                        mjoxyplot.getRangeAxisEdge());

                // The plot formats the numbers, so how many digits show is decided there.
                status.setText("(" + mjoxyplot.formatX(x) + ", " + mjoxyplot.formatY(y) + ")");
            }
        });
    }

    /**
     * Adds a chart click listener that selects the clicked point's series in the list and reports
     * the point in the status line.
     */
    protected void addEntitySelect() {
        // entity select just displays it on bottom
        cPanel.addChartMouseListener(new ChartMouseListener() {
            public void chartMouseClicked(ChartMouseEvent e) {
                ChartEntity ce = e.getEntity();
                if (ce instanceof XYItemEntity) {
                    XYItemEntity xyie = (XYItemEntity) ce;
                    int n = xyie.getItem();
                    int s = xyie.getSeriesIndex();
                    MjoXYSeries mseries = mjodataset.getSeries(s);
                    double x = mjodataset.getXValue(s, n);
                    double y = mjodataset.getYValue(s, n);
                    // List row s+1 is series s; selecting it runs the selection listener, which
                    // writes its own status text first.
                    dataList.setSelectedIndex(s + 1);
                    // Written after the selection so the point report replaces the listener's
                    // text; n is the item index counted from 0.
                    status.setText(n + "th point of \"" + mseries.getKey() + "\" " + "(" + x + "," + y + ")");
                }
            }

            public void chartMouseMoved(ChartMouseEvent e) {
            }
        });
    }

    /**
     * Enables or disables every per-series control on the right side at once; the data list stays
     * enabled.
     */
    public void setRightControlsEnabled(boolean b) {
        hideCheck.setEnabled(b);
        legendCheck.setEnabled(b);
        lineCheck.setEnabled(b);
        markCheck.setEnabled(b);
        legendText.setEnabled(b);
        soloButton.setEnabled(b);
        lineWidthSpinner.setEnabled(b);
        lineTypeCombo.setEnabled(b);
        markTypeCombo.setEnabled(b);
        reloadButton.setEnabled(b);
        colorMonitor.setEnabled(b);
    }

    public boolean isLogX() {
        return logX.isSelected();
    }

    public boolean isLogY() {
        return logY.isSelected();
    }

    /**
     * Clicks the Fit button from code, so the fit runs at once on the calling thread.
     */
    public void reFit() { // simulates click
        fitButton.doClick();
    }

    // ////////////// Launcher Statements below //////////////////
    public static void main(String args[]) {
        // Each argument is a data file path that becomes one series of the first frame.
        launchNewFrame(args);
    }

    /**
     * Builds a dataset from the file paths, wraps it in a chart and panel, and shows a new frame
     * that disposes itself on close.
     */
    public static void launchNewFrame(String args[]) {
        MjoDataset ds = new MjoDataset();
        for (int i = 0; i < args.length; i++) {
            File file = new File(args[i]);
            // A missing file ends the process with status 0 before any frame is built, even when
            // other frames are open.
            if (!file.exists()) {
                System.err.println("cannot open " + args[i]);
                System.exit(0);
            }
            // Series are added in argument order, so the first path becomes series 0.
            ds.addSeries(args[i]);
        }
        // make chart
        JFreeChart mjoChart = FloatLegendChart.createMjoChart(ds);
        // make frame
        numFrame++;
        // The count is raised before the frame is built, so titles run graph1, graph2, and so on;
        // after closes, a number can repeat.
        MjoGraph mjoFrame = new MjoGraph("graph" + numFrame,
                new MjoChartPanel(mjoChart, false, false, false, false, true));
        mjoFrame.pack();
        // `DISPOSE_ON_CLOSE` sends window closing through the overridden `dispose`, which keeps
        // the frame count and list correct.
        mjoFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mjoFrame.setVisible(true);
    }

    /**
     * Opens an empty frame with no series.
     */
    public static void launchNewFrame() {
        String[] ss = {};
        launchNewFrame(ss);
    }

    /**
     * if a chart is available as a parameter.
     * 
     * @return frame itself in order to import the reference to the plot.
     */
    public static MjoGraph launchNewFrame(JFreeChart jfc) {
        // chart prepared. make graph frame
        numFrame++;
        // Same steps as the file-based launcher, but uses a chart built elsewhere and returns the
        // frame to the caller.
        MjoGraph mjoFrame = new MjoGraph("graph" + numFrame,
                new MjoChartPanel(jfc, false, false, false, false, true));
        mjoFrame.pack();
        mjoFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mjoFrame.setVisible(true);
        return mjoFrame;
    }

    // ///////////// override for JFrame statements ///////////
    public void dispose() {
        // Reverses the bookkeeping of the launchers: the count drops and the frame leaves the
        // shared list before the window is released.
        numFrame--;
        frames.remove(this);
        super.dispose();
        // When the last frame closes, the process exits with status 0.
        if (numFrame == 0) System.exit(0);
    }

    /**
     * Once the graph has been saved, the archive file name is appended after a colon, e.g.
     * "graph1:data.mjo".
     */
    public void setTitle(String t) {
        if (graphArchive == null) super.setTitle(t);
        else super.setTitle(t + ":" + graphArchive);
    }
}
