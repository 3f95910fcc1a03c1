package com.ralvalor.cssp.oms.microservice;

import com.ralvalor.platform.microservice.core.MicroService;

/** Starts the OMS RPC service. */
public class OmsStarter {

    public static void main(String[] args) {
        MicroService.me().init(new Config());
    }
}
