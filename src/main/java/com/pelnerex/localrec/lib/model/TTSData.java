/*
 * Plain holder of eight public String fields, all null until assigned, with no behaviour.
 */
package com.pelnerex.localrec.lib.model;

public class TTSData {
    public String Cname;
    public String IDnumber;
    public String ProductName;
    public String Insurance;
    public String InsuranceDuration;
    public String PaymnetPeriod;
    public String Mname;
    public String Wnumber;
}
