/*
 * Builds a three-tab appearance editor (Graph, Axis, BG-Color) for one JFreeChart owned by an
 * MjoGraph. setChart copies the chart's title, axis, colour and tick state into fields, and the
 * constructor seeds its widgets from those fields. Widget actions call setters, which store the
 * new value and then mostly build an OnceDoEdit and pass it to mg.undoer.doAndRegister so the
 * change can be undone. Outline paint, gridline visibility and anti-aliasing are written to the
 * chart directly instead. As a ChartChangeListener the dialog re-reads both axes on every chart
 * change and refreshes the Axis tab.
 */
package mjo.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import mjo.components.ColorMonitor;
import mjo.components.GradientPaintChooser;
import mjo.components.SelectAllWhenFocusedTextField;
import mjo.components.URLImageChooser;
import mjo.undo.AxisLabelChangeEdit;
import mjo.undo.BackgroundColorChangeEdit;
import mjo.undo.ChartTitleChangeEdit;
import mjo.undo.OnceDoEdit;
import mjo.undo.TickSpacingEdit;
import mjo.undo.ViewChangeEdit;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;

import say.swing.JFontChooser;

/**
 * Dialog to set appearance of MjoGraph
 */
class MjoAppearanceDialog extends JDialog implements ChartChangeListener {

    /** default format for log scale */
    protected final static DecimalFormat dflog = new DecimalFormat("0.##E0");

    /** default format for linear scale */
    protected final static DecimalFormat dflinear = new DecimalFormat("##.##");


    /**
     * Chart being edited; when it is null, the fire*Edit methods build no edit.
     */
    private JFreeChart chart;
    private XYPlot xyplot;
    /**
     * Domain (xa) and range (ya) axes, cached by setChart and replaced on every chartChanged call.
     */
    private ValueAxis xa;
    private ValueAxis ya;


    /**
     * Display flags copied from the chart by setChart and used as the initial check box states.
     */
    private boolean showLabel;
    private boolean showTickmark;
    private boolean showGrid;
    private boolean antiAliased;

    private String titleText;
    private String subtitleText;
    private String xText;
    private String yText;
    private Paint titleColor;
    private Paint axisColor;
    private Paint plotAreaColor;
    private Paint outlineColor;
    private Paint gridColor;

    private Font titleFont;
    private Font axisFont;
    private Font legendFont;

    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;

    /**
     * Set to -1 by the tick fields and by setChart/chartChanged when the axis picks its own units.
     * Otherwise it holds the fixed tick size, e.g. 0.5.
     */
    private double xSpacing; // negative number means automatic
    private double ySpacing;

    /**
     * Kept in 0..1 and mapped to the 0..100 slider, so 0.35 shows as 35.
     */
    private float bgAlpha; //background image alpha

    /**
     * One chooser is shared by the title, legend and axis font buttons. Each button preselects its
     * own current font before showing it.
     */
    private final JFontChooser fontChooser;

    private final JTextField tField;
    private final JTextField xField;
    private final JTextField yField;
    private final JTextField xMinField;
    private final JTextField xMaxField;
    private final JTextField yMinField;
    private final JTextField yMaxField;
    private final JTextField xSpecificTick;
    private final JTextField ySpecificTick;
    private final JCheckBox labelCheck;
    private final JCheckBox markCheck;
    private final JCheckBox gridCheck;
    private final JCheckBox aaCheck;
    private final JCheckBox shadowCheck;
    private final JCheckBox markFilledCheck;
    private final JButton tFont;
    private final JButton aFont;
    private final JButton lFont;

    /**
     * Colour swatches. Their overridden mouseClicked opens the matching chooser, and each swatch
     * is passed into the undo edits, which read the colour from it.
     */
    private final ColorMonitor tColor;

    private final ColorMonitor aColor;

    private final ColorMonitor plotColor;
    private final ColorMonitor outline;
    private final ColorMonitor grid;
    private final JSlider bgAlphaSlider;

    /**
     * Holds this dialog so anonymous classes, where "this" means the inner object, can use it as
     * the GradientPaintChooser owner.
     */
    private final Dialog thisDialog;

    private final MjoGraph mg;

    /**
     * Background image chooser, created on the first "BG image" click and then reused.
     */
    private URLImageChooser icDialog;

    /**
     * constructs MjoAppearanceDialog for the given chart
     * 
     * @param parent
     * @param jfc
     */
	MjoAppearanceDialog(final MjoGraph parent, JFreeChart jfc) {
		// Registers this dialog as an owned window of the graph, which is also kept as mg for undo
		// and plot access.
		super(parent, "Appearance");
		this.mg = parent;
		icDialog = null;
		// Must run before any widget is created, because the fields, buttons and check boxes take
		// their initial values from the fields setChart fills.
		setChart(jfc);

		// On macOS the frame decoration is drawn by the root pane and marked as a palette through
		// a Quaqua client property.
		if (MjoGraph.osx) {
			setUndecorated(true);
			JRootPane rootPane = getRootPane();
			rootPane.setWindowDecorationStyle(JRootPane.FRAME);
			rootPane.setFont(new Font("Lucida Grande", Font.PLAIN, 11)); // フォントサイズを小さくする
			rootPane.putClientProperty("Quaqua.RootPane.isPalette", Boolean.TRUE);

		}
		thisDialog = this;

		fontChooser = new JFontChooser();

		JTabbedPane tabPane = new JTabbedPane();

		JPanel tp = new JPanel();
		JPanel ap = new JPanel();
		JPanel op = new JPanel();

		// Pressing Enter commits the text. Plain typing or focus loss does not change the title.
		tField = new SelectAllWhenFocusedTextField(titleText, 10);
		tField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setTitleText(tField.getText());
			}
		});

		Dimension monitorSize = new Dimension(20, 20);

		tColor = new ColorMonitor(monitorSize, 1, Color.black) {
			@Override
            public void mouseClicked(MouseEvent e) {
				// A gradient or other non-Color title paint cannot seed JColorChooser, so the
				// click is ignored in that case.
				if (!(titleColor instanceof Color))
					return;
				Color chosenColor = JColorChooser.showDialog(tColor, "color", (Color) titleColor);
				if (chosenColor == null)
					return;
				// The swatch is updated first, then the setter. The title edit is handed tColor
				// and can read the new colour from it.
				setColor(chosenColor);
				setTitleColor(chosenColor);

			}
		};
		tColor.setToolTipText("color for title and legend");
		tFont = new JButton("Font");
		tFont.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				// Preselects the current title font. The font is applied only if the user
				// approves, so cancel leaves the chart unchanged.
				fontChooser.setSelectedFont(titleFont);
				int result = fontChooser.showDialog(tFont);
				if (result == JFontChooser.APPROVE_OPTION)
					setTitleFont(fontChooser.getSelectedFont());
			}
		});

		lFont = new JButton("Legend Font");
		lFont.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				fontChooser.setSelectedFont(legendFont);
				int result = fontChooser.showDialog(lFont);
				if (result == JFontChooser.APPROVE_OPTION)
					setLegendFont(fontChooser.getSelectedFont());
			}
		});
		JPanel cf1 = new JPanel();
		cf1.add(tColor, BorderLayout.WEST);
		cf1.add(tFont, BorderLayout.EAST);

		tp.add(new JLabel("Title"));
		tp.add(tField);
		tp.add(cf1);
		tp.add(lFont);

		JLabel xName = new JLabel("X-label");
		JLabel yName = new JLabel("Y-label");
		xName.setAlignmentX(Component.LEFT_ALIGNMENT);
		yName.setAlignmentX(Component.LEFT_ALIGNMENT);

		xField = new SelectAllWhenFocusedTextField(xText, 10);
		yField = new SelectAllWhenFocusedTextField(yText, 10);
		xField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setXLabel(xField.getText());
			}
		});
		yField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setYLabel(yField.getText());
			}
		});

		aFont = new JButton("Font");
		aColor = new ColorMonitor(monitorSize, 1, Color.black) {
			@Override
            public void mouseClicked(MouseEvent e) {
				if (!(axisColor instanceof Color))
					return;
				Color chosenColor = JColorChooser.showDialog(aColor, "color", (Color) axisColor);
				if (chosenColor == null)
					return;
				setColor(chosenColor);
				setAxisColor(chosenColor);
			}
		};
        aFont.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				fontChooser.setSelectedFont(axisFont);
				int result = fontChooser.showDialog(aFont);
				if (result == JFontChooser.APPROVE_OPTION)
					setAxisFont(fontChooser.getSelectedFont());
			}
		});

		JPanel cf2 = new JPanel();
		cf2.add(aColor, BorderLayout.WEST);
		cf2.add(aFont, BorderLayout.EAST);

		// These check boxes start from the x axis flags only, as setChart reads tick visibility
		// from xa.
		labelCheck = new JCheckBox("Number", showLabel);
		markCheck = new JCheckBox("Tickmark", showTickmark);
		labelCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setLabelVisible(labelCheck.isSelected());
			}
		});
		markCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setTickmarkVisible(markCheck.isSelected());
			}
		});

		xMinField = new SelectAllWhenFocusedTextField(4);
		xMaxField = new SelectAllWhenFocusedTextField(4);
		yMinField = new SelectAllWhenFocusedTextField(4);
		yMaxField = new SelectAllWhenFocusedTextField(4);

		xMinField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				// Text that is not a number, such as "abc", is dropped silently and the bounds
				// stay as they were. Inputs like "1e3" parse to 1000.
				try {
					Double val = Double.valueOf(xMinField.getText());
					setXMin(val.doubleValue());
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});

		xMaxField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				try {
					Double val = Double.valueOf(xMaxField.getText());
					setXMax(val.doubleValue());
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});

		yMinField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				try {
					Double val = Double.valueOf(yMinField.getText());
					setYMin(val.doubleValue());
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});

		yMaxField.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				try {
					Double val = Double.valueOf(yMaxField.getText());
					setYMax(val.doubleValue());
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});

		xSpecificTick = new SelectAllWhenFocusedTextField(3);
		ySpecificTick = new SelectAllWhenFocusedTextField(3);
		// Must come after all six range and tick fields exist, because it writes the formatted
		// bounds and spacing into them.
		formatAndScaling();

		xSpecificTick.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				try {
					Double val = Double.valueOf(xSpecificTick.getText());
					double valD = val.doubleValue();
					// Zero or any negative entry becomes the -1 automatic marker. For example, "0"
					// leads to setXSpacing(-1) and the field later shows "auto".
					if(valD <=0) valD = -1.0; // negative number means automatic
					setXSpacing(valD);
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});
		xSpecificTick.setToolTipText("'0' or minus value for auto scaling");

		ySpecificTick.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				try {
					Double val = Double.valueOf(ySpecificTick.getText());
					double valD = val.doubleValue();
					if(valD <=0) valD = -1.0; // negative number means automatic
					setYSpacing(valD);
				} catch (NumberFormatException nfe) {
					// ignore non-numeric input
				}
			}
		});
		ySpecificTick.setToolTipText("'0' or minus value for auto scaling");

		javax.swing.border.EmptyBorder zeroBorder = new javax.swing.border.EmptyBorder(
				new Insets(0, 0, 0, 0));

		JLabel xRLabel = new JLabel("X:");
		JLabel yRLabel = new JLabel("Y:");

		//	+----+---+-----+---+-------+
		//	|X:  |MIN| ~ |MAX| , |TICK   |
		//  +-+--+---+-----+---+-------+

		JLabel tildeLabel = new JLabel("~");
		JLabel deltaLabel = new JLabel(",");

		JLabel tildeLabel2 = new JLabel("~");
		JLabel deltaLabel2 = new JLabel(",");

		xRLabel.setBorder(zeroBorder);
		yRLabel.setBorder(zeroBorder);
		tildeLabel.setBorder(zeroBorder);
		deltaLabel.setBorder(zeroBorder);
		tildeLabel2.setBorder(zeroBorder);
		deltaLabel2.setBorder(zeroBorder);

		JPanel rPanel = new JPanel();
		JPanel rPanel2 = new JPanel();

		rPanel.add(xRLabel);
		rPanel.add(xMinField);
		rPanel.add(tildeLabel);
		rPanel.add(xMaxField);
		rPanel.add(deltaLabel);
		rPanel.add(xSpecificTick);

		rPanel2.add(yRLabel);
		rPanel2.add(yMinField);
		rPanel2.add(tildeLabel2);
		rPanel2.add(yMaxField);
		rPanel2.add(deltaLabel2);
		rPanel2.add(ySpecificTick);

		ap.add(xName);
		ap.add(xField);
		ap.add(yName);
		ap.add(yField);
		ap.add(cf2);

		ap.add(new JSeparator());
		ap.add(labelCheck);
		ap.add(markCheck);
		ap.add(rPanel);
		ap.add(rPanel2);

		plotColor = new ColorMonitor(monitorSize, 1, Color.white) {
			@Override
            public void mouseClicked(MouseEvent e) {
				if (!(plotAreaColor instanceof Color))
					return;
				Color chosenColor = JColorChooser.showDialog(plotColor, "color",
						(Color) plotAreaColor);
				if (chosenColor == null)
					return;
				setColor(chosenColor);
				setPlotAreaColor(chosenColor);
			}
		};
		outline = new ColorMonitor(monitorSize, 1, Color.white) {
			// Created lazily on the first click and kept, so the dialog reuses its last state.
			GradientPaintChooser gpc = null;

			@Override
            public void mouseClicked(MouseEvent e) {
				if (gpc == null) {
					gpc = new GradientPaintChooser(thisDialog);
					gpc.pack();
				}
				gpc.setVisible(true);
				// Read after setVisible returns. A null paint means nothing was chosen and the
				// outline is left alone.
				Paint paint = gpc.getGradientPaint();
				if(paint == null) return;
				setOutlineColor(paint);
				// The swatch shows only the gradient's first colour, since a ColorMonitor holds a
				// Color, not a Paint.
				setColor(gpc.getColor1());
			}
		};
		grid = new ColorMonitor(monitorSize, 1,
				(Color) XYPlot.DEFAULT_OUTLINE_PAINT) {
			@Override
            public void mouseClicked(MouseEvent e) {
				if (!(gridColor instanceof Color))
					return;
				Color chosenColor = JColorChooser.showDialog(grid, "color", (Color) gridColor);
				if (chosenColor == null)
					return;
				setColor(chosenColor);
				setGridlineColor(chosenColor);
			}
		};

		gridCheck = new JCheckBox("Grid", showGrid);
		gridCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setGridlineVisible(gridCheck.isSelected());
			}
		});

		aaCheck = new JCheckBox("Anti-alias", antiAliased);
		aaCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				setAntiAliased(aaCheck.isSelected());
			}
		});


		shadowCheck = new JCheckBox("Drop-shadow", false);
		shadowCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				mg.mjoxyplot.set3DEffect(mg.mjodataset, shadowCheck.isSelected());
			}
		});


		// Defaults to filled marks unless the graph's plot reports otherwise.
		boolean initialFilled = true;
		if (mg != null) {
                    initialFilled = mg.mjoxyplot.getMarkFilled();
		}

		markFilledCheck = new JCheckBox("Fill marks", initialFilled);
		markFilledCheck.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				mg.mjoxyplot.setMarkFilled(markFilledCheck.isSelected());

			}
		});
		JButton bgImageButton = new JButton("BG image");
		bgImageButton.addActionListener( new ActionListener(){
			@Override
            public void actionPerformed(ActionEvent ae){
				if(icDialog == null)
					icDialog = new URLImageChooser(mg, mg.mjoxyplot, "Background image");
				icDialog.setVisible(true);
			}
		});

		//slider of background image alpha
		bgAlphaSlider = new JSlider(0, 100, (int)(bgAlpha*100.0f));
		// The alpha is applied on mouse release, so one drag gives a single edit. For example,
		// slider 35 gives 35/100.0f = 0.35f.
		bgAlphaSlider.addMouseListener( new MouseAdapter(){
			@Override
            public void mouseReleased(MouseEvent e){
				float alpha = bgAlphaSlider.getValue()/100.0f;
				setBackgroundImageAlpha(alpha);
			}

		});


		op.add(new JLabel("Plot area"));
		op.add(plotColor);

		op.add(new JLabel("Background"));
		op.add(outline);

		op.add(new JLabel("Outline, Gird"));
		op.add(grid);

		op.add(bgImageButton);
		op.add(new JLabel("Image alpha:"));
		op.add(bgAlphaSlider);


		tp.add(aaCheck);
		tp.add(shadowCheck);
		tp.add(markFilledCheck);


		// The undo and redo items share the graph's undo manager actions, so edits made here can
		// be undone from either window. The shortcut key is the platform menu key (Command on
		// macOS, Control elsewhere).
		JMenuItem undoMenuItem = new JMenuItem(mg.undoer.getUndoAction());
		undoMenuItem.setText("Undo");
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
		JMenuItem redoMenuItem = new JMenuItem(mg.undoer.getRedoAction());
		redoMenuItem.setText("Redo");
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask()));

		JMenuBar menubar = new JMenuBar();
		JMenu editMenu = new JMenu("Edit");
		editMenu.add(undoMenuItem);
		editMenu.add(redoMenuItem);
		menubar.add(editMenu);

		setJMenuBar(menubar);

		tabPane.addTab("Graph", tp);
		tabPane.addTab("Axis", ap);
		tabPane.addTab("BG-Color", op);

		getContentPane().add(tabPane);

		// Fixed preferred size, then pack lays the tabs out at that size.
		super.setPreferredSize(new Dimension(240, 300));
		pack();
	}

	/* -----------------------------------*
	 * initialize and set default setting.
	 * ----------------------------------- */
    protected void defaultSetting() {
		// Values used when no chart is available. setChart calls this first and then overwrites
		// each field from the chart.
		titleText = "";
		titleColor = TextTitle.DEFAULT_TEXT_PAINT;
		titleFont = TextTitle.DEFAULT_FONT;
		axisFont = org.jfree.chart.axis.Axis.DEFAULT_AXIS_LABEL_FONT;
		axisColor = org.jfree.chart.axis.Axis.DEFAULT_AXIS_LABEL_PAINT;
		showLabel = true;
		xText = "";
		yText = "";
		xMin = 0.0;
		xMax = 1.0;
		yMin = 0.0;
		yMax = 1.0;
		plotAreaColor = Color.white;
		outlineColor = Color.white;
		showGrid = true;
		gridColor = XYPlot.DEFAULT_OUTLINE_PAINT;
		antiAliased = true;
	}


	public JFreeChart getChart() {
		return chart;
	}

	/**
	 * Caches the chart, plot and both axes, and snapshots their current settings into the dialog
	 * fields.
	 */
	public void setChart(JFreeChart jfc) {
		chart = jfc;
		chart.addChangeListener(this);

		// Runs after the listener is added, so each later read only overrides these defaults.
		defaultSetting();

		if (chart == null)
			return;


		// Title and legend come from the chart's main TextTitle and LegendTitle.
		TextTitle tt = chart.getTitle();
		titleText = tt.getText();
		titleColor = tt.getPaint();
		titleFont = tt.getFont();
		legendFont = chart.getLegend().getItemFont();

		xyplot = chart.getXYPlot();
		xa = xyplot.getDomainAxis();
		ya = xyplot.getRangeAxis();

		xText = xa.getLabel();
		axisColor = xa.getLabelPaint();
		axisFont = xa.getLabelFont();

		yText = ya.getLabel();

		showLabel = xa.isTickLabelsVisible();
		showTickmark = xa.isTickMarksVisible();

		xMin = xa.getLowerBound();
		xMax = xa.getUpperBound();
		yMin = ya.getLowerBound();
		yMax = ya.getUpperBound();

		// Automatic tick selection is stored as -1. Otherwise the axis is cast to NumberAxis to
		// read the fixed unit size.
		if(xa.isAutoTickUnitSelection() == true){
			xSpacing = -1.0; // negative number means automatic
		}else{
			xSpacing = ((NumberAxis) xa).getTickUnit().getSize();
		}
		if(ya.isAutoTickUnitSelection() == true){
			ySpacing = -1.0; // negative number means automatic
		}else{
			ySpacing = ((NumberAxis) ya).getTickUnit().getSize();
		}


		plotAreaColor = xyplot.getBackgroundPaint();
		outlineColor = chart.getBackgroundPaint();

		// showGrid takes the domain gridline flag. gridColor is refreshed from the plot outline
		// paint only when gridlines are visible, and otherwise keeps the default outline paint.
		if(showGrid = xyplot.isDomainGridlinesVisible()){
			gridColor = xyplot.getOutlinePaint();
		}

		antiAliased = chart.getAntiAlias();

		bgAlpha = xyplot.getBackgroundImageAlpha();

	}

	/**
	 * Log axes use scientific notation and linear axes use up to two decimals. For example,
	 * 0.00042 shows as "4.2E-4" on a log axis and 3.14159 shows as "3.14" on a linear one.
	 */
	private void formatAndScaling() {
		DecimalFormat df;
		if (xa instanceof LogarithmicAxis) {
			df = dflog;
		} else {
			df = dflinear;
		}
		xMinField.setText(df.format(xMin));
		xMaxField.setText(df.format(xMax));
		// Non-positive spacing is the automatic marker and is shown as the word "auto" instead of
		// a number.
		if(xSpacing > 0)
			xSpecificTick.setText(df.format(xSpacing));
		else
			xSpecificTick.setText("auto");

		if (ya instanceof LogarithmicAxis) {
			df = dflog;
		} else {
			df = dflinear;
		}
		yMinField.setText(df.format(yMin));
		yMaxField.setText(df.format(yMax));
		if(ySpacing > 0)
			ySpecificTick.setText(df.format(ySpacing));
		else
			ySpecificTick.setText("auto");
	}

	/**
	 * called when chart has changed.
	 * 
	 * @param cce
	 */
	@Override
    public void chartChanged(ChartChangeEvent cce) {
		// Axes are fetched again because the plot may have replaced them, for example with a
		// logarithmic axis.
		xa = xyplot.getDomainAxis();
		ya = xyplot.getRangeAxis();

		xMin = xa.getLowerBound();
		xMax = xa.getUpperBound();
		yMin = ya.getLowerBound();
		yMax = ya.getUpperBound();

		if(xa.isAutoTickUnitSelection() == true){
			xSpacing = -1.0; // negative number means automatic
		}else{
			xSpacing = ((NumberAxis) xa).getTickUnit().getSize();
		}
		if(ya.isAutoTickUnitSelection() == true){
			ySpacing = -1.0; // negative number means automatic
		}else{
			ySpacing = ((NumberAxis) ya).getTickUnit().getSize();
		}

		// Pushes the chart's current values back into the Axis tab. This is how the range and tick
		// fields come to show a change, since the setters never write those fields themselves.
		xField.setText(xa.getLabel());
		yField.setText(ya.getLabel());
		// The label paint is cast to Color because the swatch holds only a Color.
		aColor.setColor((Color) xa.getLabelPaint());
		labelCheck.setSelected(xa.isTickLabelsVisible());
		markCheck.setSelected(xa.isTickMarksVisible());
		// Rewrites the six range and tick fields from the bounds and spacing read above.
		formatAndScaling();
	}

	/**
	 * Bundles the title text, colour and font, plus the title widgets, into one undoable edit and
	 * applies it.
	 */
	protected void fireTitleChangeEdit(boolean withLegendFont) {
		if (chart != null) {
			// Only a legend font change passes the legend font. Every other title change passes
			// null instead.
			Font lf = withLegendFont?legendFont:null;
			OnceDoEdit ue = new ChartTitleChangeEdit(chart, mg, titleText, titleColor, titleFont,
					tField, tColor, lf);
			mg.undoer.doAndRegister(ue);
		}
	}

	/**
	 * Builds the axis edit from the widgets (label fields, swatch and check boxes) rather than
	 * from xText, yText or showTickmark. Setters that change these values therefore rely on the
	 * widget already showing the new value.
	 */
	protected void fireAxisChangeEdit() {
		if (chart != null) {
			OnceDoEdit ue = new AxisLabelChangeEdit(chart, mg, xField.getText(), yField.getText(),
					aColor.getColor(), axisFont, labelCheck.isSelected(), markCheck.isSelected());
			mg.undoer.doAndRegister(ue);
		}
	}

	/**
	 * Applies both ranges together through the graph's plot, so changing only xMin still re-sends
	 * the current y range.
	 */
	protected void fireViewPortChangeEdit() {
		if (chart != null) {
			OnceDoEdit ue = new ViewChangeEdit(mg.mjoxyplot,
					new Range(xMin, xMax), new Range(yMin, yMax));
			mg.undoer.doAndRegister(ue);
		}
	}
    
	/**
	 * Sends both spacings at once, with -1 for automatic. Both axes are cast to NumberAxis.
	 */
	protected void fireTickSpacingEdit() {
		if (chart != null) {
			OnceDoEdit ue = new TickSpacingEdit((NumberAxis)xa, (NumberAxis)ya, xSpacing, ySpacing);
			mg.undoer.doAndRegister(ue);
		}
	}

	/**
	 * The edit receives the grid and plot swatches and the alpha slider, so callers must update
	 * those widgets before calling this.
	 */
	protected void fireBackgroundColorChangeEdit(){
		if(chart != null){
			OnceDoEdit ue = new BackgroundColorChangeEdit(chart, grid, plotColor, bgAlphaSlider);
			mg.undoer.doAndRegister(ue);
		}
	}

	// ---------------
	// getters / setters
	// ---------------
	public String getTitleText() {
		return titleText;
	}

	/**
	 * Called from the title field's Enter action. The edit also receives tField.
	 */
	public void setTitleText(String s) {
		titleText = s;
		fireTitleChangeEdit(false);
	}

	public Paint getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(Color c) {
		titleColor = c;
		fireTitleChangeEdit(false);
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(Font f) {
		titleFont = f;
		fireTitleChangeEdit(false);
	}

	public Font getLegendFont() {
		return legendFont;
	}

	/**
	 * The only title setter that passes true, so only this change includes the legend font in the
	 * edit.
	 */
	public void setLegendFont(Font f) {
		legendFont = f;
		fireTitleChangeEdit(true);
	}
    
	public String getXLabel() {
		return xText;
	}

	public void setXLabel(String s) {
		xText = s;
		fireAxisChangeEdit();
	}

	public String getYLabel() {
		return yText;
	}

	public void setYLabel(String s) {
		yText = s;
		fireAxisChangeEdit();
	}

	public Paint getAxisColor() {
		return axisColor;
	}

	/**
	 * The swatch is set before the edit because fireAxisChangeEdit reads the colour from aColor.
	 */
	public void setAxisColor(Color c) {
		axisColor = c;
		aColor.setColor(c);
		fireAxisChangeEdit();
	}

	public Font getAxisFont() {
		return axisFont;
	}

	public void setAxisFont(Font f) {
		axisFont = f;
		fireAxisChangeEdit();
	}

	public boolean isTickmarkVisible() {
		return showTickmark;
	}

	/**
	 * The edit takes visibility from markCheck, so calling this with a value different from the
	 * check box state does not change the chart.
	 */
	public void setTickmarkVisible(boolean b) {
		showTickmark = b;
		fireAxisChangeEdit();
	}

	public boolean isLabelVisible() {
		return showLabel;
	}

	public void setLabelVisible(boolean b) {
		showLabel = b;
		fireAxisChangeEdit();
	}

	public double getXMin() {
		return xMin;
	}

	/**
	 * Keeps xMin at or below xMax. For example, with xMax = 5, an input of 7 sets xMin to 5, which
	 * gives the zero-width range [5, 5].
	 */
	public void setXMin(double val) {
		if (val >= xMax)
			xMin = xMax;
		else
			xMin = val;
		fireViewPortChangeEdit();
	}

	public double getXMax() {
		return xMax;
	}

	/**
	 * Mirror of setXMin. With xMin = 2, an input of 1 sets xMax to 2.
	 */
	public void setXMax(double val) {
		if (val <= xMin) {
			xMax = xMin;
		} else {
			xMax = val;
		}
		fireViewPortChangeEdit();
	}

	public double getYMin() {
		return yMin;
	}

	/**
	 * Same clamping as setXMin, applied to the y bounds.
	 */
	public void setYMin(double val) {
		if (val >= yMax)
			yMin = yMax;
		else
			yMin = val;
		fireViewPortChangeEdit();
	}

	public double getYMax() {
		return yMax;
	}

	/**
	 * Same clamping as setXMax, applied to the y bounds.
	 */
	public void setYMax(double val) {
		if (val <= yMin) {
			yMax = yMin;
		} else {
			yMax = val;
		}
		fireViewPortChangeEdit();
	}
	/**
	 * Set a specific spacing of ticks.
	 * If the spacing is specified, auto-scaling is not applied.
	 * @param val
	 */
	public void setXSpacing(double val) {
		// Any value, including the -1 automatic marker, is stored and sent with the current y
		// spacing in one edit.
		xSpacing = val;
		fireTickSpacingEdit();
	}
	/**
	 * Set a specific spacing of ticks.
	 * If the spacing is specified, auto-scaling is not applied.
	 * @param val
	 */
	public void setYSpacing(double val) {
		// Stored, then sent together with the current x spacing in one edit.
		ySpacing = val;
		fireTickSpacingEdit();
	}

	public Paint getPlotAreaColor() {
		return plotAreaColor;
	}

	/**
	 * The paint is cast to Color for the swatch, and the swatch is updated before the edit reads
	 * it.
	 */
	public void setPlotAreaColor(Paint c) {
		plotAreaColor = c;
		plotColor.setColor((Color) c);
		fireBackgroundColorChangeEdit();
	}

	public Paint getOutlineColor() {
		return outlineColor;
	}

	/**
	 * No undo edit is made here. A plain Color turns off the chart's image mode, any other Paint
	 * such as a gradient turns it on, and the chart is cast to FloatLegendChart for that.
	 */
	public void setOutlineColor(Paint c) {
		outlineColor = c;
		if (chart != null) {
			if(c instanceof Color){
			    ((FloatLegendChart)chart).setUseImage(false);
			}else{
			    ((FloatLegendChart)chart).setUseImage(true);
			}
			chart.setBackgroundPaint(c);
		}
	}

	public boolean isGridlineVisible() {
		return showGrid;
	}

	/**
	 * Applies one flag to both domain and range gridlines directly, without an undo edit.
	 */
	public void setGridlineVisible(boolean b) {
		showGrid = b;
		if (chart != null) {
			xyplot.setDomainGridlinesVisible(b);
			xyplot.setRangeGridlinesVisible(b);
		}
	}

	public Paint getGridlineColor() {
		return gridColor;
	}

	/**
	 * The swatch is updated first because the background edit reads the grid colour from it.
	 */
	public void setGridlineColor(Color c) {
		gridColor = c;
		grid.setColor(c);
		fireBackgroundColorChangeEdit();
	}

	public boolean isAntiAliased() {
		return antiAliased;
	}

	/**
	 * Changes the chart's rendering hint directly, without an undo edit.
	 */
	public void setAntiAliased(boolean b) {
		antiAliased = b;
		if (chart != null) {
			chart.setAntiAlias(b);
		}
	}

	public float getBackgroundImageAlpha(){
		return bgAlpha;
	}
	/**
	 * The edit reads the alpha from bgAlphaSlider, so this relies on the slider already holding
	 * the matching value, as it does when called from the slider's release handler.
	 */
	public void setBackgroundImageAlpha(float alpha){
		bgAlpha = alpha;
		fireBackgroundColorChangeEdit();
	}


}
