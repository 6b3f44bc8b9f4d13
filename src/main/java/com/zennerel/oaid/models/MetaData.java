package com.zennerel.oaid.models;

/**
 * Name of the manifest meta-data entry that gives the certificate asset's file name.
 */
public class MetaData {

    /**
     * CERT_FILE_NAME
     */
    public static final String CERT_FILE_NAME = "CERT_FILE_NAME";

}
