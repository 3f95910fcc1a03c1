/*
 * Spring component that rejects a null user with an IllegalArgumentException and otherwise hands
 * the user to the injected function business object, returning its map of Menu values keyed by
 * string unchanged.
 */
package com.ralvalor.cssp.tpoms.system.service.impl;

import com.ralvalor.cssp.tpoms.system.business.IFunctionBusiness;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IFunctionService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class FunctionServiceImpl implements IFunctionService {

    @Resource
    private IFunctionBusiness functionBusiness;

    @Override
    public Map<String,Menu> queryAllFunctions(TUser user) {
        // The check runs before the business call, so a null user never reaches the business
        // layer.
        if (null == user) {
            throw new IllegalArgumentException("登录用户信息为空");
        }
        return functionBusiness.queryAllFunctions(user);
    }
}
