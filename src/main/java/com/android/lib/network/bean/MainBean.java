/*
 * Serves as one shared data holder with no logic, only public fields grouped by screen plus a few
 * convenience constructors. Nested results reuse the same type through MainBean and List<MainBean>
 * fields, so a whole response, a detail record and a list item are all MainBean instances, forming
 * a tree of any depth. The inner Data class carries a six-string asset summary for several asset
 * fields. Any field that no payload or constructor sets keeps its Java default: null for
 * references, 0 for numbers and false for booleans.
 */
package com.android.lib.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请求返回公用数据
 */
public class MainBean implements Serializable {
    //db
    public boolean viewFlag;
    public String fundCode;
    public String shareClass;

    //接口统一
    public double applicationAmount;
    /**
     * totalAmount is a String while applicationAmount above is a double, so totalAmount must be
     * parsed before the two can be compared or added.
     */
    public String totalAmount;
    /**
     * dayLimit and singleLimit are doubles that read 0.0 when unset, the same as an explicit zero.
     * dayLimitStr and singleLimitStr further down are separate String fields, and nothing here
     * keeps them in step with these.
     */
    public double dayLimit;
    public double singleLimit;
    public String fundNameAbbr;
    public String payMethod;
    public String productType;
    /**
     * 现金宝数据
     */
    public Data cashAsset;

    /**
     * Data is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * MainBean and must be created as outer.new Data(). Serializing a Data also serializes that
     * MainBean, which is therefore Serializable too. The same six strings serve cashAsset,
     * fundAsset, roadAsset, roboAdvisorFundAsset and specialFundAsset.
     */
    public class Data implements Serializable {
        public String totalAssetStr;
        public String fundAssetStr;
        public String buyRoadAssetStr;
        public String redeemRoadAssetStr;
        public String dayIncomeStr;
        public String currIncomeStr;
    }

    /**
     * 组合详情数据
     */
    public List<MainBean> composeTypeList;
    /**
     * Like composeTypeList, this list nests further MainBean items. Code walking such lists must
     * allow for a null list at any level.
     */
    public List<MainBean> confirmTradeflowList;
    public String composePurchaseAssets;//认购资产
    public String composeRedeemAssets;//在途赎回资产
    public String composeAllAssets;//资产总值
    public String composeTypeName;//组合类型名字
    public String composeAmountSon;//组合单笔金额
    public String composeTypeAmount;//组合类型金额
    public String composePositionProfit;//持仓预估收益
    public String composeCumulativeProfit;//累计收益
    public String composeYesProfit;
    public String composeName;

    /**
     * 净值走势
     */
    public String yield;
    public String date;
    public List<MainBean> navcurDetailList;
    public String modelFullName;
    public String modelBrief2;

    /**
     * 投顾组合
     */
    public String id;
    public String weight;
    public String modelName;
    public String porfitYear;
    public String porfitYearMemo;
    public String maxPurAmountByIndi;
    public String minPurBidsAmountByIndi;
    public List<MainBean> newFundInfos;

    /**
     * 组合赎回
     */
    public String fundName;
    /**
     * 交易记录
     */
    public String fundNav;
    public String showCreateTime;
    public String optionalStatus;


    /**
     * 组合交易列表
     */
    public String offlineMinaAount;
    public String cancelFlag;
    public String signType;

    /** 投顾列表推荐 */
    public String modelBrief1;

    /** config */
    public String iconPath;
    public String expiredTestMaturityFlag;
    public String isHasTradePassword;
    public String investorName;

    /**
     * 消息列表
     */
    public List<MainBean> list;
    public String warningType;
    public String warningId;
    public String fundRiskLevelStr;

    //资产总览数据
    public String bailBalance;//保证金
    public String holdProfit;//持有收益
    public String holdingYield;//持有收益率
    public String viewSum;//产品份额状态

    //产品详情
    public String currIncomeStr;
    public String addressDetail;
    /**
     * 产品信息
     */
    public String cityName;
    public String maxAmount;
    public String minAmount;
    public String maxDayLimitAmountStr;

    public String maxLimitAmountStr;
    public String minAccountBalance;
    public String minDiscountStr;
    public String prodStrategy;
    public String fundTypeWeight;
    public String maxCommRateStr;

    //申购 赎回
    public String prodCode; //产品代码
    public String quantityAva; //可用数量
    public String returnRateMemo;//收益率描述
    public String tradeDateStr;//成交日期日期字符串

    /**
     * 产品信息
     */
    public String estimateCharge;

    /**
     * 订购详情 orderDetail
     */
    public String appSheetSerialNo; //申请单编号
    public String confirmAmountStr;//确认金额
    public String bankRspSeriousNo;
    public String arrivalBankStr;
    public String incomeSumStr;//累计收益
    public String cashConfirmDateStr;
    public String fundIncomeStr;//万份收益
    public String fundNavStr;//单位净值
    public String arrivalDate;//到账日期
    public String incStr;
    public String nav;
    public String dayIncStr;
    public String dividendMethodConvertStr;
    public String dividendMethod;
    public String navStr;//单位净值


    /**
     * 持仓详情 positionDetail
     */
    public String upStatus;
    public String incNameStr;
    public String upRate;
    public String downStatus;
    public String downRate;


    /**
     * 持仓管理 {记录}
     */
    public String cashDividend;//现金分红
    public String totalBala;//持仓总额
    public String tradeAmount;//	交易金额
    public String confirmVolStr;//	确认份额字符串
    public String paySign;//	待付款标记
    public String transferIssueCode;//	基金转换的发行商
    public String groupid;
    public String recordStatus;
    public String recordStatusStr;//	订单状态标志描述
    public String profitTotalRate;//	总收益率
    public String confirmDate;//	确认日期
    public String availBala;
    public String unitNet;
    public String chineseName;//基金名称
    public String nameFirstWord;//	基金名称拼音
    public String cumulativeProfit;//	累计收益
    public String availableShare;//基金份额可用数量
    public String redeemAmount;//基金份额可赎回金额
    public String profitTotal;//	基金总收益
    public String positionStartDate;
    public String holdStartDate;
    public String confirmDateStr;//	确认日期

    /**
     * 交易再确认
     */
    public String warningContent;//	提示信息

    /**交易列表 基础信息公用*/
    public String subscribeState;
    public String payEndTime;
    /**
     * total is a primitive int, so a missing value reads as 0 rather than null, unlike the String
     * fields around it.
     */
    public int total;
    public String submitToken;
    public String tradeDate;
    public String returnMessage;

    /**
     * 转入
     */
    public String targetAmount;//目标基金金额
    public String tradeCharge;//交易费用

    /**
     * 条件单
     */
    public String returnRate;
    public String overBuyFlag;
    public String targetConfirmShare;//目标确认份额
    public String targetConfirmNav;//目标确认净值
    public String transferShareClass;//基金转换的份额类型
    public String transferFundRiskLevel;//基金风险级别
    public String prodName;//产品名称
    public List<MainBean> listRef;//条件单参照标准
    public List<MainBean> prodListSonResps;


    public String tempAmount;


    /**
     * 增开易贷户
     */
    public String fundRiskLevel;
    public String fundTypeStr;
    public String fundSubTypeStr;
    public String fundSubType;
    public String fundType;
    public String amount;
    public String applicationAmountStr;
    public String applicationVolStr;


    /**
     * 协议
     */
    public List<MainBean> prospectusList;


    /**
     * 登录 设置
     */
    public String mobileTelNo;
    public String channelType;
    public String createDateStr;
    public String certificateNo;
    public String custInfoAppendPFlag;
    public String custBankIdFlag;
    public String certImgFlag;

    public List<MainBean> custBankCardInfoVos;
    /**
     * custCustInfo holds a nested MainBean. Reaching into it, as in custCustInfo.mobileTelNo,
     * needs a null check on custCustInfo first; custCustInfoAppendP below behaves the same way.
     */
    public MainBean custCustInfo;
    public String privacyPolicyFlag;
    public String loginPasswordFlag;
    public String tradePasswordFlag;
    public String token;
    public String custRiskLevelFlag;
    public String expiredCertificateFlag;

    /**
     * 其他
     */
    public String acceptTimeStr;
    public String accountId;
    public String accountIdFour;
    public String accumulativeNavStr;
    public String address;
    /**
     * allCount, coolCount, page and records are ints that default to 0. Code reading them gets 0,
     * not an error, when they were never set.
     */
    public int allCount;
    public String allRevenue;
    public String amountItem;
    public String applicationAmountOrVolStr;
    public String applyingAmount;
    public String applyingDate;
    public String arrivalAmount;
    public MainBean assetDetails;
    public String assetType;
    public String assetTypeName;
    public MainBean availBankInfo;
    public List<MainBean> availBankInfos;
    public String bankAbbr;
    public String bankAccount;
    public String bankAccountFour;
    public String bankAccountSix;
    public String bankAcctFour;
    public String bankCode;
    public String bankCodeStr;
    public String bankName;
    public String bankNameAbbr;
    public String bankSendUrl;
    public String bankShort;
    public String bankShortName;
    public String bankStr;
    public String bannerLink;
    public String basePriceLastPL;
    public String basePriceRate;
    public String begDate;
    public String brief1;
    public String brief2;
    public String cashbonus;
    public String certificateNoFlag;
    public String chargeStr;
    public String chg;
    public String cityCode;
    public String columnsContentId;
    public String columnsContentName;
    public String comments;
    public List<MainBean> composeFundTypeList;
    public List<MainBean> composeFundWeights;
    public List<MainBean> composeHoldDetailSonList;
    public List<MainBean> composeHoldSonList;
    public String confirmFlag;
    public String confirmNav;
    public String confirmShare;
    public String content;
    public int coolCount;
    public List<MainBean> coolingVisitVoLists;
    public List<MainBean> countryList;
    public List<MainBean> cumulativeRevenues;
    public String custBankId;
    public MainBean custCustInfoAppendP;
    public String custId;
    public String custRiskLevel;
    public String custRiskLevelStr;
    /**
     * data nests a whole MainBean inside another, so the same field names exist at both levels.
     * Reading from the wrong level silently gives null or 0.
     */
    public MainBean data;
    public String dayInc;
    public String dayIncMemo;
    public String dayLimitStr;
    public String description;
    /**
     * differenceTime and usertime are longs that default to 0L when unset.
     */
    public long differenceTime;
    public String disCountFeeStr;
    public String districtCode;
    public String districtName;
    public String download;
    public String endDate;
    public String endPayDate;
    public String error;
    public String escrowRate;
    public String establishmentDate;
    public String fee;
    public String fileName;
    public String fileSvrPatch;
    public Data fundAsset;
    public List<MainBean> fundFileList;
    public String fundManagerCode;
    public String fundManagerName;
    public String fundStatus;
    public String fundTypeId;
    public String haiYinComments;
    public String highRiskFlag;
    public String hisDate;
    public String iconPathStr;
    public String indexname;
    public String initials;
    public String inveType;
    public String investmentManager;
    public String ipoEndDate;
    public String ipoStartDate;
    public String ipoStartDateStr;
    public String isBindCard;
    public boolean isCheck;
    public boolean isExpanded;
    public String isForceUpdate;
    public String isOptional;
    public String isShow;
    public String isUpdate;
    public String issueCode;
    public String issueName;
    public String keyword;
    public String label;
    public String marketType;
    public String matchFlag;
    public String maxSubsAmountByIndi;
    public String memo;
    public String minBidsAmountByIndiStr;
    public String minRedeemAmount;
    public String minTransferAmount;
    public String mobileBank;
    public String mobileTelNoHide;
    public String modelId;
    public String monthIncStr;
    public MainBean monthlyProfit;
    public String navDate;
    public String navDateStr;
    public String netRange;
    public String netValue;
    public String newestProfit;
    public String noMatchCanOrders;
    public String oldReqSeriousNo;
    public String overRiskFlag;
    public String overnightDate;
    public int page;
    public String payChannelCode;
    public String payChannelCodeStr;
    public String payFlag;
    public String payFlagStr;
    public String payStatusStr;
    public String pchg;
    public String planName;
    public String planNo;
    public String prodLabel;
    public List<MainBean> productCombine;
    public List<MainBean> productSummary;
    public String profitTips;
    public String provinceCode;
    public String provinceName;
    public String qfiiflag;
    public int records;
    public String refIndexDesc;
    public String refIndexName;
    public MainBean remindConfig;
    public MainBean resHistoryProfit;
    public List<MainBean> resModelLists;
    public String retracementRate;
    public String retracementRateStr;
    public String returnCode;
    public Data roadAsset;
    public Data roboAdvisorFundAsset;
    public String roboAdvisorSeriousNo;
    public List<MainBean> roboConfirmflowList;
    public List<MainBean> roboPayingflowList;
    public String sameDayRevenue;
    /**
     * seasonIncStr and seasonincStr differ only in letter case, and Java treats them as two
     * separate fields. A value stored in one never shows through the other.
     */
    public String seasonIncStr;
    public String seasonincStr;
    public String serverUrl;
    /**
     * setUpIncStr and setupIncStr are likewise two distinct fields; callers must use the exact
     * spelling that was set.
     */
    public String setUpIncStr;
    public String setupIncStr;
    public String share;
    public String shareAva;
    public String shortBank;
    public String shortNumber;
    public String singleLimitStr;
    public String sixMonthIncStr;
    public String source;
    public Data specialFundAsset;
    public String stagecumulateincomeall;
    public MainBean sumResultInfo;
    public String summary;
    public String targetChannelCode;
    public String targetFundCode;
    public String targetFundName;
    public String targetShareClass;
    public String tclose;
    public String temp;
    public String testMaturity;
    /**
     * thisYearIncStr and thisyearIncStr are also two distinct fields that differ only in case.
     */
    public String thisYearIncStr;
    public String thisyearIncStr;
    public String threeYearIncStr;
    public boolean timeFlag;
    public String tip;
    public String totalAssetStr;
    public String totalIncomeStr;
    public String tradeAmountSon;
    public String tradeFlag;
    public String tradeFlagStr;
    public List<MainBean> tradeFlows;
    public List<MainBean> tradeMarketQuoteList;
    public String tradePeriod;
    public String tradePeriodNameStr;
    public String tradePeriodStr;
    public String tradeStatus;
    public String tradeStatusSon;
    public String tradeStatusSonStr;
    public String tradeStatusStr;
    public List<MainBean> tradeToDoLists;
    public String tradeVolSon;
    public String tradingFlow;
    public List<MainBean> tradingRules;
    public String transferIssueName;
    public String twoCharacter;
    public String type;
    public String updateContent;
    public String updateTitle;
    public String updateUrl;
    public long usertime;
    public String viewIncomeDate;
    public String viewIncomeDateStr;
    public String visitContent;
    public List<MainBean> webFundInfoList;
    public String weekInc;
    public String weekIncStr;
    public String yearIncStr;
    public String yieldStr;
    public String time;
    /**
     * Of the constructors here, only the (status, imageId, time) form sets imageId; otherwise it
     * stays 0.
     */
    public int imageId;
    public String status;
    public String name;
    public String sex;
    public String birth;
    public String valid;
    /**
     * pCode, cCode and dCode are set together with the other identity and address fields by the
     * twelve-argument constructor.
     */
    public String pCode;
    public String cCode;
    public String dCode;
    public String cityAddress;
    public String detailAddress;
    public String prosAddr;
    public String consAddr;
    public String title;
    /**
     * isSelect is also set by the two title constructors below, and starts false otherwise.
     */
    public boolean isSelect;

    /**
     * Declaring other constructors removes Java's implicit one, so this explicit empty constructor
     * is what keeps new MainBean() compiling. Every field keeps its default.
     */
    public MainBean() {
    }

    /**
     * Sets title, isSelect and status; every other field keeps its default.
     */
    public MainBean(String title, boolean isSelect, String status) {
        this.title = title;
        this.isSelect = isSelect;
        this.status = status;
    }

    /**
     * Works like the three-argument title form but leaves status null.
     */
    public MainBean(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    /**
     * Pairs fundCode with shareClass. It does not clash with the (String, boolean) form because
     * the second parameter type differs: new MainBean("A", "B") picks this one, and new
     * MainBean("A", true) picks the one above.
     */
    public MainBean(String fundCode, String shareClass) {
        this.fundCode = fundCode;
        this.shareClass = shareClass;
    }

    /**
     * Parameters run status, imageId, time, while the assignments start with time. For example,
     * new MainBean("a", 2, "b") gives status "a", imageId 2 and time "b". Passing the time first
     * would store it in status with no compile error, since both are Strings.
     */
    public MainBean(String status, int imageId, String time) {
        this.time = time;
        this.imageId = imageId;
        this.status = status;
    }

    /**
     * Fills twelve identity and address fields in parameter order; certificateNo here is the same
     * field the login section uses. All twelve are Strings, so swapped arguments compile silently.
     */
    public MainBean(String name, String sex, String birth, String certificateNo, String valid, String pCode,
            String cCode, String dCode, String cityAddress, String detailAddress, String prosAddr, String consAddr) {
        this.name = name;
        this.sex = sex;
        this.birth = birth;
        this.certificateNo = certificateNo;
        this.valid = valid;
        this.pCode = pCode;
        this.cCode = cCode;
        this.dCode = dCode;
        this.cityAddress = cityAddress;
        this.detailAddress = detailAddress;
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
    }
}
