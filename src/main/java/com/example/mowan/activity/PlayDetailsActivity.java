package com.example.mowan.activity;

/**
 * 大神详情页: the companion page that UserShowActivity holds, under the name its openers, its
 * fragments and its dialogs use.
 */
public class PlayDetailsActivity extends UserShowActivity {
}
