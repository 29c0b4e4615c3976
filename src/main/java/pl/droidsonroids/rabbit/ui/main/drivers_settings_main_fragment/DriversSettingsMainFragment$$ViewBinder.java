/*
 * Binds the fragment's four views to its fields and attaches listeners that call back into it.
 * bind looks up each required view by id in the source, casts it to the field's type, stores it on
 * the target and wires listeners; unbind clears the same four fields.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class DriversSettingsMainFragment$$ViewBinder<T extends DriversSettingsMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    // The description names both the field and the handler, so a missing view is reported together
    // with what depends on it.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager' and method 'onPageChanged'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      // Only page selection is forwarded; the scroll callbacks stay empty.
      @Override public void onPageSelected(int arg0) {
        target.onPageChanged();
      }

      @Override public void onPageScrollStateChanged(int arg0) {
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_bottom_button, "field 'mBottomButtonTextView' and method 'onBottomButtonClicked'");
    target.mBottomButtonTextView = finder.castView(view, R.id.text_view_bottom_button, "field 'mBottomButtonTextView'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap starts one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBottomButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_container, "field 'container'");
    target.container = finder.castView(view, R.id.settings_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBottomButtonTextView = null;
    target.container = null;
  }
}
