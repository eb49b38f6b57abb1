// Stand-in for ByteDance AppLog's IOaidObserver: receives the device's OAID once it is loaded.
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {

        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
