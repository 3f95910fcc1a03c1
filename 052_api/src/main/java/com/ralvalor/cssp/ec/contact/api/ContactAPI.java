/*
 * Exposes three GET endpoints that let the caller's account read its enterprise contact book: a
 * change check, and batched incremental reads of departments and of persons. Each handler first
 * requires the AsBean that the request-checking aspect injects. It then resolves the account's
 * enterprise code through the contact service and rejects accounts without one before calling the
 * matching query. The persons handler also collects the returned accounts and asks the key service
 * for their key material, copying it onto each matching person. Failures in the service phase are
 * logged and rethrown as internal server errors carrying the request id.
 */
package com.ralvalor.cssp.ec.contact.api;

import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.ec.contact.api.exception.NotBelongEcException;
import com.ralvalor.cssp.ec.contact.service.api.ContactService;
import com.ralvalor.cssp.ec.contact.service.api.bean.Person;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.key.server.api.IKsfService;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ContactAPI {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Both service proxies are looked up once, when the controller instance is created, and are
     * then shared by every request this instance serves.
     */
    private ContactService contactService = (ContactService) DefaultServiceRefer.getServiceRefer(ContactService.class);

    private IKsfService ksfService = (IKsfService) DefaultServiceRefer.getServiceRefer(IKsfService.class);

    /**
     * 检测企业通讯录是否有更新
     *
     * @param deptLastUpdateId    当前部门最后更新ID
     * @param personLastUpdateId  当前人员最后更新ID
     */
    @RequestMapping(value = "/contact/detector", method = RequestMethod.GET)
    @CheckTicket
    public Object detectContact(Long deptLastUpdateId, Long personLastUpdateId, AsBean asBean) {
        // A null AsBean means the aspect did not run, so no request id or account is available;
        // the error therefore uses the literal "unknown" for host and request id.
        if(null == asBean) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }
        String requestId = asBean.getRequestId();
        // Every operation is scoped to the enterprise the account belongs to. A blank code ends
        // the request with NotBelongEcException (HTTP 400) before any contact data is read.
        String ecCode = contactService.getEcCodeByAccount(asBean.getAccount());

        if(StrKit.isBlank(ecCode)) {
            logger.info("账号{}不属于任何集团",asBean.getAccount());
            throw new NotBelongEcException(this.getHostId(), requestId, "该账号不属于任何集团");
        }

        // Only the service call sits inside the try, so the NotBelongEcException above reaches the
        // client with its own status instead of being turned into an internal server error. Null
        // ids are passed through unchanged here, unlike in the batch endpoints.
        try {
            return contactService.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
        } catch (Exception e) {
            this.logger.error("调用集团通讯录RPC服务检测通讯录更新异常", e);
            throw new InternalServerException(this.getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    /**
     * 增量更新部门信息
     *
     * @param deptLastUpdateId 当前部门最后更新ID
     * @param deptSubUpdateId  部门更新截止标识
     * @param batchSize        批量返回数量
     */
    @RequestMapping(value = "/contact/depts", method = RequestMethod.GET)
    @CheckTicket
    public Object updateDepts(Long deptLastUpdateId, Long deptSubUpdateId,
                              Integer batchSize, AsBean asBean) {

        if(null == asBean) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }
        String requestId = asBean.getRequestId();
        // The cutoff id has no default and must be sent, while the lower bound and batch size fall
        // back below. For example, a request with only deptSubUpdateId=500 queries from id 0 with
        // a batch size of 10.
        if (null == deptSubUpdateId) {
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数deptSubUpdateId(部门更新截止标识)不允许为空");
        }

        if (null == batchSize) {
            batchSize = 10;
        }

        if (null == deptLastUpdateId) {
            deptLastUpdateId = 0L;
        }

        String ecCode = contactService.getEcCodeByAccount(asBean.getAccount());

        if(StrKit.isBlank(ecCode)) {
            logger.info("账号{}不属于任何集团",asBean.getAccount());
            throw new NotBelongEcException(this.getHostId(), requestId, "该账号不属于任何集团");
        }

        try {
            return contactService.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
        } catch (Exception e) {
            this.logger.error("调用集团通讯录RPC服务批量更新部门信息异常",e);
            throw new InternalServerException(this.getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    /**
     * 增量更新人员信息
     *
     * @param personLastUpdateId  当前人员最后更新ID
     * @param personSubUpdateId   人员更新截止标识
     * @param batchSize           批量返回数量
     */
    @RequestMapping(value = "/contact/persons", method = RequestMethod.GET)
    @CheckTicket
    public Object updatePersons(Long personLastUpdateId, Long personSubUpdateId,
                                Integer batchSize, AsBean asBean) {

        if(null == asBean) {
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }
        String requestId = asBean.getRequestId();
        // The parameters follow the same rules as the department endpoint: the cutoff is required,
        // and a missing lower bound becomes 0 and a missing batch size becomes 10.
        if (null == personSubUpdateId) {
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数personSubUpdateId(人员更新截止标识)不允许为空");
        }

        if (null == batchSize) {
            batchSize = 10;
        }

        if (null == personLastUpdateId) {
            personLastUpdateId = 0L;
        }

        String ecCode = contactService.getEcCodeByAccount(asBean.getAccount());

        if(StrKit.isBlank(ecCode)) {
            logger.info("账号{}不属于任何集团",asBean.getAccount());
            throw new NotBelongEcException(this.getHostId(), requestId, "该账号不属于任何集团");
        }

        try {
            UpdateContactPersonsResult result = contactService.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);

            // Accounts are gathered first so that the key service is called once for the whole
            // batch rather than once per person; persons with a blank account are left out.
            List<String> fAccounts = new ArrayList<>();
            for (Person person : result.getPersons()) {
                if (StrKit.notBlank(person.getAccount())) {
                    fAccounts.add(person.getAccount());
                }
            }

            // When no person in the batch has an account, the key lookup is skipped entirely.
            if (!fAccounts.isEmpty()) {
                // Keys are requested on behalf of the caller's account, passed as the first
                // argument. A person whose account is absent from the returned map is left
                // untouched.
                Map<String, ResultKsfBean> accountKsfs = ksfService.queryAccountKsfs(asBean.getAccount(), fAccounts);
                String account = null;
                ResultKsfBean ksf = null;
                for (Person person : result.getPersons()) {
                    account = person.getAccount();
                    if (StrKit.isBlank(account) || !accountKsfs.containsKey(account)) {
                        continue;
                    }

                    ksf = accountKsfs.get(account);
                    // This mutates the Person objects held by result in place, so the returned
                    // result carries the key id, encrypted key and kuep id without being rebuilt.
                    person.setKsf(ksf.getEncryptKsf());
                    person.setKsfId(ksf.getKsfId());
                    person.setKsfKuepId(ksf.getKuepId());
                }
            }

            return result;
        } catch (Exception e) {
            this.logger.error("调用集团通讯录RPC服务批量更新人员信息异常",e);
            throw new InternalServerException(this.getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    public String getHostId() {
        return Constants.HOST_ID;
    }
}
