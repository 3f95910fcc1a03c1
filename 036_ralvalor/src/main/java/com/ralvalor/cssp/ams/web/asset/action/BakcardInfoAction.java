/*
 * Serves the Bakcard info pages the same way the data pages are served, but lists through
 * queryAllBakcards and loads details through getBakcardInfo. The list handler takes page, size,
 * sort column and direction from DataTablesParameters and the filter from the bound condition, and
 * the detail handler puts one record into the model under "detail".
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
 * @Description: 备份卡信息
 */
@Controller
public class BakcardInfoAction extends BaseAction {
    /**
     * Remote service proxy, obtained once per controller instance through DefaultServiceRefer.
     */
    IBakcardInfoService bakcardInfoService = DefaultServiceRefer.getServiceRefer(IBakcardInfoService.class);

    @RequestMapping("/bakcard/info/index.do")
    public String index(ModelMap modelMap) {
        return "bakcard/info/index";
    }

    @RequestMapping("/bakcard/info/ajaxList.do")
    @ResponseBody
    public Object ajaxList(BakcardCondition condition) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Indexed by table column position; only column 2 sorts by assetType and column 6 by time,
        // all other slots are empty strings.
        String[] orderColumns = {"", "", "assetType", "",
                "", "", "time", ""};
        LitePaging<BakcardCondition> pagination = bakcardInfoService.queryAllBakcards(condition, tables.getPage(),
                tables.getLength(), tables.getOrderColName(orderColumns), tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }

    @RequestMapping("/bakcard/info/getBakcardInfo.do")
    public String getAssetInfo(String id, ModelMap modelMap) {
        // A missing or non-numeric id makes Long.valueOf throw before any service call.
        BakcardCondition detail = bakcardInfoService.getBakcardInfo(Long.valueOf(id));
        // Forces a fixed asset type label onto the record, overriding the stored value, before
        // rendering.
        detail.setAssetType("备份卡");
        modelMap.addAttribute("detail", detail);
        return "bakcard/info/detail";
    }
}
