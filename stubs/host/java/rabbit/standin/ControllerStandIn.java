/*
 * Stand-in for the lighting controller (a device): the unit at the other end of the app's RFCOMM
 * socket under Robolectric. It answers the app's Modbus RTU frames (slave 0x01; read 0x03, write
 * 0x10, CRC-16 low byte first) from its own register map, keeps what is written, checks the PIN,
 * and shows up in discovery through ShadowStandInAdapter. The addresses are the app's own
 * CommandCodes values.
 */
package rabbit.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.rabbit.protocol.CommandCodes;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;

import static org.robolectric.Shadows.shadowOf;

public class ControllerStandIn {

    /** Devices in range, by address; a null controller is a device that is no controller. */
    private static final Map<String, ControllerStandIn> nearby = new LinkedHashMap<>();

    private final int[] registers = new int[0x10000];
    private final List<int[]> outageLog = new ArrayList<>();
    private final List<BluetoothSocket> openSockets = new ArrayList<>();
    private Integer pin;
    private int requests;
    private boolean silent;
    private volatile int replyDelay;
    private boolean unlocked;
    private BluetoothDevice device;

    /** A unit whose registers hold a plausible state; pin is four hex digits, or null. */
    public ControllerStandIn(String name, String pin) {
        this.pin = pin == null ? null : Integer.parseInt(pin, 16);
        Calendar now = Calendar.getInstance();
        setClock(now);
        setTime(4, 16, 30);      // Q1 on / off
        setTime(5, 7, 15);
        setTime(6, 18, 0);       // Q2 on / off
        setTime(7, 6, 45);
        setWorkingTime(8, 1234, 56);
        setWorkingTime(10, 78, 9);
        registers[12] = 0x05 << 8;   // Q1 and Q2 on, I1 on, summer time
        for (int output = 0; output < 2; output++) {
            int base = output == 0 ? 13 : 25;
            registers[base] = 0x0015;          // on, summer: +15 min
            registers[base + 1] = 0x8010;      // off, summer: -10 min
            registers[base + 4] = 0x40 << 8;                 // T1 astronomic
            registers[base + 6] = (0xC0 | bcd(22)) << 8;     // T2 forced on 22:00-23:30
            registers[base + 7] = bcd(23) << 8 | bcd(30);
            registers[base + 8] = 0x80 << 8;   // T3, T4 ignored
            registers[base + 10] = 0x80 << 8;
        }
        registers[37] = 0x0210;    // longitude 21.0
        registers[38] = 0x0522;    // latitude 52.2
        registers[39] = 0x0001;    // GMT +1
        addOutage(2026, 11, 3, 2, 10, 2026, 11, 3, 4, 30);
        addOutage(2026, 11, 20, 22, 5, 2026, 11, 21, 1, 0);
        addOutage(2026, 12, 1, 13, 0, 2026, 12, 1, 13, 45);
        addOutage(2026, 12, 9, 8, 20, 2026, 12, 9, 9, 5);
        registers[63] = bcd(48);                   // country code
        registers[64] = bcd(12) << 8 | bcd(26);    // firmware 12, built 2026
        registers[65] = bcd(10) << 8;              // in October
        setName(name);
    }

    /** Nothing in range any more; the units close their sockets. */
    public static void reset() {
        for (ControllerStandIn controller : nearby.values()) {
            if (controller != null) {
                controller.closeSockets();
            }
        }
        nearby.clear();
    }

    /** Puts this unit in range under the address: discovery finds it and the app can connect. */
    public BluetoothDevice putInRange(String address) {
        device = nearbyDevice(address, getName());
        nearby.put(address, this);
        return device;
    }

    /** A device near by that is no controller. */
    public static BluetoothDevice nearbyDevice(String address, String name) {
        BluetoothDevice nearbyDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(nearbyDevice).setName(name);
        if (!nearby.containsKey(address)) {
            nearby.put(address, null);
        }
        return nearbyDevice;
    }

    static Set<String> devicesInRange() {
        return nearby.keySet();
    }

    static ControllerStandIn at(String address) {
        return nearby.get(address);
    }

    /** The unit leaves the range: its link drops and it cannot be reached until it comes back. */
    public void goOutOfRange() {
        nearby.remove(device.getAddress());
        dropLink();
    }

    /** The link drops for a moment, as Android reports it; the unit stays in range. */
    public void dropLink() {
        closeSockets();
        Intent intent = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    synchronized void closeSockets() {
        for (BluetoothSocket socket : openSockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        openSockets.clear();
    }

    public synchronized boolean isConnected() {
        for (BluetoothSocket socket : openSockets) {
            if (socket.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /** Serves one RFCOMM socket of the app from a thread that lives while the socket is open. */
    void serve(BluetoothSocket socket, InputStream fromApp, OutputStream toApp) {
        Thread thread = new Thread(() -> {
            try {
                long deadline = System.currentTimeMillis() + 10000;
                while (!socket.isConnected() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(2);
                }
                synchronized (this) {
                    unlocked = false;
                    openSockets.add(socket);
                }
                while (socket.isConnected()) {
                    if (fromApp.available() == 0) {
                        Thread.sleep(2);
                        continue;
                    }
                    byte[] reply = answer(fromApp);
                    Thread.sleep(replyDelay);
                    if (reply != null) {
                        toApp.write(reply);
                        toApp.flush();
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the app closed its end
            } finally {
                synchronized (this) {
                    openSockets.remove(socket);
                }
                try {
                    toApp.close();    // a read still waiting ends, as when a phone's link goes
                } catch (IOException ignored) {
                }
            }
        }, "controller-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one request frame and builds the reply, or null for a frame with a bad CRC. */
    synchronized byte[] answer(InputStream in) throws IOException {
        int slave = read(in);
        int function = read(in);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(slave);
        frame.write(function);
        int address = read(in) << 8 | read(in);
        read(in);
        int count = read(in);
        frame.write(address >> 8);
        frame.write(address);
        frame.write(0);
        frame.write(count);
        byte[] payload = new byte[0];
        if (function == 0x10) {
            payload = new byte[read(in)];
            frame.write(payload.length);
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) read(in);
            }
            frame.write(payload, 0, payload.length);
        }
        frame.write(read(in));
        frame.write(read(in));
        requests++;
        byte[] request = frame.toByteArray();
        if (silent || slave != 0x01 || !Arrays.equals(request, ByteUtils.appendChecksum(request.clone()))) {
            return null;
        }
        if (function == 0x03) {
            return readReply(address, count);
        }
        write(address, payload);
        return ByteUtils.appendChecksum(new byte[]{0x01, 0x10, (byte) (address >> 8), (byte) address, 0, (byte) count, 0, 0});
    }

    private byte[] readReply(int address, int count) {
        if (address == CommandCodes.LARGE_BLOCK_ADDRESS && count == 0) {
            return outageLogReply();
        }
        byte[] reply = new byte[5 + count * 2];
        reply[0] = 0x01;
        reply[1] = 0x03;
        reply[2] = (byte) (count * 2);
        for (int i = 0; i < count; i++) {
            int value = address + i == CommandCodes.STATUS_ADDRESS ? status() : registers[(address + i) & 0xFFFF];
            reply[3 + 2 * i] = (byte) (value >> 8);
            reply[4 + 2 * i] = (byte) value;
        }
        return ByteUtils.appendChecksum(reply);
    }

    /** 600 registers of outage records (start and end, six bytes each), then their count. */
    private byte[] outageLogReply() {
        byte[] reply = new byte[6 + 1200];
        reply[0] = 0x01;
        reply[1] = 0x03;
        reply[2] = (byte) 1200;
        for (int i = 3; i < 1203; i++) {
            reply[i] = (byte) 0xFF;
        }
        int offset = 3;
        for (int[] outage : outageLog) {
            for (int value : outage) {
                reply[offset++] = (byte) value;
            }
        }
        reply[1203] = (byte) bcd(outageLog.size());
        return ByteUtils.appendChecksum(reply);
    }

    private int status() {
        return pin != null && !unlocked ? 0 : 1;
    }

    private void write(int address, byte[] payload) {
        if (address == CommandCodes.COMMAND_ADDRESS && payload.length == 2) {
            command((payload[0] & 0xFF) << 8 | payload[1] & 0xFF);
            return;
        }
        for (int i = 0; i < payload.length; i++) {
            int register = (address + i / 2) & 0xFFFF;
            if (i % 2 == 0) {
                registers[register] = (payload[i] & 0xFF) << 8 | registers[register] & 0xFF;
            } else {
                registers[register] = registers[register] & 0xFF00 | payload[i] & 0xFF;
            }
        }
    }

    /** A PIN unlocks a locked unit; an unlocked one takes 0000 as "remove the PIN", else a new PIN. */
    private void command(int value) {
        if (pin != null && !unlocked) {
            unlocked = value == pin;
        } else {
            pin = value == 0 ? null : value;
            unlocked = true;
        }
    }

    /** How many request frames the unit has received. */
    public synchronized int requests() {
        return requests;
    }

    public synchronized String getPin() {
        return pin == null ? null : String.format("%04X", pin);
    }

    /** A silent unit takes requests and answers none. */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** A slow unit answers each request this many milliseconds after it came. */
    public void setReplyDelay(int millis) {
        replyDelay = millis;
    }

    public synchronized void setRegister(int address, int value) {
        registers[address] = value;
    }

    public synchronized int register(int address) {
        return registers[address];
    }

    public synchronized String getName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            int value = registers[0x400 + i / 2];
            int b = i % 2 == 0 ? value >> 8 : value & 0xFF;
            if (b == 0xFF) {
                break;
            }
            name.append((char) b);
        }
        return name.toString();
    }

    /** The name is kept with 0xFF after it to the end. */
    private void setName(String name) {
        byte[] bytes = new byte[200];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = i < name.length() ? (byte) name.charAt(i) : (byte) 0xFF;
        }
        write(0x400, bytes);
    }

    public int outageCount() {
        return outageLog.size();
    }

    private void addOutage(int y1, int mo1, int d1, int h1, int mi1, int y2, int mo2, int d2, int h2, int mi2) {
        int[] outage = {bcd(h1), bcd(mi1), bcd(mo1), bcd(d1), bcd(y1 / 100), bcd(y1 % 100),
                bcd(h2), bcd(mi2), bcd(mo2), bcd(d2), bcd(y2 / 100), bcd(y2 % 100)};
        if (outageLog.size() < 3) {
            for (int i = 0; i < 12; i += 2) {
                int register = 40 + outageLog.size() * 6 + i / 2;
                registers[register] = outage[i] << 8 | outage[i + 1];
            }
        }
        outageLog.add(outage);
    }

    private void setClock(Calendar c) {
        registers[0] = bcd(c.get(Calendar.SECOND));
        registers[1] = bcd(c.get(Calendar.HOUR_OF_DAY)) << 8 | bcd(c.get(Calendar.MINUTE));
        registers[2] = bcd(c.get(Calendar.MONTH) + 1) << 8 | bcd(c.get(Calendar.DAY_OF_MONTH));
        registers[3] = bcd(c.get(Calendar.YEAR) / 100) << 8 | bcd(c.get(Calendar.YEAR) % 100);
    }

    private void setTime(int register, int hour, int minute) {
        registers[register] = bcd(hour) << 8 | bcd(minute);
    }

    private void setWorkingTime(int register, int hours, int minutes) {
        registers[register] = bcd(hours / 10000) << 8 | bcd(hours / 100 % 100);
        registers[register + 1] = bcd(hours % 100) << 8 | bcd(minutes);
    }

    static int bcd(int value) {
        return (value / 10) << 4 | value % 10;
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed");
        }
        return b;
    }
}
