/*
 * Supplies the security layer with the full menu set and the links open without login.
 * provideAllMenus queries every function as seen by a user of the system-user type and returns the
 * map's values. provideAnonLink builds a new list with the login and card-saving paths on each
 * call.
 */
package com.ralvalor.cssp.tpoms.web.security.provider;

import com.ralvalor.cssp.oms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IFunctionService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 菜单信息提供
 */
public class MenuProviderImpl implements MenuProvider {
    /**
     * 菜单Service
     */
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);

    @Override
    public Collection<Menu> provideAllMenus() {
    	TUser user = new TUser();
    	// Only the type is set on this user object before it is passed to the query.
    	user.setType(UserType.systemUser.getValue());
        Map<String, Menu> menu = functionService.queryAllFunctions(user);
        return menu.values();
    }

    @Override
    public Collection<String> provideAnonLink() {
        List<String> links = new ArrayList<>();
        links.add("/login.do");
        links.add("/saveCard.do");
        return links;
    }
}
