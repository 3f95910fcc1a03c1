/*
 * Around advice for methods annotated with CheckTicket. Before such a method runs, it checks the
 * current HTTP request's ticket header with a remote ticket service. It builds an AsBean from
 * several sources: a host id read reflectively from the target's getHostId(), a fresh UUID request
 * id, and the card number and ticket period from the service reply. That bean replaces the first
 * argument whose runtime class is exactly AsBean. Any failure is thrown as a BadRequest,
 * TicketNotAuth or InternalServer exception that carries the same host and request ids.
 */
package com.ralvalor.cssp.as.ticket;

import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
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

/**
 * 验证ticket有效性的拦截器
 */
@Aspect
@Component
public class VerifyTicketAspect {
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Resolved once in the constructor through the RPC service lookup and shared by every advised
     * call.
     */
    private ITicketService service;

    public VerifyTicketAspect(){
        service = (ITicketService) DefaultServiceRefer.getServiceRefer(ITicketService.class);
    }
    /**
     * 请求头中传递用户票票据的键值（key）
     */
    public static final String TICKET_KEY = "ticket";

    /**
     * The binding selects methods carrying CheckTicket and passes in the annotation, which the
     * body never reads.
     */
    @Around(value = "@annotation(checkTicket)")
    public Object verifyTicket(ProceedingJoinPoint jp, CheckTicket checkTicket) throws Throwable {
        logger.debug("\u5f00\u59cbticket\u6709\u6548\u6027\u9a8c\u8bc1");

        //获取当前http请求
        HttpServletRequest httpRequest = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();

        AsBean asBean = new AsBean();

        // Stays the host id when the target has no getHostId(), when it returns null, or when the
        // call fails; each case only logs and the check goes on.
        String hostId = "\u672a\u8bbe\u7f6e\u670d\u52a1\u6807\u8bc6";
        // Returns null rather than throwing when no public no-argument getHostId exists.
        Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getHostId");
        if(null != method){
            try {
                Object result = method.invoke(jp.getTarget());
                if(null != result){
                    hostId = result.toString();
                    logger.debug("\u670d\u52a1\u5668\u6807\u8bc6\uff1a{}", hostId);
                }else{
                    logger.warn("{}\u4e2d\u7684\u65b9\u6cd5\uff1apublic String getHostId(){}\u672a\u8fd4\u56de\u670d\u52a1\u6807\u8bc6", jp.getTarget().getClass());
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                logger.error("\u4ece{}\u4e2d\u83b7\u53d6\u670d\u52a1\u6807\u8bc6\u5931\u8d25", jp.getTarget().getClass(), e);
            }
        }else{
            logger.warn("\u8bf7\u5728{}\u4e2d\u6dfb\u52a0\u65b9\u6cd5\uff1apublic String getHostId(){}\u8fd4\u56de\u670d\u52a1\u6807\u8bc6", jp.getTarget().getClass());
        }
        asBean.setHostId(hostId);

        // Created before the ticket check so that every exception thrown below carries it.
        String requestId = genRequestId();
        asBean.setRequestId(requestId);

        String ticket = httpRequest.getHeader(TICKET_KEY);
        // Also rejects whitespace-only values such as "  ", so they fail as a bad request before
        // any remote call.
        if(StringUtils.isBlank(ticket)){
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "ticket\u4e3a\u7a7a");
        }
        try{
            ResultBean resultBean =  service.verifyTicket(ticket);
            //状态码为1，ticket有效
                if(resultBean.getResultStatus() != 1){
                throw new TicketNotAuthException(hostId, requestId, "not_authorized", "ticket\u9a8c\u8bc1\u672a\u901a\u8fc7");
            }
            // Expects cardNo as a String and ticketPeriod as a Long. A wrong type or a null info
            // map fails here and ends as InternalServerException.
            Map<String, Object> accountInfo = (Map)resultBean.getInfo();
            asBean.setCardNo((String)accountInfo.get("cardNo"));
            asBean.setTicketPeriod((Long)accountInfo.get("ticketPeriod"));

            logger.debug("ticket\u6709\u6548\u6027\u9a8c\u8bc1\u5b8c\u6210");
        }catch (IllegalArgumentException e){
            logger.error("\u9a8c\u8bc1ticket\u65f6\u53c2\u6570\u975e\u6cd5", e);
            throw new BadRequestException(hostId, requestId, "request_params_not_valid", "ticket\u4e3a\u7a7a");
        }catch (TicketNotAuthException e){
            throw e;
        }catch (Exception e){
            logger.error("\u9a8c\u8bc1ticket\u5931\u8d25", e);
            throw new InternalServerException(hostId, requestId, "internal_server_error", "\u670d\u52a1\u5668\u5185\u90e8\u5f02\u5e38");
        }

        // Matching uses exact class equality, so null arguments and AsBean subclasses are skipped
        // and only the first match is replaced. With no such argument, the method gets its
        // original values.
        Object[] args = jp.getArgs();
        Object arg = null;
        for(int i=0; i< args.length;i++){
            arg = args[i];
            if(null != arg && arg.getClass() == AsBean.class){
                args[i] = asBean;
                break;
            }
        }

        // Passes the edited array, so the method receives the filled bean; exceptions from the
        // method propagate as they are.
        return jp.proceed(args);
    }

    /**
     * 生成资源请求唯一标识requestId
     * @return  资源请求唯一标识requestId
     */
    private String genRequestId(){
        return UUID.randomUUID().toString();
    }

}
