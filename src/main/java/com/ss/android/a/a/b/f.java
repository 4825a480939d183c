/*
 * Holds the options for one download as a value object implementing c, built through the nested
 * builder a. Callers set options on a builder and call its a() method; the private constructor
 * copies every builder field. Most getters return those copies, while t(), n(), o(), q(), r() and
 * s() return fixed values. The builder has setters for only two strings and four flags, so its
 * other fields keep their initial values: 0, false or null, or true for g, k and l.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.c.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载信息实现类。
 */
public class f implements c {

    private long b;

    private long c;

    private String a_12;

    private String d;

    private String e;

    private Map<String, String> f_5;

    private boolean g;                  //是否支持断点下载

    private boolean h;                  //是否自动重试

    private boolean i;                  //是否显示通知

    private JSONObject j;               //额外的信息

    private boolean k;                  //失败的时候是否自动重试

    private boolean l;                  //是否支持暂停

    private String m;

    private String n;

    private String o;                   //通知栏标题

    private boolean p;

    private int q;

    private String r;

    private com.ss.android.a.a.c.f s;

    private boolean t;

    private q u;

    /**
     * Private, so an f can only come from a.a(). Fields are copied one by one, so builder calls
     * made afterwards do not change an f already built.
     */
    private f(final a builder) {
        this.b = builder.a;
        this.c = builder.b;
        this.a_12 = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.f_5 = builder.f;
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
        this.j = builder.j;
        this.k = builder.k;
        this.l = builder.l;
        this.m = builder.m;
        this.n = builder.n;
        this.o = builder.o;
        this.p = builder.p;
        this.q = builder.q;
        this.r = builder.r;
        this.s = builder.s;
        this.t = builder.t;
        this.u = builder.u;
    }

    @Override
    public long b() {
        return b;
    }

    @Override
    public long c() {
        return c;
    }

    /**
     * Returns the string passed to builder a(String), or null if that setter was never called.
     */
    @Override
    public String a() {
        return a_12;
    }

    @Override
    public String d() {
        return d;
    }

    @Override
    public String e() {
        return e;
    }

    @Override
    public Map<String, String> f() {
        return f_5;
    }

    @Override
    public boolean g() {
        return g;
    }

    @Override
    public boolean h() {
        return h;
    }

    @Override
    public boolean i() {
        return i;
    }

    /**
     * Returns field m, the string set by builder b(String); field j is not returned here.
     */
    @Override
    public String j() {
        return m;
    }

    /**
     * Returns p, which builder c(boolean) sets; it is false by default.
     */
    @Override
    public boolean k() {
        return p;
    }

    @Override
    public int l() {
        return q;
    }

    @Override
    public String m() {
        return r;
    }

    /**
     * Returns o; no builder setter fills o, so this is null.
     */
    @Override
    public String p() {
        return o;
    }

    @Override
    public com.ss.android.a.a.c.f u() {
        return s;
    }

    @Override
    public boolean v() {
        // Returns t, which builder d(boolean) sets.
        return t;
    }

    @Override
    public q w() {
        return u;
    }

    /**
     * This getter and the five after it ignore the builder and return 0, false or null.
     */
    @Override
    public int t() {
        return 0;
    }

    @Override
    public boolean n() {
        return false;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public com.ss.android.a.a.c.b q() {
        return null;
    }

    @Override
    public List<String> r() {
        return null;
    }

    @Override
    public JSONObject s() {
        return null;
    }

    public static class a {

        private long a;

        private long b;

        private String c;

        private String d;

        private String e;

        private Map<String, String> f;

        private boolean g = true;                  //是否支持断点下载

        private boolean h = true;                  //是否自动重试

        private boolean i = false;                 //是否显示通知

        private JSONObject j;                      //额外的信息

        private boolean k = true;                  //失败的时候是否自动重试

        private boolean l = true;                  //是否支持暂停

        private String m;

        private String n;

        private String o;                          //通知栏标题

        private boolean p;

        private int q;

        private String r;

        private com.ss.android.a.a.c.f s;

        private boolean t;

        private q u;

        public a a(String url) {
            this.c = url;
            return this;
        }

        /**
         * Sets g, which the built object returns from g().
         */
        public a a(boolean resumable) {
            this.g = resumable;
            return this;
        }

        /**
         * Sets h, read back through h(); the overload b(String) sets m instead.
         */
        public a b(boolean autoRetry) {
            this.h = autoRetry;
            return this;
        }

        public a b(String mimeType) {
            this.m = mimeType;
            return this;
        }

        /**
         * Sets p, which the built object returns from k().
         */
        public a c(boolean cacheEnabled) {
            this.p = cacheEnabled;
            return this;
        }

        public a d(final boolean silent) {
            this.t = silent;
            return this;
        }

        /**
         * Each call builds a new f from the builder's current values, so one builder can produce
         * several instances.
         */
        public f a() {
            return new f(this);
        }
    }

}
