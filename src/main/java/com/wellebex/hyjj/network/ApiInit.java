/*
 * Holds the server endpoint addresses the app's network layer calls, each as a public static final
 * String. Each one joins a relative path to one of three base addresses read from EnvConfig. Most
 * paths use BASE_URL; a few near the top and one further down use BASE_URL_NEW, and two use
 * GMBASE_URL. The values are set once when the class initializes, so a change of environment is
 * made in EnvConfig rather than here. There are no methods or mutable fields, and callers only
 * read the constants.
 */
package com.wellebex.hyjj.network;

import com.wellebex.hyjj.app.EnvConfig;

/**
 * 接口地址
 */

public class ApiInit {

    /**
     * 接口地址
     */
    public static final String BASE_URL = EnvConfig.BASE_URL;
    /**
     * Keep these base fields above every endpoint: static initializers run in textual order, and
     * reading a same-class field by simple name before its declaration is a compile error unless
     * that field is a constant variable. Paths are joined with no separator, so each base must end
     * in '/': a base "H/" plus "open/register" gives "H/open/register", while a base "H" would
     * give "Hopen/register".
     */
    public static final String BASE_URL_NEW = EnvConfig.BASE_URL_NEW;// 新接口
    /**
     * Only NATIONSECRETDEALNSUSER and NATIONSECRETTRADE are built on this base, so changing it
     * moves just those two endpoints. The other nationSecret paths stay on BASE_URL.
     */
    public static final String GMBASE_URL = EnvConfig.GMBASE_URL; //国密接口地址

    //****************公共接口和新接口
    public static final String CHECKVERSIONNEWUP = BASE_URL_NEW + "hyf/httpzk-api/maintenance/up"; // 新版本维护ip地址
    public static final String FDPROCEDURECONF = BASE_URL_NEW + "hyf/product-api/fdprocedureconf"; //app静态配置
    /**
     * This path sits directly under BASE_URL_NEW with no "hyf/" segment. It is appended exactly as
     * written, including its spelling, so renaming it here changes the address that is requested.
     */
    public static final String FINDMTENANC = BASE_URL_NEW + "miant/findmtenanc"; // web维护ip地址

    //****************公共接口
    public static final String CHECKH5VERSIONNEW = BASE_URL + "fdicon/updateWebview";   //H5版本检查升级
    /**
     * The constant name gives no hint of the service. The address is decided entirely by the
     * "accnt/notification/count" path on BASE_URL.
     */
    public static final String COUNT = BASE_URL + "accnt/notification/count";//通知角标小红点
    public static final String QUERYELECVIEWS = BASE_URL + "trade/queryPriOrderListCount";//检查是否生成电子协议

    //***************开户登录验证等模块
    //开户         <<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final String REGISTERSENDMESSAGE = BASE_URL + "open/registerSendMessage";//获取验证码
    public static final String REGISTER = BASE_URL + "open/register";//注册
    public static final String LOGINSENDMESSAGE = BASE_URL + "open/loginSendMessage";//获取验证码
    public static final String LOGINMESSAGE = BASE_URL + "open/loginMessage";//校验验证码
    public static final String LOGINPASSWORD = BASE_URL + "open/loginPassword";//登录
    /**
     * Logout lives under "login/", while the other entries in this group live under "open/". The
     * first path segment, not the section banner, decides which server area a request reaches.
     */
    public static final String LOGOUT = BASE_URL + "login/logout";//退出登录
    public static final String SENDMESSAGE = BASE_URL + "pubs/message/sendMessage";//发送验证码
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //账号安全       <<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final String MODIFYBTELNO = BASE_URL + "accnt/modifyTelNo";//更换手机号 旧号的验证码
    public static final String MODIFYLOGINPWD = BASE_URL + "accnt/modifyLoginPassword";//修改登录密码
    public static final String MODIFYTRADEPWD = BASE_URL + "accnt/modifyTradePassword";//修改交易密码
    public static final String CUSTPWDYZM = BASE_URL + "accnt/custpwdyzm";//验证旧手机号页面数据
    /**
     * These three constants carry the same inline description but point to three different paths.
     * The path alone decides which server action runs, so a caller must pick by path.
     */
    public static final String SETPWDSENDMESSAGE = BASE_URL + "open/setPasswordSendMessage";//获取验证码
    public static final String OUTSENDMESSAGE = BASE_URL + "open/outSendMessage";//获取验证码
    public static final String OUTSENDMESSAGECHECK = BASE_URL + "open/outSendMessageCheck";//获取验证码
    public static final String FORGETPWDPRE = BASE_URL + "open/forgetPasswordPre";//忘记密码
    public static final String FORGETPWD = BASE_URL + "open/forgetPassword";//忘记密码通过手机验证码
    public static final String SETLOGINPWD = BASE_URL + "open/setPassword";//输入密码
    public static final String SETPWDPRE = BASE_URL + "open/setPasswordPre";//输入密码
    /**
     * Both trade-password setters end in "setTradePassword"; only the leading segment ("open/"
     * here, "accnt/" on the next line) tells them apart. Swapping the two constants would send the
     * request to the other service area.
     */
    public static final String SETTRADEPWD = BASE_URL + "open/setTradePassword";//开户设置交易密码
    public static final String SETTRADEPWDNEW = BASE_URL + "accnt/setTradePassword";//忘记交易密码
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //消息通知角标<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final String NOTIFICATIONQUERY = BASE_URL + "accnt/selectHomeNotice";//      消息通知list
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //首页Tab     <<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static final String HOMEBANNER = BASE_URL + "sys/banner";
    public static final String FINDYEARBILL2022 = BASE_URL + "yearbill/findyearbill2022";
    /**
     * Like the other BASE_URL entries in this group, the address is fixed at class initialization.
     * Any request parameters, such as the key mentioned nearby, must be supplied by the caller and
     * are not part of this string.
     */
    public static final String FINDFDICONFUNCTIONBYFDID = BASE_URL + "fdicon/findfdiconfunctionbyfdid";//动态配置新接口
    public static final String CREATYEARSTATICTRANSMIT = BASE_URL + "query/creatYearstaticTransmit";//新版投资报告接口
    public static final String FUNDINVESTMENTSTRATEGY = BASE_URL + "portrait/fundInvestmentStrategy";//司南理财轨迹 参数key
    //等 ；5 公募基金  /6 私募基金
    public static final String SUBJECTFUNDLIST = BASE_URL + "subjectfund/subjectFundList";//精品专栏的数据
    public static final String RECOMMENDPRIVATEPRODLIST = BASE_URL + "portrait/recommendPrivateProdList";  //客户配置适合的私募产品
    public static final String HOMERECOMMENDFUNDLIST = BASE_URL + "optimal/homeRecommendFundList";  //批量导入产品推荐接口，私募产品
    public static final String PRIVATEPRODHOME = BASE_URL + "portrait/privateProdHome";//私募首页
    public static final String PRIVATEPRODLIST = BASE_URL + "portrait/privateProdList";//私募首页
    public static final String GETPRIPRODSTATUS = BASE_URL + "snowBallProd/getPriProdStatus"; //查询认申购限制条件
    public static final String QUERYSOLRPRIVPRODINFO = BASE_URL + "query/querySolrPrivProdInfo";  //私募基金高级搜索
    public static final String QUERYSOLRINFOPUB = BASE_URL + "query/querySolrInfo"; //私募基金高级搜索项目

    public static final String PRIVATEPRODCONTROL = BASE_URL + "portrait/privateProdControl";  //气泡权限接口
    public static final String ADDINVESTORFLAG = BASE_URL + "portrait/addInvestorFlag";
    public static final String QUERYTOPMODELLIST = BASE_URL + "home/queryTopModelList";//查询为你匹配的榜首，前3模型
    public static final String QUERYMODELLIST = BASE_URL + "home/queryModelList"; //查询 发现同频的模型
    public static final String QUERYBASEMODELLIST = BASE_URL + "home/queryBaseModelList"; //更多同频模型
    public static final String INTELLIGENTSELECTFUND = BASE_URL + "home/intelligentSelectFund"; //  司南优选单只基金
    public static final String NEWFUNDLISTPAGE = BASE_URL + "home/newFundListPage"; //司南号新建议查询
    public static final String QUERYTOPICPLANFUNDBYPAGENEW = BASE_URL + "query/queryTopicPlanFundByPageNew";//添加实施方案的之前查询主题基金接口。
    /**
     * This path is identical to RISKMATCH further down. The two constants hold equal strings built
     * independently, so editing one path leaves the other unchanged.
     */
    public static final String QUERYCUSTTHEMEMATCH = BASE_URL + "query/queryCustThemeMatch";//系统个性化对应主题，产品组合——调仓建议页
    public static final String QUERYTRADEPLAN = BASE_URL + "query/queryTradePlan";//实施方案查询接口
    public static final String ACCOUNTCENTERLIST = BASE_URL + "accnt/accountCenterList";//账户中心楼层的排序接口
    public static final String QUERYCUSTTOTALASSET = BASE_URL + "balance/queryCustTotalAsset";  //查询用户资产
    public static final String QUERYCUSTINFOLIGHT = BASE_URL + "query/queryCustInfoLight";  // 用户基本信息查询

    /**
     * UPLOADCERT and SAVECERT are separate endpoints under "open/". Each constant only supplies an
     * address; whether the upload must come before the save is decided by the code that calls
     * them.
     */
    public static final String UPLOADCERT = BASE_URL + "open/uploadCertNew";// 上传图片
    public static final String SAVECERT = BASE_URL + "open/saveCertNew";// 提交认证信息
    public static final String AUTHENTICATION = BASE_URL + "open/authentication";//获取待认证基本信息
    public static final String CERTVIEW = BASE_URL + "custComment/certView";//获取身份认证信息
    public static final String QUERYPROVINCEANDCITY = BASE_URL + "open/queryProvinceAndCity";  //查询个人信息省市县
    public static final String QUERYADDRLIST = BASE_URL + "open/queryAddrList";//常驻地和通讯地市区街道查询

    public static final String HOTCITYLIST = BASE_URL + "pubs/hotCityList";//热门城市查询

    public static final String QUERYCOUNTRIESINWORLD = BASE_URL + "query/queryCountriesInworld";  //国家和地区信息查询

    public static final String QUERYAVAILPAYCHANNELINFO = BASE_URL + "query/queryAvailPayChannelInfo";//查询可用渠道快捷支付

    public static final String QUERYCUSTBANKCARD = BASE_URL + "query/queryCustBankCard";//客户银行卡查询
    public static final String QUERYCASHBALANCEANDCARD = BASE_URL + "query/queryCashBalanceAndCard";//现金查询
    public static final String CLOSEBANKCARDNEW = BASE_URL + "accnt/closeBankCardNew";//解除银行卡绑定
    public static final String CHANGEBANKCARDINFO = BASE_URL + "accnt/changeBankCardInfo";//银行卡丶 名称的更改
    public static final String GETBANKBRANCH = BASE_URL + "accnt/getBankBranch";//获取支行名称
    public static final String FINDCUSTBDYAPIPAYACCOUNT = BASE_URL + "query/findCustBdyApiPayAccount";//查询承接中心 和银行编码的关系
    /**
     * The address is the same for every card number. The card data has to travel in the request
     * body or parameters set up by the caller.
     */
    public static final String QUERYBANKCARDBIN = BASE_URL + "open/queryBankCardBin";//银行卡卡号查询银行
    public static final String NEWOPENBANKCARD = BASE_URL + "accnt/newOpenBankCard";//绑定银行卡
    public static final String RESIGNBANKCARD = BASE_URL + "accnt/reSignBankCard";//签约银行卡
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    /**
     * 首页接口
     */
    public static final String FINDINVESTVENT = BASE_URL + "home/findInvestVent";  //查询内容事件
    /**
     * The current and historical weather endpoints differ only by "His" in the last path segment,
     * so a typo here would quietly point one at the other's neighbour path.
     */
    public static final String INVESTWEATHER = BASE_URL + "home/investWeather";   //投资天气
    public static final String INVESTHISWEATHER = BASE_URL + "home/investHisWeather";   //投资天气历史
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>


    /**
     * 交易<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */

    //可用于现金流的产品查询
    public static final String QUERYTRADECASHPRODUCTNEW = BASE_URL + "query/queryTradeCashProductNew"; //可用于现金流的产品查询

    /**
     * This entry sits under the trade banner but its path starts with "home/". Section banners in
     * this class are only comments and have no effect on any value.
     */
    public static final String MODELDETAIL = BASE_URL + "home/modelDetail"; //   模型操作记录

    public static final String TRADEFLOWHISTORY = BASE_URL + "query/queryTradeFlowHistoryNew";//   查询3个月的历史交易1+
    public static final String PRECHECKTRADEPASSWORD = BASE_URL + "pubs/preCheckTradePassword";//交易密码校验
    public static final String HISTORYPROFIT = BASE_URL + "home/historyProfit";//   历史收益率2+
    public static final String FINDRATEBYMODELID = BASE_URL + "home/findRateByModelId";//  模型操作历史运行净值数据3+

    public static final String QUERYREPLACEFUNDLIST = BASE_URL + "trade/queryReplaceFundList";//    查询替换基金列表
    public static final String QUERYSWITCHFUNDLIST = BASE_URL + "trade/querySwitchFundList";//查询可以转换的现金管理类
    public static final String COMPOSEBUY = BASE_URL + "trade/composeBuy";//    创建作废购买
    public static final String QUERYFUNDRISKFILE = BASE_URL + "trade/queryFundRiskFile";//    投资者购买风险测评文件下载
    public static final String GENERATETOKEN = BASE_URL + "pubs/generateToken";//    创建密码控件Token 3
    public static final String QUERYFUNDLIMIT = BASE_URL + "trade/queryFundLimit";//    查询基金申购限制
    public static final String QUERYFUNDCHARGE = BASE_URL + "trade/queryFundCharge";//    查询基金费率
    /**
     * COMPOSEHOLD and COMPOSEHOLDDETAIL share a description but end in "composeHold" and
     * "composeHoldDetail". The detail constant is not derived from the base one.
     */
    public static final String COMPOSEHOLD = BASE_URL + "trade/composeHold";//    持仓分布查询
    public static final String COMPOSEHOLDDETAIL = BASE_URL + "trade/composeHoldDetail";//    持仓分布查询
    public static final String COMPOSESALE = BASE_URL + "trade/composeSale";//    持仓赎回
    public static final String COMPOSEADJUST = BASE_URL + "trade/composeAdjust";//  创建作废调仓
    public static final String SAVEINCOMERATEREMIND = BASE_URL + "trade/saveIncomeRateRemind";
    public static final String FUNDPROPERTYLIST = BASE_URL + "pubs/queryFundPropertyList";
    public static final String BRANCHCOMPANYLIST = BASE_URL + "query/queryBranchCompanyList";
    public static final String TODOLIST = BASE_URL + "query/queryCustToDoList";
    public static final String QUERYCUSTCOOLINGVSIT = BASE_URL + "query/queryCustCoolingList";
    public static final String FINDTRADETODOCOUNTPRIVBYCUSTID = BASE_URL + "query/findTradeToDoCountPrivByCustId";//查询最新的私募待办
    public static final String WHETHERHOLDPRIBALANCE = BASE_URL + "portrait/whetherHoldPriBalance";//查询用户在私募中是否有持仓
    public static final String QUERYCUSTTOTALASSETFLAG = BASE_URL + "balance/queryCustTotalAssetFlag";//查询用户nacp中资产
    public static final String ADDMODIFYCUSTCOOLINGVISIT = BASE_URL + "query/addModifyCustCoolingVisit";//新增私募基金冷静调查信息
    public static final String CUSTCOOLINGVISITDO = BASE_URL + "query/custCoolingVisitDo";//查询私募待办详情
    public static final String QUERYCUSTTODOCOUNT = BASE_URL + "query/queryCustTodoCount";//底部待办红点
    public static final String CUSTCOOLINGVISITDETAIL = BASE_URL + "query/custCoolingVisitDetail";//查询冷静期调查报告
    /**
     * The path keeps its leading capital "D" exactly as written. This class does no case
     * normalization, so the string is requested as it stands.
     */
    public static final String DONECUSTTODOLIST = BASE_URL + "query/DoneCustToDoList";//待办过的风险等级问卷调查或私募基金冷静期调查
    public static final String RISKWARNINGSIGN = BASE_URL + "trade/riskWarningSign";//视频见证页风险提示
    /**
     * This holds the same address as QUERYCUSTTHEMEMATCH ("query/queryCustThemeMatch"), so both
     * names reach one endpoint. They stay equal only while both literals are kept in step.
     */
    public static final String RISKMATCH = BASE_URL + "query/queryCustThemeMatch";//风险等级匹配标识 问卷调查
    public static final String FEEDBACK = BASE_URL + "comment/newFeedback";//意见反馈
    public static final String CUSTFUNDINFO = BASE_URL + "query/queryCustFundInfo";
    public static final String EDITCUSTFUNDINFOLIST = BASE_URL + "trade/editCustFundInfoList";
    public static final String IMPORTCUSTBALANCE = BASE_URL + "query/importCustBalance";
    public static final String ADDCUSTFUNDINFONEW = BASE_URL + "trade/addCustFundInfoNew";
    public static final String ADDCUSTFUNDINFO = BASE_URL + "trade/addCustFundInfo";
    public static final String DELETECUSTFUNDINFO = BASE_URL + "trade/deleteCustFundInfoNew";
    public static final String CHECKLOGINPASSWORD = BASE_URL + "accnt/checkLoginPassword";//校验登录密码
    public static final String QUERYSUPERMARKETLIST = BASE_URL + "query/querySuperMarketList";//自建投持仓
    public static final String QUERYFUNDMANAGERINFO = BASE_URL + "query/queryFundManagerInfo";//自建投持仓基金经理信息查询

    public static final String PUBPARAKEY = BASE_URL + "pub/pub/para/key"; //公用参数查询
    public static final String TRADEDETAIL = BASE_URL + "query/tradeDetailNew"; //交易详情
    public static final String TRADEDETAILREDEMPTION = BASE_URL + "query/tradeDetailRedemption"; //交易详情 赎回
    public static final String ROBOTRADEDETAIL = BASE_URL + "trade/roboAdvisorTradeDetail";//交易撤单确认页
    /**
     * CANCELFUND and COMPOSECANCEL share a description but target "trade/cancelFund" and
     * "trade/composeCancel". Which one a caller uses selects a different server action.
     */
    public static final String CANCELFUND = BASE_URL + "trade/cancelFund";//撤单
    public static final String COMPOSECANCEL = BASE_URL + "trade/composeCancel";//撤单
    public static final String QUERYPROFITTIPS = BASE_URL + "accnt/queryProfitTips";
    public static final String SAVEPROFITTIPS = BASE_URL + "accnt/saveProfitTips";
    public static final String QUERYCUST = BASE_URL + "investorChg/queryCust";
    public static final String QUERYCUSTOMERINFO = BASE_URL + "trade/queryCustomerInfo";//查询需视频见证信息
    /**
     * TXFACECHECK shares the "tengxun/" prefix with the two OCR endpoints below. All three are
     * plain BASE_URL paths like the rest.
     */
    public static final String TXFACECHECK = BASE_URL + "tengxun/txfacecheck";//人脸筛选
    public static final String SAVEAUTOGRAPHRESULT = BASE_URL + "trade/saveAutographResult";//保存视频见证返回信息
    /**
     * The description repeats the one on SAVEAUTOGRAPHRESULT, but the path is
     * "trade/sendSmsTtdCheck". That path is also distinct from the code-checking endpoint on the
     * next line.
     */
    public static final String SENDSMSTTDCHECK = BASE_URL + "trade/sendSmsTtdCheck";//保存视频见证返回信息
    public static final String TTDCHECKSMSCODE = BASE_URL + "trade/checkSmsAndTradeCode";//校验短信验证码
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //路演
    public static final String ROADSSHOWLIST = BASE_URL + "roadsshow/findLyHome";//路演list

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>


    //新闻资讯<<<<<<<<<<<<<<<<<<<<<<<<<<<

    public static final String GETHOMEICON = BASE_URL + "homefinan/homeicon";  //每日必投>>应用分区
    /**
     * GETHOMEICON and GETHOMEICONALL differ only by the "All" suffix on the last segment, and each
     * is a separate address.
     */
    public static final String GETHOMEICONALL = BASE_URL + "homefinan/homeiconAll";  //新版app 全部

    public static final String FINDFRONTCMSINFOS = BASE_URL + "cmsinformation/findFrontCmsInfos";  //每日必投>>我的收藏
    public static final String GETCOLUMNLIST = BASE_URL + "cmsinformation/getZXYDColumnList";  //添加专栏
    public static final String FINDCMSINFOS = BASE_URL + "cmsinformation/findCmsInfos";  //我的专栏文章列表

    public static final String FINDCMSDETAIL = BASE_URL + "cmsinformation/findCmsDetail";  //新闻详情

    /**
     * INSERTCMSLOG carries the same description as FINDCMSDETAIL but targets "insertCmsLog". It is
     * a different endpoint from the detail query.
     */
    public static final String INSERTCMSLOG = BASE_URL + "cmsinformation/insertCmsLog";  //新闻详情


    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //应用<<<<<<<<<<<<<<<<<<<<<<<<<<<

    public static final String OCRIDCARD = BASE_URL + "tengxun/txocridcard"; //OCR 识别身份证
    public static final String OCRBANKCARD = BASE_URL + "tengxun/txocrbank"; //OCR 识别银行卡
    public static final String QUERYVIDEOTEMPLATE = BASE_URL + "trade/queryVideoTemplate"; //视频见证
    public static final String VIDEOCALLBACKFUN = BASE_URL + "trade/videoCallBackFun";//提交视频回调信息

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>


    //基金认购适当性<<<<<<<<<<<<<<<<<<<<<<<

    public static final String QUERYFETCHOWNERMGR = BASE_URL + "productSubscribe/fetchOwnerMgr";//归属销售查询
    public static final String QUERYAUTHSTATUS = BASE_URL + "productSubscribe/fetchInvestorAuthStatus";//投资者认证状态查询
    public static final String CANCELAUTH = BASE_URL + "productSubscribe/cancelInvestorAuth";//取消投资者认证
    public static final String AUTHCONFIRM = BASE_URL + "productSubscribe/professionalInvestorAuthConfirm";//专业投资者认证申请
    public static final String QUERYAUTHRESULT = BASE_URL + "productSubscribe/fetchInvestorAuthResult";//专业投资者结果查询
    public static final String INVESTORAUTH = BASE_URL + "productSubscribe/investorAuth";//投资者认证

    public static final String QUERYFUNDLISTTYPE = BASE_URL + "pubs/queryFundPropertyListType";//回溯调仓 基金属性查询

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>


    //我的获取
    public static final String GETMONTHLYBILL = BASE_URL + "statscustquery/selectStaCustIncomePagination";    //月账单
    public static final String QUERYCUSEVERYMONTHINCOME = BASE_URL + "statscustquery/queryCusEveryMonthIncome";  //查询12个月的收益总和
    public static final String QUERYCUSEVERYDAYINCOME = BASE_URL + "statscustquery/queryCusEveryDayIncome";  //查询30天的收益
    public static final String QUERYCURRASSETBYCUS = BASE_URL + "statscustquery/queryCurrAssetByCus";  //获取最新资产总额和当天收益

    /**
     * The three asset-flow constants differ only in their fixed last segment ("/1", "/2", "/3").
     * Each is a complete address, not a template, so a caller needing another value has to build
     * its own string from BASE_URL.
     */
    public static final String QUERYASSETFLOWPUBLIC = BASE_URL + "statscustquery/queryAssetFlow/1";  //基金资产流水
    public static final String QUERYASSETFLOWPRIVATE = BASE_URL + "statscustquery/queryAssetFlow/2";  //基金资产流水
    public static final String QUERYASSETFLOWALL = BASE_URL + "statscustquery/queryAssetFlow/3";  //基金资产流水

    //电子协议
    public static final String QUERYTTDSIGNMATR = BASE_URL + "trade/queryTtdSignMatr"; //查询电子协议
    public static final String QUERYREDMTTDSIGNMATR = BASE_URL + "trade/queryRedmTtdSignMatr"; //查询电子协议 赎回申请

    //国密接口
    public static final String NATIONSECRETDEALNSUSER = GMBASE_URL + "nationSecret/dealNsUser"; //国密新开户查询
    public static final String NATIONSECRETQUERYNSSTATUS = BASE_URL + "nationSecret/queryNsStatus"; //国密分支
    public static final String NATIONSECRETUPDATENSUSER = BASE_URL + "nationSecret/updateNsUser"; //更新国密状态
    public static final String NATIONSECRETTRADE = GMBASE_URL + "nationSecret/commont/transmit"; //公共国密全通

    public static final String FUNDACCOUNT = BASE_URL + "query/cus/queryTransBankByCus";  // 基金账户

    public static final String INSERTRELEVANT = BASE_URL + "relevant/insertRelevant";
    public static final String QUERYLATELYLIVEDETAIL = BASE_URL + "balance/queryLatelyLiveDetail";  // 私募 直播查询
    public static final String QUERYHOMELIVELIST = BASE_URL + "query/queryHomeLiveList";  //直播回调参数

    public static final String QUERYWEBFUNDSTATUS = BASE_URL + "pubs/queryWebFundStatus";  //风险测评查询接口
    public static final String QUERYCUSINCOMEDETAIL = BASE_URL + "income/queryCustIncomeDetail"; //查询客户基金累计收益

    public static final String INVESTORUPLOADFILE = BASE_URL + "productSubscribe/investorUploadFile"; //认证文件上传
    public static final String INVESTORDELFILE = BASE_URL + "productSubscribe/investorDeleteFile";  //文件删除
    public static final String CUSTINVESTORAUTH = BASE_URL + "productSubscribe/custInvestorAuth"; // 提交认证申请(修改)

    /**
     * This is the only endpoint outside the top block that uses BASE_URL_NEW. Its
     * "hyf/httpzk-api/" prefix matches the maintenance endpoint there.
     */
    public static final String QUERYHOMEICON = BASE_URL_NEW + "hyf/httpzk-api/prirevisioncon/queryhomeiconPk";//私募基金首页头部展示商品列表

    public static final String FINDHOMELIVELIST = BASE_URL + "priv/prod/findHomeLiveList";//    协会公示详情

    public static final String PRIVPRODCATEGORY = BASE_URL + "pri/optimal/recommendProd";// 首页fof

    public static final String ORGANHOMELIST = BASE_URL + "pri/optimal/organHomeList";// 首页

    public static final String FINDHOMECMSDATA = BASE_URL + "roadsshow/findhomecmsdata";// 首页楼层 精品专栏

    public static final String HOMECMSZXLIST = BASE_URL + "cmsinformation/homeCmsZxList";//首页楼层 (底部)公募部分的信息

    public static final String PRIFEEDBACKCLOSE = BASE_URL + "custprifeedback/priFeedbackClose";//购买详情反馈列表查询
    /**
     * The count endpoint and the separate bury endpoint below both sit under "custprifeedback/".
     * Each action has its own constant, and none is derived from another.
     */
    public static final String ADDPRIFEEDBACKCLOSECOUNT = BASE_URL + "custprifeedback/addPriFeedbackCloseCount";//点赞和点踩
    public static final String ADDCUSTPRIFEEDBACKBURY = BASE_URL + "custprifeedback/addCustPriFeedbackBury";//点踩
    public static final String ADDCUSTPRIFEEDBACK = BASE_URL + "custprifeedback/addCustPriFeedback";//评价

    public static final String FETCHINVESTORAUTHNOVEMBERREDDOT = BASE_URL + "productSubscribe/fetchInvestorAuthNovemberRedDot";//红点弹框判断

    public static final String GETFUNDLABELLIST = BASE_URL + "cond/fund/getFundLabelList";//公募模糊搜索的标签

    public static final String POPCHECK = BASE_URL + "productSubscribe/popCheck";//气泡检查

    public static final String OPENSCREENADVERT = BASE_URL + "sys/openScreenAdvert";// 开启页广告

    public static final String POPUPWINDOWADVERT = BASE_URL + "sys/popUpWindowAdvert";// 主页弹框广告

    /**
     * The two private-fund recommendation lists share the "priv/prod/" prefix with
     * FINDHOMELIVELIST above. They differ only in their last segment.
     */
    public static final String GETPRODCOMPANYRECLIST = BASE_URL + "priv/prod/getProdCompanyRecList";//私募基金重磅推荐
    public static final String GETPRODHOTSALELIST = BASE_URL + "priv/prod/getProdHotSaleList";//私募基金热卖推荐

    public static final String CHECKCUSTHAVECHANNELCODE = BASE_URL + "query/checkCustHaveChannelCode";//检查客户是否有自己的渠道码
    public static final String GETCUSTCHANNELCODEINFO = BASE_URL + "query/getCustChannelCodeInfo";//获取邀请码 获取相关信息
    public static final String GETMYINVITECUSTINFO = BASE_URL + "query/getMyInviteCustInfo";//查询我邀请的人

    /**
     * The trailing "/2" is part of the constant, so every request through this name uses that
     * fixed segment. A different terminal type would need a separately built string.
     */
    public static final String FINDRECORDNUMBERBYPHONETYPE = BASE_URL + "accnt/findRecordNumberByPhoneType/2";//根据终端类型查询备案号
    /**
     * The second endpoint in this pair takes no fixed suffix. Whatever identifier it needs must be
     * supplied by the caller outside this string.
     */
    public static final String FINDRECORDNUMERWEBURL = BASE_URL + "accnt/findRecordNumerWebUrl";//根据备案号查询对应备案跳转地址



}
