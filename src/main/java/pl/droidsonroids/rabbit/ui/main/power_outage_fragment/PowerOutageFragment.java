/*
 * Screen listing the device's stored power outages, with a text button that pulls more from the
 * device. When the view is created it asks the presenter for the saved list, which comes back
 * through showPowerIssues. A tap on the text asks the presenter to fetch. The presenter shows a
 * progress dialog and later calls appendPowerIssues. The adapter and dialog fields carry state
 * between these callbacks.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.List;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.protocol2.DialogHelper;
import pl.droidsonroids.rabbit.protocol2.DividerItemDecoration;
import pl.droidsonroids.rabbit.model.PowerIssue;

public class PowerOutageFragment extends BaseFragment implements PowerOutageView {

    @Bind(R.id.power_outage_recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.text_view_get_more_registers) TextView mMorePowerIssuesTextView;

    private PowerOutageAdapter adapter;
    private AlertDialog progressDialog;

    @Override
    protected PowerOutagePresenter createPresenter() {
        return new PowerOutagePresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        ((PowerOutagePresenter) presenter).loadPowerIssues();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still showing so it does not outlive the view.
        hideProgressDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.just_disconnect_menu, menu);
    }

    @Override
    public void showPowerIssues(List<PowerIssue> powerIssues) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // appendPowerIssues extends this adapter, so showPowerIssues has to run before any fetched
        // issues arrive.
        adapter = new PowerOutageAdapter(powerIssues);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showProgressDialog(int resTitle) {
        // Kept in the field so hideProgressDialog and onDestroyView can dismiss it.
        progressDialog = DialogHelper.createProgressDialog(getContext(), resTitle);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a repeated hide do nothing.
            progressDialog = null;
        }
    }

    @Override
    public void appendPowerIssues(List<PowerIssue> powerIssues) {
        adapter.addPowerIssues(powerIssues);
        // Once one fetch is appended the button is hidden, so each view can fetch more only once.
        mMorePowerIssuesTextView.setVisibility(View.GONE);
    }

    @OnClick(R.id.text_view_get_more_registers)
    public void onMoreRegistersClicked() {
        ((PowerOutagePresenter) presenter).fetchPowerIssues();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_outage;
    }
}
