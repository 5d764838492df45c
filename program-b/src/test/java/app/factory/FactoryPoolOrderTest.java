package app.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The factory pools (presenters and adapters made by name): the numbered maps of a category load
 * in order until the first missing number, a later map's entry replaces an earlier one (how
 * "MainPresenter" becomes the YBS presenter), and create() picks the constructor that fits the
 * arguments, boxed numbers included; an unknown name gives null. The program's own presenter pool
 * resolves "MainPresenter" to the YBS presenter of PresenterPool_1.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoryPoolOrderTest {

    public static class PlainGreeter {
        public final String name;

        public PlainGreeter(String name) {
            this.name = name;
        }
    }

    public static class LoudGreeter extends PlainGreeter {
        public LoudGreeter(String name) {
            super(name.toUpperCase());
        }
    }

    public static class Counter {
        public final String label;
        public final int start;

        public Counter(String label) {
            this(label, 0);
        }

        public Counter(String label, int start) {
            this.label = label;
            this.start = start;
        }
    }

    /** A pool of the test category "rules", built like PresenterPool and AdapterPool. */
    public static class RulePool extends BasePool {
        public RulePool() {
            classes = new HashMap<>();
            loadFactoryMaps(0, "rules", "RulePool");
        }
    }

    @Test
    public void laterMapsReplaceEarlierOnesUntilTheFirstGap() {
        BasePool pool = BasePool.getOrCreate(RulePool.class);

        PlainGreeter greeter = pool.create("Greeter", "ann");
        assertEquals(LoudGreeter.class, greeter.getClass());
        assertEquals("ANN", greeter.name);
        assertEquals(Counter.class, pool.findClass("Counter"));
        assertNull(pool.findClass("Late"));
        assertNull(pool.create("Late", "ann"));
    }

    @Test
    public void programPresenterPoolTakesTheYbsMainPresenter() {
        PresenterPool pool = PoolHolder.presenterPool;

        assertEquals("com.quaralia.workarea.ybs.presenter.YBSMainPresenter", pool.findClass("MainPresenter").getName());
        assertEquals("com.quaralia.app.presenter.LoginPresenter", pool.findClass("LoginPresenter").getName());
    }

    @Test
    public void createMatchesTheConstructorToTheArguments() {
        BasePool pool = BasePool.getOrCreate(RulePool.class);

        Counter fromTwo = pool.create("Counter", "days", 7);
        assertEquals("days", fromTwo.label);
        assertEquals(7, fromTwo.start);
        Counter fromOne = pool.create("Counter", "weeks");
        assertEquals(0, fromOne.start);
        assertNull(pool.create("Counter", 7L, 7));
    }
}
