// Stand-in for the Tencent IM SDK: a small client of the IM service's replacement (stubs/replacement/ImApi.java, host
// im.tim.example). Logs the user in with the signature the app's server handed out; groups, members, profiles and
// messages are the service's; while logged in it fetches what others send to the user's groups and hands it to the
// message listeners. Requests run off the main thread, callbacks come on it.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TIMManager {

    /** Error code of a request made before logging in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Error code of a request with missing parameters. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    /** Error code of a request the service did not answer. */
    public static final int ERR_REQUEST_FAILED = 6012;

    private static final String SERVICE = "http://im.tim.example/";
    /** How long the fetching of new messages waits between two asks, in ms. */
    private static final long SYNC_INTERVAL = 300;

    private static final TIMManager instance = new TIMManager();

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ThreadFactory daemons = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TIMManager");
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService requests = Executors.newSingleThreadExecutor(daemons);

    /** A request's answer: its data (a JSONObject or JSONArray), or the service's error. */
    interface Answer {
        void onSuccess(Object data);

        void onError(int code, String desc);
    }

    /** An error the service answered with. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String loginUser = "";
    private String userSig = "";
    /** Counts the logins and logouts: a fetching whose session has ended stops. */
    private int session;

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext();
        return true;
    }

    /** The application context the SDK was started with. */
    public Context getContext() {
        return context;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /** Logs the user in at the service, which checks the signature. */
    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
                }
            });
            return;
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = (JSONObject) call("login", identifier, userSig, new String[0]);
                    final int mine;
                    synchronized (TIMManager.this) {
                        loginUser = identifier;
                        TIMManager.this.userSig = userSig;
                        mine = ++session;
                    }
                    sync(mine, data.optLong("seq"));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                } catch (final Failure f) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(f.code, f.getMessage());
                        }
                    });
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (this) {
            loginUser = "";
            userSig = "";
            session++;
        }
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** The logged-in user, empty when none. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Fetches, while the session lasts, the messages after seq that others send to the user's groups. */
    private void sync(final int mine, final long seq) {
        daemons.newThread(new Runnable() {
            @Override
            public void run() {
                long since = seq;
                while (true) {
                    String user, sig;
                    synchronized (TIMManager.this) {
                        if (session != mine) {
                            return;
                        }
                        user = loginUser;
                        sig = userSig;
                    }
                    try {
                        JSONArray list = (JSONArray) call("sync", user, sig, new String[]{"since", String.valueOf(since)});
                        final List<TIMMessage> messages = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            TIMMessage message = TIMMessage.fromJson(list.getJSONObject(i));
                            messages.add(message);
                            since = Math.max(since, message.seq);
                        }
                        if (!messages.isEmpty()) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    for (TIMMessageListener listener : listeners) {
                                        listener.onNewMessages(messages);
                                    }
                                }
                            });
                        }
                        Thread.sleep(SYNC_INTERVAL);
                    } catch (Exception e) {
                        // the service is gone or the signature is stale: the session ends
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Asks the service as the logged-in user, off the main thread; the answer comes on it. Before a login the
     * request fails with ERR_NOT_LOGGED_IN.
     */
    static void request(final String path, final Answer answer, final String... params) {
        requests.execute(new Runnable() {
            @Override
            public void run() {
                String user, sig;
                synchronized (instance) {
                    user = instance.loginUser;
                    sig = instance.userSig;
                }
                try {
                    if (user.isEmpty()) {
                        throw new Failure(ERR_NOT_LOGGED_IN, "not logged in");
                    }
                    final Object data = call(path, user, sig, params);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onSuccess(data);
                        }
                    });
                } catch (final Failure f) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onError(f.code, f.getMessage());
                        }
                    });
                }
            }
        });
    }

    /** One request to the service: a form of the user, the signature and the params (name, value...); its data. */
    private static Object call(String path, String user, String sig, String[] params) throws Failure {
        try {
            StringBuilder form = new StringBuilder("identifier=" + URLEncoder.encode(user, "UTF-8")
                    + "&usersig=" + URLEncoder.encode(sig, "UTF-8"));
            for (int i = 0; i < params.length; i += 2) {
                form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject envelope = new JSONObject(body.toString("UTF-8"));
            if (envelope.optInt("code") != 200) {
                throw new Failure(envelope.optInt("code"), envelope.optString("message"));
            }
            return envelope.opt("data");
        } catch (IOException | org.json.JSONException e) {
            throw new Failure(ERR_REQUEST_FAILED, String.valueOf(e.getMessage()));
        }
    }

    static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
