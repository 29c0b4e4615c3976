/*
 * Screen listing saved driver settings, built on BaseFragment with a
 * DriversSettingsSetPresenterImpl as its presenter. Once the view exists, it asks the presenter to
 * load the settings; the presenter calls back showDrivers and, for an empty list, also
 * showEmptyState. The options menu holds a disconnect item whose visibility follows the
 * presenter's connection state. Tapping the floating action button hands control to the
 * presenter's addDriversSettings.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.List;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;
import pl.droidsonroids.rabbit.protocol2.DividerItemDecoration;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

public class DriversSettingsSetFragment extends BaseFragment implements DriversSettingsSetView {

    /**
     * Kept from onCreateOptionsMenu so setDisconnectItemVisible can reach the disconnect item
     * later; null until the menu has been created.
     */
    private Menu menu;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.linear_layout_empty_state)
    LinearLayout mEmptyStateLinearLayout;

    /**
     * createPresenter delegates here, so overriding this method changes which presenter the
     * fragment uses.
     */
    protected DriversSettingsSetPresenter newPresenter() {
        return new DriversSettingsSetPresenterImpl();
    }

    public DriversSettingsSetFragment() {}

    @Override public int getLayoutId() {
        return R.layout.fragment_drivers_settings_set;
    }

    @Override protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this flag the system would not call onCreateOptionsMenu for this fragment, and
        // the disconnect item would never appear.
        setHasOptionsMenu(true);
        ((DriversSettingsSetPresenter) presenter).loadDriversSettings();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.just_disconnect_menu, menu);
        this.menu = menu;
        // The item's initial visibility is read from the presenter each time the menu is built;
        // later changes arrive through setDisconnectItemVisible.
        setDisconnectItemVisible(((DriversSettingsSetPresenter) presenter).isConnected());
    }

    @Override
    public void setDisconnectItemVisible(boolean visible) {
        menu.findItem(R.id.disconnect).setVisible(visible);

    }

    @OnClick(R.id.floating_action_button) public void onFabClicked() {
        ((DriversSettingsSetPresenter) presenter).addDriversSettings();
    }

    @Override
    public void showDrivers(List<DriversSettings> drivers) {
        DriversSettingsAdapter adapter = new DriversSettingsAdapter(drivers);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The empty-state layout is hidden here and shown again by showEmptyState, which follows
        // showDrivers when the list is empty. INVISIBLE keeps its layout space.
        mEmptyStateLinearLayout.setVisibility(View.INVISIBLE);
    }

    @Override public void showEmptyState() {
        mEmptyStateLinearLayout.setVisibility(View.VISIBLE);
    }

}
