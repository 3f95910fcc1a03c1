/*
 * Supplies the security layer with the full menu set and the paths that can be reached without
 * logging in.
 */
package com.ralvalor.cssp.oms.web.security.provider;

import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IFunctionService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 菜单提供者
*/
public class MenuProviderImpl implements MenuProvider {
    
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
    
    @Override
    public Collection<Menu> provideAllMenus() {
        // A fresh user carrying only the system type is passed, so the menus depend on that type
        // alone and not on any account.
        TUser user = new TUser();
        user.setType(TUser.ENUM_USER_TYPE.systemUser.value);
        Map<String, Menu> menu = functionService.queryAllFunctions(user);
        return menu.values();
    }

    @Override
    public Collection<String> provideAnonLink() {
        // Login, card saving and the init pages are listed as reachable without an authenticated
        // subject.
        List<String> links = new ArrayList<String>();
        links.add("/login.do");
        links.add("/saveCard.do");
        links.add("/init/initAdmin.do");
        links.add("/init/initPage.do");
        links.add("/init/saveUser.do");
        return links;
    }
}
