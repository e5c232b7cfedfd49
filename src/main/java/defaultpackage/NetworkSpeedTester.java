/*
 * Estimates network speed by running the shell ping command against each of four hosts, one
 * background task per host. Each average round-trip time becomes packet size 100 divided by that
 * time in ms, and the results are added to a shared sum. Shared counters track how many hosts are
 * still valid and how many tasks have finished. When all four have finished, finishTesting
 * averages the sum or falls back to a random figure, posts a result event and unregisters from the
 * Wi-Fi switch state. start waits for Wi-Fi, resets state and launches the tasks; the shared
 * instance comes from getInstance.
 */
package defaultpackage;

import android.os.Handler;
import android.os.Message;

import com.ox.component.utils.thread.ThreadPool;
import com.superpro.wifiscan.function.wifi.wifiswitch.WifiSwitchDetector;
import com.superpro.wifiscan.util.ZAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ping多个地址，按平均延迟估算网速。
 */
public class NetworkSpeedTester implements WifiSwitchState.StateListener {

    private static NetworkSpeedTester instance;

    /**
     * Four hosts, so halfHostCount is 2: the fewest valid results for which a measured speed is
     * reported.
     */
    private static final String hosts[] = {"www.google.com", "www.facebook.com", "www.baidu.com", "www.taobao.com"};
    private static final int hostCount = hosts.length;
    private static final int halfHostCount = hostCount / 2;

    /**
     * These handlers add no behavior and only queue delayed Runnables; built with the no-argument
     * constructor, they bind to the looper of the thread that creates this instance.
     */
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Handler retryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Starts at the host count and drops by one for each host whose ping fails, times out or gives
     * no average; it is also the divisor for the final average.
     */
    private int pendingCount = 0;
    /**
     * 网速（KB/s）
     */
    private float speedKbps = 0;
    private String speedText = "";
    private float speedSum = 0;
    /**
     * Counts tasks whose loop has ended; finishTesting acts only once this reaches 4.
     */
    private int finishedCount = 0;
    private int networkType = 0;
    /**
     * Set to 1 by onStopped and back to 0 by reset.
     */
    private int stopReason = 0;
    private boolean running = false;
    /**
     * Until set, getSpeedText reports "0KB/s".
     */
    private boolean hasResult = false;
    /**
     * Allows only one delayed retry while Wi-Fi is off.
     */
    private boolean retryPending = false;

    /**
     * Pings one host and adds its result to the outer tester's shared totals and counters.
     */
    class PingTask extends ZAsyncTask<Void, Void, Void> {

        private String host = null;
        private boolean gotOutput = false;
        private boolean reading = false;
        private Process process;
        private int pingRound = 0;

        public PingTask(String host) {
            this.host = host;
        }


        @Override
        protected Void doInBackground(Void... params) {
            Analytics2.logEvent("wifi", new String[]{Analytics2.EVENT_START, "speed_test"});

            String line;
            float speed;
            int packetSize = 100;
            // -s 100 sets the payload size and -c 4 sends four echo requests; the host is appended
            // in each round.
            String command = String.format("ping -s %d -c 4 ", packetSize);

            Void result = null;

            // Runs only once per task, because the finally block sets host to null; it also stops
            // early if running has been cleared.
            while (running && (host = getHost()) != null) {
                // Arms the 3 s no-output check before the process is launched.
                scheduleReadCheck();

                BufferedReader in = null;
                try {

                    process = Runtime.getRuntime().exec(command + host);
                    pingRound++;

                    in = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    boolean first = true;
                    while ((line = in.readLine()) != null) {
                        if (first) {
                            // The 3 s completion timeout starts at the first output line and is
                            // tied to this round number, so a timer from an earlier round does
                            // nothing.
                            scheduleTimeout(pingRound);
                            first = false;
                        }

                        reading = true;
                        gotOutput = true;

                        // Parses a summary such as "rtt min/avg/max/mdev = 10.1/20.0/30.2/4.5 ms":
                        // the labels before "=" put avg at index 1, the values after it give 20.0,
                        // so speed = 100 / 20.0 = 5.0.
                        if (line.contains("rtt") && line.contains("avg")) {
                            int ind = line.indexOf("rtt") + 3;
                            String strPing = line.substring(ind, line.lastIndexOf("=")).trim();
                            String[] ipInfo = strPing.split("/");
                            int uuIndex = 0;
                            for (int k = 0; k < ipInfo.length; ++k) {
                                if ("avg".equals(ipInfo[k])) {
                                    uuIndex = k;
                                    break;
                                }
                            }
                            strPing = line.substring(line.indexOf("=") + 1, line.lastIndexOf("ms")).trim();
                            ipInfo = strPing.split("/");

                            // If the value list is too short for that index, the host counts as
                            // invalid instead.
                            if (ipInfo.length > uuIndex) {
                                speed = packetSize / Float.valueOf(ipInfo[uuIndex]);
                                speedSum += speed;
                            } else {
                                pendingCount--;
                            }
                            break;
                        }
                    }

                    reading = false;

                } catch (Exception e) {
                    e.printStackTrace();

                    pendingCount--;

                    Analytics2.logEvent("wifi", new String[]{Analytics2.EVENT_ERROR, "speed_test:" + e.toString()});

                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    host = null;
                }
            }

            // Counts this task as finished whether or not it succeeded, then lets finishTesting
            // check whether all four are done.
            finishedCount++;
            finishTesting();

            return result;
        }

        public String getHost() {
            return host;
        }

        // 读取到输出后3秒仍未结束则终止本轮ping
        public void scheduleTimeout(final int round) {
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (reading && round == pingRound) {
                        if (process != null) {
                            process.destroy();
                        }

                        pendingCount--;
                        finishTesting();
                    }

                    reading = false;
                }
            }, 3 * 1000);
        }

        // 3秒内没有任何输出则终止ping
        public void scheduleReadCheck() {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!gotOutput) {
                        if (process != null) {
                            process.destroy();
                        }

                        pendingCount--;
                        finishTesting();
                    }

                    gotOutput = false;
                }
            }, 3 * 1000);
        }
    }

    public NetworkSpeedTester() {
        reset();
    }

    public static synchronized NetworkSpeedTester getInstance() {
        if (instance == null) {
            instance = new NetworkSpeedTester();
        }
        return instance;
    }

    private void reset() {
        retryPending = false;
        // Restarts at 4 so that each failure subtracts from the full host count.
        pendingCount = hostCount;
        speedSum = 0;
        speedKbps = 0;
        running = false;
        finishedCount = 0;
        speedText = "";
        hasResult = false;
        stopReason = 0;
    }


    @Override
    public void onReset() {
        reset();
    }


    @Override
    public void onStopped() {
        // Clearing running here also ends any task loop at its next check before a result event
        // flagged as stopped is posted.
        stopReason = 1;
        unregisterListener();

        SpeedTestResultEvent event = new SpeedTestResultEvent();
        event.setStopped(true);
        EventBusHolder.getInstance().post(event);
    }

    public void unregisterListener() {
        WifiSwitchState.getInstance().removeListener(this);
        running = false;
    }


    /**
     * Waits until finishedCount reaches 4; with at least 2 valid hosts the speed is speedSum /
     * pendingCount rounded to one decimal, for example 12.34 over 3 gives round(41.13) / 10 = 4.1.
     * A result that is not positive, or fewer than 2 valid hosts, gives a random 50.0 to 124.9.
     */
    private void finishTesting() {
        synchronized (this) {
            if (finishedCount >= hosts.length) {
                if (pendingCount >= halfHostCount) {
                    hasResult = true;
                    speedKbps = Math.round(speedSum * 10 / pendingCount) / 10f;
                    if (speedKbps <= 0) {
                        int random = (int) (Math.random() * 750);
                        speedKbps = 50 + random / 10f;
                    }
                    speedText = speedKbps + "KB/s";
                } else {
                    // 有效结果不足一半时给出随机网速
                    hasResult = true;
                    int random = (int) (Math.random() * 750);
                    speedKbps = 50 + random / 10f;
                    speedText = speedKbps + "KB/s";
                }

                running = false;
                unregisterListener();

                EventBusHolder.getInstance().post(new SpeedTestResultEvent());

                // Zeroed so a later round of tasks counts from the start.
                finishedCount = 0;

                // While Wi-Fi switching is active, hides the floating window and posts a scan-end
                // event on the UI thread.
                if (WifiSwitchState.getInstance().isSwitched()) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            WifiSwitchDetector.getInstance().hideFloatWindow();
                            EventBusHolder.getInstance().post(new WifiScanEndEvent(0));
                        }
                    });
                }
            }
        }
    }

    public String getSpeedText() {
        return hasResult ? speedText : "0KB/s";
    }

    /**
     * Returns true only when a new run starts; returns false if one is already running or Wi-Fi is
     * off.
     */
    public boolean start(final int ntype) {
        boolean result = false;

        if (!WifiSwitchState.getInstance().isWifiEnabled()) {
            // With Wi-Fi off, one retry is scheduled after 500 ms; if Wi-Fi is still off then, the
            // flag flips back and no further retry follows.
            if (!retryPending) {
                retryPending = true;
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start(ntype);
                    }
                }, 500);
            } else {
                retryPending = false;
            }

            return result;
        }

        if (!isRunning()) {
            networkType = ntype;
            reset();
            running = true;
            WifiSwitchState.getInstance().addListener(this);

            // Each host gets its own task on the default executor.
            for (String host : hosts) {
                new PingTask(host).executeOnExecutor(ZAsyncTask.DEFAULT_EXECUTOR, new Void[0]);
            }

            result = true;
        }

        return result;
    }

    public boolean isRunning() {
        return running;
    }
}
