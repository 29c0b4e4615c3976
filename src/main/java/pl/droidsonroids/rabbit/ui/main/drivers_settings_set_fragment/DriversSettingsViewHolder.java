/*
 * Holds one row view of the drivers-settings list. Through ButterKnife binding in the constructor,
 * it exposes the row's name TextView for the adapter to fill in onBindViewHolder.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class DriversSettingsViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_view_settings_name)
    TextView mSettingsNameTextView;

    public DriversSettingsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
