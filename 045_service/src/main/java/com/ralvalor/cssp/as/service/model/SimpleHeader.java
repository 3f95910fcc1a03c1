/*
 * Immutable name and value pair that orders by name alone.
 */
package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;

/**
 * A request header (name, value) taking part in the signature; sorted by name.
 */
public class SimpleHeader implements Serializable, Comparable<SimpleHeader> {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public SimpleHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }

    @Override
    public int compareTo(SimpleHeader o) {
        // Case-sensitive ordering by name only, so 'X-a' sorts before 'x-a' and two headers with
        // equal names compare as 0 whatever their values; a null name throws.
        return name.compareTo(o.name);
    }

    @Override
    public String toString() {
        return name + ":" + value;
    }
}
