/*
 * Holds the single text view of the bottom row, shows an item's name in it and forwards taps to a
 * Triggerable handler.
 */
package floating.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.floating.callback.Triggerable;
import app.archive.data.ArchiveItem;

public class FloatingBottomHolder extends BaseViewHolder<ArchiveItem> {

    public TextView bottomText;
    public Triggerable clickHandler;

    public FloatingBottomHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        bottomText = itemView.findViewById(R.id.tk_floating_bottom);
        // The listener is attached once and reads clickHandler at tap time, so a handler set after
        // construction still takes effect; with no handler the tap is ignored.
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickHandler != null) {
                    clickHandler.onTrigger();
                }
            }
        });
    }

    @Override
    public void bind(ArchiveItem item, int position) {
        super.bind(item, position);
        bottomText.setText(item.name);
        // Clickability follows item.hidden: taps reach the listener only while hidden is true, and
        // a row bound with hidden false ignores them.
        bottomText.setClickable(item.hidden);
    }

    /**
     * Returns this so creation and wiring can be chained.
     */
    public FloatingBottomHolder setClickHandler(Triggerable clickHandler) {
        this.clickHandler = clickHandler;
        return this;
    }
}
