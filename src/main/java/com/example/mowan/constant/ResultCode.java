/*
 * Declares a class with no constants or methods.
 */
package com.example.mowan.constant;

public class ResultCode {
}
