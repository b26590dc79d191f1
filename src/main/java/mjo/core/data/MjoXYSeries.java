/*
 * An XYSeries whose points are read from a data file by DataFileScaner, together with the
 * attributes used to draw it: visibility, legend, line, mark, color, width and types. reload
 * clears the series and re-reads the file, recording while it reads whether all X and all Y values
 * are positive. Those flags tell callers whether a log axis fits, and they let deleteMinusX and
 * deleteMinusY return at once when there is nothing to remove. The mark shape is built from the
 * mark type and a size derived from the line width.
 */
package mjo.core.data;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.IOException;

import mjo.order.ShapeOrder;
import mjo.scan.DataFileScaner;
import mjo.scan.EmptyLineException;
import mjo.scan.InvalidDataFormException;

import org.jfree.data.xy.XYSeries;

/*
 * ファイルから読み込み、表示属性を持つXY系列です。
 */
public class MjoXYSeries  extends XYSeries {
    private boolean legend = true;
    private boolean display = true;

    private boolean line = true;
    private boolean mark = false;

    private Color color = Color.black;
    private float lineWidth = 1.0f;
    private int lineType = 0;
    private int markType = 0;

    private String sourceFileName;
    /**
     * Stays true only while every loaded Y is positive; set in the constructor and reset by
     * reload.
     */
    private boolean logAxisYPossibility;
    private boolean logAxisXPossibility = true;

    private String displyaedName;

    public MjoXYSeries(Comparable key) {
        // autoSort false keeps the points in file order rather than sorting them by X.
        super(key, false);
        logAxisYPossibility = true;
        // The key must be a String, otherwise this cast throws ClassCastException.
        displyaedName = (String)key;
    }

    public void setSourceFileName(String s) {
        sourceFileName = s;
    }

    public String getSourceFileDisplayedName() {
        return displyaedName;
    }

    public String getSourceFileName() {
        // Long names keep only their last 20 characters: a 25-character path shows as "..."
        // followed by its final 20 characters.
        if (sourceFileName.length() > 20) {
            return "..." + sourceFileName.substring(sourceFileName.length() - 20);
        }
        return sourceFileName;
    }

    public String getFormalSourceFileName() {
        return sourceFileName;
    }

    /**
     * ファイルからデータを再度読み込みます。
     *
     * @return
     * 成功/失敗
     */
    public boolean reload()  {
        DataFileScaner scaner;
        try {
            scaner = new DataFileScaner(sourceFileName);
        }
        catch (FileNotFoundException fnfe) {
            System.err.println(fnfe.getMessage());
            // Returns before clear(), so points and flags from an earlier load remain unchanged.
            return false;
        }

        // Points and flags are reset before reading, so values from a previous load cannot affect
        // the new result.
        this.clear();
        logAxisXPossibility = true;
        logAxisYPossibility = true;

        int c = 0; // 読み込んだ点の数
        while (!scaner.isLoadCompleted()) {
            try {
                Point2D.Double p = scaner.nextPoint();
                add(p.getX(), p.getY());

                // Once a flag turns false it stays false for the rest of the read: a single
                // non-positive value rules out that log axis.
                if (logAxisYPossibility) {
                    logAxisYPossibility = p.getY() > 0;
                }
                if (logAxisXPossibility) {
                    logAxisXPossibility = p.getX() > 0;
                }

                // Only accepted points are counted; empty and malformed lines are skipped without
                // counting.
                ++c;
            }
            catch (EmptyLineException ee) {
                // 何もしない
            }
            catch (InvalidDataFormException ie) {
                System.err.println("skipped line " +
                                   ie.getCauseLine() + " of " +
                                   ie.getCauseFileName());
            }
            catch (IOException ie) {
                ie.printStackTrace();
                // A read error part way through discards the points already added, so the series
                // is left empty.
                this.clear();
                return false;
            }
        }

        // Exactly one point turns the mark on, since one point draws no line. reload never turns
        // the mark off.
        if (c == 1) {
            // １点データの場合は点を表示させる
            mark = true;
        }

        return true;
    }

    /**
     * このデータが対数Xグラフ適用可能であるか否かを返します。
     *
     * @return 適用可能/不可能
     */
    public boolean getLogXPossible() {
        return logAxisXPossibility;
    }

    /**
     * このデータが対数Yグラフ適用可能であるか否かを返します。
     *
     * @return 適用可能/不可能
     */
    public boolean getLogYPossible() {
        return logAxisYPossibility;
    }

    /**
     * X値が0以下の点を削除します。
     *
     * @return
     * true : 削除処理を行った場合
     * false : 既に対数Xグラフ適用可能だった場合
     */
    public boolean deleteMinusX() {
        if (logAxisXPossibility) {
            return false;
        }

        for (int i = 0; i < getItemCount(); i++) {
            if (getX(i).doubleValue() <= 0) {
                // i is stepped back so the element that slid into slot i is checked next: X values
                // [-1, 0, 2] become [2].
                remove(i--);
            }
        }
        // After pruning, every remaining X is positive.
        logAxisXPossibility = true;
        return true;
    }

    /**
     * Y値が0以下の点を削除します。
     *
     * @return
     * true : 削除処理を行った場合
     * false : 既に対数Yグラフ適用可能だった場合
     */
    public boolean deleteMinusY() {
        if (logAxisYPossibility) {
            return false;
        }

        for (int i = 0; i < getItemCount(); i++) {
            if (getY(i).doubleValue() <= 0) {
                remove(i--);
            }
        }
        logAxisYPossibility = true;
        return true;
    }


    /**
     * 線幅からマークの大きさを求めます。
     * {@link mjo.order.ShapeOrder} を参照
     * @param w float
     * @return float
     */
    public static float calcShapeSize(float w) {
        // The mark size grows linearly with the line width: width 1.0 gives 3.0, and width 3.0
        // gives 4.4.
        return 2.3f + w * 0.7f;
    }

    public boolean isLegendShown() {
        return legend;
    }

    public void setLegendShown(boolean b) {
        legend = b;
    }

    public boolean isDisplayed() {
        return display;
    }

    public void setDisplayed(boolean b) {
        display = b;
    }

    public boolean hasLine() {
        return line;
    }

    public void setLine(boolean b) {
        line = b;
    }

    public boolean hasMark() {
        return mark;
    }

    public void setMark(boolean b) {
    	mark = b;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color = c;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float f) {
        lineWidth = f;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int t) {
        lineType = t;
    }

    public int getMarkType() {
        return markType;
    }

    //＠see {@link mjo.order.ShapeOrder}
    public void setMarkType(int t) {
        markType = t;
    }

    public Shape getMarkShape() {
        return ShapeOrder.createShape(markType, calcShapeSize(lineWidth));
    }
}
