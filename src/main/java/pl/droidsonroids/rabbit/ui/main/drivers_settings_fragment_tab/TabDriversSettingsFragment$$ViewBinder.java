/*
 * Wires the settings tab's layout to TabDriversSettingsFragment through ButterKnife. bind looks up
 * each view by id in source and stores it in the fragment's matching field. For the clickable
 * views it also attaches a listener that calls one fragment handler, and each of those handlers
 * forwards straight to the presenter. So every tap on a correction field, an interval time, a
 * lights icon, a remove icon or the add text becomes one presenter call. bind must run before
 * fragment code reads these fields, and after unbind they are null again.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

/**
 * T is bounded by the fragment type, so the binder can write the fragment's package-private fields
 * and call its public click handlers directly, with no reflection.
 */
public class TabDriversSettingsFragment$$ViewBinder<T extends TabDriversSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup is paired with a description string. If an id is absent from source, the
   * Finder fails with an error quoting that string, so a layout that drops any of these ids fails
   * at bind time instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The anonymous listeners call methods on target and
    // never read view, so overwriting it does not change which handler a listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.edit_text_winter_corrections_off, "field 'mWinterCorrectionsOffEditText' and method 'onWinterCorrectionsOffClicked'");
    // castView converts the found View to the field's declared type. A layout that puts a
    // different widget under this id fails here, and the error names the field.
    target.mWinterCorrectionsOffEditText = finder.castView(view, R.id.edit_text_winter_corrections_off, "field 'mWinterCorrectionsOffEditText'");
    // After a click, this listener ignores further clicks until a runnable it posts to the view
    // re-enables them, so a fast double tap reaches the handler once. The pause covers every view
    // using this listener class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWinterCorrectionsOffClicked();
      }
    });
    // A winter-on click reaches onWinterCorrectionsOnClicked, which calls
    // presenter.onWinterCorrectionsOn. The correction dialog later reads its starting value back
    // from this same field.
    view = finder.findRequiredView(source, R.id.edit_text_winter_corrections_on, "field 'mWinterCorrectionsOnEditText' and method 'onWinterCorrectionsOnClicked'");
    target.mWinterCorrectionsOnEditText = finder.castView(view, R.id.edit_text_winter_corrections_on, "field 'mWinterCorrectionsOnEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWinterCorrectionsOnClicked();
      }
    });
    // The summer fields follow the same pattern; their handlers call
    // presenter.onSummerCorrectionsOff and presenter.onSummerCorrectionsOn.
    view = finder.findRequiredView(source, R.id.edit_text_summer_corrections_off, "field 'mSummerCorrectionsOffEditText' and method 'onSummerCorrectionsOffClicked'");
    target.mSummerCorrectionsOffEditText = finder.castView(view, R.id.edit_text_summer_corrections_off, "field 'mSummerCorrectionsOffEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummerCorrectionsOffClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_summer_corrections_on, "field 'mSummerCorrectionsOnEditText' and method 'onSummerCorrectionsOnClicked'");
    target.mSummerCorrectionsOnEditText = finder.castView(view, R.id.edit_text_summer_corrections_on, "field 'mSummerCorrectionsOnEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummerCorrectionsOnClicked();
      }
    });
    // The four interval rows are bound as fields only, with no listener. The fragment shows or
    // hides them as intervals are added or removed.
    view = finder.findRequiredView(source, R.id.layout_first_item, "field 'mFirstIntervalLinearLayout'");
    target.mFirstIntervalLinearLayout = finder.castView(view, R.id.layout_first_item, "field 'mFirstIntervalLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_second_item, "field 'mSecondIntervalLinearLayout'");
    target.mSecondIntervalLinearLayout = finder.castView(view, R.id.layout_second_item, "field 'mSecondIntervalLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_third_item, "field 'mThirdIntervalLinearLayout'");
    target.mThirdIntervalLinearLayout = finder.castView(view, R.id.layout_third_item, "field 'mThirdIntervalLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_fourth_item, "field 'mFourthIntervalLinearLayout'");
    target.mFourthIntervalLinearLayout = finder.castView(view, R.id.layout_fourth_item, "field 'mFourthIntervalLinearLayout'");
    // Each interval has a from field and a to field. Tapping one reaches an onEdit...Clicked
    // handler that asks the presenter to open the matching start or end picker. The fragment
    // numbers these pickers 1 to 8, from the first row's from field to the fourth row's to field.
    view = finder.findRequiredView(source, R.id.edit_text_first_item_from, "field 'mFirstIntervalFromEditText' and method 'onEditFirstItemFromClicked'");
    target.mFirstIntervalFromEditText = finder.castView(view, R.id.edit_text_first_item_from, "field 'mFirstIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFirstItemFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_first_item_to, "field 'mFirstIntervalToEditText' and method 'onEditFirstItemToClicked'");
    target.mFirstIntervalToEditText = finder.castView(view, R.id.edit_text_first_item_to, "field 'mFirstIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFirstItemToClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_second_item_from, "field 'mSecondIntervalFromEditText' and method 'onEditSecondItemFromClicked'");
    target.mSecondIntervalFromEditText = finder.castView(view, R.id.edit_text_second_item_from, "field 'mSecondIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditSecondItemFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_second_item_to, "field 'mSecondIntervalToEditText' and method 'onEditSecondItemToClicked'");
    target.mSecondIntervalToEditText = finder.castView(view, R.id.edit_text_second_item_to, "field 'mSecondIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditSecondItemToClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_third_item_from, "field 'mThirdIntervalFromEditText' and method 'onEditThirdItemFromClicked'");
    target.mThirdIntervalFromEditText = finder.castView(view, R.id.edit_text_third_item_from, "field 'mThirdIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditThirdItemFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_third_item_to, "field 'mThirdIntervalToEditText' and method 'onEditThirdItemToClicked'");
    target.mThirdIntervalToEditText = finder.castView(view, R.id.edit_text_third_item_to, "field 'mThirdIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditThirdItemToClicked();
      }
    });
    // The fourth row's fields reach openT4StartPicker and openT4EndPicker, which pair with picker
    // numbers 7 and 8 in the fragment.
    view = finder.findRequiredView(source, R.id.edit_text_fourth_item_from, "field 'mFourthIntervalFromEditText' and method 'onEditFourthItemFromClicked'");
    target.mFourthIntervalFromEditText = finder.castView(view, R.id.edit_text_fourth_item_from, "field 'mFourthIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFourthItemFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_fourth_item_to, "field 'mFourthIntervalToEditText' and method 'onEditFourthItemToClicked'");
    target.mFourthIntervalToEditText = finder.castView(view, R.id.edit_text_fourth_item_to, "field 'mFourthIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFourthItemToClicked();
      }
    });
    // Only the first interval has an astronomic icon. Its handler passes the first row's current
    // from and to texts to presenter.setAstronomicT1.
    view = finder.findRequiredView(source, R.id.image_view_first_item_astronomic, "field 'mAstronomicTimeImageView' and method 'onFirstAstronomicClicked'");
    target.mAstronomicTimeImageView = finder.castView(view, R.id.image_view_first_item_astronomic, "field 'mAstronomicTimeImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstAstronomicClicked();
      }
    });
    // All four rows have a lights-on and a lights-off icon. Each pair's handlers call forceOnTn
    // and forceOffTn on the presenter, and the fragment's showTnForceOn and showTnForceOff methods
    // swap the drawables on that same pair.
    view = finder.findRequiredView(source, R.id.image_view_first_item_lights_on, "field 'mFirstItemLightsOnImageView' and method 'onFirstLightsOnClicked'");
    target.mFirstItemLightsOnImageView = finder.castView(view, R.id.image_view_first_item_lights_on, "field 'mFirstItemLightsOnImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstLightsOnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_first_item_lights_off, "field 'mFirstItemLightsOffImageView' and method 'onFirstLightsOffClicked'");
    target.mFirstItemLightsOffImageView = finder.castView(view, R.id.image_view_first_item_lights_off, "field 'mFirstItemLightsOffImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstLightsOffClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_second_item_lights_on, "field 'mSecondItemLightsOnImageView' and method 'onSecondLightsOnClicked'");
    target.mSecondItemLightsOnImageView = finder.castView(view, R.id.image_view_second_item_lights_on, "field 'mSecondItemLightsOnImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondLightsOnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_second_item_lights_off, "field 'mSecondItemLightsOffImageView' and method 'onSecondLightsOffClicked'");
    target.mSecondItemLightsOffImageView = finder.castView(view, R.id.image_view_second_item_lights_off, "field 'mSecondItemLightsOffImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondLightsOffClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_third_item_lights_on, "field 'mThirdItemLightsOnImageView' and method 'onThirdLightsOnClicked'");
    target.mThirdItemLightsOnImageView = finder.castView(view, R.id.image_view_third_item_lights_on, "field 'mThirdItemLightsOnImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLightsOnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_third_item_lights_off, "field 'mThirdItemLightsOffImageView' and method 'onThirdLightsOffClicked'");
    target.mThirdItemLightsOffImageView = finder.castView(view, R.id.image_view_third_item_lights_off, "field 'mThirdItemLightsOffImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLightsOffClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_fourth_item_lights_on, "field 'mFourthItemLightsOnImageView' and method 'onFourthLightsOnClicked'");
    target.mFourthItemLightsOnImageView = finder.castView(view, R.id.image_view_fourth_item_lights_on, "field 'mFourthItemLightsOnImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourthLightsOnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_fourth_item_lights_off, "field 'mFourthItemLightsOffImageView' and method 'onFourthLightsOffClicked'");
    target.mFourthItemLightsOffImageView = finder.castView(view, R.id.image_view_fourth_item_lights_off, "field 'mFourthItemLightsOffImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourthLightsOffClicked();
      }
    });
    // The add text's handler calls presenter.addForceOnToLastInterval. The fragment toggles this
    // view's visibility in showT4Cleared and showIntervalsShifted.
    view = finder.findRequiredView(source, R.id.text_view_add_new_interval, "field 'mAddNewIntervalTextView' and method 'onAddNewIntervalClicked'");
    target.mAddNewIntervalTextView = finder.castView(view, R.id.text_view_add_new_interval, "field 'mAddNewIntervalTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewIntervalClicked();
      }
    });
    // Dividers need no cast because their fields are plain View. There are three, one under each
    // of the first three rows; the fourth row has none, so showT4Interval and showRefresh touch no
    // divider.
    view = finder.findRequiredView(source, R.id.divider_first, "field 'mFirstDivider'");
    target.mFirstDivider = view;
    view = finder.findRequiredView(source, R.id.divider_second, "field 'mSecondDivider'");
    target.mSecondDivider = view;
    view = finder.findRequiredView(source, R.id.divider_third, "field 'mThirdDivider'");
    target.mThirdDivider = view;
    // The remove icons get a listener but no field, so each description names only the method and
    // unbind has nothing to clear for them. The first three call shiftIntervalsFromT1 to
    // shiftIntervalsFromT3 on the presenter, and the fourth calls clearT4.
    view = finder.findRequiredView(source, R.id.image_view_first_item_remove, "method 'onRemoveFirstIntervalClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFirstIntervalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_second_item_remove, "method 'onRemoveSecondIntervalClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveSecondIntervalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_third_item_remove, "method 'onRemoveThirdIntervalClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveThirdIntervalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_fourth_item_remove, "method 'onRemoveFourthIntervalClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFourthIntervalClicked();
      }
    });
  }

  /**
   * Nulls all 29 fields that bind set, so the fragment holds no view references afterwards. The
   * click listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mWinterCorrectionsOffEditText = null;
    target.mWinterCorrectionsOnEditText = null;
    target.mSummerCorrectionsOffEditText = null;
    target.mSummerCorrectionsOnEditText = null;
    target.mFirstIntervalLinearLayout = null;
    target.mSecondIntervalLinearLayout = null;
    target.mThirdIntervalLinearLayout = null;
    target.mFourthIntervalLinearLayout = null;
    target.mFirstIntervalFromEditText = null;
    target.mFirstIntervalToEditText = null;
    target.mSecondIntervalFromEditText = null;
    target.mSecondIntervalToEditText = null;
    target.mThirdIntervalFromEditText = null;
    target.mThirdIntervalToEditText = null;
    target.mFourthIntervalFromEditText = null;
    target.mFourthIntervalToEditText = null;
    target.mAstronomicTimeImageView = null;
    target.mFirstItemLightsOnImageView = null;
    target.mFirstItemLightsOffImageView = null;
    target.mSecondItemLightsOnImageView = null;
    target.mSecondItemLightsOffImageView = null;
    target.mThirdItemLightsOnImageView = null;
    target.mThirdItemLightsOffImageView = null;
    target.mFourthItemLightsOnImageView = null;
    target.mFourthItemLightsOffImageView = null;
    target.mAddNewIntervalTextView = null;
    target.mFirstDivider = null;
    target.mSecondDivider = null;
    target.mThirdDivider = null;
  }
}
