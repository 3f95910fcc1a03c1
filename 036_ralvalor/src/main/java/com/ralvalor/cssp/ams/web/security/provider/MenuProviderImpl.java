/*
 * Supplies the security framework with the full menu set and with the links that are open without
 * login. Menus come from the function service, queried with a user object whose only set field is
 * the system-user type, and are returned as the values of the resulting map. Anonymous links are a
 * fixed list of login, card-binding and first-time initialization paths.
 */
package com.ralvalor.cssp.ams.web.security.provider;

import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.service.IFunctionService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:安全体系功能接口，安全体系框架调用业务系统功能的接口实现
 */
public class MenuProviderImpl implements MenuProvider {

	
	private IFunctionService functionService = DefaultServiceRefer
			.getServiceRefer(IFunctionService.class);
	
    public MenuProviderImpl(){
		
	}
	@Override
	public Collection<Menu> provideAllMenus() {
		//查询系统用户类型的全部功能菜单，供安全体系框架使用
		TUser user = new TUser();
		user.setType(TUser.ENUM_USER_TYPE.systemUser.value);
		Map<String,Menu> menu = functionService.queryAllFunctions(user);//以user作为查询条件
		return menu.values();
	}
	
    /**
     * Builds a new list on every call, so a caller's changes never reach later calls.
     */
    public Collection<String> provideAnonLink(){
		//返回无需登录即可访问的链接
		List<String> links = new ArrayList<String>();
		links.add("/toLogin.do");//登陆页
        links.add("/clientLogin.do");//客户端登陆
        links.add("/bind.do");//绑定页
        links.add("/system/user/getCardSn.do");//获取安全卡唯一标识
        links.add("/saveCard.do");//存储关联安全卡号信息
        links.add("/init/initAdmin.do");//初始化管理员
        links.add("/init/initPage.do");//初始化页
        links.add("/init/saveUser.do");//保存初始化信息
		return links;
	}

}
