/*
 * Opens InitActivity from an external entry and then closes itself at once, so this page shows
 * nothing of its own. openFragment opens it through ActivityNavigator with the no-title
 * translucent extras.
 */
package e.a.b.g.outstart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import base.mvp.view.CameraPhotoView;
import com.ralrivia.tool.activity.InitActivity;

/**
 * 描述： 外部启动Fragment
 */
public class OutStartFragment extends AppFragment implements CameraPhotoView {
    @Override
    public void onViewCreated(LayoutInflater inflater, View parent) {
        super.onViewCreated(inflater, parent);
        // InitActivity is started before finish(), while this page's activity is still running.
        InitActivity.start(activity);
        finish();
    }

    @Override
    public String getPageName() {
        return "OutStartFragment";
    }

    public static void openFragment(Context context){
        Intent intent = new Intent();
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        ActivityNavigator.start(context, OutStartFragment.class, intent);
    }
}
