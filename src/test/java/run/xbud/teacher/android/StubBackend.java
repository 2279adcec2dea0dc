package run.xbud.teacher.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import run.xbud.teacher.android.utils.DebugUtils;

/** Starts the stand-in backend (stubs/server) in its own JVM and points the app at it. */
public final class StubBackend {
    private final Process process;
    final int port;

    private StubBackend(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /** Starts a fresh server from the seed, waits until it listens and switches the app's host to it. */
    public static StubBackend start() throws Exception {
        // Falls back to 18443 when stub.server.port is unset or is not an integer.
        int port = Integer.getInteger("stub.server.port", 18443);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("stub.server.classpath"),
                "stubserver.StubServer", String.valueOf(port), System.getProperty("stub.server.keystore"),
                System.getProperty("stub.server.dir") + "/seed.json", System.getProperty("stub.app.strings"));
        builder.redirectErrorStream(true);
        Process process = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // If readLine gives null, the process closed its output before it became ready.
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("stub server did not start");
        }
        // Draining the rest of the output keeps the child from blocking on a full pipe, and as a
        // daemon the thread does not keep the test JVM alive.
        Thread echo = new Thread(() -> out.lines().forEach(System.out::println));
        echo.setDaemon(true);
        echo.start();
        DebugUtils.changeUrl("127.0.0.1", port);
        return new StubBackend(process, port);
    }

    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
