/*
 * Connects the Mi game SDK (MiCommplatform) to the ZSChannel contract. initApplication starts the
 * SDK with the appId and appKey from the channel config. doLogin runs the Mi login, whose result
 * arrives in finishLoginProcess and is passed on to the open platform. doPay first creates a
 * platform order, then charges through miUniPay with the order number that comes back. The account
 * kept from a successful login gates pay and role reporting, and mAdult is shared by login,
 * getThirdVerifiedInfo and doRealNameVerify to decide whether SDK real-name verification runs.
 */
package com.solratec.zschannel.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.util.URLUtil;
import com.solratec.util.ZSSharedPreferencesUtil;
import com.solratec.zschannel.ZSChannel;
import com.solratec.zslog.ZSActionType;
import com.solratec.zsopensdk.ZSController;
import com.solratec.zsopensdk.ZSPay;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnLoginProcessListener lets doLogin pass this object to miLogin, so login results
 * come back through finishLoginProcess.
 */
public class XiaomiChannel extends ZSChannel implements OnLoginProcessListener {
	private String xiaomiAppId;
	private String xiaomiAppKey;
	private String mUid;//第三方帐号id
	private String mSession;//第三方帐号token
	/**
	 * Reset to 0 at each login, overwritten by the server's "adult" value, and set to -1 after SDK
	 * verification succeeds; only 0 or 409 let doRealNameVerify start SDK verification.
	 */
	private  int mAdult = 0;
	private Boolean initSucc = false;

	/**
	 * Assigned only when login returns code 0; doPay and reportData refuse to work while it is
	 * null.
	 */
	private MiAccountInfo accountInfo;
	
	public XiaomiChannel(String ChannelName) {
		super(ChannelName);
		TAG="XiaomiChannel";
	}

	@Override
	protected void  setBusiness() {
		businessType_login = 2015;
		businessType_pay = 3015;
	}
	/**
	 * 初始化
	 */
	@Override
	public boolean initApplication(Application app,JSONObject data) {
		// CheckInit also stores appId and appKey in fields, which getThirdVerifiedInfo later
		// reuses; if either is empty, the SDK is not started and false is returned.
		if (CheckInit(data,ZSActionType.initApplication)) {
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(xiaomiAppId);
			appInfo.setAppKey(xiaomiAppKey);
			// The stored status is the previous run's; initSucc holds only this run's Init, so
			// init() reports success once, after Init has finished.
			boolean lastInitSucc = (Boolean) ZSSharedPreferencesUtil.getParam("zs_xiaomi_init_status", false);
			initSucc = false;
			if(lastInitSucc){
				LOGI("zs_xiaomi_init_status is true",ZSActionType.initApplication);
			}else{
				LOGI("zs_xiaomi_init_status is false",ZSActionType.initApplication);
			}
			// The persisted flag is cleared before Init, so a run whose Init never finishes leaves
			// false for the next launch.
			ZSSharedPreferencesUtil.saveParam("zs_xiaomi_init_status", false);
			// Init finishes asynchronously, so the true returned below only means that
			// initialisation was started.
			MiCommplatform.Init(app, appInfo, new OnInitProcessListener() {
				@Override
				public void finishInitProcess(List<String> loginMethod, int gameConfig) {
					LOGI("xiaomi Init success",ZSActionType.initApplication);
					ZSSharedPreferencesUtil.saveParam("zs_xiaomi_init_status", true);
					LOGI("save zs_xiaomi_init_status",ZSActionType.initApplication);
					initSucc = true;
					// Covers the case where the Activity-level init() ran before Init finished; in
					// the other order, init() itself sees initSucc and reports success.
					if (mInitCallbackListener!=null){
						LOGI("xiaomi Init success callback",ZSActionType.initApplication);
						mInitCallbackListener.onSuccess();
					}


				}

				@Override
				public void onMiSplashEnd() {
				}
			});
			return true;
		}
		return false;
	}

	@Override
	public boolean init(Activity context, HashMap<String, Object> initMap,IZSListener initCallbackListener) {
		super.init(context, initMap, initCallbackListener);
		LOGI("xiaomi Init Activity start",ZSActionType.initActivity);
		// If Init is still running, nothing is reported here; finishInitProcess reports success
		// later.
		if (initSucc){
			mInitCallbackListener.onSuccess();
		}else{
			LOGI("waiting Initialing or failed",ZSActionType.initActivity);
		}
		return true;
	}
	
	/**
	 * 检查初始化参数是否合理
	 */
	private boolean CheckInit(JSONObject json,ZSActionType actionType) {
		LOGI("渠道配置"+json.toString(),actionType);
		// optString returns an empty string for a missing key, so the isEmpty checks below cover
		// both absent and blank values.
		xiaomiAppId = json.optString("appId");
		xiaomiAppKey = json.optString("appKey");
		if(TextUtils.isEmpty(xiaomiAppId))
		{
			LOGE("XiaomiAppId is null",actionType);
			return false;
		}

		if(TextUtils.isEmpty(xiaomiAppKey))
		{
			LOGE("XiaomiAppKey is null",actionType);
			return false;
		}
		return true;
	}

	@Override
	public void doLogin(Bundle loginParamsBundle) {
		// Cleared so that a newly logged-in account is checked for real-name status again.
		mAdult = 0;
		// The SDK is told the user agreed to the agreement before miLogin is called.
		MiCommplatform.getInstance().onUserAgreed(m_activity); //通知SDK用户已同意协议
		MiCommplatform.getInstance().miLogin(m_activity, XiaomiChannel.this);

	}

	@Override
	public void doLogout() {
		//小米渠道不支持注销
		m_logoutCallBackLister.onFailed(2050015);
	}

	@Override
	public void doSwitchAccount() {
		//小米渠道不支持切换帐号
		m_switchCallBackListener.onFailed(2050015);
	}

	@Override
	public void doExit() {
		MiCommplatform.getInstance().miAppExit(m_activity, new OnExitListner() {

			@Override
			public void onExit(int code) {
				// Only code 10001 reports exit success; any other code leaves the exit callback
				// uncalled.
				if (code == 10001) {
					XiaomiChannel.m_exitCallBackLister.onSuccess("");
				}
			}

		});
	}

	/**
	 * 支付
	 */
	@Override
	public void doPay( ZSPayInfo payInfo) {
		// A Mi login is required first; without it the pay listener gets 2050020 and no order is
		// created.
		if(accountInfo==null){
			LOGE("请先登陆小米",ZSActionType.doPay);
			m_payCallBackListener.onFailed(2050020);

		}else{
			ZSPayInfoV pv = ZSPay.transformationChannelPayinfo(payInfo);
			// Two steps: the platform order is created here, and only its success callback starts
			// xiaomiPay.
			ZSPay.pay(pv, new myZSOpenCoreRechargeCallback(payInfo));
		}

	}


	/**
	 * 小米支付
	 * @param productCode
	 * @param count
	 * @param order
	 */

	private void xiaomiPay(String productCode, int count,String order) {
		LOGI("开始小米支付",ZSActionType.doPay);
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(count);
		miBuyInfo.setCpOrderId(order);
		// Only code 0 counts as success. For example, -12 and -18004 both give 2050004, while
		// -18003 and any unlisted code give 2050005.
		MiCommplatform.getInstance().miUniPay(m_activity, miBuyInfo, new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {
				LOGI("小米支付结果："+code,ZSActionType.doPay);
				switch (code) {
					case -18006: // 支付操作正在进行中
						m_payCallBackListener.onFailed(2050023);
						break;
					case -18005: // 支付结果未知
						m_payCallBackListener.onFailed(2050034);
						break;
					case 0:
						m_payCallBackListener.onSuccess("xiaomi pay success");
						break;
					case -12:// 支付取消
					case -18004:
						m_payCallBackListener.onFailed(2050004);
						break;
					case -18003:// 支付失败
					default:// 失败
						m_payCallBackListener.onFailed(2050005);
						break;
				}

			}
		});
	}

	/**
	 * Keeps the original payInfo so that its product id and quantity reach the Mi purchase
	 * together with the order number from the platform response.
	 */
	private class myZSOpenCoreRechargeCallback implements IZSOpenListenter {
		ZSPayInfo mPayInfo;
		private myZSOpenCoreRechargeCallback( ZSPayInfo payInfo) {
			this.mPayInfo =payInfo;
		}

		@Override
		public void onSuccess(String msg) {
			LOGI("下单成功: "+msg,ZSActionType.doPay);
			LOGI("平台下单成功，开始小米支付",ZSActionType.doPay);
			JSONObject json;
			try {
				json = new JSONObject(msg);
				String orderNO = json.optString("orderNO");
				String productId = mPayInfo.getProductId();

				int quantity=mPayInfo.getQuantity();
				xiaomiPay(productId, quantity, orderNO);
			} catch (JSONException e) {
				e.printStackTrace();
				m_payCallBackListener.onFailed(2050019);
			}

		}

		@Override
		public void onFailed(int errorCode) {
			// Platform order errors pass through to the pay listener unchanged.
			m_payCallBackListener.onFailed(errorCode);
		}

	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
		LOGI("finishLoginProcess: " + code,ZSActionType.doLogin);
		// For -18006 the attempt is only logged, and no login callback is called.
		switch (code) {
			case -18006:// 小米:登陆操作正在进行中
				LOGI("小米登陆操作正在进行中",ZSActionType.doLogin);
				break;
			case -12:// 小米登陆取消
				LOGI("小米登陆取消",ZSActionType.doLogin);
				m_loginCallBackListener.onFailed(2050006);
				break;
			case -102:// 小米登陆失败
				LOGI("小米登陆失败",ZSActionType.doLogin);
				m_loginCallBackListener.onFailed(2050013);
				break;
			case 0:// 小米登陆成功
				// The account is stored before the open-platform login, so from this point doPay
				// and reportData accept calls.
				accountInfo = miAccountInfo;
				String uid = miAccountInfo.getUid();//第三方帐号id
				String session = miAccountInfo.getSessionId();
				LOGI("小米登陆成功 uid: " + uid,ZSActionType.doLogin);
				// The session itself is not logged, only whether it is empty.
				LOGI("小米登陆成功 session: " + (TextUtils.isEmpty(session) ? "empty" : "received"),ZSActionType.doLogin);
				//保存登陆的uid，用来查询实名信息
				mUid = uid;
				mSession = session;
				//调用开放登陆逻辑
				loginOpenPT(session,uid,ZSActionType.doLogin);
				break;
			default:
				LOGI("小米登陆失败",ZSActionType.doLogin);
				m_loginCallBackListener.onFailed(2050013);
				break;
		}

	}
	/**
	 * 开放平台登陆逻辑
	 * @param session
	 * @param uid
	 */
	private void loginOpenPT(String session, String uid,ZSActionType actionType) {
		LOGI("开始登陆开放平台",actionType);
		JSONObject payload = new JSONObject();
		try {
			payload.put("session", session);
			payload.put("uid", uid);
			// A failure in put is only printed, and the request is still sent with whatever fields
			// were set.
			payload.put("identification", mChannelName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ZSController.getInstance().doLoginOtherSDK(payload, m_loginCallBackListener,actionType);
	}


	@Override
	public void doRealNameVerify(IZSOpenListenter listener) {
		LOGI("小米实名认证: "+mAdult,ZSActionType.doRealNameVerify);
		//如果信息还未保存
		if(mAdult==0||mAdult==409)
		{
			MiCommplatform.getInstance().realNameVerify(m_activity, new OnRealNameVerifyProcessListener() {
				@Override
				public void onSuccess() {
					LOGE("实名认证成功",ZSActionType.doRealNameVerify);
					// Setting -1 sends later calls to the already-verified branch until the next
					// login or server update.
					mAdult = -1;
					if (listener != null) {
						listener.onSuccess("实名认证成功");
					}
				}

				@Override
				public void onFailure() {
					LOGE("实名认证失败",ZSActionType.doRealNameVerify);
					if (listener != null) {
						listener.onFailed(2050030);
					}
				}

				@Override
				public void closeProgress() {

				}
			});
		}
		else
		{
			LOGI("已经实名认证过",ZSActionType.doRealNameVerify);
			if (listener != null) {
				// Reached when mAdult holds a server value other than 0 or 409, or -1 after an
				// earlier success.
				listener.onFailed(2050035);
			}
		}

	}

    @Override
    public void getThirdVerifiedInfo(final ZSActionType actionType) {
        IZSOpenListenter callback = new IZSOpenListenter() {

            @Override
            public void onSuccess(String msg) {
                LOGI("获取小米实名信息成功："+msg,actionType);
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject dataJsonObj;
                    try {
                        dataJsonObj = new JSONObject(msg);
                        // optInt returns 0 when "adult" is missing, which makes doRealNameVerify
                        // start SDK verification again.
                        int adult = dataJsonObj.optInt("adult");
                        mAdult = adult;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				}

            }

            @Override
            public void onFailed(int errorcode) {
                // On failure, mAdult keeps its previous value.
                LOGE("获取小米实名信息失败："+errorcode,ZSActionType.getThirdVerifiedInfo);
            }
        };
        IZSHttpListenter httpListener = new IZSHttpListenter(28,callback);
        // The inherited age and status are reset to these defaults before the request; this
        // callback does not change them.
        mUserAge = 0;
        mUserStatus = 1;
        // Sent as a JSON body such as {"appId":…, "session":…, "uid":…}, using the values stored
        // at init and login.
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", xiaomiAppId);
            obj.put("session", mSession);
            obj.put("uid", mUid);
		} catch (JSONException e) {
			e.printStackTrace();
			LOGE(e.getLocalizedMessage(),ZSActionType.getThirdVerifiedInfo);
		}
		LOGI("请求小米实名信息：uid "+mUid,ZSActionType.getThirdVerifiedInfo);
        ZSHttpUtil.post(URLUtil.getUrXiaoMiGetInfo(), obj.toString(), httpListener,ZSActionType.getThirdVerifiedInfo);
    }

	@Override
	public boolean isShowExitDialog() {
		// The channel asks for an exit dialog, which fits doExit's use of miAppExit.
		return true;
	}

	@Override
	public void onDestroy(Activity context) {
		super.onDestroy(context);

	}
	/**
	 * 角色数据上传
	 * dataMap中可包括如下数据
	 * 	rolelevel 角色等级
	 * 	roleid 角色Id
	 * 	rolename 角色名字
	 * 	zoneid 游戏区Id
	 * 	zonename 游戏区名称
	 * 	region 区服名
	 */
	@Override
	public void reportData(Activity context, HashMap<String, Object> dataMap) {
		// Without a Mi login, the report is only logged as an error and then dropped.
		if (accountInfo == null) {
			LOGE("请先登陆小米",ZSActionType.reportData);
		} else {
			try {
				RoleData data = new RoleData();
				LOGI("reportData",ZSActionType.reportData);
				// Each key is optional, and only keys that are present are copied. Values are cast
				// to String, so a value of another type throws, is caught below, and the role data
				// is not sent.
				if(dataMap.containsKey("rolelevel")){
					data.setLevel((String) dataMap.get("rolelevel"));
				}
				if(dataMap.containsKey("roleid")){
					data.setRoleId((String) dataMap.get("roleid"));
				}
				if(dataMap.containsKey("rolename")){
					data.setRoleName((String) dataMap.get("rolename"));
				}
				if(dataMap.containsKey("zoneid")){
					data.setZoneId((String) dataMap.get("zoneid"));
				}
				if(dataMap.containsKey("zonename")){
					data.setZoneName((String) dataMap.get("zonename"));
				}
				if(dataMap.containsKey("region")){
					// The "region" key is stored as the server name.
					data.setServerName((String) dataMap.get("region"));
				}
				MiCommplatform.getInstance().submitRoleData(m_activity, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected String getVersion() {
		// The fixed version string this channel adapter reports.
		return "2.02.07";
	}
}
