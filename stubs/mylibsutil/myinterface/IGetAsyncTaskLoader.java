// Stand-in for the utility library's IGetAsyncTaskLoader: hands the caller the running loader so it can cancel it.
package mylibsutil.myinterface;

public interface IGetAsyncTaskLoader {
    void OnAsyncCallBackReady(AsyncTaskLoader loader);
}
