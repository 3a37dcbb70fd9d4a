/*
 * Distinct request codes 2 to 6, kept unique so callbacks can tell requests apart.
 */
package com.example.mowan.constant;

public interface RequestCode {

    int REQUEST_CODE_CAMERA = 0X02;
    int REQUEST_CODE_WRITE_STORAGE = 0X03;
    int REQUEST_RECORD_AUDIO = 0X04;
    int REQUEST_CODE_WRITE_STORAGE_CAMERA = 0X05;
    int REQUEST_CODE_LOCATION = 0X06;
}
