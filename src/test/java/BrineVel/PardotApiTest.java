package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

class PardotApiTest {

    @Test
    void connectorCatalogue() {
        assertEquals(25, ConnectorRegistry.getConnector("SalesforcePardotV3").getObjects().size());
        assertEquals(25, ConnectorRegistry.getConnector("SalesforcePardotV4").getObjects().size());
        ConnectorRegistry v5 = ConnectorRegistry.getConnector("salesforcepardotv5");
        assertEquals(39, v5.getObjects().size());
        assertEquals("Account", v5.getObjects().get(0)[2]);
        assertTrue(ConnectorRegistry.hasConnector("SalesforcePardotV5"));
        ConnectorRegistry none = ConnectorRegistry.getConnector("Nope");
        assertTrue(none.getObjects().isEmpty());
        assertNull(none.getProperty("x"));
        assertFalse(ConnectorRegistry.hasConnector("Nope"));
    }

    @Test
    void connectionStringQuoting() {
        ConnectionStringBuilder b = new ConnectionStringBuilder();
        b.append("User", "bob");
        b.append("Empty", "");
        b.append("Pwd", "a;b");
        b.append("Q", "say \"hi\"");
        b.append("Both", "it's \"x\"");
        b.append("K=ey", null);
        assertEquals("User=bob;Empty='';Pwd=\"a;b\";Q='say \"hi\"';Both=\"it's \"\"x\"\"\";K==ey=", b.build());
    }

    @Test
    void filePaths() {
        String s = File.separator;
        assertEquals("a" + s + "b" + s + "c", FilePaths.joinPath("a\\b", "c"));
        assertEquals("/abs", FilePaths.joinPath("a", "/abs"));
        assertEquals("b", FilePaths.joinPath(null, "b"));
        assertEquals(System.getProperty("java.io.tmpdir"), FilePaths.getTempDir());
    }
}
