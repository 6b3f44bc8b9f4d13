package com.zennerel.extension.common.models;

/**
 * Window style of a BaseDialog: decides the size and gravity of its content.
 */
public enum DialogType {
    /**
     * 默认：内容自适应，居中
     */
    Normal,
    /**
     * 全屏
     */
    FullScreen,
    /**
     * 悬浮球主界面（红包）：横屏靠左占半屏宽，竖屏靠底占半屏高
     */
    FawFloatMain,
    /**
     * 隐藏悬浮球提示：底部，全宽
     */
    FloatHideTip,
    /**
     * 悬浮球 Web 页面：居中，大部分屏幕
     */
    FloatWeb5aw
}
