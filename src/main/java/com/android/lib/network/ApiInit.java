/*
 * Holds the server endpoint addresses as string constants, each built once, when the class
 * initializes, by appending a relative path to EnvConfig.BASE_URL. The paths carry no leading
 * slash, so BASE_URL must end in '/'. A base ending in '/api/' plus 'open/register' gives
 * '/api/open/register', while a base without the slash would run the segments together as
 * 'apiopen/register'. When one of these strings is passed as doPost's url, it also starts the
 * response-cache key, so two constants with identical text share cached responses.
 */
package com.android.lib.network;

import com.wellebex.hyjj.app.EnvConfig;

/**
 * There are no instances or methods, only public static final Strings grouped under section
 * comments. The route each constant reaches is set by its path prefix (open/, accnt/, pubs/,
 * home/, portrait/, trade/, content/, query/), not by the section it sits in.
 */
public class ApiInit {
    /**
     * UATLINE, TESTLINE and OFFLINE feed no endpoint here. Every environment is the app's server,
     * named by its setting (EnvConfig).
     */
    public static final String UATLINE = EnvConfig.BASE_URL;//测试环境
    /**
     * TESTLINE holds exactly the same text as UATLINE, OFFLINE and BASE_URL, so code that picks
     * between these names still reaches one server; changing the server means changing
     * EnvConfig.BASE_URL.
     */
    public static final String TESTLINE = EnvConfig.BASE_URL;//测试环境
    /**
     * Its trailing comment and TESTLINE's name different environments, yet both hold
     * EnvConfig.BASE_URL, so a test such as OFFLINE.equals(TESTLINE) is always true and cannot
     * tell environments apart.
     */
    public static final String OFFLINE = EnvConfig.BASE_URL;//正式环境

    //正式环境
    public static final String BASE_URL = EnvConfig.BASE_URL;

    //=================公共接口==============
    //获取token
    public static final String GENERATETOKEN = BASE_URL + "pubs/generateToken";
    //获取省和城市
    public static final String QUERYPROVINCEANDCITY = BASE_URL + "open/queryProvinceAndCity";

    //=================注册登录接口==============
    //身份认证
    public static final String AUTHENTICATION = BASE_URL + "open/authentication";
    //退出登录
    public static final String LOGOUT = BASE_URL + "login/logout";
    //检查APP版本
    public static final String CHECKVERSIONNEW = BASE_URL + "sys/checkVersionNew";
    //查询公告列表新
    public static final String QUERYNOTICELISTNEW = BASE_URL + "query/queryNoticeListNew";
    //注册发送短信验证码
    public static final String REGISTERSENDMESSAGE = BASE_URL + "open/registerSendMessage";
    //注册
    public static final String REGISTER = BASE_URL + "open/register";
    //登录短信登录
    public static final String LOGINMESSAGE = BASE_URL + "open/loginMessage";
    //登录密码登录
    public static final String LOGINPASSWORD = BASE_URL + "open/loginPassword";
    //获取待办事项数量
    public static final String QUERYCUSTTODOCOUNT = BASE_URL + "query/queryCustTodoCount";

    //=================查询持仓接口==============
    //客户投资策略
    public static final String FUNDINVESTMENTSTRATEGY = BASE_URL + "portrait/fundInvestmentStrategy";
    //查询客户总资产接口
    public static final String QUERYCUSTTOTALASSET = BASE_URL + "balance/queryCustTotalAsset";
    //查询客户交易明细接口
    public static final String TRADEFLOWHISTORY = BASE_URL + "query/queryTradeFlowHistoryNew";
    //查询交易详情
    public static final String TRADEDETAIL = BASE_URL + "query/tradeDetailNew";
    //查询历史收益
    public static final String HISTORYPROFIT = BASE_URL + "home/historyProfit";
    //线上交易-组合买入
    public static final String COMPOSEBUY = BASE_URL + "trade/composeBuy";
    //线上交易-组合卖出
    public static final String COMPOSESALE = BASE_URL + "trade/composeSale";
    //线上交易-组合持仓
    public static final String COMPOSEHOLD = BASE_URL + "trade/composeHold";
    //线上交易-组合持仓明细
    public static final String COMPOSEHOLDDETAIL = BASE_URL + "trade/composeHoldDetail";
    //线上交易-组合撤销
    public static final String COMPOSECANCEL = BASE_URL + "trade/composeCancel";
    //线上交易-组合调整
    public static final String COMPOSEADJUST = BASE_URL + "trade/composeAdjust";
    //查询智能投顾交易详情
    public static final String ROBOTRADEDETAIL = BASE_URL + "trade/roboAdvisorTradeDetail";
    //撤单
    public static final String CANCELFUND = BASE_URL + "trade/cancelFund";

    //发送短信验证码
    public static final String SENDMESSAGE = BASE_URL + "pubs/message/sendMessage";
    //新增客户基金信息
    public static final String ADDCUSTFUNDINFONEW = BASE_URL + "trade/addCustFundInfoNew";
    //删除客户基金信息
    public static final String DELETECUSTFUNDINFO = BASE_URL + "trade/deleteCustFundInfoNew";
    //编辑客户基金信息列表
    public static final String EDITCUSTFUNDINFOLIST = BASE_URL + "trade/editCustFundInfoList";

    //=================查询接口==============
    //完成客户待办事项
    public static final String DONECUSTTODOLIST = BASE_URL + "query/DoneCustToDoList";
    //查询客户基金信息
    public static final String CUSTFUNDINFO = BASE_URL + "query/queryCustFundInfo";
    //查询全球支持国家列表信息
    public static final String QUERYCOUNTRIESINWORLD = BASE_URL + "query/queryCountriesInworld";
    //查询客户银行卡信息
    public static final String QUERYCUSTBANKCARD = BASE_URL + "query/queryCustBankCard";
    //查询超市列表信息
    public static final String QUERYSUPERMARKETLIST = BASE_URL + "query/querySuperMarketList";
    //查询私募产品信息
    public static final String QUERYSOLRPRIVPRODINFO = BASE_URL + "query/querySolrPrivProdInfo";
    //查询交易计划
    public static final String QUERYTRADEPLAN = BASE_URL + "query/queryTradePlan";
    //查询现金产品信息
    public static final String QUERYTRADECASHPRODUCTNEW = BASE_URL + "query/queryTradeCashProductNew";
    //查询可转换基金列表
    public static final String QUERYSWITCHFUNDLIST = BASE_URL + "trade/querySwitchFundList";
    //查询基金风险文件
    public static final String QUERYFUNDRISKFILE = BASE_URL + "trade/queryFundRiskFile";
    //查询基金经理信息
    public static final String QUERYFUNDMANAGERINFO = BASE_URL + "query/queryFundManagerInfo";
    //查询行情信息
    public static final String QUERYTRADEMARKETQUOTE = BASE_URL + "query/queryTradeMarketQuote";
    //查询客户冷静期回访列表
    public static final String QUERYCUSTCOOLINGVSIT = BASE_URL + "query/queryCustCoolingList";
    //查询客户基本信息
    public static final String QUERYCUSTINFOLIGHT = BASE_URL + "query/queryCustInfoLight";
    //查询现金余额及银行卡
    public static final String QUERYCASHBALANCEANDCARD = BASE_URL + "query/queryCashBalanceAndCard";
    //查询产品限制信息
    public static final String QUERYFUNDLIMIT = BASE_URL + "trade/queryFundLimit";
    //查询产品费用计算信息
    public static final String QUERYFUNDCHARGE = BASE_URL + "trade/queryFundCharge";
    //查询可替换基金列表
    public static final String QUERYREPLACEFUNDLIST = BASE_URL + "trade/queryReplaceFundList";
    //查询微信基金推荐
    public static final String QUERYWECHATFUNDRECOMMEDATION = BASE_URL + "pubs/queryWechatFundRecommedation";
    //查询页面广告信息
    public static final String QUERYRECOMMENDBANNER = BASE_URL + "content/queryRecommendBanner";
    //查询电子文档
    public static final String QUERYELECVIEWS = BASE_URL + "trade/queryElecViews";
    //查询栏目内容
    public static final String CONTENTCOLUMNID = BASE_URL + "content/no/content/contentColumnId";
    //查询公告详情
    public static final String CONTENTCOLUMNIDDETAIL = BASE_URL + "query/queryNoticeInfo";
    //查看证件
    public static final String CERTVIEW = BASE_URL + "custComment/certView";
    //查询客户待办列表
    public static final String TODOLIST = BASE_URL + "query/queryCustToDoList";
    //查询客户适当性匹配信息
    public static final String RISKMATCH = BASE_URL + "query/queryCustThemeMatch";
    //查询投资主题列表信息
    public static final String QUERYTOPICPLANFUNDBYPAGENEW = BASE_URL + "query/queryTopicPlanFundByPageNew";
    //导入客户账户余额信息
    public static final String IMPORTCUSTBALANCE = BASE_URL + "query/importCustBalance";
    //客户冷静期回访确认
    public static final String CUSTCOOLINGVISITDO = BASE_URL + "query/custCoolingVisitDo";
    //查询客户冷静期回访详情
    public static final String CUSTCOOLINGVISITDETAIL = BASE_URL + "query/custCoolingVisitDetail";
    //查询支持的支付渠道信息
    public static final String QUERYAVAILPAYCHANNELINFO = BASE_URL + "query/queryAvailPayChannelInfo";
    //查询分公司列表
    public static final String BRANCHCOMPANYLIST = BASE_URL + "query/queryBranchCompanyList";

    //查询客户
    public static final String QUERYCUST = BASE_URL + "investorChg/queryCust";

    //绑定银行卡
    //新开卡
    public static final String NEWOPENBANKCARD = BASE_URL + "accnt/newOpenBankCard";
    //重绑卡
    public static final String RESIGNBANKCARD = BASE_URL + "accnt/reSignBankCard";
    //解绑银行卡
    public static final String CLOSEBANKCARDNEW = BASE_URL + "accnt/closeBankCardNew";
    //校验交易密码
    public static final String PRECHECKTRADEPASSWORD = BASE_URL + "pubs/preCheckTradePassword";
    //查询盈利提醒
    public static final String QUERYPROFITTIPS = BASE_URL + "accnt/queryProfitTips";
    //保存盈亏提醒
    public static final String SAVEPROFITTIPS = BASE_URL + "accnt/saveProfitTips";
    //客户购买之前的风险提示
    public static final String RISKWARNINGSIGN = BASE_URL + "trade/riskWarningSign";
    //查看用户未读的通知消息
    public static final String COUNT = BASE_URL + "accnt/notification/count";
    //设置隐私政策标志
    public static final String MODIFYPRIVACYPOLICYFLAG = BASE_URL + "accnt/modifyPrivacyPolicyFlag";

    //添加投资者标识
    public static final String ADDINVESTORFLAG = BASE_URL + "portrait/addInvestorFlag";

    //我的资产
    //账户中心列表
    public static final String ACCOUNTCENTERLIST = BASE_URL + "accnt/accountCenterList";
    //设置交易密码
    public static final String SETTRADEPWDNEW = BASE_URL + "accnt/setTradePassword";

    //我的 修改登录密码
    public static final String MODIFYLOGINPWD = BASE_URL + "accnt/modifyLoginPassword";
    /**
     * Sits in the modify-login-password group without a comment of its own; its path
     * accnt/checkLoginPassword is a separate route from MODIFYLOGINPWD's
     * accnt/modifyLoginPassword, so checking and changing the password are two distinct requests.
     */
    public static final String CHECKLOGINPASSWORD = BASE_URL + "accnt/checkLoginPassword";
    /**
     * Trade-password routes are easy to confuse: this one is accnt/modifyTradePassword,
     * SETTRADEPWDNEW is accnt/setTradePassword, SETTRADEPWD is open/setTradePassword and
     * PRECHECKTRADEPASSWORD is pubs/preCheckTradePassword, so choose by path rather than by
     * constant name.
     */
    public static final String MODIFYTRADEPWD = BASE_URL + "accnt/modifyTradePassword";


    //忘记密码
    public static final String FORGETPWD = BASE_URL + "open/forgetPassword";
    //忘记密码验证验证码
    public static final String FORGETPWDPRE = BASE_URL + "open/forgetPasswordPre";

    //设置登录密码
    public static final String SETLOGINPWD = BASE_URL + "open/setPassword";
    /**
     * Relates to SETLOGINPWD the way FORGETPWDPRE relates to FORGETPWD: the same open/ path with
     * 'Pre' appended, giving open/setPasswordPre beside open/setPassword.
     */
    public static final String SETPWDPRE = BASE_URL + "open/setPasswordPre";
    /**
     * One of several text-message routes, each at its own path: open/setPasswordSendMessage here,
     * plus open/registerSendMessage, open/loginSendMessage and the general
     * pubs/message/sendMessage; no two share a URL.
     */
    public static final String SETPWDSENDMESSAGE = BASE_URL + "open/setPasswordSendMessage";
    /**
     * Shares the suffix setTradePassword with SETTRADEPWDNEW but sits under open/ instead of
     * accnt/, so the two produce different URLs even though their names differ only by 'NEW'.
     */
    public static final String SETTRADEPWD = BASE_URL + "open/setTradePassword";

    //查询银行卡BIN
    public static final String QUERYBANKCARDBIN = BASE_URL + "open/queryBankCardBin";
    //上传证件
    public static final String UPLOADCERT = BASE_URL + "open/uploadCertNew";
    //保存证件信息
    public static final String SAVECERT = BASE_URL + "open/saveCertNew";

    //获取地址
    public static final String QUERYADDRLIST = BASE_URL + "open/queryAddrList";

    //功能建议
    public static final String FEEDBACK = BASE_URL + "comment/newFeedback";

    //修改手机号
    public static final String MODIFYBTELNO = BASE_URL + "accnt/modifyTelNo";

    //轮播图
    public static final String HOMEBANNER = BASE_URL + "content/banner";
    //首页-私人定制
    public static final String PRIVATEPRODHOME = BASE_URL + "portrait/privateProdHome";
    //首页-基金超市
    public static final String NEWFUNDLISTPAGE = BASE_URL + "home/newFundListPage";
    //查询模型列表
    public static final String QUERYMODELLIST = BASE_URL + "home/queryModelList";
    //查询基础模型列表
    public static final String QUERYBASEMODELLIST = BASE_URL + "home/queryBaseModelList";
    //模型详情
    public static final String MODELDETAIL = BASE_URL + "home/modelDetail";
    //业绩跟踪
    public static final String FINDRATEBYMODELID = BASE_URL + "home/findRateByModelId";
    //最新风险事件提醒
    public static final String FINDINVESTVENT = BASE_URL + "home/findInvestVent";
    //我的投资天气
    public static final String INVESTWEATHER = BASE_URL + "home/investWeather";
    //投资天气历史
    public static final String INVESTHISWEATHER = BASE_URL + "home/investHisWeather";

    //查询组合
    public static final String QUERYTOPMODELLIST = BASE_URL + "home/queryTopModelList";
    //智能选基
    public static final String INTELLIGENTSELECTFUND = BASE_URL + "home/intelligentSelectFund";
    //--------理财师-注册------
    //登录发送短信验证码
    public static final String LOGINSENDMESSAGE = BASE_URL + "open/loginSendMessage";
    //查询基金属性列表
    public static final String FUNDPROPERTYLIST = BASE_URL + "pubs/queryFundPropertyList";
    //热门城市列表
    public static final String HOTCITYLIST = BASE_URL + "pubs/hotCityList";

    //私人定制列表
    public static final String PRIVATEPRODLIST = BASE_URL + "portrait/privateProdList";
    //私人定制-首页控制
    public static final String PRIVATEPRODCONTROL = BASE_URL + "portrait/privateProdControl";

    //保存单条收益提醒配置
    public static final String SAVEINCOMERATEREMIND = BASE_URL + "trade/saveIncomeRateRemind";
}
