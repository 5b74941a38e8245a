package com.klg.jclass.page.adobe.postscript;

 /**
 * This class represents bounding box information.  
 */

public class BoundBox
{
	/**
	 * -1 marks a box whose values were not read from the file.
	 */
	public int llx = -1;
	public int lly = -1;
	public int urx = -1;
	public int ury = -1;
}
