/*
 * Stand-in for a Bluetooth health device that the app's communication library talks to: what
 * every such device does on the link. It keeps the frames of the readings it was given, holds the
 * device information service, and answer() stands between Robolectric's shadow GATT and the app's
 * callback: once the app subscribes to the device's measurement it indicates the stored frames and
 * ends the link, as the monitors do (a spot-check oximeter leaves that to the phone); after
 * loseLink() it drops the link at the app's next request. What it sends reaches the phone over the
 * radio link, a connection interval after the write that asked for it; so does the end of a link the
 * phone ends.
 */
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class StandInDevice {

    public static final UUID CLIENT_CONFIG = uuid16(0x2902);
    public static final UUID DEVICE_INFORMATION_SERVICE = uuid16(0x180A);
    public static final UUID SYSTEM_ID = uuid16(0x2A23);
    public static final UUID CURRENT_TIME_SERVICE = uuid16(0x1805);
    public static final UUID CURRENT_TIME = uuid16(0x2A2B);

    /** The radio link: what a device sends reaches the phone a connection interval later. */
    private static final ScheduledExecutorService LINK = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "stand-in radio link");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String localName;
    private final String address;
    private final List<byte[]> stored = new ArrayList<>();
    private boolean linkLost;

    protected StandInDevice(String localName, String address) {
        this.localName = localName;
        this.address = address;
    }

    /** The characteristic the device indicates its readings on. */
    protected abstract UUID measurement();

    /** Whether the device ends the link once it has indicated its readings (else the phone ends it). */
    protected boolean endsLinkAfterReadings() {
        return true;
    }

    public String getLocalName() {
        return localName;
    }

    public String getAddress() {
        return address;
    }

    protected byte[] store(byte[] frame) {
        stored.add(frame);
        return frame;
    }

    /** The frames still held, oldest first; each is indicated once when a client subscribes. */
    public List<byte[]> takeStoredFrames() {
        List<byte[]> frames = new ArrayList<>(stored);
        stored.clear();
        return frames;
    }

    /** The device information service with the system id (8 bytes) made from the address. */
    public BluetoothGattService deviceInformationService() {
        BluetoothGattService service =
                new BluetoothGattService(DEVICE_INFORMATION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic systemId = new BluetoothGattCharacteristic(SYSTEM_ID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        String[] parts = address.split(":");
        byte[] value = new byte[8];
        for (int i = 0; i < 6; i++) {
            value[i < 3 ? i : i + 2] = (byte) Integer.parseInt(parts[5 - i], 16);
        }
        value[3] = (byte) 0xFE;
        value[4] = (byte) 0xFF;
        systemId.setValue(value);
        service.addCharacteristic(systemId);
        return service;
    }

    /**
     * The current time service with the device's clock (read): the time stamp, the day of the week,
     * fractions and the adjust reason.
     */
    public BluetoothGattService currentTimeService(Calendar clock) {
        BluetoothGattService service =
                new BluetoothGattService(CURRENT_TIME_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic time = new BluetoothGattCharacteristic(CURRENT_TIME,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        byte[] value = new byte[10];
        int pos = putTime(value, 0, clock);
        value[pos] = (byte) ((clock.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        time.setValue(value);
        service.addCharacteristic(time);
        return service;
    }

    /** From now on the monitor drops the link (status 8, connection timeout) at the next request. */
    public void loseLink() {
        linkLost = true;
    }

    /** The monitor's side of the link: passes the stack's reports to app and answers its requests. */
    public BluetoothGattCallback answer(BluetoothGattCallback app) {
        return new Link(app);
    }

    /** The callback answer() gives: a device extends it to answer more, calling these first. */
    protected class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        protected Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                app.onConnectionStateChange(gatt, status, newState);
                return;
            }
            // the phone ends the link: the end is reported once the device has taken it, over the radio link
            overTheLink(new Runnable() {
                @Override
                public void run() {
                    app.onConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            if (!dropped(gatt)) {
                app.onCharacteristicRead(gatt, ch, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicWrite(gatt, ch, status);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (dropped(gatt)) {
                return;
            }
            app.onDescriptorWrite(gatt, descriptor, status);
            final BluetoothGattCharacteristic ch = descriptor.getCharacteristic();
            if (ch.getUuid().equals(measurement())
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                // indicated after the write's answer, over the radio link
                overTheLink(new Runnable() {
                    @Override
                    public void run() {
                        for (byte[] frame : takeStoredFrames()) {
                            ch.setValue(frame);
                            app.onCharacteristicChanged(gatt, ch);
                        }
                        if (endsLinkAfterReadings()) {
                            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                                    BluetoothProfile.STATE_DISCONNECTED);
                        }
                    }
                });
            }
        }

        private boolean dropped(BluetoothGatt gatt) {
            if (linkLost) {
                app.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
            }
            return linkLost;
        }
    }

    /**
     * Hands what the device sends to the phone's main thread after a connection interval (30 ms), as
     * the radio link does: never before the phone has taken the write that asked for it.
     */
    protected static void overTheLink(final Runnable sending) {
        LINK.schedule(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(sending);
            }
        }, 30, TimeUnit.MILLISECONDS);
    }

    /** year (2 bytes), month, day, hours, minutes, seconds */
    protected static int putTime(byte[] frame, int pos, Calendar time) {
        int year = time.get(Calendar.YEAR);
        frame[pos++] = (byte) (year & 0xFF);
        frame[pos++] = (byte) (year >> 8);
        frame[pos++] = (byte) (time.get(Calendar.MONTH) + 1);
        frame[pos++] = (byte) time.get(Calendar.DAY_OF_MONTH);
        frame[pos++] = (byte) time.get(Calendar.HOUR_OF_DAY);
        frame[pos++] = (byte) time.get(Calendar.MINUTE);
        frame[pos++] = (byte) time.get(Calendar.SECOND);
        return pos;
    }

    protected static int putSFloat(byte[] frame, int pos, int value) {
        // exponent 0, 12-bit two's complement mantissa
        int raw = value & 0x0FFF;
        frame[pos] = (byte) (raw & 0xFF);
        frame[pos + 1] = (byte) ((raw >> 8) & 0x0F);
        return pos + 2;
    }

    protected static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
