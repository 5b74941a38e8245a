package com.klg.jclass.util.swing;

/**
 * Something that stretches in a JCElasticLayout: a component, or a constraint.
 * An elasticity of 0 keeps the preferred size; larger values take a larger share
 * of the spare space.
 */
public interface JCElastic {

    /**
     * Returns the horizontal elasticity.
     * @return the weight of the horizontal stretch, 0 for none
     */
    public int getHorizontalElasticity();

    /**
     * Returns the vertical elasticity.
     * @return the weight of the vertical stretch, 0 for none
     */
    public int getVerticalElasticity();
}
