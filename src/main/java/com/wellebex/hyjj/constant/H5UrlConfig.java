/*
 * Holds the web page address templates the app opens. Each is built once, at class load, by
 * appending a path and query to the base taken from EnvConfig.H5BASE_URL; two fixed collector
 * addresses sit alongside them. Most templates carry %s slots that callers fill with String.format
 * in slot order, and the positions of token, fund code, share class or serial number change from
 * template to template. Because the strings are joined during class initialization, EnvConfig's
 * base has to be final before this class is first used. Later assignments to H5BASE or any field
 * do not rebuild the other templates.
 */
package com.wellebex.hyjj.constant;

import com.wellebex.hyjj.app.EnvConfig;

/**
 * Has only static fields, so every value is fixed by the static initializer running from top to
 * bottom.
 */
public class H5UrlConfig {
    /**
     * These two are compile-time constants, so they are inlined into calling classes and do not
     * depend on the environment base. Production and test differ only in the project query value.
     */
    public final static String SA_SERVER_URL = "https://sa-collector.example/sa?project=ToC_Production"; //sa
    public final static String SA_SERVER_URL_TEST = "https://sa-collector.example/sa?project=ToC_Test";//sa测试

    /**
     * Read once from EnvConfig when the class initializes. It must stay above every template,
     * because static initializers run in textual order and each template copies its current value.
     */
    public static String H5BASE = EnvConfig.H5BASE_URL;
    /**
     * Filled as String.format(ALLFUND, token). Too few arguments make format throw
     * MissingFormatArgumentException, extra ones are ignored, and values are inserted as given,
     * without URL encoding.
     */
    public static String ALLFUND = H5BASE + "/?token=%s&isFromApp=1"; // 基金首页
    /**
     * The slots are fundCode, shareClass, then token. For example, the arguments "000001", "A",
     * "t1" give the base +
     * /moneyFund/detail?fundCode=000001&shareClass=A&listTypePoint=2&token=t1&isFromApp=1.
     */
    public static String MONEYFUNDDETAIL = H5BASE + "/moneyFund/detail?fundCode=%s&shareClass=%s&listTypePoint=2&token=%s&isFromApp=1"; // 理财通基金详情
    public static String FUNDDETAIL = H5BASE + "/publicDetails/detail?fundCode=%s&shareClass=%s&listTypePoint=2&token=%s&isFromApp=1"; //基金详情
    public static String FUNDDETAILAPPLY = H5BASE + "/publicDetails/applyDetail?fundCode=%s&shareClass=%s&listTypePoint=2&token=%s&isFromApp=1" ;//申购落点页
    public static String FUNDDETAILBUY = H5BASE + "/publicDetails/subscribeDetail?fundCode=%s&shareClass=%s&listTypePoint=2&token=%s&isFromApp=1" ;//购买落点页
    /**
     * Unlike the fund pages above, it has no token slot and fixes listTypePoint=0, so it takes
     * only fundCode and shareClass.
     */
    public static String FIXEDAPPLY = H5BASE + "/fixedApply?fundCode=%s&shareClass=%s&listTypePoint=0&isFromApp=1" ;//定投落点页(流程1)
    /**
     * Token comes first here, followed by fundCode, shareClass and appSheetSerialNo.
     */
    public static String FIXINVESTPLANDETAIL = H5BASE + "/myfund/investDetails?token=%s&isFromApp=1&fundCode=%s&shareClass=%s&appSheetSerialNo=%s";//定投计划详情
    public static String FUNDSEARCH = H5BASE + "/fundSearch?token=%s&isFromApp=1";//基金搜索
    public static String YBTACC = H5BASE + "/ybtPosition?token=%s&isFromApp=1"; // 理财通活期浮动账户
    /**
     * Token is the last of three slots, after fundCode and shareClass.
     */
    public static String YBTBUY = H5BASE + "/buyApply?types=ybt&fundCode=%s&shareClass=%s&isFromApp=1&token=%s"; // 理财通活期购买
    /**
     * Takes only fundCode and shareClass, with no token slot.
     */
    public static String YBTSUMMARY = H5BASE + "/moneyFund/summary?fundCode=%s&shareClass=%s&isFromApp=1"; // 理财通活期持仓汇总
    public static String FUNDACC = H5BASE + "/publicPositionList?token=%s&isFromApp=1"; //公募基金账户
    public static String FUNDTHEME = H5BASE + "/themefund?isFromApp=1&token=%s"; //主题基金
    public static String PRIVATEACC = H5BASE + "/privatePositionList?token=%s&isFromApp=1"; //私募基金账户
    public static String ASSETCERTIFY = H5BASE + "/myFund/assetCertify?token=%s&isFromApp=1";  //资产证明
    public static String STATEMENT = H5BASE + "/myFund/statement?token=%s&isFromApp=1"; //历史对账单
    public static String SHARECONFIRM = H5BASE + "/myFund/shareConfirm?token=%s&isFromApp=1"; //份额确认单
    public static String MESSAGE = H5BASE + "/newsList?token=%s&isFromApp=1";//申赎信息
    public static String MESSAGECENTER = H5BASE + "/messageCenter?token=%s&isFromApp=1";//消息中心
    /**
     * Same page as MESSAGECENTER, with activeTab=1 preset in the query.
     */
    public static String MESSAGECENTERNOTE = H5BASE + "/messageCenter?activeTab=1&token=%s&isFromApp=1";//消息中心(便签标题单独打开)
    /**
     * The announcement id slot comes before the token slot.
     */
    public static String NOTICEDETAIL = H5BASE + "/homeNoticeDetails?id=%s&token=%s&isFromApp=1"; //公告详情
    public static String HELP = H5BASE + "/helpCenter?token=%s&isFromApp=1";//帮助中心
    public static String REGISTERPROTOCAL = H5BASE + "/registerProtocal?token=%s&isFromApp=1"; //注册协议
    public static String CUSTOMERPRIVACYPROTOCAL = H5BASE + "/customerPrivacyProtocal?token=%s&isFromApp=1"; //个人信息保护政策
    public static String INFOSUB = H5BASE + "/infoSub?token=%s&isFromApp=1&modifyFlag=01"; //资料报送
    public static String INFOSUBMODIFY = H5BASE + "/infoSub?modifyFlag=01&type=modify&isFromApp=1&token=%s"; //资料报送，用于修改信息和任务资料
    public static String INVESTORINTEREST = H5BASE + "/investorInterest?token=%s&isFromApp=1"; //投资者权益
    /**
     * Five slots in order: token, investorName, bankCode, bankName, certificateNo. A name
     * containing & or = would be inserted as is and split the query.
     */
    public static String BINDCARDTRANSFER = H5BASE + "/bindCardTransfer?token=%s&isFromApp=1&investorName=%s&bankCode=%s&bankName=%s&certificateNo=%s"; //绑定银行卡转账记录
    /**
     * Has no slots, so it can be used directly without formatting.
     */
    public static String INTELLICOMPOSEPORT = H5BASE + "/combinedTransferRules"; //组合调仓规则
    public static String RISKDISCLOSUREDETAIL = H5BASE + "/riskDisclosureDetail?token=%s&isFromApp=1&fileName=%s&fileSvrPatch=%s"; //风险揭示书详情
    /**
     * PFYHOP and COMPTRADE open the same pdfPreview path and differ only by type=1 versus type=2.
     */
    public static String PFYHOP = H5BASE + "/pdfPreview?token=%s&isFromApp=1&type=1";  //bcxy协议
    public static String TKTAB = H5BASE + "/refundFormPdf";  // 退款说明书
    public static String COMPTRADE = H5BASE + "/pdfPreview?token=%s&isFromApp=1&type=2";  //交易协议
    public static String MYRESERVATION = H5BASE + "/myReservation?token=%s&isFromApp=1";  // 私募基金预约单
    public static String INVESTORCLASSIFY = H5BASE + "/investorClassify?token=%s&isFromApp=1"; // 专业投资者分类
    public static String INVESTORCLASSIFY0 = H5BASE + "/investorClassify/comAuthResult?token=%s&isFromApp=1"; // 专业投资者分类(法人)
    public static String INVESTORCLASSIFY1 = H5BASE + "/investorClassify/majorAuthResult?token=%s&isFromApp=1"; // 专业投资者分类(产品)
    public static String PRIVATEDETAILS = H5BASE + "/privateDetails?token=%s&fundCode=%s&isFromApp=1"; //私募基金详情
    public static String SNOWBALLPRODUCTDETAIL = H5BASE + "/snowBallProduct/detail?token=%s&fundCode=%s&isFromApp=1"; //雪球产品详情
    public static String PRIVATEEQUITY = H5BASE + "/myFund/privateEquity?token=%s&isFromApp=1"; //交易对账单
    public static String PRIVATEDETAILSRAISE = H5BASE + "/privateDetailsRaise?token=%s&fundCode=%s&isFromApp=1"; //私募基金付款页面
    /**
     * Four slots (token, fundCode, shareClass, appSheetSerialNo), with productType=3 and
     * successFlag=1 fixed in the query.
     */
    public static String PRIVATEDIVIDENDSUCCESS = H5BASE + "/positionDetails/privateDividend/revise/success?token=%s&fundCode=%s&shareClass=%s&appSheetSerialNo=%s&isFromApp=1&productType=3&successFlag=1"; //私募基金修改分红方式成功

    /**
     * Holds the same string as ROADSHOW further down.
     */
    public static String ROADSHOWMORE = H5BASE + "/home/roadshow?token=%s&isFromApp=1"; //路演广场更多
    public static String HOMEOPTIMIZATION = H5BASE + "/home/optimization?token=%s&isFromApp=1";//首页优选基金更多
    public static String HOMENEWFUND = H5BASE + "/home/newFund?token=%s&isFromApp=1";//首页最新基金更多
    public static String THEMEFUND = H5BASE + "/themeFund?token=%s&isFromApp=1"; // 主题精选
    public static String HOMEFIXEDINVESTMENT = H5BASE + "/home/fixedInvestment?token=%s&isFromApp=1";//首页定期投资计划更多
    public static String HOMEREGULARINTERVALS = H5BASE + "/home/regularIntervals?token=%s&isFromApp=1";//首页定期开放基金更多
    public static String HOMEINDEXZONE = H5BASE + "/home/indexZone?token=%s&isFromApp=1";//首页指数基金更多
    public static String HOMEANNUITY = H5BASE + "/home/annuity?token=%s&isFromApp=1";//首页年金养老更多
    /**
     * Slots are token, cid, columnCode, in that order.
     */
    public static String ROADSHOWDETAIL = H5BASE + "/home/roadshow/detail?token=%s&cid=%s&columnCode=%s&isFromApp=1";//路演直播详情

    /**
     * The three agreement pages share one path, differ only in the type value and take no
     * arguments.
     */
    public static String FACEAUTHAGREE1 = H5BASE + "/agreement?type=service";//人脸识别服务协议
    public static String FACEAUTHAGREE2 = H5BASE + "/agreement?type=policy";//人脸识别政策说明
    public static String FACEAUTHAGREE3 = H5BASE + "/agreement?type=cfca";//CFCA证书服务协议

    public static String SIGNRESULT = H5BASE + "/myReservation/eSign/signResult"; //电子签约结果
    public static String REDEEMSUBMITRESULT = H5BASE + "/positionDetails/privateRedeem/redeemSubmitResult"; //预约提交成功
    public static String TRANMATERIALS = H5BASE + "/myReservation/eSign/transactionFiles"; //认购资料
    public static String TOBESIGNMATERIALS = H5BASE + "/myReservation/toBeSignMaterialsBcxy"; //bcxy待签署资料
    /**
     * Ends at DRResultFlag= with no slot, so a flag value has to be appended to the string rather
     * than passed to String.format.
     */
    public static String DOUBLERECORDRESULT = H5BASE + "/myReservation/doubleRecordResult?DRResultFlag="; //录双录结果

    public static String CALICENSEMANAGE = H5BASE + "/CAlicenseManage"; //CA证书管理
    public static String CALICENSEAGREEMENT = H5BASE + "/CAlicenseAgreement"; //CA证书验证

    public static String HYOPTIMIZATION = H5BASE + "/private/hyOptimization?token=%s&isFromApp=1";//优选
    public static String SELECTEDINSTITUTIONS = H5BASE + "/private/selectedInstitutions?token=%s&isFromApp=1";//精选机构列表
    public static String PRIVATELIST = H5BASE + "/private/privateList?token=%s&isFromApp=1";//私募列表
    public static String ASSETMANAGEPLAN = H5BASE + "/private/assetManagePlan?token=%s&isFromApp=1";//资管计划
    public static String PRIVATEEQUITYCALENDAR = H5BASE + "/private/privateEquity/calendar?token=%s&isFromApp=1"; //私募分红日历
    public static String INVESTVIEWPOINT = H5BASE + "/private/invest/viewpoint/index?token=%s&isFromApp=1";//投资观点首页
    public static String ROADSHOW = H5BASE + "/home/roadshow?token=%s&isFromApp=1";//首页路演广场
    /**
     * Same path as ROADSHOW, with activeTab=3 preset.
     */
    public static String ROADSHOWMOREPRIVATE = H5BASE + "/home/roadshow?token=%s&activeTab=3&isFromApp=1";//更多私募路演活动
    public static String ROADSHOWDETAILPRIVATE = H5BASE + "/home/roadshow/survival?token=%s&actId=%s&isFromApp=1";//私募直播间
    public static String VIEWPOINTDETAIL = H5BASE + "/private/invest/viewpoint/detail?token=%s&cid=%s&columnCode=%s&isFromApp=1";//观点详情
    /**
     * ROADSHOWDETAILPRIVATE takes token then actId, while this template on the same path takes
     * actId then token. Passing arguments in the other template's order sends each value to the
     * wrong key.
     */
    public static String ROADSHOWSURVIVAL = H5BASE + "/home/roadshow/survival?actId=%s&token=%s&isFromApp=1";//公募直播间
    /**
     * The mgrCode slot comes before token.
     */
    public static String SELECTEDINSTITUTIONDETAIL = H5BASE + "/private/selectedInstitutionDetail?mgrCode=%s&token=%s&isFromApp=1";//精选机构详情


    public static String COMMONVIEWPDF = H5BASE + "/commonViewpdf";//通用pdf预览
    public static String RISKEVALUTION = H5BASE + "/authentication/riskEvaluation?token=%s&isFromApp=1";//风险测评
    /**
     * Differs from RISKEVALUTION only by the added type=1 parameter.
     */
    public static String RISKEVALUTIONRESULT = H5BASE + "/authentication/riskEvaluation?type=1&token=%s&isFromApp=1";//风险测评结果

    public static String INVESTCONFIRM = H5BASE + "/authentication/investConfirm?type=1&token=%s&isFromApp=1";//投资确认

    public static String IDENTITYAUTHENTICATION = H5BASE + "/identityAuthentication/uploadID?token=%s&isFromApp=1";//人脸识别
    public static String IDENTITYAUTHENTICATIONINFO = H5BASE + "/identityAuthentication/identityInfo?token=%s&isFromApp=1";//人脸信息

    public static String HYJJTODAYREVIEW = H5BASE + "/hyjj/today-review?token=%s&cid=%s&columnCode=%s&isFromApp=1";//今日路演回顾H5
    /**
     * Four slots in order: token, cid, columnCode, channelCode.
     */
    public static String MORNINGPAPER = H5BASE + "/home/morningPaper?token=%s&cid=%s&columnCode=%s&channelCode=%s&isFromApp=1";//早报
    /**
     * actId comes before token, and isFromRoadShowList=1 is fixed.
     */
    public static String LIVESHOWDETAIL = H5BASE + "/home/liveshow/detail?actId=%s&token=%s&isFromRoadShowList=1&isFromApp=1";//直播详情
    public static String INVESTORCERTIFICATION = H5BASE + "/investorCertification/index?token=%s&isFromApp=1";//投资者身份认定(C轨认证入口)

}
