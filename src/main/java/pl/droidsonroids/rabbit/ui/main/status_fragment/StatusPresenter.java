/*
 * Actions the status screen can ask of its presenter: reading and polling device status, writing
 * date, flags, working times and time offset, and local-only name changes.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import java.util.Date;

import pl.droidsonroids.rabbit.model.RabbitDevice;
import pl.droidsonroids.rabbit.mvp.Presenter;

public interface StatusPresenter extends Presenter<StatusView> {
    void refresh();
    void setDeviceName(String name);
    void stopPolling();
    void onMenuItemClick(int itemId);
    void onDateSelected(Date date);
    void saveDevice(RabbitDevice device);
    void openLocation();
    void onRetry();
    void loadOutputs();
    /**
     * The implementation subtracts 12, so 0 becomes -12.
     */
    void onOffsetChanged(int offset);
    void sendTimeOffset();
    void updateDevice(RabbitDevice device);
}
