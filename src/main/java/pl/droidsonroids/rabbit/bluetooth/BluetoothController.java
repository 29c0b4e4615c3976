package pl.droidsonroids.rabbit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import c.a_2;
import c.e_2;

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

/**
 * Owns one RFCOMM socket and turns each request into a blocking write followed by a blocking read
 * of a fixed-size reply. Requests share the streams and the state fields below, so they must run
 * one at a time. A failed or malformed reply comes back as the zero-length emptyResponse.
 */
public class BluetoothController {

    private InputStream inputStream;
    private OutputStream outputStream;

    private String targetName;
    private BluetoothAdapter adapter = null;
    private BluetoothSocket socket = null;
    private boolean discovering = false;

    final IntentFilter discoveryFilter = new IntentFilter();
    final IntentFilter connectionFilter = new IntentFilter();
    private Context context;

    /**
     * Failure marker. Callers compare replies to it with Arrays.equals, so any zero-length array
     * counts as no reply.
     */
    private final byte[] emptyResponse = {};
    /**
     * Every write overwrites this with 8 before its reply is read.
     */
    private int responseLength = 4;
    /**
     * False from the moment a write is sent until a reply with a valid header and checksum
     * arrives.
     */
    private boolean ready = true;
    /**
     * Standard Serial Port Profile UUID, used to open the RFCOMM channel.
     */
    private UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private int argCount;
    /**
     * Set when a register read is sent. Only a matching reply or closeInput clears it, and
     * waitUntilReady spins on it.
     */
    private boolean eloPending = false;
    private int length;
    private int expectedLength;
    private BluetoothDevice device;
    private short startAddress;
    private DataInputStream dataInput;

    EventRelay bus;

    /**
     * Lets disableAdapter switch off only an adapter that enableAdapter turned on.
     */
    private boolean adapterEnabledByUs = false;

    public BluetoothController(Context context) {
        // Injection fills bus, which connectionReceiver posts to once broadcasts arrive.
        RabbitApplication.getInstance().getComponent()
                .inject(this);

        this.context = context;
        registerFilters();
    }

    public final void start() {
        enableAdapter();
        context.registerReceiver(connectionReceiver, connectionFilter);
    }

    public final void stop() {
        // Unregistering a receiver that was never registered throws; the error is only tracked.
        try {
            context.unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            Analytics.trackError("Cannot unregister");
        }
    }

    private void enableAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // enable() only starts switching the adapter on, so isAdapterEnabled can still be false
        // right after this.
        if (adapter != null && !isAdapterEnabled()) {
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
     * Before the first successful connect, device is null.
     */
    public final a_2<BluetoothDevice> observeConnectedDevice() {
        return connect(device);
    }

    public final a_2<BluetoothDevice> discoverDevices() {
        return a_2.a((a_2.a_3<BluetoothDevice>) emitter -> startDiscovery(emitter));
    }

    private void startDiscovery(e_2 emitter) {
        // With no adapter, no scan starts, but the receiver is still registered.
        if (adapter != null) {
            // Any running scan is cancelled first, so the new one starts fresh.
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
                        // Devices that report no name are not emitted.
                        if (found.getName() != null) {
                            emitter.a_(found);
                        }
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        emitter.q_();
                        break;
                }
            }
        };

        // This flag is set by cancelDiscovery. When it is set, q_ is called before the receiver is
        // even registered.
        if (discovering) {
            emitter.q_();
        }

        context.registerReceiver(receiver, discoveryFilter);
        // Hands the emitter an action that unregisters this receiver, so each call cleans up its
        // own receiver.
        emitter.a(c.i.e.a(() -> unregister(receiver)));
    }

    private void unregister(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Analytics.trackEvent("DISCONNECTED");
                try {
                    // Closing and nulling the socket makes isConnected return false for later
                    // callers.
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // ready is false here if a command was still waiting for its reply when the link
                // dropped.
                bus.post(new ConnectionStateEvent(false, ready));
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                bus.post(new FlagEvent(adapter.isEnabled()));
            }
        }
    };

    public final a_2<BluetoothDevice> connect(BluetoothDevice device) {
        return a_2.a((a_2.a_3<BluetoothDevice>) emitter -> {
            connectSocket(device, emitter);
        });
    }

    private void connectSocket(BluetoothDevice device, e_2 emitter) {
        try {
            // Closes any previous streams and socket first, so only one connection is held.
            disconnect();
            socket = null;
            socket = device.createRfcommSocketToServiceRecord(sppUuid);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            // Remembered so observeConnectedDevice can reconnect to the same device.
            this.device = device;
            emitter.a_(device);
            emitter.q_();

        } catch (IOException e) {
            e.printStackTrace();
            emitter.a(e);
            try {
                socket.close();
            } catch (IOException e1) {
                emitter.a(e1);
            }
        }
    }

    /**
     * Returns true only when an open socket was closed. If closing a stream throws, it returns
     * false and leaves the socket open.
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

    public final a_2<Long> closeSocketAsync() {
        return a_2.a((a_2.a_3<Long>) emitter -> {
            closeSocket(emitter);
        });
    }

    private void closeSocket(e_2 emitter) {
        try {
            // Requires an open socket; after a disconnect, socket is null.
            socket.close();
            socket = null;
            emitter.q_();
        } catch (IOException exc) {
            emitter.a(exc);
        }
    }

    public final a_2<byte[]> readBlock66() {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            readBlock66(emitter);
        });
    }

    private void readBlock66(e_2 emitter) {
        // 66 registers, so the reply is 5 + 66 * 2 = 137 bytes.
        byte[] response = readElo(CommandCodes.PARAMETERS_ADDRESS, 66);
        // An empty reply emits no value; only q_ is called.
        if (Arrays.equals(response, emptyResponse)) {
            emitter.q_();
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public final a_2<byte[]> readBlock600() {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            readBlock600(emitter);
        });
    }

    private void readBlock600(e_2 emitter) {
        // 600 registers, so the reply is 6 + 600 * 2 = 1206 bytes.
        byte[] response = readEloHex(CommandCodes.LARGE_BLOCK_ADDRESS, 600);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.q_();
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public final a_2<byte[]> readBlock4() {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            readBlock4(emitter);
        });
    }

    private void readBlock4(e_2 emitter) {
        // 4 registers, so the reply is 5 + 4 * 2 = 13 bytes.
        byte[] response = readElo(CommandCodes.PARAMETERS_ADDRESS, 4);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.q_();
        } else {
            emitter.a_(response);
        }
    }

    public a_2<Integer> readValueInt() {
        return a_2.a((a_2.a_3<Integer>) emitter -> {
            readValueInt(emitter);
        });
    }

    private void readValueInt(e_2 emitter) {
        emitter.a_(ByteUtils.decodeStatus(readStatus()));
        emitter.q_();
    }

    private byte[] readStatus() {
        // One register, so the reply is 5 + 2 = 7 bytes.
        return readElo(CommandCodes.STATUS_ADDRESS, 1);
    }

    public final a_2<byte[]> readLastResponse() {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            readLastResponse(emitter);
        });
    }

    // Resends the last addressed command without the last three payload bytes.
    private void readLastResponse(e_2 emitter) {
        // Needs an earlier addressed write with a payload of at least three bytes. The shortened
        // copy becomes lastPayload, so each call trims three more bytes.
        byte[] response = writeAddressedCommand(lastAddress, ByteUtils.copyRange(lastPayload, 0, lastPayload.length - 3));
        if (Arrays.equals(response, emptyResponse)) {
            emitter.a(new Throwable("Empty response"));
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public final a_2<byte[]> writeParameters(byte[] arr) {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            writeParameters(arr, emitter);
        });
    }

    private void writeParameters(byte[] arr, e_2 emitter) {
        byte[] response = writeAddressedCommand(CommandCodes.PARAMETERS_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.a(new Throwable("Empty response"));
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public final a_2<byte[]> writeConfig(byte[] arr) {
        return a_2.a((a_2.a_3<byte[]>) emitter -> {
            writeConfig(arr, emitter);
        });
    }

    private void writeConfig(byte[] arr, e_2 emitter) {
        byte[] response = writeAddressedCommand(CommandCodes.CONFIG_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.a(new Throwable("Empty response"));
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public final a_2<byte[]> sendByMode(byte[] arr, int mode) {
        return a_2.a((a_2.a_3<byte[]>) em -> {
            sendByMode(mode, arr, em);
        });
    }

    private void sendByMode(int mode, byte[] arr, e_2 em) {
        // Modes other than 0 and 1 send nothing and never signal the emitter.
        switch (mode) {
            case 0:
                byte[] response = writeAddressedCommand(CommandCodes.FIRST_MODE_ADDRESS, arr);
                if (Arrays.equals(response, emptyResponse)) {
                    em.a(new Throwable("Empty response"));
                } else {
                    em.a_(response);
                    em.q_();
                }
                break;
            case 1:
                response = writeAddressedCommand(CommandCodes.SECOND_MODE_ADDRESS, arr);
                if (Arrays.equals(response, emptyResponse)) {
                    em.a(new Throwable("Empty response"));
                } else {
                    em.a_(response);
                    em.q_();
                }
                break;
        }
    }

    public final a_2<byte[]> writeState(byte[] arr) {
        // Logged when the request is built, not when it is sent.
        Analytics.trackEvent("State bytes: " + Arrays.toString(arr));
        return a_2.a((a_2.a_3<byte[]>) em -> {
            writeState(arr, em);
        });
    }

    private void writeState(byte[] arr, e_2 em) {
        byte[] response = writeAddressedCommand(CommandCodes.STATE_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            em.a(new Throwable("Empty response"));
        } else {
            em.a_(response);
            em.q_();
        }
    }

    public a_2<byte[]> writeExtraConfig(byte[] arr) {
        return a_2.a((a_2.a_3<byte[]>) em -> {
            writeExtraConfig(arr, em);
        });
    }

    private void writeExtraConfig(byte[] arr, e_2 em) {
        byte[] response = writeAddressedCommand(CommandCodes.EXTRA_CONFIG_ADDRESS, arr);
        if (Arrays.equals(response, emptyResponse)) {
            em.a(new Throwable("Empty response"));
        } else {
            em.a_(response);
            em.q_();
        }
    }

    private boolean isEloResponse(byte[] arr) {
        // Register reads are accepted only when the reply starts 0x01, 0x03. The array needs at
        // least two bytes.
        return (arr[0] == 0x01) && (arr[1] == 0x03);
    }

    private boolean isWriteResponse(byte[] arr) {
        // Write replies must start 0x01, 0x10.
        return (arr[0] == 0x01) && (arr[1] == 0x10);
    }

    public final boolean isAdapterEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public final void cancelDiscovery() {
        adapter.cancelDiscovery();
        // Makes the next startDiscovery call q_ at once. Only disconnectAll resets the flag.
        discovering = true;
    }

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

    public a_2<Boolean> loadFirmware(Context context) {
        return a_2.a((a_2.a_3<Boolean>) emitter -> {
            loadFirmware(context, emitter);
        });
    }

    private void loadFirmware(Context context, e_2 emitter) {
        try {
            BufferedInputStream in = new BufferedInputStream(context.openFileInput("rabbit_firmware.bin"));

            // The firmware goes out in chunks of 128 bytes.
            byte[] b = new byte[128];
            int totalBytesRead = 0;
            while (true) {
                int bytesRead = in.read(b, 0, b.length);
                if (bytesRead == -1) {
                    break;
                }

                if (bytesRead < 128) {
                    b = ByteUtils.copyRange(b, 0, bytesRead - 1);
                }

                // The address advances by half the bytes sent. After two full chunks (256 bytes),
                // it is FIRMWARE_ADDRESS + 128.
                int lastAddr = CommandCodes.FIRMWARE_ADDRESS + totalBytesRead / 2;
                // The write reply is not checked; only an exception stops the upload.
                writeAddressedCommand((short) lastAddr, b);
                totalBytesRead += bytesRead;
            }

            emitter.a_(true);
            emitter.q_();

        } catch (Exception e) {
            emitter.a(new Throwable("Something went awry"));
        }
    }

    public a_2<Boolean> applyLedSettings(ApcLedSettings settings) {
        return a_2.a((a_2.a_3<Boolean>) emitter -> {
            applyLedSettings(settings, emitter);
        });
    }

    private void applyLedSettings(ApcLedSettings settings, e_2 emitter) {
        byte[] arr = SettingsEncoder.encodeApcSettings(settings);
        byte[] payload = writeAddressedCommand(CommandCodes.LED_SETTINGS_ADDRESS, arr);
        if (Arrays.equals(payload, emptyResponse)) {
            emitter.a(new Throwable("Something went awry."));
        }
        emitter.a_(true);
        emitter.q_();
    }

    public a_2<Object> sendRawCommand8(byte[] arr) {
        return a_2.a((a_2.a_3<Object>) emitter -> {
            sendRawCommand8(arr, emitter);
        });
    }

    private void sendRawCommand8(byte[] arr, e_2 emitter) {
        byte[] response = writeAddressedCommand((short) 8, arr);
        if (Arrays.equals(response, emptyResponse)) {
            emitter.a(new Throwable("Empty response"));
        } else {
            emitter.a_(response);
            emitter.q_();
        }
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public boolean hasTargetName() {
        return targetName != null;
    }

    public a_2<Object> clearTarget() {
        return a_2.a((a_2.a_3<Object>) emitter -> {
            clearTarget(emitter);
        });
    }

    private void clearTarget(e_2 emitter) {
        // Sends two zero bytes, then forgets the target whatever the reply was.
        byte[] payload = writeCommand(new byte[]{0x00, 0x00});
        targetName = null;
        emitter.a_(payload);
        emitter.q_();
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    // Blocks until the pending register read has finished.
    public a_2<Boolean> waitUntilReady() {
        // Spins on the caller's thread before the return value is built, polling every 50 ms. It
        // returns only once a matching reply or closeInput clears eloPending.
        while (eloPending) {
            try {
                System.out.println("WAIT");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("READY TO SEND");
        return a_2.a(Boolean.valueOf(true));
    }


    public a_2<Integer> sendShortCommand(short cmd) {
        return a_2.a((a_2.a_3<Integer>) emitter -> sendShortCommand(cmd, emitter));
    }

    private void sendShortCommand(short cmd, e_2 emitter) {
        // Sent high byte first: 0x1234 becomes {0x12, 0x34}. The status register is then read with
        // a separate request.
        writeCommand(new byte[]{(byte) (cmd >> 8), (byte) cmd});
        emitter.a_(ByteUtils.decodeStatus(readStatus()));
        emitter.q_();
    }

    public a_2<Integer> sendTargetCrc() {
        return a_2.a((a_2.a_3<Integer>) emitter -> sendTargetCrc(emitter));
    }

    private void sendTargetCrc(e_2 emitter) {
        if (targetName != null) {
            // The parsed short is sent high byte first, followed by a status read.
            short target = ByteUtils.parseHexShort(targetName);
            writeCommand(new byte[]{(byte) (target >> 8), (byte) (target)});
            emitter.a_(ByteUtils.decodeStatus(readStatus()));
        }
        emitter.a_(7);
        emitter.q_();
    }

    private byte[] writeCommand(byte[] args) {
        ready = false;
        // Counts 2-byte registers: 4 bytes of args give 2, and an odd trailing byte is not
        // counted.
        argCount = args.length / 2;
        // A write reply is 8 bytes unless readCommandResponse shortens it.
        responseLength = 8;
        byte[] in = PacketBuilder.buildPacket(CommandCodes.COMMAND_ADDRESS, (byte) argCount, args);
        Analytics.trackEvent("Command : " + ByteUtils.bytesToHexString(in, in.length));
        try {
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
                // Reads byte by byte because the length can drop after the third byte, and
                // readFully would need it up front.
                for (int i = 0; i < responseLength; i++) {
                    // read() returns -1 at end of stream, which is stored as (byte) 0xFF.
                    bytes.add((byte) streamIn.read());

                    // A third byte of 0x02 shortens the expected response by one byte.
                    if ((bytes.size() == 3) && (bytes.get(2) == (byte) 0x02)) {
                        responseLength--;
                    }

                    response[i] = bytes.get(i);
                }
                // Only a reply with the write header and a good checksum sets ready back to true.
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

    private byte[] writeAddressedCommand(short address, byte[] args) {
        ready = false;
        argCount = args.length / 2;
        responseLength = 8;
        byte[] in = PacketBuilder.buildPacket(address, (byte) argCount, args);
        // Kept for readLastResponse, which resends from these.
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
                // Blocks until all responseLength bytes arrive. End of stream throws, and the
                // method then returns emptyResponse.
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


    public byte[] readElo(short address, int count) {
        eloPending = true;
        length = count;
        // 5 bytes of framing plus 2 per register; for example, 100 registers give a 205-byte
        // reply.
        expectedLength = 5 + (count * 2);
        startAddress = address;
        byte[] in = PacketBuilder.buildRequest(address, (byte) count);
        Analytics.trackEvent("Elo b: " + ByteUtils.bytesToHexString(in, in.length));
        try {
            outputStream.write(in);
        } catch (Exception e) {
            return emptyResponse;
        }

        return readEloPayload();
    }

    private byte[] readEloPayload() {
        dataInput = new DataInputStream(inputStream);
        byte[] response = new byte[expectedLength];
        try {
            if (socket.isConnected()) {
                // A reply with the wrong header leaves eloPending set, so waitUntilReady keeps
                // spinning until closeInput.
                dataInput.readFully(response, 0, expectedLength);

                if (isEloResponse(response)) {
                    eloPending = false;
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

    public byte[] readEloHex(short address, int count) {
        eloPending = true;
        length = count;
        // One framing byte more than readElo.
        expectedLength = 6 + (count * 2);
        startAddress = address;
        // The request carries a count of 0 even though count registers are expected back.
        byte[] in = PacketBuilder.buildRequest(address, (byte) 0x00);
        Analytics.trackEvent("Elo b: " + ByteUtils.bytesToHexString(in, in.length));
        try {
            outputStream.write(in);
        } catch (Exception e) {
            return emptyResponse;
        }

        return readEloHexPayload();
    }

    private byte[] readEloHexPayload() {
        dataInput = new DataInputStream(inputStream);
        byte[] response = new byte[expectedLength];
        try {
            if (socket.isConnected()) {
                dataInput.readFully(response, 0, expectedLength);

                if (isEloResponse(response)) {
                    eloPending = false;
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
     * way to clear eloPending after a bad reply.
     */
    public void closeInput() {
        try {
            dataInput.close();
            eloPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public a_2<String> readName() {
        return a_2.a((a_2.a_3<String>) emitter -> readName(emitter));
    }

    private void readName(e_2 emitter) {
        short cmd = 0x0400;
        // Reads 100 registers, a 205-byte reply. The name is taken after the three leading bytes.
        byte[] response = readElo(cmd, 100);
        Analytics.trackError(Arrays.toString(response));
        if (Arrays.equals(response, emptyResponse)) {
            emitter.a(new Throwable("error"));
        } else {
            emitter.a_(ByteUtils.decodeTrimmedString(ByteUtils.copyRange(response, 3, 203)));
        }
        emitter.q_();
    }

    public void disableAdapter() {
        // Turns off only an adapter that this class turned on.
        if (adapterEnabledByUs) {
            adapter.disable();
            adapterEnabledByUs = false;
        }
    }
}
