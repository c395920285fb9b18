// Stand-in for jsonkg's DataHeader: one request header.
package com.kutugondrong.jsonkg;

public class DataHeader {
    final String name;
    final String value;

    public DataHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
