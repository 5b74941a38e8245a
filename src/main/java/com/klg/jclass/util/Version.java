package com.klg.jclass.util;

import java.util.Hashtable;

/**
 * Provides the package version.
 * Version is meant to be used statically.
 */
public class Version   {
   /** Provides a quick lookup table.  There is no need to regenerate the version string, 
     * especially because the package information will always be the same.
     */
    protected static Hashtable    versionHashTable = new Hashtable();

   /** The name of the package
    */
    public static final String  PACKAGE = "com.klg.jclass.util";

   /** The package version.
    */
    public static final String  VERSION = " 5.0.0";

   /** Return the version string.
    * @return String the current version.
    */
    public static String getVersionString() {

        // The first result is cached per package name and never refreshed, so later changes to
        // package metadata are not seen.
        String vString = (String) versionHashTable.get(PACKAGE);
        if (vString == null)
        {
            // Without package metadata (no jar manifest) the fallback uses the PACKAGE and VERSION
            // constants instead.
            Package version = Package.getPackage(PACKAGE);
            if (version == null || version.getImplementationVersion() == null)
                vString = PACKAGE + VERSION;
            else
                vString = version.getSpecificationTitle() + " " + version.getImplementationVersion();
            versionHashTable.put(PACKAGE, vString);
        }
        return vString;
    }

   /** Return the version string for a given package
    * @return String the current version of the specified package.
    */
    public static String getVersionString(String packageName)
    {
        String vString = (String) versionHashTable.get(packageName);
        if (vString == null)
        {
            // Any package name is accepted; an unknown one still gets a string, its name followed
            // by this package's VERSION.
            Package version = Package.getPackage(packageName);
            if (version == null || version.getImplementationVersion() == null)
                vString = packageName + VERSION;
            else
                vString = version.getSpecificationTitle() + " " + version.getImplementationVersion();
            // A null packageName would make the Hashtable throw a NullPointerException here.
            versionHashTable.put(packageName, vString);
        }
        return vString;
    }
}
