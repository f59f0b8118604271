/*
 * Serializable holder for a city name with its province and city codes. Its only constructor takes
 * all three values, and the fields stay public and can be reassigned.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    public String cityname;
    public String provinceCode;
    public String cityCode;

    public CityBean(String cityname, String provinceCode, String cityCode) {
        this.cityname = cityname;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
    }

}
