/*
 * Supplies the menu tree used for access control and the list of links that need no login. The
 * menus come from querying all functions for a fresh, otherwise empty user whose type is set to
 * the system user type.
 */
package com.ralvalor.cssp.open.web.security.provider;

import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IFunctionService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *
 * 获取所有权限功能点
 */
public class MenuProviderImpl implements MenuProvider {
    /**
     * 系统内部权限管理
     */
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);

    @Override
    public Collection<Menu> provideAllMenus() {
        // The query runs with a new user object that has only its type set, not with any logged-in
        // user.
        TUser user = new TUser();
        user.setType(TUser.ENUM_USER_TYPE.systemUser.value);
        Map<String, Menu> menu = functionService.queryAllFunctions(user);
        return menu.values();
    }

    @Override
    public Collection<String> provideAnonLink() {
        // A new list is built on each call, so changes a caller makes to it do not carry over to
        // the next call.
        List<String> links = new ArrayList<>();
        links.add("/toLogin.do");
        links.add("/clientLogin.do");
        links.add("/bind.do");
        links.add("/system/user/getCardSn.do");
        links.add("/saveCard.do");
        links.add("/init/initAdmin.do");
        links.add("/init/initPage.do");
        links.add("/init/saveUser.do");
        links.add("/system/role/getRoleInfo.do");
        return links;
    }
}
