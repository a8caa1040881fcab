/*
 * Public entry point of the SDK. `getInstance(context, appId, secret)` creates the singleton once
 * and stores its arguments in static fields; `onInit` passes them to `CloudFontManager.init`. The
 * other public methods delegate to `fontCenterImplement`, which only `onInit` assigns, so they
 * need `onInit` to have run. `getInstance()` without arguments returns null until the
 * three-argument version has been called.
 */
package com.galvovex.foundersdk;

import android.content.Context;
import android.widget.TextView;

import com.galvovex.foundersdk.CloudCenter.CloudFontManager;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterDownFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetVisableFonts;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInitListener;
import com.galvovex.foundersdk.ControllerCenter.AppController;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.constants.Logger;

/**
 * 该类字体管理中心负责所有字体下载，加载，以及管理，对外提供接口
 */
public class FontCenter {

    private static FontCenter fontCenter = null;
    /**
     * Static, shared by all uses; assigned only by the one-argument constructor.
     */
    private static Context context;
    private static String appSecret;
    private static String appId;
    /**
     * Null until either `onInit` overload runs.
     */
    private static CloudFontManager fontCenterImplement = null;

    /**
     * 初始化函数，负责初始化Context
     *
     * @param context：上下文
     */
    private FontCenter(Context context) {
        this.context = context;
    }

    /**
     * 初始化函数，负责初始化AppController
     *
     * @param context：上下文
     * @param appId：全球唯一标识
     * @param appSecretKey:授权码
     */
    private FontCenter(Context context, String appId, String appSecretKey) {
        // Only creates the `AppController` instance; the id and secret passed in are not stored.
        AppController.getInstance(context);
    }

    /**
     * 获取FontCenter单例，未初始化时返回null
     */
    public static FontCenter getInstance() {
        // Logs and still returns null, so callers must check the result.
        if (fontCenter == null) {
            Logger.log(FontCenter.class, "\u672a\u521d\u59cb\u5316\u6210\u529f");
        }
        return fontCenter;
    }

    /**
     * 初始化函数，负责初始化Context，以及对FontCenter进行单例操作
     *
     * @param context
     *            :上下文
     * @param appId
     *            :全球唯一标识
     * @param secrect
     *            :授权码
     */
    public static FontCenter getInstance(Context context, String appId,
            String secrect) {
        // The first call wins; context, id and secret passed in later calls are ignored.
        if (fontCenter == null) {
            fontCenter = new FontCenter(context);
            FontCenter.appId = appId;
            FontCenter.appSecret = secrect;
        }
        return fontCenter;
    }

    /**
     * 该方法主要负责初始化工作
     * 
     * 相关字体操作只有在初始化成功后才能进行
     * 
     * @param fontCenterInitListener
     *            初始化事件监听
     */
    public void onInit(FontCenterInitListener fontCenterInitListener) {
        // Uses the context, id and secret stored by `getInstance`.
        fontCenterImplement = CloudFontManager.getInstance();
        onInit(context, appId, appSecret, fontCenterInitListener);
    }

    /**
     * 该方法主要负责初始化工作
     * 
     * 相关字体操作只有在初始化成功后才能进行
     * 
     * @param context
     *            上下文对象
     * @param appId
     *            APPID全球唯一标识
     * @param appSecre
     *            AppSecre：授权码
     * @param fontCenterInitListener
     *            初始化事件监听
     */
    public void onInit(Context context, String appId, String appSecre,
            FontCenterInitListener fontCenterInitListener) {
        fontCenterImplement = CloudFontManager.getInstance();
        fontCenterImplement.init(context, appId, appSecre,
                fontCenterInitListener);
    }

    /**
     * 获取云端所有字体列表
     * 
     * @param context
     *            上下文对象
     * 
     * @param onFontRefreshListener
     *            字体列表刷新监听器
     */
    public void getFondList(Context context,
            FontCenterGetFontListListener onFontRefreshListener) {

        // Throws `NullPointerException` if called before `onInit` has set `fontCenterImplement`.
        fontCenterImplement.loadFontList(context, onFontRefreshListener);
    }

    /**
     * 获取本地可用的字体列表
     * 
     * @param fontCenterGetVisableFonts
     *            获取字体列表回调函数
     */
    public void getVisiableFontList(
            FontCenterGetVisableFonts fontCenterGetVisableFonts) {
        fontCenterImplement.getVisibleFonts(fontCenterGetVisableFonts);
    }

    /**
     * 下载指定ID的字体，字体下载成功，会被自动录入一个字体索引表内，
     * 具体请看{@link FounderFont}
     * 
     * @param context
     *            上下文对象
     * 
     * @param fontId
     *            字体ID
     * 
     * @param FontCenterDownFontListener
     *            字体下载监听，下载字体结果回调
     */
    public void downFont(Context context, int fontId,
            FontCenterDownFontListener FontCenterDownFontListener) {
        fontCenterImplement.downFont(context, fontId,
                FontCenterDownFontListener);
    }

    /**
     * 该方法主要from一个已下载好的{@link FounderFont}对象，在传人的TextView中展示字体
     * 
     * @param font
     *            一个已下载好的{@link FounderFont}对象
     * 
     * @param textView
     *            需要将字体展示的TextView控件
     * 
     * @param FontCenterGetFontListener
     *            字体加载结果回调
     * 
     */
    public void getFont(FounderFont font, TextView textView,
            FontCenterGetFontListener FontCenterGetFontListener) {
        fontCenterImplement.applyFont(font, textView,
                FontCenterGetFontListener);
    }

    public void getCloudFont(FontCenterGetFontListener FontCenterGetFontListener) {
    }

    public void clearAll() {

    }

}
