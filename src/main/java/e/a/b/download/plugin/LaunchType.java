/*
 * Lists four launch kinds; ordinals follow declaration order.
 */
package e.a.b.download.plugin;

/**
 * 描述： 启动类型
 */
public enum LaunchType {
    TYPE_VS_APP,
    TYPE_VS_FLOAT,
    TYPE_FLOATING,
    TYPE_APP
}
