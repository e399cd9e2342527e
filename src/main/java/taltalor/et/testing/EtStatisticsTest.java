package taltalor.et.testing;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.statistics.AggregatedStatistics;
import taltalor.api.et.statistics.ErrorStatistics;
import taltalor.api.et.statistics.FrameSizeStatistics;
import taltalor.api.et.statistics.FrameTypeStatistics;
import taltalor.api.et.statistics.LayerStatistics;
import taltalor.api.et.test.TestSetupException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.statistics.EtStatisticsController;

/**
 * A simple test for statistics.
 * It receives statistics every second and prints them.
 */
public class EtStatisticsTest {

    /**
     * @param args
     * @throws MalformedURLException 
     * @throws BackendException 
     * @throws TestSetupException 
     * @throws InterruptedException 
     */
    public static void main(String[] args) throws MalformedURLException, TestSetupException, BackendException, InterruptedException {
        if (args.length < 1) {
            System.out.println("Usage: EtStatsTest <backend-URL>");
            System.exit(255);
        }
        URL url = new URL(args[0]);
        EtStatisticsController c = new EtStatisticsController(new KlishttpdURLConnection(url));
        
        System.out.printf("Using the backend at %s\n", url.toString());

        // Clear counters.

        c.clearStatistics();

        // Runs until the process is killed. Counters are cleared once before the loop, so each
        // printout shows totals accumulated since startup.
        while (true) {
            // Make an API call for each port

            Port[] ports = new Port[] { Port.A, Port.B };

            // Every cycle makes five backend calls per port, so ten calls in total.
            for (Port port : ports) {
                System.out.println(String.format("Port: %s", port));

                // Get aggregated statistics

                AggregatedStatistics aggregatedStatistics = c.getAggregatedStatistics(port);
                System.out.println(aggregatedStatistics.toString());

                // Get error statistics

                ErrorStatistics errorStatistics = c.getErrorStatistics(port);
                System.out.println(errorStatistics.toString());

                // Get frame size statistics

                FrameSizeStatistics frameSizeStatistics = c.getFrameSizeStatistics(port);
                System.out.println(frameSizeStatistics.toString());

                // Get frame type statistics

                FrameTypeStatistics frameTypeStatistics = c.getFrameTypeStatistics(port);
                System.out.println(frameTypeStatistics.toString());

                // Get layer statistics

                LayerStatistics layerStatistics = c.getLayerStatistics(port);
                System.out.println(layerStatistics.toString());
            }

            // The sleep comes after all queries, so one cycle takes one second plus the time the
            // queries take.
            Thread.sleep(1000);
        }
	}
}
