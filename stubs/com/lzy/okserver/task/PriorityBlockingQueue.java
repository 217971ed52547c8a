// Stand-in for the OkServer download library: the task queue of its executor; comparable tasks go by their order.
package com.lzy.okserver.task;

import java.util.Comparator;

public class PriorityBlockingQueue extends java.util.concurrent.PriorityBlockingQueue<Runnable> {

    public PriorityBlockingQueue() {
        super(11, new Comparator<Runnable>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Runnable a, Runnable b) {
                return a instanceof Comparable ? ((Comparable<Object>) a).compareTo(b) : 0;
            }
        });
    }
}
