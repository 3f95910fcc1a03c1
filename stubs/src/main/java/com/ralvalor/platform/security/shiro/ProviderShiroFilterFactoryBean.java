// Stand-in for the maker's security library: the Shiro filter chain of a console: the MenuProvider's
// anonymous links and the given static paths are open, everything else needs a login.
package com.ralvalor.platform.security.shiro;

import com.ralvalor.platform.security.provider.MenuProvider;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProviderShiroFilterFactoryBean extends ShiroFilterFactoryBean {
    private MenuProvider menuProvider;
    private List<String> staticPaths;

    public void setMenuProvider(MenuProvider menuProvider) {
        this.menuProvider = menuProvider;
    }

    public void setStaticPaths(List<String> staticPaths) {
        this.staticPaths = staticPaths;
    }

    @Override
    protected org.apache.shiro.web.servlet.AbstractShiroFilter createInstance() throws Exception {
        Map<String, String> chain = new LinkedHashMap<>();
        if (staticPaths != null) {
            for (String path : staticPaths) {
                chain.put(path, "anon");
            }
        }
        for (String link : menuProvider.provideAnonLink()) {
            chain.put(link, "anon");
        }
        chain.put("/**", "authc");
        setFilterChainDefinitionMap(chain);
        return super.createInstance();
    }
}
