/*
 * Checks that the layout places children in a row or column at their preferred sizes and shares
 * spare space by elasticity. Elasticity comes from a constraint, from the JCElastic interface or
 * from a string tag. Along the cross axis, elastic children fill the space while the others follow
 * the alignment, all inside the container's insets.
 */
package com.klg.jclass.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import org.junit.jupiter.api.Test;

class JCElasticLayoutTest {

    /** A component that says itself how elastic it is. */
    static class Stretchy extends JComponent implements JCElastic {
        /**
         * Stretchy is horizontally elastic with weight 2 and vertically elastic with weight 1.
         */
        public int getHorizontalElasticity() { return 2; }
        public int getVerticalElasticity() { return 1; }
    }

    /**
     * Sets preferred and maximum size together and returns the component so it can be added
     * inline.
     */
    static <T extends JComponent> T sized(T c, int w, int h) {
        c.setPreferredSize(new Dimension(w, h));
        c.setMaximumSize(new Dimension(w, h));
        return c;
    }

    @Test
    void sharesSpareSpaceByWeight() {
        JPanel row = new JPanel(new JCElasticLayout(JCElasticLayout.HORIZONTAL, SwingConstants.CENTER));
        JComponent fixed = sized(new JPanel(), 50, 20);
        JComponent one = sized(new JPanel(), 50, 20);
        JComponent two = sized(new Stretchy(), 50, 20);
        JComponent tagged = sized(new JPanel(), 50, 20);
        row.add(fixed);
        row.add(one, JCElasticLayout.createElasticConstraint(1, 0));
        row.add(two);
        row.add(JCElasticLayout.HORIZONTALLY_ELASTIC_TAG, tagged);
        // The preferred size adds up four 50-pixel widths to 200 and takes the tallest height, 20.
        assertEquals(new Dimension(200, 20), row.getPreferredSize());

        // 400 spare pixels over 4 units of elasticity
        row.setSize(600, 100);
        // Each unit of elasticity gets 400 / 4 = 100 pixels: one grows to 150, two to 250 and
        // tagged to 150, while fixed stays at 50. Height is centred at (100 − 20) / 2 = 40, except
        // for two, whose vertical elasticity fills all 100.
        row.doLayout();
        assertEquals(new Rectangle(0, 40, 50, 20), fixed.getBounds());
        assertEquals(new Rectangle(50, 40, 150, 20), one.getBounds());
        assertEquals(new Rectangle(200, 0, 250, 100), two.getBounds());
        assertEquals(new Rectangle(450, 40, 150, 20), tagged.getBounds());

        JPanel column = new JPanel(new JCElasticLayout(JCElasticLayout.VERTICAL, SwingConstants.RIGHT));
        column.add(fixed);
        // In the column, one is the only vertically elastic child and takes the 60 spare pixels
        // for a height of 80; right alignment puts both at x = 80 − 50 = 30.
        column.add(one, JCElasticLayout.VERTICALLY_ELASTIC_CONSTRAINT);
        column.setSize(80, 100);
        column.doLayout();
        assertEquals(new Rectangle(30, 0, 50, 20), fixed.getBounds());
        assertEquals(new Rectangle(30, 20, 50, 80), one.getBounds());
    }

    @Test
    void keepsInsideTheInsets() {
        JPanel column = new JPanel(new JCElasticLayout(JCElasticLayout.VERTICAL, SwingConstants.LEFT));
        column.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JComponent stretched = sized(new Stretchy(), 50, 20);
        JComponent left = sized(new JPanel(), 50, 20);
        column.add(stretched);
        column.add(left);
        column.setSize(100, 100);
        column.doLayout();
        // Insets of 5 leave 90×90. Stretched takes the 50 spare pixels for a height of 70 and,
        // being horizontally elastic, fills the width of 90; left starts below it at y = 5 + 70 =
        // 75.
        assertEquals(new Rectangle(5, 5, 90, 70), stretched.getBounds());
        assertEquals(new Rectangle(5, 75, 50, 20), left.getBounds());

        column.setLayout(new JCElasticLayout(JCElasticLayout.VERTICAL, SwingConstants.RIGHT));
        column.doLayout();
        // Right alignment inside the insets puts the component at x = 100 − 5 − 50 = 45.
        assertEquals(45, left.getX());
    }
}
