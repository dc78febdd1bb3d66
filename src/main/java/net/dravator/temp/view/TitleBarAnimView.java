/*
 * Holder for two empty listener interfaces that declare no methods.
 */
package net.dravator.temp.view;

/**
 * 标题栏动画的回调接口
 */
public class TitleBarAnimView {

    public interface TitleBarAnimListener {
    }

    public interface ScrollOrientationListener {
    }
}
