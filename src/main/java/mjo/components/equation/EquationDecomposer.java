/*
 * Splits an equation string into consecutive runs at the marker characters. Each run is laid out
 * with a font and baseline shift chosen by the mode that the marker before it set. Callers loop on
 * hasMore and nextTextBlock. The cursor n and the current mode persist between calls, so runs must
 * be read in order. Marker characters are consumed and never appear in a run.
 */
package mjo.components.equation;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

class EquationDecomposer{
	/**
	 * Mode values: JI uses the normal font, EQ the equation font, and SUB and SUP the smaller
	 * script font.
	 */
	public static final int JI=0;
	public static final int EQ=1;
	public static final int SUB=2;
	public static final int SUP=3;
	/**
	 * Index of the first character not yet returned; it equals s.length() once everything is
	 * consumed.
	 */
	private int n;
	private final String s;
	private final Font normalFont;
	public class DecomposedText {
		private final TextLayout tl;
		private final float deltaBaseLine;

		/**
		 * A block with no layout stands for a zero-length run; nextTextBlock turns it into null.
		 */
		public DecomposedText(){
			tl=null;
			deltaBaseLine=0f;
		}
		/**
		 * The shift is measured in the run's own font and is positive downward in Java2D's y-down
		 * space. With a 12pt normal font the script font is 10pt, so SUB moves the baseline down
		 * 2.5 and SUP raises it 5.
		 */
		public DecomposedText(String s, Font f, FontRenderContext frc, int attribute){
			tl=new TextLayout(s,f,frc);
			if(attribute==SUB){
				deltaBaseLine=f.getSize2D()/4f;
			}else if(attribute==SUP){
				deltaBaseLine=-f.getSize2D()/2f;
			}else{
				deltaBaseLine=0f;
			}
		}
		public TextLayout getTextLayout(){
			return tl;
		}
		public float getBaseLineIncrement(){
			return deltaBaseLine;
		}
	}
	private Font eqFont=null;
	private Font scriptFont=null;
	
	
	private int mode;
	public EquationDecomposer( String text,Font standardFont){
		n=0;
		s=text;
		normalFont=standardFont;
		mode=JI;
	}
	// Markers: '^' superscript, '_' subscript, ';' normal text, '@' equation font.
	public DecomposedText nextTextBlock(FontRenderContext frc) {
		// For "x^2", the first call stops at '^', returns "x" in JI mode and sets mode to SUP. The
		// loop's end++ then steps past the marker, so n becomes 2. The second call reaches the end
		// and returns "2" in SUP mode.
		int end=n;
		DecomposedText dt=null;
		prepareEqFont();
		while(end<s.length()&&dt==null){
      		switch(s.charAt(end)){
      		case '^':
      			dt=trim(n,end,mode,frc);
      			mode=SUP;
      			break;
      		case '_':
      			dt=trim(n,end,mode,frc);
      			mode=SUB;
      			break;
      		case ';':
      			dt=trim(n,end,mode,frc);
      			mode=JI;
      			break;
      		case '@':
      			dt=trim(n,end,mode,frc);
      			mode=EQ;
      			break;
      		}
      		end++;
		}
		// Covers the last run, which has no marker after it.
		if(dt==null&&end==s.length()){
			dt=trim(n,end,mode,frc);
		}
		n=end;
		// A leading marker or two markers in a row give an empty run and a null result. For "^2",
		// the first call returns null but still switches to SUP.
		if(dt.getTextLayout()==null){
			dt=null;
		}
		return dt;
	}
	/**
	 * Any attribute other than JI or EQ gets the script font.
	 */
	protected DecomposedText trim(int start,int end,int attribute, FontRenderContext frc){
		
	     Font f;
	     if(attribute==JI){
	    	 f=normalFont;
	     }else if(attribute==EQ){
	    	 f=eqFont;
	     }else{
	    	 f=scriptFont;
	     }
	     if(start==end)
	    	 return new DecomposedText();
	     return new DecomposedText(s.substring(start,end),f,frc,attribute);
	}
	public boolean hasMore(){
		return !(n==s.length());
	}
	private void prepareEqFont(){
		// The equation font is italic, and bold italic when the normal font is bold.
		int style=Font.ITALIC;
      	if(normalFont.isBold())
      		style+=Font.BOLD;
      	eqFont=normalFont.deriveFont(style);
      	// The script font is two points smaller than the equation font, so 12pt becomes 10pt.
      	scriptFont=eqFont.deriveFont(eqFont.getSize2D()-2f);
	}
}
