package ru.norvolin.taltalor.networksettings.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.norvolin.taltalor.networksettings.controller.FileController;

/**
 * Checks whether the tester answers within mWaitTime milliseconds: the host of the URL in the
 * properties file, or a fixed address when the file names none. A false result shows a
 * long toast from onPostExecute.
 */
public class CheckNetAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private int mWaitTime;
    private int mPreWaitTime = 0;

    public CheckNetAsyncTask(Context context, int waitTime){
        mContext = context;
        mWaitTime = waitTime;
    }

    public CheckNetAsyncTask(Context context, int waitTime, int preWaitTime) {
        mContext = context;
        mWaitTime = waitTime;
        mPreWaitTime = preWaitTime;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // onPreExecute runs on the thread that called execute, so a non-zero pre-wait holds that
        // thread for that many milliseconds before the background work starts.
        if (mPreWaitTime != 0) {
            try {
                synchronized (this) {
                    wait(mPreWaitTime);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isReachableFlag = false;
        int remainingTime = mWaitTime;

        InetAddress in;
        try {
            URL url = FileController.getURLFromFile();
            in = InetAddress.getByName(url != null ? url.getHost() : "192.168.42.42");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }

        // Any completed isReachable call ends the loop, whatever its answer. Each IOException
        // instead costs one second of the budget and retries with the remainder. For example,
        // waitTime 3000 with repeated failures gives at most three attempts, using 3000, 2000 and
        // 1000 ms.
        do {
            try {
                isReachableFlag = in.isReachable(remainingTime);
                remainingTime = 0;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    synchronized (this) {
                        wait(1000);
                        remainingTime -= 1000;
                    }
                } catch (InterruptedException e1) {
                }
            }

        }while (remainingTime > 0);

        return isReachableFlag ? true : false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (!result) {
            String resultStr = "Measurement platform is unreachable";

            Toast.makeText(mContext, resultStr, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts the task and blocks until get returns. An ExecutionException pauses one second and
     * returns false, since a failed task fails again on every get. Interruption or cancellation
     * returns stat as it stands, which is false unless a get succeeded.
     */
    public Boolean getResultSync() {
        Boolean stat = false;

        this.execute();

        while (true) {
            try {
                stat = this.get();
            } catch (InterruptedException e) {

            }
            catch (CancellationException e) {

            } catch (ExecutionException e) {
                try {
                    synchronized (this) {
                        wait(1000);
                    }
                } catch (InterruptedException e1) {

                }
            }

            return stat;
        }
    }
}
