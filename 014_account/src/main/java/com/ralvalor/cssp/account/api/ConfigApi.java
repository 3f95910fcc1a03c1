/*
 * Serves GET /serverConfigs, which returns the server configuration map fetched from a remote
 * config service. A thrown service error becomes an InternalServerException, and a null map
 * becomes a ResourceNotFoundException. Each error carries a fresh random request id and the host
 * id from the "host.id" property.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.service.IConfigService;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ConfigApi {

    private IConfigService configService;

    /**
     * The remote reference is looked up once per controller instance and shared by all requests.
     */
    public ConfigApi() {
        this.configService = DefaultServiceRefer.getServiceRefer(IConfigService.class);
    }

    /**
     * 查询配置信息
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/serverConfigs", method = RequestMethod.GET)
    public  Map<String ,String> serverConfigs() {

        Map<String, String> configMap;
        try {

            configMap = configService.getServerConfigs();

        } catch (Exception e) {
            // Each failure gets its own request id, so two errors of the same kind can still be
            // told apart.
            String reqId = UUID.randomUUID().toString();
            throw new InternalServerException(getHostId(),reqId, "internal_server_error", "internal_server_error", e);
        }

        // Only a null result counts as not found; an empty map is returned as-is.
        if (configMap == null) {
            //未查到配置信息
            String reqId = UUID.randomUUID().toString();
            throw new ResourceNotFoundException(getHostId(),reqId, "no_configs",
                    "没有查询到配置信息");
        }
        return configMap;
    }

    /**
     * Uses the key "host.id" and reads the properties file again on each error.
     */
    private String getHostId() {
        String hostId = PropKit.getProp("system.properties").get("host.id");
        return hostId;
    }
}
