/*
 * Screen for editing a set of driver settings for two outputs, shown as view-pager tabs, acting as
 * the view for a DriversSettingsPresenter. The settings passed in the arguments reach the
 * presenter in onViewCreated, and the presenter answers through the show and hide methods here.
 * User actions are forwarded to the presenter, which replies with field errors, dialogs, snackbars
 * and label changes; these come from the bottom button, the name dialog, menu items and remove
 * confirmation. nameDialog and nameEditText are shared by the create and rename dialogs. The menu
 * methods rely on optionsMenu having been set in onCreateOptionsMenu.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.database.DriversSettings;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab.DriversSettingsPagerAdapter;

public class DriversSettingsFragment extends BaseFragment implements DriversSettingsView {

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;

    @Bind(R.id.text_view_bottom_button)
    TextView mBottomButtonTextView;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.settings_container)
    CoordinatorLayout container;

    private EditText nameEditText;


    private AlertDialog progressDialog;
    private Menu optionsMenu;
    private AlertDialog nameDialog;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Hook for subclasses to supply another presenter, since createPresenter only delegates here.
     */
    protected DriversSettingsPresenter buildPresenter() {
        return new DriversSettingsPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drivers_settings;
    }

    /**
     * A null driversSettings is still stored, so the arguments exist and onViewCreated passes null
     * to setSettings. The presenter then starts new, unsaved settings.
     */
    public static DriversSettingsFragment newInstance(DriversSettings driversSettings) {
        DriversSettingsFragment fragment = new DriversSettingsFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onViewCreated.
        args.putSerializable("DUAL_RABBITS_OUTPUTS",driversSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When getArguments() is null, setSettings is never called, so the presenter keeps its constructor
        // defaults and showOutputs is not called.
        if (getArguments() != null) {
            ((DriversSettingsPresenter) presenter).setSettings((DriversSettings) getArguments().getSerializable("DUAL_RABBITS_OUTPUTS"));
        }
        // Enabling the menu after setSettings means onCreateOptionsMenu calls updateMenu once the
        // presenter's state is already chosen.
        setHasOptionsMenu(true);
    }

    /**
     * Both dialogs are closed here so neither stays on screen once the fragment's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nameDialog != null && nameDialog.isShowing())
            nameDialog.dismiss();
        hideProgressDialog();
    }

    @Override
    public void showOutputs(DualRabbitOutputs outputs) {

        // A new adapter is built on every call, replacing any earlier pages.
        DriversSettingsPagerAdapter adapter = new DriversSettingsPagerAdapter(getChildFragmentManager(), outputs);
        mViewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so swiping between output
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        int position = mViewPager.getCurrentItem();

        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void showSaveButton() {
        mBottomButtonTextView.setText(R.string.SAVE_SETTINGS);
    }

    @Override
    public void showSendButton() {
        // Tab indexes start at 0 but the label counts from 1, so page 0 reads as output 1.
        mBottomButtonTextView.setText(getString(R.string.SEND_SETTINGS_FOR_OUTPUT, mViewPager.getCurrentItem() + 1));
    }

    @Override
    public void showEnterNameDialog() {
        nameDialog = DialogHelper.showNameDialog(getContext(), R.string.ENTER_NAME);
        // Setting the listener on the button itself replaces the dialog's own dismiss-on-click.
        // The dialog stays open until the presenter calls dismissNameDialog for a valid name.
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onNameConfirmed);
        nameEditText = ((EditText) nameDialog.findViewById(R.id.edit_text_settings_name));
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any error shown on the field is cleared as soon as the user edits the text.
                nameEditText.setError(null);
            }
        });
    }

    /**
     * The raw text is passed on; the presenter trims it and runs the name checks.
     */
    private void onNameConfirmed(View view) {
        ((DriversSettingsPresenter) presenter).createSettings(nameEditText.getText().toString());
    }

    @Override
    public void showNameCannotBeEmptyError() {
        nameEditText.setError(getString(R.string.NAME_CANNOT_BE_EMPTY));
    }

    /**
     * The current page index doubles as the output index. In the presenter, 0 selects Q1 and any
     * other value selects Q2.
     */
    @OnClick(R.id.text_view_bottom_button)
    public void onBottomButtonClicked() {
        ((DriversSettingsPresenter) presenter).sendSettingsForOutput(mViewPager.getCurrentItem());
    }

    @Override
    public void showSendingLabel() {
        // The text matches showSendButton's label but swaps in with the slide animation.
        animateBottomButtonText(getString(R.string.SEND_SETTINGS_FOR_OUTPUT, mViewPager.getCurrentItem() + 1));
    }

    @Override
    public void showHelp() {
        DialogHelper.showHelpDialog(getContext(), R.string.DRIVERS_SETTINGS_HELP);
    }

    /**
     * post defers the animation until the view has been laid out, so the measured height used as
     * the slide distance is not zero.
     */
    public void animateBottomButtonText(String newText) {
        mBottomButtonTextView.post(() -> {
            animateBottomButtonOut(newText);
        });
    }

    /**
     * Slides the button down by its own height over 500 ms, then swapBottomButtonText slides it
     * back. For example, a 48-pixel button moves +48 and then -48, ending where it started.
     */
    private void animateBottomButtonOut(String newText) {
        float deltaY = mBottomButtonTextView.getMeasuredHeight();
        mBottomButtonTextView.animate()
                .yBy(deltaY)
                .setDuration(500)
                .withEndAction(() -> swapBottomButtonText(newText, deltaY))
                .start();
    }

    private void swapBottomButtonText(String newText, float originYValue) {
        mBottomButtonTextView.setText(newText);
        mBottomButtonTextView.animate()
                .yBy(-originYValue)
                .setDuration(500)
                .start();
    }

    /**
     * Called through the pager listener. The label for the new page depends on whether the
     * presenter has saved the settings yet.
     */
    @OnPageChange(R.id.viewpager)
    public void onPageChanged() {
        if (((DriversSettingsPresenter) presenter).isSettingsSaved()) {
            mBottomButtonTextView.setText(getString(R.string.SEND_SETTINGS_FOR_OUTPUT, mViewPager.getCurrentItem() + 1));
        } else {
            mBottomButtonTextView.setText(getString(R.string.SAVE_SETTINGS));
        }

    }

    @Override
    public void dismissNameDialog() {
        // Closes whichever of the create or rename dialogs was opened last, since both are kept in
        // this field.
        nameDialog.dismiss();
    }

    @Override
    public void showNameTooShortError() {
        nameEditText.setError(getString(R.string.NAME_TOO_SHORT));
    }

    /**
     * Needs optionsMenu to have been set by onCreateOptionsMenu.
     */
    private void showDisconnectItem() {
        optionsMenu.findItem(R.id.disconnect).setVisible(true);
    }

    @Override
    public void showDisconnectAction() {
        // Posting to the main looper applies the menu change on the UI thread, whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(this::showDisconnectItem);
    }

    @Override
    public void showSaveError() {
        InfoSnackbar.makeInfo(container, getString(R.string.ERROR_SAVING)).animateIn();
    }

    @Override
    public void showSaveSuccess() {
        InfoSnackbar.makeSuccess(container, getString(R.string.SUCCESSFULLY_SEND)).animateIn();
    }

    @Override
    public void showNameInUseError() {
        nameEditText.setError(getString(R.string.ALREADY_IN_USE));
    }

    @Override
    public void showProgressDialog() {
        // Each call creates and shows a new dialog and keeps only the latest one in
        // progressDialog.
        progressDialog = DialogHelper.createProgressDialog(getContext(), R.string.SENDING);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The null check and reset make repeated hides harmless, including the one in
        // onDestroyView.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showEditMenuItems() {
        optionsMenu.findItem(R.id.remove).setVisible(true);
        optionsMenu.findItem(R.id.rename).setVisible(true);
    }

    @Override
    public void showRemoveConfirmation() {
        // The null negative listener means NO just closes the dialog. Only YES reaches the
        // presenter.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setTitle(R.string.REMOVAL).setMessage(R.string.REMOVAL_QUESTION)
                .setNegativeButton(R.string.NO, null)
                .setPositiveButton(R.string.YES, this::onRemoveConfirmed)
                .create()
                .show();
    }

    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        ((DriversSettingsPresenter) presenter).removeSettings();
    }

    /**
     * Disconnecting hides both the bottom button and the disconnect menu item.
     */
    @Override
    public void onDisconnected() {
        hideBottomButton();
        optionsMenu.findItem(R.id.disconnect).setVisible(false);
    }

    @Override
    public void hideBottomButton() {
        mBottomButtonTextView.setVisibility(View.GONE);
    }

    /**
     * Unlike the create dialog, this one is prefilled with the current name, with the cursor at
     * its end.
     */
    @Override
    public void showRenameDialog() {
        nameDialog = DialogHelper.showNameDialog(getContext(), R.string.ENTER_NAME);
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onRenameConfirmed);
        nameEditText = ((EditText) nameDialog.findViewById(R.id.edit_text_settings_name));
        nameEditText.setText(((DriversSettingsPresenter) presenter).getSettingsName());
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.setOnFocusChangeListener(this::onNameFocusChanged);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nameEditText.setError(null);
            }
        });
    }

    private void onRenameConfirmed(View view) {
        ((DriversSettingsPresenter) presenter).renameSettings(nameEditText.getText().toString());
    }

    /**
     * When the name field gains focus, the dialog window is told to keep the soft keyboard shown.
     */
    private void onNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before updateMenu runs, because that call can reach showEditMenuItems
        // and showDisconnectItem, which look items up in it.
        optionsMenu = menu;
        inflater.inflate(R.menu.fragment_driver_settings_menu, menu);
        ((DriversSettingsPresenter) presenter).updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((DriversSettingsPresenter) presenter).onMenuItemClicked(item.getItemId());
        // Every item id is forwarded, including ones the presenter ignores, and the superclass
        // result is still returned.
        return super.onOptionsItemSelected(item);
    }
}
