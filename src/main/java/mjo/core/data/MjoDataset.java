/*
 * Keeps an ordered list of MjoXYSeries loaded from files and exposes it to JFreeChart through
 * XYDataset, with series index s being the list position. Each added series takes the next mark
 * shape from the shape order, and either the next color from the color order or black in
 * monochrome mode. takeBackOrder rewinds both orders together. Listener and group calls are
 * accepted but nothing is stored, so editing the list fires no change event. validateLogX and
 * validateLogY prune non-positive points from the series before an axis is switched to log scale.
 */
package mjo.core.data;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mjo.order.ColorOrder;
import mjo.order.ShapeOrder;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * MjoXYSeriesをデータ源とするデータセットです。
 * <p>変更通知リスナーには対応しないことに注意。
 *
 */
public class MjoDataset implements XYDataset, Serializable {
    ColorOrder colorOrder;

    ShapeOrder shapeOrder;

    /**
     * Elements are added only by addSeries(String, String), so every entry is an MjoXYSeries,
     * which the casts below rely on.
     */
    private List serieses = new ArrayList();

    private boolean monochromeMode;

    public MjoDataset() {
        colorOrder = new ColorOrder();
        shapeOrder = new ShapeOrder();
        monochromeMode = false;
    }

    /**
     * <p>＠see ColorOrder
     * @param n 取り消す注文の個数
     */
    public void takeBackOrder(int n) {
        // Both orders step back once per count, so the color and shape handed out next stay
        // paired.
        for (int i = 0; i < n; i++) {
            colorOrder.takeBack();
            shapeOrder.takeBack();
        }
    }

    public void setMonochromeMode(boolean b) {
        monochromeMode = b;
    }

    public boolean isMonochromeMode() {
        return monochromeMode;
    }

    /**
     * 系列をsourceIndexの位置からdestIndexの位置へ移動します。
     * @param sourceIndex
     * @param destIndex
     */
    public void permutate(int sourceIndex, int destIndex) {
        if (sourceIndex == destIndex)
            return;
        // destIndex is a position in the list before removal. Removing an earlier element shifts
        // later ones down, so destIndex is reduced by one. With [A,B,C,D,E], moving 1 to 3 gives
        // [A,C,B,D,E]: B lands just before D.
        Object o = serieses.remove(sourceIndex);
        if (sourceIndex < destIndex)
            --destIndex;
        // An index past the end appends; an index equal to the size also appends through
        // add(index, o).
        if (destIndex > serieses.size()) {
            serieses.add(o);
        }
        else {
            serieses.add(destIndex, o);
        }
    }

    public void deleteSeries(int n) {
        serieses.remove(n);
    }

    /**
     * 名前をそのままファイルパスとしても用いて登録を行う。
     */
    public void addSeries(String name) {
        addSeries(name, name);
    }

    /**
     * ファイルの内容を読み込んで登録を行う。dat,txtは表示から取り除く。
     * @param file 内容を読み込むファイル
     */
    public void addSeries(File file) {
        addSeries(file.getPath(), file.getName());
    }

    /**
     * pathから読み込んだ系列をkeyLegendの名前で登録する。
     *
     * @param path String
     * @param keyLegend String
     */
    private void addSeries(String path, String keyLegend) {
        // Only a lowercase four-character ".dat" or ".txt" suffix is cut from the legend, so
        // "run1.dat" shows as "run1" while the path keeps the full name.
        if (keyLegend.endsWith(".dat") || keyLegend.endsWith(".txt")) {
            keyLegend = keyLegend.substring(0, keyLegend.length() - 4);
        }

        MjoXYSeries series = new MjoXYSeries(keyLegend);

        series.setSourceFileName(path);
        // In monochrome mode the color order is not advanced, but the shape order below still is.
        if (monochromeMode) {
            series.setColor(Color.black);
        }
        else {
            series.setColor(colorOrder.getNextColor());
        }
        series.setMarkType(shapeOrder.getNextShapeType());
        // The result of reload is ignored, so a file that cannot be read still adds a series, with
        // no points.
        series.reload();
        serieses.add(series);
    }

    /**
     * 対数Xチャートに向けて、X値が0以下の点を各系列から削除します。
     * @return 削除処理を行った系列があればtrue
     */
    public boolean validateLogX() {
        boolean shori = false;
        for (int i = 0; i < getSeriesCount(); i++) {
            MjoXYSeries s = (MjoXYSeries) (serieses.get(i));
            // The delete call is placed before || so that it runs on every series; "shori || ..."
            // would skip the remaining series after the first true.
            shori = s.deleteMinusX() || shori;
        }
        return shori;
    }

    /**
     * 対数Yチャートに向けて、Y値が0以下の点を各系列から削除します。
     * @return 削除処理を行った系列があればtrue
     */
    public boolean validateLogY() {
        boolean shori = false;
        for (int i = 0; i < getSeriesCount(); i++) {
            MjoXYSeries s = (MjoXYSeries) (serieses.get(i));
            shori = s.deleteMinusY() || shori;
        }
        return shori;
    }

    /**
     * 先頭2系列のキーのリストを返します。
     */
    public ArrayList getSeriesKeyList() {
        // Needs at least two series; with fewer, the list access throws IndexOutOfBoundsException.
        ArrayList l = new ArrayList();
        l.add(getSeriesKey(0));
        l.add(getSeriesKey(1));
        return l;
    }

    public MjoXYSeries getSeries(int s) {
        return (MjoXYSeries) serieses.get(s);
    }

    /**
     * 2番目の系列のみを非表示として扱います。
     */
    public boolean isHidden(int s) {
        // Hiding depends on position only, so after permutate it is whatever series sits at index
        // 1.
        return s == 1;
    }

    public String getSeriesDisplayedName(int s) {
        return ((MjoXYSeries) (serieses.get(s))).getSourceFileDisplayedName();
    }

    public DomainOrder getDomainOrder() {
        return DomainOrder.NONE;
    }

    public int getItemCount(int s) {
        return ((XYSeries) (serieses.get(s))).getItemCount();
    }

    public double getXValue(int s, int i) {
        return getX(s, i).doubleValue();
    }

    public double getYValue(int s, int i) {
        return getY(s, i).doubleValue();
    }

    public Number getX(int s, int i) {
        return ((XYSeries) (serieses.get(s))).getX(i);
    }

    public Number getY(int s, int i) {
        return ((XYSeries) (serieses.get(s))).getY(i);
    }

    /**
     * Intentionally empty: listeners are not kept, in line with the class note.
     */
    public void addChangeListener(DatasetChangeListener lnr) {
    }

    public void removeChangeListener(DatasetChangeListener lnr) {
    }

    public DatasetGroup getGroup() {
        return null;
    }

    public void setGroup(DatasetGroup dg) {
    }

    public int getSeriesCount() {
        return serieses.size();
    }

    public Comparable getSeriesKey(int s) {
        return ((XYSeries) (serieses.get(s))).getKey();
    }

    public int indexOf(Comparable key) {
        int i;
        for (i = 0; i < getSeriesCount(); i++) {
            if (key.equals(((XYSeries) (serieses.get(i))).getKey())) {
                break;
            }
        }
        // When no key matches, the loop ends with i equal to getSeriesCount(), not -1. A null key
        // throws NullPointerException.
        return i;
    }
}
