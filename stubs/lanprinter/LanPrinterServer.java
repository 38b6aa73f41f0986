package lanprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a LAN receipt printer (a device): a TCP server on 127.0.0.1 at a free port that
 * keeps every byte the app sends, so that a run or test can read the printed bytes back. Like an
 * ESC/POS printer it answers each status request (DLE EOT n) with one status byte, "online, no
 * error", once everything sent before the request has been taken.
 */
public final class LanPrinterServer implements AutoCloseable {
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;
    private static final byte STATUS_ONLINE = 0x12;

    private final ServerSocket serverSocket;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<Socket> clients = new ArrayList<>();
    private int connections;
    private int disconnections;
    /** Printed bytes came that no status request has followed yet (the app asks for the status after each job). */
    private boolean jobUnanswered;

    public LanPrinterServer() throws IOException {
        this(0);
    }

    /** The printer back at a port where it stood before (0: a free port). */
    public LanPrinterServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "lan-printer-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Everything printed so far, status requests left out. */
    public synchronized byte[] getPrinted() {
        return printed.toByteArray();
    }

    public synchronized int getConnections() {
        return connections;
    }

    public synchronized int getDisconnections() {
        return disconnections;
    }

    /** Waits up to timeoutMs until the app has connected count times; true when it has. */
    public synchronized boolean awaitConnections(int count, long timeoutMs) throws InterruptedException {
        return awaitCount(true, count, timeoutMs);
    }

    /** Waits up to timeoutMs until the app has closed count connections; true when it has. */
    public synchronized boolean awaitDisconnections(int count, long timeoutMs) throws InterruptedException {
        return awaitCount(false, count, timeoutMs);
    }

    /** Waits up to timeoutMs until at least count bytes are printed; true when they are. */
    public synchronized boolean awaitPrinted(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (printed.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return printed.size() >= count;
    }

    private boolean awaitCount(boolean connected, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while ((connected ? connections : disconnections) < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return (connected ? connections : disconnections) >= count;
    }

    private void acceptLoop() {
        try {
            while (!serverSocket.isClosed()) {
                final Socket client = serverSocket.accept();
                synchronized (this) {
                    clients.add(client);
                    connections++;
                    notifyAll();
                }
                Thread reader = new Thread(() -> serve(client), "lan-printer-client");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the stand-in was closed
        }
    }

    private void serve(Socket client) {
        try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            int statusPart = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (statusPart == 1 && b == EOT) {
                    statusPart = 2;
                } else if (statusPart == 2) {
                    statusPart = 0;
                    out.write(STATUS_ONLINE);
                    out.flush();
                    answered();
                } else if (b == DLE) {
                    statusPart = 1;
                } else {
                    if (statusPart == 1) {
                        keep(DLE);
                    }
                    statusPart = 0;
                    keep(b);
                }
            }
            if (statusPart == 1) {
                keep(DLE);
            }
        } catch (IOException lost) {
            // the connection dropped
        } finally {
            synchronized (this) {
                disconnections++;
                notifyAll();
            }
        }
    }

    private synchronized void keep(int b) {
        printed.write(b);
        jobUnanswered = true;
        notifyAll();
    }

    private synchronized void answered() {
        jobUnanswered = false;
        notifyAll();
    }

    /**
     * Like a printer switched off after its last job: the status request that follows the job is
     * answered first (up to 3 s), so the app does not count a printed job as failed.
     */
    @Override
    public void close() throws IOException {
        synchronized (this) {
            long end = System.currentTimeMillis() + 3000;
            try {
                while (jobUnanswered && System.currentTimeMillis() < end) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        serverSocket.close();
        synchronized (this) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }
}
