/*
 * Runs a two-step challenge–response login over HTTP. A GET to getChallenge creates a challenge
 * for a card and returns its string, index and period. The client then signs "challenge|timestamp"
 * and POSTs the card id, SN, timestamp, index and signature in x- headers to verifyChallenge. That
 * endpoint checks that the headers are present, checks the certificate status for the card and SN,
 * looks up the challenge, verifies the SM2 signature against the card's public key, and then
 * issues a ticket. The services are fields resolved when the controller is instantiated, so the
 * Spring context and RPC references must be ready by then.
 */
package com.ralvalor.cssp.was.at.auth.action;

import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.was.at.auth.util.Const;
import com.ralvalor.cssp.was.ticket.IChallengeService;
import com.ralvalor.cssp.was.ticket.ITicketService;
import com.ralvalor.cssp.was.ticket.impl.ChallengeServiceImpl;
import com.ralvalor.cssp.was.ticket.impl.TicketServiceImpl;
import com.ralvalor.cssp.was.ticket.model.Challenge;
import com.ralvalor.cssp.was.utils.CertUtil;
import com.ralvalor.cssp.was.utils.SM2Utils;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 获取随机数，验签结果，产生ticket.
 * 
 */
@Controller
public class AuthAction extends BaseAction {

    /**
     * Challenge service built on the Spring RedisClient bean; getChallenge creates challenges
     * through it and verifyChallenge reads them back by card id and index.
     */
    private IChallengeService challengeService = new ChallengeServiceImpl(
            SpringBeanUtil.getBean(RedisClient.class));
    /**
     * Ticket service on the same RedisClient bean; it is used only in generateSuccessResult to
     * create the ticket.
     */
    private ITicketService authService = new TicketServiceImpl(SpringBeanUtil.getBean(RedisClient.class));

    /**
     * Remote certificate service, used both for the card/SN status check and for fetching the
     * card's public-key certificate.
     */
    private ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);

    /**
     * Remote account service, consulted after a signature passes so the card's account can be
     * attached to the ticket data.
     */
    private IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);

    /**
     * 根据用户的安全芯片标识为其生成随机数.
     * 如果安全芯片标识为空，则返回响应参数code为2；
     * 如果系统随机数生成功能出现问题，则返回响应参数code为3；
     * 如果随机数生成成功，则返回响应参数code为1，同时将生成的随机数作为响应参数返回。
     * 注：challengStr是经过加密处理后的无意义字符串，code为随机数获取状态标识，period为随机数超时间隔时间（单位：秒）
     * @param cardId
     *            终端用户的安全芯片标识。
     * @param response
     * @return 包括随机数和code的返回结果。
     * 
     */
    @RequestMapping(method = RequestMethod.GET, value = "/open/api/v1/ticket/getChallenge")
    @ResponseBody
    public Object getChallenge(@RequestHeader("cardId") String cardId, HttpServletResponse response) {
        // 处理接口异常
        if (StringUtils.isBlank(cardId)) {
            // isBlank treats a null, empty or whitespace-only header alike, so all of them yield
            // code "2".
            return generateChallengeErrorResult("2");
        }
        Challenge challenge = null;
        try {
            // A null return and a thrown exception both become code "3", so the client cannot tell
            // them apart.
            challenge = this.challengeService.create(cardId, Const.CHALLENGE_PERIOD);
            if (challenge == null) {
                return generateChallengeErrorResult("3");
            }
        } catch (Exception e) {
            this.logger.error("获取随机数时出现异常。", e);
            return generateChallengeErrorResult("3");
        }
        return generateChallengeSuccessResult(challenge);
    }

    /**
     * 生成随机数获取成功的返回响应参数.
     * @param challenge
     * @return
     */
    public Map<String, Object> generateChallengeSuccessResult(Challenge challenge) {
        Map<String, Object> result = new HashMap<String, Object>();
        // 1：成功；2：用户信息不存在；3：系统故障
        result.put("code", "1");
        // The index must be echoed back in the x-index header, because verifyChallenge finds the
        // stored challenge by card id and this index.
        result.put("challengeStr", challenge.getChallengeStr());
        result.put("index", challenge.getIndex());
        result.put("period", challenge.getPeriod());
        return result;
    }

    /**
     * 生成随机数获取失败的返回响应参数，包括用户信息不存在和系统故障两种情况.
     * @param code
     *            错误码，用户信息不存在为2，系统故障为3。
     * @return
     */
    public Map<String, Object> generateChallengeErrorResult(String code) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("code", code);
        // The failure map keeps the same keys as the success map, with empty strings and a period
        // of 0, so clients can read both shapes alike.
        result.put("challengeStr", "");
        result.put("index", "");
        result.put("period", 0);
        return result;
    }

    /**
     * 对请求参数，随机数和对该随机数的签名值进行验证，验证成功后将为用户信息进行缓存并生成相应的ticket。
     * 如果请求参数验证异常，则返回响应参数code为2， ticket信息为空，ticket过期时间为0； 如果用户基本信息验证失败，则返回响应参数code为3，ticket信息为空，ticket过期时间为0；
     * 如果用户签名值验证失败，则返回响应参数code为4 ，ticket信息为空，ticket过期时间为0；
     * 如果ticke创建成功，则返回响应参数code为1，同时返回相应的ticket信息和相应过期时间（单位：秒）。
     * 注：code为随机数获取状态标识，ticket为ticket信息，period为ticket超时间隔时间（单位：秒）
     * @param headers
     *            包括：版本信息、安全芯片标识、寄存在安全芯片内部的SN号、时间戳、随机数索引号、签名值。
     * @param response
     * @return 包括ticket，ticket过期时间和code的返回结果。
     * 
     */
    @RequestMapping(method = RequestMethod.POST, value = "/open/api/v1/ticket/verifyChallenge")
    @ResponseBody
    public Object verifySignForAppSecretKey(@RequestHeader HttpHeaders headers, HttpServletResponse response) {
        // 1. 完成参数基本域验证，不完备即返回2。
        String checkResult = checkParams(headers);
        // Only whether a message came back matters here; the text from checkParams is discarded
        // and the response is always code "2".
        if (!StringUtils.isBlank(checkResult)) {
            return generateErrorResult("2");
        }
        // 2. 进行密钥签名验证，不通过返回3。
        String version = headers.getFirst("x-version");
        String cardId = headers.getFirst("x-cardId");
        String sn = headers.getFirst("x-sn");
        String time = headers.getFirst("x-timestamp");
        String index = headers.getFirst("x-index");
        String signature = headers.getFirst("x-signature");
        // 3.1 查询公钥参数，进行信息真实性验证
        checkResult = checkCardAndSn(cardId, sn, 2);
        if (!StringUtils.isBlank(checkResult)) {
            return generateErrorResult("3");
        }
        // 3.2 根据获得的公钥进行签名验证。
        String sourceData = this.challengeService.get(cardId, index);
        // The signed content is the stored challenge, a "|", then the client's timestamp; for a
        // challenge "abc" and timestamp "t1" the verified bytes are "abc|t1".
        checkResult = checkSignValue(cardId, signature, sourceData + "|" + time);
        if (!StringUtils.isBlank(checkResult)) {
            return generateErrorResult("4");
        }

        // 4. 创建ticket
        Map<String, String> extData = new HashMap<>();
        // These pairs are handed to the ticket service together with the new ticket.
        extData.put("cardId", cardId);
        extData.put("sn", sn);
        // the account that ums holds for the card; a card bound to none logs in without one
        String account = this.accountService.queryAccountByCardNo(cardId);
        if (!StringUtils.isBlank(account)) {
            extData.put("account", account);
        }
        return generateSuccessResult(cardId, extData);
    }

    /**
     * 生成终端用户信息和签名信息验证失败的返回响应参数.
     * @param code
     *            错误码，用户信息验证失败为3，签名值验证失败为4。
     * @return
     */
    private Map<String, Object> generateErrorResult(String code) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("ticket", "");
        result.put("period", 0);
        return result;
    }

    /**
     * 生成终端用户信息和签名信息验证成功的返回响应参数.
     * @param cardId
     *            终端用户的安全芯片标识。
     * @param extData
     *            扩展信息，包括安全芯片标识和SN号。
     * @return
     */
    private Map<String, Object> generateSuccessResult(String cardId, Map<String, String> extData) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", "1");
        // The ticket is created under the card id with Const.TICKET_PERIOD. The response period is
        // that value times 1000, for example 1800 becomes 1800000, whereas the challenge period
        // and the RPC TicketInfo carry their values unscaled.
        result.put("ticket", this.authService.create(cardId, Const.TICKET_PERIOD, extData));
        result.put("period", Const.TICKET_PERIOD * 1000);
        return result;
    }

    /**
     * 查询用户的国密算法公钥信息并验证用户信息的真实性，返回的错误信息主要包括： 根据安全芯片标识未查询到相应的公钥信息，为终端用户IC卡无效；
     * 根据SN号未查询到国密算法公钥信息，为终端用户IC卡过期；
     * @param cardId
     *            终端用户的安全芯片标识。
     * @param sn
     *            寄存在安全芯片内部的SN号。
     * @param certAlgType
     *            国密算法。
     * @return
     */
    private String checkCardAndSn(String cardId, String sn, int certAlgType) {
        CertStatus certStatus = this.certService.checkCertStatus(cardId, sn, certAlgType);
        // A status value of 1 passes and yields the empty string; otherwise the status description
        // is returned, and the caller tests only whether it is blank.
        if (certStatus.value == 1) {
            return "";
        } else {
            return certStatus.desc;
        }

    }

    /**
     * 验证请求参数是否存在.
     * @param headers
     *            请求参数。
     * @return 所有参数存在时为空串，否则为错误信息。
     */
    private String checkParams(HttpHeaders headers) {
        // The checks run in order and stop at the first blank header; the caller uses only the
        // fact that a non-empty string came back.
        String version = headers.getFirst("x-version");
        String cardId = headers.getFirst("x-cardId");
        String sn = headers.getFirst("x-sn");
        String time = headers.getFirst("x-timestamp");
        String index = headers.getFirst("x-index");
        String signature = headers.getFirst("x-signature");
        if (StringUtils.isBlank(version)) {
            return "请求参数中x-version参数值异常。";
        }
        if (StringUtils.isBlank(cardId)) {
            return "请求参数中x-version参数值异常。";
        }
        if (StringUtils.isBlank(sn)) {
            return "请求参数中x-cardId参数值异常。";
        }
        if (StringUtils.isBlank(time)) {
            return "请求参数中x-sn参数值异常。";
        }
        if (StringUtils.isBlank(index)) {
            return "请求参数中x-index参数值异常。";
        }
        if (StringUtils.isBlank(signature)) {
            return "请求参数中x-signature参数值异常。";
        }
        return "";
    }

    /**
     * 验证签名信息是否一致.
     * @param cardId
     *            安全芯片标识。
     * @param sginValue
     *            签名值。
     * @param sourceData
     *            请求过程中已知数组合值。
     * @return 验证成功时为空串，否则为错误信息。
     */
    private String checkSignValue(String cardId, String sginValue, String sourceData) {

        List<String> cardList = new ArrayList<>();
        cardList.add(cardId);
        // The single card is wrapped in a list because the service takes a batch and returns
        // certificates keyed by card number; only the first certificate for the card is used.
        Map<String, List<Cert>> keyMap = this.certService.queryCertByCardNos(cardList, 2, 2);
        if (null != keyMap && keyMap.size() >= 1) {
            List<Cert> pubKeyList = keyMap.get(cardId);
            if (null != pubKeyList && pubKeyList.size() >= 1) {
                Cert cert = pubKeyList.get(0);
                ECPublicKey ecPubKey = CertUtil.getEcPubKey(cert.getCert());
                // The signature is Base64-decoded, and the signed content is encoded with
                // getBytes(), which uses the platform default charset.
                boolean result = SM2Utils.verify(ecPubKey, Base64Util.decode(sginValue), sourceData.getBytes());
                if (result) {
                    return "";
                } else {
                    return "对签名值进行验证失败。";
                }
            } else {
                return "无法根据卡号查询到公钥信息。";
            }
        } else {
            // An empty or null map and a map with no certificates for this card give the same
            // message.
            return "无法根据卡号查询到公钥信息。";
        }

    }
}
