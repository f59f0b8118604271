/*
 * Serializable flat record of per-fund figures, nearly all kept as public Strings, with one int
 * count and a list of this same type. Because records holds FundItemBean elements, one class can
 * describe both a container and the entries inside it, each with its own full field set.
 * Numeric-looking values stay as text, so parsing and formatting fall to whoever reads them.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;
import java.util.List;

public class FundItemBean implements Serializable {
    public String fundCode;
    public String fundNameAbbr;
    public String fundTypeName;
    public String updateBy;
    public String createBy;
    /**
     * The only primitive field here, so it reads 0 rather than null when never assigned.
     */
    public int total;
    public String invtotRto;
    public String skRatio;
    /**
     * returnRate uses the suffixes 1 to 8 plus 999. returnRateRank, mddRate and adReturnRate
     * repeat exactly those nine suffixes, so adding a suffix to one set leaves the others without
     * a matching field.
     */
    public String returnRate1;
    public String returnRate2;
    public String returnRate3;
    public String returnRate4;
    public String returnRate5;
    public String returnRate6;
    public String returnRate7;
    public String returnRate8;
    public String returnRate999;
    public String returnRateRank1;
    public String returnRateRank2;
    public String returnRateRank3;
    public String returnRateRank4;
    public String returnRateRank5;
    public String returnRateRank6;
    public String returnRateRank7;
    public String returnRateRank8;
    public String returnRateRank999;
    /**
     * A group of four fields repeats for each suffix from 16 to 23: annadReturnRate,
     * ayyReturnRate, ayyReturnRateRank and annMddRate, in the same order every time.
     */
    public String annadReturnRate16;
    public String ayyReturnRate16;
    public String ayyReturnRateRank16;
    public String annMddRate16;
    public String annadReturnRate17;
    public String ayyReturnRate17;
    public String ayyReturnRateRank17;
    public String annMddRate17;
    public String annadReturnRate18;
    public String ayyReturnRate18;
    public String ayyReturnRateRank18;
    public String annMddRate18;
    public String annadReturnRate19;
    public String ayyReturnRate19;
    public String ayyReturnRateRank19;
    public String annMddRate19;
    public String annadReturnRate20;
    public String ayyReturnRate20;
    public String ayyReturnRateRank20;
    public String annMddRate20;
    public String annadReturnRate21;
    public String ayyReturnRate21;
    public String ayyReturnRateRank21;
    public String annMddRate21;
    public String annadReturnRate22;
    public String ayyReturnRate22;
    public String ayyReturnRateRank22;
    public String annMddRate22;
    public String annadReturnRate23;
    public String ayyReturnRate23;
    public String ayyReturnRateRank23;
    public String annMddRate23;
    /**
     * The element type is this class, so each element carries its own records field and the
     * nesting can go deeper than one level.
     */
    public List<FundItemBean> records;
    public String fundName;
    public String fundType;
    public String mddRate1;
    public String mddRate2;
    public String mddRate3;
    public String mddRate4;
    public String mddRate5;
    public String mddRate6;
    public String mddRate7;
    public String mddRate8;
    public String mddRate999;
    /**
     * These five-field groups exist only for suffixes 6, 7 and 8, unlike the nine-suffix sets
     * above.
     */
    public String annReturnRate6;
    public String inenReturnRate6;
    public String annVolRate6;
    public String mddRateRank6;
    public String mddDuration6;
    public String annReturnRate7;
    public String inenReturnRate7;
    public String annVolRate7;
    public String mddRateRank7;
    public String mddDuration7;
    public String annReturnRate8;
    public String inenReturnRate8;
    public String annVolRate8;
    public String mddRateRank8;
    public String mddDuration8;
    public String adReturnRate1;
    public String adReturnRate2;
    public String adReturnRate3;
    public String adReturnRate4;
    public String adReturnRate5;
    public String adReturnRate6;
    public String adReturnRate7;
    public String adReturnRate8;
    public String adReturnRate999;
    /**
     * annReturnRateRank matches the 6, 7 and 8 groups above and has no other suffixes.
     */
    public String annReturnRateRank6;
    public String annReturnRateRank7;
    public String annReturnRateRank8;
    public String passKey;
    public String optionalStatus;//0-未自选；1-已自选


}
