/*
 * Holds the recorder's settings as mutable static fields, one set shared across the process.
 * jsmethod_record overwrites most of them before each recording, so these defaults matter only
 * before the first record call or for fields it never sets, such as MIN_FRAME_RATE and GO_HOME.
 */
package com.minetix.zhaofei.miniqupaiplus;

/**
 * 小视频配置
 */
public class RecorderConfig {
    public static int SMALL_VIDEO_WIDTH = 360;                      //小视频宽度
    public static int SMALL_VIDEO_HEIGHT = 480;                     //小视频高度
    public static int RECORD_TIME_MAX = 6000;                      //录制最大时间 毫秒
    public static int MAX_FRAME_RATE = 20;                         //视频帧率
    public static int MIN_FRAME_RATE = 8;                           //最小视频帧率
    public static int captureThumbnailsTime = 1;                    //缩略图截取视频时间位置
    public static boolean GO_HOME = false;                          //按下home键是否退出
    public static int RECORD_TIME_MIN = 1500;                       //最短录制时间
    public static boolean FULL_SCREEN = false;                      //全屏显示
    /**
     * Has no initializer, so it stays 0 until a record call sets it.
     */
    public static int VIDEO_BITRATE;                                //视频码率
    /**
     * Default labels match the fallbacks used in jsmethod_record.
     */
    public static boolean isBackCamera = true;
    public static String flashText = "闪光灯";
    public static String cameraText = "翻转";
    public static String recordText = "按住拍";
    public static String recordHint = "提示";
    public static String exitDialogMessage = "是否放弃这段视频？";
    public static String dialogYes = "确定";
    public static String dialogNo = "取消";
    public static String progressMessage = "准备中…";
}
