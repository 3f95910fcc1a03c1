package com.ralvalor.cssp.open.as.api.integration;

import com.ralvalor.platform.microservice.starter.BaseStarter;

/**
 * Entry point of the open-AS verification service.
 */
public class Starter extends BaseStarter {

    public Starter() {
        super(new IntegrationConfig());
    }

    public static void main(String[] args) {
        new Starter();
    }
}
