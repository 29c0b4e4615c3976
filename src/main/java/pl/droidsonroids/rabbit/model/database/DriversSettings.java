/*
 * Stores one named set of driver output settings as a row of drivers_settings_table through
 * ActiveAndroid, and is Serializable so a whole instance can be passed between components.
 */
package pl.droidsonroids.rabbit.model.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import pl.droidsonroids.rabbit.model.DualRabbitOutputs;

@Table(name = "drivers_settings_table")
public class DriversSettings extends Model implements Serializable {

    /**
     * The name column is unique, and saving another row with the same name replaces the existing
     * row instead of failing.
     */
    @Column(name = "name", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String mDriversSettingsName;

    @Column(name = "settings")
    private DualRabbitOutputs mDualRabbitOutputs;

    public String getDriversSettingsName() {
        return mDriversSettingsName;
    }

    public void setDriversSettingsName(String driversSettingsName) {
        mDriversSettingsName = driversSettingsName;
    }

    public DualRabbitOutputs getDualRabbitOutputs() {
        return mDualRabbitOutputs;
    }

    public void setDualRabbitOutputs(DualRabbitOutputs dualRabbitOutputs) {
        mDualRabbitOutputs = dualRabbitOutputs;
    }

}
