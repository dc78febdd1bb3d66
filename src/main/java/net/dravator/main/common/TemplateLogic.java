/*
 * Sends a navigation item or a news item to the screen that shows it. skipToTemplate compares the
 * item's module type string with the TemplateDef constants and the ones declared here. Depending
 * on launchType, it either starts an activity or builds the matching list fragment, and it never
 * returns null. skipToDetail picks a detail activity from a NewsModel's numeric module type and
 * its link flag. skipToDetail always records a BeHaviorUtils statistics event first, and
 * skipToTemplate does so for every type but GroupTemplate. initHomeStyle always returns the same
 * home fragment.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.chinainternetthings.fragment.XianChangListFragment;

import java.util.ArrayList;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.activity.WapNewsActivity;
import net.dravator.main.entitiy.TiaoZhuanEntity;
import net.dravator.main.fragment.BigImgNewsFragment;
import net.dravator.main.fragment.CityGirdViewFragment;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.ConventListFragment;
import net.dravator.main.fragment.IITxtNewsFragment;
import net.dravator.main.fragment.InsideFragment;
import net.dravator.main.fragment.InsideSingleNewsFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.NewsOnlyTitleFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.CityFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.ImgListFragment;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.MyBaoliaoFragment;
import net.dravator.temp.fragment.NearbyFragment;
import net.dravator.temp.fragment.PodCastFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.SimpleConvenienceFragment;
import net.dravator.temp.fragment.SubjectFragment;
import net.dravator.temp.fragment.ThemePhotoFragment;
import net.dravator.temp.fragment.WaterfallFlowFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

/**
 * Implementing TemplateDef brings its constants into scope unqualified, among them LaunchActivity
 * and most module type strings. The class has only static final fields and static methods, so it
 * keeps no per-call state.
 */
public class TemplateLogic implements TemplateDef {
    /**
     * Module type value checked in skipToTemplate. Items of this type carry a JSON object in
     * outLink, and its package name and Android URL are passed to UtilsMethod.skipMethod.
     */
    public static final String TIAOZHUAN = "20001";  //根据包名跳转

    /**
     * 跳转导航栏
     * launchType 为 LaunchActivity 时启动页面，否则返回对应的 Fragment
     */
    public static Fragment skipToTemplate(Context context, ShowLinkedModel bean, int launchType) {
        // fragment stays null in every launch branch and in branches with nothing to build, and
        // the check at the end replaces null with a bare Fragment. bean must be non-null, because
        // its getters run before any type is tested.
        Fragment fragment = null;
        // Only the activities started below read this bundle, plus the two Inside fragments
        // through setArguments. The other fragments get the id and type as constructor arguments.
        // "id" holds the linked id as a string and "Id" holds it as an int, so 42 is stored as
        // "42" and as 42.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        bundle.putString("id", bean.getLinkedDataId() + "");
        bundle.putString("title", bean.getTitle());
        bundle.putString("moduleType", bean.getShowModuleType());
        bundle.putInt("Id", bean.getLinkedDataId());
        // Each comparison calls equals on the constant, so a null type matches no branch and ends
        // with the placeholder Fragment. Because the chain is if/else, if two constants held the
        // same string, only the earlier branch would ever run.
        String type = bean.getShowModuleType();
        // The call passes the type, the code "001" and the item title. GroupTemplate items skip
        // this event.
        if (!GroupTemplate.equals(type)) {
            BeHaviorUtils.customEventStatistics(context, type, "001", bean.getTitle());
        }
        if (NewTemplateTwo.equals(type)) {// 纯文本新闻列表
            // In launch mode most branches hand the whole bundle to FragmentActivity and leave
            // fragment null. Otherwise they build the fragment for this type.
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Passes false and the News/getnewslist action. The NewTemplateSeven branch below
                // uses true and News/getNoTopNewslist.
                fragment = new NMTxtNewsFragment(false, bean.getLinkedDataId() + "", "News/getnewslist", bean.getShowModuleType());
            }


        } else if (NewTemplateThree.equals(type)) {//图文新闻
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new BigImgAndTitleFragment(bean.getLinkedDataId() + "",
                        "News/getnewslist", bean.getShowModuleType());
            }

        } else if (NewTemplateFour.equals(type)) {//大图模式
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Same fragment class as TypesTemplateOne, which passes "1" instead of "0" as the
                // second argument.
                fragment = new BigImgNoTitleFragment(bean.getLinkedDataId() + "", "0", bean.getShowModuleType());
            }

        } else if (NewTemplateFive.equals(type)) {//大图无标题
        } else if (NewTemplateSeven.equals(type)) {//纯文本新闻列表(无置顶)
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new NMTxtNewsFragment(true, bean.getLinkedDataId() + "", "News/getNoTopNewslist", bean.getShowModuleType());
            }


        } else if (DetailTemplateOne.equals(type)) {//新闻内容(新)
            // The detail types act only in launch mode. With any other launchType they build
            // nothing, and the caller gets the placeholder Fragment.
            if (launchType == LaunchActivity) {
                // Replaces the item title put earlier, so the detail screen shows the fixed "详情"
                // title instead of the item's own.
                bundle.putString("title", "详情");
                bundle.putString("action", "News/GetNewsDetail");
                NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
            }


        } else if (DetailTemplateTwo.equals(type)) {//新闻内容(旧)
            if (launchType == LaunchActivity) {
                // Unlike DetailTemplateOne, this branch keeps the item's own title in the bundle.
                bundle.putString("action", "News/GetNewsDetail");
                NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
            }
        } else if (DetailTemplateThree.equals(type)) {//现场拍摄(行摄)
            if (launchType == LaunchActivity) {
                // Repeats the linked id under "themeId", alongside "id" and "Id".
                bundle.putString("themeId", bean.getLinkedDataId() + "");
                ShootDetailActivity.launcher(context, ShootDetailActivity.class, bundle);
            }


        } else if (DetailTemplateFour.equals(type)) {//wap
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Uses the item's outLink and getHasComParam(); the linked id is not passed.
                fragment = new WapFragment(bean.getOutLink(), false, bean.getHasComParam());
            }


        } else if (DetailTemplateFive.equals(type)) {//图片列表
            if (launchType == LaunchActivity) {
                // Passes the id string, an empty list and 0 instead of the bundle, so the bundle
                // built above goes unused for this type.
                PhotoListActivity.launcher(context, bean.getLinkedDataId() + "", new ArrayList<String>(), 0);
            }


        } else if (ImageTemplate.equals(type)) {//新闻专题列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Each call passes a new Math.random() value in [0, 1), so two fragments built for
                // the same item receive different values.
                fragment = new WaterfallFlowFragment(bean.getLinkedDataId() + "",
                        Math.random(), bean.getTitle());
            }


        } else if (PodCastTemplate.equals(type)) {//视听新闻列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new PodCastFragment(bean.getLinkedDataId() + "");
            }


        } else if (SubjectTemplate.equals(type)) {//专题推荐列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new SubjectFragment(bean.getLinkedDataId() + "");
            }


        } else if (ImageListTemplate.equals(type)) {//图片新闻列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ImgListFragment(bean.getLinkedDataId() + "");
            }


        } else if (TourTemplate.equals(type)) {//城市频道
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new CityFragment(bean.getLinkedDataId() + "");
            }


        } else if (TourWithAdvTemplate.equals(type)) {// 带广告的新闻列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ListWithAdvFragment(bean.getLinkedDataId() + "");
            }


        } else if (GroupTemplate.equals(type)) {//新闻分页
            // Opens NewsPageActivity rather than FragmentActivity. This is also the one type that
            // skipped the statistics event above.
            if (launchType == LaunchActivity) {
                NewsPageActivity.launcher(context, NewsPageActivity.class, bundle);
            } else {
                fragment = new NewsPageFragment(bean.getLinkedDataId() + "", false);
            }


        } else if (WangShiTemplate.equals(type)) {//民生
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Built without the item's id or title, as are the PublicOpinion, Nearby,
                // XianChangList and BigImgNews fragments further down.
                fragment = new MakeHomeNewsFragment();
            }


        } else if (ConvenTemplate.equals(type)) {//便民服务目录
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ConvenienceFragment(bean.getLinkedDataId() + "");
            }
        } else if (SayingTemplate.equals(type)) {//时政评说
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new SayingFragment(bean.getLinkedDataId() + "");
            }

        } else if (OpinionTemplate.equals(type)) {//全网舆情
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new PublicOpinionFragment();
            }
        } else if (ConvenTemplateTwo.equals(type)) {//简易便民服务
            // This type has no launch action, so a launch call opens nothing and returns the
            // placeholder.
            if (launchType == LaunchActivity) {
            } else {
                fragment = new SimpleConvenienceFragment(bean.getLinkedDataId() + "");
            }
        } else if (BaoLiaoTemplate.equals(type)) {//我的爆料
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Uses the News/getmynewslist action rather than News/getnewslist.
                fragment = new MyBaoliaoFragment(bean.getLinkedDataId() + "", "News/getmynewslist", bean.getShowModuleType());
            }

        } else if (SurroundTemplate.equals(type)) {//周边服务
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new NearbyFragment();
            }


        } else if (TypesTemplateOne.equals(type)) {//政务无标题
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new BigImgNoTitleFragment(bean.getLinkedDataId() + "", "1", bean.getShowModuleType());
            }


        } else if (TypesTemplateTwo.equals(type)) {//政务图文
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                // Same fragment class as NewTemplateThree, but with the
                // modilar/GetChildModilarWithImg action in place of News/getnewslist.
                fragment = new BigImgAndTitleFragment(bean.getLinkedDataId() + "", "modilar/GetChildModilarWithImg", bean.getShowModuleType());
            }


        } else if (TypesTemplateThree.equals(type)) {//政务图片列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ThemePhotoFragment(bean.getLinkedDataId() + "", "modilar/GetChildModilarWithImg");
            }


        } else if (SettingTemplate.equals(type)) {//电子政务(旧)设置
            if (launchType == LaunchActivity) {
                // Opens SettingActivity only. This type has no fragment form, so calls outside
                // launch mode get the placeholder.
                SettingActivity.launcher(context, SettingActivity.class, bundle);
            }

        } else if (ExposureTemplate.equals(type)) {//电子政务纯文本
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new IITxtNewsFragment(false, bean.getLinkedDataId() + "", "News/getnewslist", bean.getShowModuleType());
            }
        } else if (XWXCTemplate.equals(type)) {//现场直播列表
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new XianChangListFragment();
            }


        } else if (HomeTemplate.equals(type)) {//底图
            // As with ConvenTemplateTwo, launch mode does nothing here.
            if (launchType == LaunchActivity) {
            } else {
                // Same fragment that initHomeStyle returns; none of the bean's fields are used.
                fragment = new BigImgNewsFragment(true, true);
            }

        } else if (EGovernment.equals(type)) {//电子政务模版
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new SimpleGirdViewFragment(bean.getLinkedDataId() + "");
            }

        } else if (ConvenTwoCloumns.equals(type)) {//便民公告模版
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ConventListFragment(bean.getLinkedDataId() + "");
            }

        } else if (NewOnlyTitleTemplate.equals(type)) {//新闻模版OnlyTitle
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new NewsOnlyTitleFragment(false, bean.getLinkedDataId() + "",
                        "News/getnewslist", bean.getShowModuleType());
            }

        } else if (TIAOZHUAN.equals(type)) {//根据包名跳转
            // This branch ignores launchType and always ends with the placeholder Fragment. An
            // empty outLink, or JSON that GsonTools cannot turn into a TiaoZhuanEntity, makes the
            // tap do nothing.
            String json = bean.getOutLink();
            if (!TextUtils.isEmpty(json)) {
                TiaoZhuanEntity entity = GsonTools.getObject(json, TiaoZhuanEntity.class);
                if (entity != null) {
                    UtilsMethod.skipMethod(context, entity.getPackageName(), entity.getAndroidUrl());
                }
            }
        } else if ("18003".equals(type)) {//地方热点
            // Matched on the literal "18003" rather than on a named constant.
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new CityGirdViewFragment(bean.getLinkedDataId() + "");
            }
        } else if (ConvenTemplateThree.equals(type)) {//便民服务
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                fragment = new ConventGridFragment(bean.getLinkedDataId() + "");
            }
        } else if (InsideTemplate.equals(type)) {//画中画轮播
            InsideFragment insideFragment;
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                insideFragment = new InsideFragment();
                // Only this branch and the InsideSingleTemplate one hand the bundle to the
                // fragment as arguments. The fragment can therefore read data, id, title,
                // moduleType and Id.
                insideFragment.setArguments(bundle);
                fragment = insideFragment;
            }

        } else if (InsideSingleTemplate.equals(type)) {//画中画单图
            InsideSingleNewsFragment singleFragment;
            if (launchType == LaunchActivity) {
                FragmentActivity.launcher(context, FragmentActivity.class, bundle);
            } else {
                singleFragment = new InsideSingleNewsFragment();
                singleFragment.setArguments(bundle);
                fragment = singleFragment;
            }
        }

        // fragment is null here in several cases: any launch call, a type that matched no branch,
        // the empty NewTemplateFive branch, detail and setting types outside launch mode, and
        // every TIAOZHUAN item. A plain support Fragment creates no view, so the screen area stays
        // empty.
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }


    /**
     * These three module type constants are declared in this class rather than in TemplateDef, and
     * skipToTemplate matches them like the others.
     */
    public static final String NewOnlyTitleTemplate = "10012";//新闻模版OnlyTitle
    public static final String EGovernment = "18008";//电子政务模版
    public static final String ConvenTwoCloumns = "18009";//便民公告模版

    /**
     * 初始化页卡首页，暂时只有通用模版
     */
    public static Fragment initHomeStyle(ShowLinkedModel bean) {
        // bean is not read. Each call logs at error level and builds a new
        // BigImgNewsFragment(true, true), the same fragment skipToTemplate builds for
        // HomeTemplate.
        Log.e("flag---", "initHomeStyle: 111111111111111111111");
        return new BigImgNewsFragment(true, true);
    }

    /**
     * 跳转新闻详情
     */
    public static void skipToDetail(Context context, NewsModel newsModel) {
        // The branch is chosen by getModuleType(). Any value other than 2, 4, 8, 16, -1 or 32
        // takes the last branch, which repeats the type-2 handling. Only type 2 and that fallback
        // check isLink, so type 8 with isLink 1 still opens NewsContentActivity. newsModel must be
        // non-null.
        Bundle bundle = new Bundle();
        // Logged on every call before dispatch, with the news id as a string, code "004" and a
        // fixed label.
        BeHaviorUtils.customEventStatistics(context, newsModel.getId() + "", "004", "新闻稿件点击");

        /**
         * -1:图文
         */
        if (newsModel.getModuleType() == 2) { // 文档
            if (newsModel.getIsLink() == 1) {//外链
                // A separate bundle carries the link URL and the whole model under "newsModel",
                // and it has no "id" key.
                Bundle bundleW = new Bundle();
                bundleW.putString("title", newsModel.getTitle());
                bundleW.putString("linkUrl", newsModel.getLinkUrl());
                bundleW.putBoolean("isHide", false);
                bundleW.putSerializable("newsModel", newsModel);
                WapDetailActivity.launcher(context, WapDetailActivity.class, bundleW);
            } else {
                bundle.putString("title", "详情");
                bundle.putString("id", newsModel.getId() + "");
                bundle.putString("action", "News/GetNewsDetail");
                NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
            }
        } else if (newsModel.getModuleType() == 4 || newsModel.getModuleType() == 8) {
            bundle.putString("title", "详情");
            bundle.putString("id", newsModel.getId() + "");
            bundle.putString("action", "News/GetNewsDetail");
            // Types 4 and 8 both open NewsContentActivity with the same extras.
            NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
        }else if (newsModel.getModuleType() == 16) {//视频
            // context is cast to Activity, so this type needs an Activity context or the cast
            // throws ClassCastException. The bundle is not used.
            VideoPlayerHelper.playVideo(newsModel.getVideoUrl(), (Activity) context,null);


        } else if (newsModel.getModuleType() == -1) {//图文
            bundle.putString("title", newsModel.getTitle());
            // ImageTextActivity receives the id under "mid", not "id".
            bundle.putString("mid", newsModel.getId() + "");
            ImageTextActivity.launcher(context, ImageTextActivity.class, bundle);
        } else if (newsModel.getModuleType() == 32) { // 分享
            bundle.putString("id", newsModel.getId() + "");
            bundle.putString("title", "详情");
            bundle.putBoolean("isNeedComment", true);
            bundle.putInt("upNum", newsModel.getUpNum());
            // Reads getWapUrl() rather than getLinkUrl(), and also passes the like count from
            // getUpNum() and isNeedComment set to true.
            bundle.putString("linkUrl", newsModel.getWapUrl());
            WapNewsActivity.launcher(context, WapNewsActivity.class, bundle);
        } else {
            // Same handling as type 2: an external link opens WapDetailActivity, and anything else
            // opens NewsDetailActivity with the detail action.
            if (newsModel.getIsLink() == 1) {//外链
                Bundle bundleW = new Bundle();
                bundleW.putString("title", newsModel.getTitle());
                bundleW.putString("linkUrl", newsModel.getLinkUrl());
                bundleW.putBoolean("isHide", false);
                bundleW.putSerializable("newsModel", newsModel);
                WapDetailActivity.launcher(context, WapDetailActivity.class, bundleW);
            } else {
                bundle.putString("title", "详情");
                bundle.putString("id", newsModel.getId() + "");
                bundle.putString("action", "News/GetNewsDetail");
                NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
            }
        }
    }
}
