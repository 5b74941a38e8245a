package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCDebug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.SwingConstants;

/*
 * Simple layout in vertical or horizontal orientation
 */
public class JCElasticLayout
implements LayoutManager2, Serializable
{

    // static variables ----------------------------------------------------------------------

    // Two dimensions over which to layout components
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    // For containers that accept constraints, these can be passed in the
    // addLayoutComponent(Component comp, Object constraint) method.
    public static final JCElastic HORIZONTALLY_ELASTIC_CONSTRAINT = new Elastic(1, 0);
    public static final JCElastic VERTICALLY_ELASTIC_CONSTRAINT = new Elastic(0, 1);
    public static final JCElastic COMPLETELY_ELASTIC_CONSTRAINT = new Elastic(1, 1);

    // For containers that don't handle constraints, these can be used as names when
    // passing them in the addLayoutComponent(String name, Component comp) method.

    static public final String HORIZONTALLY_ELASTIC_TAG = "HorizontallyElastic";
    static public final String VERTICALLY_ELASTIC_TAG = "VerticallyElastic";
    static public final String COMPLETELY_ELASTIC_TAG = "CompletelyElastic";

    // protected variables -------------------------------------------------------------------
    protected static final int NOT_ELASTIC = 0;
    protected static final int VERTICALLY_ELASTIC = 1;
    protected static final int HORIZONTALLY_ELASTIC = 2;

    protected int alignment;
    protected int orientation;  // calc size dimension: HORIZONTAL or VERTICAL

    protected HashMap constraintMap = new HashMap();

    protected static HashMap constraintCache = null;
    
    // constructors --------------------------------------------------------------------------
    public JCElasticLayout(int orientation)
    {
        // The default alignment is on the cross axis: LEFT for vertical stacking and TOP for
        // horizontal.
        this(orientation, (orientation == VERTICAL) ? SwingConstants.LEFT : SwingConstants.TOP);
    }

    public JCElasticLayout(int orientation, int alignment)
    {
        this.orientation = orientation;

        // This only checks that the value is one of the five SwingConstants. setAlignment does no
        // such check.
        if (alignment == SwingConstants.LEFT || alignment == SwingConstants.TOP || alignment == SwingConstants.CENTER
                || alignment == SwingConstants.BOTTOM || alignment == SwingConstants.RIGHT)
            this.alignment = alignment;
        else 
            throw new IllegalArgumentException("Incorrect value; use one of: " +
                        "SwingConstants.LEFT, " + "SwingConstants.CENTER, " + "SwingConstants.RIGHT");
    }
    public int getAlignment()
    {
        return alignment;
    }
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }
    // implements LayoutManager2 & LayoutManager methods -------------------------------------
    public void addLayoutComponent(Component comp, Object constraint)
    {
        // Containers pass the name of add(String name, Component comp) here as the constraint.
        if (constraint instanceof String) {
            addLayoutComponent((String)constraint, comp);
            return;
        }
        if (constraint != null && !(constraint instanceof JCElastic))
            throw new IllegalArgumentException("constraint must be null or an instance of JCElastic");
        // A null constraint is stored as well, and it reads back as not elastic.
        constraintMap.put(comp, constraint);
    }

    public void addLayoutComponent(String name, Component comp)
    {
        // An unknown name registers nothing, so the component stays non-elastic. A null name
        // throws NullPointerException.
        if (name.equals(HORIZONTALLY_ELASTIC_TAG))
            addLayoutComponent(comp, HORIZONTALLY_ELASTIC_CONSTRAINT);
        else if (name.equals(VERTICALLY_ELASTIC_TAG))
            addLayoutComponent(comp, VERTICALLY_ELASTIC_CONSTRAINT);
        else if (name.equals(COMPLETELY_ELASTIC_TAG))
            addLayoutComponent(comp, COMPLETELY_ELASTIC_CONSTRAINT);
    }

    public void removeLayoutComponent(Component comp)
    {
        if (constraintMap.containsKey(comp))
            constraintMap.remove(comp);
    }

    public float getLayoutAlignmentX(Container target)
    { return 0f; }

    public float getLayoutAlignmentY(Container target)
    { return 0f; }

    public void invalidateLayout(Container target)
    { }

    // protected helper methods --------------------------------------------------------------

    protected boolean isHorizontallyElastic(Component comp)
    {
        JCElastic elastic = getElastic(comp);
        if (elastic != null && elastic.getHorizontalElasticity() != 0)
            return true;
        else
            return false;
    }

    protected boolean isVerticallyElastic(Component comp)
    {
        JCElastic elastic = getElastic(comp);
        if (elastic != null && elastic.getVerticalElasticity() != 0)
            return true;
        else
            return false;
    }

    protected JCElastic getElastic(Component comp)
    {
        Object constraint_obj;
        JCElastic constraint = null;

        // A component that itself implements JCElastic uses its own values, and any entry in
        // constraintMap is then ignored.
        if (comp instanceof JCElastic)
            constraint = (JCElastic)comp;
        else {
            constraint_obj = constraintMap.get(comp);
            if (constraint_obj != null && constraint_obj instanceof JCElastic)
                constraint = (JCElastic)constraint_obj;
        }

        return constraint;
    }

    protected int getElasticity(Component comp)
    {
        int elasticity = 0;
        JCElastic elastic = getElastic(comp);

        if (elastic != null) {
            // Only the elasticity along the layout's main axis counts toward sharing out extra
            // space.
            if (orientation == HORIZONTAL)
                elasticity = elastic.getHorizontalElasticity();
            else if (orientation == VERTICAL)
                elasticity = elastic.getVerticalElasticity();
        }

        return elasticity;
    }

    /**
     * Sums the pixels for the units elasticity_idx to elasticity_idx+elasticity-1. A unit whose
     * index is below fatter_slice_count adds slice+1, and any other unit adds slice. For example,
     * with slice=3, fatter=1, idx=0 and elasticity=2, the result is 4+3=7.
     */
    protected int calcStretch(int slice, int elasticity, int elasticity_idx, int fatter_slice_count)
    {
        int result = 0;
        for (int cnt = elasticity_idx; cnt < elasticity_idx +elasticity; cnt++) {
            result += slice + ((cnt < fatter_slice_count) ? 1 : 0);
        }
        return result;
    }

    // protected helper method used by preferredLayoutSize and layoutContainer ---------------
    protected int getPreferredLayoutSize(Container parent, Dimension d)
    {
        int i;
        int elastic_count = 0;

        int num_comps = parent.getComponentCount();
        Component comp = null;
        int total_width = 0;
        int total_height = 0;

        if (orientation == VERTICAL) { // VERTICAL orientation
            for (i = 0; i < num_comps; i++) {
                comp = parent.getComponent(i);

                Dimension pref_d = comp.getPreferredSize();
                total_width = Math.max(total_width, pref_d.width);
                total_height += pref_d.height;

                // Adjust the elastic count.
                int elasticity = getElasticity(comp);
                if (elasticity != 0)
                    elastic_count += elasticity;
            }
        }
        else { // HORIZONTAL orientation
            for (i = 0; i < num_comps; i++) {
                comp = parent.getComponent(i);

                Dimension pref_d = comp.getPreferredSize();
                total_height = Math.max(total_height, pref_d.height);
                total_width += pref_d.width;

                // Adjust the elastic count.
                int elasticity = getElasticity(comp);
                if (elasticity != 0)
                    elastic_count += elasticity;
            }

        }
        Insets insets = parent.getInsets();

        total_width += (insets.right + insets.left);
        total_height += (insets.top + insets.bottom);

        if (d != null) {
            d.width = total_width;
            d.height = total_height;
        }

        return elastic_count; 
    }

    /**
     * Unlike the preferred size, the maximum and minimum sizes leave out the container insets.
     * They also skip the elasticity check.
     */
    public Dimension maximumLayoutSize(Container target)
    {
        // what's the max possible size of the row/column of components
        int i;
        int max_width = 0, max_height = 0;
        Component comp;             // component object
        Dimension dmax;
        int num_comps = target.getComponentCount();

        for (i = 0; i < num_comps; i++) {    // for all components under parent
            comp = target.getComponent(i);

            dmax = comp.getMaximumSize();

            if (orientation == VERTICAL) {    // vertical layout
                max_width = Math.max(max_width, dmax.width);
                max_height += dmax.height;
            }
            else {                  // horizontal layout
                max_height = Math.max(max_height, dmax.height);
                // Summing maximum sizes can overflow int when components report Integer.MAX_VALUE.
                max_width += dmax.width;
            }
        }

        return new Dimension(max_width, max_height);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        // what's the min possible size of the row/column of components
        int i;
        int min_width = 0, min_height = 0;
        Component comp;             // component object
        Dimension d;
        int num_comps = target.getComponentCount();
        if (orientation == VERTICAL) {    // vertical layout
            for (i = 0; i < num_comps; i++) {  // for all components under parent
                comp = target.getComponent(i);
                d = comp.getMinimumSize();
                min_width = Math.max(min_width, d.width);
                min_height += d.height;
            }
        }
        else {                    // horizontal layout
            for (i = 0; i < num_comps; i++) {  // for all components under parent
                comp = target.getComponent(i);
                d = comp.getMinimumSize();
                min_height = Math.max(min_height, d.height);
                min_width += d.width;
            }
        }
        return new Dimension(min_width, min_height);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension d = new Dimension();
        getPreferredLayoutSize(parent, d);
        return d;
    }

    /////////////////////////////////////////////////////////////////////////////
    // Is a given component Elastic in dimension 1 (the direction of rows).
    protected boolean isDim1Elastic(Component comp)
    {
        if (orientation == VERTICAL) {
            // If our dimension 1 is the x dimension (orientation == VERTICAL),
            // are these components horizontally stretchy?
            return isHorizontallyElastic(comp);
        }
        else {
            // If dimension 1 is the y dim, then check for vertically stretchy.
            return isVerticallyElastic(comp);
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    public void layoutContainer(Container parent)
    {
        Dimension d = new Dimension();
        int elastic_count = getPreferredLayoutSize(parent, d);
        Dimension parent_d = parent.getSize();

        Insets insets = parent.getInsets();
        // Only the bottom and right insets are taken off both sizes. The top and left insets stay
        // in d, so the difference extra_space leaves all insets out. The top and left insets are
        // applied later through left_space and top_space.
        parent_d.height -= insets.bottom;
        parent_d.width -= insets.right;
        d.height -= insets.bottom;
        d.width -= insets.right;

        int extra_space;

        int left_space;
        int top_space;

        if (orientation == VERTICAL) {
            extra_space = parent_d.height - d.height;
            left_space = insets.left;       // left inset
            top_space = insets.top;         // top inset
        }
        else {
            extra_space = parent_d.width - d.width;
            // In horizontal orientation the names swap meaning. left_space holds the cross-axis
            // (top) offset and top_space the start of the main axis (left).
            left_space = insets.top;        // top inset
            top_space = insets.left;        // left inset
        }

        // Divide the extra space among the elastic units, if there are any.
        int slice = 0;
        int fatter_slice_count = 0;
        if (elastic_count > 0) {
            // Extra space is shared out in whole pixels per elasticity unit. For example, 10 spare
            // pixels over 3 units gives a slice of 3 with a remainder of 1, so the first unit gets
            // 4 and the others 3. When extra_space is negative, elastic components shrink by the
            // same rule.
            slice = extra_space / elastic_count;

            // The remainder is how many of the lowest-indexed elasticity units get one pixel more
            // than slice. This makes the stretches add up to exactly extra_space.
            fatter_slice_count = extra_space % elastic_count;
        }

        JCDebug.println("elastic","ElasticLayout.layout("+
                               ((parent.getName() != null) ? parent.getName() : parent.getClass().getName())+
                               ")"+" to width = "+parent_d.width+"; height = "+parent_d.height);
        JCDebug.println("elastic","\telastic_count = "+elastic_count+"; slice = "+slice+"; fatter_slice_count = "+fatter_slice_count);

        int num_comps = parent.getComponentCount();
        Component comp;
        int dim1_a;     // number of pixels to fill
        int dim2_a_pref;     // number of pixels to fill
        int dim1_p;     // position of item

        // This position starts where the last component ended.
        int position = top_space;

        // This is the index of the first pixel of elasticity available to this component.
        //   (This is cumalative while going along.)
        int elasticity_idx = 0;

        // Loop over the Components...
        int i;
        for (i = 0; i < num_comps; i++) {
            comp = parent.getComponent(i);

            // First, find the width and height that the Component wants.
            int dim1_a_max = 0;
            if (orientation == VERTICAL) {      // orientation Vertical
                dim1_a = parent_d.width - left_space;   // figure out available width
                dim2_a_pref = parent_d.height - top_space;   // figure out available height

                dim1_a_max = comp.getMaximumSize().width;
                // A negative maximum falls back to the preferred size along the cross axis.
                if (dim1_a_max < 0)
                    dim1_a_max = comp.getPreferredSize().width;
                dim2_a_pref = comp.getPreferredSize().height;
            }
            else {               // orientation Horizontal
                dim1_a = parent_d.height - left_space;  // figure out available height
                dim2_a_pref = parent_d.width - top_space;    // figure out available width

                dim1_a_max = comp.getMaximumSize().height;
                if (dim1_a_max < 0)
                    dim1_a_max = comp.getPreferredSize().height;
                dim2_a_pref = comp.getPreferredSize().width;
            }

            // Here, we'd better see what we have.
            // Then, adjust dim1_a to the width or height of this component.
            dim1_p = left_space;  // we will set it here - first dimension coordinate

            // What is our eventual idea of our size?
            int dim1_a_eventual = Math.min(dim1_a, dim1_a_max);
            // Is the eventual size less than the maximum allowed?
            if (dim1_a_eventual != dim1_a) {
                if (isDim1Elastic(comp)) {
                    // It will stretch, so don't worry.
                    dim1_p = left_space; // No need to locate along dim1, because it's full wide.
                    dim1_a_eventual = dim1_a;       // It should take up the space.
                    
                }
                else {
                    // It is not going to be full size.  Use the layout's alignment.
                    if (alignment == SwingConstants.LEFT || alignment == SwingConstants.TOP) {
                        dim1_p = left_space;
                    }
                    else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.BOTTOM) {
                        dim1_p = left_space + dim1_a - dim1_a_eventual;
                    }
                    else if (alignment == SwingConstants.CENTER) {
                        // Centering uses integer division, so an odd leftover pixel goes after the
                        // component.
                        dim1_p = left_space + (dim1_a - dim1_a_eventual) / 2;
                    }
                    
                }
            }

            // Now, do the math on where the second dimension is set as well.
            int pdim1 = dim1_p;
            int pdim2 = position;
            int ddim1 = dim1_a_eventual;
            int ddim2;

            int elasticity = getElasticity(comp);
            if (elasticity > 0) {
                int s = calcStretch(slice, elasticity, elasticity_idx, fatter_slice_count);
                ddim2 = dim2_a_pref + s;
                if (orientation == VERTICAL) {
                    comp.setBounds(pdim1, pdim2, ddim1, ddim2);
                    JCDebug.println("elastic","\tDim2 is Elastic "+
                                   ((comp.getName() != null) ? comp.getName() : comp.getClass().getName())+
                                   "; x = "+pdim1+"; y = "+pdim2+
                                   "; w = "+ddim1+"; h = "+ddim2);
                }
                else {
                    comp.setBounds(pdim2, pdim1, ddim2, ddim1);
                    JCDebug.println("elastic","\tDim2 is Elastic "+
                                   ((comp.getName() != null) ? comp.getName() : comp.getClass().getName())+
                                   "; x = "+pdim2+"; y = "+pdim1+
                                   "; w = "+ddim2+"; h = "+ddim1);
                }

                // Advancing the running unit index makes the next elastic component start after
                // these units. Each remainder pixel is then handed out exactly once across the
                // container.
                elasticity_idx += elasticity;
                position += dim2_a_pref + s;
            }
            else {
                ddim2 = dim2_a_pref;
                JCDebug.println("elastic","\tDim2 is Normal : "+
                               ((comp.getName() != null) ? comp.getName() : comp.getClass().getName())+
                               "; x = "+pdim1+"; y = "+pdim2+
                               "; w = "+ddim1+"; h = "+ddim2);
                if (orientation == VERTICAL) {
                    comp.setBounds(pdim1, pdim2, ddim1, ddim2);
                }
                else {
                    comp.setBounds(pdim2, pdim1, ddim2, ddim1);
                }

                position += dim2_a_pref;
            }
        }
    }

    ///////////////////////////////////
    // static public methods.
    static public JCElastic createElasticConstraint(int horizontal_elasticity,
                                                     int vertical_elasticity)
    {
        // The cache is created lazily, so equal elasticity pairs share one instance.
        if(constraintCache ==null){
        	constraintCache = new HashMap(); 
        }
    	Elastic elasticConstraint = new Elastic(horizontal_elasticity, vertical_elasticity);
    	if (constraintCache.containsKey(elasticConstraint)){
    		// Reuse the elastic Constraint that already exists
    		return (JCElastic)constraintCache.get(elasticConstraint);
    	}	
    	else {
    		// Cache it for next time otherwise
            constraintCache.put(elasticConstraint, elasticConstraint);
            return(elasticConstraint);
    	}
    }
    
    //////////////////////////////////////////////////
    /**
     * Simple JCElastic implementation holding fixed elasticity values.
     */
    static class Elastic implements JCElastic, Serializable{
		protected int horizontal;
		protected int vertical;
		public Elastic(int horizontal, int vertical){
	        this.horizontal = horizontal;
            this.vertical = vertical;
		}
		public int getHorizontalElasticity(){
			return horizontal;
		}
		public int getVerticalElasticity(){
	    	return vertical;
		}
		// Value equality lets the constraint cache find existing entries
		public boolean equals(Object obj){
			if (!(obj instanceof Elastic))
				return false;
			Elastic other = (Elastic)obj;
			return horizontal == other.horizontal && vertical == other.vertical;
		}
		public int hashCode(){
			return 31 * horizontal + vertical;
		}
	}
    
}
