/*
 * Spring MVC controller for bulk asset changes driven by uploaded spreadsheets, plus a lookup of
 * one asset by card number. Each upload handler runs the same path. It validates the file, parses
 * its rows with ExcelResolveUtil, passes them to the shared assetService and copies the returned
 * ImportResultBean counts into a map. That map is rendered once as JSON text. When rows fail,
 * their messages are written to an .xls file under the import-fail path, and only its generated
 * name goes back to the client. The chip-change handler instead checks several files and uses a
 * string outcome from the service.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetOrderImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.ExcelResolveUtil;
import com.ralvalor.cssp.ams.web.util.ExcelUtil;
import com.ralvalor.cssp.ams.web.util.ResolveCert;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Description: 资产变更相关接口
 */
@Controller
public class AssetChangeAction extends BaseAction{
	
	/**
	 * Service proxy looked up once when the controller is constructed and then shared by every
	 * request this instance handles; all upload handlers except queryAsset send their parsed rows
	 * through it.
	 */
	private IAssetManagerService assetService = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);
	/**
	 * Separate proxy used only by queryAsset to fetch a single asset's details.
	 */
	private IAssetInfoService assetInfoService = DefaultServiceRefer.getServiceRefer(IAssetInfoService.class);
	
	/**
	 * 跳转到变更界面
	 */
	@RequestMapping("/asset/change/index.do")
	public String index(ModelMap model){
		// The view's type selector is filled from the cached "importAssetType" dictionary, and
		// format.do reads the chosen entry back through the "id" request parameter.
		model.addAttribute("assetTypes", DicInitCache.getDics("importAssetType"));
		return "asset/change/index";
	}
	
	/**
	 * 格式化资产
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping(value = "/asset/change/format.do", method = RequestMethod.POST)
	public void downloadTemplate(@RequestParam(required = false)@RequestPart MultipartFile formatFile,
			HttpServletRequest request, HttpServletResponse response) {
		// The current operator is used only for the user name in the audit log written after a
		// successful run.
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		Map<String, Object> result = new HashMap<String, Object>();
		// The response starts as a failure and is switched to success only after the service has
		// returned a result bean, so every early return reports success false.
		result.put("success", false);
		try {
			String typeStr = request.getParameter("id");
			// Only the first character of the "id" parameter is kept as the format type; it later
			// decides which service method runs.
			String type = typeStr.substring(0,1);
			response.setCharacterEncoding("UTF-8");
		    request.setCharacterEncoding("UTF-8");
		    if(StringUtils.isBlank(type)){
		        result.put("message", "请选择格式化资产类型");
		        logger.error("请选择格式化资产类型");
	            renderText(response, toJsonStr(result));
	            return;
		    }
		    if(formatFile.isEmpty()){
		    	result.put("message", "请先选择文件");
				logger.error("请选择文件");
	            renderText(response, toJsonStr(result));
	            return;
			}
			// The required suffix comes from Constants.getImportFileSuffix(13); only the end of
			// the client-supplied file name is compared, not the file content.
			if(!formatFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(13))){
				result.put("message", "选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
				logger.error("选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
	            renderText(response, toJsonStr(result));
	            return;
			}
			
			ImportResultBean resultBean = null;
			// Rows are read into string arrays, one array per spreadsheet row, which the service
			// then checks one by one.
			ExcelResolveUtil resolve = new ExcelResolveUtil(formatFile.getInputStream(), 0, 1);
			List<String[]> mobiles = resolve.getDatasInSheet();
			// A null or empty list gets one message covering both no data and too many rows;
			// resultBean stays null, so the counting block is skipped and success stays false.
			if(null == mobiles || mobiles.isEmpty()){
				result.put("message", "文件不包含数据或大于20000条");
			}else{
				// Type "1" sends the rows to the back-card formatter; any other first character
				// uses the general asset formatter.
				if(type.trim().equals("1")){
			        resultBean = assetService.formatBakcard(mobiles);
			    }else{
			        resultBean = assetService.formatAsset(mobiles);
			    }
			}
			if(null != resultBean){
				if(resultBean.getFailCount() > 0){
					// The fail file is named from System.nanoTime so concurrent imports rarely
					// collide, and only the bare name is returned, never the server path.
					String failFileName = String.valueOf(System.nanoTime()) + ".xls";
					String path = Constants.getImportFailFilePath() + failFileName;
					try{
						createAssetFailMsgExcel(path, resultBean.getFailCardsMsg());
						result.put("failFileName", failFileName);
					} catch (Exception e) {
						result.put("failFileName", "");
					}
				}
				// Total is derived, not read from the file: for example 7 successes and 3 failures
				// report total 10.
				result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
				result.put("successCount", resultBean.getSucessCount());
				result.put("failCount", resultBean.getFailCount());
				// The detail array is positional and filled by the service; here indexes 0 to 2
				// are duplicate, unknown-asset and unrecognised counts, and any change to the
				// service's order must be mirrored in these keys.
				Integer[] detail = (Integer[])resultBean.getDetail();
				result.put("repetitionFail", detail[0]);
                result.put("unExistsAssetFail", detail[1]);
                result.put("unDistinguishKuepFail", detail[2]);
				//格式化背夹时都出现可回收背夹使用的提示
                if(type.trim().equals("1")){
                    result.put("isUseBackcardFail", detail[3]);
                }
				result.put("success", true);
				// The audit entry is tagged with the asset-manager model type and logType 10, and
				// the file name, size and the three counts are taken from the result map.
				LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
				extData.put("logType", 10);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
						"管理员【{}】格式化资产成功，文件名称：{}，文件大小：{} b" +
						"，数据总条数：{}，成功：{}，失败：{}", 
						new Object[]{user.getUserName(), formatFile.getOriginalFilename(), 
						formatFile.getSize(), result.get("total"), result.get("successCount"), 
						result.get("failCount")});
			}
		} catch (Exception e) {
			// Any exception in parsing, service calls or result building lands here, and the final
			// renderText still sends exactly one JSON reply.
			result.put("message", "导入文件失败，请联系管理员");
			logger.error("导入文件异常", e);
		}
		renderText(response, toJsonStr(result));
	}
	
	/**
	 * 资产其他信息变更
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping(value = "/asset/change/infoChange.do", method = RequestMethod.POST)
	public void downloadInfoChange(@RequestParam(required = false)@RequestPart MultipartFile infoFile,
			HttpServletRequest request, HttpServletResponse response) {
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			response.setCharacterEncoding("UTF-8");
		    request.setCharacterEncoding("UTF-8");
			// Unlike format.do there is no type selection; only the empty-file and suffix checks
			// guard the import.
			if(infoFile.isEmpty()){
				result.put("message", "请先选择文件");
				logger.error("请选择文件");
	            renderText(response, toJsonStr(result));
	            return;
			}
			if(!infoFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(13))){
				result.put("message", "选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
				logger.error("选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
	            renderText(response, toJsonStr(result));
	            return;
			}
			
			ImportResultBean resultBean = null;
			// Same parsing as format.do but built with 8 instead of 1 as its last argument,
			// matching this template's layout.
			ExcelResolveUtil resolve = new ExcelResolveUtil(infoFile.getInputStream(), 0, 8);
			List<String[]> mobiles = resolve.getDatasInSheet();
			if(null == mobiles || mobiles.isEmpty()){
				result.put("message", "文件不包含数据或大于20000条");
			}else{
				// All rows go to infoChange; per-row validation and counting happen in the
				// service.
				resultBean = assetService.infoChange(mobiles);
			}
			if(null != resultBean){
				if(resultBean.getFailCount() > 0){
					String failFileName = String.valueOf(System.nanoTime()) + ".xls";
					String path = Constants.getImportFailFilePath() + failFileName;
					try{
						createAssetFailMsgExcel(path, resultBean.getFailCardsMsg());
						result.put("failFileName", failFileName);
					} catch (Exception e) {
						result.put("failFileName", "");
					}
				}
				result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
				result.put("successCount", resultBean.getSucessCount());
				result.put("failCount", resultBean.getFailCount());
				// Four positional counters come back here: missing required fields, duplicate
				// rows, repeated data, unknown asset.
				Integer[] detail = (Integer[])resultBean.getDetail();
				result.put("requiredFail", detail[0]);
                result.put("repetitionFail", detail[1]);
				result.put("repetitionDataFail", detail[2]);
				result.put("unExistsAssetFail", detail[3]);
				result.put("success", true);
				LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
				extData.put("logType", 10);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
						"管理员【{}】进行其他信息变更成功，文件名称：{}，文件大小：{} b" +
						"，数据总条数：{}，成功：{}，失败：{}", 
						new Object[]{user.getUserName(), infoFile.getOriginalFilename(), 
						infoFile.getSize(), result.get("total"), result.get("successCount"), 
						result.get("failCount")});
			}
		} catch (Exception e) {
			result.put("message", "导入文件失败，请联系管理员");
			logger.error("导入文件异常", e);
		}
		renderText(response, toJsonStr(result));
	}
	
	/**
	 * 激活日期和截止日期变更
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping(value = "/asset/change/deadLineChange.do", method = RequestMethod.POST)
	public void downloadDeadLineChange(@RequestParam(required = false)@RequestPart MultipartFile deadLineInfoFile,
			HttpServletRequest request, HttpServletResponse response) {
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			response.setCharacterEncoding("UTF-8");
		    request.setCharacterEncoding("UTF-8");
			if(deadLineInfoFile.isEmpty()){
				result.put("message", "请先选择文件");
				logger.error("请选择文件");
	            renderText(response, toJsonStr(result));
	            return;
			}
			if(!deadLineInfoFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(13))){
				result.put("message", "选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
				logger.error("选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
	            renderText(response, toJsonStr(result));
	            return;
			}
				
			ImportResultBean resultBean = null;
			// The parser is built with 3 as its last argument for the activation/deadline
			// template.
			ExcelResolveUtil resolve = new ExcelResolveUtil(deadLineInfoFile.getInputStream(), 0, 3);
			List<String[]> mobiles = resolve.getDatasInSheet();
			if(null == mobiles || mobiles.isEmpty()){
				result.put("message", "文件不包含数据或大于20000条");
			}else{
				// Rows that pair an asset with an order are handled by deadLineActivateChange,
				// which reports failures as order messages.
				resultBean = assetService.deadLineActivateChange(mobiles);
			}
			if(null != resultBean){
				if(resultBean.getFailCount() > 0){
					String failFileName = String.valueOf(System.nanoTime()) + ".xls";
					String path = Constants.getImportFailFilePath() + failFileName;
					try{
						// Failures here carry order information, so the order variant of the
						// fail-file writer is used with getFailCardsOrdersMsg.
						createAssetOrderFailMsgExcel(path, resultBean.getFailCardsOrdersMsg());
						result.put("failFileName", failFileName);
					} catch (Exception e) {
						result.put("failFileName", "");
					}
				}
				result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
				result.put("successCount", resultBean.getSucessCount());
				result.put("failCount", resultBean.getFailCount());
				// Six positional counters: required, format, duplicate, unknown asset, unknown
				// order, asset/order mismatch; allowChange.do reads the same layout.
				Integer[] detail = (Integer[])resultBean.getDetail();
				result.put("requiredFail", detail[0]);
				result.put("formatFail", detail[1]);
				result.put("repetitionFail", detail[2]);
				result.put("unExistsAssetFail", detail[3]);
				result.put("unExistsOrderFail", detail[4]);
				result.put("unmatchAssetAndOrderFail", detail[5]);
				result.put("success", true);
				LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
				extData.put("logType", 10);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
						"管理员【{}】进行其他信息变更成功，文件名称：{}，文件大小：{} b" +
						"，数据总条数：{}，成功：{}，失败：{}", 
						new Object[]{user.getUserName(), deadLineInfoFile.getOriginalFilename(), 
						deadLineInfoFile.getSize(), result.get("total"), result.get("successCount"), 
						result.get("failCount")});
			}
		} catch (Exception e) {
			result.put("message", "导入文件失败，请联系管理员");
			logger.error("导入文件异常", e);
		}
		renderText(response, toJsonStr(result));
	}
	
	/**
	 * 允许激活状态变更
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping(value = "/asset/change/allowChange.do", method = RequestMethod.POST)
	public void downloadAllowChange(@RequestParam(required = false)@RequestPart MultipartFile allowInfoFile,
			HttpServletRequest request, HttpServletResponse response) {
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			response.setCharacterEncoding("UTF-8");
		    request.setCharacterEncoding("UTF-8");
			if(allowInfoFile.isEmpty()){
				result.put("message", "请先选择文件");
				logger.error("请选择文件");
	            renderText(response, toJsonStr(result));
	            return;
			}
			if(!allowInfoFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(13))){
				result.put("message", "选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
				logger.error("选择的文件格式不符，请先下载模板，"
						+ "按照模板中的格式进行上传");
	            renderText(response, toJsonStr(result));
	            return;
			}
			
			ImportResultBean resultBean = null;
			ExcelResolveUtil resolve = new ExcelResolveUtil(allowInfoFile.getInputStream(), 0, 3);
			List<String[]> mobiles = resolve.getDatasInSheet();
			if(null == mobiles || mobiles.isEmpty()){
				result.put("message", "文件不包含数据或大于20000条");
			}else{
				// Uses the same three-column parsing and order-based failure report as
				// deadLineChange.do, but the rows go to allowActivateChange.
				resultBean = assetService.allowActivateChange(mobiles);
			}
			if(null != resultBean){
				if(resultBean.getFailCount() > 0){
					String failFileName = String.valueOf(System.nanoTime()) + ".xls";
					String path = Constants.getImportFailFilePath() + failFileName;
					try{
						createAssetOrderFailMsgExcel(path, resultBean.getFailCardsOrdersMsg());
						result.put("failFileName", failFileName);
					} catch (Exception e) {
						result.put("failFileName", "");
					}
				}
				result.put("total", resultBean.getSucessCount() + resultBean.getFailCount());
				result.put("successCount", resultBean.getSucessCount());
				result.put("failCount", resultBean.getFailCount());
				Integer[] detail = (Integer[])resultBean.getDetail();
                result.put("requiredFail", detail[0]);
                result.put("formatFail", detail[1]);
                result.put("repetitionFail", detail[2]);
                result.put("unExistsAssetFail", detail[3]);
                result.put("unExistsOrderFail", detail[4]);
                result.put("unmatchAssetAndOrderFail", detail[5]);
				result.put("success", true);
				LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
				extData.put("logType", 10);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData,
						"管理员【{}】进行其他信息变更成功，文件名称：{}，文件大小：{} b" +
						"，数据总条数：{}，成功：{}，失败：{}", 
						new Object[]{user.getUserName(), allowInfoFile.getOriginalFilename(), 
						allowInfoFile.getSize(), result.get("total"), result.get("successCount"), 
						result.get("failCount")});
			}
		} catch (Exception e) {
			result.put("message", "导入文件失败，请联系管理员");
			logger.error("导入文件异常", e);
		}
		renderText(response, toJsonStr(result));
	}
	
	
	
	/**
	 * Writes the asset-level failure messages as a spreadsheet at the given full path; the error
	 * is logged and rethrown so the caller can fall back to an empty failFileName.
	 */
	private void createAssetFailMsgExcel(String fileName, 
			List<AssetImportMsg> failCardsMsg) throws Exception {
		File newFile = new File(fileName);
		try {
			OutputStream out = new FileOutputStream(newFile);
			ExcelUtil.getExcel(out, "导入失败结果", "导入失败结果", failCardsMsg);
		} catch (Exception e) {
			logger.error("写入失败文件异常", e);
			throw e;
		}
	}
	
	/**
	 * Same as createAssetFailMsgExcel but takes order-level failure messages, used by the deadline
	 * and allow-activation handlers.
	 */
	private void createAssetOrderFailMsgExcel(String fileName, 
	        List<AssetOrderImportMsg> failCardsOrdersMsg) throws Exception {
        File newFile = new File(fileName);
        try {
            OutputStream out = new FileOutputStream(newFile);
            ExcelUtil.getExcel(out, "导入失败结果", "导入失败结果", failCardsOrdersMsg);
        } catch (Exception e) {
            logger.error("写入失败文件异常", e);
            throw e;
        }
    }
	
	@RequestMapping(value = "/asset/change/queryAssetByCard.do")
	public String queryAsset(AssetDetails assetInfo, HttpServletResponse response, ModelMap model) {
		try {
			// A blank card number skips the service call and answers "noAsset" directly.
			if(StringUtils.isNotBlank(assetInfo.getCardNo())){
				AssetDetails detail = assetInfoService.getAssetInfo(assetInfo);
				if (null == detail){
					renderText(response, "noAsset");
				}else{
					// The stored asset type code is replaced by its label from the "assetType"
					// dictionary before the detail is shown.
					detail.setAssetType(DicInitCache.getDics("assetType").get(detail.getAssetType()));
					model.addAttribute("assetInfo", detail);
				}
			}else{
				renderText(response, "noAsset");
			}
        } catch (Exception e) {
            logger.error("查询资产信息时异常.", e);
            // The exception is logged and the client only sees the literal "error".
            renderText(response, "error");
        }
		// "noAsset"/"error" are already written: no view then
		return model.containsAttribute("assetInfo") ? "asset/change/assetInfo" : null;
	}
	
	/**
   * 芯片变更
   */
  @SuppressWarnings("unchecked")
  @RequestMapping(value = "/asset/change/cardChange.do", method = RequestMethod.POST)
  public void downloadCardChange(@RequestPart MultipartFile cardFile,
                                 @RequestPart MultipartFile certFile, 
                                 @RequestParam(required = false)@RequestPart MultipartFile unCodeFile,
                                 String assetCardNo, 
                                 HttpServletRequest request, HttpServletResponse response) {
    // The operator name is used only in the success or failure audit entry.
    TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
    Map<String, Object> result = new HashMap<String, Object>();
    // Starts as an empty list so the service receives a non-null unlock-code list when no unlock
    // file is sent.
    List<String[]> unCodes = new ArrayList<String[]>();
    result.put("success", false);
    try {
      response.setCharacterEncoding("UTF-8");
      request.setCharacterEncoding("UTF-8");
      // The card file and the certificate file are both required; the unlock-code file is
      // optional.
      if(cardFile.isEmpty() || certFile.isEmpty()){
        result.put("message", "请先选择文件");
        logger.error("请选择文件");
        renderText(response, toJsonStr(result));
        return;
      }
      // Each file has its own suffix key (6, 7, 8), and the unlock file is checked only when
      // present with a non-blank original name.
      if(!cardFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(6)) || 
          !certFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(7)) ||
          (unCodeFile != null && StringUtils.isNotBlank(unCodeFile.getOriginalFilename()) && 
          !unCodeFile.getOriginalFilename().endsWith(Constants.getImportFileSuffix(8)))){
        result.put("message", "选择的文件格式不符，请先下载模板，"
            + "按照模板中的格式进行上传");
        logger.error("选择的文件格式不符，请先下载模板，"
            + "按照模板中的格式进行上传");
        renderText(response, toJsonStr(result));
        return;
      }
      
        // All three content checks run even after one fails, each clearing flag, so the message
        // shown is the last failing check's.
        boolean flag = true;
        String changeResult = null;
        ExcelResolveUtil resolve = new ExcelResolveUtil(cardFile.getInputStream(), 0, 7);
        // Uses getDatasInSheetChange rather than getDatasInSheet, and a null or empty result
        // blocks the change.
        List<String[]> cards = resolve.getDatasInSheetChange();
        if(null == cards || cards.isEmpty()){
          flag = false;
          result.put("message", "芯片信息变更文件只能包含一条数据");
        }
        ResolveCert resolveCert = new ResolveCert();
        resolveCert.resolve(certFile.getInputStream());
        // Certificates are grouped in a map, and exactly one key is required, matching the message
        // that they must belong to one asset.
        Map<String, List<CertBean>> certs  = resolveCert.getDatas();
        if(null == certs || certs.size() != 1){
          flag = false;
          result.put("message", "芯片证书变更文件只能包含一个资产的数据");
        }
        
        // The same presence test as the suffix check decides whether unlock codes are parsed at
        // all.
        if(unCodeFile != null && StringUtils.isNotBlank(unCodeFile.getOriginalFilename())){
          ExcelResolveUtil resolveUnCode = new ExcelResolveUtil(unCodeFile.getInputStream(), 0, 4);
          unCodes = resolveUnCode.getDatasInSheetChange();
          if(null == unCodes || unCodes.isEmpty()){
            flag = false;
            result.put("message", "芯片解锁码变更文件只能包含一条数据");
          }
        }
        
        if(flag){
          // The service runs only when every check passed; otherwise changeResult stays null.
          changeResult = assetService.cardChange(assetCardNo, cards, certs, unCodes);
        }
        LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.assetManagerLog.value);
        // The service signals success with the literal string "success"; any other value,
        // including null after failed validation, takes the failure path.
        if("success".equals(changeResult)){
          result.put("success", true);
          // logType 10 is set only for successful changes, so failure entries carry only the model
          // type.
          extData.put("logType", 10);
          logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, 
              "管理员【{}】对资产{}进行芯片变更成功", user.getUserName(), assetCardNo);
        }else{
            // The service's reason replaces the message only when it ran; after a failed check the
            // validation message is kept.
            if(flag){
                result.put("message", changeResult);
            }
          logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, 
              "管理员【{}】对资产{}进行芯片变更失败,失败原因:{}", 
              new Object[]{user.getUserName(), assetCardNo, changeResult});
        }
    } catch (Exception e) {
      result.put("message", "导入文件失败，请联系管理员");
      logger.error("导入文件异常", e);
    }
    renderText(response, toJsonStr(result));
  }
  
}
