// Stand-in for Agora RTC's UserInfo: a remote user's details (none are reported here).
package io.agora.rtc.models;

public class UserInfo {
}
