// Stand-in for Agora RTC's RtcChannel: an extra channel of the engine (declared, never used by the app).
package io.agora.rtc;

public abstract class RtcChannel {
}
