/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.example.mowan.agora.voice.presenter;

public class GiftPresenter {
}
