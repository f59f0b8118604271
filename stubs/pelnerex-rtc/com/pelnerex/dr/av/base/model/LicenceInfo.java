/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.model;

/**
 * Parameters the RTC engine is initialised with.
 */
public class LicenceInfo {
    public int type;
    public String userId;
    public String serialNumber;
}
