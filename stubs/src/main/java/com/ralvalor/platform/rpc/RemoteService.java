// Stand-in for the maker's RPC framework: marks an interface served over RPC under a service code.
package com.ralvalor.platform.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteService {
    String serviceCode();
}
