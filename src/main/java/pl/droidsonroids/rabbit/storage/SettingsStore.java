/*
 * Persists, reads and deletes drivers settings through ActiveAndroid. createSettings writes a
 * whole DualRabbitOutputs tree plus its named DriversSettings row in one transaction, and
 * saveSettingsAsync runs that same write on the IO scheduler. The load and delete methods run
 * their queries as soon as they are called, then wrap the result in an Observable.
 */
package pl.droidsonroids.rabbit.storage;

import rx.Observable;
import rx.schedulers.Schedulers;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

/**
 * Handles storing, loading & deleting drivers settings
 */
public class SettingsStore {

    public static DriversSettings createSettings(String name, DualRabbitOutputs dualRabbitOutputs) {
        ActiveAndroid.beginTransaction();
        DriversSettings driversSettings = new DriversSettings();

        try {
            // Children are saved before their parents: each Q's T1 to T4 before that Q, and both
            // Qs before the DualRabbitOutputs. This way every referenced row already has an id
            // when its parent row is written.
            dualRabbitOutputs.getQ1().getT1().save();
            dualRabbitOutputs.getQ1().getT2().save();
            dualRabbitOutputs.getQ1().getT3().save();
            dualRabbitOutputs.getQ1().getT4().save();
            dualRabbitOutputs.getQ1().save();

            dualRabbitOutputs.getQ2().getT1().save();
            dualRabbitOutputs.getQ2().getT2().save();
            dualRabbitOutputs.getQ2().getT3().save();
            dualRabbitOutputs.getQ2().getT4().save();
            dualRabbitOutputs.getQ2().save();

            dualRabbitOutputs.save();

            driversSettings.setDriversSettingsName(name);
            driversSettings.setDualRabbitOutputs(dualRabbitOutputs);
            driversSettings.save();

            // This step is skipped if any save throws. endTransaction then rolls back every write,
            // and the exception propagates to the caller.
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }

        return driversSettings;
    }

    public static Observable<DriversSettings> saveSettingsAsync(final String name, final DualRabbitOutputs dualRabbitOutputs) {
        // fromCallable defers the write until subscription, and subscribeOn moves it to the IO
        // scheduler. A failure arrives as onError.
        return Observable.fromCallable(() -> saveSettingsSync(name, dualRabbitOutputs)).subscribeOn(Schedulers.io());
    }

    private static DriversSettings saveSettingsSync(String name, DualRabbitOutputs dualRabbitOutputs) {
        return createSettings(name, dualRabbitOutputs);
    }

    public static Observable<List<DriversSettings>> loadAllSettings() {
        // just evaluates the query at call time on the calling thread, not at subscription.
        return Observable.just(new Select().from(DriversSettings.class)
                .execute());
    }

    public static Observable<List<DriversSettings>> deleteSettings(String settingsName) {
        // Deletes every row whose name equals settingsName, bound as a query argument, at call
        // time.
        return Observable.just(new Delete().from(DriversSettings.class)
                .where("name = ?", settingsName)
                .execute());
    }

    public static Observable<DriversSettings> loadSettingsByName(String settingsName) {
        // executeSingle yields at most one row, even when several settings share the name.
        return Observable.just(new Select().from(DriversSettings.class).where("name = ?", settingsName)
                .executeSingle());
    }
}
