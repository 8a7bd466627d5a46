package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.modules.base.dialog.LoadingDialog;
import app.modules.base.helper.DialogManager;
import app.ui.callback.FragmentProvider;
import base.mvp.view.CameraPhotoView;
import base.mvp.view.PagerListener;
import core.callback.FragmentCreator;

/**
 * Base of every page of the app. The page inflates getLayoutResId(), hands the root to
 * onViewCreated(LayoutInflater, View) and shows contentView, which onViewCreated may replace with
 * a wrapper. Then initData() runs and, for auto-loading pages, onStartPage().
 */
public abstract class ServiceComponent extends Fragment implements CameraPhotoView {

    public Activity activity;
    /**
     * The view the fragment shows. Set to the inflated root before onViewCreated, which may put a
     * wrapper in its place.
     */
    public View contentView;
    public LayoutInflater inflater;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between the end of onViewCreated and onDestroyView.
     */
    public boolean viewCreated;
    /**
     * Set by markDirty(): data changed while there was no view to show it.
     */
    public boolean dirty;

    /**
     * Shows one page of a set in containerId of host: current, or a new page from creator when
     * current is null. The page is added the first time, shown, and the others are hidden (null
     * entries are skipped). Returns the shown page, to be passed back as current next time.
     */
    public static ServiceComponent replaceFragment(Activity activity, Fragment host, int containerId, FragmentCreator creator, ServiceComponent current, ServiceComponent... others) {
        ServiceComponent page = current != null ? current : creator.create();
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        if (!page.isAdded()) {
            transaction.add(containerId, page);
        }
        transaction.show(page);
        for (ServiceComponent other : others) {
            if (other != null) {
                transaction.hide(other);
            }
        }
        commitTransaction(transaction);
        return page;
    }

    public static ServiceComponent switchFragment(Activity activity, Fragment host, int containerId, FragmentProvider provider, ServiceComponent current, ServiceComponent... others) {
        return replaceFragment(activity, host, containerId, provider, current, others);
    }

    /**
     * Commits without the saved-state check, so a page switch after onSaveInstanceState does not
     * throw.
     */
    public static void commitTransaction(FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        int layoutId = getLayoutResId();
        // Pages without a layout of their own (sign-in, permission pages) get an empty view.
        contentView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        onViewCreated(inflater, contentView);
        viewCreated = true;
        // The new view shows the current data.
        dirty = false;
        initData();
        if (isAutoLoad()) {
            onStartPage();
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        contentView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    public int getLayoutRes() {
        return 0;
    }

    /**
     * The layout that is inflated; pages override either this or getLayoutRes().
     */
    public int getLayoutResId() {
        return getLayoutRes();
    }

    /**
     * Binds the inflated root. Runs before the page starts loading.
     */
    public void onViewCreated(LayoutInflater inflater, View root) {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * Starts (or restarts) the page: loading state, data request, then onPageStart(). Runs once
     * the view exists when isAutoLoad() is true, and again on retry.
     */
    public void onStartPage() {
        showLoading();
        loadData();
        onPageStart();
    }

    public void onPageStart() {
    }

    /**
     * Reads the page's data from its arguments. Runs after onViewCreated.
     */
    public void initData() {
        // A host may call this before the view exists; creating the view calls it again.
        if (viewCreated) {
            onInitData();
        }
    }

    public void onInitData() {
    }

    /**
     * Requests the page's data.
     */
    public void loadData() {
    }

    /**
     * False for pages that start loading only on a user action.
     */
    public boolean isAutoLoad() {
        return true;
    }

    /**
     * True when the host must ignore the back key while this page is shown.
     */
    public boolean isBackInterceptEnabled() {
        return false;
    }

    /**
     * Runs on every resume.
     */
    public void onFragmentResume() {
    }

    /**
     * Back key on this page: closes it.
     */
    public void onBack() {
        finish();
    }

    public boolean hasPendingData() {
        return dirty;
    }

    public void markDirty() {
        dirty = true;
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void updateView() {
        if (contentView != null) {
            contentView.invalidate();
        }
    }

    /**
     * Loading is over. A pager page then builds its pages (PagerListener.setupPages).
     */
    @Override
    public void onLoadFinished() {
        hideLoading();
        if (this instanceof PagerListener) {
            ((PagerListener) this).setupPages();
        }
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    /**
     * Scrolls the visible child pages to the top; list and pager pages scroll themselves.
     */
    public void scrollToTop() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ServiceComponent && child.isVisible()) {
                ((ServiceComponent) child).scrollToTop();
            }
        }
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Closes the page by finishing its activity.
     */
    public void finish() {
        activity.finish();
    }

    public void finishPage() {
        finish();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Shows a loading dialog; a presenter's hideLoading() closes it.
     */
    public void showLoadingDialog(CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(message.toString());
        DialogManager.getInstance().show(activity, dialog);
    }

    /**
     * The manager for fragments placed inside this page's views.
     */
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    public void addChildFragment(int containerId, Fragment fragment) {
        commitTransaction(getChildFragmentManager().beginTransaction().add(containerId, fragment));
    }

    public void showChildFragment(Fragment fragment) {
        if (fragment != null) {
            commitTransaction(getChildFragmentManager().beginTransaction().show(fragment));
        }
    }

    public void hideChildFragment(Fragment fragment) {
        if (fragment != null) {
            commitTransaction(getChildFragmentManager().beginTransaction().hide(fragment));
        }
    }
}
