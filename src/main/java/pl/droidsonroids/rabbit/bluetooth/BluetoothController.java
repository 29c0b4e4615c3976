/*
 * Manages one Bluetooth RFCOMM link and turns discovery, connecting and register reads and writes
 * into RxJava Observables. Each public Observable wraps a private method that runs only when
 * subscribed. Most exchanges write a packet built by PacketBuilder to the socket's output stream
 * and then block on the subscribing thread until a fixed-length reply arrives. The socket, streams
 * and device are shared fields, and so is the per-exchange state (responseLength, ready,
 * readPending, lastPayload, lastAddress), so only one exchange should run at a time. connect must
 * succeed before any exchange, because the streams stay null until then.
 */
package pl.droidsonroids.rabbit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.analytics.Analytics;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.ConnectionStateEvent;
import pl.droidsonroids.rabbit.bus.events.FlagEvent;
import pl.droidsonroids.rabbit.model.ApcLedSettings;
import pl.droidsonroids.rabbit.protocol.CommandCodes;
import pl.droidsonroids.rabbit.protocol2.ByteUtils;
import pl.droidsonroids.rabbit.protocol2.PacketBuilder;
import pl.droidsonroids.rabbit.protocol2.SettingsEncoder;

public class BluetoothController {

    /**
     * Set by connectSocket from the current socket and closed by disconnect.
     */
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * Hex text that sendTargetCrc parses into a two-byte command; null means there is no target,
     * and clearTarget sets it back to null.
     */
    private String targetName;
    /**
     * Assigned in enableAdapter, so it stays null until start runs, and also stays null on a
     * device without an adapter.
     */
    private BluetoothAdapter adapter = null;
    private BluetoothSocket socket = null;
    /**
     * Set by cancelDiscovery and cleared only by disconnectAll.
     */
    private boolean discovering = false;

    final IntentFilter discoveryFilter = new IntentFilter();
    final IntentFilter connectionFilter = new IntentFilter();
    private Context context;

    /**
     * Zero-length sentinel that every read path returns on failure; callers detect it with
     * Arrays.equals.
     */
    private final byte[] emptyResponse = {};
    /**
     * Reply size for write commands. It is reset to 8 before each write, and readCommandResponse
     * may lower it to 7.
     */
    private int responseLength = 4;
    /**
     * Cleared when a write command is sent and set again only when a valid write reply arrives;
     * the disconnect event reports its value.
     */
    private boolean ready = true;
    /**
     * Fixed service UUID passed to createRfcommSocketToServiceRecord.
     */
    private UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Number of 16-bit words in the last payload, taken as args.length / 2; a 6-byte payload gives
     * 3.
     */
    private int argCount;
    /**
     * Volatile so that a thread spinning in waitUntilReady sees the clear made by the thread doing
     * the read.
     */
    private volatile boolean readPending = false;
    private int length;
    /**
     * Byte size of the register-read reply: 5 + 2 * count for readRegisters and 6 + 2 * count for
     * readRegistersHex.
     */
    private int expectedLength;
    /**
     * Last device that connected successfully; observeConnectedDevice reconnects to it.
     */
    private BluetoothDevice device;
    private short startAddress;
    /**
     * Rebuilt over inputStream by each addressed or register read; closeInput closes the most
     * recent one.
     */
    private DataInputStream dataInput;

    /**
     * Package-private so that BluetoothControllerMembersInjector can assign it; it is filled in
     * during the constructor.
     */
    EventRelay bus;

    /**
     * True only when enableAdapter switched the adapter on, so disableAdapter never turns off an
     * adapter the user had enabled.
     */
    private boolean adapterEnabledByUs = false;

    /**
     * Injection runs first so that bus is already set before any receiver can post to it.
     */
    public BluetoothController(Context context) {
        RabbitApplication.getInstance().getComponent()
                .injectDeviceManager(this);

        this.context = context;
        registerFilters();
    }

    /**
     * Must run before any exchange or discovery, because it assigns adapter; stop undoes the
     * receiver registration.
     */
    public final void start() {
        enableAdapter();
        context.registerReceiver(connectionReceiver, connectionFilter);
    }

    public final void stop() {
        try {
            // Android throws if the receiver is not registered, so calling stop without start, or
            // twice, ends up in the catch.
            context.unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            Analytics.trackError("Cannot unregister");
        }
    }

    private void enableAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !isAdapterEnabled()) {
            // enable is asynchronous, so the adapter may still be off when start returns; the
            // ACTION_STATE_CHANGED handler posts the change later.
            adapter.enable();
            adapterEnabledByUs = true;
        }
    }

    private void registerFilters() {
        connectionFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        connectionFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        connectionFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    }

    /**
     * Needs an earlier successful connect, because device is only assigned there.
     */
    public final Observable<BluetoothDevice> observeConnectedDevice() {
        return connect(device);
    }

    /**
     * Each subscription restarts the scan and registers its own receiver; that receiver is
     * unregistered when the subscriber unsubscribes.
     */
    public final Observable<BluetoothDevice> discoverDevices() {
        return Observable.create(emitter -> startDiscovery(emitter));
    }

    private void startDiscovery(Subscriber emitter) {
        if (adapter != null) {
            // A scan that is already running is cancelled so that startDiscovery begins a fresh
            // one.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothDevice.ACTION_FOUND:
                        BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Found devices that report no name are dropped and never emitted.
                        if (found.getName() != null) {
                            emitter.onNext(found);
                        }
                        break;
                    // The stream ends when the adapter reports that the scan has finished.
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        emitter.onCompleted();
                        break;
                }
            }
        };

        // This flag is set by cancelDiscovery. When it is set, onCompleted is called before the
        // receiver is even registered.
        if (discovering) {
            emitter.onCompleted();
        }

        context.registerReceiver(receiver, discoveryFilter);
        // Ties the receiver's lifetime to the subscription, so unregister runs when the subscriber
        // unsubscribes.
        emitter.add(Subscriptions.create(() -> unregister(receiver)));
    }

    private void unregister(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * On an ACL disconnect it closes and drops the socket, then posts ConnectionStateEvent(false,
     * ready). On an adapter state change it posts a FlagEvent with the enabled state.
     * ACTION_ACL_CONNECTED matches neither branch, so it is ignored.
     */
    final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Analytics.trackEvent("DISCONNECTED");
                try {
                    // The intent's device is not checked, so an ACL disconnect of any device
                    // closes this socket.
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bus.post(new ConnectionStateEvent(false, ready));
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                bus.post(new FlagEvent(adapter.isEnabled()));
            }
        }
    };

    /**
     * The blocking socket.connect runs on whichever thread subscribes.
     */
    public final Observable<BluetoothDevice> connect(BluetoothDevice device) {
        return Observable.create(emitter -> {
            connectSocket(device, emitter);
        });
    }

    private void connectSocket(BluetoothDevice device, Subscriber emitter) {
        try {
            // Drops any earlier link first, closing its streams and socket.
            disconnect();
            socket = null;
            socket = device.createRfcommSocketToServiceRecord(sppUuid);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            // device is recorded only after the connection and both streams succeed, so a failed
            // attempt keeps the previous value.
            this.device = device;
            emitter.onNext(device);
            emitter.onCompleted();

        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(e);
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                emitter.onError(e1);
            }
        }
    }

    /**
     * Returns true only when a socket was open and every close succeeded. It returns false when
     * there was no socket, or when a close threw, in which case the later closes are skipped.
     */
    public final boolean disconnect() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
                socket = null;
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final Observable<Long> closeSocketAsync() {
        return Observable.create(emitter -> {
            closeSocket(emitter);
        });
    }

    /**
     * Closes the socket but not its streams, and emits no value, only onCompleted; socket must be
     * non-null.
     */
    private void closeSocket(Subscriber emitter) {
        try {
            socket.close();
            socket = null;
            emitter.onCompleted();
        } catch (IOException exc) {
            emitter.onError(exc);
        }
    }

    public final Observable<byte[]> readBlock66() {
        return Observable.create(emitter -> {
            readBlock66(emitter);
        });
    }

    /**
     * Asks for 66 registers, so the reply is 5 + 66 * 2 = 137 bytes.
     */
    private void readBlock66(Subscriber emitter) {
        byte[] response = readRegisters(CommandCodes.PARAMETERS_ADDRESS, 66);
        // An empty reply emits no value; only onCompleted is called.
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onCompleted();
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public final Observable<byte[]> readBlock600() {
        return Observable.create(emitter -> {
            readBlock600(emitter);
        });
    }

    private void readBlock600(Subscriber emitter) {
        // The request carries a count byte of zero, and 600 only sets the reply length, 6 + 600 *
        // 2 = 1206 bytes. An empty reply completes without a value.
        byte[] response = readRegistersHex(CommandCodes.LARGE_BLOCK_ADDRESS, 600);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onCompleted();
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public final Observable<byte[]> readBlock4() {
        return Observable.create(emitter -> {
            readBlock4(emitter);
        });
    }

    private void readBlock4(Subscriber emitter) {
        // Asks for 4 registers, so the reply is 5 + 4 * 2 = 13 bytes; an empty reply completes
        // without a value.
        byte[] response = readRegisters(CommandCodes.PARAMETERS_ADDRESS, 4);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onCompleted();
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public Observable<Integer> readValueInt() {
        return Observable.create(emitter -> {
            readValueInt(emitter);
        });
    }

    private void readValueInt(Subscriber emitter) {
        // Reads one status register, a 7-byte reply, and emits the value ByteUtils.decodeStatus
        // decodes from it.
        emitter.onNext(ByteUtils.decodeStatus(readStatus()));
        emitter.onCompleted();
    }

    private byte[] readStatus() {
        return readRegisters(CommandCodes.STATUS_ADDRESS, 1);
    }

    public final Observable<byte[]> readLastResponse() {
        return Observable.create(emitter -> {
            readLastResponse(emitter);
        });
    }

    // Resends the last addressed command without the last three payload bytes.
    private void readLastResponse(Subscriber emitter) {
        // writeAddressedCommand stores the trimmed array as the new lastPayload, so repeated calls
        // keep shrinking it: 10 bytes become 7, then 4. This needs an earlier addressed write with
        // a payload of at least 3 bytes.
        byte[] response = writeAddressedCommand(lastAddress, ByteUtils.copyRange(lastPayload, 0, lastPayload.length - 3));
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onError(new Throwable("Empty response"));
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public final Observable<byte[]> writeParameters(byte[] arr) {
        return Observable.create(emitter -> {
            writeParameters(arr, emitter);
        });
    }

    /**
     * Unlike the block reads, every write fails with onError on an empty reply and emits the reply
     * bytes on success.
     */
    private void writeParameters(byte[] arr, Subscriber emitter) {
        byte[] response = writeAddressedCommand(CommandCodes.PARAMETERS_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onError(new Throwable("Empty response"));
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public final Observable<byte[]> writeConfig(byte[] arr) {
        return Observable.create(emitter -> {
            writeConfig(arr, emitter);
        });
    }

    private void writeConfig(byte[] arr, Subscriber emitter) {
        byte[] response = writeAddressedCommand(CommandCodes.CONFIG_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onError(new Throwable("Empty response"));
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public final Observable<byte[]> sendByMode(byte[] arr, int mode) {
        return Observable.create(em -> {
            sendByMode(mode, arr, em);
        });
    }

    /**
     * Mode 0 writes to FIRST_MODE_ADDRESS and mode 1 to SECOND_MODE_ADDRESS. Any other mode writes
     * nothing and never calls onNext, onError or onCompleted, so the Observable never terminates.
     */
    private void sendByMode(int mode, byte[] arr, Subscriber em) {
        switch (mode) {
            case 0:
                byte[] response = writeAddressedCommand(CommandCodes.FIRST_MODE_ADDRESS, arr);
                if (Arrays.equals(response, emptyResponse)) {
                    em.onError(new Throwable("Empty response"));
                } else {
                    em.onNext(response);
                    em.onCompleted();
                }
                break;
            case 1:
                response = writeAddressedCommand(CommandCodes.SECOND_MODE_ADDRESS, arr);
                if (Arrays.equals(response, emptyResponse)) {
                    em.onError(new Throwable("Empty response"));
                } else {
                    em.onNext(response);
                    em.onCompleted();
                }
                break;
        }
    }

    public final Observable<byte[]> writeState(byte[] arr) {
        // Logged when the Observable is built, not when the write happens at subscription.
        Analytics.trackEvent("State bytes: " + Arrays.toString(arr));
        return Observable.create(em -> {
            writeState(arr, em);
        });
    }

    private void writeState(byte[] arr, Subscriber em) {
        byte[] response = writeAddressedCommand(CommandCodes.STATE_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            em.onError(new Throwable("Empty response"));
        } else {
            em.onNext(response);
            em.onCompleted();
        }
    }

    public Observable<byte[]> writeExtraConfig(byte[] arr) {
        return Observable.create(em -> {
            writeExtraConfig(arr, em);
        });
    }

    private void writeExtraConfig(byte[] arr, Subscriber em) {
        byte[] response = writeAddressedCommand(CommandCodes.EXTRA_CONFIG_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            em.onError(new Throwable("Empty response"));
        } else {
            em.onNext(response);
            em.onCompleted();
        }
    }

    /**
     * Checks only the first two bytes, so arr needs at least two elements.
     */
    private boolean isReadResponse(byte[] arr) {
        return (arr[0] == PacketBuilder.HEADER) && (arr[1] == PacketBuilder.REQUEST_TYPE);
    }

    /**
     * Write replies share the read header but carry WRITE_TYPE in the second byte.
     */
    private boolean isWriteResponse(byte[] arr) {
        return (arr[0] == PacketBuilder.HEADER) && (arr[1] == PacketBuilder.WRITE_TYPE);
    }

    public final boolean isAdapterEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public final void cancelDiscovery() {
        // adapter must be non-null here, which means start has run.
        adapter.cancelDiscovery();
        // Makes the next startDiscovery call onCompleted at once. Only disconnectAll resets the flag.
        discovering = true;
    }

    /**
     * Closes the link and ends any scan, and clears the flag that makes startDiscovery complete at
     * once; nothing is done when adapter is null.
     */
    public final void disconnectAll() {
        disconnect();
        if (adapter != null) {
            adapter.cancelDiscovery();
            discovering = false;
        }
    }

    public final BluetoothDevice getDevice() {
        return device;
    }

    public Observable<Boolean> loadFirmware(Context context) {
        return Observable.create(emitter -> {
            loadFirmware(context, emitter);
        });
    }

    private void loadFirmware(Context context, Subscriber emitter) {
        // Reads the firmware file from the app's private files and sends it in chunks of up to 128
        // bytes, each to its own register address.
        try (BufferedInputStream in = new BufferedInputStream(context.openFileInput("rabbit_firmware.bin"))) {

            byte[] b = new byte[128];
            int totalBytesRead = 0;
            while (true) {
                int bytesRead = in.read(b, 0, b.length);
                if (bytesRead == -1) {
                    break;
                }

                if (bytesRead < 128) {
                    // A short read, usually the last one, trims the buffer so that only the bytes
                    // actually read are sent.
                    b = ByteUtils.copyRange(b, 0, bytesRead);
                }

                // The address advances by bytes / 2 because each register holds two bytes: chunks
                // go to FIRMWARE_ADDRESS, then +64, then +128.
                int lastAddr = CommandCodes.FIRMWARE_ADDRESS + totalBytesRead / 2;
                // A chunk without a valid write reply stops the upload.
                if (Arrays.equals(writeAddressedCommand((short) lastAddr, b), emptyResponse)) {
                    throw new IOException("Empty response");
                }
                totalBytesRead += bytesRead;
            }

            emitter.onNext(true);
            emitter.onCompleted();

        } catch (Exception e) {
            emitter.onError(new Throwable("Something went awry"));
        }
    }

    public Observable<Boolean> applyLedSettings(ApcLedSettings settings) {
        return Observable.create(emitter -> {
            applyLedSettings(settings, emitter);
        });
    }

    private void applyLedSettings(ApcLedSettings settings, Subscriber emitter) {
        byte[] arr = SettingsEncoder.encodeApcSettings(settings);
        // On success it emits true rather than the reply bytes.
        byte[] payload = writeAddressedCommand(CommandCodes.LED_SETTINGS_ADDRESS, arr);
        if (Arrays.equals(payload, emptyResponse)) {
            emitter.onError(new Throwable("Something went awry."));
        } else {
            emitter.onNext(true);
            emitter.onCompleted();
        }
    }

    public Observable<Object> sendRawCommand8(byte[] arr) {
        return Observable.create(emitter -> {
            sendRawCommand8(arr, emitter);
        });
    }

    private void sendRawCommand8(byte[] arr, Subscriber emitter) {
        // Writes arr as an addressed command to register address 8.
        byte[] response = writeAddressedCommand((short) 8, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onError(new Throwable("Empty response"));
        } else {
            emitter.onNext(response);
            emitter.onCompleted();
        }
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public boolean hasTargetName() {
        return targetName != null;
    }

    public Observable<Object> clearTarget() {
        return Observable.create(emitter -> {
            clearTarget(emitter);
        });
    }

    private void clearTarget(Subscriber emitter) {
        // Sends a two-byte zero command and clears the target whatever the reply is, emitting the
        // reply even when it is empty.
        byte[] payload = writeCommand(new byte[]{0x00, 0x00});
        targetName = null;
        emitter.onNext(payload);
        emitter.onCompleted();
    }

    public boolean isConnected() {
        // socket becomes null after a close through disconnect, closeSocket or an ACL disconnect,
        // so this reports false from then on.
        return socket != null && socket.isConnected();
    }

    // Blocks until the pending register read has finished.
    public Observable<Boolean> waitUntilReady() {
        // Spins on the caller's thread before the return value is built, polling every 50 ms. It
        // returns only once a matching reply or closeInput clears readPending.
        while (readPending) {
            try {
                System.out.println("WAIT");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("READY TO SEND");
        return Observable.just(true);
    }


    public Observable<Integer> sendShortCommand(short cmd) {
        return Observable.create(emitter -> sendShortCommand(cmd, emitter));
    }

    private void sendShortCommand(short cmd, Subscriber emitter) {
        // Splits cmd into big-endian bytes, so 0x1234 becomes {0x12, 0x34}. The command's own
        // reply is discarded and the status register is read afterwards.
        writeCommand(new byte[]{(byte) (cmd >> 8), (byte) cmd});
        emitter.onNext(ByteUtils.decodeStatus(readStatus()));
        emitter.onCompleted();
    }

    public Observable<Integer> sendTargetCrc() {
        return Observable.create(emitter -> sendTargetCrc(emitter));
    }

    private void sendTargetCrc(Subscriber emitter) {
        if (targetName != null) {
            // targetName is hex text, and its two bytes are sent high byte first.
            short target = ByteUtils.parseHexShort(targetName);
            writeCommand(new byte[]{(byte) (target >> 8), (byte) (target)});
            emitter.onNext(ByteUtils.decodeStatus(readStatus()));
        } else {
            // With no target it emits the fixed value 7 and does no I/O.
            emitter.onNext(7);
        }
        emitter.onCompleted();
    }

    /**
     * Sends to the fixed COMMAND_ADDRESS and, unlike writeAddressedCommand, does not record the
     * payload for readLastResponse.
     */
    private byte[] writeCommand(byte[] args) {
        ready = false;
        argCount = args.length / 2;
        responseLength = 8;
        byte[] in = PacketBuilder.buildPacket(CommandCodes.COMMAND_ADDRESS, (byte) argCount, args);
        Analytics.trackEvent("Command : " + ByteUtils.bytesToHexString(in, in.length));
        try {
            // A failed write is only printed, and the reply is still awaited.
            outputStream.write(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readCommandResponse();
    }

    private byte[] readCommandResponse() {
        byte[] response = new byte[responseLength];
        List<Byte> bytes = new ArrayList<>();
        try {
            DataInputStream streamIn = new DataInputStream(inputStream);
            if (socket.isConnected()) {
                // The loop bound reads the field itself, so lowering it at the third byte ends the
                // loop after 7 bytes instead of 8.
                for (int i = 0; i < responseLength; i++) {
                    bytes.add((byte) streamIn.read());

                    // A third byte of 0x02 shortens the expected response by one byte.
                    if ((bytes.size() == 3) && (bytes.get(2) == (byte) 0x02)) {
                        responseLength--;
                    }

                    response[i] = bytes.get(i);
                }
                // Trims the 8-byte buffer to the final length. The reply is accepted only with the
                // write header and a valid checksum; otherwise ready stays false and an empty
                // reply is returned.
                response = ByteUtils.copyRange(response, 0, responseLength);
                if (isWriteResponse(response) && ByteUtils.verifyChecksum(response)) {
                    ready = true;
                    Analytics.trackScreen("Response : " + ByteUtils.bytesToHexString(response, response.length));
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyResponse;
        }
        return emptyResponse;
    }

    private byte[] lastPayload;
    private short lastAddress;

    /**
     * Sends args to address with a count byte of args.length / 2 and returns the validated 8-byte
     * reply, or an empty reply.
     */
    private byte[] writeAddressedCommand(short address, byte[] args) {
        ready = false;
        argCount = args.length / 2;
        responseLength = 8;
        byte[] in = PacketBuilder.buildPacket(address, (byte) argCount, args);
        // Recorded before sending so that readLastResponse can resend it later.
        this.lastPayload = args;
        this.lastAddress = address;

        Analytics.trackEvent("Command : " + ByteUtils.bytesToHexString(in, in.length));
        try {
            outputStream.write(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readAddressedResponse();
    }

    private byte[] readAddressedResponse() {
        dataInput = new DataInputStream(inputStream);
        byte[] response = new byte[responseLength];
        try {
            if (socket.isConnected()) {
                // Blocks until all 8 bytes arrive; a stream that ends early throws EOFException,
                // and an empty reply is returned.
                dataInput.readFully(response, 0, responseLength);
                if (isWriteResponse(response) && ByteUtils.verifyChecksum(response)) {
                    ready = true;
                    Analytics.trackScreen("Response : " + ByteUtils.bytesToHexString(response, response.length));
                    return response;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return emptyResponse;
    }


    /**
     * Public and blocking. readPending is set before the request goes out and is cleared only by a
     * reply with the read header, or by closeInput.
     */
    public byte[] readRegisters(short address, int count) {
        readPending = true;
        length = count;
        // The reply holds 5 framing bytes plus two bytes per register, so 100 registers give 205
        // bytes.
        expectedLength = 5 + (count * 2);
        startAddress = address;
        byte[] in = PacketBuilder.buildRequest(address, (byte) count);
        Analytics.trackEvent("Elo b: " + ByteUtils.bytesToHexString(in, in.length));
        try {
            outputStream.write(in);
        } catch (Exception e) {
            return emptyResponse;
        }

        return readRegistersResponse();
    }

    private byte[] readRegistersResponse() {
        dataInput = new DataInputStream(inputStream);
        byte[] response = new byte[expectedLength];
        try {
            if (socket.isConnected()) {
                // A reply with the wrong header leaves readPending set, so waitUntilReady keeps
                // spinning until closeInput.
                dataInput.readFully(response, 0, expectedLength);

                if (isReadResponse(response)) {
                    readPending = false;
                    Analytics.trackEvent("ELOOOO" + Arrays.toString(response));
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyResponse;
        }
        return emptyResponse;
    }

    public byte[] readRegistersHex(short address, int count) {
        readPending = true;
        length = count;
        // One framing byte more than readRegisters.
        expectedLength = 6 + (count * 2);
        startAddress = address;
        // The count byte sent is always zero; count only sizes the expected reply.
        byte[] in = PacketBuilder.buildRequest(address, (byte) 0x00);
        Analytics.trackEvent("Elo b: " + ByteUtils.bytesToHexString(in, in.length));
        try {
            outputStream.write(in);
        } catch (Exception e) {
            return emptyResponse;
        }

        return readRegistersHexResponse();
    }

    private byte[] readRegistersHexResponse() {
        dataInput = new DataInputStream(inputStream);
        byte[] response = new byte[expectedLength];
        try {
            if (socket.isConnected()) {
                dataInput.readFully(response, 0, expectedLength);

                if (isReadResponse(response)) {
                    readPending = false;
                    Analytics.trackEvent("Hex" + ByteUtils.bytesToHexString(response, response.length));
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyResponse;
        }
        return emptyResponse;
    }


    /**
     * Closing the shared DataInputStream also closes the socket's input stream. This is the only
     * way to clear readPending after a bad reply.
     */
    public void closeInput() {
        try {
            dataInput.close();
            readPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Observable<String> readName() {
        return Observable.create(emitter -> readName(emitter));
    }

    private void readName(Subscriber emitter) {
        short address = 0x0400;
        // 100 registers give a 205-byte reply. The text is decoded from offset 3 up to 203, past
        // the three leading bytes.
        byte[] response = readRegisters(address, 100);
        Analytics.trackError(Arrays.toString(response));
        if (Arrays.equals(response, emptyResponse)) {
            emitter.onError(new Throwable("error"));
        } else {
            emitter.onNext(ByteUtils.decodeTrimmedString(ByteUtils.copyRange(response, 3, 203)));
        }
        emitter.onCompleted();
    }

    public void disableAdapter() {
        // Switches the adapter off only when this class switched it on, and clears the flag so
        // that a second call does nothing.
        if (adapterEnabledByUs) {
            adapter.disable();
            adapterEnabledByUs = false;
        }
    }
}
