// Stand-in for DanmakuFlameMaster (not served): data a loader read, handed to a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();
}
