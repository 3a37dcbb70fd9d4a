/*
 * Wraps one Agora RTC engine and one RTM client and channel behind a shared instance, so screens
 * can join voice channels, mix music and exchange channel text messages. The RTC path is initRTC,
 * then joinRTCChannel, then the playback calls, then leaveRTCChannel; each RTC call dereferences
 * rtcEngine and needs initRTC to have run first. The RTM path is initRTM, then createRTMChannel,
 * then getRtmToken, whose success logs in and then joins the channel. Login and join outcomes are
 * kept in two flags and forwarded to an optional listener. Engine errors and warnings become
 * centered toasts using the stored context.
 */
package com.example.mowan.rtm;

import android.content.Context;
import android.util.Log;

import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.RtmToken;
import com.example.mowan.util.ToastUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.HashMap;
import java.util.Map;

public class RtmHelpers {
    //声网Appid
    private final String APP_ID = "YOUR_AGORA_APP_ID";
    //rtc管理类
    private RtcEngine rtcEngine;
    private RtcChannel rtcChannel;
    //rtm管理类
    private RtmClient rtmClient;
    private RtmChannel rtmChannel;
    /**
     * Set once by the first createHelper call with a non-null context; every toast in this class,
     * including those raised from SDK callbacks, uses it.
     */
    private Context context;
    //当前音频路由
    private volatile int mAudioRouting = -1; // Default
    //rtm相关
    private String rtm_token,agroa_uid;
    /**
     * Becomes true only in the login success callback; rtmLogout sets it false at once, before the
     * logout result arrives.
     */
    private boolean rtm_loginStatus = false;

    /**
     * Stays null until createHelper receives a non-null context.
     */
    private static RtmHelpers mInstance = null;

    //单例类创建方法
    public static synchronized RtmHelpers createHelper(Context context){
        // A null context returns null without creating the instance, so callers must check the
        // result.
        if (context==null){
            return null;
        }
        // Later calls return the existing instance and ignore their context argument, so the first
        // context is kept for the object's lifetime.
        if (mInstance == null){
            mInstance = new RtmHelpers();
            mInstance.context = context;
        }
        return mInstance;
    }

    /**
     * Unlike createHelper this never creates the instance; it returns null until createHelper has
     * succeeded once.
     */
    public static RtmHelpers getInstance(){
        return mInstance;
    }

    public boolean isRtm_loginStatus() {
        return rtm_loginStatus;
    }

    /**
     * 获取rtcEngine对象
     * @return
     */
    public RtcEngine getRtcEngine() {
        // Null until initRTC runs; rtcEngineDestroy does not clear it.
        return rtcEngine;
    }

    //rtcEngine监听回调
    private IRtcEngineEventHandler rtcEngineEventHandler = new IRtcEngineEventHandler() {
        //音量回调
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // The listener is optional; volume reports, requested every 500 ms in initRTC, are
            // dropped when none is set.
            if (audioVolumeIndicationListener != null){
                audioVolumeIndicationListener.onAudioVolumeIndication(speakers,totalVolume);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
        }

        //其他用户离开频道回调
        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
        }

        //其他用户加入频道回调
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserInfoUpdated(final int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onError(int err) {
            // Listed codes map to fixed toast text, code 17 shows nothing, and any other code
            // falls to the default branch, e.g. err 110 shows 异常错误码:110，请联系技术！.
            switch (err){
                case 7:
                    ToastUtil.showCenter(context,"SDK 尚未初始化！");
                    break;
                case 9:
                    ToastUtil.showCenter(context,"没有操作权限 请您在手机系统设置里开启麦克风权限！");
                    break;
                case 3:
                    ToastUtil.showCenter(context,"初始化失败,请检查音频设备状态！");
                    break;
                case 5:
                    ToastUtil.showCenter(context,"调用被拒绝！");
                    break;
                case 12:
                    ToastUtil.showCenter(context,"调用频率过于频繁,请联系技术");
                    break;
                case 4:
                    ToastUtil.showCenter(context,"当前状态不支持！");
                    break;
                case 19:
                    ToastUtil.showCenter(context,"资源已被占用，不能重复使用");
                    break;
                case 10:
                    ToastUtil.showCenter(context,"当前网络不稳定,调用超时");
                    break;
                // Code 17 produces no toast, unlike unlisted codes, which reach the default
                // branch.
                case 17:
                    break;
                case 18:
                    ToastUtil.showCenter(context,"已离开频道,重复离开");
                    break;
                case 102:
                    ToastUtil.showCenter(context,"频道名无效 请更换有效的频道名重新进入");
                    break;
                case 109:
                    ToastUtil.showCenter(context,"Token过期，请重新获取");
                    break;
                default:
                    ToastUtil.showCenter(context,"异常错误码:"+err+"，请联系技术！");
            }
        }

        @Override
        public void onWarning(int warn) {
            // Same pattern as onError: listed warnings get specific text, 1031 and 1033 show
            // nothing, and others toast the raw number, e.g. warn 105 shows 警告错误码:105.
            switch (warn){
                case 103:
                    ToastUtil.showCenter(context,"没有可用的频道资源");
                    break;
                case 104:
                    ToastUtil.showCenter(context,"您当前的网络环境不佳,请稍后再试");
                    break;
                case 1032:
                    ToastUtil.showCenter(context,"您当前的手机音量过低,请调高音量");
                    break;
                case 1033:
                    break;
                case 1031:
                    break;
                case 121:
                    ToastUtil.showCenter(context,"TICKET 非法，打开频道失败！");
                    break;
                case 106:
                    ToastUtil.showCenter(context,"您当前的网络环境不佳,请稍后再试！");
                    break;
                case 1025:
                    //音频发生中断，例如来电、耳机插拔等
                    ToastUtil.showCenter(context,"当前有来电,暂停播放！");
                    break;
                case 701:
                    //伴奏发生异常，例如加载伴奏失败
                    ToastUtil.showCenter(context,"打开伴奏异常！");
                    break;
                case 1019:
                    ToastUtil.showCenter(context,"没有采集到有效的声音数据！");
                    break;
                default:
                    ToastUtil.showCenter(context,"警告错误码:"+warn);
            }
        }
        //音频路由改变通知
        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // In these SDK reports uid 0 is the local user, so only the local uplink and downlink
            // qualities reach the listener; remote users' reports are ignored.
            if (uid == 0 && networkQualityListener != null){
                networkQualityListener.getNewWorkQuality(txQuality,rxQuality);
            }
        }
    };

    //音量回调设置
    private AudioVolumeIndicationListener audioVolumeIndicationListener;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setAudioVolumeIndicationListener(AudioVolumeIndicationListener audioVolumeIndicationListener) {
        this.audioVolumeIndicationListener = audioVolumeIndicationListener;
    }

    /**
     * 音量回调自定义监听
     */
    public interface AudioVolumeIndicationListener{
        void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume);
    }

    /**
     * 网络状态变化回调
     */
    public interface NetWorkQualityListener{
        void getNewWorkQuality(int txQuality,int rxQuality);
    }

    private NetWorkQualityListener networkQualityListener;

    /**
     * Read on each network quality report, so a null listener simply turns forwarding off.
     */
    public void setNetworkQualityListener(NetWorkQualityListener networkQualityListener) {
        this.networkQualityListener = networkQualityListener;
    }

    /**
     * 初始化rtc
     */
    public void initRTC(int clientRole){
        // Each call creates the engine with the shared event handler, then applies channel
        // profile, role, speakerphone, audio profile and volume reporting in that order.
        try {
            // The speakerphone flag below is true unless mAudioRouting equals 3; with the initial
            // value -1 the speaker is on.
            rtcEngine = RtcEngine.create(context,APP_ID,rtcEngineEventHandler);
            // 设置频道属性  具体查看官方文档
            rtcEngine.setChannelProfile(1);
            // 设置当前角色
            rtcEngine.setClientRole(clientRole);
            // 设置当前耳机（手机）扬声器是否可用     具体查看官方文档
            rtcEngine.setEnableSpeakerphone(mAudioRouting != 3);
            // 设置音频属性
            rtcEngine.setAudioProfile(4,5);
            //开启音量回调
            rtcEngine.enableAudioVolumeIndication(500,3,true);
        } catch (Exception e) {
            // Any SDK exception becomes an unchecked exception whose message embeds the full stack
            // trace, so a failed init crashes rather than leaving rtcEngine half configured.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 加入频道
     * @param rtmToken
     * @param channelId
     * @param extraInfo
     * @param config
     */
    public void joinRTCChannel(String rtmToken,String channelId,String extraInfo,String config){
        // config is parsed as the integer user id for joinChannel; a non-numeric string throws
        // NumberFormatException, and calling before initRTC throws NullPointerException.
        rtcEngine.joinChannel(rtmToken, channelId, extraInfo, Integer.parseInt(config));
    }

    /**
     * 离开频道
     */
    public void leaveRTCChannel(){
        try {
            // Any exception here, including a null engine before initRTC, is caught and shown as a
            // toast rather than thrown to the caller.
            rtcEngine.leaveChannel();
            final Runnable destroyRtc = new Runnable() {

                @Override
                public void run() {
                    RtcEngine.destroy();
                }
            };
        } catch (Exception e) {
            ToastUtil.showCenter(context,"err:"+e.getMessage());
        }
    }

    /**
     * 销毁rtcEngine
     */
    public void rtcEngineDestroy() {
        // Acts on the SDK's static engine; the rtcEngine field still holds its old reference, so
        // initRTC must run again before further RTC calls.
        RtcEngine.destroy();
    }

    /**
     * 退出所有
     */
    public void exitAll() {
        // Each step tolerates missing state: leaveRTCChannel catches its own errors, rtmLogout
        // skips a null client and releaseRTM skips a null channel.
        leaveRTCChannel();
        rtmLogout();
        releaseRTM();
    }

    /**
     * 获取rtm登录凭证
     * @param channelId
     */
    public void getRtmToken(String channelId){
        // The same map carrying the channel id under agora_channelId is given both to
        // getHttpRequest and to the getRtmToken call.
        Map<String,Object> map = new HashMap<>();
        map.put("agora_channelId",channelId);
        HttpRequestUtil.getHttpRequest(true,map)
                .getRtmToken(map).enqueue(new BaseCallback<RtmToken>() {
                    @Override
                    public void onSuccess(RtmToken rtm) {
                        //rtmToken获取成功 登录rtm账号
                        rtm_token = rtm.getRtmToken();
                        // The RTM user id comes from stored preferences under agroa_uid, not from
                        // the response.
                        agroa_uid = PreferenceManager.getInstance().getString("agroa_uid");
                        // Login success then calls joinRtmChannel, so createRTMChannel must
                        // already have run or the join is skipped.
                        rtmLogin(rtm_token,agroa_uid);
                    }

                    @Override
                    public void onFailed(String retCode, String retMsg) {
                        // Failure only toasts; there is no retry and the login flag is left
                        // unchanged.
                        ToastUtil.showCenter(context,"retCode:"+retCode+"..retMsg:"+retMsg);
                    }
                });
    }

    /**
     * 初始化rtm实例
     * @param context
     */
    public void initRTM(final Context context){
        try {
            // Each call replaces rtmClient. Only onTokenExpired reacts; the other client events
            // are ignored. The token toast uses the method's context parameter, not the stored
            // field.
            rtmClient = RtmClient.createInstance(context, APP_ID, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {

                }

                @Override
                public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {

                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onTokenExpired() {
                    ToastUtil.showCenter(context,"Token过期,请重新获取");
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }
            });
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * rtm登录
     * @param rtmToken
     * @param agora_uid
     */
    public void rtmLogin(String rtmToken,String agora_uid){
        // Needs initRTM first, since rtmClient is dereferenced without a null check.
        rtmClient.login(rtmToken, agora_uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Joining is chained only here, so a channel created after login succeeds is not
                // joined automatically.
                rtm_loginStatus = true;
                //登录成功后 加入频道
                joinRtmChannel();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                rtm_loginStatus = false;
            }
        });

    }

    /**
     * rtm释放 频道逻辑
     */
    public void releaseRTM(){
        // Leaves without a result callback, then releases; clearing the field turns later
        // joinRtmChannel and releaseRTM calls into no-ops.
        if(rtmChannel != null) {
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    /**
     * rtm注销逻辑
     */
    public void rtmLogout(){
        // Failures are toasted by RtmLogoutCallBack. rtm_loginStatus is reset here.
        if (rtmClient != null){
            // Each logout gets its own callback object carrying the stored context for its failure
            // toast.
            rtmClient.logout(new RtmLogoutCallBack(context));
        }
        rtm_loginStatus = false;
    }

    public interface JoinRtmChannelListener{
        void onSuccess();
        void onFailure();
    }

    private JoinRtmChannelListener joinRtmChannelListener;

    public void setJoinRtmChannelListener(JoinRtmChannelListener joinRtmChannelListener) {
        this.joinRtmChannelListener = joinRtmChannelListener;
    }

    /**
     * Requires initRTM; the given listener receives this channel's events. Call it before login,
     * because the join is only triggered from the login success callback.
     */
    public void createRTMChannel(RtmChannelListener rtmChannelListener,String channel_id){
        rtmChannel = rtmClient.createChannel(channel_id,rtmChannelListener);
    }


    /**
     * True only after the latest join succeeded; a failed join resets it, while releaseRTM leaves
     * it unchanged.
     */
    private boolean isJoinRtmChannelSendSuccess = false;

    public boolean isJoinRtmChannelSendSuccess() {
        return isJoinRtmChannelSendSuccess;
    }

    /**
     * rtm加入频道逻辑
     */
    public void joinRtmChannel(){
        // Without a created channel the join is skipped and no listener is notified.
        if (rtmChannel == null) {
            return;
        }
        rtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                isJoinRtmChannelSendSuccess = true;
                if (joinRtmChannelListener != null){
                    joinRtmChannelListener.onSuccess();
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                isJoinRtmChannelSendSuccess = false;
                if (joinRtmChannelListener != null){
                    joinRtmChannelListener.onFailure();
                }
            }
        });
    }

    /**
     * 频道内发送消息
     * @param content
     * @param callback
     */
    public void sendChannelMessage(String content,final ResultCallback<Void> callback){
        // Requires initRTM and createRTMChannel; default send options are used and the outcome
        // goes only to the caller's callback.
        RtmMessage message = rtmClient.createMessage();
        message.setText(content);

        SendMessageOptions options = new SendMessageOptions();
        rtmChannel.sendMessage( message, options,callback);
    }

    /*===============================播放音乐====================================*/

    private boolean shouldLoop = false; // Default
    /**
     * Both flags stay false and are passed as the second and third startAudioMixing arguments; a
     * false replace argument keeps microphone audio in the mix.
     */
    private boolean replaceMic = false; // Default
    //播放次数
    private int loopCount = 1;

    /**
     * 获取播放次数
     * @return
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * 设置播放次数
     * @param loopCount
     */
    public void setLoopCount(int loopCount) {
        // Only read by playMusic, so a change affects the next track started, not one already
        // mixing.
        this.loopCount = loopCount;
    }

    /**
     * 开始播放音乐
     * @param path
     * @param Volume
     */
    public void playMusic(String path,int Volume){
        // The volume is applied in a separate call right after mixing starts.
        rtcEngine.startAudioMixing(path,shouldLoop,replaceMic, loopCount);
        rtcEngine.adjustAudioMixingVolume(Volume);
    }

    /**
     * 暂停播放
     */
    public void pauseMusic(){
        rtcEngine.pauseAudioMixing();
    }

    /**
     * 恢复播放音乐
     */
    public void resumeMusic(){
        rtcEngine.resumeAudioMixing();
    }

    /**
     * 调整当前音量
     * @param Volume
     */
    public void setMixingVolume(int Volume){
        rtcEngine.adjustAudioMixingVolume(Volume);
    }

    /**
     * 关闭音乐
     */
    public void stopMusic(){
        rtcEngine.stopAudioMixing();
    }

    private int duration;
    private int currentPosition;

    /**
     * 获取当前总时长
     * @return
     */
    public int getMusicDuration(){
        // Queries the engine on every call; the field only keeps the last value returned.
        duration = rtcEngine.getAudioMixingDuration();
        return duration;
    }

    /**
     * 获取当前时长
     * @return
     */
    public int getMusicCurrentPosition(){
        // Also queried fresh each time; the field only caches the latest position.
        currentPosition = rtcEngine.getAudioMixingCurrentPosition();
        return currentPosition;
    }
}
