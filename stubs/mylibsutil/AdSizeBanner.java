// Stand-in for the utility library's banner ad sizes; getValue() is the height in dp.
package mylibsutil;

public enum AdSizeBanner {
    HEIGHT_50DP(50), HEIGHT_250DP(250);

    private final int value;

    AdSizeBanner(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
