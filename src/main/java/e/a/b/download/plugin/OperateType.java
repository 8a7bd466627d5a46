/*
 * Five operation kinds; only TYPE_EDIT has its own description.
 */
package e.a.b.download.plugin;

/**
 * 描述： 操作类型
 */
public enum OperateType {
    TYPE_DOWN,
    TYPE_USE,

    TYPE_UPLOAD,
    TYPE_SHARE,
    /**
     * 编辑操作
     */
    TYPE_EDIT
}
