package app.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.service.api2.Service2;

import org.junit.Test;

/**
 * Service lookup: the first implementation named in META-INF/services is created once and kept;
 * a service with none is null for findService and an error for getService.
 */
public class ServiceLocatorTest {

    public interface Greeter extends Service2 {
        String greet();
    }

    public static class FirstGreeter implements Greeter {
        @Override
        public String greet() {
            return "first";
        }
    }

    public static class SecondGreeter implements Greeter {
        @Override
        public String greet() {
            return "second";
        }
    }

    public interface Unlisted extends Service2 {
    }

    @Test
    public void firstListedImplementationIsKept() {
        Greeter greeter = ServiceLocator.getService(Greeter.class);
        assertEquals("first", greeter.greet());
        assertSame(greeter, ServiceLocator.findService(Greeter.class));
    }

    @Test
    public void unlistedServiceIsMissing() {
        assertNull(ServiceLocator.findService(Unlisted.class));
        assertThrows(IllegalStateException.class, () -> ServiceLocator.getService(Unlisted.class));
    }
}
