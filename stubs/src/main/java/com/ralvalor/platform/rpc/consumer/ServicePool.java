// Stand-in for the maker's RPC framework: registry of remote services and of codes served in this process.
package com.ralvalor.platform.rpc.consumer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServicePool {
    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();
    private static final Set<String> LOCAL = ConcurrentHashMap.newKeySet();

    public static void addService(String serviceCode, Service service) {
        SERVICES.put(serviceCode, service);
    }

    public static void addLocalService(String... serviceCodes) {
        for (String code : serviceCodes) {
            LOCAL.add(code);
        }
    }

    public static Service getService(String serviceCode) {
        return SERVICES.get(serviceCode);
    }

    public static boolean isLocal(String serviceCode) {
        return LOCAL.contains(serviceCode);
    }
}
