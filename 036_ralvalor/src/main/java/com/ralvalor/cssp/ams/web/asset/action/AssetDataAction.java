/*
 * Serves the asset data pages: the list page with its type dictionary, a DataTables-driven paged
 * query, and a detail view. ajaxList takes paging and sort settings from DataTablesParameters and
 * returns the paged result in the shape DataTables expects.
 */
package com.ralvalor.cssp.ams.web.asset.action;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AssetDataAction extends BaseAction {
    IAssetInfoService assetInfoService = DefaultServiceRefer.getServiceRefer(IAssetInfoService.class);

    @RequestMapping(value = "/asset/data/index.do")
    public String Index(ModelMap modelMap){
        modelMap.addAttribute("assetType", DicInitCache.getDics("assetType"));
        modelMap.addAttribute("assetTypeStr", toJsonStr(DicInitCache.getDics("assetType")));
        return "asset/data/index";
    }

    @RequestMapping(value = "/asset/data/ajaxList.do")
    @ResponseBody
    public Object ajaxList(AssetCondition condition){
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Column positions in the table map to sort field names. Only positions 2 and 6 name a
        // field; the others hold "".
        String[] orderColumns = {"", "","assetType","","","","productionTime", ""};
        LitePaging<TAssetInfo> pagination = assetInfoService.queryDataAssets(condition, tables.getPage(), tables.getLength(), tables.getOrderColName(orderColumns), tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }

    @RequestMapping(value = "/asset/data/detail.do")
    public String getAssetInfo(String id, ModelMap modelMap){
        // Long.valueOf throws NumberFormatException when id is null or not numeric.
        AssetDetails detail = assetInfoService.getAssetData(Long.valueOf(id));
        // Replaces the stored type code with its label from the "assetType" dictionary before the
        // view renders it.
        detail.setAssetType(DicInitCache.getDics("assetType").get(detail.getAssetType()));
        modelMap.addAttribute("detail",  detail);

        return "asset/data/detail";
    }
}
