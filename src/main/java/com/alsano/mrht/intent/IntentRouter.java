/*
 * Turns a message's open type, target and JSON parameter string into an Intent for the matching
 * screen, and logs an analytics event for the route taken. A single static method handles it: it
 * first parses the parameters, then picks a branch on the open type and, for GO_ACTIVITY, on the
 * target. Screens that need a user are sent through the login screen, with the real destination
 * passed as NEXT_ACT. When the call comes from a push, some routes also set a preference flag and
 * post an event on the shared event bus. The caller gets null when no route matches or building
 * the intent fails.
 */
package com.alsano.mrht.intent;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActMyFans;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActMyReward;
import com.alsano.mrht.ui.act.ActMySupport;
import com.alsano.mrht.ui.act.ActWebView;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;

public class IntentRouter {
	/**
	 * Returns null for an unknown openType or an unknown GO_ACTIVITY target, and for SYS unless
	 * isFromPush is true. Every Intent is bound to the application-wide AppContext.context rather
	 * than to a caller's context.
	 */
	public final static Intent createIntent(String msgType,String openType,String openTarget,String openParams,boolean isFromPush)
	{
		Intent intent = null;
		JSONObject jsonObject = null;
		try 
		{
			// Bad JSON is only logged, so a malformed openParams acts the same as an absent one.
			if(StringUtils.isNotEmpty(openParams))
			{
				jsonObject = JSON.parseObject(openParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try 
		{
			if(jsonObject==null)
			{
				// An empty object keeps the GO_ARTICLE lookup working: fastjson's getIntValue
				// gives 0 for a missing key. So null openParams leads to coverType 0 and opens the
				// article detail screen.
				jsonObject = new JSONObject();
			}
			if("GO_APP".equals(openType))
			{
				intent = new Intent();
				intent.setClass(AppContext.context, ActMain.class);
				intent.putExtra("MAIN_TAB_INDEX", 0);
				HaiTaiAnalytics.onEvent(AppContext.context, "消息", "发现");
			}else if("GO_URL".equals(openType))
			{
				intent = new Intent();
				intent.setClass(AppContext.context, ActWebView.class);
				intent.putExtra("showShare", true);
				intent.putExtra("NAME", msgType);
				intent.putExtra("URL", openTarget);
				HaiTaiAnalytics.onEvent(AppContext.context, "消息", "调换到WEB");
			}else if("GO_ACTIVITY".equals(openType))
			{
				if("HOME".equals(openTarget))
				{
					intent = new Intent();
					intent.setClass(AppContext.context, ActMain.class);
					intent.putExtra("MAIN_TAB_INDEX", 0);
					intent.putExtra("MAIN_TOPTAB_INDEX", 0);
					HaiTaiAnalytics.onEvent(AppContext.context, "消息", "发现");
				}else if("MY".equals(openTarget))
				{
					// When logged out, the user goes to ActLogin, which receives the same tab
					// index 3 in a Bundle plus NEXT_ACT, the class name of the screen to open
					// after login.
					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActMain.class);
						intent.putExtra("MAIN_TAB_INDEX", 3);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "我的");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle(); 
						bundle.putInt("MAIN_TAB_INDEX",3);
						bundle.putString("NEXT_ACT", ActMain.class.getName());
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后跳转我的");
					}
				}else if("PUBLISH".equals(openTarget))
				{
					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActExperienceGoodsPublish.class);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "评测发布");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("NEXT_ACT", ActExperienceGoodsPublish.class.getName());
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后发布");
					}
				}else if("TOPIC".equals(openTarget))
				{
					intent = new Intent();
					intent.setClass(AppContext.context, ActMain.class);
					intent.putExtra("MAIN_TAB_INDEX", 0);
					intent.putExtra("MAIN_TOPTAB_INDEX", 1);
					HaiTaiAnalytics.onEvent(AppContext.context, "消息", "专题");
				}else if("MYFANS".equals(openTarget))
				{
					// The flag and event are posted before the login check, so they happen even
					// when the user is sent to login first.
					if(isFromPush)
					{
						PrefsStore.getInstance().putBoolean("PUSH_MY_FANS_NEW", true);
						EventBusHolder.getEventBus().post(new EventMessage(14));
					}

					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActMyFans.class);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "我的粉丝");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("NEXT_ACT", ActMyFans.class.getName());
						intent.putExtras(bundle);
						// Logs the same label as the PUBLISH login branch, so analytics cannot
						// tell these logged-out routes apart.
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后发布");
					}
				}else if("MYGOODS".equals(openTarget))
				{
					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActMySupport.class);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "我的供货");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("NEXT_ACT", ActMySupport.class.getName());
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后发布");
					}
				}else if("SYS".equals(openTarget))
				{
					// Outside a push this branch leaves intent null, so the method returns null
					// for a SYS target opened in the app.
					if(isFromPush)
					{
						PrefsStore.getInstance().putBoolean("PUSH_MY_MESSAGE_SYS_NEW", true);
						EventBusHolder.getEventBus().post(new EventMessage(14));

						if(UserSession.isLoggedIn())
						{
							intent = new Intent();
							intent.setClass(AppContext.context, ActMyMessage.class);
							Bundle bundle = new Bundle();
							// Passes the target string itself, not openParams, under the
							// openParams key.
							bundle.putString("openParams",openTarget);
							intent.putExtras(bundle);
							HaiTaiAnalytics.onEvent(AppContext.context, "消息", "系统消息");
						}else
						{
							intent = new Intent();
							intent.setClass(AppContext.context, ActLogin.class);
							Bundle bundle = new Bundle(); 
							bundle.putString("NEXT_ACT", ActMyMessage.class.getName());
							bundle.putString("openParams",openTarget);
							intent.putExtras(bundle);
							HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后系统消息");
						}
					}
				}else if("MYPUBLISH_SHAIWU".equals(openTarget) || "MYPUBLISH_WENZHANG".equals(openTarget) || "MYPUBLISH_CEPING".equals(openTarget))
				{
					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActMyDeliver.class);
						Bundle bundle = new Bundle();
						bundle.putString("openParams",openTarget);
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "我的发布");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle();
						bundle.putString("NEXT_ACT", ActMyDeliver.class.getName());
						bundle.putString("openParams",openTarget);
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后跳转到我的发布");
					}
				}else if("MYREWARDS".equals(openTarget))
				{
					if(UserSession.isLoggedIn())
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActMyReward.class);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "我的打赏页面");
					}else
					{
						intent = new Intent();
						intent.setClass(AppContext.context, ActLogin.class);
						Bundle bundle = new Bundle();
						bundle.putString("NEXT_ACT", ActMyReward.class.getName());
						intent.putExtras(bundle);
						HaiTaiAnalytics.onEvent(AppContext.context, "消息", "登录后跳转到我的打赏页面");
					}
				}
			}else if("GO_ARTICLE".equals(openType))
			{
				// These side effects run before openTarget is parsed, so they still happen if the
				// parse below fails and null is returned.
				if(isFromPush)
				{
					PrefsStore.getInstance().putBoolean("PUSH_MY_MESSAGE_SYS_NEW", true);
					EventBusHolder.getEventBus().post(new EventMessage(14));
				}
				// A non-numeric or null openTarget throws here, and the outer catch then leaves
				// intent null.
				long openId = Long.valueOf(openTarget);
				int coverType = jsonObject.getIntValue("coverType");//0、1视频，2测评，3产品
				// Cases 0 to 3 open the same detail screen with the same extras and differ only in
				// the analytics label; any other value falls to the web page.
				switch(coverType)
				{
				case 0:
				case 1:
					intent = new Intent(AppContext.context, ActArticleDetail.class);
					intent.putExtra("id", openId);
					intent.putExtra("FromPush", true);
					HaiTaiAnalytics.onEvent(AppContext.context, "消息", "视频详细:id="+openId);
					break;
		    	case 2:
		    		intent = new Intent(AppContext.context, ActArticleDetail.class);
					intent.putExtra("id", openId);
					intent.putExtra("FromPush", true);
					HaiTaiAnalytics.onEvent(AppContext.context, "消息", "测评详细:id="+openId);
		    		break;
		    	case 3:
		    		intent = new Intent(AppContext.context, ActArticleDetail.class);
					intent.putExtra("id", openId);
					intent.putExtra("FromPush", true);
					HaiTaiAnalytics.onEvent(AppContext.context, "消息", "产品详细:id="+openId);
		    		break;
		    	default:
		    		intent = new Intent(AppContext.context, ActWebView.class);
		    		intent.putExtra("NAME", "详情");
		    		// Appends the id to the configured base URL, so openId 42 gives ugcWebUrl
		    		// followed by "42".
		    		intent.putExtra("URL",ApiConfig.ugcWebUrl + openId);
		    		intent.putExtra("FromPush", true);
		    		HaiTaiAnalytics.onEvent(AppContext.context, "消息", "Web页面展示");
					break;
				}
			}else if("GO_GOODS".equals(openType))
			{
				// As with articles, a target that is not numeric throws and leads to a null
				// return.
				Long goodsId = Long.valueOf(openTarget);
				intent = new Intent();
				intent.setClass(AppContext.context, ActGoodsDetail.class);
				intent.putExtra("id", goodsId);
				HaiTaiAnalytics.onEvent(AppContext.context, "消息", "产品聚合页");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return intent;
	}
}
