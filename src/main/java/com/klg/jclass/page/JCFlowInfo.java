/*
 * Holds the mutable state of a flow pass while it lays out a line: the items on the current line,
 * floating items, the column's left and right bounds, the line's start and end, the insertion
 * point, the line's vertical metrics and the active tab. Every field is public, so layout code
 * reads and writes them directly. Both constructors set the same starting values and differ only
 * in whether the two item vectors are created or supplied. The two getters return those same
 * vectors typed as List.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.render.SymbolRender;

import java.util.List;
import java.util.Vector;

public class JCFlowInfo {
  public Vector floatList;
  public Vector currentLine;
  public JCTextStyle currentTextStyle;

  public JCUnit.Measure leftOfColumn;
  public JCUnit.Measure rightOfColumn;

  //left and right of the line
  public JCUnit.Measure lineBegin;
  public JCUnit.Measure lineEnd;

  public JCUnit.Point insertion;

  public int currentColumn;

  public boolean firstLine; //first line of the page area
  //line measurements
  public JCUnit.Measure ascender;
  public JCUnit.Measure descender;
  public JCUnit.Measure leading;
  public JCUnit.Measure height;
  public JCUnit.Measure lineSpacing;
  public JCUnit.Measure embedAscent;
  public JCUnit.Measure embedDescent;
  public JCTab currentTab;
  public int tabIndex;
  public SymbolRender tabSymbol;
  public boolean tabUsed;


  /**
   * Constructor
   */
  public JCFlowInfo() {
    this.currentLine = new Vector();
    this.floatList = new Vector();
    currentTextStyle = null;
    this.leftOfColumn = new JCUnit.Measure();
    this.rightOfColumn = new JCUnit.Measure();
    this.lineBegin = new JCUnit.Measure(JCUnit.INTERNAL, -1);
    this.lineEnd = new JCUnit.Measure(JCUnit.INTERNAL, -1);
    this.insertion = new JCUnit.Point();
    this.currentColumn = 0;
    this.firstLine = true;

    this.ascender = new JCUnit.Measure();
    this.descender = new JCUnit.Measure();
    this.leading = new JCUnit.Measure();
    this.height = new JCUnit.Measure();
    this.lineSpacing = new JCUnit.Measure();
    this.embedAscent = new JCUnit.Measure();
    this.embedDescent = new JCUnit.Measure();
    this.currentTab = null;
    this.tabIndex = -1;
    this.tabUsed = false;
  }

  /**
   * Constructor
   */
  public JCFlowInfo(Vector items, Vector floats) {
    // The supplied vectors are stored as given, not copied, so items added through this object
    // appear in the caller's vectors and the reverse.
    this.currentLine = items;
    this.floatList = floats;
    currentTextStyle = null;
    this.leftOfColumn = new JCUnit.Measure();
    this.rightOfColumn = new JCUnit.Measure();
    this.lineBegin = new JCUnit.Measure(JCUnit.INTERNAL, -1);
    this.lineEnd = new JCUnit.Measure(JCUnit.INTERNAL, -1);
    this.insertion = new JCUnit.Point();
    this.currentColumn = 0;
    this.firstLine = true;
    this.ascender = new JCUnit.Measure();
    this.descender = new JCUnit.Measure();
    this.leading = new JCUnit.Measure();
    this.height = new JCUnit.Measure();
    this.lineSpacing = new JCUnit.Measure();
    this.embedAscent = new JCUnit.Measure();
    this.embedDescent = new JCUnit.Measure();
    this.currentTab = null;
    this.tabIndex = -1;
    this.tabUsed = false;
  }

  /**
   * Returns the live Vector, so a caller that changes the list changes this object's current line
   * too.
   */
  public List getCurrent() {return currentLine;}
  public List getFloatList() {return floatList;}
}
