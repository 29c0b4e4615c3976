/*
 * Links the fragment's contact_email view to onContactEmailClicked through a debounced click
 * listener when ButterKnife binds it; unbind has nothing to clear because no field is set.
 */
package pl.droidsonroids.rabbit.ui.main.support_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class SupportFragment$$ViewBinder<T extends SupportFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the handler in the error raised when the layout has no view
        // with this id.
        view = (View) finder.findRequiredView(source, R.id.contact_email, "method 'onContactEmailClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContactEmailClicked();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
