/*
 * Intercepts each method annotated with CheckTicket, reads the "ticket" header of the current HTTP
 * request, checks it through the remote ticket service and fills an AsBean with the host id, a
 * fresh request id and the returned account data. The target's getHostId() is called by reflection
 * to label errors and logs, with a fixed placeholder when it is absent, returns null or fails. A
 * blank, rejected or failing check throws TicketNotAuthException before the target runs. On
 * success the first argument whose class is exactly AsBean is swapped for the filled bean and the
 * call proceeds.
 */
package com.ralvalor.cssp.as.ticket;

import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.restful.exception.TicketNotAuthException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class VerifyTicketAspect {
    private Logger logger = LoggerFactory.getLogger(getClass());

    private ITicketService service =
            DefaultServiceRefer.getServiceRefer(ITicketService.class);

    public static final String TICKET_KEY = "ticket";

    @Around("@annotation(checkTicket)")
    public Object verifyTicket(ProceedingJoinPoint jp, CheckTicket checkTicket) throws Throwable {
        logger.debug("开始ticket有效性验证");

        // Needs a servlet request bound to the current thread; outside one, getRequestAttributes
        // returns null and this line throws NullPointerException.
        HttpServletRequest httpRequest =((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        AsBean asBean = new AsBean();
        String hostId = "未设置服务标识";
        // Finds only a public no-argument getHostId on the target's runtime class, returning null
        // when none exists.
        Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getHostId");
        if (null != method) {
            try {
                Object result = method.invoke(jp.getTarget());
                if (null != result) {
                    hostId = result.toString();
                    logger.debug("服务器标识：{}", hostId);
                } else {
                    logger.warn("{}中的方法：public String getHostId(){}未返回服务标识", jp.getTarget().getClass());
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logger.error("从{}中获取服务标识失败", jp.getTarget().getClass(), e);
            }
        } else {
            logger.warn("请在{}中添加方法：public String getHostId(){}返回服务标识", jp.getTarget().getClass());
        }
        asBean.setHostId(hostId);
        // Made before any check so every TicketNotAuthException below carries the same id.
        String requestId = genRequestId();
        asBean.setRequestId(requestId);
        // 获取ticket值
        String ticket = httpRequest.getHeader(TICKET_KEY);

        // Null, empty and whitespace-only headers all count as missing.
        if (StringUtils.isBlank(ticket)) {
            throw new TicketNotAuthException(hostId, requestId, "request_params_not_valid","ticket为空");
        }
        // 此处调用验证ticket的接口，将结果赋值给 asBean
        try {
            ResultBean resultBean = service.verifyTicket(ticket);
            //根据resultBean对象返回值判断ticket是否有效
            if(resultBean.getResultStatus() != 1){//认证失败
                throw new TicketNotAuthException(hostId, requestId, "not_authorized", "ticket验证未通过");
            } else{//认证通过
                // A wrong type here, or in the casts below, raises ClassCastException, which the
                // generic handler turns into internal_server_error.
                Map<String,Object> accountInfo = (Map<String,Object>)resultBean.getInfo();

                //将返回数据转换到AsBean中，此数据会注入到控制器方法的AsBean对象中
                asBean.setAccount((String)accountInfo.get("account"));
                asBean.setCardNo((String)accountInfo.get("cardNo"));
                asBean.setTicketPeriod((Long)accountInfo.get("ticketPeriod"));
            }
            logger.debug("ticket有效性验证完成");
        } catch (TicketNotAuthException e) {
            // Rethrown as is so the Exception handler below does not rewrap a rejection as an
            // internal error.
            throw e;
        } catch (IllegalArgumentException e) {
            logger.error("验证ticket时参数非法", e);
            throw new TicketNotAuthException(hostId, requestId, "request_params_not_valid","ticket为空");
        } catch (Exception e) {
            logger.error("验证ticket失败", e);
            throw new TicketNotAuthException(hostId, requestId, "internal_server_error", "服务器内部异常");
        }

        // 注入返回的参数对象asBean

        Object[] args = jp.getArgs();
        Object arg = null;
        for (int i = 0; i < args.length; i ++) {
            arg = args[i];
            // Exact class match: a null argument or a subclass of AsBean is left alone, so the
            // controller receives the data only through a non-null plain AsBean.
            if (null != arg && arg.getClass() == AsBean.class) {
                args[i] = asBean;
                break;
            }
        }
        // Runs the target with the array whose AsBean slot was replaced.
        return jp.proceed(args);
    }

    private String genRequestId() {
        return UUID.randomUUID().toString();
    }
}
