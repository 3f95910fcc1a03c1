/*
 * Supplies the platform's menu provider as a Spring component, reporting no menus and no
 * anonymously reachable links.
 */
package com.ralvalor.pmc.security.provider;

import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class PmcMenuProviderImpl implements MenuProvider {
    @Override
    public Collection<Menu> provideAllMenus() {
        // A shared immutable empty list, so callers cannot add menus to it.
        return Collections.emptyList();
    }

    @Override
    public Collection<String> provideAnonLink() {
        // A new mutable list on each call, unlike the menu result.
        Collection<String> anonLink = new ArrayList<>();
        return anonLink;
    }
}
