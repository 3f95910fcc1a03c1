/*
 * Spring AOP around-advice for methods marked with RequestFilter: it builds a Request from the
 * target bean and the current HTTP request headers, then calls the method with that object in
 * place of its Request arguments. Host ID and request ID are read first, by reflection on the
 * target bean's no-arg getHostId and getRequestId methods, because every BadRequestException
 * thrown later carries them. Identity comes from one of two paths: a required "ticket" header
 * resolved through the remote AccessAuthService, or, when ticketAllowEmpty is true (the default),
 * the "cardId" and "sn" headers read directly.
 */
package com.ralvalor.cssp.account.filter;

import com.ralvalor.cssp.account.exception.BadRequestException;
import com.ralvalor.cssp.account.exception.InternalServerException;
import com.ralvalor.cssp.account.filter.annotation.RequestFilter;
import com.ralvalor.cssp.account.filter.pojo.AccountLoginfo;
import com.ralvalor.cssp.account.filter.pojo.Request;
import com.ralvalor.cssp.account.filter.pojo.Ticket;
import com.ralvalor.cssp.open.access.service.interfaces.AccessAuthService;
import com.ralvalor.cssp.open.access.service.model.TicketInfo;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 对需要预处理的注解进行拦截，将拦截到的请求数据进行处理
 */
@Aspect
@Component
public class RequestAspect {

	private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * tiket校验接口
     */
    private AccessAuthService service = DefaultServiceRefer.getServiceRefer(AccessAuthService.class);

	/**
	 * 拦截带有{@link RequestFilter}注解的方法，校验请求头中的数据，
	 * 并将构造的Request对象替换业务方法中的Request参数<br>
	 * 
	 * @annotation(filter)
	 * 注解实例通过参数filter获得<br>
	 */
	@Around(value = "@annotation(filter)")
	public Object requestFilter(ProceedingJoinPoint jp, RequestFilter filter) throws Throwable {
		logger.debug("============进入请求数据拦截==============");
		// RequestContextHolder returns null when no request is bound to the current thread, so
		// this advice assumes it runs on a servlet request thread.
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		HttpServletRequest httpRequest = ((ServletRequestAttributes) requestAttributes).getRequest();
		Request request = new Request();
		// 服务标识
		request.setHostId(getHostId(jp));
		// 请求ID
		request.setRequestId(getRequestId(jp));
		// Only an explicit ticketAllowEmpty = false turns on ticket validation; the annotation's
		// default takes the header path below.
		if(!filter.ticketAllowEmpty()){
			String ticket = httpRequest.getHeader(TICKET);
			checkParams(ticket, request, "ticket为空");
			// On return, loginfo and its card number are non-null, because getTicketInfo throws
			// otherwise.
			AccountLoginfo loginfo = getTicketInfo(ticket, request);
			// 将登录信息放入request中，方便后续业务方法使用
			request.setLoginfo(loginfo);
			// Both paths lowercase the card number and SN, so "AB12" and "ab12" reach the business
			// method as the same value.
			request.setCardNo(loginfo.getCardNo().toLowerCase());
			request.setSignSn(loginfo.getSn().toLowerCase());
		}else{
			String cardNo = httpRequest.getHeader(CARD_ID);
			checkParams(cardNo, request, "芯片ID为空");
			String signSn = httpRequest.getHeader(SIGN_SN);
			checkParams(signSn, request, "签名证书SN为空");
			request.setCardNo(cardNo.toLowerCase());
			request.setSignSn(signSn.toLowerCase());
		}
		Object[] args = jp.getArgs();
		try {
			for (int i = 0; i < args.length; i++) {
				Object item = args[i];
				// 只替换运行时类型恰好为Request的参数
				if (null != item && item.getClass() == Request.class) {
					args[i] = request;
				}
			}
		} catch (Exception e) {
			logger.error("执行数据拦截时，映射业务方法参数数据时异常", e);
			// Any failure here becomes a 500-style exception that keeps the host and request IDs
			// already set.
			throw new InternalServerException(request.getHostId(), request.getRequestId(), "internal_server_error",
					"执行数据拦截时，映射业务方法参数数据时异常");
		}
		logger.debug("============完成请求数据拦截==============");

		// 使用替换后的参数执行目标方法
		return jp.proceed(args);
	}

	/**
	 * 获取服务标识
	 * 
	 * @param jp
	 *            切面连接点
	 * @return 服务标识，如果未设置，返回“未设置服务标识”字符串
	 */
	private String getHostId(ProceedingJoinPoint jp) {
		// This fallback is returned when the method is absent, returns null or fails to invoke.
		String hostId = "未设置服务标识";
		// 通过目标类对象获取getHostId方法的Method对象
		Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getHostId");
		if (null != method) {
			try {
				// 执行方法，获取返回值
				// invoke(Object obj,Object... args)参数:
				// obj – 从中调用底层方法的对象
				// args - 用于方法调用的参数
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
		return hostId;
	}

	/**
	 * 获取请求ID
	 * 
	 * @param jp
	 *            切面连接点
	 * @return 请求ID，如果未设置，返回“未设置请求ID”字符串
	 */
	private String getRequestId(ProceedingJoinPoint jp) {
		// This fallback is returned in the same three cases as the host ID fallback.
		String requestId = "未设置请求ID";
		// 通过目标类对象获取getRequestId方法的Method对象
		Method method = ClassUtils.getMethodIfAvailable(jp.getTarget().getClass(), "getRequestId");
		if (null != method) {
			try {
				// 执行方法，获取返回值
				Object result = method.invoke(jp.getTarget());
				if (null != result) {
					requestId = result.toString();
					logger.debug("请求ID：{}", requestId);
				} else {
					logger.warn("{}中的方法：public String getRequestId(){}未返回请求ID", jp.getTarget().getClass());
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				logger.error("从{}中获取服务标识失败", jp.getTarget().getClass(), e);
			}
		} else {
			logger.warn("请在{}中添加方法：public String getRequestId(){}返回请求ID", jp.getTarget().getClass());
		}
		return requestId;
	}

	/**
	 * 查询并转换ticket信息
	 */
	private AccountLoginfo getTicketInfo(String ticket, Request request) throws Exception {
		// The catch block only logs and rethrows, so BadRequestException from the checks below
		// reaches the caller unchanged.
		try {
			TicketInfo ticketInfo = service.getTicketInfo(ticket);
			// A ticket the service does not recognise and one with blank data are rejected alike
			// as invalid.
			if (null==ticketInfo || StringUtils.isBlank(ticketInfo.getData())) {
				throw new BadRequestException(request.getHostId(), request.getRequestId(), "request_params_error", "无效的ticket");
			}
			// The ticket data is JSON mapped onto Ticket; only its nested info object is returned,
			// and it must carry a card number.
			Ticket info = JsonMapper.alwaysMapper().fromJson(ticketInfo.getData(), Ticket.class);
			if (null==info || null==info.getInfo() || null==info.getInfo().getCardNo()) {
				throw new BadRequestException(request.getHostId(), request.getRequestId(), "request_params_error", "无效的ticket");
			}
			return info.getInfo();
		} catch (Exception e) {
			logger.error("查询ticket时转换登录信息失败", e);
			throw e;
		}
	}
	
	private void checkParams(String value, Request request, String errMsg){
		// isBlank treats null, "" and whitespace such as "  " as missing, so an absent header and
		// an empty one give the same 400-style error.
		if(StringUtils.isBlank(value)){
			throw new BadRequestException(request.getHostId(), request.getRequestId(), "request_params_error", errMsg);
		}
	}
	
	/**
	 * Header names read from the HTTP request; the lookup by getHeader ignores case.
	 */
	private static final String TICKET = "ticket";
	private static final String CARD_ID = "cardId";
	private static final String SIGN_SN = "sn";
}
