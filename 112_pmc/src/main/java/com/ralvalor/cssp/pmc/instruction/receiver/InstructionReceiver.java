/*
 * Consumes instruction result messages from the Redis reliable queues started by
 * InitializationReceiver. consume parses each '@'-delimited message into an InstructionResultBean
 * and hands it to the operator that InstructionResultOperatorFactory returns for its instruction
 * id. It then passes the bean to InstructionBusiness.doInstructionResult, whose return value
 * becomes consume's result. Parse failures end the call early, while operator failures are only
 * logged.
 */
package com.ralvalor.cssp.pmc.instruction.receiver;

import com.ralvalor.cssp.pmc.instruction.operator.InstructionResultOperator;
import com.ralvalor.cssp.pmc.instruction.operator.InstructionResultOperatorFactory;
import com.ralvalor.cssp.pmc.instruction.operator.exception.LackofArgsException;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.reliablequeue.ConsumeCallback;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.pmc.service.instruction.business.InstructionBusiness;
import com.ralvalor.cssp.pmc.instruction.operator.exception.InstructionNotExistException;
import com.ralvalor.pmc.service.instruction.bean.InstructionResultBean;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InstructionReceiver implements ConsumeCallback {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private InstructionBusiness instuctionBusiness;

    private InstructionResultBean buildInstructionResult(String data) throws LackofArgsException {
        InstructionResultBean result = new InstructionResultBean();
        String[] resultArray = StringUtils.splitPreserveAllTokens(data, '@');

        // 结果格式为 序号@指令ID@IMEI@状态@结果，共5段
        if (resultArray.length < 5) {
            throw new LackofArgsException("指令结果缺少参数");
        }
        result.setInstructionSeq(resultArray[0]);
        result.setInstructionId(resultArray[1]);
        result.setImei(resultArray[2]);
        result.setInstructionResultStatus(resultArray[3]);
        result.setInstructionResult(resultArray[4]);
        return result;
    }

    @Override
    public boolean consume(String queueName, String data) {

        InstructionResultBean result = null;

        logger.info("----------------从队列{}中获取结果为：{}", queueName, data);

        // 组装指令查结果对象
        try {
            result = this.buildInstructionResult(data);
        } catch (LackofArgsException e) {
            logger.error("指令处理结果缺少参数", e);

            // Malformed messages return true without calling doInstructionResult; the
            // NullPointerException from a null message lands in the generic catch below and is
            // handled the same way.
            return true;
        } catch (Exception e) {
            logger.error("参数处理出错", e);

            return true;
        }

        // 解析
        try {
            // Lookup or processing failures are logged but do not stop the flow; the parsed result
            // still reaches doInstructionResult below.
            InstructionResultOperator instructionResultOperator = InstructionResultOperatorFactory.get(result
                    .getInstructionId());
            instructionResultOperator.process(result);
        } catch (InstructionNotExistException e) {
            logger.error("指令不存在", e);
        } catch (Exception ex) {
            try {
                logger.error("指令解析异常，获取到的指令结果为:" + JSONUtil.toJSONString(result), ex);
            } catch (JSONException e) {
                logger.error("将result解析成json异常", e);
            }
        }

        try {
            logger.debug("获取到的指令结果为:" + JSONUtil.toJSONString(result));
        } catch (JSONException e) {
            logger.error("将result解析成json异常", e);
        }
        logger.debug("instructionBusiness:" + instuctionBusiness);
        return instuctionBusiness.doInstructionResult(result);
    }
}
