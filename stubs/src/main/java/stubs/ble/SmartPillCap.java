/*
 * Stand-in for the smart pill cap (a Bluetooth cap on a medicine bottle) that the app's cap SDK
 * pairs with and listens to. It holds the cap service: a write characteristic for commands and two
 * notify characteristics on which it sends its text messages ("<prefix>,<field>,..."), whose words
 * are the cap SDK's (its string resources, read by name). Once the app enables notifications it
 * sends the take events it holds; a dose taken while the app listens is sent at once. It answers
 * the reads of its ids (device information) and the time and user id commands; after its user id
 * (the last thing the app asks of a newly connected cap) it sends its latest temperature. The link is StandInDevice's.
 */
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SmartPillCap extends StandInDevice {

    private final Context context;
    private final List<String> takeEvents = new ArrayList<>();
    private final int temperature;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** A cap at this address whose sensors read [temperature] degrees Celsius. */
    public SmartPillCap(Context context, String address, int temperature) {
        super("", address);
        this.context = context;
        this.temperature = temperature;
    }

    private String word(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private UUID uuid(String name) {
        return UUID.fromString(word(name));
    }

    /** The service the cap advertises. */
    public UUID advertisedService() {
        return uuid("cap_service_id_1");
    }

    @Override
    protected UUID measurement() {
        return uuid("async_notify_characteristic");
    }

    /** The cap service with its command (write) and message (notify) characteristics. */
    public BluetoothGattService capService() {
        BluetoothGattService service = new BluetoothGattService(advertisedService(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("write_characteristic"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (String name : new String[] {"async_notify_characteristic", "notify_characteristic"}) {
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid(name),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
        }
        return service;
    }

    /** The device information service with the cap's ids and names (read once it is connected). */
    @Override
    public BluetoothGattService deviceInformationService() {
        BluetoothGattService service = super.deviceInformationService();
        String serial = "SC" + getAddress().replace(":", "");
        String[][] values = {{"firmware_id_read_characteristic", "1.0"}, {"hardware_id_read_characteristic", "1"},
                {"software_id_read_characteristic", "1.0"}, {"serial_number_read_characteristic", serial},
                {"model_number_read_characteristic", "SmartPillCap"}, {"manufacturer_name_read_characteristic", "Stand-in"}};
        for (String[] value : values) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(value[0]),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            ch.setValue(value[1].getBytes(StandardCharsets.UTF_8));
            service.addCharacteristic(ch);
        }
        return service;
    }

    /** The bottle is opened at [takenMillis] for the dose scheduled at [scheduledMillis]: sent now if the app listens, else held. */
    public void takeDose(long scheduledMillis, long takenMillis) {
        String event = word("message_prefix_take_event") + "," + Long.toHexString(scheduledMillis / 1000)
                + "," + Long.toHexString(takenMillis / 1000);
        if (app != null) {
            send("async_notify_characteristic", event);
        } else {
            takeEvents.add(event);
        }
    }

    /** Sends its latest temperature (three readings). */
    private void sendTemperature() {
        String level = String.format("%03x", temperature * 4);
        send("async_notify_characteristic", word("message_prefix_latest_temperature") + "," + level + level + level);
    }

    /** Sends a message on the notify characteristic, as the stack reports it to the app. */
    private void send(String characteristic, String message) {
        final BluetoothGattCharacteristic ch = gatt.getService(advertisedService()).getCharacteristic(uuid(characteristic));
        final byte[] value = message.getBytes(StandardCharsets.UTF_8);
        overTheLink(new Runnable() {
            @Override
            public void run() {
                ch.setValue(value);
                if (Build.VERSION.SDK_INT >= 33) {
                    app.onCharacteristicChanged(gatt, ch, value);
                }
                app.onCharacteristicChanged(gatt, ch);
            }
        });
    }

    @Override
    public BluetoothGattCallback answer(final BluetoothGattCallback app) {
        return new Link(app) {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
                super.onCharacteristicWrite(gatt, ch, status);
                String command = new String(ch.getValue(), StandardCharsets.UTF_8);
                if (command.equals(word("command_get_time"))) {
                    send("notify_characteristic", word("message_prefix_time") + "," + System.currentTimeMillis() / 1000);
                } else if (command.equals(word("command_get_user_id"))) {
                    send("notify_characteristic", word("message_prefix_user_id") + ",");
                    sendTemperature();
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                if (descriptor.getCharacteristic().getUuid().equals(measurement())
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    SmartPillCap.this.gatt = gatt;
                    SmartPillCap.this.app = app;
                    for (String event : takeEvents) {
                        send("async_notify_characteristic", event);
                    }
                    takeEvents.clear();
                }
            }
        };
    }
}
