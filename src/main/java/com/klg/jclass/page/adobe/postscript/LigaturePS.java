/*
 * Holds one AFM L record: the name of the following character and the ligature it forms, which
 * AFMParser copies into CharMetricPS.
 */
package com.klg.jclass.page.adobe.postscript;

public class LigaturePS 
{

	protected String ligature;
	protected String successor;

	public LigaturePS() 
	{
		super();
	}

	public String getLigature() 
	{
		return ligature;
	}

	public String getSuccessor() 
	{
		return successor;
	}

	public void setLigature(String string) 
	{
		ligature = string;
	}

	public void setSuccessor(String string) 
	{
		successor = string;
	}

}
