/*
 * Shows a device's two output settings as tabs and acts as the view for a presenter, which it
 * calls on lifecycle, menu, page and click events. Outputs come back through showOutputs. The
 * bottom button sends the current tab's output. The save item opens a name dialog whose text the
 * presenter checks and answers with an error or a dismiss call. Dialog and menu references are
 * kept in fields so later calls and onDestroyView can reach them.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab.DriversSettingsPagerAdapter;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.InfoSnackbar;

public class DriversSettingsMainFragment extends BaseFragment implements DriversSettingsMainView {

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.text_view_bottom_button)
    TextView mBottomButtonTextView;
    @Bind(R.id.settings_container)
    CoordinatorLayout container;

    /**
     * Set by showNameDialog; the error and dismiss methods use it, so they need a prior
     * showNameDialog call.
     */
    private AlertDialog nameDialog;
    /**
     * Non-null only while a progress dialog is up; hideSendingProgress resets it, so repeated
     * hides do nothing.
     */
    private AlertDialog sendingDialog;
    private EditText nameEditText;

    /**
     * Stored in onCreateOptionsMenu; the posted showSaveItem and showDisconnectItem read it, so
     * the menu must exist first.
     */
    private Menu optionsMenu;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drivers_settings;
    }

    @Override
    protected DriversSettingsMainPresenter createPresenter() {
        return new DriversSettingsMainPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((DriversSettingsMainPresenter) presenter).loadOutputs();

        // Requesting a menu leads to onCreateOptionsMenu, which tells the presenter.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closing the dialogs here keeps them from outliving the view. The sending dialog goes
        // through hideSendingProgress, which also covers the null case.
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        hideSendingProgress();
    }

    @Override
    public void showOutputs(DualRabbitOutputs dualOutputs) {
        DriversSettingsPagerAdapter mDriversSettingsPagerAdapter = new DriversSettingsPagerAdapter(getChildFragmentManager(), dualOutputs);
        mViewPager.setAdapter(mDriversSettingsPagerAdapter);
        // Keeps pages up to two positions from the current one alive, so moving between tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.getCurrentItem();
        // Tabs are built from the adapter just set, so this must follow setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void updateBottomButton() {
        // The label is 1-based: item 0 shows output 1, and item 1 shows output 2.
        mBottomButtonTextView.setText(getString(R.string.SEND_SETTINGS_FOR_OUTPUT,
                mViewPager.getCurrentItem() + 1));
    }

    @Override
    public void showNameDialog() {
        nameDialog = DialogHelper.showNameDialog(getContext(), R.string.ENTER_NAME);
        // Setting the positive button's own listener replaces its default closing, so a rejected
        // name leaves the dialog open until dismissNameDialog runs.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onNameDialogConfirmed);
        nameEditText = (EditText) nameDialog.findViewById(R.id.edit_text_settings_name);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error left by a previous rejected confirm.
                nameEditText.setError(null);
            }
        });
    }

    /**
     * Passes the raw text; trimming and all checks happen in the presenter.
     */
    private void onNameDialogConfirmed(View view) {
        ((DriversSettingsMainPresenter) presenter).saveSettingsName(nameEditText.getText().toString());
    }

    @Override
    public void showNameEmptyError() {
        nameEditText.setError(getString(R.string.NAME_CANNOT_BE_EMPTY));
    }

    @Override
    public void showNameTooShortError() {
        nameEditText.setError(getString(R.string.NAME_TOO_SHORT));
    }

    @Override
    public void showNameInUseError() {
        nameEditText.setError(getString(R.string.ALREADY_IN_USE));
    }

    @Override
    public void dismissNameDialog() {
        nameDialog.dismiss();
    }

    @Override
    public void showSendingProgress() {
        sendingDialog = DialogHelper.createProgressDialog(getContext(), R.string.SENDING);
        sendingDialog.show();
    }

    @Override
    public void hideSendingProgress() {
        if (sendingDialog != null) {
            sendingDialog.dismiss();
            sendingDialog = null;
        }
    }

    @Override
    public void showSaveSuccess() {
        InfoSnackbar.makeSuccess(container, getString(R.string.DB_SAVE_SUCCESSFULY)).animateIn();
    }

    @Override
    public void showSaveError() {
        InfoSnackbar.makeInfo(container, getString(R.string.ERROR_SAVING)).animateIn();
    }

    @Override
    public void showSendSuccess() {
        InfoSnackbar.makeSuccess(container, getString(R.string.SUCCESSFULLY_SEND)).animateIn();
    }

    @Override
    public void showSaveItemAsync() {
        // Posting to the main looper lets the presenter call this from any thread. It also defers
        // the change until the current main-thread task, such as the menu inflation that led here,
        // has finished.
        new Handler(Looper.getMainLooper()).post(this::showSaveItem);
    }

    private void showSaveItem() {
        optionsMenu.findItem(R.id.save).setVisible(true);
    }

    @Override
    public void showDisconnectItemAsync() {
        new Handler(Looper.getMainLooper()).post(this::showDisconnectItem);
    }

    private void showDisconnectItem() {
        optionsMenu.findItem(R.id.disconnect).setVisible(true);
    }

    @Override
    public void showHelpDialog() {
        DialogHelper.showHelpDialog(getContext(), R.string.DRIVERS_SETTINGS_MAIN_HELP);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Stored before the presenter is told, because the tasks it posts look items up in this
        // menu.
        optionsMenu = menu;
        inflater.inflate(R.menu.fragment_driver_settings_menu, menu);
        ((DriversSettingsMainPresenter) presenter).onMenuInflated();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((DriversSettingsMainPresenter) presenter).onMenuItemSelected(item.getItemId());
        // The presenter's method returns nothing, so the result always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the 0-based index of the visible tab; the presenter maps 0 to Q1 and any other index
     * to Q2.
     */
    @OnClick(R.id.text_view_bottom_button)
    public void onBottomButtonClicked() {
        ((DriversSettingsMainPresenter) presenter).sendSettingsForOutput(mViewPager.getCurrentItem());
    }

    /**
     * Keeps the label in step with the selected tab, using the same text as updateBottomButton.
     */
    @OnPageChange(R.id.viewpager)
    public void onPageChanged() {
        mBottomButtonTextView.setText(getString(R.string.SEND_SETTINGS_FOR_OUTPUT,
                mViewPager.getCurrentItem() + 1));
    }
}
