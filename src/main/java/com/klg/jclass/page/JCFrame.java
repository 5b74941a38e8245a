/*
 * Lays out a rectangular area of a page. Text, inline images, tab stops, rules and tables are
 * flowed into one or more columns, while shapes and pasted images go straight into renderList at
 * fixed positions. Flowed items pass through flowPrint, which places each one on the pending line
 * held in the shared JCFlowInfo and grows that line's ascent, descent and spacing. doLineBreak
 * then aligns the line, appends it to renderList, moves the insertion point down and pastes any
 * floats queued meanwhile. When a line reaches the bottom margin, newColumn moves it to the next
 * column, or throws EndOfFrameException from the last one; setCurrentLine reflows such a carried
 * line into a frame. draw paints the background, border and renderList, then the included frames
 * clipped to this one, and complete and updateLayoutStatus re-evaluate macros whose width may
 * change.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.render.ArcRender;
import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.Embedable;
import com.klg.jclass.page.render.Floatable;
import com.klg.jclass.page.render.HRuleMarker;
import com.klg.jclass.page.render.ImageMarker;
import com.klg.jclass.page.render.ImageRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.MacroRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.page.render.RoundRectRender;
import com.klg.jclass.page.render.Splitable;
import com.klg.jclass.page.render.StringRender;
import com.klg.jclass.page.render.SymbolRender;
import com.klg.jclass.page.render.TableMarker;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.ServerRenderable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JCFrame extends PageArea implements Cloneable, Floatable {
	/**
	 * Outline style of the frame. draw paints it only when it has a foreground color; the
	 * constructors start from the "default blank" style and setBorder stores the immutable form of
	 * the style it is given.
	 */
	protected JCDrawStyle border;
    /**
     * Number of columns the flowed content is split into. setColumnCount rejects values below 1
     * and recomputes columnWidth when the count changes.
     */
    protected int columnCount = 1;
    /**
     * Horizontal gap between adjacent columns, in JCUnit.INTERNAL units by default.
     * computeColumnWidth subtracts it once per gap, and newColumn adds it for each column stepped
     * over.
     */
    protected JCUnit.Measure columnSpace = new JCUnit.Measure(JCUnit.INTERNAL, 0.25);
    /**
     * Width of one column, derived by computeColumnWidth from the frame width, the side margins,
     * the column count and columnSpace. initialiseInfo and newColumn use it to set the column box
     * edges in info.
     */
    protected JCUnit.Measure columnWidth;
    /**
     * Inner margins. Left and right bound the columns; top and bottom bound where flowed text,
     * floats and tables may go vertically.
     */
    protected JCUnit.Margins margin = new JCUnit.Margins();
    /**
     * Render objects placed in the frame, in paint order. draw paints them first to last, and
     * updateLayoutStatus and macroAdjustLine scan it for macros and for the line-break and tab
     * symbols around them.
     */
    protected List renderList;
    /**
     * Extra clip applied when a parent frame draws this one: left and top give the corner, right
     * and bottom hold the width and height. Null means the frame is clipped only to its own
     * bounds.
     */
    protected JCUnit.Margins clipMask;
    /**
     * Largest y reached by shapes added through the draw and fill methods, including half the
     * stroke width. Flowed text does not change it.
     */
    protected JCUnit.Measure yExtent;    
    /**
     * Flow state shared by flowPrint, doLineBreak, tab, newColumn, pasteFloats and the table
     * printing code: column box, line bounds, insertion point, pending line and its metrics,
     * queued floats and tab state.
     */
    protected JCFlowInfo info;    
    /**
     * Horizontal alignment stored by setAlignment, which accepts only the values 1 to 5.
     */
    protected int floatAlignment;
    /**
     * Page handed to macro evaluation in print, reflow and updateLayoutStatus; setPage passes it
     * down to the included frames as well.
     */
    protected JCPage page;
   
    public static final String HEADER = "header";
    public static final String FOOTER = "footer";
   
   /**
    * The constructors that take no size only set defaults: columnWidth stays an empty measure
    * here, whereas the two constructors that take a size call computeColumnWidth at once. The flow
    * info is set up lazily by initialiseInfo, when a flowing call finds it not yet initialised.
    */
   public JCFrame() {
   	border = JCDrawStyle.stringToStyle("default blank");
   	columnWidth = new JCUnit.Measure();
   	info = new JCFlowInfo();
   	renderList = new Vector();
   	yExtent = new JCUnit.Measure();
   	clipMask = null;
   }
   
   public JCFrame(JCDocument document) {
   	super(document);
   	border = JCDrawStyle.stringToStyle("default blank");
   	columnWidth = new JCUnit.Measure();
   	info = new JCFlowInfo();
   	renderList = new Vector();
   	yExtent = new JCUnit.Measure();
   	clipMask = null;
   }
   
   public JCFrame(String frameName) {
   	super(frameName);
   	border = JCDrawStyle.stringToStyle("default blank");
   	columnWidth = new JCUnit.Measure();
   	info = new JCFlowInfo();
   	renderList = new Vector();
   	yExtent = new JCUnit.Measure();
   	clipMask = null;
   }
   
   public JCFrame(String frameName, JCDocument document) {
   	super(frameName, document);
   	border = JCDrawStyle.stringToStyle("default blank");
    columnWidth = new JCUnit.Measure();
   	info = new JCFlowInfo();
   	renderList = new Vector();
   	yExtent = new JCUnit.Measure();    	
   	clipMask = null;
   }
   
   public JCFrame(String frameName, JCDocument document, 
       JCUnit.Point location, JCUnit.Dimension size) {
   	// super receives the size first, and margin is already set by its field initializer, so
   	// computeColumnWidth can work here; a size narrower than the margins makes it throw
   	// IllegalArgumentException.
   	super(frameName, document, location, size);
   	border = JCDrawStyle.stringToStyle("default blank");
    columnWidth = new JCUnit.Measure();
    computeColumnWidth();    	
    info = new JCFlowInfo();
   	renderList = new java.util.Vector();
   	yExtent = new JCUnit.Measure();
   	clipMask = null;  		
   }
   
   public JCFrame(String frameName, JCUnit.Point location, JCUnit.Dimension size) {
   	super(frameName, location, size);
   	border = JCDrawStyle.stringToStyle("default blank");
    columnWidth = new JCUnit.Measure();
    computeColumnWidth();     	
   	info = new JCFlowInfo();
   	renderList = new java.util.Vector();
   	yExtent = new JCUnit.Measure();
   	clipMask = null;    	
   }
   
   /**
    * Queues an image to be placed as a float. With no line pending it is pasted at once at the
    * insertion point; otherwise it waits in floatList until doLineBreak or newColumn calls
    * pasteFloats, so it is placed below the line being built instead of at that line's own y.
    */
   protected void addFloat(ImageRender image) {   	
   	info.floatList.add(image);
   	
   	if((info.currentLine == null)||(info.currentLine.size() == 0)) {
   		JCDebug.print("floats", "Immediately pasting image(s)\n");
   		pasteFloats();
   	}
   }
   
   /**
    * Appends without pasting. The floats are placed at the next pasteFloats call, from
    * doLineBreak, newColumn or a later addFloat made while no line is pending.
    */
   public void addFloats(List floats) {
   	info.floatList.addAll(floats);
   }    
   
   /**
    * Combines the PageArea status with the statuses of the render objects. The loop keeps the
    * lowest status among the renders, starting from LAYOUT_COMPLETE, and layoutStatus is replaced
    * only by a lower value, so one unfinished render keeps the frame below complete. An empty
    * renderList leaves the superclass result as it is.
    */
   public void calcLayoutStatus() {
       int cur_status = Render.LAYOUT_COMPLETE;

       super.calcLayoutStatus();
       
       for(Render obj : (List<Render>) renderList) {
         int status = obj.getLayoutStatus();
 
         //keep the lowest status found among the render objects
         if(Render.isLayoutLower(cur_status, status)) {
            cur_status = status;
         }    
       }           

       if(Render.isLayoutLower(layoutStatus, cur_status)) {
           layoutStatus = cur_status;
       }                   
   }
   
   /**
    * Intersects obj with bounds, both given in the same coordinates, by moving the near edges in
    * and trimming the far edges. Example: bounds (0,0,100,100) and obj (-10,20,50,200) give x 0
    * and width 40, then y 20 with height 200 trimmed to 80. draw skips children lying wholly
    * outside before it calls this.
    */
   private Rectangle2D.Double clipToFrame(Rectangle2D.Double bounds, Rectangle2D.Double obj) {
   	 Rectangle2D.Double ret = new Rectangle2D.Double(0, 0, 0, 0);
   	 
   	 if(obj.x < bounds.x) {
   	 	ret.x = bounds.x;
   	 	ret.width = (obj.width + obj.x) - bounds.x;
   	 }
   	 else {
   	 	ret.x= obj.x;
   	 	ret.width = obj.width;
   	 }
   	 
   	 if(obj.y < bounds.y) {
   	 	ret.y = bounds.y;
   	 	ret.height= (obj.height + obj.y) - bounds.y;
   	 }
   	 else {
   	 	ret.y= obj.y;
   	 	ret.height = obj.height;
   	 }   	   	   	 
   	 
   	 if((ret.x + ret.width) > (bounds.x + bounds.width)) {
   	 	ret.width = (bounds.x + bounds.width) - ret.x;
   	 }
   	 
   	 if((ret.y + ret.height) > (bounds.y + bounds.height)) {
   	 	ret.height= (bounds.y + bounds.height) - ret.y;
   	 }   	   	
   	 
   	 return ret;
   }
   
   public Object clone() {
   	  // A pending line is first broken into renderList, which changes this frame too, so that the
   	  // copy receives that line among its render objects.
   	  JCDebug.print("cloneFrame", "Cloning frame "+name+"\n");
   	  if(info.currentLine.size() > 0) {
         doLineBreak(info.currentTextStyle, false);
      }
   	
   	  JCFrame ret;
   	  
   	  try {
   	   ret = (JCFrame) super.clone();
   	  }
   	  catch(CloneNotSupportedException e) {
   	  	return null;
   	  }
   	  
   	  // The copy gets fresh flow state, so flowing into it starts anew instead of sharing the
   	  // insertion point, pending line and queued floats with this frame.
   	  ret.info = new JCFlowInfo();
   	  
   	  JCDebug.print("cloneFrame", "\tcopying included frames\n");
      
      // Included frames and render objects are cloned one by one into new lists, so adding to or
      // removing from the copy's lists leaves this frame's lists alone. Other fields come from
      // super.clone.
      ret.frameList = new java.util.Vector();
      for(JCFrame f : (List<JCFrame>) frameList) {
      	JCDebug.print("cloneFrame", "\t\tprocessing subframe "+f.getName()+"\n");
      	ret.frameList.add((JCFrame) f.clone());
      } 

   	  JCDebug.print("cloneFrame", "\tcopying render objects\n");   	
      
      ret.renderList = new java.util.Vector();          
      for(Render r : (List<Render>) renderList) {
      	 if(r instanceof StringRender) {
      	   JCDebug.print("cloneFrame", "\t\tadding render object"+((StringRender) r).getText()+"\n");      	 	
      	 }
      	 else {
      	   JCDebug.print("cloneFrame", "\t\tadding render object\n");
      	 }      	                 
         ret.renderList.add(r.clone());                         
      }                         
      
      JCDebug.print("cloneFrame", "old frame status "+layoutStatus+"\n");
      JCDebug.print("cloneFrame", "new frame status "+ret.layoutStatus+"\n");             
      
      return ret;
   }

   /**
    * Finishes flowing. A pending line is broken with the current style, or with the default text
    * style if none was set. If some render is still incomplete, updateLayoutStatus re-evaluates
    * the macros now; otherwise the flow is told through fireFrameCompleted that this frame is
    * done.
    */
   public void complete() {
      JCDebug.print("frame", "Completing frame \""+name+"\"\n");
      if(info.currentLine.size() > 0) {
         JCTextStyle style = info.currentTextStyle;
         if(style == null) {
            style = JCTextStyle.DEFAULT_TEXT;
         }
         JCDebug.print("flowing", "\tcurrent style: "+style.getName()+"\n");
         doLineBreak(style, false);
      }

      JCDebug.print("flowing", "\tfinal insertion point: ("+
         info.insertion.x+", "+info.insertion.y+")\n");

      calcLayoutStatus();
      if(layoutStatus < Render.LAYOUT_COMPLETE) {
         updateLayoutStatus(document.getFlow(), page);
      }
      else {
         document.getFlow().fireFrameCompleted(this);
      }
   }

   /**
    * Returns how much of an embedded object of the given height lies above the baseline for a
    * vertical alignment. Example with height 20, line ascender 12 and descender 4: on baseline 20,
    * below baseline 0, centred on baseline 10, centred above baseline 6+10=16, centred in line
    * (12-4)/2+10=14, top 12, bottom 20-4=16. An unknown alignment gives -1.
    */
   private double computeAscent(double height, int alignment) {
   	double ascent;
   	   	
   	switch(alignment) {
   	  case JCDrawStyle.POSITION_ON_BASELINE:
   	  	ascent = height;
   	  	break;

   	  case JCDrawStyle.POSITION_BELOW_BASELINE:
   	  	ascent = 0.0;
   	  	break;

   	  case JCDrawStyle.CENTER_ON_BASELINE:
   	  	ascent = height/2;
   	  	break;
   	  	
      // This case and the three after it read the current line's ascender or descender, so their
      // result changes as the line grows; isVariable lists exactly these four, and pushLineDown
      // recomputes their positions.
      case JCDrawStyle.CENTER_ABOVE_BASELINE: 	  
          ascent = info.ascender.getAs(JCUnit.POINTS)/2 + height/2;
          break;

      case JCDrawStyle.CENTER_IN_LINE: 	  
   	  	ascent = (info.ascender.getAs(JCUnit.POINTS) - 
   	  	         info.descender.getAs(JCUnit.POINTS))/2 + height/2;
   	  	break;
   	  
   	  case JCDrawStyle.ALIGN_TO_TOP:
   	  	ascent = info.ascender.getAs(JCUnit.POINTS);
   	  	break;

   	  case JCDrawStyle.ALIGN_TO_BOTTOM:
   	  	ascent = height - info.descender.getAs(JCUnit.POINTS);
   	  	break;

   	  default:
   	  	ascent = -1;
   	} 
   		
   	return ascent; 	  	
   }

   /**
    * Sets columnWidth to the printable width shared evenly between the columns after the gaps.
    * Example: width 500, margins 50 and 50, three columns with space 20: 400 - 2*20 = 360, and
    * 360/3 = 120. With one column the width is the whole printable width. Either negative result
    * throws IllegalArgumentException, and columnWidth is assigned only after both checks pass.
    */
   private void computeColumnWidth() {
        JCUnit.Measure margin_consumed = size.getWidth();    
        
        margin_consumed.subtract(margin.getLeft());
        margin_consumed.subtract(margin.getRight());          

        if(margin_consumed.isNegative()) {
            throw new IllegalArgumentException(
              "Printable space would be < 0");
        }
        
        if(columnCount > 1) {
            //clone, since the multiply below changes the object
            JCUnit.Measure consumed = (JCUnit.Measure) columnSpace.clone();
            consumed.multiply((double) (columnCount-1));
      
            margin_consumed.subtract(consumed);
   
            margin_consumed.divide((double) columnCount);
            
            if(margin_consumed.isNegative()) {
                throw new IllegalArgumentException(
                  "Column widths would be < 0");
            }        
        }        
        
        // A new measure, since clones of this frame (the pages made from a template) share the old one.
        columnWidth = margin_consumed;        
   }
   
   /**
    * Sets info.lineBegin and lineEnd for the next line from the column box and the style's
    * indents. The first line of a paragraph uses the paragraph indent instead of the left indent,
    * and info.firstLine records which one applied. Example: column 72 to 312, paragraph indent 18,
    * right indent 12 give a line from 90 to 300. Indents that leave no room fall back to the bare
    * column edges.
    */
   private void computeLineBounds(JCTextStyle textStyle, boolean newParagraph) {
   	JCDebug.print("flowPrint", "\t\tcompute new line bounds\n");   	
   	JCDebug.print("flowPrint", "\t\ttext style for line bounds: "+
   	       "\""+textStyle.getName()+"\"\n");   	
   	JCDebug.print("flowPrint", "\t\t\tleftIndent = "+
   	       textStyle.getLeftIndent()+"\n");
   	JCDebug.print("flowPrint", "\t\t\tparagraphIndent = "+
   	       textStyle.getParagraphIndent()+"\n");
   	JCDebug.print("flowPrint", "\t\t\trightIndent = "+
   	       textStyle.getRightIndent()+"\n");   	       
   	
   	info.lineBegin.assign(info.leftOfColumn);
   	info.lineEnd.assign(info.rightOfColumn);
    info.lineEnd.subtract(textStyle.getRightIndent());	      	        	
    
    if(newParagraph) {
      info.lineBegin.add(textStyle.getParagraphIndent());
      info.firstLine = true;
    }    
    else {
      info.lineBegin.add(textStyle.getLeftIndent());
      info.firstLine = false;
    }
        	            	
    if(!info.lineBegin.lessThan(info.lineEnd)) {
        JCDebug.print("flowPrint", "\tIgnoring unreasonable indentation!\n");
        info.lineBegin.assign(info.leftOfColumn);
        info.lineEnd.assign(info.rightOfColumn);
    }  
    
    JCDebug.print("flowPrint", "\t\t\tline start/end is: "+
       info.lineBegin+"/"+info.lineEnd+"\n");    
   }
  
   /**
    * Ends the pending line. It aligns the line's items horizontally by the style's alignment,
    * moves them into renderList, sets the bounds of the next line, advances the insertion point by
    * the line height plus spacing and leading, resets the line metrics, pastes queued floats and
    * clears the tab state. newParagraph picks the paragraph indent and paragraph spacing, and also
    * keeps the line from being justified.
    */
   protected void doLineBreak(JCTextStyle currentTextStyle, 
       boolean newParagraph) {   	
   	
    // Set up lazily, as a break may come before anything was flowed.
    if(!isInfoInitialised()) 
      initialiseInfo();

    JCTextStyle ts = currentTextStyle.getImmutable();
    int align = ts.getAlignment();    
    // Items placed after a tab sit at positions fixed by the tab stop, so a line that used a tab
    // is left where it is.
    if(info.tabUsed) {
       align = JCTextStyle.ALIGNMENT_NONE;
    }
      
   	JCDebug.print("flowPrint", "\texecuting a new line\n");
   	
   	int size = info.currentLine.size();  	
   	
   	// For centred, right or justified lines, the last text item loses its trailing whitespace and
   	// the insertion x is pulled back to its new right edge, so trailing spaces are not counted as
   	// used width when the free space is measured below.
   	if ((size > 0)&&
   	    ((align == JCTextStyle.ALIGNMENT_CENTER)||
   	     (align == JCTextStyle.ALIGNMENT_RIGHT)||
         (align == JCTextStyle.ALIGNMENT_JUSTIFY))) {

         Render render = (Render) info.currentLine.get(size-1);
         if (render instanceof StringRender) {
         	((StringRender) render).trimTrailingWhitespace();
         	JCUnit.Measure curX;
         	curX = render.getLocation().getX();    
         	curX.add(render.getSize().getWidth());          
         	info.insertion.setX(curX);               
         }                
      }
  
    // delta is the free space from the insertion x to the line's end, inside the right indent.
    // With none left, the line is not aligned.
    JCUnit.Measure delta = (JCUnit.Measure) info.lineEnd.clone();
    delta.subtract(info.insertion.getX());
    if((delta.isZero())||(delta.isNegative())) {
       align = JCTextStyle.ALIGNMENT_NONE;
    } 
    
    // The line that ends a paragraph is not stretched and stays where it was placed.
    if(newParagraph && (align == JCTextStyle.ALIGNMENT_JUSTIFY)) {
       align = JCTextStyle.ALIGNMENT_NONE;
    }           
   	
    switch(align) {
      case JCTextStyle.ALIGNMENT_NONE:
      case JCTextStyle.ALIGNMENT_LEFT:      
          JCDebug.print("flowPrint", "\t\tline needs no adjustment\n");
          break;
      
      // Right alignment shifts every item by the whole free space, centring by half of it.
      // Example: line end 300 and insertion x 260 leave 40, so a right-aligned line moves 40 and a
      // centred one 20.
      case JCTextStyle.ALIGNMENT_RIGHT:
      case JCTextStyle.ALIGNMENT_CENTER: {
          JCDebug.print("flowPrint", "\t\taligning a line as a unit\n");       
          
          //centring shifts by half the remaining space
          if(align == JCTextStyle.ALIGNMENT_CENTER) {
          	delta.divide(2.0);
          }
      
          for(int i=0;i<size;i++) {
             Render render = (Render) info.currentLine.get(i);
      
             JCUnit.Point location;
             JCUnit.Measure x;
   
             location = render.getLocation();
             x = location.getX();
             x.add(delta);          
             location.setX(x);
          }          
          break;
      }

      case JCTextStyle.ALIGNMENT_JUSTIFY: {
          JCDebug.print("flowPrint", "\t\tjustifying a line by words\n");                                                                            

          //split all text into individual words and count the objects
          //that space will be added between (non-symbol objects count too)
          Render item;
          StringRender word, wordsep;
          int objectCount = 0;
          List words;
          
          JCDebug.print("justify", "We have "+delta.getAs(JCUnit.POINTS)+
             " points to divide across the line\n");

          // Walks backwards so that replacing item i with several words does not shift the indexes
          // of items not yet visited. Each text item is swapped for the word renders from
          // splitIntoWords and counts once per word; other non-symbol items count once; symbols
          // are not counted and are not moved below.
          for(int i=size-1;i>=0;i--) {
            item = (Render) info.currentLine.get(i);
            
            //replace each text object with its words
            if(item instanceof StringRender) {
               word = (StringRender) item;
               
               JCDebug.print("justify", "splitting text item ("+
                   i+"): \""+word.getText()+"\"\n");
               JCDebug.print("justify", "\tat x = "+
                  word.getLocation().getX().getAs(JCUnit.POINTS)+
                  " & length = "+word.getSize().getWidth().getAs(JCUnit.POINTS)+"\n");
            
               words = word.splitIntoWords();
               objectCount += words.size();
               
               for(int j=0;j<words.size();j++) {
               	 info.currentLine.insertElementAt(words.get(j),i+1);
               	 
               	 wordsep = (StringRender) words.get(j);
               	 JCDebug.print("justify", "\t\tword ("+j+"): \""+
               	    wordsep.getText()+"\"\n");
               	 JCDebug.print("justify", "\t\t\tat x = "+
                    wordsep.getLocation().getX().getAs(JCUnit.POINTS)+
                    " & length = "+wordsep.getSize().getWidth().getAs(JCUnit.POINTS)+"\n");
               }
            
               info.currentLine.remove(i);
            }                             
            else
            if (!(item instanceof SymbolRender)){
               objectCount++;
            } 
         }
         
         JCDebug.print("justify", "\tthere are "+
            objectCount+" objects on the line to add space between\n");                         
            
         // size is read again because splitting made the line longer.
         size = info.currentLine.size();
         
         if(objectCount == 0) {
            JCDebug.print("justify", "No graphical objects; skipping line\n");         
            break;
         }
         else 
         if(objectCount == 1) {
            // A single object has no gap to widen, so it is moved right by half the free space.
            JCDebug.print("justify", "One object; centring it\n");                      
            
            //if we have a single object, then justify just centres it
            delta.divide(2.0);
            
            for(int j=0;j<size;j++) {
               Render render = (Render) info.currentLine.get(j);
               
               if (!(render instanceof SymbolRender)){
                  JCUnit.Point location;
                  JCUnit.Measure x;
               
                  location = render.getLocation();
                  x = location.getX();
                  x.add(delta);          
                  location.setX(x);                  
               }
            }                            
            
            break;
         } 
                  
         // Each gap gets the free space divided by one less than the object count; the first
         // object stays and the k-th one after it moves k gaps. Example: 30 points free over 4
         // objects gives 10, so the second moves 10, the third 20 and the fourth 30. delta itself
         // is divided here, as spaceToAdd is the same measure.
         JCUnit.Measure spaceToAdd = delta;
         spaceToAdd.divide((double) objectCount-1); 
         JCUnit.Measure thisObjectAdjustment = (JCUnit.Measure) spaceToAdd.clone();         
        
        JCDebug.print("justify", "\tthere is "+spaceToAdd.getAs(JCUnit.POINTS)+
          " space to add between each object\n");                                     
        
         //the first object stays in place
         boolean firstObject = true;
         for(int j=0;j<size;j++) {         	
            Render render = (Render) info.currentLine.get(j);
             
            if (!(render instanceof SymbolRender)){
            	if(firstObject) {
            		firstObject = false;
            		continue;
            	}
               
               JCDebug.print("justify", "\t\tadjusting object "+j+" ");               
               
               if (render instanceof StringRender) {
               	   String justifiee = ((StringRender) render).getText();
               	   JCDebug.print("justify", "\""+justifiee+"\" ");               	
               }
               
               JCDebug.print("justify", "by "+
                 thisObjectAdjustment.getAs(JCUnit.POINTS)+" points\n");               
               
               JCUnit.Point location;
               JCUnit.Measure x;
               
	               location = render.getLocation();
	               x = location.getX();
	               x.add(thisObjectAdjustment);          
	               
	               JCDebug.print("justify", "\t\t\tnew position: "+
	                  x.getAs(JCUnit.POINTS)+"\n");	               
	               
	               location.setX(x);
               	   thisObjectAdjustment.add(spaceToAdd);                                                                        
            }      
         }
         
         JCDebug.print("justify", "Done justifying line\n");         
         
         break;
      }

      default:
         break;
    }           

    JCDebug.print("flowPrint", "\t\tpasting line elements\n");         
    // Every line item, symbols included, is appended to renderList in line order. macroAdjustLine
    // and updateLayoutStatus later find line ends through those symbols. An embedded image's
    // marker goes just before it, so markup output has the image in its place in the line.
    for(Render render : (Vector<Render>) info.currentLine) {
       if(render instanceof ImageRender) {
          renderList.add(new ImageMarker((ImageRender) render, true));
       }
       renderList.add(render);
    }
   
	JCDebug.print("flowPrint", "\t\tcompute new insertion point\n");             
    // The line is emptied only after its items are in renderList; the style that broke this line
    // also sets the next line's bounds.
    info.currentLine.removeAllElements();      
    
    computeLineBounds(ts, newParagraph);
    info.insertion.setX(info.lineBegin);    

	JCDebug.print("flowing", "line needs (vertical space): "+
	  info.lineSpacing.getAs(JCUnit.POINTS)+"\n");
    // The advance starts as the extra part of the spacing factor times the point size; the base
    // line height is added below. Example: 10 point text with line spacing 1.2 gives 2 here, and
    // paragraph spacing 1.5 gives 5.
    JCUnit.Measure advance = new JCUnit.Measure(JCUnit.POINTS, ts.getPointSize());
    
    if(newParagraph) {
      //subtract 1 since the basic amount is added below
   	  advance.multiply(ts.getParagraphSpacing()-1);
   	  JCDebug.print("flowing", "paragraph advance: "+advance.getAs(JCUnit.POINTS)+
   	      "\n");            	
    }
    else {
   	  advance.multiply(ts.getLineSpacing()-1);
   	  JCDebug.print("flowing", "line advance: "+advance.getAs(JCUnit.POINTS)+"\n");      	
    }
    
    // Nothing was flowed onto this line, as after a newLine on an empty line, so the point size
    // stands in for the line height, and leading becomes the point size minus the font's ascent
    // and descent, at least 1. Example: a 12 point font with ascent 11 and descent 3 gives -2,
    // raised to 1.
    if(info.lineSpacing.isZero()) {
    //this is a line without text
    	double ptSize = ts.getPointSize();
    	advance.add(new JCUnit.Measure(JCUnit.POINTS, ptSize));     	    	
        
      FontMetrics fm = ((java.awt.Graphics2D) document.getPrinterGraphics()).getFontMetrics(ts.getFont());      
      double textHeight = fm.getAscent()+fm.getDescent(); 
       
      double thisSpacing = ptSize-textHeight;
      if(thisSpacing <= 0 ) {
        thisSpacing = 1;
      }
       
      info.leading = new JCUnit.Measure(JCUnit.POINTS, thisSpacing);
    	
    }
    else {
    	advance.add(info.lineSpacing);
    }
    
    // Leading found while flowing is added on top, and the sum is made absolute by adding the
    // current y. Example: line height 12, extra 2 and leading 1 at y 100 move the insertion point
    // to 115.
    advance.add(info.leading);   
    
	JCDebug.print("flowing", "advancing line by: "+advance.getAs(JCUnit.POINTS)+
	    "\n");
     
    advance.add(info.insertion.getY());    
    info.insertion.setY(advance);
    
    // New measures reset the metrics so the next line grows them from zero.
    info.lineSpacing = new JCUnit.Measure(JCUnit.POINTS);
    info.ascender = new JCUnit.Measure(JCUnit.POINTS);
    info.descender = new JCUnit.Measure(JCUnit.POINTS);        
    info.leading = new JCUnit.Measure(JCUnit.POINTS);
    info.height = new JCUnit.Measure(JCUnit.POINTS);
    info.embedAscent = new JCUnit.Measure(JCUnit.POINTS);
    info.embedDescent = new JCUnit.Measure(JCUnit.POINTS); 
    
    // Floats queued while the line was built are placed now, below the finished line.
    pasteFloats();
    
    // Tab state lasts for one line only.
    info.currentTab = null;
    info.tabSymbol = null;
    info.tabIndex = -1;   
    info.tabUsed = false;     
   }  
   
   /**
    * Paints the frame in its own coordinates: an optional background fill, an optional border, the
    * render objects in list order, then each included frame translated to its location and clipped
    * to its overlap with this frame and to its own clip mask.
    */
   public void draw(Graphics2D graphics) {
      JCDebug.print("frameDraw", "\tdrawing frame (start)\n");   	
   	
   	  if(clipMask != null) {
   	     JCDebug.print("frameDraw", "\tclip mask is: \n");
   	  	 JCDebug.print("frameDraw", "\t\torigin ("+
   	  	 		clipMask.getLeft().getAs(JCUnit.POINTS)+", "+
   	  	 		clipMask.getTop().getAs(JCUnit.POINTS)+")\n");
   	  	 JCDebug.print("frameDraw", "\t\textent ("+
   	  	 		clipMask.getRight().getAs(JCUnit.POINTS)+", "+
   	  	 		clipMask.getBottom().getAs(JCUnit.POINTS)+")\n");   	  	 		   	  	 		
   	  }       	  	
   
   	  if(graphics instanceof Graphics2DBase) {   	  	
   	  	((Graphics2DBase) graphics).setFrameRoot();   	  	
   	  	((Graphics2DBase) graphics).updateContext();
   	  }
   	
      // The fill box is built at the first draw that has a color and is then reused from
      // background; it covers the frame from its origin at the size it had then.
      if(color != null) {
        JCDebug.print("frameDraw", "\tframe color: "+color.toString()+"\n");
        JCDrawStyle ds = new JCDrawStyle();
        ds.setFillForegroundColor(color);
        ds.makeImmutable();
        
        if(background == null) {
            background = new BoxRender(new JCUnit.Point(),
              this.size, ds);
            ((BoxRender) background).setFilled(true);
        }
        
        background.draw(graphics);
      }
   
      // The border stroke is at least 1 point wide. The outline is inset by half the stroke, so a
      // stroke centred on it stays inside the frame. Example: 100 wide with a 4 point stroke gives
      // x 2 and width 96, covering 0 to 100. A stroke over half the frame width uses width minus
      // half the stroke at x rounded down; one at least as wide as the frame uses the full width
      // at x 0. Heights follow the same rule.
      if(border != null && border.getForegroundColor() != null) {
          double lt = border.getDrawnWidth().getAs(JCUnit.POINTS);

          if(lt < 1.0) {
             lt = 1.0;
          }

          double width = this.size.getWidth().getAs(JCUnit.POINTS);
          double height = this.size.getHeight().getAs(JCUnit.POINTS);
          
          double thickOver2 = lt/2.0;
          double widthOver2 = width/2.0;
          double heightOver2 = height/2.0;
          
          double w, h, x, y;
   
          //keep the border line inside the frame
          if(lt >= width) {
            w = width;
          }
          else 
          if(lt > widthOver2) {
          	w = width-thickOver2;
          }
          else {
          	w = width-lt;          	 
          }

          if(lt >= height) {
            h = height;
          }
          else 
          if(lt > heightOver2) {
          	h = height-thickOver2;
          }
          else {
          	h = height-lt;
          }

          JCUnit.Dimension size = 
              new JCUnit.Dimension(JCUnit.POINTS, w, h);

          if(lt >= width) {
            x = 0;
          }
          else 
          if(lt > widthOver2) {
            x = Math.floor(thickOver2);
          }
          else {
          	x = thickOver2;
          }

          if(lt >= height) {
            y = 0;
          }
          else 
          if(lt > heightOver2) {
            y = Math.floor(thickOver2);
          }
          else {
          	y = thickOver2;
          }

          JCUnit.Point location = new JCUnit.Point(JCUnit.POINTS, x, y);          
          BoxRender box = new BoxRender(location, size, border);          
          box.draw(graphics);
      }

      JCDebug.print("frameDraw", "\tdrawing frame (contents)\n");
      Render render;
      int size = renderList.size();
      int i;
      // Later items paint over earlier ones, so list order is stacking order.
      for(i=0;i<size;i++) {
      	 render = (Render) renderList.get(i);
      	 JCDebug.print("frameDraw", "\tdrawing render item\n");      	 
         render.draw(graphics);
      }

      // A Markup graphics target gets no included frames from this method.
      if(graphics instanceof Markup) {
        JCDebug.print("frameDraw", "\tdrawing frame (done)\n");      	
        return;
      }

      JCDebug.print("frameDraw", "\tdrawing included frames:\n"); 
      for(JCFrame frame : (List<JCFrame>) frameList) {
        Rectangle2D.Double bounds;
      
        JCDebug.print("frameDraw", "\t\t\""+frame.getName()+"\"\n");
   
        double fw = this.size.getWidth().getAs(JCUnit.POINTS);
        double fh = this.size.getHeight().getAs(JCUnit.POINTS);
   
        JCUnit.Point loc = frame.getLocation();
        double cx = loc.getX().getAs(JCUnit.POINTS);
        double cy = loc.getY().getAs(JCUnit.POINTS);
   
        JCUnit.Dimension dims = frame.getSize();
        double cw = dims.getWidth().getAs(JCUnit.POINTS);
        double ch = dims.getHeight().getAs(JCUnit.POINTS);
   
        //skip frames lying completely outside this one
        if((cx > fw) ||
           ((cx + cw) < 0) ||
           (cy > fh) ||
           ((cy + ch) < 0)) {
           continue;
        }
           
        Rectangle2D.Double child = 
            new Rectangle2D.Double(cx, cy, cw, ch);
        Rectangle2D.Double parentBounds = 
            new Rectangle2D.Double(0, 0, fw, fh);
   
        // The clip is the child's part inside this frame, in this frame's coordinates, and is set
        // before translating. Example: this frame 200 by 200 and a child at (150,50) sized 100 by
        // 100 give a clip of (150,50,50,100).
        bounds = clipToFrame(parentBounds, child);                    
   
        Graphics2D g2 = (Graphics2D) graphics.create();
   
        if(g2 instanceof Graphics2DBase) {
        	((Graphics2DBase) g2).setFrameRoot();
        }
        
        g2.setClip(bounds);
        g2.translate(cx, cy);
   
        // parentBounds is moved into the child's coordinates so that the child's clip mask, which
        // is relative to the child, can be intersected with this frame after the translate.
        // Continuing the example, parentBounds becomes (-150,-50,200,200), and a mask (0,0,80,80)
        // is cut to (0,0,50,80).
        parentBounds.x -= cx;
        parentBounds.y -= cy;
   
        JCUnit.Margins mask = frame.getClipMask();
        if(mask != null) {
            double left = mask.getLeft().getAs(JCUnit.POINTS);
            double top = mask.getTop().getAs(JCUnit.POINTS);
            double width = mask.getRight().getAs(JCUnit.POINTS);
            double height = mask.getBottom().getAs(JCUnit.POINTS);
      
            child = new Rectangle2D.Double(left, top, width, height);
      
            bounds = clipToFrame(parentBounds, child);   
       
            // This replaces the earlier clip; the mask result, already limited to this frame, is
            // the clip in effect.
            g2.setClip(bounds);      
        }
        
        frame.draw(g2);
        // The copy is disposed so the caller's graphics keep their own clip and transform.
        g2.dispose();
      }
      
      JCDebug.print("frameDraw", "\tdrawing frame (done)\n");      

   }
   
   /**
    * Adds a full 360 degree arc and grows yExtent to the circle's bottom: centre y plus radius
    * plus half the stroke. Example: centre y 100, radius 20 and stroke 2 give 121. A negative
    * radius throws before anything is added.
    */
   public void drawCircle(JCDrawStyle drawStyle, JCUnit.Point center, JCUnit.Measure radius) {
      drawStyle = drawStyle.getImmutable();
     
      if(radius.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
      }
     
      ArcRender arc = new ArcRender(center, radius, 0.0, 360.0, drawStyle);
      renderList.add(arc);
     
      JCUnit.Measure maxY = drawStyle.getDrawnWidth();
      maxY.divide(2.0);
      maxY.add(center.getY());
      maxY.add(radius);
      if(maxY.greaterThan(yExtent)) {
          yExtent.assign(maxY);
      }      
   }
   
   /**
    * yExtent grows to the lower endpoint plus half the stroke; the upper endpoint does not matter.
    */
   public void drawLine(JCDrawStyle drawStyle, JCUnit.Point begin, JCUnit.Point end) {
       drawStyle = drawStyle.getImmutable();

       LineRender line = new LineRender(begin, end, drawStyle);
       renderList.add(line);

       JCUnit.Measure p1y = begin.getY();
       JCUnit.Measure p2y = end.getY();   

       JCUnit.Measure maxY = drawStyle.getDrawnWidth();
       maxY.divide(2.0);

       if(p1y.greaterThan(p2y)) {
           maxY.add(p1y);
       }
       else {
          maxY.add(p2y);
       }        

       if(maxY.greaterThan(yExtent)) {
           yExtent.assign(maxY);
       }      
   } 
   
   /**
    * The largest y among the points, starting from zero, plus half the stroke is the candidate for
    * yExtent; the points go into the array as given. An empty list gives half the stroke as the
    * candidate.
    */
   public void drawLine(JCDrawStyle drawStyle, List points) {
      drawStyle = drawStyle.getImmutable();

      int pointCount = points.size();
      JCUnit.Point[] pts = new JCUnit.Point[pointCount];

      JCUnit.Measure maxY = new JCUnit.Measure();

      for(int i=0;i<pointCount;i++) {
          JCUnit.Point p = (JCUnit.Point) points.get(i);
          pts[i] = p;
   
          JCUnit.Measure y = p.getY();
          if(y.greaterThan(maxY)) {
              maxY = y;
          }
      }
   
      LineRender line = new LineRender(pts, drawStyle);
      renderList.add(line); 

      JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
      halfStroke.divide(2.0);
      maxY.add(halfStroke);

      if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
      }      
   } 
   
   /**
    * Same rule as the List form; an empty array gives half the stroke as the candidate.
    */
   public void drawLine(JCDrawStyle drawStyle, JCUnit.Point[] points) {
     drawStyle = drawStyle.getImmutable();

     int size = points.length;

     JCUnit.Measure maxY = new JCUnit.Measure();
     for(int i=0;i<size;i++) {
         JCUnit.Measure y = points[i].getY();
         if(y.greaterThan(maxY)) {
             maxY = y;
         }
     }

     LineRender line = new LineRender(points, drawStyle);
     renderList.add(line);

     JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
     halfStroke.divide(2.0);
     maxY.add(halfStroke);

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Builds a closed outline from the points. If the last point differs from the first, a copy of
    * the first is appended, and then a copy of the second point. Example: A,B,C becomes A,B,C,A,B;
    * A,B,C,A becomes A,B,C,A,B; a single point stays alone. An empty list throws from get(0).
    */
   public void drawPolygon(JCDrawStyle drawStyle, List points) {
     int extra = 0;
     boolean defined = false;
     JCUnit.Point second = null;
     drawStyle = drawStyle.getImmutable();
     JCUnit.Point[] pts;
     JCUnit.Point first;

     int size = points.size();
     first = (JCUnit.Point) points.get(0);
	 
     if(size > 1) {
     	second = (JCUnit.Point) points.get(1);
     }

     //close the shape and repeat the second point so the
     //last corner is joined
     if(!first.equals((JCUnit.Point) points.get(size-1))) {
         defined = true;
          
         if(second != null) {
         	extra = 2;
         }
         else {
           extra = 1;
         }
     }
     else 
     if(second != null) {
          extra = 1;
     }

     pts = new JCUnit.Point[size + extra];

     JCUnit.Measure maxY = new JCUnit.Measure();

     JCUnit.Point p;
     for(int i=0;i<size;i++) {
         p = (JCUnit.Point) points.get(i);
         pts[i] = p;

         JCUnit.Measure y = p.getY();
         if(y.greaterThan(maxY)) {
             maxY = y;
         }
     }

     if(defined) {
         pts[size] = (JCUnit.Point) first.clone();   
         
         if(second != null) { 
         	pts[size+1] = (JCUnit.Point) second.clone();
         }
     }
     else 
     if(second != null) {
     	  pts[size] = (JCUnit.Point) second.clone();
     }
          
     LineRender line = new LineRender(pts, drawStyle);
     renderList.add(line);

     JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
     halfStroke.divide(2.0);
     maxY.add(halfStroke);

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Closes the outline by appending a copy of the first point when the last one differs, without
    * the repeated second point of the List form. Example: A,B,C becomes A,B,C,A. An array that is
    * already closed is passed through unchanged.
    */
   public void drawPolygon(JCDrawStyle drawStyle, JCUnit.Point[] points) {
     drawStyle = drawStyle.getImmutable();

     boolean defined = false;

     JCUnit.Point[] pts = null;

     int size = points.length;
 
     JCUnit.Measure maxY = new JCUnit.Measure();

     if(!points[0].equals(points[size-1])) {
        defined = true;
        size++; 
      
        pts = new JCUnit.Point[size];
        pts[size-1] = (JCUnit.Point) points[0].clone();
     }

     JCUnit.Measure y;
     // size now counts the appended point, so size-1 covers exactly the caller's points; for an
     // already closed array the y scan leaves out only the last point, which equals the first.
     for(int i=0;i<size-1;i++) {
         if(defined) {
             pts[i] = points[i];
         }
         
         y = points[i].getY();
         if(y.greaterThan(maxY)) {
             maxY = y;
         }
     }

     if(defined) points = pts;          

     LineRender line = new LineRender(points, drawStyle);
     renderList.add(line);

     JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
     halfStroke.divide(2.0);
     maxY.add(halfStroke);

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * The yExtent candidate is the top y plus the height plus half the stroke. Example: y 50,
    * height 100 and stroke 4 give 152.
    */
   public void drawRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point location, JCUnit.Dimension size) {
     drawStyle = drawStyle.getImmutable();     
     BoxRender box = new BoxRender(location, size, 
         drawStyle);
     renderList.add(box);

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);
     
     maxY.add(location.getY());
     maxY.add(size.getHeight());

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * The corners may come in either order; the lower one plus half the stroke is the candidate.
    */
   public void drawRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point corner1, JCUnit.Point corner2) {
     drawStyle = drawStyle.getImmutable();

     BoxRender box = new BoxRender(corner1, corner2,
         drawStyle);
     renderList.add(box);

     JCUnit.Measure p1y = corner1.getY();
     JCUnit.Measure p2y = corner2.getY();   

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     if(p1y.greaterThan(p2y)) {
         maxY.add(p1y);
     }
     else {
        maxY.add(p2y);
     }        

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Only the sign of the arc width is checked; the yExtent rule is that of the location and size
    * form of drawRectangle.
    */
   public void drawRoundedRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point location, JCUnit.Dimension size, 
       JCUnit.Measure arcWidth) {
     drawStyle = drawStyle.getImmutable();

     if(arcWidth.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
     }

     RoundRectRender rrect = new RoundRectRender(location, 
         size, arcWidth, drawStyle);
     renderList.add(rrect);

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     maxY.add(location.getY());
     maxY.add(size.getHeight());

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   
   /**
    * Same yExtent rule as the corner form of drawRectangle, with a rounded outline.
    */
   public void drawRoundedRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point corner1, JCUnit.Point corner2, 
       JCUnit.Measure arcWidth) {
     drawStyle = drawStyle.getImmutable();

     if(arcWidth.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
     }

     RoundRectRender rrect = new RoundRectRender(corner1, 
         corner2, arcWidth, drawStyle);
     renderList.add(rrect);   

     JCUnit.Measure p1y = corner1.getY();
     JCUnit.Measure p2y = corner2.getY();   

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     if(p1y.greaterThan(p2y)) {
         maxY.add(p1y);
     }
     else {
        maxY.add(p2y);
     }        

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   }    
   
   /**
    * Inline placement: flowPrint puts the render on the current line, and the line break puts its
    * marker into renderList just before it. The text style is set first so flowPrint can use it
    * for the object's line metrics. A component with no size takes its preferred size.
    */
   public void embedComponent(JCTextStyle textStyle, Component component)
           throws EndOfFrameException {
       info.currentTextStyle = textStyle;
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       JCUnit.Dimension compDim = sizeComponent(component, g, 0, 0);
       ImageRender image = new ImageRender(component, compDim);
       flowPrint(g, image, false);         	
   }   
   
   /**
    * Like the form above, with the vertical alignment set on the render; flowPrint passes it to
    * computeAscent.
    */
   public void embedComponent(JCTextStyle textStyle, Component component, 
       int align) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();

       JCUnit.Dimension compDim = sizeComponent(component, g, 0, 0);
       ImageRender image = new ImageRender(component, compDim);
       image.setVerticalAlignment(align);

       flowPrint(g, image, false);         	
   }   
   
   /**
    * The requested size, in points cut to whole numbers, reaches the component only if it has no
    * size yet; the render uses the requested size either way.
    */
   public void embedComponent(JCTextStyle textStyle, Component component, 
       int align, JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
   	
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       sizeComponent(component, g, (int) JCUnit.getAsPoints(size.units, size.width), 
               (int) JCUnit.getAsPoints(size.units, size.height));

       ImageRender image = new ImageRender(component, size);
       image.setVerticalAlignment(align);

       flowPrint(g, image, false);         	
   }  
   
   /**
    * Same as the form above, with no vertical alignment set.
    */
   public void embedComponent(JCTextStyle textStyle, Component component, 
       JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
   	
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       sizeComponent(component, g, (int) JCUnit.getAsPoints(size.units, size.width), 
               (int) JCUnit.getAsPoints(size.units, size.height));

       ImageRender image = new ImageRender(component, size);

       flowPrint(g, image, false);         	
   }    
   
   /**
    * The EPS size is converted to points before flowing; flowPrint may still scale it down through
    * fitFrame.
    */
   public void embedEPS(JCTextStyle textStyle, EPSImage image) 
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
   	  JCUnit.Dimension imgSize = image.getSize();
   	  double width = JCUnit.getAsPoints(imgSize.units, imgSize.width);
   	  double height = JCUnit.getAsPoints(imgSize.units, imgSize.height);
   	
   	  JCUnit.Dimension size = 
          new JCUnit.Dimension(JCUnit.POINTS, width, height);
      
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      
     flowPrint(g, render, false);         
   }
   
   /**
    * Like the form above, with the vertical alignment set on the render.
    */
   public void embedEPS(JCTextStyle textStyle, EPSImage image, int vAlign) 
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
      JCUnit.Dimension imgSize = image.getSize();
   	  double width = JCUnit.getAsPoints(imgSize.units, imgSize.width);
   	  double height = JCUnit.getAsPoints(imgSize.units, imgSize.height);
   	
   	  JCUnit.Dimension size = 
          new JCUnit.Dimension(JCUnit.POINTS, width, height);
      
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      render.setVerticalAlignment(vAlign);
      
      flowPrint(g, render, false);   
   } 
    
   /**
    * The size is passed on in its own units, unconverted.
    */
   public void embedEPS(JCTextStyle textStyle, EPSImage image, 
        int vAlign, JCUnit.Dimension size)
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
   	  
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      render.setVerticalAlignment(vAlign);
      
      flowPrint(g, render, false);   
   }  
       
   public void embedEPS(JCTextStyle textStyle, EPSImage image, JCUnit.Dimension size)
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
   	
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      
      flowPrint(g, render, false);   
   }   
       
   /**
    * The icon's width and height are taken as points.
    */
   public void embedIcon(JCTextStyle textStyle, Icon icon) 
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
   	
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(icon, size);
      
      flowPrint(g, render, false);   
   }
    
   public void embedIcon(JCTextStyle textStyle, Icon icon, int alignment) 
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
   	
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(icon, size);
      render.setVerticalAlignment(alignment);
      
      flowPrint(g, render, false);     
   }   
        
   /**
    * The render is asked to scale the picture itself when the printer does not report that it can
    * scale images.
    */
   public void embedIcon(JCTextStyle textStyle, Icon icon, 
       int align, JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
   	
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
        
       ImageRender image = new ImageRender(icon, size);
       image.setScaleImage(!document.getPrinter().isImageScalable());
            
       image.setVerticalAlignment(align);    
      
       flowPrint(g, image, false);    
   }     
   
   public void embedIcon(JCTextStyle textStyle, Icon icon, 
       JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
   	
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
        
       ImageRender image = new ImageRender(icon, size);
       image.setScaleImage(!document.getPrinter().isImageScalable());       
      
       flowPrint(g, image, false);    
   }  
   
   /**
    * Wrapping the image in an ImageIcon loads it, so its width and height are known; they are
    * taken as points.
    */
   public void embedImage(JCTextStyle textStyle, Image image) 
           throws EndOfFrameException {   	
      info.currentTextStyle = textStyle;
   	
   	  Icon icon = new ImageIcon(image);
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      
      flowPrint(g, render, false);   
   }
 
   
   public void embedImage(JCTextStyle textStyle, Image image, int alignment) 
           throws EndOfFrameException {
      info.currentTextStyle = textStyle;
      
      Icon icon = new ImageIcon(image);
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
      
      ImageRender render = new ImageRender(image, size);
      render.setVerticalAlignment(alignment);
      
      flowPrint(g, render, false);     
   }   
    
   public void embedImage(JCTextStyle textStyle, Image image, 
       int align, JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
       
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
        
       ImageRender render = new ImageRender(image, size);
       render.setScaleImage(!document.getPrinter().isImageScalable());
       render.setVerticalAlignment(align);    
      
       flowPrint(g, render, false);    
   } 
      
   public void embedImage(JCTextStyle textStyle, Image image, 
       JCUnit.Dimension size) throws EndOfFrameException {
       info.currentTextStyle = textStyle;
   	   
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
        
       ImageRender render = new ImageRender(image, size);
       render.setScaleImage(!document.getPrinter().isImageScalable());       
      
       flowPrint(g, render, false);    
   }   
  
   /**
    * Filled counterpart of drawCircle with the same yExtent rule; location is the centre.
    */
   public void fillCircle(JCDrawStyle drawStyle, JCUnit.Point location, 
        JCUnit.Measure radius) {
      drawStyle = drawStyle.getImmutable();     

      if(radius.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
      }

      ArcRender arc = new ArcRender(location, radius, 0.0, 360.0, 
          drawStyle);
      arc.setFilled(true);
      renderList.add(arc);

      JCUnit.Measure maxY = drawStyle.getDrawnWidth();
      maxY.divide(2.0);
      maxY.add(location.getY());
      maxY.add(radius);

      if(maxY.greaterThan(yExtent)) {
          yExtent.assign(maxY);
      }      
   } 
      
   /**
    * Closes the outline with a copy of the first point when needed, without the extra second point
    * that drawPolygon adds. Example: A,B,C is filled as A,B,C,A.
    */
   public void fillPolygon(JCDrawStyle drawStyle, List points) {
     boolean defined = false;
     drawStyle = drawStyle.getImmutable();

     int size = points.size();
     
     JCUnit.Point first = (JCUnit.Point) points.get(0);
     if(!first.equals((JCUnit.Point) points.get(size-1))) {
        defined = true;
        size++;
     }

      JCUnit.Point[] pts = new JCUnit.Point[size];
      JCUnit.Measure maxY = new JCUnit.Measure();

      for(int i=0;i<points.size();i++) {
          JCUnit.Point p = (JCUnit.Point) points.get(i);
          pts[i] = p;

          JCUnit.Measure y = p.getY();
          if(y.greaterThan(maxY)) {
              maxY = y;
          }
      }

      if(defined) {
          pts[size-1] = (JCUnit.Point) first.clone();
      }

      LineRender line = new LineRender(pts, drawStyle);
      line.setFilled(true);
      renderList.add(line);

      JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
      halfStroke.divide(2.0);
      maxY.add(halfStroke);

      if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
      }      
   } 
     
   /**
    * Same closing rule for an array: A,B,C is filled as A,B,C,A, and a closed array is used
    * unchanged.
    */
   public void fillPolygon(JCDrawStyle drawStyle, JCUnit.Point[] points) {
     drawStyle = drawStyle.getImmutable();

     boolean defined = false;

     JCUnit.Point[] pts = null;

     int size = points.length;
     JCUnit.Measure maxY = new JCUnit.Measure();
     if(!points[0].equals(points[size-1])) {
        defined = true;
        size++;

        pts = new JCUnit.Point[size];
        pts[size-1] = (JCUnit.Point) points[0].clone();
     }

     for(int i=0;i<size-1;i++) {
         if(defined) {
             pts[i] = points[i];
         }

         JCUnit.Measure y = points[i].getY();
         if(y.greaterThan(maxY)) {
             maxY = y;
         }
     }

     if(defined) 
         points = pts;

     LineRender line = new LineRender(points, drawStyle);
     line.setFilled(true);
     renderList.add(line);

     JCUnit.Measure halfStroke = drawStyle.getDrawnWidth();
     halfStroke.divide(2.0);
     maxY.add(halfStroke);

     if(maxY.greaterThan(yExtent)) {
        yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Filled counterpart of the location and size form of drawRectangle, with the same yExtent
    * rule.
    */
   public void fillRectangle(JCDrawStyle drawStyle, JCUnit.Point location, 
        JCUnit.Dimension size) {
     drawStyle = drawStyle.getImmutable();     

     BoxRender box = new BoxRender(location, size, drawStyle);
     box.setFilled(true);
     renderList.add(box);


    JCUnit.Measure maxY = drawStyle.getDrawnWidth();
    maxY.divide(2.0);
    
    maxY.add(location.getY());
    maxY.add(size.getHeight());

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Filled counterpart of the corner form; the lower corner plus half the stroke is the
    * candidate.
    */
   public void fillRectangle(JCDrawStyle drawStyle, 
        JCUnit.Point corner1, JCUnit.Point corner2) {
     drawStyle = drawStyle.getImmutable();

     BoxRender box = new BoxRender(corner1, corner2, drawStyle);
     box.setFilled(true);
     renderList.add(box);

     JCUnit.Measure p1y = corner1.getY();
     JCUnit.Measure p2y = corner2.getY();   

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     if(p1y.greaterThan(p2y)) {
         maxY.add(p1y);
     }
     else {
        maxY.add(p2y);
     }        

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Filled rounded rectangle; a negative arc width throws before anything is added.
    */
   public void fillRoundedRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point location, JCUnit.Dimension size, 
       JCUnit.Measure arcWidth) {
     drawStyle = drawStyle.getImmutable();

     if(arcWidth.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
     }

     RoundRectRender rrect = new RoundRectRender(location, 
         size, arcWidth, drawStyle);
     rrect.setFilled(true);
     renderList.add(rrect);

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     maxY.add(location.getY());
     maxY.add(size.getHeight());

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   } 
   
   /**
    * Corner form of the filled rounded rectangle, with the yExtent rule of the corner form of
    * drawRectangle.
    */
   public void fillRoundedRectangle(JCDrawStyle drawStyle, 
       JCUnit.Point corner1, JCUnit.Point corner2, 
       JCUnit.Measure arcWidth) {
     drawStyle = drawStyle.getImmutable();

     if(arcWidth.isNegative()) {
         throw new IllegalArgumentException("Radius must be positive");
     }

     RoundRectRender rrect = new RoundRectRender(corner1, 
         corner2, arcWidth, drawStyle);
     rrect.setFilled(true);
     renderList.add(rrect);

     JCUnit.Measure p1y = corner1.getY();
     JCUnit.Measure p2y = corner2.getY();   

     JCUnit.Measure maxY = drawStyle.getDrawnWidth();
     maxY.divide(2.0);

     if(p1y.greaterThan(p2y)) {
         maxY.add(p1y);
     }
     else {
        maxY.add(p2y);
     }        

     if(maxY.greaterThan(yExtent)) {
         yExtent.assign(maxY);
     }      
   }     
   
   /**
    * Floats a component centred in the column. The marker records the float's place in renderList
    * at the time of the call, while the image itself is appended by pasteFloats once there is
    * room.
    */
   public void floatComponent(Component component) {
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       JCUnit.Dimension compDim = sizeComponent(component, g, 0, 0);
       ImageRender image = new ImageRender(component, compDim, JCTextStyle.ALIGNMENT_CENTER);
       renderList.add(new ImageMarker(image));
       addFloat(image);         	
   }   
   
   /**
    * The alignment must be one pasteFloats accepts (none, left, right, centre or justify); others
    * throw there when the float is pasted.
    */
   public void floatComponent(Component component, int alignment) {
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       JCUnit.Dimension compDim = sizeComponent(component, g, 0, 0);
       ImageRender image = new ImageRender(component, compDim, alignment);
       renderList.add(new ImageMarker(image));
       addFloat(image);         	
   }   
   
   public void floatComponent(Component component, int alignment, 
       JCUnit.Dimension size) {
   	
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       sizeComponent(component, g, (int) JCUnit.getAsPoints(size.units, size.width), 
               (int) JCUnit.getAsPoints(size.units, size.height));

       ImageRender image = new ImageRender(component, size, alignment);
       renderList.add(new ImageMarker(image));
       addFloat(image);         	
   }   
   
   public void floatComponent(Component component, JCUnit.Dimension size) {       
       Graphics2D g = (Graphics2D) document.getPrinterGraphics();
       sizeComponent(component, g, (int) JCUnit.getAsPoints(size.units, size.width), 
               (int) JCUnit.getAsPoints(size.units, size.height));

       ImageRender image = new ImageRender(component, size, JCTextStyle.ALIGNMENT_CENTER);
       renderList.add(new ImageMarker(image));
       addFloat(image);         	
   }
   
   /**
    * The EPS size is converted to points, and the float is centred.
    */
   public void floatEPS(EPSImage image) {
   	  JCUnit.Dimension imgSize = image.getSize();
   	  double width = JCUnit.getAsPoints(imgSize.units, imgSize.width);
   	  double height = JCUnit.getAsPoints(imgSize.units, imgSize.height);
   	
   	  JCUnit.Dimension size = 
          new JCUnit.Dimension(JCUnit.POINTS, width, height);
      
      ImageRender render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
      renderList.add(new ImageMarker(render));
      
      addFloat(render);         
   }  
   
   public void floatEPS(EPSImage image, int alignment) {
      JCUnit.Dimension imgSize = image.getSize();
      double width = JCUnit.getAsPoints(imgSize.units, imgSize.width);
      double height = JCUnit.getAsPoints(imgSize.units, imgSize.height);

      JCUnit.Dimension size = 
          new JCUnit.Dimension(JCUnit.POINTS, width, height);

      ImageRender render = new ImageRender(image, size, alignment);
      renderList.add(new ImageMarker(render));

      addFloat(render);          
   }
 
   /**
    * The size is used as given, in its own units.
    */
   public void floatEPS(EPSImage image, int alignment, JCUnit.Dimension size) {
      ImageRender render = new ImageRender(image, size, alignment);
      renderList.add(new ImageMarker(render));

      addFloat(render);  
   }
        
   public void floatEPS(EPSImage image, JCUnit.Dimension size) {             
      ImageRender render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
      renderList.add(new ImageMarker(render));
      
      addFloat(render);  
   } 
      
   /**
    * The icon's pixel size is taken as points, and the float is centred.
    */
   public void floatIcon(Icon icon) {
   	 JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
     ImageRender render = new ImageRender(icon, size, JCTextStyle.ALIGNMENT_CENTER);
     renderList.add(new ImageMarker(render));
      addFloat(render);         
   } 
      
   public void floatIcon(Icon icon, int alignment) {
   	 JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
           
     ImageRender render = new ImageRender(icon, size, alignment);
     renderList.add(new ImageMarker(render));
      addFloat(render);         
   } 
      
   public void floatIcon(Icon icon, int alignment, JCUnit.Dimension size) {           
     ImageRender render = new ImageRender(icon, size, alignment);
     renderList.add(new ImageMarker(render));
      addFloat(render);  
   } 
      
   public void floatIcon(Icon icon, JCUnit.Dimension size) {           
     ImageRender render = new ImageRender(icon, size, JCTextStyle.ALIGNMENT_CENTER);
     renderList.add(new ImageMarker(render));
      addFloat(render);  
   } 
      
   /**
    * Wrapping in an ImageIcon loads the image so its size can be read; the float is centred.
    */
   public void floatImage(Image image) {
      JCDebug.print("floats", "Floating image in frame\n");   	     	 

   	  Icon icon = new ImageIcon(image);
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());

     ImageRender render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
     renderList.add(new ImageMarker(render));
      addFloat(render);         
   }    
   
   public void floatImage(Image image, int alignment) {
         
      JCDebug.print("floats", "Floating image in frame\n");   	   	
      Icon icon = new ImageIcon(image);
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());

     ImageRender render = new ImageRender(image, size, alignment);
     renderList.add(new ImageMarker(render));
      addFloat(render);         
   }    
   
   public void floatImage(Image image, int alignment, 
       JCUnit.Dimension size) {
      JCDebug.print("floats", "Floating image in frame\n");   	

     ImageRender render = new ImageRender(image, size, alignment);
     renderList.add(new ImageMarker(render));
      addFloat(render);    	
   }    
   
   public void floatImage(Image image, JCUnit.Dimension size) {
      JCDebug.print("floats", "Floating image in frame\n");   	

     ImageRender render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
     renderList.add(new ImageMarker(render));
      addFloat(render);    	
   }   
   
   /**
    * Places one render on the pending line at the insertion point. An item wider than the room
    * left is, if atomic, moved to a fresh line or taken anyway on an empty one; splittable text is
    * cut at the last part that fits and the rest is flowed on the following lines. A fitting item
    * raises the line's ascender, descender, leading, height and spacing, pushes earlier items down
    * when the baseline drops, and is positioned by any active tab. mustTakeIt places the item
    * whatever its width. Running past the bottom of the last column throws EndOfFrameException
    * from newColumn.
    */
   private void flowPrint(java.awt.Graphics2D g, Render text, 
        boolean mustTakeIt) 
           throws EndOfFrameException {   	
   	
      double  ascent = 0, descent = 0;

      // Set up lazily, on the first item flowed into this frame.
      if(!isInfoInitialised()) {
         initialiseInfo();
      }
      
      JCDebug.print("flowPrint", "flowPrint() initial size values are:\n");
      JCDebug.print("flowPrint", "\t\t(ascender: "+
         info.ascender.getAs(JCUnit.POINTS)+") ");
      JCDebug.print("flowPrint", "(descender: "+info.descender.getAs(JCUnit.POINTS)+") ");
      JCDebug.print("flowPrint", "(height: "+info.height.getAs(JCUnit.POINTS)+")\n");         
      JCDebug.print("flowPrint", "\t\t(embedded ascender: "+
           info.embedAscent.getAs(JCUnit.POINTS)+") ");
      JCDebug.print("flowPrint", "(embedded descender: "+info.embedDescent.getAs(JCUnit.POINTS)+") ");
      JCDebug.print("flowPrint", "(line spacing: "+info.lineSpacing.getAs(JCUnit.POINTS)+")\n");                  
            
      JCDebug.print("insertion", "FlowPrint:  current insertion point is "+
         info.insertion.toString()+"\n");      
      
      // An embedded object too large for the frame is scaled to fit it.
      if(text instanceof ImageRender) {
         fitFrame(text.getSize(), false);
      }

      // width is the full width and sets the next insertion x, while the fit test below uses
      // objectWidth, which for text is getTrimWidth.
      JCUnit.Measure width = text.getSize().getWidth();

      //the usable height ends at the bottom margin
      JCUnit.Measure spaceLeft = size.getHeight();
      spaceLeft.subtract(margin.getBottom());                                           
      
      JCTextStyle style;
      JCUnit.Measure objectWidth;

      // Text carries its own style; other objects use the current style, or the default text style
      // when none is set.
      if(text instanceof StringRender) {
         style = ((StringRender) text).getStyle();
         objectWidth = ((StringRender) text).getTrimWidth(g);
      }
      else 
      if(info.currentTextStyle != null) {
         style = info.currentTextStyle;
         objectWidth = width;
      }
      else {
         style = JCTextStyle.DEFAULT_TEXT;
         objectWidth = width;
      }
      
      // The first item of a fresh flow recomputes the line bounds with its own style, so that
      // style's paragraph indent applies.
      if((info.currentLine.size() == 0)&&info.firstLine) {
         JCDebug.print("flowPrint", "\t*** Adjusting position of first line ***\n");
      	
         computeLineBounds(style, info.firstLine);
         info.insertion.setX(info.lineBegin);         
         JCDebug.print("insertion", "FlowPrint!  Adjusting insertion point on "+
             "first line of text.\n\t\tinsertion point: "+
             info.insertion.toString()+"\n");
      }
      
      // tabSpace is how far back past the insertion point the item may reach into the tab leader:
      // zero for left tabs and lines without a tab, the leader length for right and centre tabs.
      JCUnit.Measure tabSpace = new JCUnit.Measure();
      int tabAlign;    
      if(info.currentTab != null) {
      	 tabAlign = info.currentTab.getTabAlignment();
      	 switch(tabAlign) {
      	   case JCTab.TAB_ALIGNMENT_LEFT:
             JCDebug.print("flowPrint", "Aligning to left tab\n");      	   
      	     break;
      	   
      	   case JCTab.TAB_ALIGNMENT_RIGHT:
           case JCTab.TAB_ALIGNMENT_CENTER:
           	 // The leader runs from where the tab was typed to the stop; a zero-length leader
           	 // leaves nothing to back into, so the item is placed as with a left tab.
           	 tabSpace.assign(info.tabSymbol.getLeaderEnd());
           	 tabSpace.subtract(info.tabSymbol.getLeaderStart());
           	 
           	 if(tabSpace.isZero()) {
           	 	tabAlign = JCTab.TAB_ALIGNMENT_LEFT;
           	 }
           	 
           	 if(tabAlign == JCTab.TAB_ALIGNMENT_RIGHT)
                JCDebug.print("flowPrint", "Aligning to right tab\n");
             else                 
                JCDebug.print("flowPrint", "Aligning to center tab\n");
             break;
           	 
           case JCTab.TAB_ALIGNMENT_DECIMAL:
               JCDebug.print("flowPrint", "Aligning to decimal tab\n");           	
               // A decimal tab lets the item reach back only as far as its decimal position.
               // Example: a 40 point leader and a decimal 25 points into the text give 25. The
               // item is then placed whatever its width.
               tabSpace.assign(info.tabSymbol.getLeaderEnd());
               tabSpace.subtract(info.tabSymbol.getLeaderStart());

               if(text instanceof StringRender) {
               	 if(((StringRender) text).hasDecimal()) {
               	   JCUnit.Measure endSpace;
               	   
               	   endSpace = ((StringRender) text).getDecimalPosition();
               	   
               	   if(tabSpace.greaterThan(endSpace)) {
               	       tabSpace = endSpace;
               	   }               	   
               	 }
               }
               
               mustTakeIt = true;
           	   break;           	   
      	   
      	   default:
      	     break;
      	 }
      } 
      else {
      	tabAlign = JCTab.TAB_ALIGNMENT_LEFT;
      }
      
      // Room to the line end, extended by the reachable leader. Example: line end 300, insertion x
      // 250 and tabSpace 30 give 80.
      JCUnit.Measure maxWidth = (JCUnit.Measure) info.lineEnd.clone();
      maxWidth.subtract(info.insertion.getX());
      
      //the tab leader space may also be used by the item
      JCUnit.Measure maxWidthWithOffset = (JCUnit.Measure) maxWidth.clone();
      maxWidthWithOffset.add(tabSpace);      

      JCDebug.print("flowPrint", "attempting to fit "+
         objectWidth.getAs(JCUnit.POINTS)+" into space of "+
         maxWidthWithOffset.getAs(JCUnit.POINTS)+"\n");

    // Too wide, and not forced.
    if(objectWidth.greaterThan(maxWidthWithOffset)&&!mustTakeIt) {                      
         if(text.isAtomic()) {
         	// Something already sits on the line, so the line is broken and the item tried again
         	// on a fresh line.
         	if(info.insertion.getX().greaterThan(info.lineBegin)) {
               doLineBreak(style, false);
               flowPrint(g, text, false);
            }
            else {
               //can't split and the line is empty; take it anyway
               flowPrint(g, text, true);
            }
         }
         else {              
            // Splittable text is cut into the part that fits the room and the leftovers, both
            // measured against the same width.
            JCDebug.print("flowPrint", "Splitting long string \""+
                ((StringRender) text).getText()+"\"\n");

            //break after the last element which will fit
            Render fitItem = ((Splitable) text).splitBefore(g, 
                maxWidthWithOffset);

            JCDebug.print("flowPrint", "\tfit item has length "+
               fitItem.getSize().width+"\n");
                                       
            Render leftovers = ((Splitable) text).splitAfter(g, 
                maxWidthWithOffset);
            
            //nothing fit; check whether anything would fit on a full line
            //and otherwise force a split
            if(fitItem.getSize().width == 0) {          
               // lineWidth is the room a whole empty line would offer.
               JCUnit.Measure lineWidth = (JCUnit.Measure) info.lineEnd.clone();
               lineWidth.subtract(info.lineBegin);
               
               Render lineFitItem;
               
               if(width.greaterThan(lineWidth)) {
                  lineFitItem = ((Splitable) text).splitBefore(g, lineWidth);
               }
               else {
                  lineFitItem = text;
               }

               // A split is forced when even a whole line would not take a piece, or when the
               // pending line is empty. The forced piece is kept if it fits the current room or
               // the line is empty; it is then placed with mustTakeIt set.
               if((lineFitItem.getSize().width == 0)||
                   (info.currentLine.size() == 0)) {
                  JCDebug.print("flowPrint", "forcing split of the string\n");
                  Render forced = ((Splitable) text).forceSplit(g, 
                      maxWidthWithOffset);
                  
                  if((forced.getSize().width <= 
                        maxWidthWithOffset.getAs(JCUnit.POINTS))||
                      (info.currentLine.size() == 0)) {
                  	 fitItem = forced;
                  	 mustTakeIt = true; 
                  	 leftovers = ((Splitable) text).splitAfter(g, 
                        maxWidthWithOffset);
                  }                            
               }
            }
            
            if(fitItem.getSize().width > 0) {
               JCDebug.print("flowPrint", "\tsplit worked, trying paste\n");
               
               if(fitItem instanceof StringRender) {
               	  String fit = ((StringRender) fitItem).getText();
               	  JCDebug.print("flowPrint", "\t\t\""+fit+"\"\n");       
               }
               
               // The fit part is flowed with mustTakeIt passed through, so a forced piece is
               // placed even if wider than the room.
               try {
                  JCDebug.print("flowPrint", "\tflowprinting fit item\n");               	                  
                  flowPrint(g, fitItem, mustTakeIt);
               }
               catch(EndOfFrameException e) {
               	  //rejoin the leftovers to the last item of the carried line
               	  List list = e.getCurrentLine();
               	  StringRender last = (StringRender) list.get(list.size() - 1);
               	  last.unsplit(g, leftovers);
               	  throw e;
               }
            }
            
            // The fit part fills this line, so the line is broken before the leftovers are flowed
            // on the next one.
            if(info.insertion.getX().greaterThan(info.lineBegin)) {
               doLineBreak(style, false);
            }
            
            if(leftovers.getSize().width > 0) {
               flowPrint(g, leftovers, false);
            }            
         }
      }
   
      else {
           JCUnit.Measure lineSpacing;
   
            // The point size is the minimum line spacing; the first item on a line sets it
            // outright.
            lineSpacing = new JCUnit.Measure(JCUnit.POINTS, style.getPointSize());
            if(info.lineSpacing.lessThan(lineSpacing)    
               || info.currentLine.size() == 0) {
               info.lineSpacing = lineSpacing; 
            }
      
            JCUnit.Point textLocation;
   
            // Non-text objects are placed by vertical alignment, taken from Embedable renders or
            // centred on the baseline otherwise.
            if(!(text instanceof StringRender)           
               && !(text instanceof MacroRender)) {
                double maxHeight = text.getSize().getHeight().getAs(JCUnit.POINTS);
      
                int vAlign;
                
                if(text instanceof Embedable) 
                 vAlign = ((Embedable) text).getVerticalAlignment();
               else
                 vAlign = JCDrawStyle.CENTER_ON_BASELINE;    		
            
      		    ascent = computeAscent(maxHeight, vAlign);
                descent = maxHeight - ascent;

                JCUnit.Measure yPos;
           
                // Fixed alignments add to the line's own ascender and descender. When the ascent
                // grows, earlier items are pushed down by the growth, and the object's top is set
                // so its baseline part sits on the baseline, which lies at the larger of ascender
                // and embedAscent below the insertion y. Example: insertion y 100, ascender 10 and
                // a 30 point object on the baseline: ascender becomes 30, earlier items move down
                // 20, and the object's top is at 100.
                if(!isVariable(vAlign)) {                    
                  double oldDescent = info.descender.getAs(JCUnit.POINTS);
            	
      		      if(descent > oldDescent) {
                     info.descender = new JCUnit.Measure(JCUnit.POINTS, descent);
                  }

                  double oldAscent = info.ascender.getAs(JCUnit.POINTS);
                  if(ascent > oldAscent) {                                                  
                     info.ascender = new JCUnit.Measure(JCUnit.POINTS, ascent);                                  
      	  	         pushLineDown(ascent-oldAscent, descent-oldDescent, true);
                  }
         
                  yPos = new JCUnit.Measure(JCUnit.POINTS, -ascent);
         
                  if(info.ascender.greaterThan(info.embedAscent)) {
                     yPos.add(info.ascender);
                  }
                  else {
                     yPos.add(info.embedAscent);
                  }
               }
               else {
            	  // Variable alignments are tracked in embedAscent and embedDescent instead, since
            	  // their ascent depends on the text ascender. If the embedded ascent now passes
            	  // the text ascender, the line is pushed down by the excess without recomputing
            	  // the other embeds.
            	  double oldEmbedAscent = info.embedAscent.getAs(JCUnit.POINTS);
            	  double oldEmbedDescent = info.embedDescent.getAs(JCUnit.POINTS);
            	  
      		      if(ascent > oldEmbedAscent) {
                     info.embedAscent = new JCUnit.Measure(JCUnit.POINTS, ascent);    
                     
                     if(info.embedAscent.greaterThan(info.ascender)) {
                     	double tAscent = info.ascender.getAs(JCUnit.POINTS);
                     	double oldAscent = info.ascender.getAs(JCUnit.POINTS);
                     	
                     	if(tAscent > oldAscent) {
                     	  oldAscent = tAscent;
                     	}
                     	
      	  	            pushLineDown(ascent-oldAscent, 0.0, false);
                     }
                  }
                  
                  if(descent > oldEmbedDescent) {
                     info.embedDescent = new JCUnit.Measure(JCUnit.POINTS, descent);                     
                  }                                     
                  
                  yPos = new JCUnit.Measure(JCUnit.POINTS, -ascent);
                  if(info.ascender.greaterThan(info.embedAscent)) {
                     yPos.add(info.ascender);
                  }
                  else {
                     yPos.add(info.embedAscent);
                  }                                           
               }

               // textLocation's y is the object's top: insertion y plus the baseline depth minus
               // the object's ascent.
               textLocation = text.getLocation();
               yPos.add(info.insertion.getY());
               textLocation.setY(yPos);
            }
      	    else {            	   	
               // Text is measured with the font's metrics on the printer graphics.
               Font font = style.getFont();
               FontMetrics fm = g.getFontMetrics(font);
               double baselineShift;
               
               String itemText;
               
               if(text instanceof MacroRender) {
               	itemText = ((MacroRender) text).getText();
               }
               else {
                itemText = ((StringRender) text).getText();               	
               }

               if(style.getBaselineOffset() == JCTextStyle.OFFSET_NONE) {                   
                  ascent = fm.getAscent();
                  descent = fm.getDescent();  
                  
                  JCDebug.print("flowPrint", "text has the following properties\n");
                  JCDebug.print("flowPrint", "\tascender: "+ascent+"\n");
                  JCDebug.print("flowPrint", "\tdescender: "+descent+"\n");

                  //make room below the baseline for the underline
                  if(style.getUnderlining() == JCTextStyle.LINEMODE_UNDERLINE) {
                  	 // With underlining, the descent is raised to cover the underline offset plus
                  	 // thickness. Example: descent 3, offset 2 and thickness 1.5 give 3.5.
                  	 LineMetrics lm = fm.getLineMetrics(itemText, g);
                  	 double underlineWidth;                  	  
             	     underlineWidth = lm.getUnderlineOffset();                	
                  	 underlineWidth += lm.getUnderlineThickness();
                  	 
                  	 if(underlineWidth > descent) {
                  	 	descent = underlineWidth;
                  	 }                  	 
                  } 
                  
                  baselineShift = 0.0; 
               } 
               else { 
               	  //measure against an "x" in the scaled font
               	  double ratio = style.getSubscriptRatio();
               	  // The font is scaled by the subscript ratio and measured against the logical
               	  // bounds of an "x" and of the text.
               	  FontMetrics fm2 = g.getFontMetrics(
               	                      FontBase.deriveFont(font, (float) (FontBase.getSize2D(font)*ratio)));
                  
                  Font f = fm2.getFont(); 	         
               	  FontRenderContext frc = g.getFontRenderContext();
               	  GlyphVector xGlyphs = FontBase.createGlyphVector(f, frc, "x");
               	  GlyphVector textGlyphs = FontBase.createGlyphVector(f, frc, itemText);
               	         	
                  RectangularShape xBounds = xGlyphs.getLogicalBounds();
                  RectangularShape textBounds = textGlyphs.getLogicalBounds();
    
                  double top_of_line = -xBounds.getY();
               	  double text_top = -textBounds.getY(); 
               	  double total = textBounds.getHeight() + textBounds.getY();
               	         	  
               	  // Superscript raises the baseline by top_of_line; subscript shifts it by
               	  // top_of_line minus text_top. The descent covers what the shifted text reaches
               	  // below.
               	  if(style.getBaselineOffset() == JCTextStyle.OFFSET_SUPERSCRIPT) {
               	  	  ascent = top_of_line + text_top;
               	  	  baselineShift = top_of_line;
               	  }
               	  else {
               	  	  ascent = fm2.getAscent();
               	  	  baselineShift = top_of_line - text_top;
               	  }             						
               			
               	  descent = total - baselineShift;
                  
                  // The full-size font's ascent and descent still raise the line's ascender and
                  // descender, so a scripted run does not leave the line shorter than plain text
                  // in that style.
                  if(fm.getAscent() > info.ascender.getAs(JCUnit.POINTS)) {
                  	info.ascender = new JCUnit.Measure(JCUnit.POINTS, 
                  	      fm.getAscent());
                  }
                  
                  if(fm.getDescent() > info.descender.getAs(JCUnit.POINTS)) {
                  	info.descender = new JCUnit.Measure(JCUnit.POINTS, 
                  	       fm.getDescent());
                  }                                   
               } 
   
               double leading = fm.getLeading();
               
               JCDebug.print("flowPrint", "checking line spacing\n");
               JCDebug.print("flowPrint", "\tcurrent line spacing: "+info.lineSpacing.getAs(JCUnit.POINTS)+"\n");
               JCDebug.print("flowPrint", "\t\tascent: "+ascent);
               JCDebug.print("flowPrint", "   descent: "+descent);
               JCDebug.print("flowPrint", "   spacing: "+leading+"\n");     

               // Extra gap when the point size exceeds the font's ascent plus descent. Example: 12
               // point with ascent 9 and descent 2 gives 1. The largest value on the line is kept
               // in info.leading.
               double height = style.getPointSize() - fm.getAscent() - 
                   fm.getDescent();                              
               JCDebug.print("flowPrint", "\t\tcomputed spacing: "+height+"\n");               
               
               JCUnit.Measure heightReq = new JCUnit.Measure(JCUnit.POINTS, height);

               if(heightReq.greaterThan(info.leading)) {	
                 info.leading = heightReq;
               }
               
               // Line spacing grows to fit this text, but only for text on the normal baseline.
               if(((ascent + descent + height) > 
                    info.lineSpacing.getAs(JCUnit.POINTS))&&
                     (style.getBaselineOffset() == JCTextStyle.OFFSET_NONE)) {
                  info.lineSpacing = new JCUnit.Measure(JCUnit.POINTS, ascent+
                      descent+height);
        	   	  JCDebug.print("flowing", "\tnew spacing: "+info.lineSpacing.getAs(JCUnit.POINTS)+"\n");                                              
               }             

        	   // If this text does not deepen the line, descent becomes the line's deeper descent,
        	   // text or embedded, for the height computed below.
        	   double oldDescent = info.descender.getAs(JCUnit.POINTS);
               double oldEmbedDescent = info.embedDescent.getAs(JCUnit.POINTS);
               
               if(descent > oldDescent) {
                  info.descender = new JCUnit.Measure(JCUnit.POINTS, descent);
               }
               else 
               if(oldDescent > oldEmbedDescent) {
                  descent = oldDescent;
               }
               else  {
               	  descent = oldEmbedDescent;
               }          
                                  
               //push the line down to display the tallest object                             
               double oldAscent = info.ascender.getAs(JCUnit.POINTS);               
               // Text that raises the ascender pushes earlier items down only when it also passes
               // the embedded ascent; otherwise the embeds already set a lower baseline. When the
               // text does not raise it, ascent becomes the current baseline depth so the text
               // sits on the shared baseline.
               double oldEmbedAscent = info.embedAscent.getAs(JCUnit.POINTS);  
               
               if(ascent > oldAscent) {
                  info.ascender = new JCUnit.Measure(JCUnit.POINTS, ascent);
                  if(ascent > oldEmbedAscent) {
                  	 JCDebug.print("flowPrint", "pushing line down \n");
            	     pushLineDown(ascent-oldAscent, descent-oldDescent, true);
                  }
               }                
               else 
               if(oldAscent > oldEmbedAscent) {
               	  ascent = oldAscent;
               }
               else {
               	  ascent = oldEmbedAscent;
               }
               
   	  		   JCDebug.print("flowPrint", "text has the following properties\n");
	  	       JCDebug.print("flowPrint", "\t(ascender: "+ascent+") ");
        	   JCDebug.print("flowPrint", "(descender: "+descent+") ");                                                                            
	 	       JCDebug.print("flowPrint", "(leading: "+height+")\n");               
               
               // info.height is the ascender plus descender plus the leading gap; it is set again
               // just below from the text and embedded metrics.
               if((ascent + descent + height) > 
                    info.height.getAs(JCUnit.POINTS)) {                              	               		         
            	   JCDebug.print("flowPrint", "increasing line height\n");
	         	   info.height.assign(info.ascender);
	         	   info.height.add(info.descender);
	         	   info.height.add(new JCUnit.Measure(JCUnit.POINTS, height));
               }                         
               
               // The y stored for text is its baseline: insertion y plus ascent minus the shift.
               // Example: insertion 100 and ascent 10 give 110; a superscript shift of 4 gives
               // 106.
               textLocation = text.getLocation();
               JCUnit.Measure measure = 
                   new JCUnit.Measure(JCUnit.POINTS, ascent - baselineShift);
               measure.add(info.insertion.getY());
               textLocation.setY(measure);
      	    }

            JCDebug.print("insertion", "\t\tcomputed vertical position: "+
               textLocation.toString()+"\n");
      
            // The line height is the larger ascender plus the larger descender, text or embedded,
            // and the line spacing is raised to at least that.
            if(info.ascender.greaterThan(info.embedAscent)) {
               info.height.assign(info.ascender);
               JCDebug.print("flowPrint", "basic ascender height is: "+
                  info.height.getAs(JCUnit.POINTS)+"\n");         	
            }
            else {
               info.height.assign(info.embedAscent);
                JCDebug.print("flowPrint", "embedded ascender height is: "+
                  info.height.getAs(JCUnit.POINTS)+"\n");                  	
            }
      
            if(info.descender.greaterThan(info.embedDescent)) {  	
               info.height.add(info.descender);
               
               JCDebug.print("flowPrint", "basic descender height is: "+
                   info.descender.getAs(JCUnit.POINTS)+"\n");
            }
            else {
                info.height.add(info.embedDescent);  
               
                JCDebug.print("flowPrint", "embedded descender height is: "+
                   info.embedDescent.getAs(JCUnit.POINTS)+"\n");
            }
            
            JCDebug.print("flowing", "total line height is: "+
               info.height.getAs(JCUnit.POINTS)+"\n");
            
            if(info.height.greaterThan(info.lineSpacing)) {            
      	      info.lineSpacing.assign(info.height);
            }   
            
            JCUnit.Point location = text.getLocation();
            JCUnit.Measure thisObjectPos;
              
            // Left tabs, lines without a tab and tabs falling back to left place the item at the
            // insertion point and advance the insertion point by its full width.
            if(tabAlign == JCTab.TAB_ALIGNMENT_LEFT) {      	
      	       thisObjectPos = info.insertion.getX();
      	       location.setX(thisObjectPos);      		
           		 
   			   thisObjectPos.add(width);
            }
            else 
            if(tabAlign == JCTab.TAB_ALIGNMENT_CENTER) {
                  //centre tab: shift the items after the tab back by half the width
            	  JCUnit.Measure desired;      		
   	 
   	              JCDebug.print("tab", "insertion point is at: "+
   	                  info.insertion.getX().getAs(JCUnit.POINTS)+"\n");
      
                  // A centre tab shifts the items after the tab back by half the item's width so
                  // they centre on the stop. If half the width exceeds the leader left, the shift
                  // is the whole leader and the tab ends; if it would pass the line end, the shift
                  // is the amount that overhangs. Example: a 40 point leader and a 30 point item
                  // shift 15, so the item spans 15 each side of the stop.
                  desired = (JCUnit.Measure) width.clone();
                  desired.divide(2.0);

      	          JCDebug.print("tab", "\twidth is: "
      	           + width.getAs(JCUnit.POINTS));
      	          JCDebug.print("tab", "and needed is: "
      	           + desired.getAs(JCUnit.POINTS) + "\n");      

                  JCUnit.Measure offset;

      	          if(desired.greaterThan(tabSpace)) {
      	          	offset = tabSpace;
      	            desired.multiply(2.0);
      	            desired.subtract(tabSpace);

                    info.currentTab = null;
                  }
                  else
      	          if(desired.greaterThan(maxWidth)) {
      	            offset = (JCUnit.Measure) width.clone();
      	            offset.subtract(maxWidth);                 	
                  }
                  else {
                    offset = desired;
                  }                 
      
                  // tabIndex is the index of the first item after the tab symbol, so only items
                  // placed since the tab move.
                  for(int index = info.tabIndex; index < 
                       info.currentLine.size(); index++) {
                      JCUnit.Point tabsLocation = 
        	              ((Render) info.currentLine.get(index)).getLocation();    
        	        
                      JCUnit.Measure tabAdjustment = tabsLocation.getX();
                      tabAdjustment.subtract(offset);                      
                    
        	           tabsLocation.setX(tabAdjustment);
      	          }                         

                  // The leader is shortened by the same amount so it stops where the shifted items
                  // begin.
                  JCUnit.Measure endPosition = info.tabSymbol.getLeaderEnd();
                  endPosition.subtract(offset);
                  info.tabSymbol.setLeaderEnd(endPosition);

                  thisObjectPos = info.insertion.getX();
                  thisObjectPos.subtract(offset);                 	           	
      	          location.setX(thisObjectPos);         	       
      
      	          JCDebug.print("tab", "\titem locates at: "+
      	              thisObjectPos.getAs(JCUnit.POINTS)+"\n");
      	       
      	          // When the tab ended, tabIndex is cleared so later items are not shifted.
      	          if(info.currentTab == null) {
                      info.tabIndex = -1;
                  }                                   

                  thisObjectPos.add(width);                                                   
                 
      	          JCDebug.print("tab", "\tnew insertion point: "+
      	             thisObjectPos.getAs(JCUnit.POINTS)+"\n");
              }
              else 
       	      if(tabAlign == JCTab.TAB_ALIGNMENT_RIGHT) {
                  //right tab: shift the items after the tab back by the width
      	          JCDebug.print("tab", "insertion point is at: "+
      	              info.insertion.getX().getAs(JCUnit.POINTS)+"\n");
      
                  JCUnit.Measure desired;

      	          desired = new JCUnit.Measure();
      	          JCUnit.Measure offset;

                  // A right tab shifts the items after the tab back by the item's full width so
                  // the run ends at the stop; successive items push the earlier ones further back.
                  // Example: a 50 point leader and a 30 point item shift 30. A 70 point item
                  // shifts only 50 and ends the tab, overhanging the stop by 20.
                  if(width.greaterThan(tabSpace)) {
      	            offset = tabSpace;
      	      	    desired.assign(width);
      	      	    desired.subtract(tabSpace);
                    info.currentTab = null;
                  }
                  else {
      	      	    offset = width;
      	          }

      	          JCDebug.print("tab", "\twidth is: "
      	              + width.getAs(JCUnit.POINTS));
      	          JCDebug.print("tab", "and needed is: "
      	              + desired.getAs(JCUnit.POINTS) + "\n");      
      
                  for(int index = info.tabIndex; index < 
                      info.currentLine.size(); index++) {
                     JCUnit.Point tabsLocation = 
        	              ((Render) info.currentLine.get(index)).getLocation();    
        	        
                     JCUnit.Measure tabAdjustment = tabsLocation.getX();
                     tabAdjustment.subtract(offset);                      
                    
        	         tabsLocation.setX(tabAdjustment);
      	          }                         

                  JCUnit.Measure endPosition = info.tabSymbol.getLeaderEnd();
                  endPosition.subtract(offset);
                  info.tabSymbol.setLeaderEnd(endPosition);

                  thisObjectPos = info.insertion.getX();
                  thisObjectPos.subtract(offset);                 	           	
      	          location.setX(thisObjectPos);         	       
      
      	          JCDebug.print("tab", "\titem locates at: "+
      	              thisObjectPos.getAs(JCUnit.POINTS)+"\n");
      	       
      	          if(info.currentTab == null) {
                     info.tabIndex = -1;
                  }                          

                 thisObjectPos.add(width);                                                   
                 
      	             JCDebug.print("tab", "\tnew insertion point: "+
      	                 thisObjectPos.getAs(JCUnit.POINTS)+"\n");     
              }
      	      else {
      	      	//decimal tab: align the decimal point (or the text end) to the tab
      	      	boolean hasDecimal = false;
      	      	
      	      	// A decimal tab places the item so its decimal point lands on the stop, reaching
      	      	// back at most the leader length; without a decimal it behaves as a right tab for
      	      	// this item. Example: decimal 25 into the text and a 40 point leader put the item
      	      	// 25 before the stop. The tab ends after this one item.
      	      	if(text instanceof StringRender) {
      	      		hasDecimal = ((StringRender) text).hasDecimal();
      	      	}
      	      	
                JCUnit.Measure tabAdjustment = new JCUnit.Measure();
                JCUnit.Measure available;
      	      	
      	      	if(hasDecimal) {
      	      		JCUnit.Measure decimalPosition = ((StringRender) text).getDecimalPosition();
      	      		
      	      		if(decimalPosition.greaterThan(tabSpace)) {
      	      			available = tabSpace;
      	      		}
      	      		else {
      	      			available = decimalPosition;
      	      		}
      	      	}
      	      	else
      	      	if(width.greaterThan(tabSpace)) {
      	      		available = tabSpace;
      	      	}
      	      	else {
      	      	    available = width;
      	      	}      	      	                         

                tabAdjustment.assign(width);
                tabAdjustment.subtract(available);                 	

                  JCUnit.Measure endPosition = info.tabSymbol.getLeaderEnd();
                  endPosition.subtract(available);
                  info.tabSymbol.setLeaderEnd(endPosition);

                  thisObjectPos = info.insertion.getX();
                  thisObjectPos.subtract(available);                 	           	
      	          location.setX(thisObjectPos);         	       
      
      	          JCDebug.print("tab", "\titem locates at: "+
      	              thisObjectPos.getAs(JCUnit.POINTS)+"\n");
      	       
      	          info.currentTab = null;
                  info.tabIndex = -1;                          

                  thisObjectPos.add(width);                                                                        	      	         	      	      	
      	      }             

            JCDebug.print("insertion", "\t\tcomputed horizontal position: "+location.toString()+"\n");            

            // The item joins the pending line, and the insertion point moves to its right edge.
            info.currentLine.add(text);                    

            info.insertion.setX(thisObjectPos);
      
            JCDebug.print("insertion", "\tcomputed insertion point is "+
            info.insertion.toString()+"\n");
      
            // When the line's bottom would pass the bottom margin, the pending line, this item
            // included, is moved to the next column; in the last column this throws
            // EndOfFrameException.
            JCUnit.Measure possibleHeight = info.insertion.getY();
            possibleHeight.add(info.height);
            
            if(possibleHeight.greaterThan(spaceLeft)) {
               JCDebug.print("flowing", "*** Move to next column in the flow\n");                         
            
                  newColumn(style, false);
            }
           
            // An item that ends past the line end, which happens only when it was forced, ends the
            // line.
            if(thisObjectPos.greaterThan(info.lineEnd)) {
   		       doLineBreak(style, false);      	  	
   	        }                                      
      }
      
      // Text sets the current style; other objects keep the one already set, or set theirs when
      // none exists.
      if((info.currentTextStyle == null)||
          (text instanceof StringRender)) {
      	info.currentTextStyle = style;
      }
      
      JCDebug.print("flowPrint", "current style setting is: "+info.currentTextStyle.getName()+"\n");
   }   
   
   public int getAlignment() {
        return this.floatAlignment;
   }
 	
   public JCDrawStyle getBorder() {
   	   return this.border;
   }
   
   public JCUnit.Margins getClipMask() {
   	  return clipMask;
   }
   
    public int getColumnCount() {
        return this.columnCount;
    }

    public JCUnit.Measure getColumnSpace() {
        return this.columnSpace;
    }   
 
    public JCUnit.Measure getColumnWidth() {
        return this.columnWidth;
    }

	/**
	 * Returns the live ascender measure of the pending line.
	 */
	public JCUnit.Measure getCurrentAscender() {
		return info.ascender;
	}

    /**
     * Baseline of the pending line from the text ascender only, leaving embedAscent aside.
     */
    public JCUnit.Measure getCurrentBaseline() {    	
    	JCUnit.Measure baseline = info.insertion.getY();
    	baseline.add(info.ascender);
    	
    	return baseline;
    }      
    
    public int getCurrentColumn() {
    	return info.currentColumn;
    }     
   
   public JCUnit.Measure getCurrentDescender() {
   	return info.descender;
   }   
   
   /**
    * Gap placed above the first line of a column: the point size minus the font's ascent and
    * descent, at least 1. Example: 12 point with ascent 9 and descent 2 gives 1; 10 point with
    * ascent 9 and descent 3 gives -2, raised to 1.
    */
   public JCUnit.Measure getFirstLineOffset(JCTextStyle style) {
   	 FontMetrics fm = 
           ((Graphics2D) document.getPrinterGraphics()).getFontMetrics(style.getFont());
   	       
     double diff = style.getPointSize() - fm.getAscent() -
         fm.getDescent();
         
     if(diff <= 0) {	         	
         diff = 1;
     }       
           
     JCDebug.print("frame", "Offsetting text by "+diff+" from top of frame\n");      
           
     return new JCUnit.Measure(JCUnit.POINTS, diff);    	       
   } 
     
    /**
     * getFlowInfo and getInfo return the same live flow state.
     */
    public JCFlowInfo getFlowInfo() {
    	return this.info;
    }     
   
    public JCFlowInfo getInfo() {
    	return this.info;
    }
    
    /**
     * Returns the live insertion point; changing it moves where the next item goes.
     */
    public JCUnit.Point getInsertionPoint() {
        return this.info.insertion;
    }
    
   /**
    * Returns a copy, so changing it does not affect the frame; setMargins is the way to change the
    * margins.
    */
   public JCUnit.Margins getMargins() {
   	  return (JCUnit.Margins) margin.clone();
   }
   
   protected List getRenderList() {
      return renderList;   	
   }   
   
   /**
    * The rule is widthPercentage, a fraction from 0 to 1, of the column width: 0.5 gives half the
    * column. The other overload clips the result to the column.
    */
   public void hRule(JCTextStyle textStyle, JCDrawStyle rule, double widthPercentage) 
           throws EndOfFrameException {   	
   	
      textStyle = textStyle.getImmutable();
      rule = rule.getImmutable();
      
      // Example: a column from 72 to 312 and 0.5 give a rule 120 wide.
      JCUnit.Measure width = (JCUnit.Measure) info.rightOfColumn.clone();
      width.subtract(info.leftOfColumn);
      width.multiply(widthPercentage);

      hRule(textStyle, rule, width);    
   }
   
   /**
    * Draws a horizontal rule of the given width on its own line and moves the insertion point
    * below it. The marker goes into renderList first, so it precedes the pending line that is
    * broken just below.
    */
   public void hRule(JCTextStyle textStyle, JCDrawStyle rule, JCUnit.Measure width) 
           throws EndOfFrameException {      
   	
      renderList.add(new HRuleMarker(textStyle, rule, width));
      
      textStyle = textStyle.getImmutable();
      rule = rule.getImmutable();           	
   	
      if(!isInfoInitialised()) {
        initialiseInfo();
      }
   	
      if(info.currentLine.size() != 0) {
   	     doLineBreak(textStyle, false);
      }
   	
      JCUnit.Point begin;
      JCUnit.Point end;
      
      JCUnit.Measure p1 = null, p2 = null;
      
   	  // Left or no alignment starts at the column's left edge, right alignment ends at its right
   	  // edge, and centre and justify centre the rule; the ends are kept inside the column.
   	  // Example: column 72 to 312 and width 120 centred give 132 to 252.
   	  switch(textStyle.getAlignment()) {
        case JCTextStyle.ALIGNMENT_NONE:
        case JCTextStyle.ALIGNMENT_LEFT:         
   	  	  p1 = (JCUnit.Measure) info.leftOfColumn.clone();
   	  	  p2 = (JCUnit.Measure) p1.clone();
   	  	  p2.add(width);
   	  	  
   	  	  if(p2.greaterThan(info.rightOfColumn)) {
   	  	  	p2 = (JCUnit.Measure) info.rightOfColumn.clone();
   	  	  }
   	  	  break;
   	  	  
   	  	case JCTextStyle.ALIGNMENT_RIGHT:
   	  	  p2 = (JCUnit.Measure) info.rightOfColumn.clone();
   	  	  p1 = (JCUnit.Measure) info.rightOfColumn.clone();
   	  	  p1.subtract(width);
   	  	  
   	  	  if(p1.lessThan(info.leftOfColumn)) {
   	  	  	p1 = (JCUnit.Measure) info.leftOfColumn.clone();
   	  	  }   	  	  
   	  	  break;
   	  	  
   	  	case JCTextStyle.ALIGNMENT_CENTER:
   	  	case JCTextStyle.ALIGNMENT_JUSTIFY:
   	  	  p1 = (JCUnit.Measure) info.leftOfColumn.clone();
   	  	  p1.add(info.rightOfColumn);
   	  	  
   	  	  p1.subtract(width);
   	  	  p1.divide(2.0);
   	  	  p2 = (JCUnit.Measure) p1.clone();
   	  	  p2.add(width);
   	  	  
   	  	  if(p1.lessThan(info.leftOfColumn)) {
   	  	  	p1 = (JCUnit.Measure) info.leftOfColumn.clone();
   	  	  } 
   	  	  	   	  	  
   	  	  if(p2.greaterThan(info.rightOfColumn)) {
   	  	  	p2 = (JCUnit.Measure) info.rightOfColumn.clone();
   	  	  }
   	  	  break;
   	  	  
   	  	// Any other alignment throws, after the marker was already added.
   	  	default:
   	  	  throw new IllegalArgumentException("Invalid text alignment");  	  	
   	  }
   
   	  JCUnit.Measure yVal = info.insertion.getY();
   
   	  // The rule needs twice its stroke width below the insertion point within the bottom margin;
   	  // otherwise it moves to the next column, or throws EndOfFrameException from the last one.
   	  JCUnit.Measure rule_height = rule.getDrawnWidth();
      JCUnit.Measure rule_spacing = (JCUnit.Measure) rule_height.clone();
      rule_spacing.multiply(2.0);
      rule_spacing.add(yVal);
      
      JCUnit.Measure bottomMargin = size.getHeight();
      bottomMargin.subtract(margin.getBottom());

   	  if(rule_spacing.greaterThan(bottomMargin)) {
   	  	  newColumn(textStyle, false);
   	  	  yVal = info.insertion.getY();
   	  } 
   	 
   	  // The rule sits 1.5 stroke widths below the insertion point, and the insertion point ends
   	  // the larger of 1.5 stroke widths and 2 points below the rule. Example: stroke 2 at y 100
   	  // puts the rule at 103 and the insertion point at 106; stroke 1 puts them at 101.5 and
   	  // 103.5.
   	  rule_height.multiply(1.5);
   	  yVal.add(rule_height);
   	  
      begin = new JCUnit.Point(p1.units, p1.distance, 0.0);
      begin.setY(yVal);
      
      end = new JCUnit.Point(p2.units, p2.distance, 0.0);
      end.setY(yVal);
    
      drawLine(rule, begin, end);   
      
      //leave at least 2 points below the rule
      JCUnit.Measure minGap = new JCUnit.Measure(JCUnit.POINTS, 2);
      if(rule_height.lessThan(minGap)) {
      	yVal.add(minGap);
      }
      else {
        yVal.add(rule_height);
      }
      
      info.insertion.setY(yVal);          	    	   		   	  	
   }   
   
   /**
    * A flow that starts without a line-break state begins as a new paragraph.
    */
   protected void initialiseInfo() {
   	initialiseInfo(true);
   }
   
   /**
    * Sets up the flow state for the first column: the column box from the left margin and column
    * width, the first line's bounds with the current or default style, and the insertion point at
    * the line's start, with y at the top margin plus the first-line offset.
    */
   protected void initialiseInfo(boolean newParagraph) {
   	JCDebug.print("flowPrint", "Initialising flow info for frame: "+
   	     name+"\n");

     JCTextStyle style;

     if(info.currentTextStyle == null) {
       style = JCTextStyle.DEFAULT_TEXT;
     }
     else {
    	 style = info.currentTextStyle;
     }

     info.leftOfColumn.assign(margin.getLeft());
     info.rightOfColumn.assign(info.leftOfColumn);
   
     info.rightOfColumn.add(columnWidth);
     info.insertion = new JCUnit.Point(info.leftOfColumn.units);    
     computeLineBounds(style, newParagraph);
     info.insertion.setX(info.lineBegin);

   	 JCUnit.Measure offset = getFirstLineOffset(style);
     offset.add(margin.getTop());    
     info.insertion.setY(offset); 
     
     JCDebug.print("flowPrint", "Computed insertion point is "+info.insertion+"\n");           
   }
   
   /**
    * A line end of -1 marks flow state not yet set up; initialiseInfo replaces it with a computed
    * line end.
    */
   private boolean isInfoInitialised() {   	
   	return info.lineEnd.distance != -1;
   }
   
   /**
    * True for the four alignments whose ascent computeAscent takes from the current line's
    * ascender or descender.
    */
   private boolean isVariable(int alignment) {
   	  switch(alignment) {
   	  	case JCDrawStyle.CENTER_ABOVE_BASELINE: 
   	  	case JCDrawStyle.CENTER_IN_LINE:
   	  	case JCDrawStyle.ALIGN_TO_TOP:
   	  	case JCDrawStyle.ALIGN_TO_BOTTOM:
   	  		return true;
   	  	default:
   	  		return false;
   	  }
   }
   
   /**
    * Shifts the items around a macro whose width changed by adjustment. breakIndex is the index in
    * renderList of the last line-break symbol before the macro, or -1. The scan finds the span to
    * adjust: it starts after that break or after a tab before the macro, and ends at the next line
    * break, at a tab after the macro, or at the end of the list. The alignment then decides which
    * items move.
    */
   private void macroAdjustLine(MacroRender macro, 
       JCUnit.Measure adjustment, int breakIndex) {            
   	
   	//-1 means "not yet found"
   	int endRender = -1;
   	int objectCount = 0;
   	int tabStartRender = -1;
   	int align = JCTextStyle.ALIGNMENT_LEFT;
   	int tabAlign = JCTab.TAB_ALIGNMENT_LEFT;
   	boolean beforeMacro = true;
   	boolean hasTab = false, startEndTab = false, endEndTab = false;
   	
   	int size = renderList.size();
   	Render nextRender;
      	
   	// Tab symbols set the span ends, line-break symbols end it, and other symbols are passed over;
   	// only non-symbol items are counted.
   	for(int nextIndex = breakIndex+1;
   	     (nextIndex < size)&&(endRender == -1); nextIndex++) {   		
   		nextRender = (Render) renderList.get(nextIndex);
   		
   		if(nextRender instanceof SymbolRender) {
   			SymbolRender symbol = (SymbolRender) nextRender;
   			
            JCDebug.print("macro", " ...symbol render...");   			
   			if((symbol.getType() != SymbolRender.NEWPARAGRAPH_SYMBOL)&&
   			       (symbol.getType() != SymbolRender.NEWLINE_SYMBOL)) {
   			    if(symbol.getType() == SymbolRender.TAB_SYMBOL) {
   				   hasTab = true;
   				
   				   // A tab before the macro moves the start to that tab and takes its alignment; a
   				   // tab after the macro ends the span there.
   				   if(beforeMacro) {
   					  tabAlign = symbol.getAlignment();
   					  breakIndex = nextIndex;
   					  startEndTab = true;
   				   }
   				   else {
   					  endRender = nextIndex;
   					  endEndTab = true;
   				   }
   				}
   			}
   			else {
   			    endRender = nextIndex;
   			}
   		}
   		else {   			
   			if(macro == nextRender) {
   				beforeMacro = false;
   				
   				// With a decimal tab, a macro right after the tab is treated as right-aligned to
   				// it and the span ends just after the macro.
   				if(tabAlign == JCTab.TAB_ALIGNMENT_DECIMAL) {
   					tabAlign = JCTab.TAB_ALIGNMENT_RIGHT;
   					endRender = nextIndex + 1;
   				}   				   				
   			}
   			else 
   			if((tabAlign == JCTab.TAB_ALIGNMENT_DECIMAL)&&
   			     (nextIndex == breakIndex+1)) {
   			     // Any other item right after a decimal tab means the macro is not the aligned
   			     // item, so the span starts after that item and the macro is treated as
   			     // left-aligned.
   			     tabAlign = JCTab.TAB_ALIGNMENT_LEFT;
   			     breakIndex = nextIndex;
   			     startEndTab = false;
   			}   				
   			
   			objectCount++;
   		}   		   		   		  
   	}
   	
    // A tab decides the alignment; otherwise the ending line-break symbol's style does.
    if(hasTab) {
    	if(tabAlign == JCTab.TAB_ALIGNMENT_CENTER) {
       	  align = JCTextStyle.ALIGNMENT_CENTER;		    		
        }   
        else
        if(tabAlign == JCTab.TAB_ALIGNMENT_RIGHT) {
          align = JCTextStyle.ALIGNMENT_RIGHT;
        }
        else {
          align = JCTextStyle.ALIGNMENT_LEFT;
        }        		 
    }            
    else 
    if(endRender == -1) {
        //no line end found; use the alignment of the last text on the line
        for(int nextIndex=size-1;nextIndex>breakIndex;nextIndex--) {
   		    nextRender = (Render) renderList.get(nextIndex);
   		  
   		    if((nextRender instanceof StringRender)||
   		        (nextRender instanceof MacroRender)) {
   		        
   		       JCTextStyle style;
   		       if(nextRender instanceof StringRender) {
   		          style = ((StringRender) nextRender).getStyle();
   		       }
   		       else {
   		       	  style = ((MacroRender) nextRender).getStyle();
   		       }
   		    	
   		       align = style.getAlignment();
      	       // Setting the index to breakIndex ends the loop at the first text or macro found
      	       // from the end.
      	       nextIndex = breakIndex;
            }
   	    }
   	    
   	    // Without an ending symbol, the span runs to the end of renderList.
   	    endRender = size;
	}
	else {
		align = ((SymbolRender) renderList.get(endRender)).getStyle().getAlignment();
    }
   	     	
   	//a justified line with a single object is centred
   	if((align == JCTextStyle.ALIGNMENT_JUSTIFY)&&(objectCount == 1)) {
   		// Justification with one object has no gap to spread into, so it is handled as centring.
   		align = JCTextStyle.ALIGNMENT_CENTER;
   	}
   	
   	boolean aligning = true;
   	switch(align) {
      // Left alignment moves only the items after the macro, right by the change; a tab ending the
      // span has its leader start moved with them. Example: a macro that grows by 6 moves the
      // following items 6 right.
      case JCTextStyle.ALIGNMENT_LEFT: 
      	for(int nextIndex=breakIndex+1;nextIndex<endRender;nextIndex++) {
      	   nextRender = (Render) renderList.get(nextIndex);    

      	   if(aligning) {
      	   	 if(nextRender == macro) {
      	   	   aligning = false;
      	   	 }
      	   }
      	   else {      	
      	     JCUnit.Point loc;
      	     JCUnit.Measure x;

             loc = nextRender.getLocation();
             x = loc.getX();
             x.add(adjustment);          
             loc.setX(x);
           }
        }
        
        if(endEndTab) {
        	SymbolRender symbol = (SymbolRender) renderList.get(endRender);
        	JCUnit.Measure leaderStart = symbol.getLeaderStart();
        	leaderStart.add(adjustment);
        	symbol.setLeaderStart(leaderStart);
        }        
        break;                   
      	
      // Right alignment moves the items from the start of the span up to and including the macro
      // left by the change, so the line's right end stays put; a tab starting the span has its
      // leader end pulled back too.
      case JCTextStyle.ALIGNMENT_RIGHT: 
      	for(int nextIndex=breakIndex+1;aligning&&(nextIndex<endRender);nextIndex++) {
      	   nextRender = (Render) renderList.get(nextIndex);    

     	   JCUnit.Point loc;
     	   JCUnit.Measure x;

           loc = nextRender.getLocation();
           x = loc.getX();
           x.subtract(adjustment);          
           loc.setX(x);

      	   if(nextRender == macro) {
      	   	 aligning = false;
      	   }
        }
        
        if(startEndTab) {
        	SymbolRender symbol = (SymbolRender) renderList.get(breakIndex);
        	JCUnit.Measure leaderEnd = symbol.getLeaderEnd();
        	leaderEnd.subtract(adjustment);
        	symbol.setLeaderEnd(leaderEnd);
        }        
        break;                   

      case JCTextStyle.ALIGNMENT_CENTER:
      	//half the change goes to each side of the macro
      	adjustment.divide(2.0);
      	// Items up to and including the macro move left by half the change and the items after it
      	// move right by half. Example: growth of 6 moves the first group 3 left and the rest 3
      	// right. Leaders at both ends follow.
      	for(int nextIndex=breakIndex+1;nextIndex<endRender;nextIndex++) {
      	   nextRender = (Render) renderList.get(nextIndex);                	             
      	   JCUnit.Point loc;
      	   JCUnit.Measure x;

           loc = nextRender.getLocation();
           x = loc.getX();
      	   if(aligning) {
              x.subtract(adjustment);          
              loc.setX(x);
      	   	  if(macro == nextRender) {
      	   	 	aligning = false;
      	   	  }
      	   }
      	   else {
      	      x.add(adjustment);          
              loc.setX(x);
           }                 
        }   

        if(startEndTab) {
        	SymbolRender symbol = (SymbolRender) renderList.get(breakIndex);
        	JCUnit.Measure leaderEnd = symbol.getLeaderEnd();
        	leaderEnd.subtract(adjustment);
        	symbol.setLeaderEnd(leaderEnd);
        }        

        if(endEndTab) {
        	SymbolRender symbol = (SymbolRender) renderList.get(endRender);
        	JCUnit.Measure leaderStart = symbol.getLeaderStart();
        	leaderStart.add(adjustment);
        	symbol.setLeaderStart(leaderStart);
        }        
        break;

      case JCTextStyle.ALIGNMENT_JUSTIFY: {
      	//spread the change evenly between the objects of the line
      	JCUnit.Measure shift = new JCUnit.Measure(JCUnit.POINTS);
      	// Each object is moved by a running shift that grows by the change divided by one less
      	// than the object count per object, with the whole change taken off the shift once the
      	// macro has been passed.
      	JCUnit.Measure step = (JCUnit.Measure) adjustment.clone();
      	step.divide(objectCount - 1);
      	for(int nextIndex=breakIndex+1;nextIndex<endRender;nextIndex++) {
      	   nextRender = (Render) renderList.get(nextIndex);
      	   JCUnit.Point loc = nextRender.getLocation();
      	   JCUnit.Measure x = loc.getX();
      	   x.subtract(shift);
      	   loc.setX(x);

      	   if(aligning && (macro == nextRender)) {
      	   	  aligning = false;
      	   	  shift.subtract(adjustment);
      	   }
      	   shift.add(step);
      	}
      	break;
      }
           
      default:
        break;
   }
}

    /**
     * Breaks the pending line with a newline symbol, then moves to the next column.
     */
    public void newColumn(JCTextStyle style) throws EndOfFrameException {
   	    newColumn(style, true);
    }   
    
    /**
     * Moves flowing to the next column, taking the pending line along. The line is made relative
     * to the column origin and the insertion y; in the last column an EndOfFrameException is built
     * from the flow state and thrown, with the pending line cleared. Otherwise the column box
     * moves right, the insertion point goes to the top of the new column, queued floats are pasted
     * there, and the line is placed again below them.
     */
    private void newColumn(JCTextStyle style, boolean newLine) throws EndOfFrameException {
    	if(newLine) {
    	  newLine(style);
    	}
    	
    	JCUnit.Measure insertTop = info.insertion.getY();
    	
    	Render r;
    	int vecSize = info.currentLine.size();
    	JCUnit.Point location;
    	JCUnit.Measure x, y;
    	
    	//make the pending line relative to the column origin
    	for(int i=0;i<vecSize;i++) {
    		// x is made relative to the column's left edge and y to the insertion y, so the line
    		// can be placed again at any column top; tab leader ends follow the same shift.
    		r = (Render) info.currentLine.get(i);
    		location = r.getLocation();
    		
    		x = location.getX();
    		x.subtract(info.leftOfColumn);
    		
    		y = location.getY();
    		y.subtract(insertTop);
    		
    		location.setX(x);
    		location.setY(y);
    		
    		if(r instanceof SymbolRender) {
    			SymbolRender symbol = (SymbolRender) r;
    			
    			if(symbol.getType() == SymbolRender.TAB_SYMBOL) {
    				symbol.getLeaderStart().subtract(info.leftOfColumn);
    				symbol.getLeaderEnd().subtract(info.leftOfColumn);
    			}    			    			
    		}    		
    	}
    	
    	if(info.currentColumn + 1 == columnCount) {
            JCDebug.print("flowing", "*** In last column, ending frame\n");   	    		

    		// The exception is built from info before the pending line is cleared, so the carried
    		// items hold column-relative positions.
    		EndOfFrameException e = new EndOfFrameException(info, "Frame end reached"); 
    		info.currentLine.clear();
    		throw e;
    	}    	
    	
    	// x keeps the insertion point's offset within the column, so a partly built line resumes
    	// at the same horizontal offset.
    	x = info.insertion.getX();
    	x.subtract(info.leftOfColumn);
    	
    	info.currentColumn++;
        JCDebug.print("flowing", "*** Moving to column "+
           info.currentColumn+"\n");         	
    	
    	//recompute the left side of the "box" for this new column
        info.leftOfColumn.assign(columnWidth);
        // The left edge of column n is the left margin plus n times the column width plus gap.
        // Example: margin 36, width 120 and gap 20 put column 2 at 36 + 2*140 = 316.
        info.leftOfColumn.add(columnSpace);
        info.leftOfColumn.multiply((double) info.currentColumn);
        info.leftOfColumn.add(margin.getLeft());            

        //recompute the right side of the "box" for this new column        
        info.rightOfColumn.assign(info.leftOfColumn);
        info.rightOfColumn.add(columnWidth);                    
    	
    	// The bounds use info.firstLine, so a line that began a paragraph keeps its paragraph
    	// indent.
    	computeLineBounds(style, info.firstLine);
    	
        info.insertion.setX(info.lineBegin);
    
    	// The top of the new column is the top margin plus the first-line offset of the style.
    	JCUnit.Measure offset = getFirstLineOffset(style);
        offset.add(margin.getTop());   
        
        x.add(info.leftOfColumn);     
        info.insertion.setX(x);
        info.insertion.setY(offset);
        
        // Floats go first, at the top of the new column; the insertion y read next is below them,
        // so the carried line lands under the floats.
        pasteFloats();        
        
        //move the pending line onto the new column
    	insertTop = info.insertion.getY();
    	
    	// The relative positions are made absolute again for the new column's left edge and
    	// insertion y.
    	vecSize = info.currentLine.size();
    	
    	for(int i=0;i<vecSize;i++) {
    		r = (Render) info.currentLine.get(i);
    		location = r.getLocation();
    		
    		x = location.getX();
    		x.add(info.leftOfColumn);
    		
    		y = location.getY();
    		y.add(insertTop);
    		
    		location.setX(x);
    		location.setY(y);
    		
    		if(r instanceof SymbolRender) {
    			SymbolRender symbol = (SymbolRender) r;
    			
    			if(symbol.getType() == SymbolRender.TAB_SYMBOL) {
    				symbol.getLeaderStart().add(info.leftOfColumn);
    				symbol.getLeaderEnd().add(info.leftOfColumn);
    			}    			    			
    		}    		
    	}   
    }
        
   /**
    * Adds a newline symbol at the insertion point and breaks the line. The symbol stays in
    * renderList as the line's end, which updateLayoutStatus and macroAdjustLine look for.
    */
   public void newLine(JCTextStyle style) {
      Render symbol = new SymbolRender(SymbolRender.NEWLINE_SYMBOL, style);
   	  symbol.setLocation(info.insertion);
      info.currentLine.add(symbol);
   	  doLineBreak(style, false);
   }   
   
   /**
    * Chooses between a paragraph break and a plain line break.
    */
   protected void newLine(JCTextStyle style, boolean newParagraph) {   	   	
   	  if(newParagraph) {
   	  	newParagraph(style);
   	  }
   	  else {
   	  	newLine(style);
   	  }
   }    
   
   /**
    * Like newLine with a paragraph symbol; the break uses the paragraph indent and spacing and
    * leaves the line unjustified.
    */
   public void newParagraph(JCTextStyle style) {      
      Render symbol = new SymbolRender(SymbolRender.NEWPARAGRAPH_SYMBOL, style);
   	  symbol.setLocation(info.insertion);
      info.currentLine.add(symbol);
   	  doLineBreak(style, true);
   }       
    
    /**
     * Returns the first of the style's tabs whose position, measured from the column's left edge,
     * lies right of the insertion point, or null; unlike tab, it changes no flow state. Example:
     * column left 72, tabs at 36 and 108 and insertion x 130: 108 is passed over and 180 is
     * chosen.
     */
    public JCTab nextTab(JCTextStyle base) {
       JCTab tab = null;
       JCUnit.Measure xPos;
       base = base.getImmutable();
   	
       if(!isInfoInitialised()) 
          initialiseInfo();   	
   	
       xPos = info.insertion.getX();
   
       for(JCTab candidate : (List<JCTab>) base.getTabs()) {
       	  JCUnit.Measure tabPos = candidate.getPosition();
       	  tabPos.add(info.leftOfColumn);
       
       	  if(tabPos.greaterThan(xPos)) {       	
       	     tab = candidate;
             break;
       	  }
       }
   
       return tab;
   }
   
   /**
    * Places a component at a fixed location, outside the flow; yExtent and the insertion point are
    * left alone.
    */
   public void pasteComponent(Component component, JCUnit.Dimension size,
           JCUnit.Point location) {           
       Render image = new ImageRender(component, size, JCTextStyle.ALIGNMENT_CENTER);
       image.setLocation(location);
       renderList.add(image);
   }
   
   /**
    * The component's current width and height are taken as points.
    */
   public void pasteComponent(Component component, JCUnit.Point location) {
       JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS, 
           component.getWidth(), component.getHeight());
       Render image = new ImageRender(component, size, JCTextStyle.ALIGNMENT_CENTER);
       image.setLocation(location);
       renderList.add(image);  	
   }
   
   public void pasteEPS(EPSImage eps, JCUnit.Dimension size,
          JCUnit.Point location) {
      Render handle = new ImageRender(eps, size, JCTextStyle.ALIGNMENT_CENTER);
      handle.setLocation(location);
      renderList.add(handle);          	   	
   }
      
   /**
    * The EPS size is converted to points before placing it at the point.
    */
   public void pasteEPS(EPSImage eps, JCUnit.Point point) {
   	  JCUnit.Dimension imgSize = eps.getSize();
   	  double width = JCUnit.getAsPoints(imgSize.units, imgSize.width);
   	  double height = JCUnit.getAsPoints(imgSize.units, imgSize.height);
   	
   	  JCUnit.Dimension size = 
          new JCUnit.Dimension(JCUnit.POINTS, width, height);
          
      Render image = new ImageRender(eps, size, JCTextStyle.ALIGNMENT_CENTER);
      image.setLocation(point);
      renderList.add(image);  	
   }      
   
   /**
    * Scales an embedded or floated object that is too large to fit in the frame (wider than it
    * within its margins, or taller than it below the first-line offset) until it does fit, keeping
    * its aspect ratio. It is made short enough to leave two lines of the current style, as a float
    * in a new frame goes below an empty line, unless the frame is too small for that; a float taller
    * than that room is scaled to it too. The size is changed in place.
    */
   private void fitFrame(JCUnit.Dimension object, boolean floated) {
      JCTextStyle style = (info.currentTextStyle == null) ? 
          JCTextStyle.DEFAULT_TEXT : info.currentTextStyle;
      double width = JCUnit.getAsPoints(object.units, object.width);
      double height = JCUnit.getAsPoints(object.units, object.height);
      double maxWidth = size.getWidth().getAs(JCUnit.POINTS) - margin.getLeft().getAs(JCUnit.POINTS)
         - margin.getRight().getAs(JCUnit.POINTS);
      double maxHeight = size.getHeight().getAs(JCUnit.POINTS) - margin.getTop().getAs(JCUnit.POINTS)
         - margin.getBottom().getAs(JCUnit.POINTS) - getFirstLineOffset(style).getAs(JCUnit.POINTS);

      // Room left after two lines of the current style. Example: 600 points of height and 12 point
      // text at spacing 1.2 give 600 - 28.8 = 571.2. An image 400 by 800 with 468 points of width
      // is scaled by min(1.17, 0.714) to 285.6 by 571.2.
      double room = maxHeight - 2 * style.getPointSize() * style.getLineSpacing();
      if((width > maxWidth)||(height > maxHeight)||(floated && room > 0 && height > room)) {
         double scale = Math.min(maxWidth / width, ((room > 0) ? room : maxHeight) / height);
         object.assign(new JCUnit.Dimension(JCUnit.POINTS, width * scale, height * scale));
      }
   }

   /**
    * Places queued floats top-down from the insertion point, in queue order, while the next one
    * fits above the bottom margin. Each is aligned in the current column, appended to renderList
    * and moves the insertion point down by its height plus a first-line offset. Floats that do not
    * fit stay queued for a later line break or column.
    */
   private void pasteFloats() {
   	if(info.floatList.size() == 0) {
   	  return;
   	}
   	
   	JCDebug.print("floats", "pasting floating objects\n");
   	if(info.currentTextStyle == null) {
   		info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
   	}
   	
   	if(!isInfoInitialised()) {
   	   initialiseInfo();   		
   	}
   	 
   	// The float is scaled to the frame before its height is compared with the space left.
   	Floatable nextFloat = (Floatable) info.floatList.firstElement();
   	JCUnit.Dimension compSize = nextFloat.getSize();
   	fitFrame(compSize, true);
   	
   	JCDebug.print("floats", "\tobject size is "+compSize+"\n");
   	
   	JCUnit.Measure available = size.getHeight();
    available.subtract(margin.getBottom());   	
   	   	
   	// An insertion y of zero is taken as an unset top and moved down by the first-line offset.
   	if(info.insertion.getY().distance == 0.0) {
	      JCUnit.Measure offset = 
	          getFirstLineOffset(info.currentTextStyle);
	      
	      info.insertion.setY(offset);
   	}

   	JCDebug.print("floats", "\t\tinsertion point is "+info.insertion+"\n");   	   	
   	   	
   	available.subtract(info.insertion.getY());   	   	
   	
   	JCDebug.print("floats", "\tthere is "+available+" vertical space\n");      	
   	
   	//paste floats while they fit vertically
   	while(compSize.getHeight().lessThan(available)) {
   		// Left or no alignment uses the column's left edge, right puts the float's right edge on
   		// the column's right edge, and centre or justify centres it. Example: column 72 to 312 and
   		// width 100 centred give x 142.
   		JCUnit.Point compLoc = nextFloat.getLocation();
   		JCUnit.Measure x;
   		
   		switch(nextFloat.getAlignment()) {
   		  case JCTextStyle.ALIGNMENT_NONE:
   		  case JCTextStyle.ALIGNMENT_LEFT:   		  
   		  	JCDebug.print("floats", "\tAligning object left\n");   		  	
   		  	x = info.leftOfColumn;
   		  	break;
   		  
   		  case JCTextStyle.ALIGNMENT_RIGHT:
   		  	JCDebug.print("floats", "\tAligning object right\n");   		  	   		  	
   		  	x = (JCUnit.Measure) info.rightOfColumn.clone();
   		  	x.subtract(compSize.getWidth());

   		  	break;
   		  	
   		  case JCTextStyle.ALIGNMENT_CENTER:
   		  case JCTextStyle.ALIGNMENT_JUSTIFY:   		  
   		  	JCDebug.print("floats", "\tAligning object centred\n");   		  	
   		  	x = (JCUnit.Measure) info.rightOfColumn.clone();
   		  	x.add(info.leftOfColumn);
   		  	x.subtract(compSize.getWidth());
   		  	
   		  	x.divide(2.0);
   		  	break;
   		  	
   		  // Other alignments throw, with earlier floats already placed.
   		  default:
   		  	throw new IllegalArgumentException("invalid alignment");
   		}   		   		   		
   		
   		compLoc.setX(x);
   		// x now holds the y of the float's top, taken from the insertion point.
   		x = info.insertion.getY();
   		compLoc.setY(x);
   		
   		JCDebug.print("floats", "\tobject positioned at "+compLoc+"\n");      		
   		
	    info.floatList.remove(0);
   		
	    renderList.add(nextFloat);

        // The next float starts below this one plus a first-line offset. Example: 200 points
        // available and a 150 point float with offset 1 leave 49, so a 60 point float stays
        // queued.
        JCUnit.Measure yDeltaMeasure = 
              getFirstLineOffset(info.currentTextStyle);
        yDeltaMeasure.add(compSize.getHeight());        
	        
	    available.subtract(yDeltaMeasure);
	    x.add(yDeltaMeasure);	      
	      
	    info.insertion.setY(x);          
       
   		// An empty queue ends the loop before firstElement could fail.
   		if(info.floatList.size() == 0) {
   			break;
   		}

         JCDebug.print("floats", "Trying next floating object\n");   						
   		nextFloat = (Floatable) 
            info.floatList.firstElement();
   		compSize = nextFloat.getSize();
   		fitFrame(compSize, true);
   		
   		JCDebug.print("floats", "\tobject size is "+compSize+"\n");   		
   	}
   }
   
   public void pasteIcon(Icon icon, JCUnit.Dimension size, JCUnit.Point location) {
        Render image = new ImageRender(icon, size, JCTextStyle.ALIGNMENT_CENTER);
        image.setLocation(location);
        renderList.add(image);    	
   }
   
   public void pasteIcon(Icon icon, JCUnit.Point location) {
       JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS, 
           icon.getIconWidth(), icon.getIconHeight());
       Render image = new ImageRender(icon, size, JCTextStyle.ALIGNMENT_CENTER);
       image.setLocation(location);
       renderList.add(image);    	
   }   
   
   public void pasteImage(Image image, JCUnit.Dimension size,
          JCUnit.Point location) {
       Render render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
       render.setLocation(location);
       renderList.add(render);   	
   }
 
   public void pasteImage(Image image, JCUnit.Point location) {
   	  Icon icon = new ImageIcon(image);
   	  JCUnit.Dimension size = 
         new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), 
         icon.getIconHeight());
          
      Render render = new ImageRender(image, size, JCTextStyle.ALIGNMENT_CENTER);
      render.setLocation(location);
      renderList.add(render);   	
   }
   
   /**
    * Prints a whole table at the flow position; the marker records the table and its style in
    * renderList before the rows.
    */
   public void print(JCPageTable table)
           throws EndOfFrameException  {        
       JCDebug.print("table", "starting table printing\n");
      	
      renderList.add(new TableMarker(table, info.currentTextStyle));      
       print(table, 0, 0);           
   }
   
   /**
    * Covers all rows and columns from the given start.
    */
   public void print(JCPageTable table, int startRow, int startCol) 
           throws EndOfFrameException {
   	  int endRow = table.getRowCount()-1;
      int endCol = table.getColumnCount()-1;                     	
      
      try {   
         print(table, startRow, startCol, endRow, endCol);
      }
      catch(EndOfFrameException e) {
      	 throw e;
      }   
   } 
   
   /**
    * Prints a range of table rows and columns into the flow. Row sets that fit go into each column
    * of the frame, with the header's height reserved in each, and the insertion point moves below
    * what was drawn. A table wider than a column is cut into column sets; with wrap mode the next
    * set is printed from the first row again. When the frame runs out, the exception records where
    * the table should resume.
    */
   public void print(JCPageTable table, 
       int startRow, int startCol, int endRow, int endCol) 
          throws EndOfFrameException {   	
      JCDebug.print("table", "\tprinting table starting at "+
      	startRow+", "+startCol+"\n");      	
  	
  	  JCUnit.Measure rowsHeight;
  	  JCUnit.Measure tableHeadHeight;
      JCUnit.Measure columnsWidth;
  	
   	 if(!isInfoInitialised()) {
   	    initialiseInfo();
   	 }                  
   	 
   	 // Every call, including a resumed one, leaves a marker with its start row and column.
   	 renderList.add(new TableMarker(table, 
   	   info.currentTextStyle, startRow, startCol));
      table.completeLayout();
   	
   	 // An empty table prints only its headers, if it has any.
   	 if(endRow == -1) {	 	   
   		if(table.hasHeaders()) {
   			JCPageTable headers = table.getHeaders();   			
   			
   			int headEndRow = headers.getRowCount()-1;
   		   
   			  if(headEndRow != -1) {
   			     print(headers, 0, startCol);
            }
         }
         
         return;
       }
   
       columnsWidth = table.getColumnRangeWidth(startCol, endCol);
   	   rowsHeight = table.getRowRangeHeight(startRow, endRow);

       JCDebug.print("table", "\ttable dimensions:  ("+
       	   columnsWidth.internal()+", "+rowsHeight.internal()+")\n");
           
      	// Header height is reserved in every column, since getRowSet is given only the space left
      	// after it.
      	if(table.hasHeaders()) {
      		JCPageTable headers = table.getHeaders();   			
   			
      		tableHeadHeight = headers.getRowRangeHeight(0, 
      		    headers.getRowCount()-1);
      	}
      	else {
      		tableHeadHeight = new JCUnit.Measure();
      	}
   	        
        if(info.currentTextStyle == null) {
     	    info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
        }
      
   	 // A pending line is broken first so the table starts below it.
   	 if(info.currentLine.size() != 0) {
   	    doLineBreak(info.currentTextStyle, false);
   	 }
   
   	 JCUnit.Measure curHeight = size.getHeight();
   	 JCUnit.Measure available = (JCUnit.Measure) curHeight.clone();
   	 available.subtract(info.insertion.getY());
   	 available.subtract(margin.getBottom());
   	
   	 int curStartColumn = startCol;                
   	 int curEndColumn = endCol;
   	
   	 JCUnit.Measure reqColumnWidth = (JCUnit.Measure) columnsWidth.clone();
   	
      // A table wider than the column is cut into the column set that fits, unless the mode clips
      // the columns; reqColumnWidth receives that set's width.
      int overFlow = table.getOverflowMode();
   	 if((columnWidth.lessThan(columnsWidth))&&(overFlow != JCPageTable.OVERFLOW_CLIP_COLUMNS)) {
   	 	curEndColumn = table.getColumnSet(curStartColumn, columnWidth, reqColumnWidth);
	 }
   
       JCDebug.print("table", "\tprinting column set: "+
       	   curStartColumn+", "+curEndColumn+"\n");
   	
   	 int curStartRow = startRow;
   
   	 JCUnit.Measure reqRowsHeight = (JCUnit.Measure) rowsHeight.clone();
   	 JCUnit.Measure usedRowsHeight = (JCUnit.Measure) rowsHeight.clone();
   
   	 JCUnit.Measure spaceLeft = (JCUnit.Measure) available.clone();
   	 spaceLeft.subtract(tableHeadHeight);
 
   	 // Loops while rows remain to be printed in the current column set.
   	 while(reqRowsHeight.distance > 0) {
   	    JCDebug.print("table", "\tspace available: "+
   	    	spaceLeft.distance+"\n");    	 		 	
   	 	
        // getRowSet picks the rows from curStartRow that fit spaceLeft and puts their height in
        // usedRowsHeight.
        int curEndRow = table.getRowSet(curStartRow, spaceLeft, usedRowsHeight);
   
       JCDebug.print("table", "\tused space: "+
       	  usedRowsHeight.distance+"\n");      	                                            
   
       JCDebug.print("table", "\tprinting row set: "+
          curStartRow+", "+curEndRow+"\n");    	   	
   
   	 	// offset is the column's first-line position, used to tell whether the insertion point is
   	 	// still at the top.
   	 	JCUnit.Measure offset = margin.getTop();
       offset.add(getFirstLineOffset(info.currentTextStyle));
         
         // Overflowing rows move to a new column unless the insertion point is already at the
         // column top and the set spans at most two rows; in that case they are drawn anyway.
         if((usedRowsHeight.greaterThan(spaceLeft))&&
   	     (
   	       (curStartRow + 1 < curEndRow)||
   	       (info.insertion.getY().greaterThan(offset))
   	     )) {
          JCDebug.print("table", "\tno rows fit; going to new column\n");          
          try {
             newColumn(info.currentTextStyle, false);
          }
          catch(EndOfFrameException e) {
          	// A table starting over from its first row records only the start column; a resumed
          	// one records the column set too.
          	if(curStartRow == startRow) {
                e.setTableFlow(table, curStartRow, curStartColumn);
             }
             else {
              e.setTableFlow(table, curStartRow, curStartColumn, curEndColumn);
             }            
          	
            throw e;
          }
   
          // Space is measured again from the new column's insertion point.
          available = (JCUnit.Measure) curHeight.clone();
   		  available.subtract(info.insertion.getY());
   		  available.subtract(margin.getBottom());   		                

          spaceLeft = (JCUnit.Measure) available.clone();
          spaceLeft.subtract(tableHeadHeight);          
          
      	continue;
       }   	    	   
                          	 	
       table.drawTablePart(this, curStartRow, curStartColumn, 
               curEndRow, curEndColumn, tableHeadHeight, 
               usedRowsHeight, reqColumnWidth);
     	  
   	 // The insertion point moves below the header, the rows and a first-line offset.
   	 JCUnit.Measure marker = info.insertion.getY();

   	 marker.add(usedRowsHeight);
   	 marker.add(tableHeadHeight);
     marker.add(this.getFirstLineOffset(info.currentTextStyle));

   	 info.insertion.setY(marker);

   	 curStartRow = curEndRow + 1;
    
         if(curStartRow <= endRow) {
         	//more rows remain; continue them in the next column
         	reqRowsHeight = table.getRowRangeHeight(curStartRow, endRow);  

          try {
             newColumn(info.currentTextStyle, false);
          }
          catch(EndOfFrameException e) {
          	if(curStartRow == startRow) {
                e.setTableFlow(table, curStartRow, curStartColumn);
            }
            else {
              e.setTableFlow(table, curStartRow, curStartColumn, curEndColumn);
           }            
          	
            throw e;
         }      
         
         	available = (JCUnit.Measure) curHeight.clone();
         	available.subtract(info.insertion.getY());
         	available.subtract(margin.getBottom());         
        } 
        else
        if((curEndColumn < endCol)&&(overFlow == JCPageTable.OVERFLOW_WRAP_COLUMNS)) {
           //print the next set of columns, starting again at the first row
           curStartColumn = curEndColumn + 1;
           // The next column set fits the column width; the row height left is reset to all the
           // rows.
           curEndColumn = table.getColumnSet(curStartColumn, columnWidth, reqColumnWidth);
           
           curStartRow = startRow;
           reqRowsHeight = rowsHeight;
           
    	   available = (JCUnit.Measure) curHeight.clone();
   		   available.subtract(info.insertion.getY());
   		   available.subtract(margin.getBottom());           
        }
        else {	   		
           // A distance of zero ends the loop.
           reqRowsHeight.distance = 0;
        }	   		   		   		   		   
          
   	    // Header height comes off again for the next round.
   	    spaceLeft = (JCUnit.Measure) available.clone();
   	    spaceLeft.subtract(tableHeadHeight);      
     }  	                
   }   
   
   /**
    * Evaluates the macro against this frame's page, with no flow, before wrapping it for flowing.
    */
   public void print(JCTextStyle style, TextMacro text) 
           throws EndOfFrameException {
   	   JCTextStyle immutable;    
   
   	   immutable = style.getImmutable();
   	   
   	   info.currentTextStyle = immutable;      
      
      text.evaluate(null, page);
      
      Graphics2D g2d = (Graphics2D) document.getPrinterGraphics();
      
      flowPrint(g2d, new MacroRender(g2d, text, immutable), false);           
   }
   
   public void print(JCTextStyle style, MacroRender macro) 
           throws EndOfFrameException {
    	JCTextStyle immutable;
      
  	    immutable = style.getImmutable();
   	   
   	    info.currentTextStyle = immutable;        	
      
        flowPrint((Graphics2D) document.getPrinterGraphics(), macro, false);           
   }
   
    /**
     * Flows text with the immutable form of the style, which also becomes the current style.
     */
    public void print(JCTextStyle style, String text) throws EndOfFrameException {
    	JCTextStyle immutable;    	
   
   	    immutable = style.getImmutable();
   	   
   	    info.currentTextStyle = immutable;
   	   
        Graphics2D g = (Graphics2D) document.getPrinterGraphics();
   	
        flowPrint(g, new StringRender(g, text, immutable), false);
    }
    
    /**
     * Places text at a fixed location outside the flow; it still sets the current style.
     */
    public void print(JCTextStyle style, String text, JCUnit.Point location) {
   	  JCTextStyle immutable;
   
   	  immutable = style.getImmutable();
   	   
   	  info.currentTextStyle = immutable;
   	   
      Graphics2D g = (Graphics2D) document.getPrinterGraphics();
   	   
      Render string = new StringRender(g, text, immutable);
      string.setLocation(location);
      renderList.add(string);
   }
    
    /**
     * Each line of data is flowed and followed by a newline, including the last. StringTokenizer
     * drops empty tokens, so "a\n\nb" gives two lines, not three; null data prints nothing.
     */
    protected void printWithNewlines(JCTextStyle style, String data) throws EndOfFrameException {
      if(data == null) {
        return;
      }

      StringTokenizer tokenizer = new StringTokenizer(data, "\n");

      String token;
      while(tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken();
         print(style, token);
         newLine(style);
      }
   }   
   
   /**
    * Moves the pending line's items down by ascentChange after the baseline dropped. With
    * rectifyEmbeds, the embedded ascent and descent are first recomputed from the variable-aligned
    * embeds on the line, since their ascent depends on the new line metrics, and the drop in
    * embedded ascent is taken off the shift. Example: a change of 8 with embedded ascent falling
    * from 20 to 15 moves the items 3.
    */
   private void pushLineDown(double ascentChange, 
       double descentChange, boolean rectifyEmbeds) {        
   	
      JCDebug.print("flowPrint", "\tchange in ascent: "
      	+ascentChange+"\n");
      JCDebug.print("flowPrint", "\tchange in descent: "
      	+descentChange+"\n");          	       

      Render text;
      int vAlign;
      int size = info.currentLine.size();
   	
      // Only variable-aligned embeds are counted, so the embedded metrics are rebuilt from them
      // alone.
      if(rectifyEmbeds) {
      	double hAscent = 0.0;
        double hDescent = 0.0;
      	double h, a, d;

         for(int i=0;i<size;i++) {      
            text = (Render) info.currentLine.get(i);   
            if(text instanceof Embedable) {
             
               vAlign = ((Embedable) text).getVerticalAlignment(); 
            
               if(isVariable(vAlign)) {
                  h = text.getSize().getHeight().getAs(JCUnit.POINTS);
               
                  a = computeAscent(h, vAlign);                  
                  d = h - a;       
   
                  if(a > hAscent)
                    hAscent = a;
   
                  if(d > hDescent) 
                    hDescent = d;                                                      
               }
            }
         }
      
         double ascentDrop = info.embedAscent.getAs(JCUnit.POINTS);
         ascentDrop = ascentDrop - hAscent;

         info.embedAscent = new JCUnit.Measure(JCUnit.POINTS, hAscent);
         info.embedDescent = new JCUnit.Measure(JCUnit.POINTS, hDescent);                

         ascentChange -= ascentDrop;
      }
      
      for(int i=0;i<size;i++) {      
         text = (Render) info.currentLine.get(i);           

         if((text instanceof Embedable)&&(rectifyEmbeds)) {  
         	
            vAlign = ((Embedable) text).getVerticalAlignment();    				 

            // Variable embeds are not shifted but placed again at the baseline minus their
            // recomputed ascent.
            if(isVariable(vAlign)) {
               double h = text.getSize().getHeight().getAs(JCUnit.POINTS);

                double a = computeAscent(h, vAlign);
                     
                JCUnit.Measure yPos;  
                  
                yPos = info.insertion.getY();
                         
                if(info.ascender.greaterThan(info.embedAscent)) {
                   yPos.add(info.ascender);
                }
                else {
                   yPos.add(info.embedAscent);
			    }			    
   
                yPos.subtract(new JCUnit.Measure(JCUnit.POINTS, a));      
                
                text.getLocation().setY(yPos);
               
                continue;
            }
         }
      
         JCDebug.print("flowPrint", "\t\tadjusting item: ");
      
      	 if(text instanceof StringRender) {
            JCDebug.print("flowPrint", "\""
                   +((StringRender) text).getText()+"\"");   
         }
         else {
            JCDebug.print("flowPrint", "<graphic>");
         }        
      
         JCDebug.print("flowPrint", "\n");         
      
         // Every other item moves down by the change.
         JCUnit.Point p = text.getLocation();
         JCUnit.Measure y = p.getY();

         y.add(new JCUnit.Measure(JCUnit.POINTS, ascentChange));
         p.setY(y);
      }
   }
     
   /**
    * Flows a line carried from another frame into this one. Tab symbols replay as tabs and both
    * line-break symbols replay as newLine; text sets the current style, and macros are evaluated
    * again for this page before flowing. If this frame ends too, the items not yet flowed are
    * appended to the exception's line before it is thrown again.
    */
   private void reflow(Graphics2D graphics, 
       List macroLine) throws EndOfFrameException {
      JCDebug.print("flow", "\tREFLOWing text in frame \""+
   	    this.name+"\"\n");          	       
   	     	
   	  Render render;
   	  int size = macroLine.size();
   
   	  SymbolRender symbol;
   	  int type;
   	      	      	      	        	      			  
   	  for(int i=0;i<size;i++) {
   	    render = (Render) macroLine.get(i);
   	             	 
        if(render instanceof SymbolRender) {
      	 symbol = (SymbolRender) render;
      	 type = symbol.getType();
      	
      	 info.currentTextStyle = symbol.getStyle();
      	 
      	 if(type == SymbolRender.TAB_SYMBOL) {
      	    tab(info.currentTextStyle);
      	 }      	   
      	 else
      	 if((type == SymbolRender.NEWPARAGRAPH_SYMBOL)||
      	      (type == SymbolRender.NEWLINE_SYMBOL)) {
            newLine(info.currentTextStyle);
         }
        }
        else {      
           if(render instanceof StringRender) {
              info.currentTextStyle = ((StringRender) render).getStyle();
           }
      	
           if(render instanceof MacroRender) {
              ((MacroRender) render).evaluateMacro(null, page);
           }
            
           try {
              flowPrint(graphics, render, false);
           }
            catch(EndOfFrameException e) {
               //carry the rest of the line over with the exception
         	   for(;++i<size;) {
		          // Items after the one that failed go to the exception's line in order, so the
		          // next frame receives the whole remainder.
		          e.currentLine.add(macroLine.get(i));
      	  	   }      
               throw e;          	         	  
            }              
        }              
      }   	            	                
   }
  
    /**
     * Values from 1 to 5 are stored; others throw.
     */
    public void setAlignment(int alignment) {
    	if((alignment > 0) && (alignment <= 5)) {
    	  this.floatAlignment = alignment;
    	}
    	else {
    		throw new IllegalArgumentException("Unrecognised horizontal alignment");
    	}
    }
	
   /**
    * Null throws; the stored style is the immutable form.
    */
   public void setBorder(JCDrawStyle border) {
   	   if(border != null) {
   	     this.border = border.getImmutable();
   	   }
   	   else {
   	   	throw new IllegalArgumentException("border style must be non-null");
   	   }
   }
   
   /**
    * Left and top give the corner of the clip and right and bottom its width and height, in the
    * frame. The mask is copied before it is changed. A negative left or top becomes zero, and the
    * width or height loses as much; a width or height that passes the frame edge is cut to the
    * frame size minus left or top.
    */
   public void setClipMask(JCUnit.Margins mask) {
   	  mask = (JCUnit.Margins) mask.clone();
   	  
      JCUnit.Measure a, b;
   	  
   	  //left, right
      a = mask.getLeft();
      // Example with a frame 200 wide: left -10 and width 50 give left 0 and width 40; left 180
      // and width 50 reach 230, so the width is cut to 20.
      b = mask.getRight();
      b.add(a);
   	  
   	  if(a.isNegative()) {
   	  	mask.setLeft(new JCUnit.Measure());
   	  	a = mask.getLeft();
   	  }
   	  
   	  JCUnit.Measure limit = size.getWidth();
   	  if(b.greaterThan(limit)) {
   	  	limit.subtract(a);   	  	
   	  	mask.setRight(limit);   	  	
   	  }
   	  else {
   	  	b.subtract(a);
   	  	mask.setRight(b);
   	  }
   	  
   	  //top, bottom
   	  a = mask.getTop();
   	  // The vertical part follows the same rule with the frame height.
   	  b = mask.getBottom();
   	  b.add(a);
   	  
   	  if(a.isNegative()) {
   	  	mask.setTop(new JCUnit.Measure());
   	  	a = mask.getTop();
   	  }
   	  
   	  limit = size.getHeight();
   	  if(b.greaterThan(limit)) {
   	  	limit.subtract(a);   	  	
   	  	mask.setBottom(limit);   	  	
   	  }
   	  else {
   	  	b.subtract(a);
   	  	mask.setBottom(b);
   	  }
   	  
   	  clipMask = mask;
   }
   
    /**
     * The width is recomputed only when the count changes.
     */
    public void setColumnCount(int columnCount) {
        if(columnCount < 1) {
            throw new IllegalArgumentException("Number of "+
                "columns must be >= 1");
        }

        if(this.columnCount != columnCount) {
           this.columnCount = columnCount;
           computeColumnWidth();
        } 	
    }
    
    /**
     * Negative spacing throws; the width is recomputed only when the internal value changes.
     */
    public void setColumnSpace(JCUnit.Measure space) {
        if(space.isNegative()) {
            throw new IllegalArgumentException("Column "+
                "spacing must be >= 0");
        }

        if(this.columnSpace.internal() != space.internal()) {
           this.columnSpace = space;
           computeColumnWidth();
        } 	
    }
   
    /**
     * The carried line is reflowed into this frame, then the caller's list is cleared.
     */
    public void setCurrentLine(List line) throws EndOfFrameException {            
    	reflow((Graphics2D) document.getPrinterGraphics(), line);
    	line.clear();
   	}        
   
   /**
    * Moves the insertion point. Null is ignored. Moving to another y breaks a pending line first
    * so it stays at its old position; a move along the same y keeps adding to it. The point is
    * cloned, and firstLine is cleared so the next item is not moved to the paragraph indent.
    */
   public void setInsertionPoint(JCUnit.Point p) {    	   	
   	  if(p == null) {
   	  	return;
   	  }
   	  
   	  if(!isInfoInitialised()) {
   	    initialiseInfo();
   	  }    	  
   	  
   	  if(!p.getY().equals(info.insertion.getY())) {      	         	  

         if(info.currentLine.size() > 0) {
   	        JCTextStyle style = info.currentTextStyle;
   	        if(style == null) {
   	  	       style = JCTextStyle.DEFAULT_TEXT;
   	        }
   	        
            JCDebug.print("insertion", "\tpasting line: " + 
               " current style = "+style.getName()+"\n");
   	  		
   	  	    doLineBreak(style, false);
   	     }
      }
                
      JCDebug.print("insertion", "Setting text insertion point in frame \""+
      	this.name+"\" to "+p.toString()+"\n");      	       	          	
   	  info.insertion = (JCUnit.Point) p.clone();
   	  info.firstLine = false;
    }
    
    /**
     * Negative margins throw, as do margins wider or taller than the frame; the column width is
     * recomputed only when the left or right margin changed.
     */
    public void setMargins(JCUnit.Margins margins) {
   	   if((margins.top < 0)||(margins.bottom < 0)||
   	      (margins.left < 0)||(margins.right < 0)) {
   	      throw new IllegalArgumentException("Margin width must be >= 0");
   	   }
   
       JCUnit.Measure width = size.getWidth();        
       width.subtract(margins.getLeft());
       width.subtract(margins.getRight());          
     
        if(width.isNegative()) {
            throw new IllegalArgumentException(
              "Margins can't be wider than the frame");
        }       
      
       JCUnit.Measure height = size.getHeight();        
       height.subtract(margins.getTop());
       height.subtract(margins.getBottom());                 
   	
        if(height.isNegative()) {
            throw new IllegalArgumentException(
              "Margins can't be taller than the frame"); 
        }         

        boolean columnsChanged = ((margin.getLeft().equals(margins.getLeft()))&&
                           (margin.getRight().equals(margins.getRight()))) ?
             false : true;       	            	   	

        margin = (JCUnit.Margins) margins.clone();

        if(columnsChanged) {
          computeColumnWidth();
        }                                  	   	
    }
    
    /**
     * The page also goes to each included frame.
     */
    public void setPage(JCPage page) {
    	this.page = page;
    	
    	int size = frameList.size();
    	for(int i=0;i<size;i++) {
    	  ((JCFrame) frameList.get(i)).setPage(page);
    	}
    }
    
    /**
     * Negative dimensions throw; the size is cloned and the column width recomputed. An existing
     * clip mask is kept inside the new size: a negative left or top is added to the width or
     * height and set to zero, and a width or height larger than the frame is cut to the frame's
     * own.
     */
    public void setSize(JCUnit.Dimension size) {
       if((size.width < 0)||(size.height < 0)) {
          throw new IllegalArgumentException("Dimensions must be non-negative");
       }    	
   	
   	   this.size = (JCUnit.Dimension) size.clone();
   
       computeColumnWidth();    
       
       if(this.clipMask != null) {
       	//keep the clip mask within the new size
       	JCDebug.print("frame", "\tSetting size, existing clip mask is:\n");
   	  	JCDebug.print("frame", "\t\torigin ("+
   	  	           		clipMask.getLeft().getAs(JCUnit.POINTS)+", "+
   	  	           		clipMask.getTop().getAs(JCUnit.POINTS)+")\n");
   	  	JCDebug.print("frame", "\t\textent ("+
   	  	           		clipMask.getRight().getAs(JCUnit.POINTS)+", "+
   	  	           		clipMask.getBottom().getAs(JCUnit.POINTS)+")\n");
   	  	           		
   	  	JCUnit.Measure a, b;
   	  	
   	  	a = clipMask.getLeft();
   	  	b = clipMask.getRight();
   	  	
   	  	if(a.isNegative()) {
   	  	   b.add(a);
   	  	   clipMask.setLeft(new JCUnit.Measure());
   	  	}   	  	   	  	   	  	
   	  	
   	  	if(b.greaterThan(size.getWidth())) {
   	  		clipMask.setRight(size.getWidth());
   	  	}
   	  	
   	  	a = clipMask.getTop();
   	  	b = clipMask.getBottom();
   	  	
   	  	if(a.isNegative()) {
   	  	   b.add(a);
   	  	   clipMask.setTop(new JCUnit.Measure());
   	  	}   	  	   	  	   	  	
   	  	
   	  	if(b.greaterThan(size.getHeight())) {
   	  		clipMask.setBottom(size.getHeight());
   	  	}
   	  	
   	  	JCDebug.print("frame", "\tSetting size, new size mask is:\n");   	  	
   	  	JCDebug.print("frame", "\t\torigin ("+
   	  	           		clipMask.getLeft().getAs(JCUnit.POINTS)+", "+
   	  	           		clipMask.getTop().getAs(JCUnit.POINTS)+")\n");
   	  	JCDebug.print("frame", "\t\textent ("+
   	  	           		clipMask.getRight().getAs(JCUnit.POINTS)+", "+
   	  	           		clipMask.getBottom().getAs(JCUnit.POINTS)+")\n");
       }
    }
    
    /**
     * Returns the component's size in points, giving it one when it has none. A zero width or
     * height argument means the preferred size in that direction. Example: a 0 by 0 component with
     * preferred size 120 by 40 and arguments 0 and 60 becomes 120 by 60.
     */
    protected JCUnit.Dimension sizeComponent(Component comp, 
    	Graphics g, int width,  int height) {
    	
    	int cw, ch;
    	
    	cw = comp.getWidth();
    	ch = comp.getHeight();
    	
    	if((cw == 0)||(ch == 0)) {      
            // A component not showing on screen that can render off screen gets the printer
            // graphics before its preferred size is asked.
            if((!comp.isShowing())&&(comp instanceof ServerRenderable)) {
                ((ServerRenderable) comp).setGraphics(g);
            }
      
            Dimension size = comp.getPreferredSize();

            if(width == 0) {
          	  cw = size.width;
            }
            else {
          	  cw = width;
            }

            if(height == 0) {
                ch = size.height;
            }
            else {
          	  ch = height;
            }
      
            comp.setSize(cw, ch);
        }
        
        return new JCUnit.Dimension(JCUnit.POINTS, cw, ch);
    }    
    
   /**
    * Moves the insertion point to the next tab stop of the style. A stop within the line end
    * starts tab alignment for the following items and adds a tab symbol whose leader runs from the
    * old insertion x to the stop. With no such stop, a tab symbol without fill is added and the
    * line is broken. Example: column left 72, insertion x 150 and tabs at 36, 108 and 180 choose
    * 108, whose effective position is 180.
    */
   public void tab(JCTextStyle style) {       
      JCTab selectedTab = null;
      JCUnit.Measure insertionX = null;

      style = style.getImmutable();
      info.currentTextStyle = style;

      if(!isInfoInitialised()) 
         initialiseInfo();

     // As in flowPrint, a tab at the start of a fresh flow first sets the line bounds for this
     // style.
     if((info.currentLine.size() == 0)&&info.firstLine) {
         JCDebug.print("flowPrint", "\t*** Adjusting position of first line ***\n");
      	
         computeLineBounds(style, info.firstLine);
         info.insertion.setX(info.lineBegin);         
      }

   	 JCUnit.Measure xPos = info.insertion.getX();

   	 JCDebug.print("tab", "Current insertion point is: "+
   	    xPos.getAs(JCUnit.POINTS)+"\n");

     for(JCTab tab : (List<JCTab>) style.getTabs()) {
         insertionX = (JCUnit.Measure) tab.getPosition().clone();

         JCDebug.print("tab", "\ttrying tab at: "+
   	          insertionX.getAs(JCUnit.POINTS)+"\n");
         
         // Tab positions are measured from the column's left edge.
         insertionX.add(info.leftOfColumn);
         
         JCDebug.print("tab", "\teffective position: "+
   	          insertionX.getAs(JCUnit.POINTS)+"\n");         
         
          if(insertionX.greaterThan(xPos)) {
         	   JCDebug.print("tab", "selected tab at: "+
   	          insertionX.getAs(JCUnit.POINTS)+"\n");   
             selectedTab = tab;
             break;
          }       
   	  }    
   	  
      if((selectedTab != null)&&!insertionX.greaterThan(info.lineEnd)) {
     	    info.insertion.setX(insertionX);
            info.currentTab = selectedTab;
            info.tabUsed = true;   	    
            // tabIndex is the index the first item after the tab symbol will have, since the
            // symbol is added at the current size.
            info.tabIndex = info.currentLine.size()+1;
   	    	
            SymbolRender tabItem;
   	    	
            tabItem = new SymbolRender(SymbolRender.TAB_SYMBOL, style);
            //the tab symbol sits at the current ascender line
            JCUnit.Measure ascenderY = info.insertion.getY();
            // The tab symbol sits at the current ascender line, below the insertion y.
            ascenderY.add(info.ascender);
   	    	   
            JCUnit.Point loc = (JCUnit.Point) info.insertion.clone();
            loc.setY(ascenderY);
   	    	   
            tabItem.setLocation(loc);
            tabItem.setLeaderStart(xPos);
            tabItem.setLeaderEnd(info.insertion.getX());
            tabItem.setLeaderFill(selectedTab.getTabFill());
            tabItem.setAlignment(selectedTab.getTabAlignment());            
   	    
            info.currentLine.add(tabItem);            
   	    	    
            info.tabSymbol = tabItem;
	  }
	  else {
	  	//no tab left on this line; drop a tab symbol and break the line
   	  JCDebug.print("tab", "past current line end: "+
   	           info.lineEnd.getAs(JCUnit.POINTS)+
   	           "\n");
   	  
	  	// No stop is left on this line, so the symbol marks the tab and the line is broken.
	  	SymbolRender tabItem = new SymbolRender(SymbolRender.TAB_SYMBOL, style);
	  	    
	  	tabItem.setLeaderFill(JCTab.TAB_FILL_NONE);
	  	info.currentLine.add(tabItem);
	  	
	  	JCUnit.Measure ascenderY = info.insertion.getY();
         ascenderY.add(info.ascender);
	  	    
	  	JCUnit.Point loc = (JCUnit.Point) info.insertion.clone();
	    loc.setY(ascenderY);	  	
	  	    
	  	tabItem.setLocation(loc);
	  	    
	  	doLineBreak(style, false);   
	  }
   } 
   
    /**
     * Re-evaluates the macros that are not complete, in renderList order. When a macro's width
     * changes, macroAdjustLine shifts the other items of its line, found from the last line-break
     * symbol before it. Symbols and other non-macro renders are marked complete. The frame's
     * status is then replaced only by a lower one.
     */
    public void updateLayoutStatus(JCFlow flow, JCPage page) {
       int curStatus = Render.LAYOUT_COMPLETE;
       
       // A complete frame needs nothing re-evaluated.
       if(layoutStatus == Render.LAYOUT_COMPLETE) {
       	  return;
       }
       
       JCDebug.print("macro", "\t\tupdating frame \""+name+"\" status\n");
       
       super.updateLayoutStatus(flow, page);
       
       int size = renderList.size();
       
       Render render;
       MacroRender macro;
       SymbolRender symbol;
       int status;
       // -1 means no line break has been passed yet, so the first line starts at the list's
       // beginning.
       int breakIndex = -1;
             
       JCUnit.Measure original, revised;
       JCUnit.Measure adjustment;   
       
       JCDebug.print("macro", "\t\t\tupdating render objects\n");
       for(int i=0;i<size;i++) {
          render = (Render) renderList.get(i);
          
          JCDebug.print("macro", "\t\t\tchecking render object...");
          if(render instanceof MacroRender) {
          	
          	macro = (MacroRender) render;
          	JCDebug.print("macro", " ...macro render...");
          	
            if(macro.getStatus() != Render.LAYOUT_COMPLETE) {
            	JCDebug.print("macro", " ...incomplete");
              original = macro.getSize().getWidth();

            macro.evaluateMacro(flow, page);
            
            //if the width changed, shift the rest of the line
            revised = macro.getSize().getWidth();            
            
            // adjustment is the revised width minus the original; a macro that grew by 6 gives 6,
            // and one that shrank gives a negative value.
            if(!revised.equals(original)) {
          	   adjustment = revised;
          	   adjustment.subtract(original);    

          	   macroAdjustLine(macro, adjustment, breakIndex);
            }            
            
          }                                           
       }    
       else   
       if(render instanceof SymbolRender) {
       	  symbol = (SymbolRender) render;
       	  
       	  JCDebug.print("macro", " ...symbol render...");       	         	
       	    
          //remember the last line break
          if((symbol.getType() == SymbolRender.NEWPARAGRAPH_SYMBOL)||
       	      (symbol.getType() == SymbolRender.NEWLINE_SYMBOL))
       	      breakIndex = i;       	         	            
       	         	  
          // Line-break symbols update breakIndex so a later macro knows where its line starts.
          render.setLayoutStatus(Render.LAYOUT_COMPLETE);                                      
       }
       
       else {
          render.setLayoutStatus(Render.LAYOUT_COMPLETE);
       }  
       
       JCDebug.print("macro", "\n");               
       
       // The lowest status among the renders is kept.
       status = render.getLayoutStatus();
       if(Render.isLayoutLower(curStatus, status)) {
          curStatus = status;
       }       
      }         
      
       if(Render.isLayoutLower(this.layoutStatus, curStatus)) {
          this.layoutStatus = curStatus;
       }            
   }
}
