/*
 * Has no fields or methods, so it carries no data of its own.
 */
package com.example.mowan.model;

public class UpLoadMicModel {
}
