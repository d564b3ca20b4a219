/*
 * Drives an add/remove toggle button from an ActionViewViewModel. update stores the added state
 * and redraws the icon, label and selection, and a later click reports onAdd or onRemove to the
 * listener according to that stored state. Subclasses supply only the two label strings.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.ActionViewViewModel;
import com.sydato.android.model.SmartObserver;

public abstract class ActionView implements SmartObserver<ActionViewViewModel>, View.OnClickListener {

    private final TextView text;
    private final ImageView img;
    private final View container;
    private boolean isAdded;
    private Listener listener;

    @Override
    public void onClick(final View v) {
        // isAdded holds the state from the last update that showed the button, so a click before
        // any update counts as not added and goes to onAdd.
        if (isAdded) {
            listener.onRemove(v.getContext());
        } else {
            listener.onAdd(v);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void update(ActionViewViewModel viewModel) {
        // Both conditions must hold. A null added flag or disallowed adding hides the whole button
        // with GONE, so it takes no space in the layout.
        if (viewModel.getAdded() != null && viewModel.getIsAllowAdd()) {
            isAdded = viewModel.getAdded();
            container.setVisibility(View.VISIBLE);
            container.setSelected(isAdded);
            img.setImageResource(isAdded ? R.drawable.attending_check : R.drawable.button_icon_add);
            text.setText(isAdded ? getRemoveString(text.getContext()) : getAddString(text.getContext()));
        } else {
            container.setVisibility(View.GONE);

        }
    }

    public ActionView(View view) {
        this.container = view;
        this.text = ((TextView) view.findViewById(R.id.text));
        this.img = (ImageView) view.findViewById(R.id.buttonIcon);
        view.setOnClickListener(this);
    }

    protected abstract String getAddString(Context context);

    protected abstract String getRemoveString(Context context);

    public interface Listener {

        void onAdd(final View view);

        void onRemove(Context context);
    }
}
