package com.klg.jclass.page;

/**
 * Indicates that a duplicate name was detected.
 */
public class DuplicateNameException extends RuntimeException
{
	/**
	 * An accessible reference to the object that was being created 
	 * when the name conflict was noticed.
	 */
	public Object newObject;
	/**
	 * An accessible reference to the object whose name matches the one in <code>newObject</code>.
	 */
	public Object oldObject;

	/**
	 * Construct a new DuplicateNameException from the given Object that has just been 
	 * instantiated, and the Object that has the duplicate name as indicated by <code>message</code>.
	 *
	 * @param newObject		The object that caused the DuplicateNameException to be thrown
	 * @param oldObject		The object with the duplicate name as <code>newObject</code>
	 * @param message		a String message describing the duplicate name
	 */
	public DuplicateNameException(Object newObject, Object oldObject, String message) { 
		// Both references are stored exactly as given and may be null. Callers read them through
		// the public fields, which stay mutable after construction.
		super(message); 
		this.newObject = newObject;
		this.oldObject = oldObject;
	}
	/**
	 * Construct a new DuplicateNameException with just a message.
	 * In this case, <code>newObject</code> and <code>oldObject</code> will both be <code>null</code>.
	 * @param message		a String message describing the name conflict.
	 */
	public DuplicateNameException(String message) { super(message); this.newObject = null; this.oldObject = null; }
}
