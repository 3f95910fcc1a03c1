/*
 * Builds the admin-console menus from TUserDao function rows. queryAllFunctions turns each
 * Function into a platform Menu keyed by its id string. queryParentFunctions rebuilds the flat
 * function list as a tree by matching parent ids.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.system.dao.TUserDao;
import com.ralvalor.cssp.open.system.entity.Function;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IFunctionService;
import com.ralvalor.platform.security.bean.Menu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Menus of the admin console: all of them for the system user, else those of the user's roles. */
@Component
public class FunctionServiceImpl implements IFunctionService {
	@Autowired
	private TUserDao userDao;

	@Override
	public Map<String, Menu> queryAllFunctions(TUser user) {
		// A null type counts as not a system user, so the role-based list is used.
		List<Function> functions = (user.getType() != null && user.getType() == TUser.ENUM_USER_TYPE.systemUser.value)
				? userDao.allFunctions() : userDao.functionsOfUser(user.getId());
		// The LinkedHashMap keeps the DAO's n_order, id order for the menu.
		Map<String, Menu> menus = new LinkedHashMap<>();
		for (Function f : functions) {
			Menu menu = new Menu();
			menu.setId(String.valueOf(f.getId()));
			menu.setName(f.getName());
			// A null parent id stays null, which leaves the menu at the root; a null order number
			// becomes 0.
			menu.setParentId(f.getParentId() == null ? null : String.valueOf(f.getParentId()));
			menu.setOrder(f.getOrderNo() == null ? 0 : f.getOrderNo());
			Map<String, Object> props = new HashMap<>();
			props.put("link", f.getLink());
			menu.setProperties(props);
			menus.put(menu.getId(), menu);
		}
		return menus;
	}

	@Override
	public List<Function> queryParentFunctions() {
		List<Function> all = userDao.allFunctions();
		List<Function> top = new ArrayList<>();
		// Every function first gets an empty children list, so the adds below always have a list
		// to add to.
		for (Function f : all) {
			f.setChildren(new ArrayList<Function>());
		}
		for (Function f : all) {
			Function parent = null;
			// Scans the whole list for a function whose id equals this parent id; if several
			// match, the last one wins.
			for (Function p : all) {
				if (f.getParentId() != null && f.getParentId().equals(p.getId())) {
					parent = p;
				}
			}
			// A function with no parent id, or whose parent id matches no listed function, becomes
			// a root; a parent id of 9 with no function 9 puts it at the top.
			if (parent == null) {
				top.add(f);
			} else {
				parent.getChildren().add(f);
			}
		}
		return top;
	}
}
