package com.scanlibrary.Utilities;

/**
 * Package names of the apps that host this library.
 */
public class PackageNames {
    public static final String SARASPUR = "com.lormedor.chequescanner";
    public static final String SUTEX = "com.sutex.chequescanner";
}
