// Stand-in for the utility library's IHandler: work that UtilLib runs on the main thread.
package mylibsutil.myinterface;

public interface IHandler {
    void doWork();
}
