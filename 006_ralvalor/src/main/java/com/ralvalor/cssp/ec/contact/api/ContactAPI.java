/*
 * Serves three GET endpoints that let a client sync a group's contact directory in steps. The
 * client first asks whether departments or persons changed since its last update ids. It then
 * pages through departments and persons in batches up to a cutoff id. Each handler requires the
 * AsBean carrying the request id, checks the company code, fills defaults and forwards the call to
 * the contact RPC service. Any failure is wrapped as an internal_server_error tagged with the host
 * id and the request id. The persons handler also adds key fields to each returned person, looked
 * up in one batch from the key service for the calling account.
 */
package com.ralvalor.cssp.ec.contact.api;

import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ContactAPI {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Both remote service references are resolved once, when the controller is built, and every
     * request it handles shares them.
     */
    private ContactService contactService = DefaultServiceRefer.getServiceRefer(ContactService.class);
    /**调用认证接口获取用户key*/
    private IKsfService ksfService = DefaultServiceRefer.getServiceRefer(IKsfService.class);

    /**
     * 集团通讯录更新检测
     * @param ecCode 集团对外编号
     * @param deptLastUpdateId 客户端最近一次部门更新ID
     * @param personLastUpdateId 客户端最近一次人员更新ID
     */
    @RequestMapping(value = "/contact/detector/{companyCode}", method = RequestMethod.GET)
    @CheckTicket
    public Object detectContact(@PathVariable("companyCode") String ecCode,
                                Long deptLastUpdateId,
                                Long personLastUpdateId,
                                AsBean asBean){
        // A null asBean means the ticket check never supplied one, so there is no request id yet;
        // this error therefore carries placeholder ids instead of the host and request ids.
        if(null == asBean){
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }

        // The request id goes on every error thrown below, so each error response names the
        // request it belongs to.
        String requestId = asBean.getRequestId();

        if(StrKit.isBlank(ecCode)){
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数companyCode(集团编号)不允许为空");
        }

        try {
            // Null update ids are passed through unchanged here, unlike the two batch handlers,
            // which default them to zero.
            return this.contactService.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
        } catch (Exception e) {
            logger.error("调用集团通讯录RPC服务检测通讯录更新异常", e);
            // Any exception, whether from the RPC call or a runtime failure, becomes an
            // internal_server_error whose message is the cause's message, with the cause kept.
            throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    /**
     * 部门批量更新
     * @param ecCode 集团对外编号
     * @param deptLastUpdateId 客户端最近一次部门更新ID
     * @param deptSubUpdateId 客户端当前服务已经更新的部门截至标识ID
     * @param batchSize 批量
     */
    @RequestMapping(value = "/contact/{companyCode}/depts", method = RequestMethod.GET)
    @CheckTicket
    public Object updateDepts(@PathVariable("companyCode") String ecCode,
                              Long deptLastUpdateId,
                              Long deptSubUpdateId,
                              Integer batchSize,
                              AsBean asBean) {

        if(null == asBean){
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }

        String requestId = asBean.getRequestId();

        if(StrKit.isBlank(ecCode)){
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数companyCode(集团编号)不允许为空");
        }
        // The cutoff id is the one query value with no default, so a request without it is
        // rejected as a bad request.
        if(null == deptSubUpdateId){
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数deptSubUpdateId(部门更新截止标识)不允许为空");
        }

        // These defaults let a first-time client send only the cutoff: for example,
        // deptSubUpdateId=50 alone becomes queryDepts(code, 0, 50, 10).
        if(null == batchSize){
            batchSize = 10;
        }
        if(null == deptLastUpdateId){
            deptLastUpdateId = 0L;
        }

        try {
            return contactService.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
        } catch (Exception e) {
            logger.error("调用集团通讯录RPC服务批量更新部门信息异常", e);
            throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    /**
     * 通讯录人员增量更新
     * @param ecCode 集团对外编号
     * @param personLastUpdateId 客户端最近一次人员更新ID
     * @param personSubUpdateId 客户端当前服务已经更新的人员截至标识ID
     * @param batchSize 批量
     */
    @RequestMapping(value = "/contact/{companyCode}/persons", method = RequestMethod.GET)
    @CheckTicket
    public Object updatePersons(@PathVariable("companyCode") String ecCode,
                                Long personLastUpdateId,
                                Long personSubUpdateId,
                                Integer batchSize,
                                AsBean asBean){

        if(null == asBean){
            logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
            throw new InternalServerException("unknown", "unknown", "internal_server_error", "服务异常,请求联系管理员");
        }

        String requestId = asBean.getRequestId();

        if(StrKit.isBlank(ecCode)){
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数companyCode(集团编号)不允许为空");
        }

        if(null == personSubUpdateId){
            throw new BadRequestException(this.getHostId(), requestId, "request_params_not_valid", "请求参数personSubUpdateId(人员更新截止标识)不允许为空");
        }

        // Same defaults as for departments: a batch of 10, and a last update id of 0 when the
        // client has none.
        if(null == batchSize){
            batchSize = 10;
        }
        if(null == personLastUpdateId){
            personLastUpdateId = 0L;
        }

        try {
            // The persons in this result are modified in place below, and the same object is
            // returned.
            UpdateContactPersonsResult result = this.contactService.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);

            //调用认证接口获取人员key
            List<String> fAccounts = new ArrayList<String>();
            // Blank accounts are skipped, while a repeated account is added again, so the list may
            // hold duplicates.
            for(Person person : result.getPersons()){
                if(StrKit.notBlank(person.getAccount())){
                    fAccounts.add(person.getAccount());
                }
            }

            // When no person has a usable account, the key service is not called at all.
            if(!fAccounts.isEmpty()){
                // One call fetches keys for all collected accounts, keyed by account, and passes
                // the caller's own account taken from asBean.
                Map<String, ResultKsfBean> accountKsfs = this.ksfService.queryAccountKsfs(asBean.getAccount(), fAccounts);
                String account = null;
                ResultKsfBean ksf = null;
                for(Person person : result.getPersons()){
                    account = person.getAccount();
                    if(StrKit.isBlank(account)){
                        continue;
                    }
                    // A person whose account has no entry keeps whatever key fields the contact
                    // service returned; all persons sharing an account get the same entry.
                    if(accountKsfs.containsKey(account)){
                        ksf = accountKsfs.get(account);
                        person.setKsf(ksf.getEncryptKsf());
                        person.setKsfId(ksf.getKsfId());
                        person.setKsfKuepId(ksf.getKuepId());
                    }
                }
            }

            return result;
        } catch (Exception e) {
            logger.error("调用集团通讯录RPC服务批量更新人员信息异常", e);
            throw new InternalServerException(getHostId(), requestId, "internal_server_error", e.getMessage(), e);
        }
    }

    /**
     * Reads the shared Constants.HOST_ID at call time, so errors report whatever value
     * ApplicationInit.initialize last set, or the default if it has not run.
     */
    public String getHostId(){
        return Constants.HOST_ID;
    }
}
