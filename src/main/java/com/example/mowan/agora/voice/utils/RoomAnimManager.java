/*
 * Declares a class with no fields or methods.
 */
package com.example.mowan.agora.voice.utils;

public class RoomAnimManager {
}
