package app.common.lib.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Finds a view in a root view and sets it up (text style, click listener).
 */
public class ViewBuilder {

    public static class Builder {
        public View rootView;
        public int viewId;
        public int style;
        public View.OnClickListener listener;

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setViewId(int viewId) {
            this.viewId = viewId;
            return this;
        }

        /**
         * A text appearance style applied when the view is a TextView; 0 = none.
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * null leaves the view's click handling as it is.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The view with viewId inside rootView, set up as given.
         */
        public View build() {
            View view = rootView.findViewById(viewId);
            if (style != 0 && view instanceof TextView) {
                ((TextView) view).setTextAppearance(style);
            }
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            return view;
        }
    }
}
