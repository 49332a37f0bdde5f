package com.fenvenex.shadow.device.cell;

/**
 * One mobile cell: cell id, location area code, country and network codes.
 */
public class CellInfo {
    public String cid;
    public String lac;
    public String mcc;
    public String mnc;
}
