/*
 * Entry point that starts the ums microservice in process from UMSConfig.
 */
package com.ralvalor.cssp.ums.service;

import com.ralvalor.platform.microservice.core.MicroService;

public class UMSStarter {
    public static void main(String[] args) {
        MicroService.me().init(new UMSConfig());
    }
}
