/*
 * Result parser that logs the data text and returns it unchanged as the result object.
 */
package com.example.mowan.network;

import com.example.mowan.util.MyLogger;

public class StringResultParser extends ResultParser<String> {

    @Override
    public String parseObject(String json) {
        MyLogger.i("StringResultParser", "json:" + json);
        return json;
    }

}
