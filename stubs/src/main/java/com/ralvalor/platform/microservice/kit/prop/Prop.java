// Stand-in for the maker's microservice kit: the same properties reader as the common kit.
package com.ralvalor.platform.microservice.kit.prop;

public class Prop extends com.ralvalor.platform.common.lite.kit.prop.Prop {
    public Prop(String fileName) {
        super(fileName);
    }
}
