package anet.channel.e;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.session.TnetSpdySession;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

final class e implements Runnable {
    final List a_12;
    final NetworkStatusHelper.NetworkStatus b;
    e(List list, NetworkStatusHelper.NetworkStatus networkStatus) {
        this.a_12 = list;
        this.b = networkStatus;
    }

    public void run() {
        // Probe the first strategy with a dedicated HTTP/3 detection session
        IConnStrategy connStrategy = (IConnStrategy)this.a_12.get(0);
        anet.channel.entity.a connInfo = new anet.channel.entity.a("https://" + a.b, "Http3Detect" + a.h.getAndIncrement(), a.b(connStrategy));
        TnetSpdySession session = new TnetSpdySession(GlobalAppRuntimeInfo.getContext(), connInfo);
        // The callback is registered before connect so that no event from the connection attempt
        // can be missed.
        session.registerEventcb(257, new f(this, connStrategy));
        session.q.isCommitted = true;
        session.connect();
    }
}
