/*
 * Hosts three report forms, for goods, foods and eggs, plus a category selector that shows one
 * form and hides the other two when a category is picked. selectTab records the starting tab and
 * logs an open event. bindViews passes that tab to the category layout and wires the close, cancel
 * and commit buttons. submit sends whichever form is shown to its reporter. dismiss logs a dismiss
 * event for the recorded tab, asks each form to release its picture and has the category layout
 * destroy its popup.
 */
package app.encyclopedia.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportCategoryLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportEggsLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportFoodsLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportGoodsLayout;

import app.buildinfo.dialog.BaseDialog;
import app.tracking.TrackingEvents;
import app.ui.callback.ItemActionListener;
import e.a.b.h.report.EggsReporter;
import e.a.b.h.report.FoodsReporter;
import e.a.b.h.report.GoodsReporter;

public class QuadatiaReportDialog extends BaseDialog {

    /**
     * These values must match the Integer the category layout passes to onItemClick.
     */
    public static final int TAB_GOODS = 0, TAB_FOODS = 1, TAB_EGGS = 2;

    public QuadatiaReportGoodsLayout goodsLayout;
    public QuadatiaReportFoodsLayout foodsLayout;
    public QuadatiaReportEggsLayout eggsLayout;
    public QuadatiaReportCategoryLayout categoryLayout;

    /**
     * Defaults to 0, which is TAB_GOODS. Without a call to selectTab, the goods tab is passed to
     * the selector and a goods dismiss is logged, though no open event is. Category clicks do not
     * update this field.
     */
    public int selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.dlg_quadatia_report;
    }

    public QuadatiaReportDialog(Context context) {
        super(context);
    }

    /**
     * Call this before bindViews runs so the chosen tab reaches the category selector. It returns
     * this so it can be chained after the constructor. A value outside 0 to 2 is stored but logs
     * no event.
     */
    public QuadatiaReportDialog selectTab(int tab) {

        selectedTab = tab;

        if (TAB_GOODS == tab) {
            TrackingEvents.trackGoodsReportOpen();
        } else if (TAB_FOODS == tab) {
            TrackingEvents.trackFoodsReportOpen();
        } else if (TAB_EGGS == tab) {
            TrackingEvents.trackEggsReportOpen();
        }

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (TAB_GOODS == selectedTab) {
            TrackingEvents.trackGoodsReportDismiss();
        } else if (TAB_FOODS == selectedTab) {
            TrackingEvents.trackFoodsReportDismiss();
        } else if (TAB_EGGS == selectedTab) {
            TrackingEvents.trackEggsReportDismiss();
        }

        // The null checks cover a dismiss that happens before bindViews has assigned the layouts.
        if (null != categoryLayout) {
            categoryLayout.destroyPopup();
        }

        if (null != goodsLayout) {
            goodsLayout.releasePic();
        }

        if (null != foodsLayout) {
            foodsLayout.releasePic();
        }

        if (null != eggsLayout) {
            eggsLayout.releasePic();
        }
    }

    @Override
    public void bindViews(View view) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window interact with the input method,
        // so a focused field can bring up the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        goodsLayout = findViewById(R.id.dlg_quadatia_report_goods);
        foodsLayout = findViewById(R.id.dlg_quadatia_report_foods);
        eggsLayout = findViewById(R.id.tk_dlg_quadatia_report_eggs);

        categoryLayout = findViewById(R.id.dlg_quadatia_report_category);
        categoryLayout.setTitle(R.string.quadatia_report_category);
        categoryLayout.bindSelection(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View view, int pos, Integer obj) {

                // obj is unboxed for each comparison, so a null obj would throw. A value that
                // matches no constant leaves visibility unchanged.
                if (obj == TAB_GOODS) {

                    showExclusive(goodsLayout, foodsLayout, eggsLayout);

                } else if (TAB_FOODS == obj) {

                    showExclusive(foodsLayout, goodsLayout, eggsLayout);

                } else if (TAB_EGGS == obj) {

                    showExclusive(eggsLayout, goodsLayout, foodsLayout);
                }
            }
        }, selectedTab);

        view.findViewById(R.id.dlg_quadatia_report_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindCancel(R.id.dlg_quadatia_report_cancel);
        bindCommit(R.id.dlg_quadatia_report_commit);
    }

    @Override
    public void submit(View view) {
        // isShown is true only if the view and all its ancestors are visible and attached. Forms
        // are checked in goods, foods, eggs order, and if none is shown, nothing is submitted.
        if (goodsLayout.isShown()) {
            TrackingEvents.trackGoodsReportCommit();
            GoodsReporter.getInstance().submitGoodsReport(context, goodsLayout);
        } else if (foodsLayout.isShown()) {
            TrackingEvents.trackFoodsReportCommit();
            FoodsReporter.getInstance().submitFoodsReport(context, foodsLayout);
        } else if (eggsLayout.isShown()) {
            TrackingEvents.trackEggsReportCommit();
            EggsReporter.getInstance().submitEggsReport(context, eggsLayout);
        }
    }

    // Shows the first view and hides all the others.
    private void showExclusive(View top, View... others) {
        top.setVisibility(View.VISIBLE);
        for (View v : others) {
            v.setVisibility(View.GONE);
        }
    }
}
