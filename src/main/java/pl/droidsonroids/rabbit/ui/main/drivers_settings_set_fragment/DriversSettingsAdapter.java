/*
 * Shows a list of DriversSettings records in a RecyclerView, one row per record displaying its
 * name, and turns a tap on a row into a SettingsEvent posted on the shared EventRelay. The list
 * passed in is held by reference, so its current size drives getItemCount and every row lookup.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.SettingsEvent;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

public class DriversSettingsAdapter extends RecyclerView.Adapter<DriversSettingsViewHolder> {
    /**
     * Package-private so the members injector can assign it; it stays null until the constructor's
     * injection call has run.
     */
    EventRelay eventBus;
    private final List<DriversSettings> driversSettings;

    public DriversSettingsAdapter(List<DriversSettings> driversSettings) {
        // Injection runs before anything else, so eventBus is set by the time any click reaches
        // onItemClicked.
        RabbitApplication.getInstance().getComponent().injectDriversSettingsAdapter(this);
        this.driversSettings = driversSettings;
    }

    @Override
    public DriversSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drivers_settings_item_layout, parent, false);
        return new DriversSettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DriversSettingsViewHolder holder, final int position) {
        holder.mSettingsNameTextView.setText(driversSettings.get(position).getDriversSettingsName());
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        // The record is looked up again by the bound index at click time, so it reflects the
        // list's contents at that moment.
        eventBus.post(new SettingsEvent(driversSettings.get(position)));
    }

    @Override
    public int getItemCount() {
        return driversSettings.size();
    }
}
