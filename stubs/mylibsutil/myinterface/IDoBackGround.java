// Stand-in for the utility library's IDoBackGround: onDoBackGround runs off the main thread, onCompleted on it.
package mylibsutil.myinterface;

public interface IDoBackGround {
    void onDoBackGround(boolean isBackground);

    void onCompleted();
}
