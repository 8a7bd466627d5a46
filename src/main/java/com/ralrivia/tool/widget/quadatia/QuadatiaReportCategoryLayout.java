/*
 * Labelled picker row: tapping the value text opens a popup under it that holds a tab-style choice
 * list. A pick is passed to the bound listener, closes the popup and copies the picked item's text
 * into the value text. The choice list is inflated once in the constructor and reused. The popup
 * is created on the first show and kept until destroyPopup drops it. bindSelection sets the
 * listener and the initial selection but does not write the value text.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import core.app.base.utils.ScreenUtil;
import app.ui.callback.ItemActionListener;

public class QuadatiaReportCategoryLayout extends LinearLayout{
    public TextView title;
    public TextView valueText;
    public MainTabLayout choiceLayout;
    public ItemActionListener<Integer> itemClickListener;
    public PopupWindow popupWindow;

    public QuadatiaReportCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, so it can be attached later as the popup's content view.
        choiceLayout = (MainTabLayout) LayoutInflater.from(context).inflate(R.layout.dlg_quadatia_category_choice_layout, null);
    }

    public void destroyPopup() {
        this.dismissPopup();
        // Clearing the field makes the next showPopup build a fresh window.
        this.popupWindow = null;
    }

    public void bindSelection(ItemActionListener<Integer> itemClickListener, int current) {
        this.itemClickListener = itemClickListener;
        this.choiceLayout.setSelectView(current);
    }

    private void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    private void showPopup() {
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(this.getContext());
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(true);
            // A background is set so that touches outside the popup dismiss it on older platform
            // versions.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        this.popupWindow.setContentView(this.choiceLayout);

        // Example: with a 200 px value text and a 13 dip margin that converts to 39 px, offsetX is
        // -39. The popup is then 278 px wide and starts 39 px left of the text, so it overhangs
        // the text equally on both sides.
        int offsetX = -ScreenUtil.dip2px(13.0F);
        this.popupWindow.setWidth(this.valueText.getWidth() - 2 * offsetX );

        this.popupWindow.showAsDropDown(this.valueText, offsetX, 0);
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.title = this.findViewById(R.id.dlg_quadatia_report_item_category_title);
        this.valueText = this.findViewById(R.id.dlg_quadatia_report_item_category_value);

        this.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        this.choiceLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer data) {
                // The outer listener runs before the popup closes and before the text changes.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, data);
                }

                // The cast assumes each choice item is a TextView. Otherwise it fails after the
                // popup has already closed, the value text stays unchanged and the error is only
                // logged.
                try {
                    dismissPopup();
                    valueText.setText(((TextView) view).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setTitle(CharSequence value) {
        this.title.setText(value);
    }
}
