package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.BufferedReader;

/**
 * Provides an implementation of a java.awt.Image that currently just stores
 * the BufferedReader for the EPS instead of rendering the EPS.
 */
public class EPSImage extends Image {

	protected JCUnit.Dimension size;
	protected BufferedReader inputSource;

	public EPSImage(BufferedReader reader) {
		inputSource = reader;
		// The size starts at 1 x 1 internal units until setSize supplies the real bounds. Width
		// and height are reported in points, truncated to int.
		size = new JCUnit.Dimension(JCUnit.INTERNAL, 1, 1);
	}

	public void flush() {
	}

	public Graphics getGraphics() {
		return null;
	}

	public int getHeight(ImageObserver observer) {
		// -1 is returned when size has been set to null, which is the Image convention for an
		// unknown dimension.
		int height = -1;
		if (size != null)
			height = (int) size.getHeight().getAs(JCUnit.POINTS);
		return height;
	}

	/**
	 * This EPSImage's input source. 
	 * @return the BufferedReader for this eps
	 */
	public BufferedReader getInputSource() {
		return inputSource;
	}

	public Object getProperty(String name, ImageObserver observer) {
		return Image.UndefinedProperty;
	}

	public Image getScaledInstance(int width, int height, int hints) {
		// Scaling is ignored. The same instance is returned, so every result shares one input
		// reader.
		return this;
	}

	public JCUnit.Dimension getSize() {
		return size;
	}

	public ImageProducer getSource() {
		return null;
	}

	public int getWidth(ImageObserver observer) {
		int width = -1;
		if (size != null)
			width = (int) size.getWidth().getAs(JCUnit.POINTS);
		return width;
	}

	public void setSize(JCUnit.Dimension size) {
		this.size = size;
	}
}
