/*
 * Entry point: main passes a new PMCConfig to MicroService.me().init, which starts the service.
 */
package com.ralvalor.cssp.pmc.service;

import com.ralvalor.platform.microservice.core.MicroService;

/**
 * PMC服务启动入口
 */
public class PMCStarter {

    public static void main(String[] args) {
        MicroService.me().init(new PMCConfig());
    }
}
