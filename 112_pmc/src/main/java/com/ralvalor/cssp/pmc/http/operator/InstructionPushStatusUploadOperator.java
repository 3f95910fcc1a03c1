/*
 * Handles "instructionPushStatusUpload" reports from terminals. The params become an
 * InstructionPushStatus, and InstructionBusiness updates the stored status and supplies the result
 * map. For instruction IDs in the static name table, it also looks up the device's user through
 * IAccountService and writes a system log naming the device and instruction. The response echoes
 * imei and method under the request's id. JSON failures and any exception during processing are
 * logged and answered with null rather than thrown.
 */
package com.ralvalor.cssp.pmc.http.operator;

import com.ralvalor.cssp.ums.model.ResultBean;
import com.ralvalor.cssp.ums.model.UserInfo;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.httpservice.bean.RequestBean;
import com.ralvalor.platform.microservice.httpservice.bean.ResponseBean;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;
import com.ralvalor.pmc.service.business.interfaces.SystemLogBusiness;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerLogBusiness;
import com.ralvalor.pmc.service.instruction.business.InstructionBusiness;
import com.ralvalor.pmc.web.instruction.bean.InstructionPushStatus;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InstructionPushStatusUploadOperator extends OperatorWithStart {

    /**
     * These two values set the type and level of every log that updateOperatorLog writes.
     */
    private static final int LOG_INSTRUCTION = 4;
    private static final int LOG_INFO = 0x02;
    //buss项目的service
    @Autowired
    private InstructionBusiness instructionReceiverService;
    // 查询账户service
    private IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    @Autowired
    private SystemLogBusiness systemLogBusiness;

    @Autowired
    private TerminalManagerLogBusiness terminalManagerLogBusiness;

    @SuppressWarnings("unchecked")
    @Override
    public ResponseBean operate(RequestBean requestBean) throws ServiceException
    {
        //构造出InstructionPushStatus
        InstructionPushStatus status = null;
        try
        {
            status = JSONUtil.toSimpleJavaBean(requestBean.getParams(), InstructionPushStatus.class);
        }
        catch (JSONException e)
        {
            logger.error("获取请求参数错误", e);
            // A parse failure returns null instead of a response object.
            return null;
        }
        //根据InstructionPushStatus进行处理
        Map<String, Object> resultMap = new HashMap<>();
        try {
            //调用buss项目的目的是更新数据库
            resultMap = instructionReceiverService.updateInstructionStatus(status);
            //调用PMC项目的目的是，管理员端的展示
            if (StringUtils.isNotBlank(instructionNameMap.get(status.getInstructionId())))
            {//只记录已知名称的指令
                // The account lookup runs only for named instructions. The log is written only
                // when the result status is 1; any other status skips it without error.
                ResultBean result = accountService.queryUserInfo(status.getImei());
                if(result.getResultStatus() == 1){
                    UserInfo account = (UserInfo)result.getInfo();
                    // For example CMD_ALARM on a device named D gives a message naming 【D】 and the
                    // label 【警报】.
                    String instructionLog = "对设备【" + account.getDeviceName() + "】管控" + "：终端已收到" + instructionNameMap.get(status.getInstructionId()) + "指令，正在处理...";
                    // No IP is available here, so null is logged.
                    updateOperatorLog(account.getAccount(),null,instructionLog);
                }
            }
        }catch (Exception e)
        {
            logger.error("服务器执行错误", e);
            // This also covers failures in the account lookup or logging that happen after
            // updateInstructionStatus has returned, so such a request still gets null.
            return null;
        }
        // Added after the business call, so these replace any same-named keys that call returned.
        resultMap.put("imei", status.getImei());
        //将method返回
        resultMap.put("method", requestBean.getMethod());
        //将数据以response bean 返回
        ResponseBean result = ResponseBean.create(requestBean.getId(), resultMap);
        result.setId(requestBean.getId());
        return result;
    }

    @Override
    protected String getMethod()
    {
        return "instructionPushStatusUpload";
    }


    /**
     * Builds a SystemLogInfo with the fixed type and level, the 【终端操作】 card label and the current
     * time in milliseconds, then saves it through SystemLogBusiness.
     */
    public void updateOperatorLog(String account, String ip, String content) {
        SystemLogInfo systemLog = new SystemLogInfo();
        systemLog.setLogType(LOG_INSTRUCTION);
        systemLog.setLogLevel(LOG_INFO);
        systemLog.setAccount(account);
        systemLog.setIp(ip);
        systemLog.setContent(content);
        systemLog.setCardId("【终端操作】");
        systemLog.setTime(System.currentTimeMillis());
        systemLogBusiness.saveLog(systemLog);
    }

    @Deprecated
    private void saveManagerLog(String seq, String account, String imei, String instructionId, String content)
    {
        // The imei must not be null because it is lower-cased. Creation and instruction time both
        // take the current milliseconds, and the result status is fixed at 7.
        TerminalManagerLog managerLog = new TerminalManagerLog();
        managerLog.setAccount(account);
        managerLog.setInstructionSeq(seq);
        managerLog.setCreateTime(System.currentTimeMillis());
        managerLog.setAssetIdentify(imei.toLowerCase());
        managerLog.setInstructionId(instructionId);
        managerLog.setInstructionTime(System.currentTimeMillis());

        managerLog.setLogContent(content);
        managerLog.setResultStatus(7);
        terminalManagerLogBusiness.saveLog(managerLog);
    }

    //指令名称
    private static Map<String, String> instructionNameMap;
    static
    {
        // Filled once at class load. Only these five IDs trigger logging; any other ID maps to
        // null, which isNotBlank treats as false.
        instructionNameMap = new HashMap<>();

        instructionNameMap.put("CMD_ALARM", "【警报】");
        instructionNameMap.put("CMD_DEL_DEVICE", "【擦除设备】");
        instructionNameMap.put("CMD_LOCATE_REAL_TIME", "【定位】");
        instructionNameMap.put("CMD_REMOTE_LOCK", "【冻结】");
        instructionNameMap.put("CMD_PHOTOGRAPH", "【拍照】");
    }
}
