/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization; both cookie fields are
 * transient, so default serialization skips them. writeObject writes the cookie's fields one by
 * one in a fixed order. readObject reads them back in that same order and builds a new Cookie into
 * clientCookies. getCookies prefers that rebuilt cookie and otherwise returns the one given to the
 * constructor.
 */
package com.solviro.reader.net.okhttp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    /**
     * The constructor does not run on deserialization, so on a read-back instance this stays null
     * and clientCookies carries the value.
     */
    private  final transient Cookie cookies;
    private transient  Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.cookies = cookie;
    }

    /**
     * A constructed instance returns cookies, because clientCookies is set only by readObject.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * The sequence of writes must match readObject read for read. A null cookie given to the
     * constructor makes this throw.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name=(String)in.readObject();
        String value=(String)in.readObject();
        long expiresAt=in.readLong();
        String domain=(String)in.readObject();
        String path=(String)in.readObject();
        boolean secure=in.readBoolean();
        boolean httpOnly=in.readBoolean();
        boolean hostOnly=in.readBoolean();
        // The persistent flag is read to keep the stream aligned but is not passed to the builder.
        boolean persisely=in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // Choosing hostOnlyDomain or domain keeps whether the cookie matched only the exact host.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
       clientCookies=builder.build();
    }
}
