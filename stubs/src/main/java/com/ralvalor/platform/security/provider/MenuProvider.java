// Stand-in for the maker's security library: the console's menus and its pages open without login.
package com.ralvalor.platform.security.provider;

import com.ralvalor.platform.security.bean.Menu;

import java.util.Collection;

public interface MenuProvider {
    Collection<Menu> provideAllMenus();

    Collection<String> provideAnonLink();
}
