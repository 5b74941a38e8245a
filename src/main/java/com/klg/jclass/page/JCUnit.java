package com.klg.jclass.page;

/////////////////////////////////////////////////////////////////////////////
/**
 *  Units of length measurement.
 *
 *  <DL>
 *  <DT><B>INCHES <I>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(Used internally)</I></B></DT>
 *  <DT><B>CENTIMETRES</B></DT>
 *  <DT><B>POINTS</B></DT>
 *  </DL>
 */

public final class JCUnit {
	/**  Inches  **/
	public static final JCUnit INCHES = new JCUnit("inches");
	/**  Centimetres  **/
	public static final JCUnit CM = new JCUnit("centimetres");
	/**  Points  **/
	public static final JCUnit POINTS = new JCUnit("points");
	/**  Units used internally  **/
	public static final JCUnit INTERNAL = INCHES;

	/**
	 * Read only when a Dimension, Margins, Measure or Point is built without explicit units.
	 * Changing it later leaves existing objects in the units they were created with.
	 */
	private static JCUnit defaultUnit = INCHES;

	// Used for the various translation methods
	//
	public static final JCUnit[] UNITS = { INCHES, CM, POINTS };

	protected String name;

	/**
	 * Conversion methods compare units by reference against INCHES, CM and POINTS. A unit made
	 * here, even with the same name, is rejected by them with IllegalArgumentException.
	 */
	public JCUnit(String name) {
		this.name = name;
	}

	/**
	 * Checks whether or not the parameters are "close" enough to be
	 * considered equivalent.
	 *
	 * <P><I>(Used for detecting rounding errors that happen in the
	 * <TT>JCUnit</TT> conversions)</I></P>
	 * @param a      the first value to compare
	 * @param b      the second value to compare
	 *
	 * @return  true if the parameters' values are close enough, false
	 *          otherwise
	 */
	public static boolean areProbablyEqual(double a, double b) {
		// The tolerance is absolute, in whatever unit the caller passes, not relative. 1.0 and
		// 1.000000005 match, but 1000000.0 and 1000000.00000002 do not, and a gap of exactly 1e-8
		// counts as different.
		if (Math.abs(a - b) < 0.00000001) {
			return true;
		}

		return false;
	}

	/**
	 * Used internally to create arrays of measurements
	 */
	public final static Measure[] doublesToMeasures(JCUnit unit, double[] list) {
		// One Measure is made per value. An empty list gives an empty array, and a null list
		// throws NullPointerException.
		Measure[] result = new Measure[list.length];

		for (int i = 0; i < list.length; i++) {
			result[i] = new Measure(unit, list[i]);
		}

		return result;
	}

	/**
	 * Calculates the equivalent value in other <TT>JCUnit</TT>s.
	 *
	 * @param value The length value to be converted.
	 * @param from  Unit type (i.e. <TT>JCUnit.INCHES</TT>) that <TT>value</TT>
	 *              is measured in.
	 * @param to    Output unit type (i.e. <TT>JCUnit.INCHES</TT>) to convert
	 *              <TT>value</TT> to.
	 *
	 * @return <TT>value</TT> interpreted in units defined by <TT>to</TT>.
	 */
	public final static double getAs(JCUnit to, JCUnit from, double value) {
		// The target unit comes first: value is read as a length in "from" and the result is in
		// "to": getAs(CM, INCHES, 1.0) returns 2.54. The equals methods of Dimension, Margins
		// and Point rely on this order. The same-unit check runs first, so a value passes through
		// unchanged even for a unit the branches below would reject.
		if (from == to) {
			return value;
		} else if (to == CM) {
			return getAsCentimeters(from, value);
		} else if (to == INCHES) {
			return getAsInches(from, value);
		} else if (to == POINTS) {
			return getAsPoints(from, value);
		} else {
			throw new IllegalArgumentException("Unrecognised Unit type");
		}
	}

	/**
	 * Calculates the equivalent value in centimetres.
	 *
	 * @param from  Unit type (i.e. <TT>JCUnit.INCHES</TT>) that <TT>value</TT>
	 *              is measured in.
	 * @param value The length value to be converted.
	 *
	 * @return <TT>value</TT> interpreted in centimetres.
	 */
	public final static double getAsCentimeters(JCUnit from, double value) {
		// "from" is the unit value is in; the result is in centimetres. For example, 72 points /
		// 28.3465 gives about 2.54 cm, one inch.
		if (from == CM) {
			return value;
		} else if (from == INCHES) {
			return value * 2.5400;
		} else if (from == POINTS) {
			return value / 28.3465;
		} else {
			throw new IllegalArgumentException("Unrecognised Unit type");
		}
	}

	/**
	 * Calculates the equivalent value in inches.
	 *
	 * @param from  Unit type (i.e. <TT>JCUnit.INCHES</TT>) that <TT>value</TT>
	 *              is measured in.
	 * @param value The length value to be converted.
	 *
	 * @return <TT>value</TT> interpreted in inches.
	 */
	public final static double getAsInches(JCUnit from, double value) {
		// Inches is the internal unit, so this shares getIU's conversion.
		return getIU(from, value);
	}

	/**
	 * Calculates the equivalent value in points.
	 *
	 * @param from  Unit type (i.e. <TT>JCUnit.INCHES</TT>) that <TT>value</TT>
	 *              is measured in.
	 * @param value The length value to be converted.
	 *
	 * @return <TT>value</TT> interpreted in points.
	 */
	public final static double getAsPoints(JCUnit from, double value) {
		// One inch gives 72 points.
		if (from == CM) {
			return value * 28.3465;
		} else if (from == INCHES) {
			return value * 72.0;
		} else if (from == POINTS) {
			return value;
		} else {
			throw new IllegalArgumentException("Unrecognised Unit type");
		}
	}

	/**
	 * Returns the <TT>Units</TT> that the package normally uses for user
	 * interaction.
	 *
	 * @see JCUnit#setDefaultUnit(JCUnit)
	 */
	public final static JCUnit getDefaultUnits() {
		return defaultUnit;
	}

	/**
	 * Calculates the <TT>Units.INCHES</TT> will be interpreted as when the
	 * length is specified by <TT>value</TT> based on units defined by this
	 * class, i.e. (<TT>POINTS </TT>versus <TT>CENTIMETRES</TT> versus
	 * <TT>INCHES</TT>).
	 *
	 * @param from  Unit type (i.e. <TT>JCUnit.INCHES</TT>) that <TT>value</TT>
	 *              is measured in.
	 * @param value The length value to translate into <TT>INCHES</TT>.
	 *
	 * @return  <TT>value</TT> as number of inches.
	 */
	public final static double getIU(JCUnit from, double value) {
		// This is hard-coded to inches rather than reading INTERNAL, so the two must change
		// together. For example, 36 points gives 0.5 and 5.08 cm gives 2.0.
		if (from == CM) {
			return value / 2.5400;
		} else if (from == INCHES) {
			return value;
		} else if (from == POINTS) {
			return value / 72.0;
		} else {
			throw new IllegalArgumentException("Unrecognised Unit type");
		}
	}

	/**
	 * For hashing purposes
	 */
	public int hashCode() {
		// The hash is based on the name only. Since equals is identity, units with equal names
		// share a hash code without being equal.
		return name.hashCode();
	}

	/**
	 * Sets the unit type that, for example, user dialogs will presume have
	 * been entered.
	 *
	 * <BR><BR>Note that this unit type is arbitrary, and the units used
	 * internally will never change to reflect it.<BR>&nbsp;
	 */
	public final static void setDefaultUnit(JCUnit u) {
		// null is stored as is. Objects later built with default units then hold null units, and
		// converting them to another unit throws IllegalArgumentException.
		defaultUnit = u;
	}

	/**
	 * For debugging purposes
	 */
	public String toString() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * <TT>Unit.Dimension</TT> is a replacement for AWT's
	 * <TT>Dimension</TT> that allows for the different <TT>Unit</TT> types.  It has
	 * methods to translate dimensioning information to and from internal values.
	 */

	public static class Dimension implements java.lang.Cloneable {
		/**  Height in <TT>Unit</TT> measure.                **/
		public double height;
		/**  Units that the data is measured in.             **/
		public JCUnit units;
		/**  Width in <TT>Unit</TT> measure.                 **/
		public double width;

		//////  Constructors  /////

		/**
		 * Creates a Unit Dimension object of <TT>(0, 0)</TT> with units as
		 * specified by getDefaultUnits().
		 */
		public Dimension() {
			// Default units are read now; width and height start at 0.
			units = getDefaultUnits();
		}

		/**
		 * Creates a Unit Dimension object of <TT>(width, height)</TT> with units
		 * as specified by getDefaultUnits().
		 *
		 * @param width  Width in the default units.
		 * @param height Height in the default units.
		 */
		public Dimension(double width, double height) {
			units = getDefaultUnits();
			this.width = width;
			this.height = height;
		}

		/**
		 * Creates a Unit Dimension object of <TT>(0, 0)</TT> with units as
		 * specified.
		 *
		 * @param inUnits   Units (i.e. <TT>Unit.INCHES</TT>) for this
		 *                  Dimension instance.
		 */
		public Dimension(JCUnit inUnits) {
			units = inUnits;
		}

		/**
		 * Creates a Unit Dimension object of <TT>(width, height)</TT> with units
		 * as specified.
		 *
		 * @param inUnits   Units (i.e. <TT>Unit.INCHES</TT>) for this
		 *                  Dimension instance.
		 * @param width  Width in <TT>inUnits</TT>.
		 * @param height Height in <TT>inUnits</TT>.
		 */
		public Dimension(JCUnit inUnits, double width, double height) {
			units = inUnits;
			this.width = width;
			this.height = height;
		}

		/**
		 * Sets the <TT>Unit.Dimension</TT> object to the same values as another
		 * <TT>Unit.Dimension</TT> object.
		 *
		 * @param d  <TT>Unit.Dimension</TT> object to assign
		 */
		public void assign(Dimension d) {
			// Units are copied along with the values and nothing is converted, so this object
			// takes on d's units.
			units = d.units;
			width = d.width;
			height = d.height;
		}

		/**
		 * Overrides <TT>Object.clone()</TT>
		 */
		public Object clone() {
			try {
				// This is a shallow copy, so units is shared. Since Cloneable is implemented,
				// super.clone() does not throw here and null is never returned.
				return super.clone();
			} catch (java.lang.CloneNotSupportedException ex) {
				return null;
			}
		}

		/**
		 * Checks to see if this <TT>Dimension</TT> is the same as <TT>o</TT>
		 *
		 * @param o another <TT>Dimension</TT>
		 * @return true if this <TT>Dimension</TT> is the equal to <TT>o</TT>
		 */
		public boolean equals(Object o) {
			// A null or non-Dimension argument gives false.
			if (!(o instanceof Dimension)) {
				return false;
			}

			Dimension that = (Dimension) o;

			// The other object's values are converted into this object's units before comparing,
			// so 1 by 1 inches equals 72 by 72 points. The 1e-8 tolerance applies in this object's
			// units.
			return (
			areProbablyEqual(
				width,
				JCUnit.getAs(units, that.units, that.width))
				&& areProbablyEqual(
					height,
					JCUnit.getAs(units, that.units, that.height)));
		}

		/**
		 * For hashing purposes; equal dimensions, in any units, hash alike.
		 */
		public int hashCode() {
			return 31 * getWidth().hashCode() + getHeight().hashCode();
		}

		/**
		 * Returns the height of this <TT>Dimension</TT>
		 *
		 * @return  height of this <TT>Dimension</TT> in its units
		 */
		public Measure getHeight() {
			return new Measure(units, height);
		}

		/**
		 * Returns the width of this <TT>Dimension</TT>
		 *
		 * @return  width of this <TT>Dimension</TT> in its units
		 */
		public Measure getWidth() {
			return new Measure(units, width);
		}

		/**  Internal interface methods  **/
		public double heightInt() {
			// The result is in inches, the internal unit.
			return getIU(units, height);
		}

		/**
		 * Sets the height of this <TT>Dimension</TT> to <TT>m</TT> in Unit
		 * measure.
		 *
		 * @param m  Height in <TT>Unit</TT> measure.
		 */
		public void setHeight(Measure m) {
			// m is converted into this Dimension's units; the units field itself is left
			// unchanged.
			height = m.getAs(units);
		}

		/**
		 * Sets the width of this <TT>Dimension</TT> to <TT>m</TT> in Unit
		 * measure.
		 *
		 * @param m  Width in <TT>Unit</TT> measure.
		 */
		public void setWidth(Measure m) {
			width = m.getAs(units);
		}

		/**
		 * Converts this <TT>Dimension</TT> to a <TT>String</TT> representation
		 * in the form of <I>(width field value)</I>x<I>(height field value)</I>
		 *
		 * @return  object describing this <TT>Unit.Dimension</TT>'s value.
		 */
		public String toString() {
			// For example, "8.5x11.0 inches".
			return new StringBuffer().append(width).append("x").append(height).append(" ").append(units).toString();
		}

		public double widthInt() {
			return getIU(units, width);
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * <TT>Unit.Margins</TT> is a replacement for AWT's Insets that allows for
	 * the different <TT>Unit</TT> types.  It has methods to get margin information
	 * as measurements or internal values.
	 */
	public static class Margins implements java.lang.Cloneable {
		/**
		 * Bottom margin in <TT>Unit</TT> measure.
		 */
		public double bottom;
		/**
		 * Left margin in <TT>Unit</TT> measure.
		 */
		public double left;
		/**
		 * Right margin in <TT>Unit</TT> measure.
		 */
		public double right;
		/**
		 * Determines the units that the data is measured in.
		 */
		public JCUnit units;
		/**
		 * Top margin in <TT>Unit</TT> measure.
		 */
		public double top;

		//////  Constructors  /////

		/**
		 * Creates margins of 0 (i.e. no margins at all) with units as specified
		 * by getDefaultUnits().
		 */
		public Margins() {
			units = getDefaultUnits();
		}

		/**
		 * Creates margins with units as specified by getDefaultUnits().
		 */
		public Margins(
			double topVal,
			double bottomVal,
			double leftVal,
			double rightVal) {
			units = getDefaultUnits();
			top = topVal;
			bottom = bottomVal;
			left = leftVal;
			right = rightVal;
		}

		/**
		 * Creates margins of 0 (i.e. no margins at all) with <TT>units</TT>
		 * specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this
		 *                 margins instance.
		 */
		public Margins(JCUnit inUnits) {
			units = inUnits;
		}

		/**
		 * Creates margins with <TT>units</TT> specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this margins instance.
		 */
		public Margins(
			JCUnit inUnits,
			double topVal,
			double bottomVal,
			double leftVal,
			double rightVal) {
			units = inUnits;
			top = topVal;
			bottom = bottomVal;
			left = leftVal;
			right = rightVal;
		}

		/**
		 * Sets the <TT>Unit.Margins</TT> object to the same values as another
		 * <TT>Unit.Margins</TT> object.
		 *
		 * @param d  <TT>Unit.Margins</TT> object to assign
		 */
		public void assign(Margins d) {
			// Units are copied along with the four values and nothing is converted.
			units = d.units;
			left = d.left;
			right = d.right;
			top = d.top;
			bottom = d.bottom;
		}

		public Object clone() {
			try {
				// This is a shallow copy with units shared; Cloneable is implemented, so null is
				// never returned.
				return super.clone();
			} catch (java.lang.CloneNotSupportedException ex) {
				return null;
			}
		}

		/**
		 * Checks to see if this <TT>Margins</TT> is the same as <TT>o</TT>
		 *
		 * @param o another <TT>Margins</TT>
		 * @return true if this <TT>Margins</TT> is the equal to <TT>o</TT>
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Margins)) {
				return false;
			}

			Margins that = (Margins) o;

			// All four edges must match after conversion into this object's units.
			return (
			areProbablyEqual(
				left,
				JCUnit.getAs(units, that.units, that.left))
				&& areProbablyEqual(
					right,
					JCUnit.getAs(units, that.units, that.right))
				&& areProbablyEqual(
					top,
					JCUnit.getAs(units, that.units, that.top))
				&& areProbablyEqual(
					bottom,
					JCUnit.getAs(units, that.units, that.bottom)));
		}

		/**
		 * For hashing purposes; equal margins, in any units, hash alike.
		 */
		public int hashCode() {
			return 31 * (31 * (31 * getLeft().hashCode() + getRight().hashCode()) + getTop().hashCode())
				+ getBottom().hashCode();
		}

		/**
		 * Returns the bottom margin.
		 *
		 * @return  The bottom margin of the <TT>Unit.Margins</TT> in its units.
		 */
		public Measure getBottom() {
			return new Measure(units, bottom);
		}

		/**
		 * Returns the left margin.
		 *
		 * @return  The left margin of the <TT>Unit.Margins</TT> in its units.
		 */
		public Measure getLeft() {
			return new Measure(units, left);
		}

		/**
		 * Returns the right margin.
		 *
		 * @return  The right margin of the <TT>Unit.Margins</TT> in its units.
		 */
		public Measure getRight() {
			return new Measure(units, right);
		}

		/**
		 * Returns the top margin.
		 *
		 * @return  The top margin of the <TT>Unit.Margins</TT> in its units.
		 */
		public Measure getTop() {
			return new Measure(units, top);
		}

		/**
		 * Sets the bottom margin to <TT>m</TT> in Unit measure.
		 *
		 * @param m  Bottom margin in <TT>Unit</TT> measure.
		 */
		public void setBottom(Measure m) {
			// m is converted into these margins' units; the units field is unchanged.
			bottom = m.getAs(units);
		}

		/**
		 * Sets the left margin to <TT>m</TT> in Unit measure.
		 *
		 * @param m  Left margin in <TT>Unit</TT> measure.
		 */
		public void setLeft(Measure m) {
			left = m.getAs(units);
		}

		/**
		 * Sets the right margin to <TT>m</TT> in Unit measure.
		 *
		 * @param m  Right margin in <TT>Unit</TT> measure.
		 */
		public void setRight(Measure m) {
			right = m.getAs(units);
		}

		/**
		 * Sets the top margin to <TT>m</TT> in Unit measure.
		 *
		 * @param m  Top margin in <TT>Unit</TT> measure.
		 */
		public void setTop(Measure m) {
			top = m.getAs(units);
		}

		/**
		 * Converts this <TT>Margins</TT> to a <TT>String</TT> representation
		 * in the form of "(l, r, t, b) = (left, right, top, bottom)"
		 *
		 * @return  object describing this <TT>Unit.Margins</TT>'s value.
		 */
		public String toString() {
			// For example, "(l, r, t, b) = (1.0, 1.0, 0.5, 0.5) inches".
			return new StringBuffer()
				.append("(l, r, t, b) = (")
				.append(left)
				.append(", ")
				.append(right)
				.append(", ")
				.append(top)
				.append(", ")
				.append(bottom)
				.append(") ")
				.append(units)
				.toString();
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * <TT>Unit.Measure</TT> represents various type of measurement applied
	 * with the various <TT>Unit</TT> objects.
	 */

	public static class Measure implements java.lang.Cloneable {
		/**
		 * The actual measured value.
		 */
		public double distance;
		/**
		 * Units that this data is measured in.
		 */
		public JCUnit units;

		//////  Constructors  /////

		/**
		 * Creates measure with distance set to 0 (i.e. no measured length) with
		 * units as specified by getDefaultUnits().
		 */
		public Measure() {
			// Distance starts at 0 in the default units read now.
			units = getDefaultUnits();
		}

		/**
		 * Creates measure of <TT>dist</TT> with units as specified by getDefaultUnits().
		 */
		public Measure(double dist) {
			units = getDefaultUnits();
			distance = dist;
		}

		/**
		 * Creates measure with <TT>units</TT> specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this measure.
		 */
		public Measure(JCUnit inUnits) {
			units = inUnits;
		}

		/**
		 * Creates measure with <TT>units</TT> specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this measure.
		 */
		public Measure(JCUnit inUnits, double dist) {
			units = inUnits;
			distance = dist;
		}

		/**
		 * Adds another <TT>Measure</TT> to this one.
		 *
		 * @param m  <TT>Measure</TT> to add, in this <TT>Measure</TT>'s units.
		 *
		 */

		public void add(Measure m) {
			// m is converted into this Measure's units first, and this keeps its units. For
			// example, 1 inch plus 36 points gives 1.5 inches.
			distance += m.getAs(units);
		}

		/**
		 * Assigns its value to another <TT>Measure</TT>'s
		 *
		 * @param m  <TT>Unit.Measure</TT> object to assign
		 */

		public void assign(Measure m) {
			// Takes m's units as well as its distance, with no conversion.
			units = m.units;
			distance = m.distance;
		}

		/**
		 * Overrides <TT>Object.clone()</TT>
		 */
		public Object clone() {
			try {
				// This is a shallow copy with units shared; Cloneable is implemented, so null is
				// never returned.
				return super.clone();
			} catch (java.lang.CloneNotSupportedException ex) {
				return null;
			}
		}

		/**
		 * Divides this <TT>Measure</TT> by <TT>d</TT>.
		 *
		 * @param d  divisor, i.e. a ratio, with no units information.
		 */

		public void divide(double d) {
			// A zero divisor gives infinity or NaN under double arithmetic, not an exception.
			distance /= d;
		}

		/**
		 * Checks to see if this <TT>Measure</TT> is the same as <TT>o</TT>
		 *
		 * @param o another <TT>Measure</TT>
		 * @return true if this <TT>Measure</TT> is the equal to <TT>o</TT>
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Measure)) {
				return false;
			}

			Measure that = (Measure) o;

			// The other measure is converted into this one's units, so 1 inch equals 72 points.
			return (areProbablyEqual(this.distance, that.getAs(this.units)));
		}

		/**
		 * Returns the distance measured in terms of the input units.
		 *
		 * @return  The distance measured, interpreted as <TT>returnUnits</TT> type.
		 */
		public double getAs(JCUnit returnUnits) {
			// Dispatch is on the target unit. When the target is this measure's own unit, distance
			// is returned without checking that it is one of the three constants.
			if (returnUnits == units) {
				return distance;
			} else if (returnUnits == CM) {
				return getAsCentimeters(units, distance);
			} else if (returnUnits == INCHES) {
				return getAsInches(units, distance);
			} else if (returnUnits == POINTS) {
				return getAsPoints(units, distance);
			} else {
				throw new IllegalArgumentException("Unrecognised Unit type.");
			}
		}

		/**
		 * Is this <TT>Measure</TT> greater than <TT>m</TT>?
		 *
		 * @param m  <TT>Unit.Measure</TT> to compare
		 *
		 * @return  true if this <TT>Measure</TT> is greater (not just greater
		 *          than or equal) to <TT>m</TT>
		 */

		public boolean greaterThan(Measure m) {
			// Values within the 1e-8 tolerance count as equal, so for them neither greaterThan nor
			// lessThan holds.
			if (areProbablyEqual(distance, m.getAs(units))) {
				return false;
			} else {
				return distance > m.getAs(units);
			}
		}

		/**
		 * For hashing purposes
		 */
		public int hashCode() {
			// The hash is the length in inches to six fractional digits, whatever the units, as
			// equals converts units: 1 inch and 72 points give the same hash.
			return (int) Math.round(internal() * 1000000);
		}

		/**  Internal interface methods  **/
		public double internal() {
			// The result is in inches.
			return getIU(units, distance);
		}

		/**
		 * Determines if this measurement is negative
		 *
		 * @return   true if the measurement is negative
		 */
		public boolean isNegative() {
			// A value within 1e-8 of zero, such as -1e-9, is not treated as negative.
			if (areProbablyEqual(distance, 0)) {
				return false;
			} else {
				return distance < 0;
			}
		}

		/**
		 * Determines if this measurement is 0
		 *
		 * @return   true if the measurement is 0
		 */
		public boolean isZero() {
			return areProbablyEqual(distance, 0);
		}

		/**
		 * Is this <TT>Measure</TT> less than <TT>m</TT>?
		 *
		 * @param m  <TT>Unit.Measure</TT> to compare
		 *
		 * @return  true if this <TT>Measure</TT> is less (not just less than
		 *          or equal) to <TT>m</TT>
		 */

		public boolean lessThan(Measure m) {
			if (areProbablyEqual(distance, m.getAs(units))) {
				return false;
			} else {
				return distance < m.getAs(units);
			}
		}

		/**
		 * Multiplies this <TT>Measure</TT> by <TT>d</TT>.
		 *
		 * @param d  factor, i.e. a ratio, with no units information.
		 */

		public void multiply(double d) {
			distance *= d;
		}

		/**
		 * Subtracts another <TT>Measure</TT> from this one, and re-assigns value
		 * to this <TT>Measure</TT>'s .
		 *
		 * @param m  <TT>Measure</TT> to subtract, in this <TT>Measure</TT>'s units.
		 */

		public void subtract(Measure m) {
			// m is converted first. For example, 2 inches minus 72 points gives 1 inch.
			distance -= m.getAs(units);
		}

		/**
		 * Converts this <TT>Measure</TT> to a <TT>String</TT> representation
		 * in the form of <I>(distance value)</I> <I>(unit value)</I>
		 *
		 * @return  object describing this <TT>Unit.Measure</TT>'s value.
		 */
		public String toString() {
			// For example, "0.5 inches".
			return new StringBuffer().append(distance).append(" ").append(units).toString();
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * <TT>Unit.Point</TT> is a replacement for AWT's Point that allows for the
	 * different <TT>Unit</TT> types.  It has methods to get point information
	 * that is independent of the given units.
	 */
	public static class Point implements java.lang.Cloneable {
		/**
		 * Determines the units that the data is measured in.
		 */
		public JCUnit units;
		/**
		 * Horizontal position in <TT>Unit</TT> measure.
		 */
		public double x;
		/**
		 * Vertical position in <TT>Unit</TT> measure.
		 */
		public double y;

		//////  Constructors  /////

		/**
		 * Creates a point at the origin with units as specified
		 * by getDefaultUnits().
		 */
		public Point() {
			units = getDefaultUnits();
		}

		/**
		 * Creates a point with the values specified (units = getDefaultUnits
		 * ()).
		 */
		public Point(double newX, double newY) {
			units = getDefaultUnits();
			x = newX;
			y = newY;
		}

		/**
		 * Creates a point at the origin with <TT>units</TT>
		 * specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this
		 *                 point instance.
		 */
		public Point(JCUnit inUnits) {
			units = inUnits;
		}

		/**
		 * Creates a point with <TT>units</TT> specified.
		 *
		 * @param inUnits  Units (i.e. <TT>Unit.INCHES</TT>) for this point instance.
		 */
		public Point(JCUnit inUnits, double newX, double newY) {
			units = inUnits;
			x = newX;
			y = newY;
		}

		/**
		 * Sets the <TT>Unit.Point</TT> object to the same values as another
		 * <TT>Unit.Point</TT> object.
		 *
		 * @param p  <TT>Unit.Point</TT> object to assign
		 */
		public void assign(Point p) {
			units = p.units;
			x = p.x;
			y = p.y;
		}

		/**
		 * Overrides <TT>Object.clone()</TT>
		 */
		public Object clone() {
			try {
				return super.clone();
			} catch (java.lang.CloneNotSupportedException ex) {
				return null;
			}
		}

		/**
		 * Checks to see if this <TT>Point</TT> is the same as <TT>o</TT>
		 *
		 * @param o another <TT>Point</TT>
		 * @return true if this <TT>Point</TT> is the equal to <TT>o</TT>
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Point)) {
				return false;
			}

			Point that = (Point) o;

			// Both coordinates must match after conversion into this point's units.
			return (
			areProbablyEqual(x, JCUnit.getAs(units, that.units, that.x))
				&& areProbablyEqual(
					y,
					JCUnit.getAs(units, that.units, that.y)));
		}

		/**
		 * For hashing purposes; equal points, in any units, hash alike.
		 */
		public int hashCode() {
			return 31 * getX().hashCode() + getY().hashCode();
		}

		/**
		 * Returns the x component of this <TT>Point</TT> in <TT>Measure</TT>
		 * units.
		 *
		 * @return  horizontal position of this <TT>Point</TT> in its units.
		 */
		public Measure getX() {
			return new Measure(units, x);
		}

		/**
		 * Returns the y component of this <TT>Point</TT> in <TT>Measure</TT>
		 * units.
		 *
		 * @return  vertical position of this <TT>Point</TT> in its units.
		 */
		public Measure getY() {
			return new Measure(units, y);
		}

		/**
		 * Sets the x position of this <TT>Point</TT> to <TT>m</TT> in Unit measure.
		 *
		 * @param m  X position in <TT>Unit</TT> measure.
		 */
		public void setX(Measure m) {
			x = m.getAs(units);
		}

		/**
		 * Sets the y position of this <TT>Point</TT> to <TT>m</TT> in Unit measure.
		 *
		 * @param m  Y position in <TT>Unit</TT> measure.
		 */
		public void setY(Measure m) {
			y = m.getAs(units);
		}

		/**
		 * Converts this <TT>Point</TT> to a <TT>String</TT> representation
		 * in the form of (<i>x</i>, <i>y</i>) unit
		 *
		 * @return  object describing this <TT>Unit.Point</TT>'s value.
		 */
		public String toString() {
			return new StringBuffer().append("(").append(x).append(", ").append(y).append(") ").append(units).toString();
		}

		/**  Internal interface methods  **/
		public double xInt() {
			// The result is in inches.
			return getIU(units, x);
		}

		public double yInt() {
			return getIU(units, y);
		}
	}
}
