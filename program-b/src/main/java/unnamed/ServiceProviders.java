/*
 * Builds single-element iterators of coroutine service implementations by constructing each
 * provider directly, so no configuration files are read; any construction failure becomes a
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service provider lists used in place of ServiceLoader lookups.
public final class ServiceProviders {
    
    public static Iterator loadExceptionHandlers() {
        try {
            // The cast makes the list element type CoroutineExceptionHandler rather than the
            // concrete handler class.
            return Arrays.asList((CoroutineExceptionHandler)new AndroidExceptionPreHandler()).iterator();
        } catch (Throwable e) {
            // Catches errors too, keeping the original throwable as cause and message.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
    
    public static Iterator loadDispatcherFactories() {
        try {
            // Same pattern, typed as MainDispatcherFactory.
            return Arrays.asList((MainDispatcherFactory)new AndroidDispatcherFactory()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
