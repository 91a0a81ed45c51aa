package com.soltevel.filed;

/** Field ids of the data-binding layer, written as the build tool would generate them. */
public class BR {
    public static final int checksum = 1;
    public static final int description = 2;
    public static final int dirName = 4;
    public static final int fileName = 8;
    public static final int numPieces = 11;
    public static final int referer = 12;
    public static final int replaceFile = 13;
    public static final int retry = 14;
    public static final int storageFreeSpace = 17;
    public static final int totalBytes = 18;
    public static final int uncompressArchive = 19;
    public static final int unmeteredConnectionsOnly = 20;
    public static final int url = 21;
    public static final int viewModel = 22;
}
