/*
 * Result parser that ignores the data part: parseObject always returns null.
 */
package com.example.mowan.network;

public class EmptyResultParser extends ResultParser<Void> {

    @Override
    public Void parseObject(String json) {
        return null;
    }

}
