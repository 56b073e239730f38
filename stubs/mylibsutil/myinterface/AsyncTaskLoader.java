// Stand-in for the utility library's AsyncTaskLoader: an AsyncTask that runs one IDoBackGround.
package mylibsutil.myinterface;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<Void, Void, Void> {
    private final IDoBackGround work;

    public AsyncTaskLoader(IDoBackGround work) {
        this.work = work;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!isCancelled()) work.onDoBackGround(true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        work.onCompleted();
    }
}
