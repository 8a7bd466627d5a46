/*
 * Same tabbed pager, but the tabs and tracking use the top-list action name.
 */
package app.archive;

public class ArchiveTopListFragment extends ArchiveNewFragment {

    @Override
    public String getActionName(){
        return "v4.archiveShare.topList";
    }
}
