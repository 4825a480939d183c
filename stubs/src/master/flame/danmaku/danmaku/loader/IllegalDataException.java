// Stand-in for DanmakuFlameMaster (not served): barrage data a loader could not read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
