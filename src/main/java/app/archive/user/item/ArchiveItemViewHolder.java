package app.archive.user.item;

/**
 * One archive row as the list listeners see it (archive.user.item.ArchiveViewHolder): the row can
 * be asked to show its archive's current state again.
 */
public interface ArchiveItemViewHolder {

    /**
     * Re-reads the row's archive and updates its texts and button states.
     */
    void refreshViews();
}
