/*
 * Fills MainActivity's seven view fields from its inflated layout and clears them again. bind must
 * run before any of those fields is read, and unbind leaves every one of them null.
 */
package pl.droidsonroids.rabbit.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is missing from the
   * layout. castView checks the found view against the field's type. mToolbarShadow is a plain
   * View, so it is assigned without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.navigation_view, "field 'mNavigationView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer_layout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.image_view_connection_status, "field 'mConnectionIcon'");
    target.mConnectionIcon = finder.castView(view, R.id.image_view_connection_status, "field 'mConnectionIcon'");
    view = finder.findRequiredView(source, R.id.text_view_connection_status, "field 'mConnectionTextView'");
    target.mConnectionTextView = finder.castView(view, R.id.text_view_connection_status, "field 'mConnectionTextView'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mToolbarShadow = view;
  }

  /**
   * Nulls exactly the fields set in bind, so the activity no longer holds references to views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mNavigationView = null;
    target.mDrawer = null;
    target.mConnectionIcon = null;
    target.mConnectionTextView = null;
    target.mAppBarLayout = null;
    target.mToolbarShadow = null;
  }
}
