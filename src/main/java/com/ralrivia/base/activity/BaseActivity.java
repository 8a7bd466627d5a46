package com.ralrivia.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrivia.toca.R;

import app.ui.list.ServiceComponent;

/**
 * Hosts one page. ActivityNavigator puts the page's class in the intent; the page gets the
 * intent's extras as its arguments ("has_title" and "f_title" for its toolbar) and fills the
 * screen. Subclasses started without a page class (InitActivity) set up their own page.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Intent extra with the class name of the page to host.
     */
    public static final String EXTRA_FRAGMENT = "fragment_class";

    /**
     * The page this activity shows.
     */
    public ServiceComponent currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra(EXTRA_FRAGMENT);
        if (fragmentName == null) {
            return;
        }
        setContentView(R.layout.layout_frame);
        String title = intent.getStringExtra("f_title");
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            // After a restart the fragment manager has put the page back already.
            currentFragment = (ServiceComponent) getSupportFragmentManager().findFragmentById(R.id.layout_frame);
            return;
        }
        currentFragment = (ServiceComponent) getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentName);
        currentFragment.setArguments(intent.getExtras());
        currentFragment.initData();
        ServiceComponent.commitTransaction(getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_frame, currentFragment));
    }

    /**
     * The back key goes to the page: ignored while the page intercepts it, else the page closes.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null) {
            super.onBackPressed();
        } else if (!currentFragment.isBackInterceptEnabled()) {
            currentFragment.onBack();
        }
    }

    /**
     * Pages start activities through the activity as well (LoginFragment's market login), so
     * those results are passed on to the page. Requests the page made itself carry codes above
     * 16 bits and have already reached it through the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null && (requestCode & 0xffff0000) == 0) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
