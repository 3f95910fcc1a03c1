/*
 * Accepts a JSON list of backup key records on POST /assets/usbkey and forwards the valid ones to
 * the backup data sync provider. Each record is first checked for required fields and for distinct
 * key serial numbers. Rejected records go into a failure list, and the rest into a list that is
 * synced in a single call. Failures reported by the provider, keyed by card number, are appended
 * to the same failure list. The response map carries successCount, failureCount and failureList.
 * One request id is generated per request and shared by every exception raised while handling it.
 */
package com.ralvalor.cssp.ams.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.ams.api.util.IoReadUtil;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.safecenter.secret.bean.BackupData;
import com.ralvalor.safecenter.secret.provider.external.IBackupDataSyncProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MiniKeyApi {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private IBackupDataSyncProvider miniKeyService = DefaultServiceRefer
			.getServiceRefer(IBackupDataSyncProvider.class);

	/**
	 * 同步MINIKEY信息到密钥中心
	 * @param bcUsbKeyBeans
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/assets/usbkey", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
	@AopLog
	public Object saveUsbkeys(@RequestBody List<BackupData> bcUsbKeyBeans, HttpServletRequest request) {

		logger.debug("开始处理同步MINI USBKEY数据请求");

		final String requestId = genRequestId();
		if (null == bcUsbKeyBeans || bcUsbKeyBeans.size() == 0) {
			throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_error", "请求参数为空");
		}
		logger.debug("数据长度：" + bcUsbKeyBeans.size());

		//返回的失败list
		List<Map<String, Object>> failureDesc = new ArrayList<>();
		//成功的usbkey集合
		List<BackupData> usbkeyList = new ArrayList<>();
		//检测数据完整性
		checkParams(bcUsbKeyBeans, usbkeyList, failureDesc, requestId);
		//校验结果
		Map<String, Object> result = new HashMap<>();
		// When every record failed validation the provider is never called, and successCount is
		// fixed at 0.
		if (usbkeyList.size() == 0) {
			result.put("successCount", 0);
			result.put("failureCount", failureDesc.size());
			result.put("failureList", failureDesc);
			return result;
		}
		Map<String, String> failResult = null;
		try {
			// The provider returns a map from card number to failure message. Any exception from
			// it aborts the whole request and discards the validation failures already collected.
			failResult = miniKeyService.doSyncBackupData(usbkeyList);
		} catch (Exception e) {
			logger.error("处理同步MINI USBKEY数据请求异常", e);
			throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error",
					"处理同步MINI USBKEY数据请求异常");
		}
		if(!failResult.isEmpty()) {
			Iterator<Map.Entry<String, String>> it = failResult.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String cardNo = entry.getKey();
				String message = entry.getValue();
				failureDesc.add(bulidFailureResult(cardNo, Constants.IMPORT_TYPE_USBKEY, message));
			}
		}
		// Successes are derived, not counted. For example, 10 records with 2 validation failures
		// and 1 provider failure give 10 - 3 = 7.
		result.put("successCount", bcUsbKeyBeans.size() - failureDesc.size());
		result.put("failureCount", failureDesc.size());
		result.put("failureList", failureDesc);
		// The result is serialized only for logging. A failure here is logged, and the response is
		// still returned.
		try {
			logger.info("向ckms同步备份恢复Usbkey资产信息结果为：{}", JSONUtil.toJSONString(result));
		} catch (Exception e) {
			logger.error("打印向ckms同步备份恢复Usbkey资产信息结果为json字符串时异常", e);
		}
		logger.debug("处理同步MINI USBKEY数据请求完成");
		return result;
	}

	private void checkParams(
			List<BackupData> bcUsbKeyBeans,
			List<BackupData> usbkeyList,
			List<Map<String, Object>> failureDesc,
			String requestId) {
		for (BackupData backupData : bcUsbKeyBeans) {
			//检验必填字段
			try {
				checkUsbkey(backupData, requestId);
			} catch (BadRequestException e) {
				// A rejected record is reported under its chip number with type 4 (USB key) and
				// the exception message, then skipped.
				failureDesc.add(bulidFailureResult(backupData.getChipNo(), Constants.IMPORT_TYPE_USBKEY, e.getMessage()));
				continue;
			}
			usbkeyList.add(backupData);
		}
	}

	/**
	 * 对miniKey，ckms，key的相关校验
	 * @param bcUsbKey
	 * @param requestId
	 */
	private void checkUsbkey(BackupData bcUsbKey, String requestId) {
		// bKek and kek need only be non-null, while the four string fields must not be blank.
		if (null == bcUsbKey.getbKek()
				|| StringUtils.isBlank(bcUsbKey.getbKeySn())
				|| StringUtils.isBlank(bcUsbKey.getChipNo())
				|| null == bcUsbKey.getKek()
				|| StringUtils.isBlank(bcUsbKey.getKekId())
				|| StringUtils.isBlank(bcUsbKey.getSn())) {
			throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", bcUsbKey.getChipNo() + "必填项为空");
		}
		// bKeySn must differ from sn ignoring case, so "AB12" against "ab12" is rejected as the
		// same serial.
		if(bcUsbKey.getbKeySn().equalsIgnoreCase(bcUsbKey.getSn())) {
			throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", bcUsbKey.getChipNo() + "mini key和备份key的签名sn一样");
		}
	}

	/**
	 * 构建失败结果
	 * @param key   卡号或设备id
	 * @param type  资产类型
	 * @param desc  失败原因
	 * @return
	 */
	private Map<String, Object> bulidFailureResult(String key, Integer type, String desc) {
		Map<String, Object> result = new HashMap<>();
		result.put("cardNo", key);
		result.put("type", type);
		result.put("desc", desc);
		return result;
	}

	private String genRequestId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 转换请求数据
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private List<BackupData> convertRequestData(HttpServletRequest request) throws Exception {
		// Reads the declared Content-Length of bytes from the body, decodes them as UTF-8, logs
		// the raw text and parses it as a JSON list of BackupData.
		byte[] data = IoReadUtil.readFixedLenDataFromInputStream(request.getInputStream(), request.getContentLength());
		String result = new String(data, "UTF-8");
		logger.debug("登录原始请求：{}", result);
		return JSONUtil.toSimpleJavaBean(result, new TypeReference<List<BackupData>>(){});
	}

}
