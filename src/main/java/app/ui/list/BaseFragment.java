package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import lib.presenter.BasePresenter;

/**
 * A page with a presenter. The presenter's class is the type argument given for P by the concrete
 * page (a plain BasePresenter for pages that give none). The page is the presenter's view, and the
 * page's lifecycle drives the presenter's hooks.
 */
public abstract class BaseFragment<P extends BasePresenter> extends HeaderFragment {

    public P presenter;
    /**
     * Set on the first resume, when the presenter gets onFirstShow().
     */
    public boolean shown;

    /**
     * Creates and binds the presenter and hands it the arguments (an empty Bundle when there are
     * none). Does nothing once the presenter exists, so it may be called before the page is added.
     */
    @SuppressWarnings("unchecked")
    public void initPresenter() {
        if (presenter != null) {
            return;
        }
        presenter = createPresenter();
        presenter.view = this;
        presenter.presenter = this;
        presenter.activity = activity;
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        presenter.arguments = arguments;
        presenter.onCreate(arguments);
        presenter.parseArguments(arguments);
        presenter.initData(arguments);
    }

    @SuppressWarnings("unchecked")
    public P createPresenter() {
        Class<?> type = getPresenterClass();
        try {
            return (P) type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create presenter " + type.getName(), e);
        }
    }

    /**
     * Follows the generic superclasses from the page class up to BaseFragment and returns what P
     * stands for; an unbound P gives its bound.
     */
    public Class<?> getPresenterClass() {
        Map<TypeVariable<?>, Type> arguments = new HashMap<>();
        Class<?> type = getClass();
        while (type != BaseFragment.class) {
            Class<?> superclass = type.getSuperclass();
            Type generic = type.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                Type[] actual = ((ParameterizedType) generic).getActualTypeArguments();
                TypeVariable<?>[] variables = superclass.getTypeParameters();
                for (int i = 0; i < actual.length; i++) {
                    Type argument = actual[i];
                    if (arguments.containsKey(argument)) {
                        argument = arguments.get(argument);
                    }
                    arguments.put(variables[i], argument);
                }
            }
            type = superclass;
        }
        Type result = arguments.get(BaseFragment.class.getTypeParameters()[0]);
        if (result == null) {
            result = BaseFragment.class.getTypeParameters()[0];
        }
        while (result instanceof TypeVariable) {
            result = ((TypeVariable<?>) result).getBounds()[0];
        }
        if (result instanceof ParameterizedType) {
            result = ((ParameterizedType) result).getRawType();
        }
        return (Class<?>) result;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initPresenter();
        presenter.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
        presenter.registerEventBus();
    }

    /**
     * A page that does not load by itself leaves its start-up request to the presenter, when the
     * presenter loads by itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!isAutoLoad() && presenter.isAutoLoad()) {
            presenter.loadData();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            presenter.onFirstShow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
        presenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
        initPresenter();
        super.initData();
    }

    /**
     * Reloads the presenter's data from the start.
     */
    @Override
    public void loadData() {
        presenter.refresh();
    }
}
