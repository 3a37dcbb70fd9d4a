// Stand-in for NIM SDK's UserInfo: a user's profile as a UserInfoProvider returns it.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}
