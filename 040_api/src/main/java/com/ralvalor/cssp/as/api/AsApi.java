/*
 * Exposes the authentication REST endpoints: three login variants, ticket verification, a
 * ticket-status query and client logout. Each login handler follows the same path: it reads card
 * number, signing serial and signature algorithm from the Request, parses the body into a bean,
 * validates it, copies it into a service request and calls the login RPC proxy. convertResult then
 * turns the returned status code into either the response payload or a typed exception. The only
 * shared state is the logger and the two service proxies held in fields; every failure is reported
 * as an exception that carries Constants.HOST_ID and a request id.
 */
package com.ralvalor.cssp.as.api;

import com.ralvalor.cssp.as.api.bean.ClientLoginBean;
import com.ralvalor.cssp.as.api.bean.MultiClientLoginBean;
import com.ralvalor.cssp.as.api.exception.CommonBusinessException;
import com.ralvalor.cssp.as.api.util.IoReadUtil;
import com.ralvalor.cssp.as.auth.annotation.AuthClient;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.MultiClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.restful.exception.TicketNotAuthException;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AsApi {
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Both proxies are looked up once, when the controller is created, and are then shared by
	 * every request this instance handles; no per-request state is kept on the controller.
	 */
	private ILoginService service = DefaultServiceRefer.getServiceRefer(ILoginService.class);
	private ITicketService ticketService = DefaultServiceRefer.getServiceRefer(ITicketService.class);

	/**
	 * 单客户端登录
	 */
	@RequestMapping(value="/login/single", method=RequestMethod.POST, produces="application/json;charset=UTF-8")
	@AuthClient
	@AopLog
	public Object singleClientLogin(Request request) throws Exception{
		
		// The start time is captured first so that each exit path, successful or failed, can log
		// the total elapsed milliseconds.
		long startTime = System.currentTimeMillis();
		logger.debug("开始执行单客户端登录");
		// Login handlers reuse the id carried by the Request; verifyTicket and logout have no
		// Request and generate a UUID instead.
		String requestId = request.getId();
		//从请求头获取cardNo、signSn、signatureAlgo
		String cardNo = request.getCardNo();
		String sn = request.getSignSn();
		// The match is exact and case-sensitive: "SM3WITHSM2" maps to 2 and any other value, for
		// example "SM3withSM2" or "SHA256WITHRSA", maps to 1. A null algorithm makes equals throw
		// before any try block, so it is not turned into a BadRequestException here.
		int caAlg=request.getSignatureAlgo().equals("SM3WITHSM2")?2:1;
		
		// 从http请求中获取参数
		ClientLoginBean loginBean;
		try {
			// Any conversion failure becomes a 400-style BadRequestException. Because the raw body
			// is logged only after conversion, it appears in the debug log only for bodies that
			// parsed.
			loginBean = IoReadUtil.convertRequestData(request.getBody(),ClientLoginBean.class);
			logger.debug("登录原始请求：{}",new String(request.getBody(), "UTF-8"));
		} catch (Exception e1) {
			logger.error("获取请求数据异常", e1);
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_error", "请求参数格式错误");
		}
		//验证请求参数
		this.checkClientLoginParams(loginBean, requestId);
		
		//将前端请求的数据装配为请求业务层的参数
		ClientLoginReq loginReq = this.buildLoginReq(loginBean, cardNo, sn, caAlg);

		//调用业务层进行登录
		Object result=null;
		// The catch order matters: the ResourceNotFoundException and CommonBusinessException
		// thrown by convertResult must be caught before Exception, or they would be rewrapped as
		// InternalServerException and lose their specific error codes.
		try {
			long loginStartTime = System.currentTimeMillis();
			// Only this call differs between the single and multi handlers; the parsing,
			// validation and request building are identical.
			ResultBean resultBean = service.singleClientLogin(loginReq);
			logger.debug("【单客户端登录，调用AS-SERVICE执行登录操作完成，耗时：{} 毫秒】", System.currentTimeMillis()-loginStartTime);
			//根据业务层返回信息，构造响应内容
			result=convertResult(resultBean,requestId);
		}catch(ResourceNotFoundException e){
			logger.debug("【单客户端登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch(CommonBusinessException e){
			logger.debug("【单客户端登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch (Exception e) {
			// Anything other than the two business exceptions, including RPC failures and runtime
			// errors, is logged with its stack trace and then hidden behind a generic
			// internal_server_error.
			logger.debug("【单客户端登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("单客户端登录失败", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, 
					"internal_server_error", "服务器内部异常");
		}
		logger.debug("单客户端登录完成");
		logger.debug("【单客户端登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
		return result;
	}

	/**
	 * 多客户端登录
	 */
	@RequestMapping(value="/login/multi", method=RequestMethod.POST, produces="application/json;charset=UTF-8")
	@AuthClient
	@AopLog
	public Object multiClientLogin(Request request){
		long startTime = System.currentTimeMillis();
		logger.debug("开始执行多客户端登录");
		String requestId = request.getId();
		//从请求头获取cardNo、signSn、signatureAlgo
		String cardNo = request.getCardNo();
		String sn = request.getSignSn();
		// Same mapping as in singleClientLogin: only the exact string "SM3WITHSM2" yields 2.
		int caAlg=request.getSignatureAlgo().equals("SM3WITHSM2")?2:1;
		
		// 从http请求中获取参数
		ClientLoginBean loginBean;
		// This method declares no checked exceptions, so the UnsupportedEncodingException that new
		// String(bytes, "UTF-8") can declare has to be caught here; it is folded into the same
		// BadRequestException.
		try {
			loginBean = IoReadUtil.convertRequestData(request.getBody(),ClientLoginBean.class);
			logger.debug("登录原始请求：{}",new String(request.getBody(), "UTF-8"));
		} catch (Exception e1) {
			logger.error("获取请求数据异常", e1);
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_error", "请求参数格式错误");
		}
		//验证请求参数
		this.checkClientLoginParams(loginBean, requestId);
		
		//将前端请求的数据装配为请求业务层的参数
		ClientLoginReq loginReq = this.buildLoginReq(loginBean, cardNo, sn, caAlg);

		//调用业务层进行登录
		Object result=null;
		try {
			long loginStartTime = System.currentTimeMillis();
			// The body is parsed as the same ClientLoginBean as in single login; only the service
			// operation differs.
			ResultBean resultBean = service.multiClientLogin(loginReq);
			logger.debug("【多客户端登录，调用AS-SERVICE执行登录操作完成，耗时：{} 毫秒】", System.currentTimeMillis()-loginStartTime);
			//根据业务层返回信息，构造响应内容
			result=convertResult(resultBean,requestId);
		}catch(ResourceNotFoundException e){
			logger.debug("【多客户端登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch(CommonBusinessException e){
			logger.debug("【多客户端登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch (Exception e) {
			logger.debug("【多客户端登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("多客户端登录失败", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, 
					"internal_server_error", "服务器内部异常");
		}
		logger.debug("多客户端登录完成");
		logger.debug("【多客户端登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
		return result;
	}

	
	/**
	 * 多客户端综合登录
	 */
	@RequestMapping(value="/login/synthesizeLogin", method=RequestMethod.POST, produces="application/json;charset=UTF-8")
	@AuthClient
	@AopLog
	public Object multiClientSynthesizeLogin(Request request){
		long startTime = System.currentTimeMillis();
		logger.debug("开始执行多客户端综合端登录");
		String requestId = request.getId();
		//从请求头获取cardNo、signSn、signatureAlgo
		String cardNo = request.getCardNo();
		String sn = request.getSignSn();
		int caAlg=request.getSignatureAlgo().equals("SM3WITHSM2")?2:1;
		
		// 从http请求中获取参数
		MultiClientLoginBean loginBean;
		try {
			// The synthesize variant uses a bean that adds the kdep certificate serial and
			// algorithm, and it is validated and built by the multi-specific helpers.
			loginBean = IoReadUtil.convertRequestData(request.getBody(),MultiClientLoginBean.class);
			logger.debug("登录原始请求：{}",new String(request.getBody(), "UTF-8"));
		} catch (Exception e1) {
			logger.error("获取请求数据异常", e1);
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_error", "请求参数格式错误");
		}
		//验证请求参数
		this.checkMultiClientLoginParams(loginBean, requestId);
		
		//将前端请求的数据装配为请求业务层的参数
		MultiClientLoginReq loginReq = this.buildMultiLoginReq(loginBean, cardNo, sn, caAlg);

		//调用业务层进行登录
		Object result=null;
		try {
			long loginStartTime = System.currentTimeMillis();
			// The result goes through the same convertResult mapping, so status codes 2 to 9 mean
			// the same here as in the other login handlers.
			ResultBean resultBean = service.multiClientSynthesizeLogin(loginReq);
			logger.debug("【多客户端综合登录，调用AS-SERVICE执行登录操作完成，耗时：{} 毫秒】", System.currentTimeMillis()-loginStartTime);
			//根据业务层返回信息，构造响应内容
			result=convertResult(resultBean,requestId);
		}catch(ResourceNotFoundException e){
			logger.debug("【多客户端综合登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch(CommonBusinessException e){
			logger.debug("【多客户端综合登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}catch (Exception e) {
			logger.debug("【多客户端综合登录异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("多客户端综合登录失败", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, 
					"internal_server_error", "服务器内部异常");
		}
		logger.debug("多客户端综合登录完成");
		logger.debug("【多客户端综合登录总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
		return result;
	}

	/**
	 * 客户端ticket验证
	 */
	@RequestMapping(value="/verify/ticket/{ticket}", method=RequestMethod.GET, produces="application/json;charset=UTF-8")
	public Object verifyTicket(@PathVariable("ticket") String ticket){
		// Unlike the login endpoints, this one has no @AuthClient annotation and takes the ticket
		// straight from the URL path.
		long startTime = System.currentTimeMillis();
		logger.debug("开始执行http ticket认证");
		// There is no Request object here, so a random UUID serves as the id attached to any
		// error.
		String requestId = genRequestId();
		ResultBean resultBean = null;
		
		// 验证ticket参数
		if (StringUtils.isBlank(ticket)) {
			// A whitespace-only ticket is rejected before the service is called.
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数为空");
		}
		
		try {
			// A null resultBean would fail at the status check with a NullPointerException, which
			// falls through to the final catch and is reported as an internal server error.
			resultBean = this.ticketService.verifyTicket(ticket);
			logger.debug("【HTTP验证ticket，调用RPC验证ticket耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			//根据业务层返回信息，构造响应内容
			if(resultBean.getResultStatus()==1){
				logger.debug("执行http ticket认证成功");
				logger.debug("【HTTP验证ticket总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
				// Status 1 is the only success value; the info object is returned as the response
				// body unchanged.
				return resultBean.getInfo();
			}else{
				logger.debug("ticket验证未通过, ticket={}", ticket);
				// This exception is thrown inside the try block, so the dedicated catch below has
				// to rethrow it; otherwise the generic catch would convert it into an internal
				// server error.
				throw new TicketNotAuthException(Constants.HOST_ID, requestId, "not_authorized",
						"ticket验证未通过");
			}
		}catch (IllegalArgumentException e) {
			logger.debug("【HTTP验证ticket异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("请求参数非法", e);
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数为空");
		}catch(TicketNotAuthException e){
			logger.debug("【HTTP验证ticket异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		}
		catch (Exception e) {
			logger.debug("【HTTP验证ticket异常，总耗时：{} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("Http ticket认证失败", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error",
					"服务器内部异常");
		}
	}
	
	/**
	 * 查询ticket状态
	 */
	@RequestMapping(value="/queryTicketStatus", method=RequestMethod.GET, produces="application/json;charset=UTF-8")
	@CheckTicket
	public void queryTicketStatus(AsBean asBean){
		
	}
	
	/**
	 * 客户端退出
	 */
	@RequestMapping(value="/logout", method=RequestMethod.POST, produces="application/json;charset=UTF-8")
	public void logout(HttpServletRequest httpRequest){
		// Logout reads the servlet request directly, with no Request wrapper and no @AuthClient
		// annotation, so the ticket comes from an HTTP header and the resource from the body.
		long startTime = System.currentTimeMillis();
		logger.debug("开始执行客户端退出");
		String requestId = genRequestId();
		
		//获取请求参数
		String ticket ;
		String resource ;
		try{
			ticket = httpRequest.getHeader("ticket");
			// The body is parsed into a generic map. A non-string "resource" value raises
			// ClassCastException inside this try block and is reported as a format error, not a
			// server error.
			Map paramMap = IoReadUtil.readRequestData(httpRequest, HashMap.class);
			resource = (String) paramMap.get("resource");
		}catch(Exception e1){
			logger.error("获取请求数据异常", e1);
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_error", "请求参数格式错误");
		}
		
		//验证参数
		if (StringUtils.isBlank(ticket) || StringUtils.isBlank(resource)) {
			// Both values are checked only after parsing, so a missing header and a missing or
			// blank "resource" key give the same error code.
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数为空");
		}
		
		//调用业务层执行客户端退出
		try {
			// A return value of 1 means the ticket and resource matched and the logout was done;
			// any other value is treated as a mismatch.
			int result = service.logout(ticket,resource);
			if (result == 1) {
				logger.debug("客户端退出成功");
				logger.debug("【客户端退出总耗时： {} 毫秒】", System.currentTimeMillis()-startTime);
				return;
			} else {
				// This is thrown inside the try block and caught by the CommonBusinessException
				// clause, which rethrows it unchanged, so the client receives
				// ticket_resuorce_disaccord and not internal_server_error.
				throw new CommonBusinessException(Constants.HOST_ID, requestId, "ticket_resuorce_disaccord", "用户凭证与客户端标识不一致");
			}
		}catch(CommonBusinessException e){
			logger.debug("【客户端退出异常，总耗时： {} 毫秒】", System.currentTimeMillis()-startTime);
			throw e;
		} catch (Exception e) {
			logger.debug("【客户端退出异常，总耗时： {} 毫秒】", System.currentTimeMillis()-startTime);
			logger.error("客户端退出失败", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error",
					"服务器内部异常");
		}
	}

	
	/**
	 * 根据业务层返回结果构造响应内容
	 * 
	 * @param resultBean
	 * @param requestId
	 * @return
	 */
	private Object convertResult(ResultBean resultBean,String requestId) {
		// Status codes 2, 3, 8 and 9 become ResourceNotFoundException, and 4 to 7 become
		// CommonBusinessException; every other value, including 1, returns the info payload. For
		// example, status 5 throws cert_freeze, while status 1 or 0 returns getInfo().
		switch(resultBean.getResultStatus()){
			case 2:
				logger.debug("登录失败，原因：SN对应资产不存在");
				throw new ResourceNotFoundException(Constants.HOST_ID, requestId, "asset_not_exists",
						"SN对应资产不存在");
			case 3:
				logger.debug("登录失败，原因：SN对应证书不存在");
				throw new ResourceNotFoundException(Constants.HOST_ID, requestId, "cert_not_exists",
						"SN对应证书不存在");
			case 4:
				logger.debug("登录失败，原因：卡号与SN不对应");
				throw new CommonBusinessException(Constants.HOST_ID, requestId, "card_sn_not_relation", "卡号与SN不对应");
			case 5:
				logger.debug("登录失败，原因：证书已冻结");
				throw new CommonBusinessException(Constants.HOST_ID, requestId, "cert_freeze", "证书已冻结");
			case 6:
				logger.debug("登录失败，原因：证书已吊销");
				throw new CommonBusinessException(Constants.HOST_ID, requestId, "cert_revoke", "证书已吊销");
			case 7:
				logger.debug("登录失败，原因：账户未激活");
				throw new CommonBusinessException(Constants.HOST_ID, requestId, "account_not_activate", "账户未激活");
			case 8:
				logger.debug("登录失败，原因：请求的kuep不存在 ");
				throw new ResourceNotFoundException(Constants.HOST_ID, requestId, "resource_kuep_not_found", "请求的kuep不存在");
			case 9:
				logger.debug("登录失败，原因：设备未注册 ");
				throw new ResourceNotFoundException(Constants.HOST_ID, requestId, "device_is_not_exist", "设备未注册 ");
			// The default branch does not check for success, so an unlisted failure code from the
			// service would still be returned to the caller as data.
			default:
				return resultBean.getInfo();
		}
	}
		
	/**
	 * 将REST请求对象转换为service请求对象
	 * 
	 * @param loginBean
	 * @param cardNo
	 * @param sn
	 * @param caAlg
	 * @return
	 */
	private ClientLoginReq buildLoginReq(ClientLoginBean loginBean,String cardNo,String sn,int caAlg) {
		// Eight fields are copied from the JSON body; card number, serial and algorithm come from
		// the request headers instead, so the body cannot override them.
		ClientLoginReq req = new ClientLoginReq();
		req.setClientType(loginBean.getClientType());
		req.setLoginType(loginBean.getLoginType());
		req.setClientModel(loginBean.getClientModel());
		req.setOsName(loginBean.getOsName());
		req.setOsVersion(loginBean.getOsVersion());
		req.setClientVersion(loginBean.getClientVersion());
		req.setResource(loginBean.getResource());
		req.setPnToken(loginBean.getPnToken());
		req.setCardNo(cardNo);
		req.setSn(sn);
		req.setCaAlg(caAlg);
		return req;
	}
	/**
	 * 将REST请求对象转换为service请求对象
	 * 
	 * @param loginBean
	 * @param cardNo
	 * @param sn
	 * @param caAlg
	 * @return
	 */
	private MultiClientLoginReq buildMultiLoginReq(MultiClientLoginBean loginBean,String cardNo,String sn,int caAlg) {
		// Same copying as buildLoginReq, plus the two kdep certificate fields that only the
		// synthesize login carries.
		MultiClientLoginReq req = new MultiClientLoginReq();
		req.setClientType(loginBean.getClientType());
		req.setLoginType(loginBean.getLoginType());
		req.setClientModel(loginBean.getClientModel());
		req.setOsName(loginBean.getOsName());
		req.setOsVersion(loginBean.getOsVersion());
		req.setClientVersion(loginBean.getClientVersion());
		req.setResource(loginBean.getResource());
		req.setPnToken(loginBean.getPnToken());
		req.setCardNo(cardNo);
		req.setSn(sn);
		req.setCaAlg(caAlg);
		req.setKdepCertSn(loginBean.getKdepCertSn());
		req.setKdepCertAlg(loginBean.getKdepCertAlg());
		return req;
	}

	/**
	 * 验证请求参数
	 * 
	 * @param req
	 * @param requestId
	 */
	private void checkClientLoginParams(ClientLoginBean req, String requestId) {
		// 验证请求参数是否为空
		if (StringUtils.isBlank(req.getResource()) || StringUtils.isBlank(req.getPnToken())
				|| null == req.getClientType() || null == req.getLoginType()
				|| StringUtils.isBlank(req.getClientModel())
				|| StringUtils.isBlank(req.getOsName())
				|| StringUtils.isBlank(req.getOsVersion())
				|| StringUtils.isBlank(req.getClientVersion())) {
			// Every string field must be non-blank and both type fields non-null; the first
			// missing one short-circuits to this error, and the message does not say which field
			// failed.
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数为空");
		}
		// 验证请求参数是否在枚举类型内
		if (!Constants.CLIENT_TYPES.containsKey(req.getClientType())
				|| !Constants.LOGIN_TYPES.containsKey(req.getLoginType())) {
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数不再枚举类型内");
		}
	}
	/**
	 * 验证请求参数
	 * 
	 * @param req
	 * @param requestId
	 */
	private void checkMultiClientLoginParams(MultiClientLoginBean req, String requestId) {
		// 验证请求参数是否为空
		if (StringUtils.isBlank(req.getResource())
				|| StringUtils.isBlank(req.getPnToken())
				|| null == req.getClientType()
				|| null == req.getLoginType()
				|| StringUtils.isBlank(req.getClientModel())
				|| StringUtils.isBlank(req.getOsName())
				|| StringUtils.isBlank(req.getOsVersion())
				|| StringUtils.isBlank(req.getClientVersion())
				|| StringUtils.isBlank(req.getKdepCertSn())
				|| StringUtils.isBlank(req.getKdepCertAlg())
				) {
			// Beyond the single-login checks, the kdep certificate serial and algorithm must also
			// be non-blank.
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数为空");
		}
		// 验证请求参数是否在枚举类型内
		if (!Constants.CLIENT_TYPES.containsKey(req.getClientType())
				|| !Constants.LOGIN_TYPES.containsKey(req.getLoginType())) {
			throw new BadRequestException(Constants.HOST_ID, requestId,
					"request_params_not_valid", "请求参数不再枚举类型内");
		}
	}

	/**
	 * 生成请求ID
	 * 
	 * @return
	 */
	private String genRequestId() {
		// Generates a random version-4 UUID string, giving each endpoint without a client-supplied
		// id a distinct id for its error responses.
		return UUID.randomUUID().toString();
	}

	/**
	 * Returns the same host id that is embedded in every exception this controller throws.
	 */
	public String getHostId() {
		return Constants.HOST_ID;
	}

	public String getApiVersion() {
		return Constants.API_VERSION;
	}

	public long getTimeout() {
		return Constants.TIMEOUT;
	}

}
