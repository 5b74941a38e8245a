/*
 * Holds five public fields and has no behavior, so callers read and write them directly.
 */
package com.klg.jclass.page.adobe.postscript;

class TrackKern
{
    public float maxKernAmount;
    public float maxPtSize;
    public float minKernAmount;
    public float minPtSize;

    public int   degree;
}
