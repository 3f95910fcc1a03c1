/*
 * Serves the Bakcard data pages: one handler returns the list view, one answers the table's AJAX
 * requests with a page of records, and one loads a record by id into the detail view. Both data
 * handlers use the one remote IBakcardInfoService reference, and DataTablesParameters supplies
 * paging and sort settings and wraps the LitePaging result as the reply.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.service.IBakcardInfoService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description: 备份卡数据
 */
@Controller
public class BakcardDataAction extends BaseAction {
	/**
	 * Remote service proxy, looked up once when the controller is built and shared by every
	 * request.
	 */
	IBakcardInfoService bakcardInfoService = DefaultServiceRefer.getServiceRefer(IBakcardInfoService.class);

	@RequestMapping("/bakcard/data/index.do")
	public String Index(ModelMap modelMap) {
		return "bakcard/data/index";
	}

	@RequestMapping("/bakcard/data/ajaxList.do")
	@ResponseBody
	public Object ajaxList(BakcardCondition condition) {
		DataTablesParameters tables = DataTablesParameters.newInstance();
		// Slots line up with the table's columns by position; only index 2 (assetType) and index 6
		// (productionTime) name a field, the rest are empty.
		String[] orderColumns = {"", "", "assetType", "",
				"", "", "productionTime", ""};
		LitePaging<BakcardCondition> pagination = bakcardInfoService.queryDataBakcards(condition, tables.getPage(), tables.getLength(), tables.getOrderColName(orderColumns),
				tables.getOrderDir());
		return tables.getDataTablesReply(pagination);
	}
	@RequestMapping("/bakcard/data/getBakcardInfo.do")
    public String getAssetInfo(String id, ModelMap modelMap) {
		// Long.valueOf throws NumberFormatException when id is absent or not numeric, so such a
		// request fails before the service is reached.
		BakcardCondition detail = bakcardInfoService.getBakcardData(Long.valueOf(id));
		// Replaces whatever asset type the service returned with the fixed label before the detail
		// reaches the view.
		detail.setAssetType("备份卡");
        modelMap.addAttribute("detail", detail);
        return "bakcard/data/detail";
    }
}
