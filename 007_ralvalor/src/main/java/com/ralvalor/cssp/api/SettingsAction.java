/*
 * Serves GET /v1/settings. On each request it reads three integer limits from system.properties
 * and returns them in a map, which Spring writes as the response body.
 */
package com.ralvalor.cssp.api;

import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SettingsAction {

    @AopLog(hideArgs = 1)
    @RequestMapping(method = RequestMethod.GET, value = "/v1/settings")
    @ResponseBody
    public Map<String, Object> getSettings() {
        Prop prop = PropKit.use("system.properties");
        int groupLimit = prop.getInt("group.total");
        int groupMemberLimit = prop.getInt("group.member.total");
        int friendLimit = prop.getInt("friend.limit");

        // The response uses camel-case keys: group.total becomes groupLimit, group.member.total
        // becomes groupMemberLimit and friend.limit becomes friendLimit.
        Map<String, Object> settingsMap = new HashMap<>();
        settingsMap.put("groupLimit", groupLimit);
        settingsMap.put("groupMemberLimit", groupMemberLimit);
        settingsMap.put("friendLimit", friendLimit);
        return settingsMap;
    }
}
