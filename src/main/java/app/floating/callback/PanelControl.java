/*
 * Lets callers set a panel's visibility and reset the panel.
 */
package app.floating.callback;

public interface PanelControl {

    /**
     * 设置视图的显示状态
     */
    void setVisibility(int visibility);

    void reset();
}
