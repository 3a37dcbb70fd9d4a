/*
 * Declares, for Retrofit, the app's REST endpoints as one interface: a Retrofit instance built
 * elsewhere implements it, and each method call returns a Call for one HTTP request that must
 * still be executed or enqueued. Paths are relative and sit under two prefixes, game/v1/ for the
 * order, wallet, gift and profile endpoints and chat/v1/ for the voice-room, mic, rank and
 * blind-box endpoints. Every response is wrapped in BaseResultModel whose type argument picks the
 * model the body is parsed into. Object is used where callers do not need a typed body.
 */
package com.example.mowan.http;

import com.example.mowan.model.AgoraTokenModel;
import com.example.mowan.model.AllWealthInfo;
import com.example.mowan.model.AwardRecordsModel;
import com.example.mowan.model.BalckInfo;
import com.example.mowan.model.BalckListInfo;
import com.example.mowan.model.BannerDetailInfo;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.CancelCountInfo;
import com.example.mowan.model.CatChatInfo;
import com.example.mowan.model.CollectModel;
import com.example.mowan.model.CommentListInfo;
import com.example.mowan.model.CouponInfo;
import com.example.mowan.model.DiamondAmountModel;
import com.example.mowan.model.DispatchServicesModel;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.FriendListInfo;
import com.example.mowan.model.GetTokenInfo;
import com.example.mowan.model.GiftListModel;
import com.example.mowan.model.GiftTagModel;
import com.example.mowan.model.GodInfo;
import com.example.mowan.model.GodServiceInfo;
import com.example.mowan.model.GuardInfo;
import com.example.mowan.model.HasfocusInfo;
import com.example.mowan.model.HomeAllInfo;
import com.example.mowan.model.HomeHotInfo;
import com.example.mowan.model.HomeShowGifList;
import com.example.mowan.model.HotSearchInfo;
import com.example.mowan.model.ImageInfo;
import com.example.mowan.model.LineUpMicModel;
import com.example.mowan.model.LoginBean;
import com.example.mowan.model.LookComInfo;
import com.example.mowan.model.LookGmInfo;
import com.example.mowan.model.LookWithdrawInfo;
import com.example.mowan.model.LuckDrawBoxModel;
import com.example.mowan.model.MainSpeechRoomModel;
import com.example.mowan.model.MicListModel;
import com.example.mowan.model.MicQueueModel;
import com.example.mowan.model.MyGiftExchangeInfo;
import com.example.mowan.model.MyWalletInfo;
import com.example.mowan.model.OpenBoxModel;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.model.PlayGiftInfo;
import com.example.mowan.model.PlayGiftWallInfo;
import com.example.mowan.model.PlayHomeInfo;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.model.PocessInfo;
import com.example.mowan.model.PopularityInfo;
import com.example.mowan.model.RankHomeInfo;
import com.example.mowan.model.RankRoomInfo;
import com.example.mowan.model.RealLoveInfo;
import com.example.mowan.model.RechargInfo;
import com.example.mowan.model.RechargePayInfoWeb;
import com.example.mowan.model.RecordListInfo;
import com.example.mowan.model.ResumeAssetInfo;
import com.example.mowan.model.RoomManagementGaiInfo;
import com.example.mowan.model.RoomOnlineInfo;
import com.example.mowan.model.RtmToken;
import com.example.mowan.model.RvChooseItemInfo;
import com.example.mowan.model.ServiceDetailImInfo;
import com.example.mowan.model.SetPowerModel;
import com.example.mowan.model.SpRoomInfoModel;
import com.example.mowan.model.SpRoomUserModel;
import com.example.mowan.model.StatusPayInfo;
import com.example.mowan.model.SubOrderinfo;
import com.example.mowan.model.UnionInfo;
import com.example.mowan.model.UoloadImageInfo;
import com.example.mowan.model.UpLoadMicModel;
import com.example.mowan.model.UpdateImageInfo;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.model.UsergiftListInfo;
import com.example.mowan.model.VersionModel;
import com.example.mowan.model.WithdrawalRecordInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface HttpRequestInterface {
    //首页搜索
    @POST("game/v1/search/recommend")
    Call<BaseResultModel<HotSearchInfo>> searchRecommend();

    //搜索数据
    @POST("game/v1/search/search")
    @FormUrlEncoded
    Call<BaseResultModel<HotSearchInfo>> searchRecommendList(@FieldMap Map<String, Object> params);

    //token验证
    @POST("game/v1/resume/verifyToken")
    @FormUrlEncoded
    Call<BaseResultModel<GetTokenInfo>> getToken(@FieldMap Map<String, Object> params);

    //登陆
    @POST("game/v1/login/login")
    @FormUrlEncoded
    Call<BaseResultModel<LoginBean>> getlogin(@FieldMap Map<String, Object> params);

    //发验证码
    @POST("game/v1/sms/send")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getVerify(@FieldMap Map<String, Object> params);

    //验证验证码
    @POST("game/v1/resume/verifyResult")
    @FormUrlEncoded
    Call<BaseResultModel<GetTokenInfo>> getVerifyResult(@FieldMap Map<String, Object> params);


    //卖家个人资料编辑提交资料
    @POST("game/v1/login/fill")
    @FormUrlEncoded
    Call<BaseResultModel<LoginBean>> getSubmitinfo(@FieldMap Map<String, Object> params);

    //卖家个人资料编辑第2步提交资料
    @POST("game/v1/resume/applyNew")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> resumeapplyNew(@FieldMap Map<String, Object> params);


    //审核提交合同
    @POST("game/v1/resume/store")
    @FormUrlEncoded
    Call<BaseResultModel<EchoDisplayInfo>> resumeStore(@FieldMap Map<String, Object> params);

    //获取当前用户资料
    @POST("game/v1/user/show")
    Call<BaseResultModel<UserInfoBean>> getUserInfo();
    //轮播图详情
    @POST("game/v1/banner/detail")
    @FormUrlEncoded
    Call<BaseResultModel<BannerDetailInfo>> getBannerDetail(@FieldMap Map<String, Object> params);

    //主页大神数据
    @POST("game/v1/index/index")
    Call<BaseResultModel<HomeAllInfo>> queryHomeData();

    //主页陪玩类型
    @POST("game/v1/service/scrollAll")
    Call<BaseResultModel<List<PlayHomeInfo>>> queryPlayData();

    //陪玩详情
    @POST("game/v1/god/show")
    @FormUrlEncoded
    Call<BaseResultModel<PlayDetailsInfo>> queryPalyDetailsData(@FieldMap Map<String, Object> params);

    //分享 他人主页详情
    @POST("game/v1/user/userShow")
    @FormUrlEncoded
    Call<BaseResultModel<PlayDetailsInfo>> queryuserShowDetailsData(@FieldMap Map<String, Object> params);

    //主页显示礼物
    @POST("game/v1/index/showGift")
    Call<BaseResultModel<List<HomeShowGifList>>> queryShowGift();

    //我的服务model
    @GET("game/v1/user/services")
    Call<BaseResultModel<List<PlayQualificationInfon>>> getuserservices();

    //版本更新
    @GET("game/v1/index/version")
    Call<BaseResultModel<VersionModel>> getversion();

    //充值首页
    @POST("game/v1/recharge/index")
    Call<BaseResultModel<RechargInfo>> getRecharg();

    //提交充值订单
    @POST("game/v1/recharge/store")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getRechargePay(@FieldMap Map<String, Object> params);

    //提交充值订单web
    @POST("game/v1/recharge/storeWeb")
    @FormUrlEncoded
    Call<BaseResultModel<RechargePayInfoWeb>> getRechargePayWeb(@FieldMap Map<String, Object> params);

    //查看充值状态
    @POST("game/v1/recharge/cat")
    @FormUrlEncoded
    Call<BaseResultModel<StatusPayInfo>> getPayOrderCat(@FieldMap Map<String, Object> params);

    //提交搜索订单
    @POST("game/v1/order/store")
    @FormUrlEncoded
    Call<BaseResultModel<SubOrderinfo>> getSubmitOrder(@FieldMap Map<String, Object> params);

    //派单给大神
    @POST("game/v1/order/sendOrderToGods")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> sendOrderToGods(@FieldMap Map<String, Object> params);

    //派单服务列表
    @GET("game/v1/service/servicesList")
    Call<BaseResultModel<List<DispatchServicesModel>>> getDispatchServices();

    //派单服务等级
    @GET("game/v1/service/serviceLevel")
    Call<BaseResultModel<List<DispatchServicesModel>>> getDispatchServiceLevel(@QueryMap Map<String, Object> params);

    //开始服务
    @POST("game/v1/order/start")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getStartService(@FieldMap Map<String, Object> params);

    //卖家订单支付
    @POST("game/v1/order/pay")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getPayOrder(@FieldMap Map<String, Object> params);

    //陪玩剩余时间查看
    @GET("game/v1/user/catChat")
    Call<BaseResultModel<CatChatInfo>> getcatChat(@QueryMap Map<String, Object> params);

    //卖单接单
    @POST("game/v1/order/agree")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getOrderReceiving(@FieldMap Map<String, Object> params);

    //卖方点击结束服务
    @POST("game/v1/order/finish")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getEndService(@FieldMap Map<String, Object> params);

    //买单退款
    @POST("game/v1/order/refund")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getDos(@FieldMap Map<String, Object> params);

    //取消订单
    @POST("game/v1/order/cancel")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getCancelOrder(@FieldMap Map<String, Object> params);

    //查看取消次数
    @POST("game/v1/order/catCancelCount")
    Call<BaseResultModel<CancelCountInfo>> getCancelCount();

    //评价
    @POST("game/v1/review/store")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getGodCom(@FieldMap Map<String, Object> params);

    //个人资料编辑
    @POST("game/v1/user/updateInfo")
    @FormUrlEncoded
    Call<BaseResultModel<PocessInfo>> getEditProfile(@FieldMap Map<String, Object> params);

    //获取订单列表
    @POST("game/v1/user/order")
    @FormUrlEncoded
    Call<BaseResultModel<List<BeanInfo.DataBean>>> getOrderListInfo(@FieldMap Map<String, Object> params);

    //卖家接单
    @POST("game/v1/order/activist")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getActivist(@FieldMap Map<String, Object> params);

    //卖家拒绝服务
    @POST("game/v1/order/examine")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getRefuseServe(@FieldMap Map<String, Object> params);

    //卖家主页
    @POST("game/v1/resume/asset")
    @FormUrlEncoded
    Call<BaseResultModel<ResumeAssetInfo>> resumeAssetData(@FieldMap Map<String, Object> params);

    //卖家主页活动
    @POST("game/v1/resume/services")
    Call<BaseResultModel<List<RvChooseItemInfo>>> resumeServicesData();

    //获取我的钱包数据
    @GET("game/v1/wallet/index")
    Call<BaseResultModel<MyWalletInfo>> getWallet(@QueryMap Map<String, Object> params);

    //优惠券
    @GET("game/v1/user/coupon")
    Call<BaseResultModel<List<CouponInfo>>> getCoupon(@QueryMap Map<String, Object> params);

    //我的收藏
    @POST("game/v1/service/index")
    @FormUrlEncoded
    Call<BaseResultModel<List<RvChooseItemInfo>>> getConcern(@FieldMap Map<String, Object> params);

    //取消收藏
    @POST("game/v1/service/update")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getserviceupdate(@FieldMap Map<String, Object> params);

    //陪玩卖规则
    @POST("game/v1/god/detailService")
    @FormUrlEncoded
    Call<BaseResultModel<GodServiceInfo>> queryGodServiceInfo(@FieldMap Map<String, Object> params);

    //聊天记录
    @POST("game/v1/service/serviceDetailIm")
    @FormUrlEncoded
    Call<BaseResultModel<ServiceDetailImInfo>> serviceDetailIm(@FieldMap Map<String, Object> params);

    //联系卖家
    @POST("game/v1/user/changeContactPhone")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getContactPhone(@FieldMap Map<String, Object> params);

    //拉黑名单
    @POST("game/v1/blackList/store")
    @FormUrlEncoded
    Call<BaseResultModel<BalckInfo>> getBalckList(@FieldMap Map<String, Object> params);

    //黑名单列表
    @GET("game/v1/blackList/index")
    Call<BaseResultModel<List<BalckListInfo>>> getBalckListIndex();

    //聊天列表
    @POST("game/v1/user/relationShip")
    @FormUrlEncoded
    Call<BaseResultModel<List<FriendListInfo>>> getRelationShip(@FieldMap Map<String, Object> params);

    //查看服务评价
    @POST("game/v1/review/cat")
    @FormUrlEncoded
    Call<BaseResultModel<LookComInfo>> getLookCom(@FieldMap Map<String, Object> params);

    //举报
    @POST("game/v1/report/store")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getReport(@FieldMap Map<String, Object> params);

    //陪玩屏蔽
    @POST("game/v1/god/switchGreeted")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getswitchGreeted(@FieldMap Map<String, Object> params);

    //获取封面，性别，昵称
    @GET("game/v1/resume/cat")
    Call<BaseResultModel<EchoDisplayInfo>> resumeCat(@QueryMap Map<String, Object> params);

    //首页陪玩带关注
    @POST("game/v1/god/index")
    @FormUrlEncoded
    Call<BaseResultModel<List<GodInfo>>> queryGodData(@FieldMap Map<String, Object> params);

    //收藏
    @POST("game/v1/focus/store")
    @FormUrlEncoded
    Call<BaseResultModel<HasfocusInfo>> getfocusstore(@FieldMap Map<String, Object> params);

    //关注
    @POST("chat/v1/user/focus")
    @FormUrlEncoded
    Call<BaseResultModel<HasfocusInfo>> follow(@FieldMap Map<String, Object> params);

    //退出APP
    @POST("chat/v1/room/exitDiffSource")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> exitDiffSource(@FieldMap Map<String, Object> params);

    //我的评论
    @POST("game/v1/review/more")
    @FormUrlEncoded
    Call<BaseResultModel<List<CommentListInfo>>> getcommentList(@FieldMap Map<String, Object> params);

    //礼物墙
    @GET("game/v1/gift/index")
    Call<BaseResultModel<PlayGiftInfo>> getPlayGift(@QueryMap Map<String, Object> params);

    //展示
    @GET("game/v1/gift/display")
    Call<BaseResultModel<PlayGiftWallInfo>> getPlayGiftWall(@QueryMap Map<String, Object> params);

    //兑换钻石
    @POST("game/v1/wallet/switchCoin")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getConversionDiamond(@FieldMap Map<String, Object> params);

    //查看收益
    @POST("game/v1/wallet/cat")
    @FormUrlEncoded
    Call<BaseResultModel<LookWithdrawInfo>> getlookWithdraw(@FieldMap Map<String, Object> params);

    //提现
    @POST("game/v1/wallet/withdraw")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getWithdraw(@FieldMap Map<String, Object> params);

    //陪玩三方登陆
    @POST("game/v1/unions/apply")
    @FormUrlEncoded
    Call<BaseResultModel<UnionInfo>> getunions(@FieldMap Map<String, Object> params);

    //查看花名
    @POST("game/v1/gift/catNaming")
    @FormUrlEncoded
    Call<BaseResultModel<LookGmInfo>> lookGm(@FieldMap Map<String, Object> params);

    //获取我的礼物
    @GET("game/v1/user/getGifts")
    Call<BaseResultModel<MyGiftExchangeInfo>> getusergift();

    //用户礼物列表
    @GET("game/v1/user/giftList")
    Call<BaseResultModel<List<UsergiftListInfo>>> getUsergiftListInfo(@QueryMap Map<String, Object> params);

    //兑换钻石
    @POST("game/v1/gift/exchangeCoin")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getExchangeCoin(@FieldMap Map<String, Object> params);

    //提现记录
    @GET("game/v1/user/withdrawRecord")
    Call<BaseResultModel<List<WithdrawalRecordInfo>>> getWithdrawalRecord();

    //钻石数量
    @GET("chat/v1/user/catDiamond")
    Call<BaseResultModel<DiamondAmountModel>> getDiamondAmount();

    //首页数据
    @POST("chat/v1/index/index")
    Call<BaseResultModel<MainSpeechRoomModel>> querySpHomeData();

    //主页房间列表
    @GET("chat/v1/room/index")
    Call<BaseResultModel<List<MainSpeechRoomModel.RoomsBean>>> getRoomList(@QueryMap Map<String, Object> params);

    //房间贡献榜
    @GET("chat/v1/rank/guard")
    Call<BaseResultModel<List<GuardInfo>>> getGuard();

    //房间人气榜
    @GET("chat/v1/rank/popularity")
    Call<BaseResultModel<List<PopularityInfo>>> getPopularity(@QueryMap Map<String, Object> params);

    //真爱榜
    @GET("chat/v1/rank/realLove")
    Call<BaseResultModel<List<RealLoveInfo>>> getRealLove();

    //首页热门榜
    @GET("chat/v1/rank/homeHot")
    Call<BaseResultModel<List<HomeHotInfo>>> getHomeHot();

    //进入房间
    @GET("chat/v1/room/show")
    Call<BaseResultModel<SpRoomInfoModel>> getSpRoomInfoList(@QueryMap Map<String, Object> params);

    //上麦
    @FormUrlEncoded
    @POST("chat/v1/mic/do")
    Call<BaseResultModel<LineUpMicModel>> lineUpMic(@FieldMap Map<String, Object> params);

    //排麦列表
    @GET("chat/v1/mic/list")
    Call<BaseResultModel<List<MicListModel>>> getMicList(@QueryMap Map<String, Object> params);

    //排麦队列
    @GET("chat/v1/mic/queue")
    Call<BaseResultModel<List<MicQueueModel>>> getMicQueueList(@QueryMap Map<String, Object> params);

    //上麦下麦
    @FormUrlEncoded
    @POST("chat/v1/mic/quick")
    Call<BaseResultModel<UpLoadMicModel>> upLoadMicList(@FieldMap Map<String, Object> params);

    //房间成员数据
    @GET("chat/v1/user/show")
    Call<BaseResultModel<List<SpRoomUserModel>>> getSpRoomUserList(@QueryMap Map<String, Object> params);

    //打开免费礼物包裹
    @GET("chat/v1/user/bags")
    Call<BaseResultModel<List<GiftListModel>>> getBox();

    //发送到麦上礼物
    @POST("chat/v1/gift/send")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> sendChatGift(@FieldMap Map<String, Object> params);

    //公屏公告
    @GET("chat/v1/user/myRoom")
    Call<BaseResultModel<List<RoomManagementGaiInfo>>> getRoomManagementList();

    //退出房间
    @POST("chat/v1/room/exit")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> exit(@FieldMap Map<String, Object> params);

    //切换房间
    @POST("chat/v1/room/changeRoom")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> getChangeRoom(@FieldMap Map<String, Object> params);

    //房间收藏
    @POST("chat/v1/room/collect")
    @FormUrlEncoded
    Call<BaseResultModel<CollectModel>> CollectRoom(@FieldMap Map<String, Object> params);

    //礼物列表
    @GET("chat/v1/gift/index")
    Call<BaseResultModel<List<GiftListModel>>> getGiftList(@QueryMap Map<String, Object> params);

    //获取排行榜数据
    @POST("chat/v1/rank/home")
    @FormUrlEncoded
    Call<BaseResultModel<RankHomeInfo>> getRankHome(@FieldMap Map<String, Object> params);

    //获取房间榜数据
    @POST("chat/v1/rank/room")
    @FormUrlEncoded
    Call<BaseResultModel<RankRoomInfo>> getRankRoom(@FieldMap Map<String, Object> params);

    //禁言
    @POST("chat/v1/user/setChat")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> setNoSpeaking(@FieldMap Map<String, Object> params);

    //设置房间管理
    @POST("chat/v1/user/setPower")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> setPower(@FieldMap Map<String, Object> params);

    //踢下麦
    @POST("chat/v1/user/setMic")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> setNoMic(@FieldMap Map<String, Object> params);

    //设置麦位
    @POST("chat/v1/user/setMic")
    @FormUrlEncoded
    Call<BaseResultModel<SetPowerModel>> setCloseMic(@FieldMap Map<String, Object> params);

    //获取操作列表
    @POST("chat/v1/room/opRecordList")
    @FormUrlEncoded
    Call<BaseResultModel<List<RecordListInfo>>> getopRecordList(@FieldMap Map<String, Object> params);

    //观众列表
    @POST("chat/v1/rank/roomOnline")
    @FormUrlEncoded
    Call<BaseResultModel<List<RoomOnlineInfo>>> getSpectator(@FieldMap Map<String, Object> params);

    //获取房间排行榜
    @POST("chat/v1/rank/roomVip")
    @FormUrlEncoded
    Call<BaseResultModel<List<RoomOnlineInfo>>> getVipBox(@FieldMap Map<String, Object> params);

    //礼物赠送
    @POST("game/v1/gift/send")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> sendGift(@FieldMap Map<String, Object> params);

    //礼物分类
    @GET("chat/v1/gift/categories")
    Call<BaseResultModel<List<GiftTagModel>>> getGiftTag();

    //盲盒分类
    @GET("chat/v1/box/index")
    Call<BaseResultModel<List<GiftListModel>>> getBoxTag();

    //盲盒列表及概率
    @GET("chat/v1/box/trophies")
    Call<BaseResultModel<LuckDrawBoxModel>> getBoxList(@QueryMap Map<String, Object> params);

    //盲盒开盒
    @POST("chat/v1/box/open")
    @FormUrlEncoded
    Call<BaseResultModel<OpenBoxModel>> openBox(@FieldMap Map<String, Object> params);

    //开盒记录
    @GET("chat/v1/box/award")
    Call<BaseResultModel<List<AwardRecordsModel>>> getRecordList(@QueryMap Map<String, Object> params);

    //财富查询
    @GET("game/v1/user/wealth")
    Call<BaseResultModel<List<AllWealthInfo>>> getWealth(@QueryMap Map<String, Object> params);

    //获取声网token
    @GET("chat/v1/room/agoraToken")
    Call<BaseResultModel<AgoraTokenModel>> getRTCToken(@QueryMap Map<String, Object> params);

    //获取rtmToken
    @GET("chat/v1/room/createdRtmToken")
    Call<BaseResultModel<RtmToken>> getRtmToken(@QueryMap Map<String, Object> params);

    //进入房间记录noToken
    @GET("chat/v1/room/sendEnterRoom")
    Call<BaseResultModel<AgoraTokenModel>> sendEnterRoom(@QueryMap Map<String, Object> params);

    //上传图片
    @Multipart
    @POST("game/v1/upload/normal")
    Call<BaseResultModel<UpdateImageInfo>> merUpload(@Part MultipartBody.Part file);

    //上传多张图片
    @Multipart
    @POST("game/v1/upload/images")
    Call<BaseResultModel<ImageInfo>> merUploadFiles(@Part List<MultipartBody.Part> file);

    //上传头像
    @Multipart
    @POST("game/v1/upload/resume")
    Call<BaseResultModel<UpdateImageInfo>> merHeadUpload(@Part MultipartBody.Part file);

    //上传图片
    @Multipart
    @POST("game/v1/upload/normal")
    Call<BaseResultModel<UoloadImageInfo>> normalUpload(@Part MultipartBody.Part file);

    //机构上传头像
    @POST("game/v1/upload/resumeOss")
    @FormUrlEncoded
    Call<BaseResultModel<Object>> resumeOss(@FieldMap Map<String, Object> params);

}
