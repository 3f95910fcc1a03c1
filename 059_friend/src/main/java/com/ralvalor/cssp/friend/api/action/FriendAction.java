/*
 * Exposes the friend REST endpoints, all behind a ticket check: listing friends, sending, listing
 * and accepting friend requests, deleting friends and setting remarks. Each handler reads the
 * caller's account, host id and request id from the AsBean and validates its input. It then calls
 * the remote friend service and, where keys are involved, the key service, and turns their
 * negative result codes and exceptions into the restful exception types, each carrying a machine
 * code and a Chinese message. Handlers that send a request, accept or delete a friend also look up
 * push tokens through the ticket service and send a push message; failures in that step are only
 * logged. The handlers share only the remote service references and the logger, so they can be
 * called in any order.
 */
package com.ralvalor.cssp.friend.api.action;

import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.friend.bean.FriendBean;
import com.ralvalor.cssp.friend.bean.FriendReqBean;
import com.ralvalor.cssp.friend.bean.FriendReqQueryResult;
import com.ralvalor.cssp.friend.server.util.PinyinUtil;
import com.ralvalor.cssp.key.server.api.IKsfService;
import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.ForbiddenException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.friend.service.interfaces.FriendService;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pn.sdk.PnService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring controller whose handlers are mapped under /friends and each marked with CheckTicket; the
 * AsBean each one receives supplies the account used as the owner side of every operation.
 */
@Controller
public class FriendAction {

    /**
     * Upper bound on remark length, checked with String.length, so it counts UTF-16 code units: a
     * 50-character remark passes and 51 is rejected. Both friendRequest and setRemark use it.
     */
    public static final int REMARK_MAX_LEN = 50;
    /**
     * Upper bound on the verification text of a friend request, checked the same way as the
     * remark.
     */
    public static final int VERIFACTION_MAX_LEN = 50;

    private Logger logger = LoggerFactory.getLogger(FriendAction.class);

    /**
     * The remote references are fetched once when the controller instance is built and reused by
     * every request.
     */
    private FriendService friendService = DefaultServiceRefer.getServiceRefer(FriendService.class);
    
    private IKsfService ksfService = DefaultServiceRefer.getServiceRefer(IKsfService.class);
    private ITicketService ticketService = DefaultServiceRefer.getServiceRefer(ITicketService.class);
    private IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    /**
     * Machine-readable error codes placed in the thrown exceptions next to the human message;
     * NO_FRIEND_REQ is public while the rest stay private to this class.
     */
    public final static String NO_FRIEND_REQ = "no_friend_req";
    private static final String NO_FRIENDS_FOUND = "no_friends_found";
    private static final String CANNOT_ADD_SELF = "cannot_add_self";
    private static final String ALREADY_FRIEND = "already_friend";
    private static final String NOT_FRIEND = "not_friend";
    private static final String NO_FRIEND_REQS_FOUND = "no_friend_reqs_found";
    private static final String FRIEND_ACCOUNT_NOT_EXISTS = "friend_account_not_exists";


    /**
     * 查询好友列表
     * @param asBean
     * @param lastQuerySerial
     * @return
     */
    @RequestMapping(value = "/friends", method = RequestMethod.GET)
    @ResponseBody
    @CheckTicket
    public List<FriendBean> queryFriends(AsBean asBean, @RequestParam(required = false) String lastQuerySerial) {
        // Returns the caller's friends together with each friend's encrypted key data. The friend
        // list comes from the friend service starting after lastQuerySerial. Its accounts are then
        // sent in one batch to the key service, and a friend is kept only when the key map has an
        // entry for that account.
        List<FriendBean> queryFriendResults = new ArrayList<FriendBean>();
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Query friends,account:{}, lastQuerySerial:{}.", account, lastQuerySerial);
        // The parameter is optional, but a missing value reaches Long.parseLong as null, which
        // throws NumberFormatException. An absent serial and a non-numeric one therefore both get
        // a bad request.
        long lastQuerySerialValue;
        try {
            lastQuerySerialValue = Long.parseLong(lastQuerySerial);
        } catch (NumberFormatException e) {
            logger.error("Query friends failure, for bad request.");
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法", e);
        }
        List<Friend> friends;
        try {
            friends = friendService.queryFriends(account, lastQuerySerialValue);
        } catch (Exception e) {
            logger.error("Query friends failure, friend Server exception. account:{}, lastQuerySerial{}", account, lastQuerySerial);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常", e);
        }

        // An empty result is reported as not found with no_friends_found rather than as an empty
        // list.
        if (friends == null || friends.size() == 0) {
            logger.info("=================Query friends success, no friends found.");
            throw new ResourceNotFoundException(hostId, requestId, NO_FRIENDS_FOUND, "没有查询到好友");
        }

        List<String> friendAccounts = new ArrayList<String>();
        for (Friend friend : friends) {
            friendAccounts.add(friend.getFriendAccount());
        }

        // Only IllegalArgumentException is translated here; any other exception from the key
        // service leaves this method as it is.
        Map<String, ResultKsfBean> ksfMap;
        try {
            ksfMap = ksfService.queryAccountKsfs(account, friendAccounts);
        } catch (IllegalArgumentException e) {
            logger.error("Query ksf failure, Illegal Argument. account:{}, reqAccounts:{}", account, friendAccounts, e);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", e.getMessage(), e);
        }
        for (Friend friend : friends) {
            ResultKsfBean ksfBean = ksfMap.get(friend.getFriendAccount());
            // Friends without key data are dropped silently. Example: three friends and a key map
            // holding two of them return two beans; a map holding none of them falls through to
            // the second not-found check below.
            if (ksfBean == null) {
                continue;
            }
            // The bean merges relation fields from the friend service with the key id, key-pair id
            // and encrypted key from the key service.
            FriendBean friendBean = new FriendBean();
            friendBean.setAccount(friend.getFriendAccount());
            friendBean.setKsf(ksfBean.getEncryptKsf());
            friendBean.setKsfId(ksfBean.getKsfId());
            friendBean.setKuepId(ksfBean.getKuepId());
            friendBean.setState(friend.getState());
            friendBean.setUpdateSerial(friend.getUpdateSerial());
            friendBean.setRemark(friend.getRemark());
            friendBean.setRemarkPy(friend.getRemarkPy());
            friendBean.setRemarkPinyin(friend.getRemarkPinyin());
            queryFriendResults.add(friendBean);
        }
        if (queryFriendResults.size() == 0) {
            logger.info("=================Query friends success, no friends found.");
            throw new ResourceNotFoundException(hostId, requestId, NO_FRIENDS_FOUND, "没有查询到好友");
        }
        logger.info("=================Query friends success, return:{}.", queryFriendResults);
        return queryFriendResults;
    }

    /**
     * 添加好友请求
     * @param asBean
     * @param friendAccount
     * @return
     */
    @RequestMapping(value = "/friends/{friendAccount}/requests", method = RequestMethod.POST, consumes = "application/json")
    @ResponseBody
    @CheckTicket
    public Map<String, Object> friendRequest(AsBean asBean, @PathVariable String friendAccount, @RequestBody FriendReqBean reqBean) {

        // Sends a friend request from the caller to friendAccount. The steps run in a fixed order:
        // validate the body, reject self-requests, confirm the target account exists, upload the
        // key material for both sides, store the request, then push a notice to the target. The
        // key service's answer supplies the encryptKsf, ksfId and kuepId returned to the client,
        // in place of the values sent in.
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Add friend,account:{}, friendAccount:{}, friendReqBean:{}.", account, friendAccount, reqBean);

        // A null body is rejected before any field is read, so the getters below cannot fail on
        // it.
        if (reqBean == null) {
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }

        String verification = reqBean.getVerification();
        String remark = reqBean.getRemark();
        Long kuepId = null;
        Long friendkuepId = null;
        // Both key-pair ids must parse as longs. A missing id arrives as null, and Long.parseLong
        // then throws NumberFormatException, which is mapped to a bad request.
        try {
            kuepId = Long.parseLong(reqBean.getKuepId());
            friendkuepId = Long.parseLong(reqBean.getFriendKuepId());
        } catch (NumberFormatException e) {
            logger.error("Add friend error, for bad request, kupeId:{}, friendKuepId:{}.", kuepId, friendkuepId);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法", e);
        }
        String encryptKsf = reqBean.getEncryptKsf();
        String encryptFriendKsf = reqBean.getEncryptFriendKsf();

        // The checks run top to bottom and the first failure wins: a blank account or either blank
        // encrypted key first, then an over-long remark, then an over-long verification. A blank
        // remark or verification is allowed.
        if (StringUtils.isBlank(friendAccount) || StringUtils.isBlank(encryptKsf) || StringUtils.isBlank(encryptFriendKsf) || friendkuepId == null) {
            logger.error("Bad request in friendRequest, for some param is null, friendAccount: {},reqBean:{} ", friendAccount, reqBean);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        } else if (StringUtils.isNotBlank(remark) && remark.length() > REMARK_MAX_LEN) {
            logger.error("Bad request in friendRequest, for param remark's length is to long, remark:{} ", remark);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        } else if (StringUtils.isNotBlank(verification) && verification.length() > VERIFACTION_MAX_LEN) {
            logger.error("Bad request in friendRequest, for param verification's length is to long, verification:{} ", verification);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }

        // Self-requests are refused locally before any remote call; a -3 result from the friend
        // service below is mapped to the same error.
        if (account.equals(friendAccount)) {
            logger.error("Add friend error, for friendAccount is same with account. friendAccount:{}", friendAccount);
            throw new ForbiddenException(hostId, requestId, CANNOT_ADD_SELF, "不能添加自己为好友");
        }

        // A failure of the account service becomes a server error, while a plain "does not exist"
        // answer becomes a conflict.
        boolean friendExists = false;
        try {
            friendExists = accountService.checkAccountExist(friendAccount);
        } catch (Exception e) {
            logger.error("Add friend error, for check friendAccount is exists failure");
            logger.error("Check friendAccount is exists failure, for account server exception, friendAccount:{}", friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常");
        }
        if (!friendExists) {
            logger.error("Add friend error, friendAccount is not exists, friendAccount:{}.", friendAccount);
            throw new ResourceConflictException(hostId, requestId, FRIEND_ACCOUNT_NOT_EXISTS, "对方账号不存在");
        }

        // The key bean pairs the caller's key-pair id and encrypted key with the friend's, so both
        // sides are uploaded in one call.
        KsfBean ksfBean = new KsfBean();
        ksfBean.setAccount(account);
        ksfBean.setKuepId(kuepId);
        ksfBean.setFriendAccount(friendAccount);
        ksfBean.setEncryptKsf(encryptKsf);
        ksfBean.setFriendkuepId(friendkuepId);
        ksfBean.setEncryptFriendKsf(encryptFriendKsf);

        ResultKsfBean ksfRet = null;
        // IllegalArgumentException and the key server's ServiceException are both treated as bad
        // client input; any other exception becomes an internal error.
        try {
            ksfRet = ksfService.uploadKsf(ksfBean);
        } catch (IllegalArgumentException e) {
            logger.error("Upload ksf failure, Illegal Argument. ksfBean:{}, error:{}", ksfBean, e);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", e.getMessage(), e);
        } catch (ServiceException e) {
            logger.error("Upload ksf failure, Illegal Argument. ksfBean:{}, error:{}", ksfBean, e);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Upload ksf failure, key server error. ", e);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务端内部异常", e);
        }
        // From here on the returned values replace the client's: encryptKsf and kuepId are
        // overwritten with what the key service returned.
        encryptKsf = ksfRet.getEncryptKsf();
        String ksfId = ksfRet.getKsfId();
        kuepId = ksfRet.getKuepId();

        // The remark from the body is validated above but is not part of the stored request; only
        // the two accounts and the verification text are sent.
        FriendReq friendReq = new FriendReq();
        friendReq.setReqAccount(account);
        friendReq.setRecAccount(friendAccount);
        friendReq.setVerification(verification);

        long ret;
        try {
            ret = friendService.friendRequest(friendReq);
        } catch (Exception e) {
            logger.error("Save friend request failure, friend server error. account:{}, friendAccount:{}.", account, friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务端内部异常", e);
        }
        // The friend service reports outcomes as codes: -3 means the two accounts are the same and
        // -1 means they are already friends. Any other value, including other negatives, is
        // treated as success.
        if (ret == -3) {
            logger.error("Add friend error, for friendAccount is same with account. friendAccount:{}", friendAccount);
            throw new ForbiddenException(hostId, requestId, CANNOT_ADD_SELF, "不能添加自己为好友");
        } else if (ret == -1) {
            logger.error("Add friend error, already friend. friendAccount:{}", friendAccount);
            throw new ResourceConflictException(hostId, requestId, ALREADY_FRIEND, "已经是好友");
        }

        // Push tokens are looked up for the single target account. The ticket service returns, per
        // account, a list of entries, each holding pnToken and isOnline.
        List<String> accountList = new ArrayList<String>();
        accountList.add(friendAccount);
        List<String> pnList = null;
        try {
            Map<String, List<Map<String, Object>>> pnListMap = ticketService.queryPntokens(accountList);
            List<Map<String, Object>> friendPnMap = pnListMap.get(friendAccount);
            List<String> onLineTokens = new ArrayList<String>();
            List<String> offLineTokens = new ArrayList<String>();
            // A missing entry for the account makes this loop throw. The catch below logs it and
            // leaves pnList null, so no push is sent.
            for (Map<String, Object> pnMap : friendPnMap) {
                String pnToken = (String) pnMap.get("pnToken");
                Boolean isOnline = (Boolean) pnMap.get("isOnline");
                // A null isOnline counts as offline.
                if (isOnline != null && isOnline) {
                    onLineTokens.add(pnToken);
                } else {
                    offLineTokens.add(pnToken);
                }
            }
            // Online devices are preferred: if any token is online, only online tokens are
            // notified; otherwise every offline token is. Example: A online and B offline notifies
            // only A; A and B both offline notifies both.
            if (onLineTokens.size() > 0) {
                pnList = onLineTokens;
            } else {
                pnList = offLineTokens;
            }
            logger.info("Query pn tokens for accounts:{}, pn tokens:{}", accountList, pnList);
        } catch (Exception e) {
            logger.error("Query pn tokens failure, ticketService exception.accounts:{} ", accountList);
            logger.error("TicketService exception.", e);
        }

        // Push failures are likewise only logged; the client receives the key data either way.
        try {
            if (pnList != null && pnList.size() > 0) {
                PnService.SendMessage("friend", "friendReq", pnList.toArray(new String[pnList.size()]));
                logger.info("Invoke pn to send friendReq success, account:{}, friendAccount:{}, pnTokens:{}", account, friendAccount, pnList);
            }
        } catch (Exception e) {
            logger.error("Invoke PnService to send friendReq failure, account:{}, friendAccount:{},", account, friendAccount);
            logger.error("Invoke PnService error", e);
        }
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("encryptKsf", encryptKsf);
        retMap.put("ksfId", ksfId);
        retMap.put("kuepId", kuepId);
        logger.info("===============Add friend success, return:{}.", retMap);
        return retMap;
    }

    /**
     * 查询好友请求列表
     * @param asBean
     * @param lastQuerySerial
     * @return
     */
    @RequestMapping(value = "/friends/requests", method = RequestMethod.GET)
    @ResponseBody
    @CheckTicket
    public List<FriendReqQueryResult> queryFriendReqs(AsBean asBean, @RequestParam(required = false) String lastQuerySerial) {
        // Lists the friend requests the friend service returns for the caller after
        // lastQuerySerial, copying each one into a response bean.
        List<FriendReqQueryResult> reqQueryResults = new ArrayList<FriendReqQueryResult>();
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Query friend requests, account:{}, lastQuerySerial:{}.", account, lastQuerySerial);
        long lastQuerySerialValue;
        List<FriendReq> friendReqs = null;
        try {
            // As in queryFriends, a missing serial reaches Long.parseLong as null and gets a bad
            // request; here the parse exception is not attached to it.
            lastQuerySerialValue = Long.parseLong(lastQuerySerial);
        } catch (NumberFormatException e) {
            logger.error("Query friend requests friend error, for bad request, lastQuerySerial:{}.", lastQuerySerial);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }

        try {
            friendReqs = friendService.queryFriendReq(account, lastQuerySerialValue);
        } catch (Exception e) {
            logger.error("Query friend requests failure, friend Server exception. account:{}, lastQuerySerial{}", account, lastQuerySerial);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常", e);
        }

        // No requests is reported as not found with code no_friend_reqs_found.
        if (friendReqs == null || friendReqs.size() == 0) {
            logger.info("Query friend requests success, but no friend requests found. account:{}", account);
            throw new ResourceNotFoundException(hostId, requestId, NO_FRIEND_REQS_FOUND, "没有找到好友请求");
        }

        // Each result carries the requester's and receiver's accounts, verification text, time and
        // update serial.
        for (FriendReq req : friendReqs) {
            FriendReqQueryResult reqRet = new FriendReqQueryResult();
            reqRet.setReqAccount(req.getReqAccount());
            reqRet.setRecAccount(req.getRecAccount());
            reqRet.setVerification(req.getVerification());
            reqRet.setTime(req.getTime());
            reqRet.setUpdateSerial(req.getUpdateSerial());
            reqQueryResults.add(reqRet);
        }
        logger.info("=================Query friend requests success, return:{}.", reqQueryResults);
        return reqQueryResults;
    }

    /**
     * 建立好友关系
     * @param asBean
     * @param friendAccount
     * @return
     */
    @RequestMapping(value = "/friends/{friendAccount}", method = RequestMethod.PUT)
    @ResponseBody
    @CheckTicket
    public Object acceptFriend(AsBean asBean, @PathVariable String friendAccount) {
        // Accepts a pending request from friendAccount. It confirms the account exists, has the
        // friend service create the relation, then fetches the key data the caller needs for that
        // friend and returns it under ksf, ksfId and kuepId. The key field is named ksf here,
        // while friendRequest returns encryptKsf.
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Accept friend, account:{}, friendAccount:{}.", account, friendAccount);

        // Blank names, including whitespace-only ones, are rejected.
        if (StringUtils.isBlank(friendAccount)) {
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }
        boolean friendAccountExists = false;
        try {
            friendAccountExists = accountService.checkAccountExist(friendAccount);
        } catch (Exception e) {
            logger.error("Accept friend error, for check friendAccount is exists failure");
            logger.error("Check friendAccount is exists failure, for account server exception, friendAccount:{}", friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常");
        }
        if (!friendAccountExists) {
            logger.error("Accept friend error, friendAccount is not exists, friendAccount:{}.", friendAccount);
            throw new ResourceConflictException(hostId, requestId, FRIEND_ACCOUNT_NOT_EXISTS, "对方账号不存在");
        }
        long ret;
        try {
            ret = friendService.createFriend(account, friendAccount);
        } catch (Exception e) {
            logger.error("Create friend failure, friend server exception, account:{}, friendAccount:{}", account, friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常", e);
        }
        // -1 means the two are already friends and -2 means there is no request to accept; both
        // are answered as conflicts. The key lookup runs only when createFriend returned neither
        // code.
        if (ret == -1) {
            logger.error("AcceptFriend failed, aready friend, account:{}, friendAccount:{}", account, friendAccount);
            throw new ResourceConflictException(hostId, requestId, ALREADY_FRIEND, "双方已是好友");
        } else if (ret == -2) {
            logger.error("AcceptFriend failed, no friend request in server, account:{}, friendAccount:{}", account, friendAccount);
            throw new ResourceConflictException(hostId, requestId, NO_FRIEND_REQ, "没有好友请求");
        }

        List<String> friendAccounts = new ArrayList<String>();
        friendAccounts.add(friendAccount);
        Map<String, ResultKsfBean> ksfMap;
        try {
            ksfMap = ksfService.queryAccountKsfs(account, friendAccounts);
        } catch (IllegalArgumentException e) {
            logger.error("Query ksf failure, Illegal Argument. account:{}, friendAccounts:{}", account, friendAccounts, e);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", e.getMessage(), e);
        }

        // The key service must return an entry for the friend; a missing one is answered as an
        // internal error.
        ResultKsfBean ksfBean = ksfMap.get(friendAccount);
        if (ksfBean == null) {
            logger.error("Query ksf failure, key server return null, account:{}, friendAccount:{}.", account, friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务端内部异常");
        }

        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("ksf", ksfBean.getEncryptKsf());
        retMap.put("ksfId", ksfBean.getKsfId());
        retMap.put("kuepId", ksfBean.getKuepId());
		/*
         * 建立好友消息通知PN好友
		 */
        sendMsgToPn(friendAccount, "acceptFriend");
        logger.info("=================Accept friend success, acocunt:{}, friendAccount:{}, retMap:{}.", account, friendAccount, retMap);
        return retMap;
    }

    /**
     * 删除好友关系
     * @param asBean
     * @param friendAccount
     */
    @RequestMapping(value = "/friends/{friendAccount}", method = RequestMethod.DELETE)
    @ResponseBody
    @CheckTicket
    public void deleteFriend(AsBean asBean, @PathVariable String friendAccount) {
        // Removes the relation between the caller and friendAccount and answers with an empty
        // body.
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Delete friend, acocunt:{}, friendAccount:{}.", account, friendAccount);
        // This check uses isEmpty, unlike the isBlank check in acceptFriend, so a whitespace-only
        // account is passed on to the friend service.
        if (StringUtils.isEmpty(friendAccount)) {
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }
        long delRet = 0;
        try {
            delRet = friendService.deleteFriend(account, friendAccount);
        } catch (Exception e) {
            logger.error("Delete friend failure, friend server exception, account:{}, friendAccount:{}", account, friendAccount);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务端异常", e);
        }
		/*
		 * 双方非好友不需要PN好友
		 */
        if (delRet != -4) {
            sendMsgToPn(friendAccount, "deleteFriend");
        }
        logger.info("Delete friend relation success, acocunt:{}, friendAccount:{}.", account, friendAccount);
    }

    /**
     * 设置好友备注
     * @param asBean
     * @param friendAccount
     * @param paramMap
     * @return
     */
    @RequestMapping(value = "/friends/{friendAccount}/marks", method = RequestMethod.PUT, consumes = "application/json")
    @ResponseBody
    @CheckTicket
    public Object setRemark(AsBean asBean, @PathVariable String friendAccount, @RequestBody Map<String, Object> paramMap) {
        // Sets the caller's remark for friendAccount and returns the full pinyin and the short py
        // form of it. Both are computed locally with PinyinUtil, not read back from the friend
        // service.
        String hostId = asBean.getHostId();
        String requestId = asBean.getRequestId();
        String account = asBean.getAccount();
        logger.info("=================Set friend remark, acocunt:{}, friendAccount:{}. request param:{}", account, friendAccount, paramMap);

        String remark = null;
        // A missing or null remark stays null and is still passed to the friend service; only a
        // non-empty remark is length-checked.
        if (paramMap.get("remark") != null) {
            remark = (String) paramMap.get("remark");
        }

        if (!StringUtils.isEmpty(remark) && remark.length() > REMARK_MAX_LEN) {
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "请求参数非法");
        }

        long ret;
        try {
            ret = friendService.setRemark(account, friendAccount, remark);
        } catch (Exception e) {
            logger.error("Set remark failure, Invoke friend server exception", e);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "服务器内部异常", e);
        }
        // -4 means the target is not the caller's friend and is answered as forbidden; any other
        // result counts as success.
        if (ret == -4) {
            throw new ForbiddenException(hostId, requestId, NOT_FRIEND, "对方不是您的好友");
        }

        String remarkPinyin = null;
        String remarkPy = null;
        // For a null or blank remark, both pinyin fields in the response map are null.
        if (StringUtils.isNotBlank(remark)) {
            remarkPinyin = PinyinUtil.getCharactersPinyin(remark);
            remarkPy = PinyinUtil.getCharactersPy(remark);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("remarkPy", remarkPy);
        map.put("remarkPinyin", remarkPinyin);
        logger.info("===============Set remark success, return:{}.", map);
        return map;
    }

    /**
     * Sends content as a friend push message to every token of recAccount. Unlike friendRequest,
     * it uses queryPnTokens, which returns a flat token list, so no online-or-offline preference
     * is applied. Both the token lookup and the send only log failures, so callers never see an
     * exception from this method.
     */
    private void sendMsgToPn(String recAccount, String content) {
        List<String> accountList = new ArrayList<String>();
        accountList.add(recAccount);
        List<String> pnList = null;
        try {
            pnList = ticketService.queryPnTokens(accountList);
            logger.info("Query pn tokens for accounts:{}, pn tokens:{}", accountList, pnList);
        } catch (Exception e) {
            logger.error("Query pn tokens failure, ticketService exception.to accounts:{} ", accountList);
            logger.error("TicketService exception.", e);
        }

        try {
            // An empty or missing token list skips the send entirely.
            if (pnList != null && pnList.size() > 0) {
                PnService.SendMessage("friend", content, pnList.toArray(new String[pnList.size()]));
                logger.info("Invoke pn to send {} notice success, to account:{}, pnTokens:{}", content, recAccount, pnList);
            }
        } catch (Exception e) {
            logger.error("Invoke PnService to send {} notice failure, to account:{}, pnTokens:{},", content, recAccount, pnList);
            logger.error("Invoke PnService error", e);
        }
    }
}
