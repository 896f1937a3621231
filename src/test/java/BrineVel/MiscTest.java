package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class MiscTest {

    @Test
    void codedErrorsFillTokensLiterally() {
        ProviderException e = ErrorFactory.sqlNotice("Column '{0}' is not insertable in {1}.", "Id", "Prospects");
        assertEquals("Column 'Id' is not insertable in Prospects.", e.getMessage());
        assertEquals(ErrorCategory.SQL, e.getCategory());
        assertEquals(393220, e.getNumber());
        assertEquals(327683, ErrorFactory.dataSourceWarning("w").getNumber());
        assertEquals(ErrorCategory.DATA_SOURCE, ErrorFactory.dataSourceError("d").getCategory());
        // server text used as a template keeps stray braces
        assertEquals("bad {json", ErrorFactory.sqlError("bad {json").getMessage());
        assertInstanceOf(ProviderException.class, new DetailedError("m"));
    }

    @Test
    void buildExceptionKeepsCause() {
        IOException io = new IOException("x");
        ProviderException e = ErrorFactory.buildException(io, "Cause: {0}", io.getMessage());
        assertSame(io, e.getCause());
        assertEquals("Cause: x", e.getMessage());
        assertInstanceOf(AppException.class, e);
        assertEquals("a", ErrorFactory.DEFAULT.translate(ResourceKeys.ERROR_MESSAGES, "a"));
    }

    @Test
    void threadsComeFromTheCurrentFactory() throws Exception {
        AtomicInteger made = new AtomicInteger();
        AtomicInteger ran = new AtomicInteger();
        ExecutorProvider.INSTANCE.setThreadFactory(r -> { made.incrementAndGet(); return new Thread(r); });
        ExecutorProvider.INSTANCE.setThreadFactory(null);
        Thread t = ExecutorProvider.INSTANCE.newThread(ran::incrementAndGet);
        t.start();
        t.join(5000);
        assertEquals(1, made.get());
        assertEquals(1, ran.get());
        // Closed by try-with-resources right after start.
        try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer("x")) {
            timer.start();
        }
    }

    @Test
    void optionBuilderBuildsAndResets() throws Exception {
        OptionBuilder b = new OptionBuilder();
        Option first = b.setName("u").withSingleArg().withDescription("user").build();
        assertEquals("u", first.getShortName());
        assertEquals("user", first.getHelp());
        assertTrue(first.expectsArgs());
        assertEquals("arg", first.getArgName());
        Option second = b.setName("p").withOptionalArg().withArgName("pwd").buildWithName("password");
        assertEquals("password", second.getName());
        assertEquals("pwd", second.getArgName());
        assertTrue(second.hasOptionalArg());
        assertFalse(b.setName("v").build().expectsArgs());
    }

    @Test
    void optionBuilderNeedsAName() {
        OptionBuilder b = new OptionBuilder();
        // An empty long name is rejected with its own message.
        assertEquals(ErrorMessages.NAME_REQUIRED, assertThrows(AppException.class, b::build).getMessage());
        assertEquals(ErrorMessages.NAME_OR_LONG_NAME_REQUIRED,
            assertThrows(AppException.class, () -> b.buildWithName("")).getMessage());
    }

    @Test
    void smallModels() throws Exception {
        // A null primary falls back to ValueMode.DEFAULT.
        assertEquals(ValueMode.DEFAULT, PairConfig.builder().setPrimary(null).build().getPrimary());
        ResettableConfig c = new ResettableConfig();
        c.setLevel(5);
        ResettableConfig copy = (ResettableConfig) c.clone();
        assertNotSame(c, copy);
        assertEquals(5, copy.getLevel());
        Object o = new Object();
        assertSame(o, new IdentityTransformer().transform(o, null));
    }

    @Test
    void tokenTextIsNotFilledAgain() {
        // Inserted text is not scanned again, so the "{1}" filled into {0} stays as is.
        assertEquals("{1} / b", ErrorFactory.sqlError("{0} / {1}", "{1}", "b").getMessage());
    }

    @Test
    void wrapOfExceptionWithoutMessage() {
        java.io.EOFException eof = new java.io.EOFException();
        ProviderException e = ErrorFactory.wrap(eof);
        assertSame(eof, e.getCause());
        assertEquals("java.io.EOFException", e.getMessage());
    }
}
