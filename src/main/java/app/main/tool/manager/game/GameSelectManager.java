/*
 * Opens a picked resource link as a one-picture preview: selectResource wraps the link's url in a
 * PhotoBean, puts it alone in a list and starts the picture viewer on index 0.
 */
package app.main.tool.manager.game;

import android.app.Activity;

import com.ralrivia.base.bean.community.PhotoBean;

import java.util.ArrayList;

import app.download.model.ResourceLink;
import app.photo.ui.PictureFragment;

/**
 * Opens a resource picked from the game's lists: a map shows as its picture in the picture viewer.
 */
public class GameSelectManager {

    public static volatile GameSelectManager instance;

    public static GameSelectManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first from
        // each building an instance.
        if (instance == null) {
            synchronized (GameSelectManager.class) {
                if (instance == null) {
                    instance = new GameSelectManager();
                }
            }
        }
        return instance;
    }

    public void selectResource(Activity activity, ResourceLink link) {
        PhotoBean photo = new PhotoBean();
        photo.url = link.url;
        ArrayList<PhotoBean> photos = new ArrayList<>();
        photos.add(photo);
        PictureFragment.startPreview(activity, photos, 0);
    }
}
