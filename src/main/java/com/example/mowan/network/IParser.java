/*
 * Converts a JSON string into a T, given an Android Context.
 */
package com.example.mowan.network;

import android.content.Context;

public interface IParser<T> {

    T parse(String json, Context context);

}
