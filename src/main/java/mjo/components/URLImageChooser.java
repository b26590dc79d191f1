/*
 * Lets the user set or clear the background image of a plot. A URL typed into the text field and a
 * file picked in a native FileDialog both end the same way: the choice becomes a URL, the default
 * Toolkit turns it into an Image, and the plot receives both the image and the URL. The remove
 * button sets both to null. Border style depends on the MjoGraph.osx flag.
 */
package mjo.components;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import mjo.core.MjoGraph;
import mjo.core.plot.MjoXYPlot;

public class URLImageChooser extends JDialog {

	private final MjoXYPlot plot;
	private final JButton webOKButton;
	private final JButton fileButton;
	private final JButton removeButton;
	private final JTextField webField;
	/**
	 * The owner passed to super becomes getOwner(), which the file button casts to Frame, so the
	 * owner must be a Frame at run time.
	 */
	public URLImageChooser(MjoGraph graph,MjoXYPlot xyPlot,String title){
		super(graph,title);
		this.plot=xyPlot;
		JPanel localPanel=new JPanel();
		JPanel internetPanel=new JPanel();
		Container conPane=this.getContentPane();
		conPane.setLayout(new FlowLayout());
		localPanel.add(new JLabel("create image from a local file (jpeg, png, gif)."));
		internetPanel.add(new JLabel("fetch image from the internet (jpeg, png, gif)."));
		internetPanel.add(new JLabel("input direct link (like http://www.x.com/x.png)"));
		webField=new JTextField(18);
		internetPanel.add(webField);
		JButton clearButton=new JButton("Clear");
		clearButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				// Passing null empties the field.
				webField.setText(null);
			}
			
		});
		internetPanel.add(clearButton);
		webOKButton=new JButton("OK");
		webOKButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				try {
					// Text with no known protocol, such as an empty field, throws here and shows
					// the warning. Toolkit.getImage loads lazily, so an unreachable address is not
					// reported in this handler.
					URL url=new URL(webField.getText());
					Image im=Toolkit.getDefaultToolkit().getImage(url);
					plot.setBackgroundImage(im);
					plot.setImageURL(url);
				} catch (MalformedURLException e) {
					JOptionPane.showMessageDialog(null, "Malformed URL","warning",JOptionPane.WARNING_MESSAGE);
				}
			}
			
		});
		internetPanel.add(webOKButton);
		removeButton=new JButton("remove BG image");
		removeButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				// Image and URL are always cleared together so the plot never keeps a URL without
				// its image.
				plot.setBackgroundImage(null);
				plot.setImageURL(null);
			}
			
		});
		fileButton=new JButton("load image file");
		fileButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				// FileDialog is modal, so setVisible blocks until the user picks a file or
				// cancels. On cancel getFile returns null and nothing changes.
				FileDialog fd=new FileDialog((Frame)getOwner());
				fd.setVisible(true);
				try {
					if(fd.getFile()!=null){
						File f=new File(fd.getDirectory(),fd.getFile());
						URL url=f.toURL();
						Image im=Toolkit.getDefaultToolkit().getImage(url);
						plot.setBackgroundImage(im);
						plot.setImageURL(url);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		});
		localPanel.add(fileButton);
		if(MjoGraph.osx){
			internetPanel.setBorder(new TitledBorder((String)null));
			localPanel.setBorder(new TitledBorder((String)null));
		}else{
			internetPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			localPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		}
		// FlowLayout honours these preferred sizes, and pack below sizes the dialog from them.
		localPanel.setPreferredSize(new Dimension(340,70));
		internetPanel.setPreferredSize(new Dimension(370,110));
		conPane.add(localPanel);
		conPane.add(internetPanel);
		conPane.add(removeButton);
		this.setPreferredSize(new Dimension(400,270));
		this.pack();
	}
}
