/*
 * Wraps the remote account and key services for callers that need an account's details, an account
 * name for a device id, or an account's device list. Each constructor first makes sure the shared
 * RPCService singleton has registered the service addresses. The methods then call the account
 * service, turning empty results into ResourceNotFoundException and remote failures into
 * InternalServerException. queryAccountInfo also adds public key data from the key service to the
 * account detail.
 */
package com.ralvalor.cssp.pmc;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.pmc.bean.AccountDetail;
import com.ralvalor.cssp.pmc.exception.InternalServerException;
import com.ralvalor.cssp.pmc.exception.ResourceNotFoundException;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountUtil {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * account服务
	 */
	private IAccountService service = (IAccountService) DefaultServiceRefer.getServiceRefer(IAccountService.class);

	/**
	 * 密钥服务
	 */
	private IKuepService kuepService = (IKuepService) DefaultServiceRefer.getServiceRefer(IKuepService.class);

	/**
	 * 初始化rpc服务
	 * @param baseIp
	 * @param basePort
	 * @param keyIp
	 * @param keyPort
	 */
	public AccountUtil(String baseIp, Integer basePort, String keyIp, Integer keyPort) {
		// Only the first RPCService creation in the process uses these addresses; if the singleton
		// already exists they are ignored.
		RPCService.getInstance(baseIp, basePort, keyIp, keyPort);
	}
	
	/**
	 * 初始化rpc服务
	 */
	public AccountUtil() {
		// Registers the default addresses unless an earlier call has already created the
		// singleton.
		RPCService.getInstance();
	}
	
	/**
	 * 根据账号获取账户信息
	 *
	 * @param accountOrPhone 账号
	 * @return
	 * @throws InternalServerException
	 * @throws ResourceNotFoundException
	 */
	public AccountDetail queryAccountInfo(String accountOrPhone, String avatarDownloadUrl) throws InternalServerException, ResourceNotFoundException {
		AccountDetail accountInfo = new AccountDetail();
		UserDetail userDetail = null;
		// This lookup sits outside the try below, so an exception here propagates as thrown
		// instead of becoming an InternalServerException.
		userDetail = service.getUserByAccountOrMobile(accountOrPhone);

		if (userDetail == null) {
			throw new ResourceNotFoundException("no_users_found", "没有搜索到账户信息");
		}
		accountInfo.setAccount(userDetail.getAccount());
		accountInfo.setAvatar(userDetail.getAvatarFileName());
		accountInfo.setMail(userDetail.getMail());
		accountInfo.setNickname(userDetail.getNickName());
		accountInfo.setNicknamePy(userDetail.getSimpleSpell());
		accountInfo.setNicknamePinyin(userDetail.getSpell());
		accountInfo.setPhone(userDetail.getMobile());
		// A stored path is joined to the given base with a slash, so base "files" and path
		// "a/b.png" give "files/a/b.png"; with no stored path the URL stays null.
		accountInfo.setAvatarDownloadUrl(userDetail.getAvatarFilePath() == null ? null
				: avatarDownloadUrl + "/" + userDetail.getAvatarFilePath());
		accountInfo.setThumbnailDownloadUrl(userDetail.getThumbnailPath() == null ? null
				: avatarDownloadUrl + "/" + userDetail.getThumbnailPath());

		try {
			// The key service takes a list, so the single account goes into a one-element list and
			// its entry is read back from the returned map under the same account.
			List<String> accounts = new ArrayList<String>(1);
			accounts.add(userDetail.getAccount());
			KuepubBean kuepubBean = null;
			Map<String, KuepubBean> kuepubs = kuepService.queryKuepubByAccounts(accounts);
			// When the map is null or has no entry for the account, the key fields stay unset and
			// the detail is still returned.
			if (kuepubs != null && (kuepubBean = kuepubs.get(userDetail.getAccount())) != null) {
				accountInfo.setKuepub(kuepubBean.getKuepub());
				accountInfo.setKuepId(String.valueOf(kuepubBean.getKuepId()));
				accountInfo.setKuepAlg(kuepubBean.getKuepAlg());
			}
			logger.debug("从KEYS查询kuepub信息:{}", kuepubBean == null ? null : ToStringBuilder.reflectionToString(kuepubBean));
			return accountInfo;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new InternalServerException("internal_server_error", "服务器内部错误");
		}
	}
	
	/**
	 * 获取账户名根据设备id
	 * 
	 * @param deviceId
	 * @return
	 * @throws InternalServerException
	 * @throws ResourceNotFoundException
	 */
	public String getAccountNameByDeviceId(String deviceId) throws InternalServerException, ResourceNotFoundException {
		String account = null;
		try {
			// The device id is passed as the card number; any exception becomes
			// InternalServerException, and the cause is not kept.
			account = service.getAccountByCardNo(deviceId);
		} catch (Exception e) {
			throw new InternalServerException("internal_server_error", "服务器内部错误");
		}
		// Null, empty and whitespace-only results all count as no account.
		if (StringUtils.isBlank(account)) {
			throw new ResourceNotFoundException("account_is_not_exist", "帐户不存在");
		}
		return account;
	}

	/**
	 * 根据账户获取设备
	 * @param account
	 * @return
	 * @throws ResourceNotFoundException
	 * @throws InternalServerException
	 * @logic 账户中心获取账户的设备，如果账户没有设备抛出ResourceNotFoundException，服务异常抛出InternalServerException
	 */
	public List<DeviceInfo> queryDevices(String account)
			throws ResourceNotFoundException, InternalServerException {

		List<DeviceInfo> deviceInfos = null;

		// 1.获取账号设备
		try {
			// Remote failures become InternalServerException, and a null or empty result below
			// becomes ResourceNotFoundException, so callers only ever receive a non-empty list.
			deviceInfos = service.queryDevices(account);
		} catch (Exception e) {
			throw new InternalServerException("internal_server_error", "服务器内部错误");
		}
		// 2.判断设备是否存在
		if (deviceInfos == null || deviceInfos.size() == 0) {
			throw new ResourceNotFoundException("devices_is_not_exist", "帐户不存在设备");
		}

		return deviceInfos;
	}
}
