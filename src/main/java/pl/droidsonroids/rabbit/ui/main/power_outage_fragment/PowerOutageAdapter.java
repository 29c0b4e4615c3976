/*
 * Shows power issues in a RecyclerView, one row per issue with its first and second dates
 * formatted by ByteUtils.formatDateTime. The constructor keeps the caller's list by reference.
 * addPowerIssues then swaps in a new list and redraws every row.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.model.PowerIssue;

public class PowerOutageAdapter extends RecyclerView.Adapter<PowerOutageAdapter.PowerOutageViewHolder> {
    public class PowerOutageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.last_power_outage_date)
        TextView powerOutage;
        @Bind(R.id.last_power_comeback_date)
        TextView powerComeback;

        public PowerOutageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<PowerIssue> powerIssues;

    public PowerOutageAdapter(List<PowerIssue> powerIssues) {
        this.powerIssues = powerIssues;
    }

    @Override
    public PowerOutageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.power_outage_item, parent, false);
        return new PowerOutageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PowerOutageViewHolder holder, int position) {
        holder.powerOutage.setText(ByteUtils.formatDateTime(powerIssues.get(position).getFirstDate()));
        holder.powerComeback.setText(ByteUtils.formatDateTime(powerIssues.get(position).getSecondDate()));
    }

    @Override
    public int getItemCount() {
        return powerIssues.size();
    }

    // Keeps the first entry and appends the fetched issues in reverse order.
    public void addPowerIssues(List<PowerIssue> newPowerIssues) {
        List<PowerIssue> updatedPowerIssues = new ArrayList<>();
        // get(0) throws if the current list is empty, so this needs a non-empty list first.
        // Example: current [A, B, C] plus new [X, Y] gives [A, Y, X], so B and C are dropped.
        updatedPowerIssues.add(powerIssues.get(0));

        // Reverses the caller's list in place, so the caller sees its order changed too.
        Collections.reverse(newPowerIssues);
        updatedPowerIssues.addAll(newPowerIssues);
        powerIssues = new ArrayList<>(updatedPowerIssues);
        notifyDataSetChanged();
    }
}
