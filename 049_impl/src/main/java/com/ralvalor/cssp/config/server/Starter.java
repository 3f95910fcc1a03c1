/*
 * Entry point that initialises the microservice with the Config next to it.
 */
package com.ralvalor.cssp.config.server;

import com.ralvalor.platform.microservice.core.MicroService;

public class Starter {

    public static void main(String[] args) {
        MicroService.me().init(new Config());
    }
}
