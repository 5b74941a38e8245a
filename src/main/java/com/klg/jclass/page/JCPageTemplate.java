/*
 * Turns an XML page-template document into a list of JCPage templates. The parser is validating,
 * reports problems through JCXMLErrorPrinter and gets its DTD from JCXMLDTDResolver. Each PAGE
 * element becomes one page, and each FRAME beneath it becomes a JCFrame with its border, columns
 * and margins. FLOWFRAME names pick frames from that same page's list. FLOWPAGE and FLOWSECTION
 * names are held in name-only pages until a second pass links them to loaded templates by name.
 * The attribute helpers read one element or attribute each and fall back to fixed defaults when a
 * number is missing or cannot be parsed.
 */
package com.klg.jclass.page;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCSwingTypeConverter;
import com.klg.jclass.util.xml.JCXMLDTDResolver;
import com.klg.jclass.util.xml.JCXMLErrorPrinter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Holds only static members and keeps no state between calls, so the parse helpers can be called
 * in any order on any node.
 */
public class JCPageTemplate {
	/**
	 *  Reads the BORDER element of a node, falling back to a thin black border.
	 */
	protected static BorderDefinition getBorderSetup(Node border_node, JCUnit unit) {
		int type;
		Color colour;
		JCUnit.Measure line_width;
		
		Element e = (Element) border_node;
		// getElementsByTagName searches every descendant, so a BORDER nested at any depth counts;
		// item(0) gives null when there is none, and the defaults below are then kept.
		Node border_details = e.getElementsByTagName("BORDER").item(0);

		// Defaults are no line, black and 0.1 points, whatever unit the frame uses.
		type = JCDrawStyle.LINE_TYPE_NONE;
		colour = Color.black;
		line_width = new JCUnit.Measure(JCUnit.POINTS,0.1);

		if(border_details!=null) {
    	    type = JCPageTemplate.getBorderType(border_details);
            colour = JCPageTemplate.getColorAttribute(border_details);
            // getColorAttribute gives null when COLOR is absent; pages and frames keep that null,
            // but a border falls back to black.
            if(colour==null) {
                colour = Color.black;
            }
            // Thickness is read in the frame's unit, so THICKNESS="2" in an inch frame is two
            // inches, while the fallback stays at 0.1 points.
            line_width = JCPageTemplate.getBorderThickness(border_details,unit);
		}
		return new BorderDefinition(type,colour,line_width);
	}

	/**
	 *  Reads the THICKNESS attribute, falling back to 0.1 points.
	 */
	protected static JCUnit.Measure getBorderThickness (Node border_details, JCUnit unit) {
		JCUnit.Measure line_width = new JCUnit.Measure();
        NamedNodeMap border_attribs = border_details.getAttributes();
        Node thickness_node = border_attribs.getNamedItem("THICKNESS");

        // A missing attribute and unparsable text such as "thin" end the same way, at 0.1 points.
        if(thickness_node==null)
       		line_width = new JCUnit.Measure(JCUnit.POINTS,0.1);
		else {
			try {
				// Double.valueOf trims surrounding whitespace, so " 1.5 " parses as 1.5.
				double width = (Double.valueOf(thickness_node.getNodeValue())).doubleValue();
	        	line_width = new JCUnit.Measure(unit,width);
			} catch(NumberFormatException e) {
	        	line_width = new JCUnit.Measure(JCUnit.POINTS,0.1);
			}
		}
        return line_width;
	}
	
	/**
	 *  Maps the TYPE attribute to a line type.
	 */
	protected static int getBorderType(Node border_details) {
       	int type;
       	
       	// Matching uses equals and is case-sensitive, so "Dashed" reaches the final else and draws
       	// no line.
       	String type_string = border_details.getAttributes().getNamedItem("TYPE").getNodeValue();

       	if (type_string.equals("blank")) {
          	type = JCDrawStyle.LINE_TYPE_NONE;
	    } else if (type_string.equals("broken")) {
           	type = JCDrawStyle.LINE_TYPE_BROKEN;
	    } else if (type_string.equals("dashed")) {
           	type = JCDrawStyle.LINE_TYPE_BROKEN;
	    } else if (type_string.equals("double")) {
           	type = JCDrawStyle.LINE_TYPE_DOUBLE;
	    } else if (type_string.equals("none")) {
          	type = JCDrawStyle.LINE_TYPE_NONE;
	    } else if (type_string.equals("plain")) {
           	type = JCDrawStyle.LINE_TYPE_PLAIN;
	    } else if (type_string.equals("regular")) {
           	type = JCDrawStyle.LINE_TYPE_PLAIN;
	    } else if (type_string.equals("single")) {
           	type = JCDrawStyle.LINE_TYPE_SINGLE;
	    } else {
           	type = JCDrawStyle.LINE_TYPE_NONE;
		}

		return type;
	}

	/**
	 *  Method JCPageTemplate: getColorAttribute
	 */
	protected static Color getColorAttribute(Node node) {
    	NamedNodeMap attribs = node.getAttributes();
    	Node colour = attribs.getNamedItem("COLOR");
	    // Returning null lets callers tell an absent color from a set one.
	    if(colour==null) return null;
	    return JCSwingTypeConverter.toColor(colour.getNodeValue());
	}
    
	/**
	 *  Method JCPageTemplate: getColumnSetup
	 */
	protected static ColumnDefinition getColumnSetup(Node column_node, JCUnit unit) {
		int column_count;
		JCUnit.Measure column_separation;
		
		Element e = (Element) column_node;
		// Only the first COLUMN descendant is read; any later ones are ignored.
		Node column_details = e.getElementsByTagName("COLUMN").item(0);
		
		column_count = 1;
		// Default spacing is 0.25 in INTERNAL units, while a parsed SPACING uses the frame's unit,
		// so the same number means different lengths in the two cases.
		column_separation = new JCUnit.Measure(JCUnit.INTERNAL,0.25);

		if(column_details!=null) {
            NamedNodeMap attribs = column_details.getAttributes();
            Node count_details = attribs.getNamedItem("COUNT");
            if(count_details!=null) {
            	try {
            		// Integer.valueOf rejects "2.0" and surrounding spaces, so either falls back
            		// to one column.
            		column_count = (Integer.valueOf(count_details.getNodeValue())).intValue();
            	} catch(NumberFormatException e1) {
            		column_count = 1;
            	}
            }
            Node space_details = attribs.getNamedItem("SPACING");
            if(space_details!=null) {
            	try {
            		double cs = (Double.valueOf(space_details.getNodeValue())).doubleValue();
            		column_separation = new JCUnit.Measure(unit,cs);
            	} catch(NumberFormatException e2) {
            		column_separation = new JCUnit.Measure(JCUnit.INTERNAL,0.25);
            	}
            }
		}

		return new ColumnDefinition(column_count,column_separation);
	}
    
	/**
	 * Gives false when FIRST is absent; otherwise the text goes to JCTypeConverter.toBoolean with
	 * false as the second argument.
	 */
	protected static boolean getFirstAttribute(Node node) {
		boolean first = false;

		NamedNodeMap attribs = node.getAttributes();
		Node first_template = attribs.getNamedItem("FIRST");
      	if(first_template==null) return first;

      	String first_value = first_template.getNodeValue();
		return JCTypeConverter.toBoolean(first_value, false);
	}
	/**
	 *  Method JCPageTemplate: getFrameFromListByName
	 */
	protected static JCFrame getFrameFromListByName(List frame_list, String name_string) {
		JCFrame target_frame;
		target_frame = null;
		// Linear scan in list order, so with duplicate names the earliest frame wins; null comes
		// back when nothing matches.
		for(int i=0 ; i<frame_list.size() ; i++) {
			if(((JCFrame)frame_list.get(i)).getName().equals(name_string)) {
				target_frame = (JCFrame)frame_list.get(i);
				break;
			}
		}
		return target_frame;
	}
	
	/**
	 *  Method JCPageTemplate: getLocation
	 */
	protected static JCUnit.Point getLocation(Node node, JCUnit unit) {
		double x,y;
		Element node_element = (Element) node;
		// X and Y default to 0.0 independently, so X="1" with no Y gives the point (1, 0) in the
		// given unit.
		NamedNodeMap attribs = node_element.getElementsByTagName("LOCATION").item(0).getAttributes();

		Node attrib = attribs.getNamedItem("X");
		if (attrib == null) x = 0.0;
		else {
			try {
				x = (Double.valueOf(attrib.getNodeValue())).doubleValue();
			} catch(NumberFormatException e) {
				x = 0.0;
			}
		}
		attrib = attribs.getNamedItem("Y");
		if (attrib == null) y = 0.0;
		else {
			try {
				y = (Double.valueOf(attrib.getNodeValue())).doubleValue();
			} catch(NumberFormatException e) {
				y = 0.0;
			}
		}
		return new JCUnit.Point(unit, x, y);
	}

	/**
	 *  Method JCPageTemplate: getMarginSide
	 */
	protected static double getMarginSide(NamedNodeMap attribs, String side) {
		// Absent and unparsable values both give 0, so a side is never left unset.
		double margin = 0;
		Node m_value = attribs.getNamedItem(side);
  		if(m_value==null) {
  	 		margin = 0;
  	  	} else {
  	   		try {
            	margin = (Double.valueOf(m_value.getNodeValue())).doubleValue();
            } catch(NumberFormatException e) {
            	margin = 0.0;
            }
		}
		return margin;		
	}
	
	protected static JCUnit.Margins getMargins(Node node,JCUnit unit) {
		Element node_element = (Element) node;
		// Without a MARGIN element the margins stay as JCUnit.Margins(unit) builds them; with one,
		// each of the four sides is set.
		Node margin_details = node_element.getElementsByTagName("MARGIN").item(0);
		double margin = 0.0;
		JCUnit.Margins margins = new JCUnit.Margins(unit);
    	if(margin_details!=null) {
    	    NamedNodeMap attribs = margin_details.getAttributes();
    	    // Example: TOP="0.5" with no LEFT gives a top of 0.5 units and a left of 0.
    	    margin = getMarginSide(attribs, "TOP");
    	    margins.setTop(new JCUnit.Measure(unit,margin));
    	    margin = getMarginSide(attribs, "LEFT");
    	    margins.setLeft(new JCUnit.Measure(unit,margin));
    	    margin = getMarginSide(attribs, "RIGHT");
    	    margins.setRight(new JCUnit.Measure(unit, margin));
    	    margin = getMarginSide(attribs, "BOTTOM");
    	    margins.setBottom(new JCUnit.Measure(unit, margin));
    	}
		
    	return margins;		
	}
	
	/**
	 *  Method JCPageTemplate: getNameAttribute
	 */
	protected static String getNameAttribute(Node node) {
    	NamedNodeMap attribs = node.getAttributes();
    	Node name = attribs.getNamedItem("NAME");
    	// The name may be null; it is passed on to frame lookup and to JCPage constructors.
    	if(name==null) return null;
    	return name.getNodeValue();
	}
	
	/**
	 *  Returns 0 for no orientation, 1 for portrait, 2 for landscape.
	 */
	protected static int getOrientationAttribute(Node node) {
    	NamedNodeMap attribs = node.getAttributes();
    	Node orientation = attribs.getNamedItem("ORIENTATION");
    	// An absent attribute, or any value other than exactly "portrait" or "landscape" (for
    	// example "Portrait"), stays automatic.
    	if(orientation==null) return JCPage.ORIENTATION_AUTOMATIC;
    	
    	String orientation_string = orientation.getNodeValue();
    	int legal_orientation;
    	legal_orientation = JCPage.ORIENTATION_AUTOMATIC;
    	if (orientation_string.equals("portrait")) {
      		legal_orientation = JCPage.ORIENTATION_PORTRAIT;
    	} else if (orientation_string.equals("landscape")) {
      		legal_orientation = JCPage.ORIENTATION_LANDSCAPE;
    	}
    	return legal_orientation;
	}
	
	/**
	 *  Method JCPageTemplate: getSize
	 */
	protected static JCUnit.Dimension getSize(Node node,JCUnit unit) {
		double w,h;
		Element node_element = (Element) node;
		// Follows the same scheme as getLocation: WIDTH and HEIGHT each default to 0.0 when absent
		// or unparsable.
		NamedNodeMap attribs = node_element.getElementsByTagName("SIZE").item(0).getAttributes();
		Node s_attrib = attribs.getNamedItem("WIDTH");
		if(s_attrib==null) w = 0.0;
		else {
			try {
        		w = (Double.valueOf(s_attrib.getNodeValue())).doubleValue();
			} catch(NumberFormatException e) {
				w = 0.0;
			}
		}
		s_attrib = attribs.getNamedItem("HEIGHT");
		if(s_attrib==null) h = 0.0;
		else {
			try {
        	    h = (Double.valueOf(s_attrib.getNodeValue())).doubleValue();
			} catch(NumberFormatException e) {
				h = 0.0;
			}
		}
		return new JCUnit.Dimension(unit,w,h);
	}
	
	/**
	 *  Method JCPageTemplate: getTemplateByName
	 */
	protected static JCPage getTemplateByName(List template_list, String name_string) {
		// Returns the first page whose name equals name_string, or null, which the caller treats
		// as "link to itself".
		for(int i=0 ; i<template_list.size() ; i++) {
			if(((JCPage)template_list.get(i)).getName().equals(name_string))
				return (JCPage)template_list.get(i);
		}
		return null;
	}
    
	protected static JCUnit getUnitAttribute(Node node) {
    	NamedNodeMap attribs = node.getAttributes();
    	Node unit = attribs.getNamedItem("UNIT");

    	// Recognised words are "inches", "points" and four spellings of centimetres; any other
    	// word returns a null unit.
    	String unit_string = unit.getNodeValue();
		JCUnit l_unit;
    	l_unit = null;
	    if (unit_string.equals("inches")) {
    	    l_unit = JCUnit.INCHES;
    	} else if (unit_string.equals("points")) {
	        l_unit = JCUnit.POINTS;
    	} else if (unit_string.equals("cm")) {
	        l_unit = JCUnit.CM;
    	} else if (unit_string.equals("cms")) {
	        l_unit = JCUnit.CM;
    	} else if (unit_string.equals("centimeters")) {
	        l_unit = JCUnit.CM;
    	} else if (unit_string.equals("centimetres")) {
	        l_unit = JCUnit.CM;
    	}
    	return l_unit;
    }
    
	public static void importTemplates(JCDocument document, File template_file) throws SAXException, IOException, ParserConfigurationException {
		// All importTemplates overloads reach loadTemplates(InputSource) and hand its list to the
		// document's setTemplates.
		importTemplates(document, JCXMLDTDResolver.createInputSource(template_file));	
	}
	
    public static void importTemplates(JCDocument document, Reader reader)
      throws SAXException, IOException, ParserConfigurationException {
        InputSource         inp_src = new InputSource(reader);
		importTemplates(document, inp_src);
	}
    
	public static void importTemplates(JCDocument document, InputSource input_source) throws SAXException, IOException, ParserConfigurationException {
		document.setTemplates(loadTemplates(input_source));
	}

	/**
	 *  Method JCPageTempalte: loadTemplates
	 * 
	 *  Given a file, it returns a List of all Templates found in the file.
	 */
	
	public static List loadTemplates(File template_file) throws SAXException, IOException, ParserConfigurationException {
		return loadTemplates(JCXMLDTDResolver.createInputSource(template_file));
	}

	public static List loadTemplates(Reader reader) throws SAXException, IOException, ParserConfigurationException {
        InputSource         inp_src = new InputSource(reader);
        // A Reader carries no location, so a system id is set to give the parser a base for
        // resolving relative references such as the DTD.
        inp_src.setSystemId("file:/");
		return loadTemplates(inp_src);
	}

    public static List loadTemplates(InputSource input_source) throws SAXException, IOException, ParserConfigurationException {
        Document                doc = null;
        List                    a_page_templates = new ArrayList();

        try {
            DocumentBuilderFactory  factory = DocumentBuilderFactory.newInstance();
            // Validation checks the document against the DTD supplied by the resolver below.
            factory.setValidating(true);

            DocumentBuilder         builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new JCXMLErrorPrinter());
            builder.setEntityResolver(new JCXMLDTDResolver("JCPageTemplate.dtd"));

            doc = builder.parse(input_source);
        } catch(ParserConfigurationException e) {
            e.printStackTrace(System.err);
            throw e;
        } catch(SAXParseException e) {
            e.printStackTrace(System.err);
            throw e;
        } catch(SAXException e) {
            e.printStackTrace(System.err);
            throw e;
        } catch(IOException e) {
            e.printStackTrace(System.err);
            throw e;
        }

        if(doc==null) return(null);

        // Every PAGE element at any depth, in document order, which is also the order of the
        // returned list.
        NodeList page_definitions = doc.getElementsByTagName("PAGE");
	    for(int i=0 ; i<page_definitions.getLength() ; i++) {
       		Node current_page = page_definitions.item(i);

       		String name = JCPageTemplate.getNameAttribute(current_page);
		    // The page's unit applies only to its location and size; each frame reads its own
		    // UNIT, so an inch page may hold point-based frames.
		    JCUnit unit = JCPageTemplate.getUnitAttribute(current_page);
       		int orientation = JCPageTemplate.getOrientationAttribute(current_page);
		    Color colour = JCPageTemplate.getColorAttribute(current_page);
		    boolean first = JCPageTemplate.getFirstAttribute(current_page);
		    JCUnit.Point point = JCPageTemplate.getLocation(current_page,unit);
		    JCUnit.Dimension size = JCPageTemplate.getSize(current_page,unit);

		    JCPage page = new JCPage(name, point, size);
		    page.setColor(colour);
		    page.setFirstTemplate(first);
		    page.setOrientation(orientation);
		    page.setPageType(JCPage.PAGE_TYPE_TEMPLATE);

		    List target_frames = new ArrayList(10);
		    // Frames are collected from all descendants in document order, and that order decides
		    // which frame a duplicated FLOWFRAME name resolves to.
		    NodeList frame_definitions = ((Element)current_page).getElementsByTagName("FRAME");
        	for(int j=0 ; j<frame_definitions.getLength() ; j++) {
           		Node current_frame = frame_definitions.item(j);

            	String frame_name = JCPageTemplate.getNameAttribute(current_frame);
            	JCUnit frame_unit = JCPageTemplate.getUnitAttribute(current_frame);
            	Color frame_colour = JCPageTemplate.getColorAttribute(current_frame);
            	JCUnit.Point frame_location = JCPageTemplate.getLocation(current_frame,frame_unit);
            	JCUnit.Dimension frame_size = JCPageTemplate.getSize(current_frame,frame_unit);
    			// Border, columns and margins each search only this frame's descendants.
    			BorderDefinition border_info = JCPageTemplate.getBorderSetup(current_frame,frame_unit);
    			ColumnDefinition column_info = JCPageTemplate.getColumnSetup(current_frame,frame_unit);
    			JCUnit.Margins margins = JCPageTemplate.getMargins(current_frame,frame_unit);
	
    			JCFrame jcframe = new JCFrame(frame_name,frame_location,frame_size);
   			    jcframe.setColor(frame_colour);
   			    jcframe.setColumnCount(column_info.getCount());
   			    jcframe.setColumnSpace(column_info.getSpacing());
   			    jcframe.setMargins(margins);

   			    // The style starts from a clone, so the shared BLANK constant is not changed when
   			    // width, color and line type are overridden.
   			    JCDrawStyle bs = (JCDrawStyle)JCDrawStyle.BLANK.clone();
   			    bs.setLineWidth(border_info.getThickness());
   			    bs.setForegroundColor(border_info.getColor());
   			    bs.setLineType(border_info.getType());
    			jcframe.setBorder(bs);

    			target_frames.add(jcframe);
        	}

    	    // Flow frames are looked up in this page's target_frames only, so a FLOWFRAME naming
    	    // another page's frame finds nothing.
    	    page.setFrameList(target_frames);

    	    List concat_frames = new ArrayList();
    	    NodeList flowframe_definitions = ((Element)current_page).getElementsByTagName("FLOWFRAME");
    		for(int j=0 ; j<flowframe_definitions.getLength() ; j++) {
    	    	// FLOWFRAME order sets the order in which frames are chained; a name listed twice
    	    	// adds the same frame twice.
    	    	String target_frame_name = JCPageTemplate.getNameAttribute(flowframe_definitions.item(j));
       	    	JCFrame target_frame = JCPageTemplate.getFrameFromListByName(target_frames, target_frame_name);
    			if(target_frame==null) System.err.println("Blowed up real good");
    	    	concat_frames.add(target_frame);
    		}

    		page.setFlowFrameList(concat_frames);
    	    // Only the name is kept for now, because the named template may appear later in the
    	    // document; the second pass swaps in the real page.
    	    String flow_page_name = JCPageTemplate.getNameAttribute(((Element)current_page).getElementsByTagName("FLOWPAGE").item(0));
    	    JCPage flow_page = new JCPage(flow_page_name);
    	    flow_page.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
    	    page.setFlowPageTemplate(flow_page);

    	    String flow_section_name = JCPageTemplate.getNameAttribute(((Element)current_page).getElementsByTagName("FLOWSECTION").item(0));
    	    JCPage flow_section = new JCPage(flow_section_name);
    	    flow_section.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
    	    page.setFlowSectionTemplate(flow_section);
    	    a_page_templates.add(page);
        }

		// Replace the name-only placeholders with the real templates, or the page itself
		for(int i=0 ; i<a_page_templates.size() ; i++) {
			JCPage page = (JCPage)a_page_templates.get(i);
			// Example: pages A and B, where A's FLOWPAGE names "B" and its FLOWSECTION names "C";
			// A flows to B for pages and to itself for sections, since no C was loaded.
			JCPage flow_page = JCPageTemplate.getTemplateByName(a_page_templates, page.getFlowPageTemplate().getName());
			if(flow_page!=null) page.setFlowPageTemplate(flow_page);
			else page.setFlowPageTemplate(page);
			JCPage flow_section = JCPageTemplate.getTemplateByName(a_page_templates, page.getFlowSectionTemplate().getName());
    	   	if(flow_section!=null) page.setFlowSectionTemplate(flow_section);
    	   	else page.setFlowSectionTemplate(page);
        }

    	// Every template now points at real pages for its flow page and flow section.
    	return a_page_templates;
	}

	/**
	 *  Method JCPageTemplate: main
	 */
	public static void main(String s_args[]){
    	try {
        	// Parses the file named by the first argument and discards the result, so a run only
        	// shows whether loading succeeds; any failure is printed.
        	JCPageTemplate.loadTemplates(new File(s_args[0]));
     	} catch(Exception e) {
        	System.err.println("Threw excetopnm = "+e);
        	e.printStackTrace();
     	}
	}

	/**
	 *  Class JCPageTemplate: BorderDefinition
	 */
	static class BorderDefinition {
		/**
		 * Carries the three border values from getBorderSetup to loadTemplates, where they are
		 * copied into a JCDrawStyle.
		 */
		int type;
		Color colour;
		JCUnit.Measure line_width;
		public BorderDefinition(int type,Color colour,JCUnit.Measure line_width) {
			this.type = type;
			this.colour = colour;
			this.line_width = line_width;
		}
		public Color getColor() { return(this.colour); }
		public JCUnit.Measure getThickness() { return(this.line_width); }
		public int getType() { return(this.type); }
	}

	/**
	 *  Class JCPageTemplate: ColumnDefinition
	 */
	static class ColumnDefinition{
		/**
		 * Pairs the column count with the spacing so getColumnSetup can return both in one value.
		 */
		int count;
		JCUnit.Measure spacing;
		public ColumnDefinition(int count,JCUnit.Measure spacing){
			this.count = count;
			this.spacing = spacing;
		}
		public int getCount() { return(this.count); }
		public JCUnit.Measure getSpacing() { return(this.spacing); }
	}
}
