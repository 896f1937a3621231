package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CryptoCipherTest {

    @Test
    void blockCounterChunksFromOffsetAcrossCalls() {
        List<String> chunks = new ArrayList<>();
        BlockCounter counter = new BlockCounter() {
            @Override
            public void emitChunk(byte[] data, int offset, int length) {
                chunks.add(new String(data, offset, length));
                if (chunks.size() == 3)
                    setLimit(0);
            }
        };
        counter.setLimit(3);
        assertEquals(7, counter.process("xxxxxABCDEFG".getBytes(), 5, 7));
        assertFalse(counter.isComplete());
        assertEquals(2, counter.process("-HIJK".getBytes(), 1, 4));
        assertEquals(List.of("ABC", "DEF", "GHI"), chunks);
        assertTrue(counter.isComplete());
    }
}
