/*
 * Opens an ecli url from a plain FragmentActivity through WebOpenRequest, confirms the prompt
 * dialog, and then drives the app from an IdeServer. Each command is sent with an id, and the
 * app's reply is taken from the "app_2_ide" channel. await idles the main looper between polls so
 * that main-thread work can run while the test waits. After each test the SocketManager is
 * disconnected and the server is closed, so a later test starts with no connection.
 */
package app.socket.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.ide.IdeServer;
import com.quaralia.ec.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ec.ui.WebOpenRequest;

/**
 * An ecli://host:port?ideid= url opened in the program asks to enter debug mode; confirmed, the app
 * connects to the IDE's socket (stand-in: IdeServer), shows the debugging button on its pages, answers the
 * IDE's commands (pwd, cd, ls) inside its own folders; the button's close dialog ends the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class IdeDebugJobTest {
    /**
     * Each test sets this field. It stays null if a test fails before starting the server, which
     * is why closeIde checks it.
     */
    private IdeServer ide;

    @After
    public void closeIde() {
        SocketManager.INSTANCE.disconnect();
        if (ide != null) ide.close();
    }

    /**
     * Returns the first non-null value. It idles the main looper before each read and polls every
     * 20 ms, then fails with an AssertionError after 20 s. Callers turn a condition into
     * Boolean.TRUE or null to use it here.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not answer the IDE in time");
    }

    @SuppressWarnings("unchecked")
    private Object answer(String id, String... argvs) throws InterruptedException {
        ide.command(id, argvs);
        Map<String, Object> reply = await(() -> ide.take("app_2_ide"));
        assertEquals(id, reply.get("id"));
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        assertEquals(1, data.get("code"));
        return data.get("result");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEcliUrlConnectsTheAppToTheIdeThatThenRunsCommandsOnIt() throws Exception {
        ide = IdeServer.start(0);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new WebOpenRequest(page).setPageUrl("ecli://127.0.0.1:" + ide.port() + "?ideid=ide-7").open();
        // The latest dialog is the prompt shown by open(). Pages.idle runs pending main-thread
        // work before the confirm button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no debug-mode prompt", confirm);
        com.quaralia.valvirio.Pages.idle();
        com.quaralia.valvirio.Pages.tapAt(confirm.findViewById(R.id.ec_tv_left));

        // The first "r" message carries the ideid taken from the url query and the role "app".
        Map<String, Object> hello = await(() -> ide.take("r"));
        assertEquals("ide-7", hello.get("ideid"));
        assertEquals("app", hello.get("role"));
        View button = page.getWindow().getDecorView().findViewById(R.id.ec_socket_debugging_view);
        assertEquals(View.VISIBLE, button.getVisibility());

        // pwd starts at root, and "cd -p files" moves to root + "/files". The later ls runs in
        // that folder, which is why note.txt, created in getFilesDir, is listed.
        String root = page.getFilesDir().getParent();
        assertEquals(root, answer("1", "ecli", "app", "pwd", ""));
        assertEquals(root + "/files", ((Map<String, Object>) answer("2", "ecli", "app", "cd", "-p", "files")).get("root"));
        assertTrue(new File(page.getFilesDir(), "note.txt").createNewFile());
        assertTrue(((List<Object>) ((Map<String, Object>) answer("3", "ecli", "app", "ls", "")).get("items"))
                .contains("note.txt"));

        // the debugging button's dialog closes the connection and the button goes
        com.quaralia.valvirio.Pages.tapAt(button);
        com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.ec_tv_left));
        // Once the IDE sees no clients, the looper is idled again so main-thread work queued by
        // the disconnect runs before the button is checked for GONE.
        await(() -> ide.clients() == 0 ? Boolean.TRUE : null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void aFileTheIdeSendsIsSavedUnderItsNameInTheAppsCurrentFolder() throws Exception {
        ide = IdeServer.start(0);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new WebOpenRequest(page).setPageUrl("ecli://127.0.0.1:" + ide.port() + "?ideid=ide-8").open();
        com.quaralia.valvirio.Pages.idle();
        com.quaralia.valvirio.Pages.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.ec_tv_left));
        await(() -> ide.take("r"));

        // the IDE names the target, as scp does, relative to the folder the app is in, then sends the bytes
        File saved = new File((String) answer("1", "ecli", "app", "pwd", ""), "sent.txt");
        // The file is deleted so the length check below cannot pass on a file left over from an
        // earlier run.
        saved.delete();
        ide.command("2", "ecli", "app", "scp", "-r", "-t", "sent.txt");
        // The bytes are sent only after the app has stored the target name from the scp command.
        await(() -> "sent.txt".equals(IdeSocketCommands.INSTANCE.getRemoteTarget()) ? Boolean.TRUE : null);
        ide.sendFile("hello".getBytes(StandardCharsets.UTF_8));
        // 5 is the length of "hello" in UTF-8 bytes, so the wait ends once all of the content is
        // written.
        await(() -> saved.length() == 5 ? Boolean.TRUE : null);
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
