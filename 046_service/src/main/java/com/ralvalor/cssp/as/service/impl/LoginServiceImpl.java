/*
 * Authenticates client devices by certificate serial number, issues or reuses login tickets held
 * in Redis, and ends sessions on logout. Each login method first asks the remote account service
 * to check the card and SN and maps its status through convertResult. Only on status 1 does it
 * read the account and first-login time from the returned map. It then loads any cached session
 * and either reuses its ticket, when the same terminal presents a valid one, or invalidates it by
 * removing the ticket, sending a ticket-invalid notice and pushing a forced logout, and saves a
 * freshly built cache bean. The multi-client paths also displace the opposite car or mobile
 * session, keep a login record and push online notices.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.service.api.bean.AccountInfo;
import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.impl.bean.OS;
import com.ralvalor.cssp.as.service.model.Category;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.MultiClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.util.PushUtil;
import com.ralvalor.cssp.as.service.util.RandomUtil;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.as.service.util.SCNoticeUtil;
import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.log.analysis.format.sdk.service.record.ASRecord;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Instances hold only remote service references and a logger; session state is read and written
 * only through RedisUtil, so no per-login state stays in the object between calls.
 */
@Service
public class LoginServiceImpl implements ILoginService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Remote account service used for the SN checks, the certificate lookup and the
     * first-login-time updates; the reference is resolved once, when the bean is constructed.
     */
    private IAccountService service = DefaultServiceRefer.getServiceRefer(IAccountService.class);

    /**
     * Key service, used only by queryKuep during the synthesize login.
     */
    private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);

    /**
     * Account-profile service that supplies the userInfo part of the synthesize login result.
     */
    private AccountService accountService = DefaultServiceRefer.getServiceRefer(AccountService
            .class);

    /**
     * Looks up a certificate by one SN and algorithm and returns null when the remote service
     * finds none. Only the first match is copied into the local Cert model.
     */
    @Override
    public Cert queryCert(String sn, int caAlg) {
        logger.debug("开始根据SN查询名称证书信息");
        if (StringUtils.isBlank(sn)) {
            throw new IllegalArgumentException("参数非法：原因：参数为空");
        }
        // Only the RSA and SM2 algorithm values are accepted; any other integer is rejected before
        // any remote call is made.
        if (caAlg != com.ralvalor.cssp.acs.bean.cert.Cert.CaAlg.RSA.value
                && caAlg != com.ralvalor.cssp.acs.bean.cert.Cert.CaAlg.SM2.value) {
            throw new IllegalArgumentException("参数非法：原因：签名算法不在枚举范围内");
        }
        // The remote API takes a list, so the single SN is wrapped in a one-element list.
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        List<com.ralvalor.cssp.ums.model.Cert> certs = service.queryCertBySnList(snList, caAlg);
        // A null list and an empty list from the remote service both give the caller null rather
        // than an exception.
        if (null == certs || certs.isEmpty()) {
            logger.debug("客户端SN对应证书不存在");
            return null;
        }
        // If several certificates match, every match after the first is ignored.
        Cert cert = new Cert();
        cert.setCardNo(certs.get(0).getCardNo());
        cert.setSn(certs.get(0).getSn());
        cert.setCaAlg(certs.get(0).getCaAlg());
        cert.setCertType(certs.get(0).getCertType());
        cert.setCert(certs.get(0).getCert());
        logger.debug("根据SN查询名称证书信息完成");
        return cert;
    }

    /**
     * Single-client login keeps one session per account whatever the client type, so a login from
     * any other terminal invalidates the previous session. The result has status 1 with ticket
     * info on success, or the mapped account-check status otherwise.
     */
    @Override
    @AopLog
    public ResultBean singleClientLogin(ClientLoginReq req) {
        long startTime = System.currentTimeMillis();
        logger.debug("开始单客户端登录");
        ResultBean resultBean = new ResultBean();
        // Status starts at 1 because convertResult only overwrites it for failure codes; a check
        // result that convertResult does not map leaves this success value in place.
        resultBean.setResultStatus(1);

        Result result = service.checkAccountBySn(req.getCardNo(), req.getSn(), req.getCaAlg());
        logger.debug("【单客户端登录时根据SN检测账户完成，耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
        convertResult(resultBean, result);
        if (resultBean.getResultStatus() != 1) {
            logger.debug("根据SN检测账户失败，结果：{}", resultBean.getResultStatus());
            return resultBean;
        }
        logger.debug("根据SN检测账户成功");
        // On success the check result carries a map, and account and firstLoginTime are read from
        // it. Long.parseLong(String.valueOf(...)) accepts either a number or a numeric string, but
        // a missing key becomes the text "null" and throws NumberFormatException.
        Map<String, Object> data = (Map<String, Object>) result.getInfo();
        String account = (String) data.get("account");
        long firstLoginTime = Long.parseLong(String.valueOf(data.get("firstLoginTime")));

        /**
         * 	从redis获取登录记录,并将已登录的ticket清空
         */
        long getStartTime = System.currentTimeMillis();
        // A null client type together with Type.SINGLE fetches the account's single-client
        // session.
        LoginCacheBean loginCacheBean = RedisUtil.getLoginCache(account, null, LoginCacheBean.Type.SINGLE);
        logger.debug("【单客户端登录，获取登录信息耗时：{} 毫秒】", System.currentTimeMillis()-getStartTime);
        if (null != loginCacheBean) {
            logger.debug("已存在登录信息，将验证登录信息是否有效");
            // The ticket is reused only if the same terminal, compared ignoring case, presents it
            // and its period, a millisecond deadline compared with the current time, has not
            // passed. For example, a period of 1000 is reused at time 999 but not at time 1001.
            if (req.getResource().equalsIgnoreCase(loginCacheBean.getTerminalCode())
                    && loginCacheBean.getTicketPeriod() >= System.currentTimeMillis()) {
            	long ticketStartTime = System.currentTimeMillis();
                // updateCacheBean changes the cached bean in place, recomputing the period from
                // the old one and copying the request fields; the save that follows is what
                // persists it.
                updateCacheBean(req, loginCacheBean, LoginCacheBean.Type.SINGLE);
                logger.debug("【单客户端登录，计算ticket有效时间耗时：{} 毫秒】", System.currentTimeMillis()-ticketStartTime);
                long saveStartTime = System.currentTimeMillis();
                RedisUtil.saveLoginCache(loginCacheBean);
                logger.debug("【单客户端登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);
                ASRecord.Login(account);
                resultBean.setInfo(bulidResult(loginCacheBean.getTicket(), loginCacheBean.getTicketPeriod()));
                logger.debug("设备{}登录信息有效", req.getResource());
                logger.debug("【单客户端登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
                return resultBean;
            }
            // Reached when the cache belongs to another terminal or the ticket has expired: the
            // old ticket is removed and announced as invalid before the replacement is created.
            logger.debug("登录信息无效，将清除登录信息并发送ticket失效主题及PN下线通知", req.getResource());
            long removeStartTime = System.currentTimeMillis();
            RedisUtil.removeTicket(loginCacheBean.getTicket());
            logger.debug("【单客户端登录，移除ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-removeStartTime);
            long scStartTime = System.currentTimeMillis();
            SCNoticeUtil.sendTicketInvalid(loginCacheBean.getTicket());
            logger.debug("【单客户端登录，发送SC信息耗时：{} 毫秒】", System.currentTimeMillis()-scStartTime);
            // A push failure is logged and swallowed so that the new login still completes. This
            // path pushes the bare forceLogout text with flag false, unlike the multi-client
            // paths.
            try {
            	long pnStartTime = System.currentTimeMillis();
                PushUtil.sendOld("强制下线", "forceLogout",
                        false, loginCacheBean.getPnCode());
                logger.debug("【单客户端登录，发送PN消息耗时：{} 毫秒】", System.currentTimeMillis()-pnStartTime);
            } catch (Exception e) {
                logger.error("发送客户端下线PN消息失败", e);
            }
        }
        // A brand-new bean with a fresh random ticket replaces whatever was cached, both when no
        // session existed and after an invalidation.
        loginCacheBean = bulidCacheBean(req, data, account, LoginCacheBean.Type.SINGLE);
        long saveStartTime = System.currentTimeMillis();
        RedisUtil.saveLoginCache(loginCacheBean);
        logger.debug("【单客户端登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);

        /**
         * 修改用户第一次登陆时间
         * */
        try {
        	// Updating the first login time is best-effort: errors are only logged, and the login
        	// still succeeds with the ticket already saved.
        	long updateStartTime = System.currentTimeMillis();
            service.updateLoginTime(account, firstLoginTime);
            logger.debug("【单客户端登录，更新登录时间耗时：{}】", System.currentTimeMillis()-updateStartTime);
        } catch (Exception e) {
            logger.error(String.format("更新用户第一次登录时间失败，account=%s", account), e);
        }

        logger.debug("设备登录成功");
        ASRecord.Login(account);
        resultBean.setInfo(bulidResult(loginCacheBean.getTicket(), loginCacheBean.getTicketPeriod()));
        logger.debug("单客户端登录完成");
        logger.debug("【单客户端登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
        return resultBean;
    }

    /**
     * Multi-client login keeps one session per account and client type, so devices of different
     * types can be online together, except that car and mobile logins displace each other.
     */
    @Override
    @AopLog
    public ResultBean multiClientLogin(ClientLoginReq req) {
        long startTime = System.currentTimeMillis();
        logger.debug("开始多客户端登录");
        ResultBean resultBean = new ResultBean();
        resultBean.setResultStatus(1);

        /**
         * 检查账户
         */
        Result result = service.checkAccountBySn(req.getCardNo(), req.getSn(), req.getCaAlg());
        logger.debug("【多客户端登录时根据SN检测账户完成，耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
        convertResult(resultBean, result);
        if (resultBean.getResultStatus() != 1) {
            logger.debug("根据SN检测账户失败，结果：{}", resultBean.getResultStatus());
            return resultBean;
        }
        logger.debug("根据SN检测账户成功");
        Map<String, Object> data = (Map<String, Object>) result.getInfo();
        String account = (String) data.get("account");
        long firstLoginTime = Long.parseLong(String.valueOf(data.get("firstLoginTime")));

        /**
         * 	从redis中获取登录记录，并将已登录的ticket清空
         */
        long getStartTime = System.currentTimeMillis();
        // The cache is keyed by account and client type. The car/mobile displacement on the next
        // line runs before this session is examined, whether or not a session exists.
        LoginCacheBean loginCacheBean = RedisUtil.getLoginCache(account, req.getClientType().intValue());
        logger.debug("【多客户端登录，获取登录信息耗时：{} 毫秒】", System.currentTimeMillis()-getStartTime);
        /**
         * 下线手机或汽车
         */
        offlineMobileOrCar(account, req, data);
        if (null != loginCacheBean) {
            logger.debug("设备{}已存在登录信息，将验证登录信息是否有效", req.getResource());
            // Reuse requires the same terminal and an unexpired ticket. On reuse the login record
            // is also refreshed and an online notice goes to the tokens registered for this
            // account and client type.
            if (loginCacheBean.getTerminalCode().equalsIgnoreCase(req.getResource())
                    && loginCacheBean.getTicketPeriod() >= System.currentTimeMillis()) {
                long ticketStartTime = System.currentTimeMillis();
                updateCacheBean(req, loginCacheBean, LoginCacheBean.Type.MULTI);
                logger.debug("【多客户端登录，计算ticket有效时间耗时：{} 毫秒】", System.currentTimeMillis()-ticketStartTime);
                long saveStartTime = System.currentTimeMillis();
                RedisUtil.saveLoginCache(loginCacheBean);
                RedisUtil.addOrUpdateLoginRecord(loginCacheBean);
                sendOnlineNotice(account, req, data);
                logger.debug("【多客户端登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);
                ASRecord.Login(account);
                resultBean.setInfo(bulidResult(loginCacheBean.getTicket(), loginCacheBean.getTicketPeriod()));
                logger.debug("设备{}登录信息有效", req.getResource());
                logger.debug("【多客户端登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
                return resultBean;
            }
            logger.debug("设备{}登录信息无效，将清除登录信息并发送ticket失效主题及PN下线通知", req.getResource());
            long removeStartTime = System.currentTimeMillis();
            RedisUtil.removeTicket(loginCacheBean.getTicket());
            logger.debug("【多客户端登录，移除ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-removeStartTime);
            long scStartTime = System.currentTimeMillis();
            SCNoticeUtil.sendTicketInvalid(loginCacheBean.getTicket());
            logger.debug("【多客户端登录，发送SC信息耗时：{} 毫秒】", System.currentTimeMillis()-scStartTime);
            /**
             * 将要登录设备与原登录设备类型相同下线通知
             */
            if (!loginCacheBean.getTerminalCode().equalsIgnoreCase(req.getResource())) {
                // Only a different terminal gets the forced-logout push; a terminal whose own
                // ticket expired simply gets a new ticket. The payload from constructPnMsg
                // describes the incoming client and is sent with flag true.
                try {
                	long pnStartTime = System.currentTimeMillis();
                    PushUtil.sendOld("强制下线", constructPnMsg(
                                    "forceLogout", req, data), true,
                            loginCacheBean.getPnCode());
                    logger.debug("【多客户端登录，发送PN消息耗时：{} 毫秒】", System.currentTimeMillis()-pnStartTime);
                } catch (Exception e) {
                    logger.error("发送客户端下线PN消息失败", e);
                }
            }
        }

        // The session cache and the login record are both written, so the login record stays in
        // step with the saved session.
        loginCacheBean = bulidCacheBean(req, data, account, LoginCacheBean.Type.MULTI);
        long saveStartTime = System.currentTimeMillis();
        RedisUtil.saveLoginCache(loginCacheBean);
        RedisUtil.addOrUpdateLoginRecord(loginCacheBean);
        logger.debug("【多客户端登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);

        /**
         * 修改用户第一次登陆时间
         * */
        try {
        	long updateStartTime = System.currentTimeMillis();
            service.updateLoginTime(account, firstLoginTime);
            logger.debug("【单客户端登录，更新登录时间耗时：{}】", System.currentTimeMillis()-updateStartTime);
        } catch (Exception e) {
            logger.error(String.format("更新用户第一次登录时间失败，account=%s", account), e);
        }

        // The online notice is sent only after the new session is saved and the first-login update
        // has been attempted.
        sendOnlineNotice(account, req, data);
        logger.debug("设备登录成功");
        ASRecord.Login(account);
        resultBean.setInfo(bulidResult(loginCacheBean.getTicket(), loginCacheBean.getTicketPeriod()));
        logger.debug("多客户端登录完成");
        logger.debug("【多客户端登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);

        return resultBean;
    }

    /**
     * Follows the same flow as multiClientLogin, plus KUEP and account-profile lookups whose
     * results are folded into a richer response.
     */
    @Override
    @AopLog
    public ResultBean multiClientSynthesizeLogin(MultiClientLoginReq req) {
        long startTime = System.currentTimeMillis();
        logger.debug("开始多客户端综合登录");
        ResultBean resultBean = new ResultBean();
        resultBean.setResultStatus(1);

        /**
         * 检查账户
         */
        Result result = service.checkAccountBySn(req.getCardNo(), req.getSn(), req.getCaAlg());
        logger.debug("【多客户端综合登录时根据SN检测账户完成，耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
        convertResult(resultBean, result);
        if (resultBean.getResultStatus() != 1) {
            logger.debug("根据SN检测账户失败，结果：{}", resultBean.getResultStatus());
            return resultBean;
        }
        logger.debug("根据SN检测账户成功");
        Map<String, Object> data = (Map<String, Object>) result.getInfo();
        String account = (String) data.get("account");
        long firstLoginTime = Long.parseLong(String.valueOf(data.get("firstLoginTime")));

        DeviceKuepBean kuepBean = null;
        // The KUEP lookup runs before any Redis change, so a missing KUEP returns status 8 and
        // leaves existing sessions untouched. convertResult turns an upstream 8 into 2, so a
        // status 8 from this method can only come from this lookup.
        try {
            kuepBean = queryKuep(account, req);
        } catch (RescourceNotFoundException e) {
            resultBean.setResultStatus(8);
            logger.error("查询用户KUEP不存在");
            return resultBean;
        }

        AccountInfo accountInfo = null;
        // An unknown card number likewise returns status 9 before any session is touched. The
        // catch names the account-service RescourceNotFoundException, a different class from the
        // key-service one above.
        try {
            accountInfo = accountService.getAccountByCardNo(req.getCardNo());
        } catch (com.ralvalor.cssp.account.service.api.exception.RescourceNotFoundException e) {
            resultBean.setResultStatus(9);
            logger.error("未查询到用户信息");
            return resultBean;
        }

        /**
         * 	从redis中获取登录记录，并将已登录的ticket清空
         */
        long getStartTime = System.currentTimeMillis();
        // req is a MultiClientLoginReq but is passed where a ClientLoginReq is expected, so the
        // shared helpers read the same client fields as in the plain multi-client login.
        LoginCacheBean loginCacheBean = RedisUtil.getLoginCache(account, req.getClientType().intValue());
        logger.debug("【多客户端综合登录，获取登录信息耗时：{} 毫秒】", System.currentTimeMillis()-getStartTime);
        /**
         * 下线手机或汽车
         */
        offlineMobileOrCar(account, req, data);
        if (null != loginCacheBean) {
            logger.debug("设备{}已存在登录信息，将验证登录信息是否有效", req.getResource());
            if (loginCacheBean.getTerminalCode().equalsIgnoreCase(req.getResource())
                    && loginCacheBean.getTicketPeriod() >= System.currentTimeMillis()) {
                long ticketStartTime = System.currentTimeMillis();
                updateCacheBean(req, loginCacheBean, LoginCacheBean.Type.MULTI);
                logger.debug("【多客户端综合登录，计算ticket有效时间耗时：{} 毫秒】", System.currentTimeMillis()-ticketStartTime);
                long saveStartTime = System.currentTimeMillis();
                RedisUtil.saveLoginCache(loginCacheBean);
                RedisUtil.addOrUpdateLoginRecord(loginCacheBean);
                sendOnlineNotice(account, req, data);
                logger.debug("【多客户端综合登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);
                ASRecord.Login(account);
                // Even on reuse the response includes user and KUEP details, built from the
                // updated cached bean.
                resultBean.setInfo(bulidResult(loginCacheBean, kuepBean, accountInfo));
                logger.debug("设备{}登录信息有效", req.getResource());
                logger.debug("【多客户端综合登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
                return resultBean;
            }
            logger.debug("设备{}登录信息无效，将清除登录信息并发送ticket失效主题及PN下线通知", req.getResource());
            long removeStartTime = System.currentTimeMillis();
            RedisUtil.removeTicket(loginCacheBean.getTicket());
            logger.debug("【多客户端综合登录，移除ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-removeStartTime);
            long scStartTime = System.currentTimeMillis();
            SCNoticeUtil.sendTicketInvalid(loginCacheBean.getTicket());
            logger.debug("【多客户端综合登录，发送SC信息耗时：{} 毫秒】", System.currentTimeMillis()-scStartTime);
            /**
             * 将要登录设备与原登录设备类型相同下线通知
             */
            if (!loginCacheBean.getTerminalCode().equalsIgnoreCase(req.getResource())) {
                try {
                    long pnStartTime = System.currentTimeMillis();
                    PushUtil.sendOld("强制下线", constructPnMsg(
                                    "forceLogout", req, data), true,
                            loginCacheBean.getPnCode());
                    logger.debug("【多客户端综合登录，发送PN消息耗时：{} 毫秒】", System.currentTimeMillis()-pnStartTime);
                } catch (Exception e) {
                    logger.error("发送客户端下线PN消息失败", e);
                }
            }
        }

        loginCacheBean = bulidCacheBean(req, data, account, LoginCacheBean.Type.MULTI);
        long saveStartTime = System.currentTimeMillis();
        RedisUtil.saveLoginCache(loginCacheBean);
        RedisUtil.addOrUpdateLoginRecord(loginCacheBean);
        logger.debug("【多客户端综合登录，保存登录信息耗时：{}】", System.currentTimeMillis()-saveStartTime);

        /**
         * 修改用户第一次登陆时间
         * **/
        try {
            long updateStartTime = System.currentTimeMillis();
            service.updateLoginTime(account, firstLoginTime);
            logger.debug("【多客户端综合登录，更新登录时间耗时：{}】", System.currentTimeMillis()-updateStartTime);
        } catch (Exception e) {
            logger.error(String.format("更新用户第一次登录时间失败，account=%s", account), e);
        }

        sendOnlineNotice(account, req, data);
        logger.debug("设备登录成功");
        ASRecord.Login(account);
        resultBean.setInfo(bulidResult(loginCacheBean, kuepBean, accountInfo));
        logger.debug("多客户端综合登录完成");
        logger.debug("【多客户端综合登录耗时：{} 毫秒】", System.currentTimeMillis()-startTime);

        return resultBean;
    }

    /**
     * Makes car and mobile logins exclude each other: a car login looks up the account's mobile
     * session, a mobile login looks up the car session, and other client types skip everything. A
     * session that is found is overwritten in the login record with the newcomer's card, terminal
     * and identity. Its ticket is then removed and announced invalid, and its device gets a
     * forced-logout push that describes the newcomer.
     */
    private void offlineMobileOrCar(String account, ClientLoginReq req, Map<String, Object> data) {
        LoginCacheBean loginCacheBean = null;
        if (req.getClientType().intValue() == Category.CAR.value) {//车载需下线手机
            loginCacheBean = RedisUtil.getLoginCache(account, Category.MOBILE.value);
            logger.debug("登录设备类型为：车载，将下线账号{}下的手机设备,手机芯片卡号为：{}",account,(null!=loginCacheBean?loginCacheBean.getCardNo():"手机登录信息不存在"));
        } else if (req.getClientType().intValue() == Category.MOBILE.value) {//手机需下线车载
            loginCacheBean = RedisUtil.getLoginCache(account, Category.CAR.value);
            logger.debug("登录设备类型为：手机，将下线账号{}下的车载设备,车载芯片卡号为：{}",account,(null!=loginCacheBean?loginCacheBean.getCardNo():"车载登录信息不存在"));
        }
        if (null != loginCacheBean) {//需要下线的客户端登录信息存在
            // These setters only feed addOrUpdateLoginRecord; saveLoginCache is not called on the
            // displaced bean, so this method does not rewrite the session cache entry for that
            // client type.
            loginCacheBean.setCardNo(req.getCardNo());
            loginCacheBean.setTerminalCode(req.getResource());
            loginCacheBean.setTerminalIdentify(getClientIdentify(req, data));
            RedisUtil.addOrUpdateLoginRecord(loginCacheBean);
            /**
             * 发送公告
             */
            long removeStartTime = System.currentTimeMillis();
            RedisUtil.removeTicket(loginCacheBean.getTicket());
            logger.debug("【多客户端综合登录，==下线手机或汽车时==，移除ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-removeStartTime);
            long scStartTime = System.currentTimeMillis();
            SCNoticeUtil.sendTicketInvalid(loginCacheBean.getTicket());
            logger.debug("【多客户端综合登录，==下线手机或汽车时==，发送SC信息耗时：{} 毫秒】", System.currentTimeMillis()-scStartTime);
            try {
                long pnStartTime = System.currentTimeMillis();
                PushUtil.sendOld("强制下线", constructPnMsg(
                                "forceLogout", req, data), true,
                        loginCacheBean.getPnCode());
                logger.debug("【多客户端综合登录，==下线手机或汽车时==，发送PN消息耗时：{} 毫秒】", System.currentTimeMillis()-pnStartTime);
            } catch (Exception e) {
                logger.error("==下线手机或汽车时==，发送客户端下线PN消息失败", e);
            }
        }
    }

    /**
     * Builds the KUEP query from the checked account and from the KDEP certificate SN and
     * algorithm in the request. A RescourceNotFoundException from the key service propagates to
     * the caller, which maps it to status 8.
     */
    private DeviceKuepBean queryKuep(String account, MultiClientLoginReq req) {
        DeviceKuepBean params = new DeviceKuepBean();
        params.setAccount(account);
        params.setKdepCertSn(req.getKdepCertSn());
        params.setKdepCertAlg(req.getKdepCertAlg());
        return kuepService.queryDeviceKuep(params);
    }

    /**
     * Pushes a loginNotice to every token RedisUtil returns for this account and client type. An
     * empty list skips the push, and push errors are only logged.
     */
    private void sendOnlineNotice(String account, ClientLoginReq req, Map<String, Object> data) {
        //发送用户上线通知
        List<String> pnTokens = RedisUtil.getPnTokenByAccount(account, req.getClientType());
        if (!pnTokens.isEmpty()) {
            try {
            	long pnStartTime = System.currentTimeMillis();
                PushUtil.sendOld("用户上线通知", constructPnMsg(
                                "loginNotice", req, data), false,
                        pnTokens.toArray(new String[pnTokens.size()]));
                logger.debug("【多客户端登录，发送用户上线PN消息耗时：{} 毫秒】", System.currentTimeMillis()-pnStartTime);
            } catch (Exception e) {
                logger.error("发送用户上线PN消息失败", e);
            }
        }
    }

    /**
     * Joins five fields with '#': the notice identifier, the client type, the OS name converted by
     * OS.convert, the client identity and the current millis. For example, loginNotice with client
     * type 3 and identity ABC123 gives loginNotice#3#, then the converted OS name, then #ABC123#
     * followed by the millis.
     */
    private String constructPnMsg(String noticeIdentify, ClientLoginReq req, Map<String, Object> data) {
        StringBuffer context = new StringBuffer(noticeIdentify);
        context.append("#");
        context.append(req.getClientType());
        context.append("#");
        context.append(OS.convert(req.getOsName()));
        context.append("#");
        context.append(getClientIdentify(req, data));
        context.append("#");
        context.append(System.currentTimeMillis());
        return context.toString();
    }

    /**
     * Login type 1 identifies the client by the checked SN, and any other type by the serial code
     * from the check data. A blank or missing value falls back to the card number in the request;
     * for example, loginType 2 with serialCode "" returns the card number.
     */
    private String getClientIdentify(ClientLoginReq req, Map<String, Object> data) {
        String identify = (String) (req.getLoginType().intValue() == 1 ? data
                .get("sn") : data.get("serialCode"));
        return StringUtils.isBlank(identify) ? req.getCardNo() : identify;
    }

    /**
     * Ends the session that owns the ticket and returns 1, or returns 2 when another terminal
     * tries to log out a ticket that is still valid. An unknown ticket changes nothing and still
     * returns 1.
     */
    @Override
    @AopLog(hideArgs = {1})
    public int logout(String ticket, String resource) {
        long startTime = System.currentTimeMillis();
        logger.debug("开始客户端退出");

        /**
         * 默认成功
         */
        int result = 1;
        long getStartTime = System.currentTimeMillis();
        LoginCacheBean bean = RedisUtil.getTicketInfo(ticket);
        logger.debug("【客户端退出，获取ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-getStartTime);
        if (null != bean) {
            // Terminal codes are compared case-sensitively here, whereas login compares them
            // ignoring case. The mismatch check requires an unexpired ticket, so once a ticket has
            // expired any caller may clear it.
            if (!bean.getTerminalCode().equals(resource)
                    && bean.getTicketPeriod() >= System.currentTimeMillis()) {//设备标识不一致且凭证未过期
                result = 2;
                logger.debug("客户端退出失败，原因：用户凭证与客户端标识不一致");
            } else {//成功操作
                /**
                 * 发送公告
                 */
                logger.debug("设备{}登录信息无效，将清除登录信息并发送ticket失效主题及PN下线通知", bean.getTerminalCode());
                long removeStartTime = System.currentTimeMillis();
                // As in the login paths, the ticket is removed before the invalid notice is sent,
                // and the logout is then recorded against the bean's account.
                RedisUtil.removeTicket(bean.getTicket());
                logger.debug("【客户端退出，移除ticket信息耗时：{} 毫秒】", System.currentTimeMillis()-removeStartTime);
                long scStartTime = System.currentTimeMillis();
                SCNoticeUtil.sendTicketInvalid(bean.getTicket());
                logger.debug("【客户端退出，发送SC信息耗时：{} 毫秒】", System.currentTimeMillis()-scStartTime);
                ASRecord.Logout(bean.getAccount(), "用户登出系统");
                logger.debug("客户端退出完成");
            }
        }
        logger.debug("【客户端退出耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
        return result;
    }

    /**
     * Creates a new session with a fresh ticket from RandomUtil and an initial period from
     * Constants.getTicketValidTime(). It copies every client attribute from the request and stamps
     * the login time.
     */
    private LoginCacheBean bulidCacheBean(ClientLoginReq req, Map<String, Object> data, String account, LoginCacheBean.Type type) {
        LoginCacheBean loginCacheBean = new LoginCacheBean();
        loginCacheBean.setTicket(RandomUtil.getTicket());
        loginCacheBean.setTicketPeriod(Constants.getTicketValidTime());
        loginCacheBean.setAccount(account);
        loginCacheBean.setCardNo(req.getCardNo());
        loginCacheBean.setCardSn(req.getSn());
        loginCacheBean.setTerminalCode(req.getResource());
        loginCacheBean.setPnCode(req.getPnToken());
        loginCacheBean.setClientType(req.getClientType());
        loginCacheBean.setLoginType(req.getLoginType());
        loginCacheBean.setClientModel(req.getClientModel());
        loginCacheBean.setOsName(req.getOsName());
        loginCacheBean.setOsVersion(req.getOsVersion());
        loginCacheBean.setClientVersion(req.getClientVersion());
        loginCacheBean.setType(type);
        loginCacheBean.setTerminalIdentify(getClientIdentify(req, data));
        loginCacheBean.setLoginTime(System.currentTimeMillis());
        return loginCacheBean;
    }

    /**
     * Refreshes a session in place: the ticket and account are kept, the period is recomputed by
     * Constants.getTicketInvalidTime from the old period, and the request attributes are copied.
     * Unlike bulidCacheBean it leaves terminalIdentify unchanged, and it persists nothing, so
     * callers must save afterwards.
     */
    private void updateCacheBean(ClientLoginReq req, LoginCacheBean cacheBean, LoginCacheBean.Type type) {
        LoginCacheBean loginCacheBean = cacheBean;
        loginCacheBean.setTicketPeriod(Constants.getTicketInvalidTime(loginCacheBean.getTicketPeriod()));
        loginCacheBean.setCardNo(req.getCardNo());
        loginCacheBean.setCardSn(req.getSn());
        loginCacheBean.setTerminalCode(req.getResource());
        loginCacheBean.setPnCode(req.getPnToken());
        loginCacheBean.setClientType(req.getClientType());
        loginCacheBean.setLoginType(req.getLoginType());
        loginCacheBean.setClientModel(req.getClientModel());
        loginCacheBean.setOsName(req.getOsName());
        loginCacheBean.setOsVersion(req.getOsVersion());
        loginCacheBean.setClientVersion(req.getClientVersion());
        loginCacheBean.setType(type);
        loginCacheBean.setLoginTime(System.currentTimeMillis());
    }

    /**
     * Response body for the plain login paths, holding just the ticket and its period.
     */
    private Map<String, Object> bulidResult(String ticket, long ticketPeriod) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("ticket", ticket);
        info.put("ticketPeriod", ticketPeriod);
        return info;
    }

    /**
     * The nested maps are put into info before they are filled; because the map holds references,
     * the later puts still appear in the result. Both kuepBean and accountInfo are dereferenced,
     * so this overload is called only after both lookups have returned.
     */
    private Map<String, Object> bulidResult(LoginCacheBean loginCacheBean, DeviceKuepBean kuepBean, AccountInfo
            accountInfo) {
        Map<String, Object> userInfo = new HashMap<String, Object>();
        Map<String, Object> kuepInfo = new HashMap<String, Object>();
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("ticket", loginCacheBean.getTicket());
        info.put("ticketPeriod", loginCacheBean.getTicketPeriod());
        info.put("userInfo", userInfo);
        info.put("kuepInfo", kuepInfo);

        userInfo.put("account", loginCacheBean.getAccount());
        userInfo.put("deviceName", accountInfo.getDeviceName());
        userInfo.put("nickname", accountInfo.getNickname());
        userInfo.put("nicknamePy", accountInfo.getNicknamePy());
        userInfo.put("nicknamePinyin", accountInfo.getNicknamePinyin());
        userInfo.put("mobile", accountInfo.getMobile());
        userInfo.put("mail", accountInfo.getMail());
        userInfo.put("avatar", accountInfo.getAvatar());
        userInfo.put("thumbnail", accountInfo.getThumbnail());
        userInfo.put("avatarDownloadUrl", accountInfo.getAvatarDownloadUrl());
        userInfo.put("thumbnailDownloadUrl", accountInfo
                .getThumbnailDownloadUrl());
        userInfo.put("companyCode", accountInfo.getCompanyCode());

        kuepInfo.put("kuepId", kuepBean.getKuepId());
        kuepInfo.put("kuepub", kuepBean.getKuepub());
        kuepInfo.put("kuepAlg", kuepBean.getKuepAlg());
        kuepInfo.put("encryptKuepri", kuepBean.getEncryptKuepri());
        return info;
    }

    /**
     * Copies failure codes 2 to 7 unchanged and maps an upstream 8 to 2. Any other value,
     * including 1, leaves the caller's preset 1 in place, so the login proceeds as on success.
     */
    private void convertResult(ResultBean resultBean, Result result) {
        switch (result.getResultStatus()) {
            case 2:
                resultBean.setResultStatus(2);
                break;
            case 3:
                resultBean.setResultStatus(3);
                break;
            case 4:
                resultBean.setResultStatus(4);
                break;
            case 5:
                resultBean.setResultStatus(5);
                break;
            case 6:
                resultBean.setResultStatus(6);
                break;
            case 7:
                resultBean.setResultStatus(7);
                break;
            case 8:
                resultBean.setResultStatus(2);
                break;
        }
    }
}
