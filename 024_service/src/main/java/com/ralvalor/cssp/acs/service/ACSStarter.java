/*
 * Entry point that starts the service by passing a new ACSConfig to MicroService.me().init.
 */
package com.ralvalor.cssp.acs.service;

import com.ralvalor.platform.microservice.core.MicroService;

public class ACSStarter {
    public static void main(String[] args) {
        MicroService.me().init(new ACSConfig());
    }
}
