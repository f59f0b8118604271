/*
 * Defines one general-purpose, serializable data record whose public fields cover many unrelated
 * shapes of data, from counts and flags to text, nested records and lists. It nests itself through
 * MainBean and List<MainBean> fields and holds instances of its inner Data class, so a single type
 * can describe a tree of records. Each constructor fills only its own small group of fields, and
 * all but one set isFirst to true; all other fields keep Java defaults of null, 0 or false. There
 * are no accessors or checks, so any holder of a reference can read or overwrite any field.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping any field changes it, and instances serialized before such a change then fail to
 * deserialize with InvalidClassException; the inner Data class follows the same rule for its own
 * fields.
 */
public class MainBean implements Serializable {
    public String acceptTimeStr;
    public String accountId;
    public String accountIdFour;
    public String accumulativeNavStr;//累计净值
    public String actId;
    public String adUrl;
    public String additionType;
    public String address;
    public String addressDetail;
    public String addressStr;
    public String agreementNo;
    /**
     * Primitive int counters like this one start at 0, so a count that was never assigned cannot
     * be told apart from a real zero; the same holds for page, records, total, totalCount,
     * totalcount, totalpage and hottotal.
     */
    public int allCount;
    public String allRevenue;
    /**
     * Values such as this one are held as String, so they compare and sort as text unless parsed
     * first. For example, "10.5".compareTo("9.2") is negative because '1' sorts before '9', which
     * would place 10.5 ahead of 9.2 in an ascending sort.
     */
    public String amount;
    public String amountItem;
    public String androidFileSizeMB;
    public String appSheetSerialNo;
    public String applicationAmountOrVolStr;
    public String applicationAmountStr;
    public String applicationVolStr;
    public String applyingAmount;//申请金额
    public String applyingDate;//申请日期
    public String appointStatus;
    /**
     * Fields of type MainBean or List<MainBean> make the class recursive. Java serialization
     * writes every reachable nested bean and list element, writes an object referenced twice only
     * once, and restores shared references and cycles as they were.
     */
    public MainBean assetDetails;
    public String assetType;
    public String assetTypeName;
    /**
     * Every List field, including this one, starts null rather than empty, so iterating it without
     * a null check throws NullPointerException.
     */
    public List<String> assetsProofFileUrls;
    public String author;
    public String availBala;//可用余额
    public MainBean availBankInfo;
    public List<MainBean> availBankInfos;
    public String backColor;
    public String bankAbbr;
    public String bankAccount;
    public String bankAccountFour;
    public String bankCardNumber;
    public String bankCardType;
    public String bankCode;
    public String bankCodeStr;
    public String bankNameAbbr;
    public String bankNo;
    public String bankShortName;
    public String bankStr;
    public String bannerLink;
    public String begDate;
    public String bgImg;
    public String bondMaxTagStr;
    public String bondMaxTagTitle;
    public String bondMaxTagUnit;
    public String bondMinAmountStr;
    public String branchName;
    public String brief1;
    public String brief2;
    public String callback;
    public String cancelFlag;
    /**
     * Data is a non-static inner class, so a Data value must be created from an existing bean, as
     * bean.new Data(), and it holds a hidden reference to that bean. Serializing the bean writes
     * the Data, and serializing a Data on its own also writes its enclosing bean.
     */
    public Data cashAsset;
    /**
     * This boolean and cashAsset above are independent: nothing in the class sets one from the
     * other, so the flag can be true while cashAsset is null. The same goes for
     * roboAdvisorFundAsset and specialFundAsset with their own flags.
     */
    public boolean cashAssetFlag;
    public String cashConfirmDateStr;
    public String cashDividend;
    public String categoryName;
    public String certImgFlag;
    public String certNotes;
    public String certStatus;
    public String certificateName;
    public String certificateNoFlag;
    public String certificateNoStatus;
    public String certificationNum;
    public String channelCode;
    public String channelUrl;
    public String chargeStr;
    public String chineseName;
    public String cid;
    public String cnTitle;
    public String columnCode;
    public String columnName;
    public String comments;
    public String composeAllAssets;
    public String composeAmountSon;
    public String composeCumulativeProfit;
    public List<MainBean> composeFundTypeList;
    public List<MainBean> composeFundWeights;
    public List<MainBean> composeHoldDetailSonList;
    public List<MainBean> composeHoldSonList;
    public String composeName;
    public String composePositionProfit;
    public String composePurchaseAssets;
    public String composeRedeemAssets;
    public String composeTypeAmount;
    public List<MainBean> composeTypeList;
    public String composeTypeName;
    public String composeYesProfit;
    public String confirmAmountStr;
    public String confirmDate;
    public String confirmDateStr;
    public String confirmFlag;
    public String confirmNav;//确认净值
    public List<MainBean> confirmTradeflowList;
    public String confirmVolStr;
    public String confirmingTip;
    public String content;
    public MainBean contentArticeDTO;
    public List<MainBean> contentMaxFileDTOList;
    public int coolCount;
    public String coolVisitNotes;
    public String coolVisitStatus;
    public List<MainBean> coolingVisitVoLists;
    public List<MainBean> countryList;
    public List<MainBean> cpzxList;
    public String createTime;
    /**
     * This is a boxed Double, unlike the primitive income below, so it can be null; unboxing it
     * into a double or using it in arithmetic while null throws NullPointerException.
     * cumulateIncomeStr is a separate field and is not derived from it.
     */
    public Double cumulateIncome;
    public String cumulateIncomeStr;
    public List<MainBean> cumulativeRevenues;
    public String currIncomeStr;
    public List<MainBean> custBankCardInfoVos;
    public String custBankId;
    public String custBankIdFlag;
    public String custCertNo;
    public MainBean custCustInfo;
    public MainBean custCustInfoAppendP;
    public String custId;
    public List<MainBean> custIncomeDetailList;
    public String custIncomeSumStr;
    public String custInfoAppendPFlag;
    public List<MainBean> custMyInviteList;
    public String custName;
    public String custRiskLevel;
    public String custRiskLevelFlag;
    public String custRiskLevelStr;
    public String customVariable;
    /**
     * Nested beans such as data and result can be chained, as in bean.data.result. Each link is
     * null unless something assigned it, so every step needs its own check.
     */
    public MainBean data;
    public String dataFlag;
    public String date;
    public String dateDesc;
    public String dayInc;
    public String dayIncMemo;
    public String dayIncStr;
    public String dayLimitStr;
    public String description;
    /**
     * The long fields differenceTime and usertime default to 0, and no constructor here sets them.
     */
    public long differenceTime;
    public String digest;
    public String displayName;
    public String districtCode;
    public String districtName;
    public String dividendMethod;
    public String dividendMethodConvertStr;
    public String downRate;
    public String downStatus;
    public String effectState;
    public String empName;//投顾姓名
    public String endDate;
    public String endPayDate;
    public String error;
    public String escrowRate;
    public String establishmentDate;//成立日期
    public String estimateCharge;
    public String expirationDate;
    public String expirationTip;
    public String expiredCertificateFlag;
    public String expiredTestMaturityFlag;
    public String faceId;
    public MainBean fdIconFunction;
    public String fieldDesc;
    public String fileName;
    /**
     * fileSvrPatch and fileSvrPath further down are two distinct fields. The four-String
     * constructor writes only fileSvrPath, so this one stays null after it.
     */
    public String fileSvrPatch;
    public String filterNum;
    public String fnCoverImg;
    public String fnUrl;
    public String forceUpgrade;
    public Data fundAsset;
    public List<MainBean> fundFileList;
    public String fundFullName;
    public String fundInc;
    public String fundIncomeStr;
    public String fundManager;
    public String fundManagerCode;
    public String fundManagerName;
    public String fundName;
    public String fundNameAbbr;
    public String fundNavStr;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String fundStatus;
    public String fundSubType;
    public String fundSubTypeStr;
    public String fundType;
    public String fundTypeId;
    public String fundTypeName;
    public String fundTypeStr;
    public String fundTypeWeight;
    public String haiYinComments;
    public String header;
    public String highRiskFlag;
    public String hisDate;
    public String holdProfit;
    public String holdStartDate;//持有起始日
    public String holdingYield;
    public String hookingTargetName;
    public List<MainBean> hotSaleProducts;
    public int hottotal;
    public String iconPath;
    public String id;
    public String image;
    public String imageDescription;
    public String incomeDateStr;
    public String incomeSumStr;
    public String initials;//字母索引
    public String inveType;
    public String investmentManager;
    public String investorManagement;
    public String investorName;
    public String investorNotes;
    public String investorStatus;
    public String investorStatusCode;
    public String investorTypeCode;
    public String inviteCust;
    public String inviteDate;
    public String inviteNum;
    public String ipoStartDateStr;
    public String isBondAssetPlan;
    public boolean isCheck;
    public boolean isExpanded;
    public String isLive;
    public String isOptional;
    public String isPosition;
    public String isShow;
    public String isSnowBallProduct;
    public String issueCode;
    public String issueName;
    public String key;
    public String keyLicence;
    public String label;
    public String lastNetDate;
    public String latestVersion;
    public String linkAddress;
    public List<MainBean> list;
    public List<MainBean> listRef;
    public String liveId;
    public String liveState;
    public String lname;
    public String location;
    public String lockPeriod;
    public String lockingPeriodRule;
    public String loginPasswordFlag;
    public String marketType;
    public String materialConfirmDate;
    public String materialUrl;
    public String maxAmount;
    public String maxDayLimitAmountStr;
    public String maxIncome;
    public String maxIncomeFundName;
    public String maxLimitAmountStr;
    public String maxPurAmountByIndi;
    public MainBean maxSnowBallInfo;
    public String maxTitle;
    public String maxYield;
    public String maxYieldFundName;
    public String memo;
    public String message;
    public String mgrCode;
    public String mgrComment1;
    public MainBean mgrInfoOrganDTO;//投顾信息
    public String mgrName;
    public String mgrPicUrl;
    public List<MainBean> middleData;
    public String minAccountBalance;
    public String minAmount;
    public String minAmountStr;
    public String minBidsAmountByIndiStr;
    public String minPurBidsAmountByIndi;
    public String minRedeemAmount;
    public String minTransferAmount;
    public String mobile;
    public String mobileBank;
    public String mobileNo;
    public String mobileTelNo;
    public String mobileTelNoHide;
    public String modelId;
    public String modelName;
    public String monthIncStr;
    public MainBean monthlyProfit;
    public String nameFirstWord;
    public String nav;
    public String navDateStr;
    public String navStr;
    public List<MainBean> navcurDetailList;
    public String navigateName;
    public String navigatePicUrl;
    public String navigationMethod;
    public String netDate;
    public String netRange;
    public String netVal;
    public String netValue;
    public List<MainBean> newFundInfos;
    public String newestProfit;
    public String nsStatus;
    public String nsVersion;
    public String oldReqSeriousNo;
    public String openApiAppId;
    public String openApiAppVersion;
    public String openApiNonce;
    public String openApiSign;
    public String openApiUserId;
    public String openBank;
    public String optionalStatus;
    public String overRiskFlag;
    public int page;
    public String parakey;
    public String paraval;
    public String path;
    public String payChannelCode;
    public String payChannelCodeStr;
    public String payEndTime;
    public String payFlagStr;
    public String payMethod;
    public String paySign;
    public String planNo;
    public String porfitYear;
    public String porfitYearMemo;
    public List<MainBean> priLyList;
    public List<MainBean> privateList;
    public String privatePercent;
    public MainBean privateProdListSonResp;
    public String privateYield;
    public String proText;
    public List<MainBean> proTzList;
    public String proceShow;
    public String prodAlia;
    public String prodCode;
    public String prodLabel;
    public List<MainBean> prodListSonResps;
    public String prodName;
    public String prodStrategy;
    public String prodTimeType;
    public String prodType;
    public List<MainBean> productCombine;
    public List<MainBean> productSummary;
    public String productType;
    public String profitTips;
    public String promotionTimes;
    public List<MainBean> prospectusList;
    public String provinceName;
    public List<MainBean> publicList;
    public String publicPercent;
    public String publicYield;
    public String publishStartTime;
    public String pushStartTime;
    public String qfiiflag;
    public boolean raisOpenFlag;
    public String raisOropen;
    public List<MainBean> recList;
    public List<MainBean> record;
    public String recordStatusStr;
    public String recordTemplateName;
    public String recordTemplateNo;
    public int records;
    public String redeemAmount;
    public String redirectEnabled;
    public String redirectImage;
    public String redirectType;
    public String refIndexDesc;
    public String refIndexName;
    public String registerCode;
    public String rejectReason;
    public MainBean remindConfig;
    public String request;
    public List<MainBean> resModelLists;
    public List<MainBean> respList;
    public MainBean result;
    public String retracementRate;
    public String retracementRateStr;
    public String returnCode;
    public String returnMessage;
    public String returnRate;
    public String returnRateMemo;
    public String rgb1;
    public String rgb2;
    public String riskLevel;
    public String riskLevelDate;
    public String riskLevelIsMatch;
    public String riskLevelStr;
    public String riskNotes;
    public String riskStatus;
    public Data roadAsset;
    public Data roboAdvisorFundAsset;
    public boolean roboAdvisorFundAssetFlag;
    public String roboAdvisorSeriousNo;
    public List<MainBean> roboPayingflowList;
    public String sameDayRevenue;
    public List<MainBean> scydList;
    public String seasonIncStr;
    /**
     * Java names are case-sensitive, so seasonincStr and seasonIncStr above are separate fields.
     * The same holds for sixMonthIncStr and sixmonthIncStr, thisYearIncStr and thisyearIncStr,
     * setUpIncStr and setupIncStr, and totalCount and totalcount; writing one never updates its
     * twin.
     */
    public String seasonincStr;
    public String serverUrl;
    public String setUpIncStr;
    public String setupInc;
    public String setupIncStr;
    public String signType;
    public String singleLimitStr;
    public String sixMonthIncStr;
    public String sixmonthIncStr;
    public List<MainBean> sortList;
    public String sortName;
    public String source;
    public Data specialFundAsset;
    public boolean specialFundAssetFlag;
    public String specialTag;
    public List<String> specialTagList;
    public List<MainBean> spkxList;
    public String stagecumulateincomeall;
    public String startDate;
    public String state;
    public String statusName;
    public String structureType;
    public String submitToken;
    public String subscribeState;
    public String sysConfig;
    public String targetChannelCode;
    public String targetConfirmNav;
    public String targetConfirmShare;
    public String targetFundCode;
    public String targetFundName;
    public String targetShareClass;
    public String temp;
    public String tempAmount;
    public String testMaturity;
    public String thisYearIncStr;
    public String thisyearIncStr;
    public String threeYearIncStr;
    public boolean timeFlag;
    public String tip;
    public String token;
    public List<MainBean> topData;
    public String topStatus;
    public int total;
    public String totalAmount;
    public String totalAssetStr;
    public String totalBala;
    public int totalCount;
    public String totalIncome;
    public String totalIncomeStr;
    public String totalYield;
    public int totalcount;
    public int totalpage;
    public String tradeAmount;
    public String tradeAmountSon;//交易金额
    public String tradeBalaType;
    public String tradeCharge;
    public String tradeDate;
    public String tradeDateStr;
    public String tradeFlag;
    public String tradeFlagStr;
    public List<MainBean> tradeFlows;
    public String tradePasswordFlag;
    public String tradePeriod;
    public String tradePeriodNameStr;
    public String tradeStatusStr;//交易状态
    public List<MainBean> tradeToDoLists;
    public String tradeVolSon;
    public String tradingFlow;
    public String transactionAccountId;
    public String transactionTime;//交易日期
    public String transferFundRiskLevel;
    public String transferIssueCode;
    public String transferIssueName;
    public String transferShareClass;
    public String twoCharacter;
    public String typeAccounted;
    public String unitNet;
    public String upDownRange;
    public String upRate;
    public String upStatus;
    public String updateTime;
    public String upgradeDesc;
    public String upgradePackageUrl;
    public String userName;
    public long usertime;
    public String value;
    public String videoAddress;
    public boolean viewFlag;
    public String viewIncomeDate;
    public String viewIncomeDateStr;
    public String viewSum;
    public String visitContent;
    public String visitKind;
    public String visitNum;
    public String visittyye;
    public String warningContent;
    public String warningId;
    public String warningType;
    public List<MainBean> webFundInfoList;
    public String weekInc;
    public String weekIncStr;
    public String weight;
    public List<String> workOrInvProofFileUrls;
    public MainBean year;
    public String yearIncStr;
    public String yield;
    public String yieldStr;
    /**
     * The explicit false equals the default a boolean field already gets. Field initializers run
     * before any constructor body, so each constructor sees flag as false.
     */
    public boolean flag = false;
    /**
     * Every constructor except the (String, double, boolean) one sets this to true; that one takes
     * it as a parameter. Java deserialization does not run these constructors, so a deserialized
     * bean gets whatever isFirst value was written.
     */
    public boolean isFirst;
    public String incomeDate;
    /**
     * Because income is a primitive double, an unset value reads 0.0; only the two income
     * constructors assign it.
     */
    public double income;
    public String code;
    public int height;
    public String time;
    public int imageId;
    public String status;
    public String fundCode;
    public String shareClass;
    public String responseData;
    public String cityName;
    public String provinceCode;
    public String cityCode;
    public String investorFlag;
    public String originalFileName;
    public String fileSvrPath;
    public String url;
    public String name;
    public String sex;
    public String birth;
    public String certificateNo;
    public String valid;
    public String pCode;
    public String cCode;
    public String dCode;
    public String cityAddress;
    public String detailAddress;
    public String prosAddr;
    public String consAddr;
    public String type;
    public List<MainBean> newsList;
    public String title;
    public boolean isSelect;

    /**
     * Leaves every field at its default apart from isFirst, so a bean built this way has all
     * references null until they are assigned.
     */
    public MainBean() {
        isFirst = true;
    }

    /**
     * Overload resolution depends on the literal type. new MainBean("a", 5) matches the (String,
     * int) constructor and sets code and height, while new MainBean("a", 5.0) matches this one and
     * sets incomeDate and income.
     */
    public MainBean(String incomeDate, double income) {
        isFirst = true;
        this.incomeDate = incomeDate;
        this.income = income;
    }

    /**
     * This is the only constructor that does not force isFirst to true. Passing false here is the
     * single way to build a bean with isFirst false without assigning the field afterwards.
     */
    public MainBean(String incomeDate, double income, boolean isFirst) {
        this.incomeDate = incomeDate;
        this.income = income;
        this.isFirst = isFirst;
    }

    /**
     * An int second argument lands here rather than in the (String, double) constructor, so
     * incomeDate and income stay unset.
     */
    public MainBean(String code, int height) {
        isFirst = true;
        this.code = code;
        this.height = height;
    }

    /**
     * Parameter order is status, imageId, time, not the order in which the fields are assigned.
     * new MainBean("a", 3, "b") sets status to "a", imageId to 3 and time to "b".
     */
    public MainBean(String status, int imageId, String time) {
        isFirst = true;
        this.time = time;
        this.imageId = imageId;
        this.status = status;
    }

    /**
     * new MainBean("a", null) does not compile, because a null second argument fits both this
     * (String, String) constructor and the (String, List) one and neither is more specific. Cast
     * the null to pick one.
     */
    public MainBean(String fundCode, String shareClass) {
        isFirst = true;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
    }

    // i is unused; it only tells this overload apart from the others
    public MainBean(String code, String responseData, int i) {
        isFirst = true;
        this.code = code;
        this.responseData = responseData;
    }

    /**
     * Three Strings select this constructor. Changing the third argument to an int selects the
     * (String, String, int) one instead, which writes code and responseData.
     */
    public MainBean(String cityName, String provinceCode, String cityCode) {
        isFirst = true;
        this.cityName = cityName;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
    }

    /**
     * Stores its third argument in fileSvrPath, not in fileSvrPatch.
     */
    public MainBean(String investorFlag, String originalFileName, String fileSvrPath, String url) {
        isFirst = true;
        this.investorFlag = investorFlag;
        this.originalFileName = originalFileName;
        this.fileSvrPath = fileSvrPath;
        this.url = url;
    }

    /**
     * Twelve positional String parameters: swapping two of them still compiles and stores values
     * in the wrong fields. pCode, cCode and dCode are separate from provinceCode, cityCode and
     * districtCode, which this constructor does not touch.
     */
    public MainBean(String name, String sex, String birth, String certificateNo, String valid, String pCode,
            String cCode, String dCode, String cityAddress, String detailAddress, String prosAddr, String consAddr) {
        isFirst = true;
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

    /**
     * Stores the caller's list reference itself, so later additions or removals on that list show
     * up through newsList and the other way round. A null list stays null.
     */
    public MainBean(String type, List<MainBean> newsList) {
        isFirst = true;
        this.type = type;
        this.newsList = newsList;
    }

    /**
     * The two-argument form leaves status null; the three-argument overload below sets it.
     */
    public MainBean(String title, boolean isSelect) {
        isFirst = true;
        this.title = title;
        this.isSelect = isSelect;
    }

    public MainBean(String title, boolean isSelect, String status) {
        isFirst = true;
        this.title = title;
        this.isSelect = isSelect;
        this.status = status;
    }

    /**
     * Data is the value type of cashAsset, fundAsset, roadAsset, roboAdvisorFundAsset and
     * specialFundAsset. It must be Serializable because serializing a MainBean writes these
     * objects too, and it would throw NotSerializableException otherwise.
     */
    public class Data implements Serializable {
        public String buyRoadAssetStr;
        public String currIncomeStr;
        public String dayIncomeStr;
        public String fundAssetStr;
        public String redeemRoadAssetStr;
        public String totalAssetStr;
    }
}
