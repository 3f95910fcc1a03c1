package com.ralvalor.cssp.open.system.starter;

import com.ralvalor.platform.microservice.core.MicroService;

/** Starts the "open" RPC service. */
public class Starter {
	public static void main(String[] args) {
		MicroService.me().init(new OpenConfig());
	}
}
