/*
 * Serves one JSON endpoint that fetches the parent-level permission entries from a remotely
 * referenced function service and wraps them in a ReturnCodeUtil. Any exception is printed and
 * turned into error code 102.
 */
package com.ralvalor.cssp.open.web.system.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.Function;
import com.ralvalor.cssp.open.system.service.IFunctionService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>Title:权限菜单控制管理层 </p>
 * <p>Description:权限菜单控制管理层 </p>
 */
@Controller
public class FunctionAction extends BaseAction {
    //权限菜单service 接口
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);

    /**
     * 查询所有父级权限列表
     * @return  ReturnCodeUtil
     */
    @ResponseBody
    @RequestMapping("/system/function/ajaxList.do")
    public ReturnCodeUtil getParentFunctions() {
        // On success the list is returned as the service gave it; a failure drops out of the catch
        // to the fallback response below.
        try {
            List<Function> functionsList = functionService.queryParentFunctions();
            return new ReturnCodeUtil(functionsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ReturnCodeUtil(102 , "获取权限列表错误");
    }
}
