/*
 * Spring MVC controller for asset records. It renders the asset list page with the asset-type
 * dictionary, answers the list table's paged queries, shows one asset's details, and loads and
 * saves its activation data. Every handler calls the remote IAssetInfoService held in one field
 * for the controller's lifetime. The edit form comes from editActivateInfo, and saveActivateInfo
 * receives the fields it submits.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AssetInfoAction extends BaseAction {
    /**
     * Looked up once when the controller is created and shared by every request.
     */
    IAssetInfoService assetInfoService = DefaultServiceRefer
            .getServiceRefer(IAssetInfoService.class);

    @RequestMapping("/asset/info/index.do")
    public String Index(ModelMap modelMap){
        modelMap.addAttribute("assetType",DicInitCache.getDics("assetType"));
        // The same dictionary goes to the view twice: once as the raw object and once as a string
        // from toJsonStr.
        modelMap.addAttribute("assetTypeStr",toJsonStr(DicInitCache.getDics("assetType")));
        return "asset/info/index";
    }

    @RequestMapping("/asset/info/ajaxList.do")
    @ResponseBody
    public Object ajaxList(AssetCondition params){
        DataTablesParameters dataTablesParameters = DataTablesParameters
                .newInstance();
        // Positions line up with the table's columns; blank slots give getOrderColName no sort
        // field, so only assetType and time name one.
        String[] columnNames = { "",  "","assetType", "", "", "", "time","" };
        LitePaging<TAssetInfo> litePaging =
                assetInfoService.queryAllAssets(params,dataTablesParameters.getPage(),
                        dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(columnNames),
                        dataTablesParameters.getOrderDir());

        return dataTablesParameters.getDataTablesReply(litePaging);
    }

    @RequestMapping("/asset/info/getAssetInfo.do")
    public String getAssetInfo(String id,ModelMap modelMap){
        // Long.valueOf throws NumberFormatException when id is null or not numeric, before the
        // service is called.
        AssetDetails assetDetails=assetInfoService.getAssetInfo(Long.valueOf(id));
        // Replaces the stored asset type key with its dictionary value so the view shows the entry
        // instead of the key; a key missing from the dictionary leaves null.
        assetDetails.setAssetType(DicInitCache.getDics("assetType").get(assetDetails.getAssetType()));
        modelMap.addAttribute("detail",assetDetails);
        return "asset/info/detail";
    }

    @RequestMapping("/asset/info/editActivateInfo.do")
    public String editActivateInfo(String assetId,ModelMap modelMap){
        AssetDetails assetDetailsInfo=assetInfoService.getAssetInfo(Long.valueOf(assetId));
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; the edit
        // form gets today's date as yyyy-MM-dd.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String currentTimeStr=simpleDateFormat.format(new Date());
        assetDetailsInfo.setCurrentTimeStr(currentTimeStr);
        modelMap.addAttribute("activateAllow",assetDetailsInfo.getIsAllowedActivate());
        modelMap.addAttribute("asset",assetDetailsInfo);
        return "asset/info/edit";
    }

    @RequestMapping("/asset/info/saveActivateInfo.do")
    public void saveActivateInfo(AssetDetails assetDetails, HttpServletResponse response){
        String msg = "success";
        try {
            assetInfoService.modifyActivateInfo(assetDetails);
        } catch (IllegalArgumentException e) {
            msg = e.getMessage();
            logger.error("资产激活信息保存时参数异常", e);

        } catch (Exception e) {
            msg = "保存资产激活信息失败";
            logger.error("保存资产激活信息失败，异常信息为", e);
        }
        // The reply is "success" only when modifyActivateInfo returned without throwing.
        renderText(response, msg);

    }

}
