/*
 * Binds four views from the fragment's layout into DriversSettingsFragment fields and wires two
 * listeners. A page selection in the view pager calls onPageChanged, and a bottom button click
 * calls onBottomButtonClicked. unbind clears the view fields again.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class DriversSettingsFragment$$ViewBinder<T extends pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted string names the
    // field so that error can say which binding failed.
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    // One lookup serves both the mViewPager field and the page-change listener that is set on the
    // same view.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager' and method 'onPageChanged'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Only a page selection reaches the fragment. The scroll callbacks below are left empty.
      @Override
      public void onPageSelected(int position) {
        target.onPageChanged();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_bottom_button, "field 'mBottomButtonTextView' and method 'onBottomButtonClicked'");
    target.mBottomButtonTextView = finder.castView(view, R.id.text_view_bottom_button, "field 'mBottomButtonTextView'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after an accepted
    // one, so a quick double tap sends a single onBottomButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_container, "field 'container'");
    target.container = finder.castView(view, R.id.settings_container, "field 'container'");
  }

  /**
   * Only the four fields are nulled. The listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBottomButtonTextView = null;
    target.container = null;
  }
}
