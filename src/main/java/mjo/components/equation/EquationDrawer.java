/*
 * Draws and measures strings marked up for EquationDecomposer on a Graphics2D. The anchored
 * drawRotatedString turns the anchor into an offset from plain-text bounds and passes it on. The
 * rotating overload draws the decomposed blocks side by side, advancing x by each layout's
 * advance, and restores the transform. Bounds come from JFreeChart's TextUtilities, with the width
 * shrunk by the share of non-marker characters.
 */
package mjo.components.equation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jfree.text.TextUtilities;
import org.jfree.ui.Size2D;
import org.jfree.ui.TextAnchor;

public class EquationDrawer {
	
	/**
	 * The text is drawn at the anchor-adjusted point but rotated about (x, y) itself. The result
	 * is the total advance in unrotated space; null or empty text draws nothing and returns 0.
	 */
	public static float drawRotatedString(String s,Graphics2D g2,float x, float y,TextAnchor textAnchor,double angle) {
        if (s == null || s.equals("")) return 0;
        
        float[] textAdj = deriveTextBoundsAnchorOffsets(g2, s, textAnchor);
        
        return drawRotatedString(s,g2,angle,x+textAdj[0],y+textAdj[1],x,y);
    }
	public static float drawRotatedString(String s,Graphics2D g2,double angle, float x, float y, float rotateCenterX,float rotateCenterY) {
        if (s == null || s.equals("")) return 0;
        AffineTransform saved = null;
        // The transform is saved only when rotating, and restored under the same condition below.
        if (angle != 0.0) {
            // make adjustments for rotation of text...
            saved = g2.getTransform();
            AffineTransform rotate = AffineTransform.getRotateInstance(angle, rotateCenterX, rotateCenterY);
            g2.transform(rotate);
        }
        // The graphics' current font becomes the normal font, from which the equation and script
        // fonts are derived.
        EquationDecomposer eq=new EquationDecomposer(s,g2.getFont());
        FontRenderContext frc=g2.getFontRenderContext();
        float inc=0f;
        while(eq.hasMore()){
      		EquationDecomposer.DecomposedText dt=eq.nextTextBlock(frc);
      		// Null blocks come from zero-length runs. The loop still ends because each call moves
      		// the decomposer's cursor past at least one character.
      		if(dt==null)
      			continue;
      		TextLayout tl=dt.getTextLayout();
      		// The baseline shift is added to y, so subscripts sit lower and superscripts higher.
      		tl.draw(g2,x+inc,y+dt.getBaseLineIncrement());
      		inc+=tl.getAdvance();
        }
        if (angle != 0.0) {
            g2.setTransform(saved);
        }
        return inc;
    }
	
	/**
	 * Returns {xAdj, yAdj} to add to the anchor point. For a CENTER anchor with bounds width 40,
	 * xAdj is -20. Anchors that match no branch keep 0 for that axis, which is left or baseline
	 * alignment. Ascent, descent and leading come from the whole string in the graphics' current
	 * font, markers included, not from the script fonts.
	 */
	private static float[] deriveTextBoundsAnchorOffsets(Graphics2D g2, String text, TextAnchor anchor) {

        float[] result = new float[2];
        FontRenderContext frc = g2.getFontRenderContext();
        Font f = g2.getFont();
        FontMetrics fm = g2.getFontMetrics(f);
        Rectangle2D bounds = getTextBounds(text, g2, fm);
        LineMetrics metrics = f.getLineMetrics(text, frc);
        float ascent = metrics.getAscent();
        float halfAscent = ascent / 2.0f;
        float descent = metrics.getDescent();
        float leading = metrics.getLeading();

        float xAdj = 0.0f;
        float yAdj = 0.0f;
  		// adjust for horizontal anchor...
        if (anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.CENTER
           || anchor == TextAnchor.BOTTOM_CENTER || anchor == TextAnchor.BASELINE_CENTER 
           || anchor == TextAnchor.HALF_ASCENT_CENTER) {
            xAdj = (float) -bounds.getWidth() / 2.0f;
        }
        else if (anchor == TextAnchor.TOP_RIGHT || anchor == TextAnchor.CENTER_RIGHT
           || anchor == TextAnchor.BOTTOM_RIGHT || anchor == TextAnchor.BASELINE_RIGHT 
           || anchor == TextAnchor.HALF_ASCENT_RIGHT) {
            xAdj = (float) -bounds.getWidth();
        }

        // adjust for vertical anchor...
        if (anchor == TextAnchor.TOP_LEFT || anchor == TextAnchor.TOP_CENTER 
          || anchor == TextAnchor.TOP_RIGHT) {
            // Moves the baseline down so the top of the bounds lands on y.
            yAdj = -descent - leading + (float) bounds.getHeight();
        }
        else if (anchor == TextAnchor.HALF_ASCENT_LEFT 
          || anchor == TextAnchor.HALF_ASCENT_CENTER 
          || anchor == TextAnchor.HALF_ASCENT_RIGHT) {
            // Moves the baseline down by half the ascent, so y meets the middle of the letters.
            yAdj = halfAscent;
        }
        else if (anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.CENTER
           || anchor == TextAnchor.CENTER_RIGHT) {
            yAdj = -descent - leading + (float) (bounds.getHeight() / 2.0);
        }
        else if (anchor == TextAnchor.BASELINE_LEFT 
          || anchor == TextAnchor.BASELINE_CENTER 
          || anchor == TextAnchor.BASELINE_RIGHT) {
            yAdj = 0.0f;
        }
        else if (anchor == TextAnchor.BOTTOM_LEFT 
          || anchor == TextAnchor.BOTTOM_CENTER 
          || anchor == TextAnchor.BOTTOM_RIGHT) {
            // Raises the baseline by descent plus leading so the bottom of the text lands on y.
            yAdj = -metrics.getDescent() - metrics.getLeading();
        }
        result[0] = xAdj;
        result[1] = yAdj;
        return result;
    }

	 public static Rectangle2D getTextBounds(String text, Graphics2D g2, 
			 FontMetrics fm) {
	
		    Rectangle2D r = TextUtilities.getTextBounds(text, g2, fm);
		    // Scales the plain-text width by the share of non-marker characters. For "x^2", with
		    // length 3 and effective length 2, a measured width of 30 becomes 20. The smaller
		    // script font is not taken into account. An empty text keeps its measured width.
		    double width=text.length()==0 ? r.getWidth() : (r.getWidth()*effectiveLength(text)/text.length());
		    r.setFrame(r.getX(), r.getY(), width, r.getHeight());
		    return r;
	
	}
	 /**
	  * Counts characters that are not markers. For "a@b;c", length 5 minus 2 markers gives 3.
	  */
	 public static int effectiveLength(String text) {
	    	int len=text.length();
	    	int count=0;
	    	for(int i=0;i<len;i++){
	    		char c=text.charAt(i);
	    		if(c=='@'||c==';'||c=='^'||c=='_')
	    			count++;
	    	}
	    	return len-count;
	    }
	/**
	 * Measures in the graphics' current font.
	 */
	public static Rectangle2D getTextBounds(String text, Graphics2D g2) {
        FontMetrics fm = g2.getFontMetrics(g2.getFont());
        return getTextBounds(text, g2, fm);
    }
	 /**
     * Calculates the dimensions of a text string in the current font of the graphics device.
     *
     * @param text - the string.
     * @param g2 - the graphics device.
     *
     * @return The dimensions.
     */
    public static Size2D calculateDimensions(String text, Graphics2D g2) {
        // The width here is the marker-scaled width from getTextBounds, not the raw plain-text
        // width.
        Rectangle2D r = getTextBounds(text, g2);
        return new Size2D(r.getWidth(), r.getHeight());
    }
}
