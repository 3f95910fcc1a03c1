/*
 * Base class for handlers of instruction results. After Spring builds a subclass, init registers
 * it with InstructionResultOperatorFactory under the subclass's getType key, so results can later
 * be sent to it by type. Subclasses implement process and build on the shared helpers. Those
 * helpers look up users and devices through the remote account service, render "failed" or
 * "succeeded" messages from a status code, and write system operator logs and terminal-manager
 * logs. The static instructionNameMap supplies the display names, keyed by the type string, that
 * all subclasses share.
 */
package com.ralvalor.cssp.pmc.instruction.operator;

import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.ResultBean;
import com.ralvalor.cssp.ums.model.UserInfo;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;
import com.ralvalor.pmc.service.business.interfaces.SystemLogBusiness;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerLogBusiness;
import com.ralvalor.pmc.service.core.ServiceConstants;
import com.ralvalor.cssp.pmc.instruction.operator.exception.MutilInstructionException;
import com.ralvalor.pmc.service.terminalmanager.interfaces.TerminalManagerService;
import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 指令返回结果处理基类
 */
public abstract class InstructionResultOperator{

    /**
     * Uses getClass rather than the base class, so log lines carry the concrete subclass name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    public static final String LOG_DEVICE = "对设备【{}】管控：";

    /**
     * The two suffixes below are appended by updateOperatorLog. The serial code is preferred, and
     * the card number is used when no chip code is known.
     */
    private static final String LOG_INSTRUCTION_SERIALCODE=",当前设备的序列号为";
    private static final String LOG_INSTRUCTION_CARDNO=",当前设备的卡号为";

    public static final String LOG_INSTRUCTION_RESULT_STATUS_EXECUTE_FAILED = "失败";
    public static final String LOG_INSTRUCTION_RESULT_STATUS_EXECUTE_SUCCESS = "成功";

    //操作记录服务
    @Autowired
    private SystemLogBusiness systemLogBusiness;
    /**
     * Obtained from the RPC service reference at field initialisation, not injected by Spring like
     * the other collaborators.
     */
    private IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    @Autowired
    private TerminalManagerLogBusiness terminalManagerLogBusiness;
    @Autowired
    TerminalManagerService terminalManagerService;

    /**
     * Runs once the bean is constructed. A second bean with the same type makes push throw; that
     * error is only logged, so the first registered handler stays in the factory.
     */
    @PostConstruct
    public void init(){
        try {
            logger.debug("初始化指令->{}, class->{}", getType(), this.getClass().getName());
            InstructionResultOperatorFactory.push(getType(), this);
        } catch (MutilInstructionException e) {
            logger.error("初始化指令失败", e);
        }
    }

    public abstract void process(InstructionResultBean instructionResultBean);

    protected abstract String getType();


    /**
     * Decodes Base64 into a UTF-8 string. It returns null for null input, and also when decoding
     * throws, after logging the error.
     */
    protected String fromBase64(String base64Str){
        if(base64Str == null){
            return null;
        }
        try {
            return new String(Base64.decodeBase64(base64Str.getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            logger.error("解析指令处理返回结果失败", e);
        }
        return null;
    }

    /**
     * @param type (必填)指令名称（例如警报、定位等）
     * @param status（必填）指令操作结果（2 失败，3 成功）
     * @param logDevice(非必填)
     * @return
     */
    protected String getInstructionResultMsg(String type, int status, String logDevice) {
        String msg = null;
        switch (status) {
            case 2:
                msg = logDevice + type + LOG_INSTRUCTION_RESULT_STATUS_EXECUTE_FAILED;
                break;
            case 3:
                msg = logDevice + type + LOG_INSTRUCTION_RESULT_STATUS_EXECUTE_SUCCESS;
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * 操作类型名称
     */
    protected static Map<String, String> instructionNameMap = new HashMap<>();

    static {
        instructionNameMap.put("CMD_ALARM", "【警报】");
        instructionNameMap.put("CMD_DEL_DEVICE", "【擦除设备】");
        instructionNameMap.put("CMD_LOCATE_REAL_TIME", "【定位】");
        instructionNameMap.put("CMD_REMOTE_LOCK", "【冻结】");
        instructionNameMap.put("CMD_PHOTOGRAPH", "【拍照】");

    }


    /**
     * Stamps the current time, overwriting any time already set, and swallows and logs failures,
     * so a logging error never reaches the caller.
     */
    public void saveLog(SystemLogInfo systemLog) {
        systemLog.setTime(System.currentTimeMillis());
        try {
            systemLogBusiness.saveLog(systemLog);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * 更新操作日志
     * @param account
     * @param ip
     * @param content
     * @param imei
     *
     */
    public void updateOperatorLog(String account, String ip, String content, String imei) throws Exception {
        // The IMEI is used as a card number here without lowercasing. When the device is not
        // found, the content is saved with no serial code or card number appended.
        DeviceInfo deviceInfo = accountService.queryDeviceByCardNo(imei);
        if(deviceInfo!=null) {
            if(deviceInfo.getInfo()!=null && StringUtils.isNotBlank((String)deviceInfo.getInfo().get("chipcode"))) {
                    content += LOG_INSTRUCTION_SERIALCODE + deviceInfo.getInfo().get("chipcode");
            }else {
                content += LOG_INSTRUCTION_CARDNO + imei;
            }
        }
        final SystemLogInfo systemLog = new SystemLogInfo();
        systemLog.setLogType(ServiceConstants.ENUM_LOG_TYPE.InstructionLog.value);
        systemLog.setLogLevel(ServiceConstants.ENUM_LOG_LEVEL.info.value);
        systemLog.setAccount(account);
        systemLog.setIp(ip);
        systemLog.setContent(content);
        // Fixed label put in the card field, so every instruction log shows it as a terminal
        // operation.
        systemLog.setCardId("【终端操作】");
        systemLog.setTime(System.currentTimeMillis());
        saveLog(systemLog);
    }

    /**
     * The instruction id and display name come from this handler's getType, not from the result
     * being processed. The message is built with an empty device prefix. Exceptions from the save
     * are not caught.
     */
    protected void saveManagerLog(String seq, String account, String imei,
            Integer resultStatus) {
        final TerminalManagerLog managerLog = new TerminalManagerLog();
        managerLog.setAccount(account);
        managerLog.setInstructionSeq(seq);
        managerLog.setCreateTime(System.currentTimeMillis());
        managerLog.setAssetIdentify(imei.toLowerCase());
        managerLog.setInstructionId(getType());
        managerLog.setInstructionTime(System.currentTimeMillis());
        managerLog.setLogContent(getInstructionResultMsg(instructionNameMap.get(getType()), resultStatus, ""));
        managerLog.setResultStatus(resultStatus);
        terminalManagerLogBusiness.saveLog(managerLog);
    }

    /**
     * 根据卡号imei获取设备信息
     * @param imei
     * @return
     */
    protected DeviceInfo getDeviceInfo(String imei) {
        // Lowercases the IMEI before the lookup, so stored card numbers are expected to be
        // lowercase.
        return accountService.queryDeviceByCardNo(imei.toLowerCase());
    }

    /**
     * 根据卡号imei获取用户信息
     * @param imei
     * @return
     */
    protected UserInfo getUserInfo(String imei) {
        // Returns the user only when the result status is 1. Status 2 and any other value return
        // null, so callers must check for null.
        final ResultBean commonResult = accountService.queryUserInfo(imei.toLowerCase());
        switch(commonResult.getResultStatus()) {
            case 1:
                final UserInfo user = (UserInfo) commonResult.getInfo();
                return user;
            case 2:
                return null;
            default:
                return null;
        }
    }

}
