// Stand-in for the maker's microservice kit: the same string checks as the common kit.
package com.ralvalor.platform.microservice.kit;

public class StrKit extends com.ralvalor.platform.common.lite.kit.StrKit {
}
