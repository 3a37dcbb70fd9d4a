package com.example.mowan.db;

/**
 * Search history store; SearchActivity only declares it and keeps its history in preferences.
 */
public class SearchHistoryDB {
}
