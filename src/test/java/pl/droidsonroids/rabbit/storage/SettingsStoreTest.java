package pl.droidsonroids.rabbit.storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pl.droidsonroids.rabbit.model.DualRabbitOutputs;
import pl.droidsonroids.rabbit.model.RabbitIntervalType;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void savedSetsLoadBackAreReplacedByNameAndDeleted() {
        DualRabbitOutputs outputs = new DualRabbitOutputs();
        outputs.getQ1().setOnSummerCorrection(-30);
        outputs.getQ2().getT3().setType(RabbitIntervalType.FORCE_ON);
        outputs.getQ2().getT3().setEndHour(22);
        SettingsStore.createSettings("evening", outputs);
        SettingsStore.createSettings("night", new DualRabbitOutputs());

        DriversSettings loaded = SettingsStore.loadSettingsByName("evening").toBlocking().single();
        assertEquals("evening", loaded.getDriversSettingsName());
        assertEquals(-30, loaded.getDualRabbitOutputs().getQ1().getOnSummerCorrection());
        assertEquals(RabbitIntervalType.ASTRONOMIC, loaded.getDualRabbitOutputs().getQ1().getT1().getType());
        assertEquals(RabbitIntervalType.FORCE_ON, loaded.getDualRabbitOutputs().getQ2().getT3().getType());
        assertEquals(22, loaded.getDualRabbitOutputs().getQ2().getT3().getEndHour());

        SettingsStore.createSettings("evening", new DualRabbitOutputs());
        List<DriversSettings> all = SettingsStore.loadAllSettings().toBlocking().single();
        assertEquals(2, all.size());
        assertEquals(0, SettingsStore.loadSettingsByName("evening").toBlocking().single()
                .getDualRabbitOutputs().getQ1().getOnSummerCorrection());

        SettingsStore.deleteSettings("evening").toBlocking().single();
        assertNull(SettingsStore.loadSettingsByName("evening").toBlocking().single());
        assertEquals(1, SettingsStore.loadAllSettings().toBlocking().single().size());
    }
}
