/*
 * Holds one name with its value in two final, public fields.
 */
package com.obrevo.http;

public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
