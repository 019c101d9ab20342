/*
 * Stand-in for a Bluetooth blood-pressure monitor that speaks the device maker's memory-map
 * exchange (the communication library's transfer type 1) instead of the standard profile. It holds
 * the maker's service: frames are written to its command-out characteristic and answered as
 * notifications on its command-in characteristic, system commands go to the command
 * characteristic. The monitor keeps a memory that the library reads and writes by address:
 *   0x0100  user 1's index, 5 bytes stored last byte first: the next record slot, the number of
 *           unsent records, then the settings block (the number of records, its checksum and SBCC);
 *   0x00FB  user 2's index, just below it (users 3 and 4 below that), alike, but its settings block is
 *           all of it (the checksum sums next slot, unsent count and record count); a one-user model
 *           reads user 1's only;
 *   0x0200  user 1's ten record slots of 12 bytes (0x0300 user 2's, and so on), each stored last byte first:
 *           year (2 bytes), month, day, hours, minutes, seconds, systolic and diastolic in mmHg,
 *           pulse, checksum and SBCC (a device with longer records keeps more reading bytes
 *           before the checksum).
 * Its product index is its 14-character id, checksum and SBCC. Each reading it is given is stored
 * in the user's next slot and counted as unsent until the library writes the index back.
 */
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class MemoryMapMonitor extends StandInDevice {

    public static final UUID SERVICE = UUID.fromString("ecbe3980-c9a2-11e1-b1bd-0002a5d5c51b");
    public static final UUID COMMAND_OUT = UUID.fromString("db5b55e0-aee7-11e1-965e-0002a5d5c51b");
    public static final UUID COMMAND_IN = UUID.fromString("49123040-aee8-11e1-a74d-0002a5d5c51b");
    public static final UUID CONTROL_POINT = UUID.fromString("b305b680-aee7-11e1-a730-0002a5d5c51b");
    public static final UUID SYSTEM_COMMAND = UUID.fromString("23699102-aaf1-4834-858f-4f789db77a0d");

    private static final int INDEX_ADDRESS = 0x100;
    private static final int INDEX_SIZE = 5;
    private static final int RECORD_ADDRESS = 0x200;
    private static final int SLOTS = 10;
    private static final int USERS = 4;

    private final byte[] memory = new byte[0x1000];
    private final byte[] productIndex = new byte[16];
    private final int recordSize;
    private final List<Integer> written = new ArrayList<>();

    public MemoryMapMonitor(String localName, String address) {
        this(localName, address, 12);
    }

    /** A device whose record slots are recordSize bytes long. */
    protected MemoryMapMonitor(String localName, String address, int recordSize) {
        super(localName, address);
        this.recordSize = recordSize;
        byte[] id = ("BP" + address.replace(":", "")).substring(0, 14).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, productIndex, 0, 14);
        seal(productIndex);
        for (int user = 1; user <= USERS; user++) {
            writeIndex(user, 0, 0, 0);
        }
    }

    @Override
    protected UUID measurement() {
        return COMMAND_IN;
    }

    @Override
    protected boolean endsLinkAfterReadings() {
        return false;
    }

    /** Stores one reading (mmHg, beats per minute) for user 1, as the monitor would after a measurement. */
    public void takeReading(int systolic, int diastolic, int pulse, Calendar time) {
        takeReading(1, systolic, diastolic, pulse, time);
    }

    /** Stores one reading (mmHg, beats per minute) in the user's next slot (user 1 to 4). */
    public void takeReading(int user, int systolic, int diastolic, int pulse, Calendar time) {
        takeRecord(user, time, systolic, diastolic, pulse);
    }

    /** Stores a record of the date and the reading bytes given in the user's next slot. */
    protected void takeRecord(int user, Calendar time, int... reading) {
        byte[] index = readIndex(user);
        int slot = index[0] & 0xFF;
        int year = time.get(Calendar.YEAR);
        byte[] record = new byte[recordSize];
        byte[] date = {(byte) (year >> 8), (byte) year, (byte) (time.get(Calendar.MONTH) + 1),
                (byte) time.get(Calendar.DAY_OF_MONTH), (byte) time.get(Calendar.HOUR_OF_DAY),
                (byte) time.get(Calendar.MINUTE), (byte) time.get(Calendar.SECOND)};
        System.arraycopy(date, 0, record, 0, date.length);
        for (int i = 0; i < reading.length; i++) {
            record[date.length + i] = (byte) reading[i];
        }
        seal(record);
        store(RECORD_ADDRESS + (user - 1) * 0x100 + slot * recordSize, record);
        writeIndex(user, (slot + 1) % SLOTS, Math.min((index[1] & 0xFF) + 1, SLOTS), Math.min((index[2] & 0xFF) + 1, SLOTS));
    }

    /** The number of readings the monitor still counts as unsent, of all its users. */
    public int unsentReadings() {
        int unsent = 0;
        for (int user = 1; user <= USERS; user++) {
            unsent += readIndex(user)[1] & 0xFF;
        }
        return unsent;
    }

    /** The addresses of the memory blocks that the phone wrote, in the order written. */
    public List<Integer> writtenAddresses() {
        return written;
    }

    /** The maker's service: command out (write), command in (notify), control point and system command. */
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND_OUT, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(SYSTEM_COMMAND, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (UUID notifying : new UUID[] {COMMAND_IN, CONTROL_POINT}) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(notifying,
                    write | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(ch);
        }
        return service;
    }

    /** Answers each frame written to the command characteristics with a notification on command in. */
    @Override
    public BluetoothGattCallback answer(final BluetoothGattCallback app) {
        return new Link(app) {
            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
                byte[] frame = ch.getValue() == null ? null : ch.getValue().clone();
                super.onCharacteristicWrite(gatt, ch, status);
                final byte[] reply = frame == null ? null
                        : COMMAND_OUT.equals(ch.getUuid()) ? answerFrame(frame)
                        : SYSTEM_COMMAND.equals(ch.getUuid()) ? answerSystemCommand(frame) : null;
                if (reply == null) {
                    return;
                }
                overTheLink(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothGattCharacteristic in = gatt.getService(SERVICE).getCharacteristic(COMMAND_IN);
                        in.setValue(reply);
                        app.onCharacteristicChanged(gatt, in);
                    }
                });
            }
        };
    }

    /**
     * A frame: length, command, three address bytes, a size or mode byte, data, a status byte and
     * the XOR of the bytes before it. Command 0x00 asks for the product index, 0x01 reads (or with
     * the top address bits set writes) memory, 0x0F ends the access; the answer repeats the header
     * with the command's top bit set.
     */
    private byte[] answerFrame(byte[] frame) {
        int command = frame[1] & 0xFF;
        byte[] data = new byte[0];
        if (command == 0x01) {
            int address = ((frame[2] & 0x0F) << 16) | ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
            int size = frame[5] & 0xFF;
            if ((frame[2] & 0xC0) == 0xC0) {
                System.arraycopy(frame, 6, memory, address, size);
                written.add(address);
            } else {
                data = Arrays.copyOfRange(memory, address, address + size);
            }
        } else if (command == 0x00) {
            data = productIndex;
        }
        byte[] reply = new byte[8 + data.length];
        reply[0] = (byte) reply.length;
        reply[1] = (byte) (command | 0x80);
        System.arraycopy(frame, 2, reply, 2, 4);
        System.arraycopy(data, 0, reply, 6, data.length);
        reply[reply.length - 1] = xor(reply, reply.length - 1);
        return reply;
    }

    /** System commands are acknowledged with the command's code, its top bit set, and status 0. */
    private byte[] answerSystemCommand(byte[] command) {
        return new byte[] {(byte) (command[0] | 0x80), 0, 0, 0};
    }

    private byte[] readIndex(int user) {
        int address = INDEX_ADDRESS - (user - 1) * INDEX_SIZE;
        byte[] index = Arrays.copyOfRange(memory, address, address + INDEX_SIZE);
        reverse(index);
        return index;
    }

    private void writeIndex(int user, int nextSlot, int unsent, int records) {
        byte[] index = {(byte) nextSlot, (byte) unsent, (byte) records, 0, 0};
        byte[] block = Arrays.copyOfRange(index, user == 1 ? 2 : 0, INDEX_SIZE);
        seal(block);
        System.arraycopy(block, 0, index, INDEX_SIZE - block.length, block.length);
        store(INDEX_ADDRESS - (user - 1) * INDEX_SIZE, index);
    }

    /** Stores a block last byte first, as the monitor's memory holds it. */
    private void store(int address, byte[] block) {
        byte[] reversed = block.clone();
        reverse(reversed);
        System.arraycopy(reversed, 0, memory, address, reversed.length);
    }

    /** The checksum (sum of the bytes before it) and the SBCC that follows it, from the product index. */
    private void seal(byte[] block) {
        int sum = 0;
        for (int i = 0; i < block.length - 2; i++) {
            sum += block[i] & 0xFF;
        }
        block[block.length - 2] = (byte) sum;
        block[block.length - 1] = (byte) (productIndex[7] ^ productIndex[8] ^ productIndex[9] ^ productIndex[10] ^ ~sum);
    }

    private static byte xor(byte[] bytes, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= bytes[i];
        }
        return x;
    }

    private static void reverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }
}
