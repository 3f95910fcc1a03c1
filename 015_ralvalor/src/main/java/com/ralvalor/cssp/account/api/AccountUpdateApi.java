/*
 * Serves the GET /accounts endpoint, which returns a batch of account changes for the ticket
 * holder. The ticket aspect behind @CheckTicket supplies the AsBean. The method passes that bean's
 * account, plus the client's lastUpdateId and batchSize, to the remote AccountService. It then
 * turns each returned account's stored avatar and thumbnail names into full download URLs before
 * Spring serializes the result.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.httpclient.FileUploadUtil;
import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.service.api.bean.Account;
import com.ralvalor.cssp.account.service.api.bean.UpdateResult;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户信息修改接口层
 */

@RestController
public class AccountUpdateApi extends BaseAccountApi {
    /**
     * Shadows the inherited logger, so messages from this controller are logged under the concrete
     * class name.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    
	private AccountService service = DefaultServiceRefer

			.getServiceRefer(AccountService.class);

	/**
	 * 获取增量更新的账户数据
	 * accounts  GET
	 *
	 * @param lastUpdateId 上次更新id
	 * @param batchSize    本次更新id批量
	 * @return 更新结果
	 */
	@RequestMapping(value = "/accounts", method = RequestMethod.GET)
	@CheckTicket
	public Object incrUpdateAccounts(Long lastUpdateId, Integer batchSize, AsBean asBean) {
		// A null AsBean means the ticket aspect did not run, so the method fails with a server
		// error instead of querying without a verified account.
		if(null == asBean){
			logger.error("不可恢复异常：基于aop的VerifyTicketAspect切面失效，请检查aop相关配置，并在该方法前添加注解@CheckTicket");
			throw new InternalServerException("unknown", "unknown",
					"internal_server_error", "服务异常,请求联系管理员");
		}
		
		UpdateResult result = service.queryAccounts(asBean.getAccount(), lastUpdateId,
                batchSize);
		
		//组装头像和缩略图的完整路径
		if(result!=null && result.getAccounts() != null && result.getAccountSize() > 0){
			for(Account account : result.getAccounts()){
				// Rewrites both fields in place: a blank name becomes null, and any other name
				// gets the configured download base prefixed.
				account.setAvatarDownloadUrl(FileUploadUtil.getDownloadUrl(account.getAvatarDownloadUrl()));
				account.setThumbnailDownloadUrl(FileUploadUtil.getDownloadUrl(account.getThumbnailDownloadUrl()));
			}
		}
		
		return result;
	}

}
