package com.klg.jclass.page;

import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *  Page area is a place to put all of the information regarding a JCPage.
 *  <P>
 *  It basically is the object that holds the dimensions, the position, the background
 *  colour, and any  other settings that stay the same across pages, such as number of
 *  columns, etc.
 *  <P>
 *  The main reason for the creation of this class is to allow for different page
 *  areas to hold different data; note the example below of the cover page of a
 *  document and the other pages.
 *  <P>
 *  <IMG SRC="images/PageArea.gif" ALIGN=BOTTOM>
 */
public class PageArea{

	protected JCUnit.Dimension size;
	protected JCUnit.Point location;
	// name is string that describes this object
	protected String name;
	// either a column, box, or header or the complete page
	protected List frameList;
	protected Color color;
	protected Render background;
	/**
	 * This starts at 1, not the clean status 4, so the first updateLayoutStatus call visits the
	 * frames.
	 */
	protected int layoutStatus = Render.LAYOUT_PASS_0;
	// reference to document
	protected JCDocument document;


	public PageArea(){
		// Every element must be a JCFrame; the loops below cast each one and throw
		// ClassCastException otherwise.
		frameList = new Vector();
		location = new JCUnit.Point();
		size = new JCUnit.Dimension();
		background = null;
		color = null;
		name = null;
		document = null;
	}


	public PageArea(JCDocument doc){
		this();
		document = doc;
	}


	public PageArea(String strName){
		this();
		name = strName;
	}


	public PageArea(String strName, JCDocument doc){
		this();
		name = strName;
		document = doc;
	}


	public PageArea(String strName, JCDocument doc, JCUnit.Point pos, JCUnit.Dimension dim){
		this();
		name = strName;
		document = doc;
		// pos and dim are kept by reference, not copied, so later changes by the caller move or
		// resize this area.
		location = pos;
		size = dim;
	}


	public PageArea(String strName, JCUnit.Point pos, JCUnit.Dimension dim){
		this();
		name = strName;
		location = pos;
		size = dim;
	}


	protected void calcLayoutStatus(){
		int status = Render.LAYOUT_COMPLETE;
		// The status starts clean (4), so an area with no frames stays clean. Each frame
		// recalculates before it is read, so the result reflects the frames as they are now.
		Iterator i = frameList.iterator();

		while(i.hasNext()){
			JCFrame frame = (JCFrame) i.next();

			frame.calcLayoutStatus();
			int frameStatus = frame.getLayoutStatus();

			if(Render.isLayoutLower(status, frameStatus)){
				status = frameStatus;
			}
		}

		layoutStatus = status;
	}


	public void draw(Graphics2D g){
	}

	/**
	 * Each row holds x1, y1, x2, y2 as fractions of the area's width and height, so the lines
	 * scale with its size.
	 */
	private static double WATERMARK_POINTS[][] = {
		{0.23061515, 0.37929364, 0.41679985, 0.26812136},
		{0.23061515, 0.37929364, 0.30255015, 0.45122864},
		{0.41679985, 0.26812136, 0.48873485, 0.34005636},
		{0.32370750, 0.32370750, 0.37765875, 0.37765875},

		{0.52470235, 0.37602386, 0.37448514, 0.52316364},
		{0.37448514, 0.52316364, 0.59663735, 0.44795886},
		{0.41045264, 0.55913113, 0.63260485, 0.48392636},
		{0.63260485, 0.48392636, 0.48238765, 0.63106614},
		{0.52152875, 0.52152875, 0.55749625, 0.55749625},

		{0.70453985, 0.55586136, 0.51835515, 0.66703364},
		{0.51835515, 0.66703364, 0.59029015, 0.73896864},
	};

	/**
	 * This must not exceed the number of rows in WATERMARK_POINTS.
	 */
	private static int NUM_LINES = 11;

	protected void drawEvalWatermark(Graphics2D gr){

		// Drawing is done on a copy of the graphics, so the clip set below does not leak to the
		// caller; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) gr.create();
		// Tell the graphics that this is the frameRoot of the page,
		// so can never be optimised to a parent class
		//
		if(g instanceof Graphics2DBase){
			((Graphics2DBase) g).setFrameRoot();
		}

		// The size is read in points because the line endpoints are built in points. On a 612 by
		// 792 area, a fraction of 0.5 becomes 306 across and 396 down.
		double width = size.getWidth().getAs(JCUnit.POINTS);
		double height = size.getHeight().getAs(JCUnit.POINTS);

		Rectangle2D bounds = new Rectangle2D.Double(0, 0, width, height);
		// The clip keeps the lines within the area's bounds from the origin.
		g.setClip(bounds);

		JCDrawStyle style = new JCDrawStyle();

		style.setForegroundColor(Color.lightGray);
		style.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, 4));
		style.makeImmutable();

		for(int j = 0; j < NUM_LINES; j++){
			JCUnit.Point pt1 = new JCUnit.Point(JCUnit.POINTS,
							    WATERMARK_POINTS[j][0] * width,
							    WATERMARK_POINTS[j][1] * height);

			JCUnit.Point pt2 = new JCUnit.Point(JCUnit.POINTS,
							    WATERMARK_POINTS[j][2] * width,
							    WATERMARK_POINTS[j][3] * height);

			Render r = new LineRender(pt1, pt2, style);

			r.draw(g);
		}

		g.dispose();
	}


	protected Render getBackground(){
		return background;
	}


	public Color getColor(){
		return color;
	}


	public JCDocument getDocument(){
		return document;
	}


	public List getFrameList(){
		return frameList;
	}


	public int getLayoutStatus(){
		return layoutStatus;
	}


	public JCUnit.Point getLocation(){
		return location;
	}


	public String getName(){
		return name;
	}


	public JCUnit.Dimension getSize(){
		return size;
	}


	public void setColor(Color newColor){
		if(newColor != null){
			JCDebug.print("page", new StringBuffer().append("Setting colour: (").append(newColor.toString()).append(")\n").toString());
		} else{
			JCDebug.print("page", "Setting colour: (null)\n");
		}
		// null means transparent and returns before the trailing report.
		if(newColor == null){
			color = null;
			JCDebug.print("page", "\tNull (transparent) colour set on object\n");
			return;
		} else if(!newColor.equals(color)){
			JCDebug.print("page", "\tapplying non-null colour\n");
			// Stores a new Color built from the sRGB value with alpha, rather than the caller's
			// instance.
			color = new Color(newColor.getRGB(), true);
		} else{
			JCDebug.print("page", "\tcolours match: ignoring...\n");
		}
		if(color != null){
			JCDebug.print("page", new StringBuffer().append("\tcolour is: (").append(color.toString()).append(")\n").toString());
		} else{
			JCDebug.print("page", "\tcolour is: (null)\n");
		}
	}


	public void setDocument(JCDocument doc){
		document = doc;

		// set document on all frames
		//
		int max = frameList.size();

		// Frames are updated in list order.
		for(int i = 0; i < max; i++){
			((JCFrame) frameList.get(i)).setDocument(doc);
		}
	}


	public void setFrameList(List newFrameList){
		frameList = newFrameList;
	}


	public void setLayoutStatus(int status){
		layoutStatus = status;
	}


	public void setLocation(JCUnit.Point pt){
		location = pt;
	}


	protected void setName(){
	}


	public void setSize(JCUnit.Dimension dim){
		size = dim;
	}


	public JCFrame stringToFrame(String name){
		// The match is case-insensitive and the first match wins. A frame with a null name throws
		// NullPointerException, and no match throws NoSuchElementException rather than returning
		// null.
		Iterator i = frameList.iterator();

		while(i.hasNext()){
			JCFrame frame = (JCFrame) i.next();

			if(frame.getName().equalsIgnoreCase(name)){
				return frame;
			}
		}

		throw new NoSuchElementException("No such Frame in frameList");
	}

	/**
	 * Update the layout status of the frames in this page area.
	 */

	public void updateLayoutStatus(JCFlow flow, JCPage page){
		// Once the area is clean (4), its frames are not revisited here. Lower layoutStatus with
		// setLayoutStatus for frame changes to be picked up.
		if(layoutStatus == Render.LAYOUT_COMPLETE){
			// optimization for when nothing has changed
			return;
		}

		JCDebug.print("macro", new StringBuffer().append("\tupdating \"").append(name).append("\" layout status\n").toString());
		int status = Render.LAYOUT_COMPLETE;
		Iterator i = frameList.iterator();

		while(i.hasNext()){
			JCFrame frame = (JCFrame) i.next();

			frame.updateLayoutStatus(flow, page);
			int frameStatus = frame.getLayoutStatus();

			if(Render.isLayoutLower(status, frameStatus)){
				status = frameStatus;
			}
		}

		layoutStatus = status;
	}
}
