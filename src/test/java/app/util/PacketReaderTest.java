/*
 * Checks that readBytes and readString each throw PacketException when the buffer begins with the
 * length -2.
 */
package app.util;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.nio.ByteBuffer;

public class PacketReaderTest {

    private static PacketReader reader(ByteBuffer data) {
        PacketReader reader = new PacketReader();
        reader.setBuffer(data.array());
        return reader;
    }

    @Test
    public void aNegativeLengthIsALengthError() {
        // Each call builds a fresh reader over the same array, so both reads start at offset 0 and
        // see the -2.
        ByteBuffer negative = ByteBuffer.allocate(8).putInt(-2).putInt(0);
        assertThrows(PacketException.class, () -> reader(negative).readBytes());
        assertThrows(PacketException.class, () -> reader(negative).readString());
    }
}
