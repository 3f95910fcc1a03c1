// Stand-in for the maker's remoting layer: serialization names; all are carried as Java serialization.
package com.ralvalor.platform.remoting.serialize;

public enum Serialization {
    JAVA, HESSIAN, KRYO, JSON
}
