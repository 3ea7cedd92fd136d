/*
 * Maps screen class names to readable Chinese labels for the app's activities and fragments. A
 * static initializer fills one private HashMap once, during class initialization, keyed by each
 * class's getSimpleName(). getMapClass then only reads that map and returns the key itself when no
 * label exists. Nothing in the class writes to the map after the static block, so every lookup
 * reads the same fixed table.
 */
package com.avos.avoscloud;

import com.alsano.mrht.ui.act.ActAbout;
import com.alsano.mrht.ui.act.ActAddRoom;
import com.alsano.mrht.ui.act.ActAddTag;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActArticlePublish;
import com.alsano.mrht.ui.act.ActCaptureQR;
import com.alsano.mrht.ui.act.ActCategoryList;
import com.alsano.mrht.ui.act.ActCommentDetail;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActDaRen;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActExperiencePublish;
import com.alsano.mrht.ui.act.ActFeedback;
import com.alsano.mrht.ui.act.ActFindPass;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActGoodsSave;
import com.alsano.mrht.ui.act.ActGuide;
import com.alsano.mrht.ui.act.ActImageViews;
import com.alsano.mrht.ui.act.ActLinkGoods;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMainMe;
import com.alsano.mrht.ui.act.ActMessageManage;
import com.alsano.mrht.ui.act.ActModifyFeatures;
import com.alsano.mrht.ui.act.ActModifyPass;
import com.alsano.mrht.ui.act.ActMyAttention;
import com.alsano.mrht.ui.act.ActMyCaoGao;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActMyFans;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActMyOwn;
import com.alsano.mrht.ui.act.ActMyReward;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.act.ActMySupport;
import com.alsano.mrht.ui.act.ActMyWant;
import com.alsano.mrht.ui.act.ActMyZan;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActOrderEntry;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.act.ActQiYuNotify;
import com.alsano.mrht.ui.act.ActRegister;
import com.alsano.mrht.ui.act.ActScanQR;
import com.alsano.mrht.ui.act.ActSearchNew;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.act.ActSupplyGoods;
import com.alsano.mrht.ui.act.ActTagImageEdit;
import com.alsano.mrht.ui.act.ActTuiJian;
import com.alsano.mrht.ui.act.ActUpgrade;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActUserInfo;
import com.alsano.mrht.ui.act.ActUserSex;
import com.alsano.mrht.ui.act.ActVideoDeliver;
import com.alsano.mrht.ui.act.ActVideoPostImageEdit;
import com.alsano.mrht.ui.act.ActVideoRoomList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.act.ActXiangGuanCheck;
import com.alsano.mrht.ui.act.ActYaoQingList;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep1;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep2;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep3;
import com.alsano.mrht.ui.fragment.FragmentGuide1;
import com.alsano.mrht.ui.fragment.FragmentGuide2;
import com.alsano.mrht.ui.fragment.FragmentJingXuan;
import com.alsano.mrht.ui.fragment.FragmentMainList;
import com.alsano.mrht.ui.fragment.FragmentMainMall;
import com.alsano.mrht.ui.fragment.FragmentMainMe;
import com.alsano.mrht.ui.fragment.FragmentMainMenuNew;
import com.alsano.mrht.ui.fragment.FragmentModifyPass;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver1;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver2;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver3;
import com.alsano.mrht.ui.fragment.FragmentMyMessage1;
import com.alsano.mrht.ui.fragment.FragmentMyMessage2;
import com.alsano.mrht.ui.fragment.FragmentMyMessage3;
import com.alsano.mrht.ui.fragment.FragmentMyZan1;
import com.alsano.mrht.ui.fragment.FragmentMyZan2;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep1;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep2;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep3;
import com.alsano.mrht.ui.fragment.FragmentSelectPublish;
import com.alsano.mrht.ui.fragment.FragmentShaiWu;
import com.alsano.mrht.ui.fragment.FragmentThirdLogin;
import com.alsano.mrht.ui.fragment.FragmentTuiJianSearchNew;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage1;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage2;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage3;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage4;
import com.alsano.mrht.ui.fragment.FragmentUserInfo;
import com.alsano.mrht.ui.fragment.FragmentWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers use getMapClass without an instance. Java class
 * initialization runs the static block to completion before any call to getMapClass can read the
 * map.
 */
public class MapClass {
	
	//页面类名到显示名称的映射
	private static Map<String, String> mapClass = new HashMap<String, String>();
	static {
		// Keys come from getSimpleName() rather than typed string literals, so renaming a screen
		// class keeps its entry in step. For a top-level class such as ActAbout this yields
		// "ActAbout", with no package prefix, which is the form getMapClass expects.
		mapClass.put(ActAbout.class.getSimpleName(), "关于我们");
		mapClass.put(ActAddRoom.class.getSimpleName(), "新增直播房间");
		mapClass.put(ActAddTag.class.getSimpleName(), "添加标签");
		mapClass.put(ActAnchorVideoMain.class.getSimpleName(), "直播房间");
		mapClass.put(ActArticleDetail.class.getSimpleName(), "文章详情页面");
		mapClass.put(ActArticlePublish.class.getSimpleName(), "文章发布");
		mapClass.put(ActCaptureQR.class.getSimpleName(), "二维码扫描页面");
		mapClass.put(ActCategoryList.class.getSimpleName(), "分类详细文章列表");
		mapClass.put(ActCommentDetail.class.getSimpleName(), "评论详情");
		mapClass.put(ActCropImage.class.getSimpleName(), "图片裁剪");
		mapClass.put(ActDaRen.class.getSimpleName(), "达人列表页面");
		mapClass.put(ActExperienceGoodsPublish.class.getSimpleName(), "发布关联商品的测评");
		mapClass.put(ActExperiencePublish.class.getSimpleName(), "测评发布");
		mapClass.put(ActFeedback.class.getSimpleName(), "意见反馈");
		mapClass.put(ActFindPass.class.getSimpleName(), "找回密码");
		mapClass.put(ActGoodsDetail.class.getSimpleName(), "产品聚合页面");
		mapClass.put(ActGoodsSave.class.getSimpleName(), "添加商品页面");
		mapClass.put(ActGuide.class.getSimpleName(), "偏好设置页面");
		mapClass.put(ActImageViews.class.getSimpleName(), "图片浏览");
		mapClass.put(ActLinkGoods.class.getSimpleName(), "关联商品选择页面");
		mapClass.put(ActLogin.class.getSimpleName(), "登录页面");
		mapClass.put(ActMain.class.getSimpleName(), "主页面");
		mapClass.put(ActMainMe.class.getSimpleName(), "我的页面");
		mapClass.put(ActMessageManage.class.getSimpleName(), "消息设置页面");
		mapClass.put(ActModifyFeatures.class.getSimpleName(), "修改偏好设置");
		mapClass.put(ActModifyPass.class.getSimpleName(), "修改密码");
		mapClass.put(ActMyAttention.class.getSimpleName(), "我的关注");
		mapClass.put(ActMyCaoGao.class.getSimpleName(), "我的草稿");
		mapClass.put(ActMyDeliver.class.getSimpleName(), "我的发布");
		mapClass.put(ActMyFans.class.getSimpleName(), "我的粉丝");
		mapClass.put(ActMyMessage.class.getSimpleName(), "消息通知");
		mapClass.put(ActMyOwn.class.getSimpleName(), "我拥有的商品");
		mapClass.put(ActMyReward.class.getSimpleName(), "我的打赏");
		mapClass.put(ActMySetting.class.getSimpleName(), "设置");
		mapClass.put(ActMySupport.class.getSimpleName(), "我的供货");
		mapClass.put(ActMyWant.class.getSimpleName(), "我想要的");
		mapClass.put(ActMyZan.class.getSimpleName(), "我赞过的");
		// Labels are free text chosen per screen and are not derived from the class name, so read
		// the value here rather than guessing a label from the name.
		mapClass.put(ActNewDeliver.class.getSimpleName(), "发布产品晒物品");
		mapClass.put(ActOrderEntry.class.getSimpleName(), "测评文章排序");
		mapClass.put(ActPhotoChoose.class.getSimpleName(), "图片选择");
		mapClass.put(ActQiYuNotify.class.getSimpleName(), "七鱼会话跳转页面");
		mapClass.put(ActRegister.class.getSimpleName(), "注册");
		mapClass.put(ActScanQR.class.getSimpleName(), "扫码结果页面");
		mapClass.put(ActSearchNew.class.getSimpleName(), "搜索页面");
		mapClass.put(ActSelectPublish.class.getSimpleName(), "发布拦截页面");
		mapClass.put(ActSupplyGoods.class.getSimpleName(), "商品供货页面");
		mapClass.put(ActTagImageEdit.class.getSimpleName(), "发布图片修改页面");
		mapClass.put(ActTuiJian.class.getSimpleName(), "推荐文章列表页面");
		mapClass.put(ActUpgrade.class.getSimpleName(), "升级提示页面");
		mapClass.put(ActUserHomePage.class.getSimpleName(), "用户主页");
		mapClass.put(ActUserInfo.class.getSimpleName(), "用户资料");
		mapClass.put(ActUserSex.class.getSimpleName(), "用户性别选择页面");
		mapClass.put(ActVideoDeliver.class.getSimpleName(), "视频发布页面");
		mapClass.put(ActVideoPostImageEdit.class.getSimpleName(), "编辑视频封面");
		mapClass.put(ActVideoRoomList.class.getSimpleName(), "直播房间列表");
		mapClass.put(ActWebView.class.getSimpleName(), "APP打开WEB页面");
		mapClass.put(ActXiangGuanCheck.class.getSimpleName(), "相关查看页面");
		// Activity entries end here. A new activity needs its own put in this block, or lookups
		// for it fall back to returning the bare class name.
		mapClass.put(ActYaoQingList.class.getSimpleName(), "邀请测评列表");
		
		// Fragment entries share the one map with activities. Because keys are simple names, a
		// fragment whose simple name equalled an activity's would replace that entry. HashMap.put
		// keeps only the value from the later line.
		mapClass.put(FragmentFindPassStep1.class.getSimpleName(), "找回密码:填写手机号");
		mapClass.put(FragmentFindPassStep2.class.getSimpleName(), "找回密码:填写验证码");
		mapClass.put(FragmentFindPassStep3.class.getSimpleName(), "找回密码:填写新密码");
		// The two guide fragments join page and part with a hyphen, while the step and tab
		// fragments below use a colon. Any code that splits labels must allow for both forms.
		mapClass.put(FragmentGuide1.class.getSimpleName(), "首次拦截-性别");
		mapClass.put(FragmentGuide2.class.getSimpleName(), "首次拦截-类别");
		mapClass.put(FragmentJingXuan.class.getSimpleName(), "首页精选");
		mapClass.put(FragmentMainList.class.getSimpleName(), "通用列表");
		mapClass.put(FragmentMainMall.class.getSimpleName(), "海苔商城");
		// Values need not be unique. FragmentMainMe and ActMainMe both map to "我的页面", and the
		// ModifyPass and UserInfo pairs also share labels. A label therefore cannot be turned back
		// into a single class.
		mapClass.put(FragmentMainMe.class.getSimpleName(), "我的页面");
		mapClass.put(FragmentMainMenuNew.class.getSimpleName(), "主页菜单");
		mapClass.put(FragmentModifyPass.class.getSimpleName(), "修改密码");
		mapClass.put(FragmentMyDeliver1.class.getSimpleName(), "我的发布中的晒物");
		mapClass.put(FragmentMyDeliver2.class.getSimpleName(), "我的发布中的文章");
		mapClass.put(FragmentMyDeliver3.class.getSimpleName(), "我的发布中的测评");
		// Tab fragments are labelled as the parent page, a colon, then the tab. For example,
		// FragmentMyMessage3 gives "消息通知:赞/打赏", which lets a report tell the three message tabs
		// apart.
		mapClass.put(FragmentMyMessage1.class.getSimpleName(), "消息通知:通知");
		mapClass.put(FragmentMyMessage2.class.getSimpleName(), "消息通知:评论");
		mapClass.put(FragmentMyMessage3.class.getSimpleName(), "消息通知:赞/打赏");
		mapClass.put(FragmentMyZan1.class.getSimpleName(), "赞过");
		// FragmentMyZan2 is labelled "分享" even though its parent ActMyZan is "我赞过的". This is
		// another case where the stored value, not the class name, decides what is shown.
		mapClass.put(FragmentMyZan2.class.getSimpleName(), "分享");
		mapClass.put(FragmentRegisterStep1.class.getSimpleName(), "注册:填写手机号");
		mapClass.put(FragmentRegisterStep2.class.getSimpleName(), "注册:填写验证码");
		mapClass.put(FragmentRegisterStep3.class.getSimpleName(), "注册:填写昵称密码");
		mapClass.put(FragmentSelectPublish.class.getSimpleName(), "选择发布");
		mapClass.put(FragmentShaiWu.class.getSimpleName(), "晒物页面");
		mapClass.put(FragmentThirdLogin.class.getSimpleName(), "第三方登录");
		mapClass.put(FragmentTuiJianSearchNew.class.getSimpleName(), "首页推荐页面搜索");
		mapClass.put(FragmentUserHomePage1.class.getSimpleName(), "用户主页:晒物");
		mapClass.put(FragmentUserHomePage2.class.getSimpleName(), "用户主页:文章");
		mapClass.put(FragmentUserHomePage3.class.getSimpleName(), "用户主页:想要");
		mapClass.put(FragmentUserHomePage4.class.getSimpleName(), "用户主页:拥有");
		mapClass.put(FragmentUserInfo.class.getSimpleName(), "用户资料");
		// Last entry. Every put in this block passes a non-null string literal, so no stored value
		// is null, and a null from get always means no entry.
		mapClass.put(FragmentWebView.class.getSimpleName(), "web页面");
	}
	
	/**
	 * The key must be a simple class name such as "ActLogin", not a fully qualified name. For
	 * example, "ActLogin" gives "登录页面", while "com.alsano.mrht.ui.act.ActLogin" finds no entry.
	 */
	public static String getMapClass(String key){
		// HashMap.get returns null both for a name with no entry and for a null key, because no
		// null key is ever stored. Both cases go to the fallback below.
		String value = mapClass.get(key);
		// For a missing label, the code falls back to the key itself. A fully qualified name such
		// as "com.alsano.mrht.ui.act.ActLogin" comes back unchanged, so a non-null key always
		// yields a non-null result. A null key yields null.
		if(value == null){
			value = key;
		}
		// Returns either the stored label or the original key. The fallback adds nothing to the
		// map, so repeated lookups of unknown names leave the map the same size.
		return value;
	}

}
