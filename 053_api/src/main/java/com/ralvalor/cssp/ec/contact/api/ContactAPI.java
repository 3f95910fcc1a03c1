/*
 * Serves three authenticated GET endpoints for a group's contact directory: checking whether it
 * has changed, and fetching departments or persons in batches. Each endpoint needs the Request
 * built by the request filter. It maps the caller's account to a group code through the RPC
 * EcService and rejects accounts that have no group. It then forwards the call to the service.
 * Service failures are rethrown as InternalServerException, tagged with the configured host id and
 * the caller's request id.
 */
package com.ralvalor.cssp.ec.contact.api;

import com.ralvalor.cssp.account.exception.BadRequestException;
import com.ralvalor.cssp.account.exception.InternalServerException;
import com.ralvalor.cssp.account.filter.annotation.RequestFilter;
import com.ralvalor.cssp.account.filter.pojo.Request;
import com.ralvalor.cssp.ec.contact.api.exception.NotBelongEcException;
import com.ralvalor.cssp.ec.contact.service.api.EcService;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>集团通讯录API,提供<b>通讯录更新检测、部门批量更新、人员批量更新</b>接口服务功能API</p>
 */
@RestController
public class ContactAPI {
	/** 日志 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**集团通讯录RPC服务*/
	private EcService contactService = DefaultServiceRefer.getServiceRefer(EcService.class);

	/**
	 * <p>根据当前账户所属集团及<b>部门更新基准</b>和<b>人员更新基准</b>,检测通讯录是否有更新</p>
	 * <p>Http://{request-path}/v1/contact/detector</p>
	 * @param deptLastUpdateId 部门更新基准
	 * @param personLastUpdateId 人员更新基准
	 * @param asBean 请求信息封装实体
	 */
	@AopLog(hideArgs = {3})
	@RequestMapping(value="/v1/contact/detector", method=RequestMethod.GET)
	@RequestFilter(ticketAllowEmpty = false)
	public Object detectContact(
					Long deptLastUpdateId,
					Long personLastUpdateId,
					Request asBean) {
		// A null Request means the ticket-checking filter did not populate it, so there is no
		// request id; fixed "unknown" ids are reported instead.
		if (null == asBean) {
			logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
			throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
		}
		// The same request id is attached to every error thrown below so the response can be
		// traced back to this call.
		String requestId = asBean.getRequestId();
		String ecCode =null;
		try {
			// The group code scopes every later query to the caller's own group.
			ecCode = contactService.getEcCodeByAccount(asBean.getLoginfo().getAccount());
		} catch (Exception e1) {
			logger.error("查询账户所属政企失败", e1);
			throw new InternalServerException(getHostId(), requestId, "internal_server_error", e1.getMessage(), e1);
		}
		// An account without a group is a client-side condition, so it raises NotBelongEcException
		// rather than a server error.
		if (StrKit.isBlank(ecCode)) {
			logger.info("账号{}不属于任何集团",asBean.getLoginfo().getAccount());
			throw new NotBelongEcException(getHostId(), requestId, "该账号不属于任何集团");
		}

		try {
			// Both baselines are passed through as given, nulls included; only the batch endpoints
			// replace a missing baseline with 0.
			return contactService.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
		} catch (Exception e) {
			logger.error("调用集团通讯录RPC服务检测通讯录更新异常", e);
			throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
		}
	}
	
	/**
	 * <p>公司级别部门信息批量更新</p>
	 * <p>Http://{request-path}/v1/contact/depts</p>
	 * @param deptLastUpdateId 部门最新更新基准(为空时按0处理)
	 * @param deptSubUpdateId 部门截止更新标识(不允许为空)
	 * @param batchSize 批量大小(为空时默认10)
	 * @param asBean 请求信息封装实体
	 */
	@RequestMapping(value="/v1/contact/depts", method=RequestMethod.GET)
	@AopLog(hideArgs = {4})
	@RequestFilter(ticketAllowEmpty = false)
	public Object updateDepts(
				Long deptLastUpdateId,
				Long deptSubUpdateId,
				Integer batchSize, Request asBean) {
		if (null == asBean) {
			logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
			throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
		}
		String requestId = asBean.getRequestId();
		// Only the cutoff is mandatory. With only deptSubUpdateId=500 supplied, the service is
		// called with baseline 0, cutoff 500 and batch size 10.
		if (null == deptSubUpdateId) {
			throw new BadRequestException(getHostId(), requestId, "request_params_error", "请求参数deptSubUpdateId(部门更新截止标识)不允许为空");
		}
		// batchSize is not range-checked, so zero or negative values reach the service unchanged.
		if (null == batchSize) {batchSize = 10;}
		if(null == deptLastUpdateId){deptLastUpdateId = 0L;}
		// Unlike detectContact, exceptions from this lookup are not caught here and leave the
		// method unwrapped.
		String ecCode = contactService.getEcCodeByAccount(asBean.getLoginfo().getAccount());
		if (StrKit.isBlank(ecCode)) {
			logger.info("账号{}不属于任何集团",asBean.getLoginfo().getAccount());
			throw new NotBelongEcException(getHostId(), requestId, "该账号不属于任何集团");
		}
		
		try {
			// The service result is returned unchanged as the response body.
			return contactService.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
		} catch (Exception e) {
			logger.error("调用集团通讯录RPC服务批量更新部门信息异常", e);
			throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
		}
	}
	
	/**
	 * <p>公司级别人员信息批量更新</p>
	 * <p>Http://{request-path}/v1/contact/persons</p>
	 * @param personLastUpdateId 人员最新更新基准(为空时按0处理)
	 * @param personSubUpdateId 人员截止更新标识(不允许为空)
	 * @param batchSize 批量大小(为空时默认10)
	 * @param asBean 请求信息封装实体
	 */
	@RequestMapping(value="/v1/contact/persons", method=RequestMethod.GET)
	@AopLog(hideArgs = {4})
	@RequestFilter(ticketAllowEmpty = false)
	public Object updatePersons(
			Long personLastUpdateId,
			Long personSubUpdateId,
			Integer batchSize, Request asBean) {
		if (null == asBean) {
			logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
			throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
		}
		String requestId = asBean.getRequestId();
		// Same rule as the department endpoint: a missing cutoff is a 400-style error, raised
		// before any RPC call.
		if (null == personSubUpdateId) {
			throw new BadRequestException(getHostId(), requestId, "request_params_error", "请求参数personSubUpdateId(人员更新截止标识)不允许为空");
		}
		if (null == batchSize) {batchSize = 10;}
		if(null == personLastUpdateId){personLastUpdateId = 0L;}
		
		// Exceptions from this lookup also propagate unwrapped.
		String ecCode = contactService.getEcCodeByAccount(asBean.getLoginfo().getAccount());
		if (StrKit.isBlank(ecCode)) {
			logger.info("账号{}不属于任何集团",asBean.getLoginfo().getAccount());
			throw new NotBelongEcException(getHostId(), requestId, "该账号不属于任何集团");
		}
		
		try {
			// The result is returned unchanged to the caller.
			UpdateContactPersonsResult result = contactService.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);
			return result;
		} catch (Exception e) {
			logger.error("调用集团通讯录RPC服务批量更新人员信息异常", e);
			throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
		}
	}

	public String getHostId(){
		// The properties file is looked up on every call, and the id falls back to
		// "contact-server" when the hostId key is absent.
		Prop configProp = PropKit.use("system.properties");
		return configProp.get("hostId", "contact-server");
	}

	public String getRequestId(){
		// Produces a new random UUID on each call; it is unrelated to the id carried in the
		// Request.
		return UUID.randomUUID().toString();
	}	
}
