// Stand-in for the maker's security library: the logged-in operator kept in the session.
package com.ralvalor.platform.security.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Operator implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String username;
    private final Map<String, Menu> functions;
    private Object currUser;

    public Operator(String username, Map<String, Menu> functions) {
        this(username, functions, null);
    }

    public Operator(String username, Map<String, Menu> functions, Object currUser) {
        this.username = username;
        this.functions = functions;
        this.currUser = currUser;
    }

    public String getUsername() { return username; }
    public Map<String, Menu> getFunctions() { return functions; }
    @SuppressWarnings("unchecked")
    public <U> U getCurrUser() { return (U) currUser; }
    public void setCurrUser(Object currUser) { this.currUser = currUser; }

    public Collection<Menu> getTopMenus() {
        List<Menu> top = new ArrayList<>();
        if (functions != null) {
            for (Menu menu : functions.values()) {
                if (menu.getParentId() == null || menu.getParentId().isEmpty() || "0".equals(menu.getParentId())) {
                    top.add(menu);
                }
            }
            top.sort(Comparator.comparingInt(Menu::getOrder));
        }
        return top;
    }
}
