/*
 * Records the outcome of one probe, closes the probing session and reports an Http3DetectStat for
 * the probed host and strategy.
 */
package anet.channel.e;

import anet.channel.Session;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.entity.EventCb;
import anet.channel.statist.Http3DetectStat;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

class f implements EventCb {
    final e b;
    final IConnStrategy a_12;
    f(e task, IConnStrategy strategy) {
        this.b = task;
        this.a_12 = strategy;
    }

    public void onEvent(Session session, int ret, anet.channel.entity.b event) {
        // Event type 1 means the detection session connected
        boolean status = ret == 1;
        a.a_12.a(NetworkStatusHelper.getUniqueId(b.b), status);
        // The session is closed on every event it delivers, so each session yields only one
        // result.
        session.close(false);
        Http3DetectStat stat = new Http3DetectStat(a.b, a_12);
        stat.ret = status ? 1 : 0;
        AppMonitor.getInstance().commitStat(stat);
    }
}
